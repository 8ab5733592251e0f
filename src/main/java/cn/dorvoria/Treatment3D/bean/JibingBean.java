/*
 * Groups four public strings, including disease_id, with no behaviour or defaults.
 */
package cn.dorvoria.Treatment3D.bean;

public class JibingBean {
    public String department_name;
    public String disease_name;
    public String top_department;
    public String disease_id;
}
