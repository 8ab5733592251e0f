/*
 * Holds a name and a selection flag; toString joins them with three spaces, so a name of cough
 * that is selected prints as "cough   true".
 */
package cn.dorvoria.Treatment3D.bean;

public class Symptoms {
    public String scname_cn;
    public boolean isSelected=false;

    @Override
    public String toString() {
        return scname_cn+"   "+isSelected;
    }
}
