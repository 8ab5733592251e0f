/*
 * Holds eleven public strings for name, contact, location, major and certificate details, plus
 * certificate_file as a list of strings; every field starts null.
 */
package cn.dorvoria.Treatment3D.bean;

import java.util.List;

public class UserAuthInfo {

    public String name;
    public String mobile;
    public String email;
    public String location_province;
    public String location_city;
    public String location_detail;
    public String major_first;
    public String major_second;
    public String city;
    public String title_second;
    public String certificate_number;
    public List<String> certificate_file;
}
