/*
 * Holds eleven public strings. Because start_time, end_time, status and sign_in stay text,
 * comparing times or states is left to callers.
 */
package cn.dorvoria.Treatment3D.bean;

public class MeetingBean {
    public String meeting_id;
    public String title;
    public String address;
    public String start_time;
    public String end_time;
    public String wechat_push_img;
    public String course_credit;
    public String status;
    public String sign_in;
    public String sign_url;
    public String credits_type;
}
