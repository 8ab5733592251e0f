/*
 * Holds a type, its label, a list of radio_image strings and a content string.
 */
package cn.dorvoria.Treatment3D.bean;

import java.util.ArrayList;

public class GjzbBean {

    public String type;
    public String type_label;
    public ArrayList<String> radio_image;
    public String content;

}
