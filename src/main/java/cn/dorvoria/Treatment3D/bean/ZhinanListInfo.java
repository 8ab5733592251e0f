/*
 * Public string fields only, with no logic; counts such as view_good and down_hits stay strings.
 */
package cn.dorvoria.Treatment3D.bean;

/**
 * A guideline in a list. Every field is text, as the rows show them with setText.
 */
public class ZhinanListInfo {
    public String guider_id;
    public String title;
    public String association_name;
    public String view_good;
    public String down_hits;
    public String updatetime;
}
