/*
 * Read-only, serializable view of one chart point. Its getters come in two sets, short codes and,
 * below the divider, full names; ImageElement answers both sets from the same fields.
 */
package com.talrilia.mobile.data.entity;

import java.io.Serializable;

public interface IElementData extends Serializable {
	/**
	 * ImageElement builds this from its numeric TM value.
	 */
	DateTime getDateTime();
	
	/**
	 * @return  增加获取日期时间标志位(标志年月日)
	 */
	public String getDT();	
	
	/**
	 * 
	 * @return 获取现价
	 */
	public double getPR(); 
	
	/**
	 * 
	 * @return 获取昨收价
	 */
	public double getPC();
	
	double getOP();
	
	double getHI();
	
	double getLO();
	
	double getCP();
	
	/**
	 * 
	 * @return 获取现手
	 */
	double getVO();
	
	double getAM();
	
	double getSP();
	
	double getOV();
	
	double getCV();
	
	double getAP();
	
	/**
	 * 获取成交额
	 */
	public double getVH();
	
/*----------------------------------------------	*/
	
	/**
	 * @return
	 * 返回时间 ucs
	 * 
	 */
	
	public String getTimestamp();
	/**
	 * 获取开盘价
	 * 
	 */
	public double getOpen();
	/**
	 * 获取最高价
	 * 
	 */
	public double getHigh();
	/**
	 * 获取最低价
	 * 
	 */
	public double getLow() ;
	/**
	 * 获取收盘值
	 * 
	 */
	public double getClose();
	/**
	 * 获取昨收值
	 * 
	 */
	public double getPreClose();
	/**
	 * 获取成交量
	 * 
	 */
	public double getVol();
	/**
	 * 获得均价
	 * 
	 */
	public double getAverage();
	
}
