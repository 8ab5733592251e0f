/*
 * Orders entries by sort key: "@" keys come first, "#" keys come last, and all others follow
 * natural String order.
 */
package cn.dorvoria.Treatment3D.custorm.sortlistview;

import java.util.Comparator;

/**
 * 姓名缩略图排序
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		if (o1.getSortKey().equals(o2.getSortKey())) {
			return 0;
		} else if (o1.getSortKey().equals("@")
				|| o2.getSortKey().equals("#")) {
			return -1;
		} else if (o1.getSortKey().equals("#")
				|| o2.getSortKey().equals("@")) {
			return 1;
		} else {
			return o1.getSortKey().compareTo(o2.getSortKey());
		}
	}

}
