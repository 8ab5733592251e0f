/*
 * Pairs a city name with a province name as two public strings that start null.
 */
package cn.dorvoria.Treatment3D.bean;

public class LocationInfo {
    public  String city_name;
    public  String province_name;

}
