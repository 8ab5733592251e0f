/*
 * Pairs a title with a url; SummaryDisease uses this type for two of its lists.
 */
package cn.dorvoria.Treatment3D.bean;

public class PatientNewBean {
    public String title;
    public String url;
}
