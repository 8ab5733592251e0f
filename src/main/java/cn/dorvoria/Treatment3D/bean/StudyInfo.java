/*
 * Holds three strings and a list of ViewId entries in view_id.
 */
package cn.dorvoria.Treatment3D.bean;

import java.util.ArrayList;

public class StudyInfo {
    public String study_id;
    public String type;
    public String radio_thumbnail;
    public ArrayList<ViewId>view_id;
}
