/*
 * One listed case with its uuid and name, plus a nested AuthState carrying its state.
 */
package cn.dorvoria.Treatment3D.bean;

public class CaseListInfo {

    public String case_uuid;
    public String case_name;
    public AuthState auth;
}
