package com.talrilia.mobile.data.entity;

/**
 * A long-valued counterpart of the element getters in IElementData.
 */
public interface IElementData2 {

	/**
	 * @Title: getTimestamp
	 * @return String 返回时间 ucs
	 */
	public String getTimestamp();

	/**
	 * @Title: getOpen
	 * @return long 获取开盘价
	 */
	public long getOpen();

	/**
	 * @Title: getHigh
	 * @return long 获取最高价
	 */
	public long getHigh();

	/**
	 * @Title: getLow
	 * @return long 获取最低价
	 */
	public long getLow();

	/**
	 * @Title: getClose
	 * @return long 获取收盘值
	 */
	public long getClose();

	/**
	 * @Title: getPreClose
	 * @return long 获取昨收值
	 */
	public long getPreClose();

	/**
	 * @Title: getVol
	 * @return long 获取成交量
	 */
	public long getVol();

	/**
	 * @Title: getAverage
	 * @return long 获得均价
	 */
	public long getAverage();
}
