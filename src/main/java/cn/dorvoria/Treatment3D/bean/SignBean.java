/*
 * Holds meeting and sign-up ids, a title, a sign_in string, a float remind_time and a list of Long
 * values in timing.
 */
package cn.dorvoria.Treatment3D.bean;

import java.util.List;

public class SignBean {
    public String meeting_id;
    public String sign_up_id;
    public String title;
    public String sign_in;
    public float remind_time;
    public List<Long> timing;
}
