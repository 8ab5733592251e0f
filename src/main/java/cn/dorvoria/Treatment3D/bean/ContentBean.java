/*
 * Wraps a single public content string and has no behavior.
 */
package cn.dorvoria.Treatment3D.bean;

public class ContentBean {

	public String content;

}
