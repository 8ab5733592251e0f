/*
 * One alarm record that xUtils maps to alarminfo_table, with one annotated public field per
 * column; the six-argument constructor fills every column except the id key.
 */
package cn.dorvoria.Treatment3D.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "alarminfo_table")
public class AlarmInfo {

    @Column(name = "id", isId = true)
    public int id;

    @Column(name = "meeting_id")
    public String meeting_id;

    @Column(name = "sign_up_id")
    public String sign_up_id;

    @Column(name = "message")
    public String message;

    @Column(name = "time")
    public long time;

    @Column(name = "action")
    public String action;

    @Column(name = "title")
    public String title;

    /**
     * This no-argument constructor allows reflection-based creation, such as by the database layer
     * when it loads rows.
     */
    public AlarmInfo() {
    }

    public AlarmInfo(String meeting_id, String sign_up_id, String message, long time, String action,String title) {
        this.meeting_id = meeting_id;
        this.sign_up_id = sign_up_id;
        this.message = message;
        this.time = time;
        this.action = action;
        this.title = title;
    }

}
