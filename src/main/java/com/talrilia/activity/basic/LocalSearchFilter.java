/*
 * Filters dictionary rows by a case-insensitive substring match on their first three
 * comma-separated fields.
 */
package com.talrilia.activity.basic;

import java.util.List;

/**
 * 本地品种搜索：字典的每一行是 "code,name,alias,market,haschart,bgtime,endtime"。
 */
public class LocalSearchFilter {

	/**
	 * 把代码、名称或简称里含有关键字（不分大小写）的行按原顺序加到 result 后面；
	 * result 由调用方先清空。
	 */
	public static void filter(List<String> source, List<String> result,
			CharSequence key) {
		// A blank key becomes "" and matches any row that has at least one field.
		String searchKey = key.toString().trim().toUpperCase();
		for (int i = 0; i < source.size(); i++) {
			String row = source.get(i);
			String[] fields = row.split(",");
			// 只比较前三个字段：代码、名称、简称
			for (int j = 0; j < fields.length && j < 3; j++) {
				if (fields[j].toUpperCase().contains(searchKey)) {
					result.add(row);
					break;
				}
			}
		}
	}
}
