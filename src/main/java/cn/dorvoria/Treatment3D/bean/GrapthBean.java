/*
 * Bundles five GrapthData series with a checked_integral flag; each series carries a list of keys
 * and a list of values.
 */
package cn.dorvoria.Treatment3D.bean;

/**
 * @description：趋势图的数据集
 */

public class GrapthBean {

    public boolean checked_integral;
    public GrapthData cite_score;
    public GrapthData exponential_curve;
    public GrapthData hitRate;
    public GrapthData if_grapth;
    public GrapthData review_grapth;
}
