/*
 * Carries one action string as its only public field.
 */
package cn.dorvoria.Treatment3D.bean;

//保存三维模型选中动画
public class EventInfo {

    public String action;

}
