/*
 * Holds nine public strings, including counts such as num, read_num and view_count kept as text,
 * plus an int level that starts at 0.
 */
package cn.dorvoria.Treatment3D.bean;

public class MedicineInfo {
    public String company;
    public String drug_id;
    public String is_lower;
    public String name;
    public String num;
    public String produce_company;
    public String produce_name;
    public String read_num;
    public String view_count;
    public int level;
}
