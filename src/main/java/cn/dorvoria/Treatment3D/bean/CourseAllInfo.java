/*
 * One course entry with series and meeting ids, title, short name, cover picture, banner and start
 * time, all as strings.
 */
package cn.dorvoria.Treatment3D.bean;

public class CourseAllInfo {
    public String banner;
    public String id;//series_id
    public String series_id;//系列课id
    public String meeting_id;//会议id
    public String interact_url;
    public String title;
    public String short_name;
    public String coverpic;
    public String start_time;
}
