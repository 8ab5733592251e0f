/*
 * Holds one list entry's name, sort key and letter. PinyinComparator orders entries by sortKey
 * alone, so name and letter never affect order.
 */
package cn.dorvoria.Treatment3D.custorm.sortlistview;

public class SortModel {


	private String name;
	private String sortKey;
	private String letter;

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 分类key
	 */
	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}
}
