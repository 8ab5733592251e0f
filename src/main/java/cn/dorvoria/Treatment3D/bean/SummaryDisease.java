/*
 * Holds disease text fields plus three lists; news and patient_new share the PatientNewBean
 * element type.
 */
package cn.dorvoria.Treatment3D.bean;

import java.util.List;

public class SummaryDisease {
    public String id;
    public String introduction;
    public String treatment;
    public String lab_exam;
    public List<PatientNewBean> news;
    public List<PatientNewBean> patient_new;
    public List<WenxianBean> literature;
}
