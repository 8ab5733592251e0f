/*
 * Three public strings hold one entry: disease_name, relation_id and desc.
 */
package cn.dorvoria.Treatment3D.bean;

/**鉴别诊断 */
public class AntidiastoleBean {

   public String disease_name;
   public String relation_id;
   public String desc;

}
