/*
 * Groups a RadioDesc, a flag kept as text, a list of StudyInfo, disease id and name, and image
 * strings.
 */
package cn.dorvoria.Treatment3D.bean;

import java.util.ArrayList;

public class RadioDetailBean {

    public RadioDesc radio_desc;
    public  String is_collect;

    public ArrayList<StudyInfo>list;

    /**
     * Inner, not static, so creating one needs an enclosing RadioDetailBean.
     */
    public class RadioDesc{
        public String content;
    }
    public  String disease_id;

    public String disease_name;
    public ArrayList<String> radio_image;


}
