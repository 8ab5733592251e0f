/*
 * Holds an image string and an is_first flag that starts false.
 */
package cn.dorvoria.Treatment3D.bean;

public class SendCodeInfo {
    public String img;
    public boolean is_first;

}
