/*
 * Keys and values are Object lists, so callers must cast each element to its real type.
 */
package cn.dorvoria.Treatment3D.bean;

import java.util.List;

public class GrapthData {

    public List<Object> keys;
    public List<Object> values;
}
