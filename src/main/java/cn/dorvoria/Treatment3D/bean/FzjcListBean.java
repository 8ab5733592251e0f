/*
 * A node item with an int is_leaf flag alongside name, id and route strings.
 */
package cn.dorvoria.Treatment3D.bean;

public class FzjcListBean {

    public int is_leaf;
    public String name;     //名称
    public String id;      //id
    public String route;    //路由
}
