/*
 * A disease list entry with an id, name_cn, an int is_rare flag and a double pv.
 */
package cn.dorvoria.Treatment3D.bean;

public class DiseaseBean {

    public String disease_id;
    public String name_cn;
    public int is_rare;
    public double pv;
}
