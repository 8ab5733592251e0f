/*
 * Pairs a department id with its name as two public strings.
 */
package cn.dorvoria.Treatment3D.bean;

//科室信息
public class DepartmentInfo {

    public String department_id;
    public String department_name;

}
