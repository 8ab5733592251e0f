/*
 * Holds an id, a name and a short name as public strings.
 */
package cn.dorvoria.Treatment3D.bean;

public class ProvinceInfo {
    public String id;
    public String name;
    public String name_short;
}
