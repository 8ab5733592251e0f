/*
 * A single public string field; whoever shows desc must render it as HTML.
 */
package cn.dorvoria.Treatment3D.bean;

/**
 * A lab exam or differential diagnosis detail: desc is HTML.
 */
public class ZdjcDetialBean {
    public String desc;
}
