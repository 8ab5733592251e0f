/*
 * Holds an id, order status and price, all as strings, so price is not numeric here.
 */
package cn.dorvoria.Treatment3D.bean;

public class PaySeries {
    public String id;
    public String order_status;
    public String price;
}
