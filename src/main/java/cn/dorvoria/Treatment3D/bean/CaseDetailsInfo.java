/*
 * Holds a case's presentation, diagnosis, patient gender and age as strings, plus a list of
 * StudyInfo entries.
 */
package cn.dorvoria.Treatment3D.bean;

import java.util.ArrayList;

public class CaseDetailsInfo {
    public String presentation_cn;
    public String diagnosis_cn;
    public String patient_gender_cn;
    public String patient_age_cn;
    public ArrayList<StudyInfo> study_id;

}
