/*
 * One history entry: an id and a complaint string.
 */
package cn.dorvoria.Treatment3D.bean;

public class HistoryBean {
    public String id;
    public String complaint;

}
