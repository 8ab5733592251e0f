/*
 * Groups three public strings with no behaviour; count is kept as text, not a number.
 */
package cn.dorvoria.Treatment3D.bean;

public class IndicationsInfo {
    public String common_name;
    public String indications;
    public String count;
}
