/*
 * A flat list item with id, route and name_cn; unlike FzjcListBean, it has no is_leaf flag.
 */
package cn.dorvoria.Treatment3D.bean;

public class FzjcList2Bean {

    public String id;
    public String route;
    public String name_cn;

}
