/*
 * A single image record in which radio_image is one string, while GjzbBean keeps a list under that
 * name.
 */
package cn.dorvoria.Treatment3D.bean;

public class ImgInfo {
    public String radio_image;
    public String type_label;
    public String aux_modality;

}
