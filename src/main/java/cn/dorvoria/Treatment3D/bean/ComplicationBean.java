/*
 * Names one complication and its relation id; DetailDisease holds a list of these.
 */
package cn.dorvoria.Treatment3D.bean;

public class ComplicationBean {
   public String disease_name;
   public String relation_id;

}
