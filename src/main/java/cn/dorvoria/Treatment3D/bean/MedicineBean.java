/*
 * Pairs a medicine id with its name as two public strings.
 */
package cn.dorvoria.Treatment3D.bean;

public class MedicineBean {
    public String medicine_id;
    public String medicine_name;
}
