package com.talrilia.listener;

/**
 * 重新排序接口
 */
public interface SortListener {

	/**
	 * 清除重复数据并排序
	 * @param activityHashCode 界面一致性控制
	 * @param flag 是否为刷新操作
	 */
	void sort(int activityHashCode, int flag);

}
