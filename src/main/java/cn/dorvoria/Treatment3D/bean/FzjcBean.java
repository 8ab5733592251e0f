/*
 * Three public strings (name, lab_exam_id and desc), with no behavior.
 */
package cn.dorvoria.Treatment3D.bean;

/**
 * @description：检测列表的数据集
 */

public class FzjcBean {

    public String name;
    public String lab_exam_id;
    public String desc;
}
