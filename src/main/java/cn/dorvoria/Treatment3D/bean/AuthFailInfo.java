/*
 * Two public strings; type_id is text here, though AuthState keeps it as an int.
 */
package cn.dorvoria.Treatment3D.bean;

public class AuthFailInfo {

    //认证资料被拒绝返回的原因
    public String type_id;
    public String reason;
}
