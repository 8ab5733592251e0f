/*
 * One function entry: name, url, a login-required flag and an int pic_resource.
 */
package cn.dorvoria.Treatment3D.bean;

public class FunctionInfo {

    public String name;
    public String url;
    public boolean is_need_login;
    public int pic_resource;

}
