/*
 * Holds three public strings; result is text, so callers parse it if they need a number.
 */
package cn.dorvoria.Treatment3D.bean;

public class LabExam {
    public  String id;
    public  String name;
    public  String result;
}
