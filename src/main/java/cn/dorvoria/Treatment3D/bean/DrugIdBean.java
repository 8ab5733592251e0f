/*
 * Wraps a single drug_id string and has no other fields or behavior.
 */
package cn.dorvoria.Treatment3D.bean;

public class DrugIdBean {
    public String drug_id;
}
