/*
 * Pairs an id with a title as two public strings.
 */
package cn.dorvoria.Treatment3D.bean;

public class RelevantInfo {
    public String id;
    public String title;
}
