/*
 * Holds one record as fifteen public strings, so begindate, enddate, year and cost2 stay text for
 * callers to parse.
 */
package cn.dorvoria.Treatment3D.bean;

import java.io.Serializable;

/**
 * Serializable lets instances go through Java object serialization; every field is a String, which
 * is serializable too.
 */
public class JijinBean implements Serializable{

    public String classname;
    public String project_no;
    public String project_name;
    public String begindate;
    public String enddate;
    public String code;
    public String cost2;
    public String year;
    public String project_uni;
    public String project_classname;
    public String project_total;
    public String supervise;
    public String project_pi;
    public String url;
    public String projectid;
}
