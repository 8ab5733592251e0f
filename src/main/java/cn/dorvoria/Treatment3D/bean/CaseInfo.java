/*
 * One case category: type code, display label, count kept as text, and a disease id.
 */
package cn.dorvoria.Treatment3D.bean;

public class CaseInfo {


    public String type;           //类型
    public String type_label;     //名称
    public String count;         //数量
    public String disease_id;

}
