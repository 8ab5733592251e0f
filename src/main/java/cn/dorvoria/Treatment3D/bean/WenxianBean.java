/*
 * Public string fields only, with no logic; numbers such as pmid, issue and pubdate stay text.
 */
package cn.dorvoria.Treatment3D.bean;

/**
 * A literature item in a list.
 */
public class WenxianBean {
    public String id;
    public String title;
    public String author;
    public String pmid;
    public String journal;
    public String pubdate;
    public String ref;
    public String issue;
    public String medline_pgn;
}
