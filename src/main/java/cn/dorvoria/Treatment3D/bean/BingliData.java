/*
 * Describes one attachment record tagged with one of the two type constants. It holds identifiers,
 * a file reference, a time string and a description behind getters and setters that only read or
 * assign fields.
 */
package cn.dorvoria.Treatment3D.bean;

import java.io.Serializable;

/**
 * Serializable with no explicit serialVersionUID, so the JVM computes one from the class shape,
 * and adding or changing fields changes it.
 */
public class BingliData implements Serializable {
    private String attach_id;
    private int type;
    private String step_id;
    private String ch_id;
    private String file;
    private String time;
    private String miaoshu;
    /**
     * setType accepts any int; nothing limits type to these two codes.
     */
    public final static int TYPE_PHOTO = 1;
    public final static int TYPE_LUYING = 2;

    /**
     * These static accessors just return the constants, and since the constants are public, both
     * routes give the same values.
     */
    public static int getTypePhoto() {
        return TYPE_PHOTO;
    }

    public static int getTypeLuying() {
        return TYPE_LUYING;
    }

    public String getAttach_id() {
        return attach_id;
    }

    public void setAttach_id(String attach_id) {
        this.attach_id = attach_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStep_id() {
        return step_id;
    }

    public void setStep_id(String step_id) {
        this.step_id = step_id;
    }

    public String getCh_id() {
        return ch_id;
    }

    public void setCh_id(String ch_id) {
        this.ch_id = ch_id;
    }


    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMiaoshu() {
        return miaoshu;
    }

    public void setMiaoshu(String miaoshu) {
        this.miaoshu = miaoshu;
    }


}
