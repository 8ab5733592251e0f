/*
 * One child course item; the view counter, start time and score are all kept as strings.
 */
package cn.dorvoria.Treatment3D.bean;

public class CourseChildInfo {
    public String id;
    public String title;
    public String pics;
    public String counter_view;
    public String time_start;
    public String score;
    public String series_id;

}
