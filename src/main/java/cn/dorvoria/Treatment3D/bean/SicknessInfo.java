/*
 * Holds four public strings; typeList is a single string, not a list.
 */
package cn.dorvoria.Treatment3D.bean;

public class SicknessInfo {
    public String id;
    public String introduction;
    public String type_lab;
    public String typeList;
}
