/*
 * Pairs a department name and a disease id with an integer count.
 */
package cn.dorvoria.Treatment3D.bean;

public class ClinicBean {

    public String department_name;
    public String disease_id;
    public int count;
}
