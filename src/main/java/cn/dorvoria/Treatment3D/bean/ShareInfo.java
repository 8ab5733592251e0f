/*
 * Holds title, content, share URL and image as four public strings.
 */
package cn.dorvoria.Treatment3D.bean;

public class ShareInfo {
    public String title;
    public String content;
    public String shareUrl;
    public String img;
}
