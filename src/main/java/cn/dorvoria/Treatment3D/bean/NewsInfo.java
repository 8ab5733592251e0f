/*
 * Holds five public strings; comment_num and updatetime are text, not a number or a date.
 */
package cn.dorvoria.Treatment3D.bean;

public class NewsInfo {
    public String id;
    public String title;
    public String updatetime;
    public String comment_num;
    public String upfiles;
}
