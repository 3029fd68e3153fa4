/*
 * Maps section names to display titles and ordinal positions.
 */
package org.rennobex.panduan.data;

import java.util.List;

public class SectionInfos {
	public StringStringMap titles;
	public List<String> order;

	public String get(String name) {
		return titles.containsKey(name) ? titles.get(name) : name;
	}

	/**
	 * 1-based position; an unlisted name gives 0.
	 */
	public int orderOf(String name) {
		return order.indexOf(name) + 1;
	}
}
