/*
 * Public string fields only; nothing here joins url and file_name, so callers must build the file
 * address themselves.
 */
package cn.dorvoria.Treatment3D.bean;

/**
 * A literature item's detail; its file is url + file_name, saved as relative_name.
 */
public class WenxianDetal {
    public String title;
    public String journal;
    public String author;
    public String pubdate;
    public String upfiles;
    public String abs;
    public String relative_name;
    public String url;
    public String file_name;
}
