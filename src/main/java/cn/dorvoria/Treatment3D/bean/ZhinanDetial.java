/*
 * Public string fields only; callers must treat upfiles as absent both when it is empty and when
 * it is the text null.
 */
package cn.dorvoria.Treatment3D.bean;

/**
 * A guideline's detail: content is HTML, upfiles the file's URL or "" / "null" when there is none.
 */
public class ZhinanDetial {
    public String title;
    public String reference;
    public String association_name;
    public String association_id;
    public String content;
    public String updatetime;
    public String upfiles;
}
