/*
 * Holds a topic as public strings, plus an int status that starts at 0 and a picture list that
 * starts null.
 */
package cn.dorvoria.Treatment3D.bean;

import java.util.ArrayList;

public class ProblemInfo {
   public String topic_id;
    public String topic_title;
    public  String content;
    public  String created_at;
    public  String replay;
    public  int status;
    public ArrayList<String>picture;

}
