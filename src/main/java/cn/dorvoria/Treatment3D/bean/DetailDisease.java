/*
 * Holds one disease's ids, names, ICD code and text sections, plus its list of ComplicationBean
 * entries.
 */
package cn.dorvoria.Treatment3D.bean;

import java.util.List;

public class DetailDisease {

    public String disease_id;       //疾病的id
    public String alternate_name;   //医学名称
    public String name_cn;          //疾病名称
    public String name_en;
    /**
     * is_rare is an int flag, the same form DiseaseBean uses.
     */
    public int is_rare;
    public String icd_code;
    public String introduction;
    public String pathogenesis;
    public String epidemiology;
    public List<ComplicationBean> complication;

}
