/*
 * One list entry holding disease_id, title, disease_name, publishyear as text, and sevenfilepath.
 */
package cn.dorvoria.Treatment3D.bean;

public class ClinicListBean {

    public String disease_id;
    public String title;
    public String disease_name;
    public String publishyear;
    public String sevenfilepath;

}
