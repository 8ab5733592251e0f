/*
 * The defaults keep state and by non-null when no value is assigned.
 */
package cn.dorvoria.Treatment3D.bean;

public class AuthState {

    public String state = "none"; //approved：认证通过 pending：待认证 reject：被拒绝
    public int type_id;
    public String by = "";
}
