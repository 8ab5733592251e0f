/*
 * Holds an image string, a flag kept as text, and a list of key/value string pairs.
 */
package cn.dorvoria.Treatment3D.bean;

import java.util.List;

public class MedicineDetailsInfo {
    public String image;
    public  String is_collection;

    public List<ItemInfo>itemInfos;
    /**
     * Static nested, so it can be created without an enclosing MedicineDetailsInfo.
     */
    public static class ItemInfo {
        public String value;
        public  String key;
    }
}
