/*
 * Bundles two lists, one of DiseaseBean and one of Symptoms, both null until assigned.
 */
package cn.dorvoria.Treatment3D.bean;

import java.util.List;

public class SearchResult {

    public List<DiseaseBean> disease;
    public List<Symptoms> symptoms;

}
