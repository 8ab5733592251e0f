/*
 * A detail record with three naming fields and seven free-text sections, such as meaning,
 * principle, overview and tips, all plain strings.
 */
package cn.dorvoria.Treatment3D.bean;

public class FzjcDetialBean {

    public String name_cn; //检测术语
    public String name_en;  //检测术语缩略
    public String alternate_name;  //医学名称

    public String meaning;
    public String agentia;
    public String operation;
    public String principle;
    public String common;
    public String overview;
    public String tips;
}
