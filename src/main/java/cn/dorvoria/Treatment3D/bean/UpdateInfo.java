/*
 * Holds a download URL, content text and an int version that starts at 0.
 */
package cn.dorvoria.Treatment3D.bean;

public class UpdateInfo {
    public String download_url;
    public String content;
    public int version;
}
