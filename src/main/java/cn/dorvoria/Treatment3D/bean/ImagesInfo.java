/*
 * One image entry with an image reference, an int type, a name, an id and a sevenfilepath.
 */
package cn.dorvoria.Treatment3D.bean;

//自定义影像
public class ImagesInfo {
    public String image;
    public int type;//图片类型
    public String name;
    public String id;//本地显示使用
    public String sevenfilepath;
}
