/*
 * Public string fields only, with no logic; the capitalised names are kept as declared.
 */
package cn.dorvoria.Treatment3D.bean;

/**
 * A course sponsor, filled by JsonParser.parseCourseInfo.
 */
public class ZanzhuInfo {
    public String SpecialName;
    public String SpecialPicUrl;
    public String ReadMe;
    public String html_title;
}
