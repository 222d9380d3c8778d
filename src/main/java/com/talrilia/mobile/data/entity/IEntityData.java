/*
 * Read-only, serializable view of one instrument's quote together with its series of chart points.
 * Besides the quote getters, it exposes the series through size() and elementAt(pos), which
 * returns IElementData, plus capability() and the maxPrice, minPrice, maxVol, maxVh and minVh
 * bounds.
 */
package com.talrilia.mobile.data.entity;

import java.io.Serializable;

/**
 * 实体类（示例）
 * 
 *
 */
public interface IEntityData extends Serializable {
	public int getTimeType();
	
	/**
	 * @return the tM
	 */
	public String getTM();

	/**
	 * @return
	 * 
	 * 获取卖盘价格卖盘可能包括1至N档的数据
	 * 
	 */
	public double getSP();

	public double getSV();

	public double getUP();

	public double getST();

	/**
	 * @return
	 * 
	 * 获取买盘价格买盘可能包括1至N档的数据
	 * 
	 */
	public double getBP();

	public double getBV();

	public double getOD();
	
	boolean isSHFEContinueTrade();

	public double getPR();

	/**
	 * @return
	 * 
	 * 获取开盘价
	 * 
	 */
	public double getOP();

	public double getHI();

	public double getLO();

	public double getPC();

	/**
	 * @return
	 * 
	 * 获取现手
	 * 
	 */
	public double getVO();

	public double getAM();

	public double getOV();

	public double getCV();

	/**
	 * @return the lP
	 */
	public double getLP();

	/**
	 * @return the rise
	 */
	public double getRise();
	
	public String getPid();	
	
	public double lastClosePrice();
	
	public String getName();

	public double getVH();

	public double getPS();

	/**
	 * @return the vA
	 */
	public double getVA();

	/**
	 * @return the mARKUP
	 */
	public double getMarkUp();

	public String getCode();
	
	/**
	 * @return the rid
	 */
	public int getRequestID();

	public int capability();
	public int size();
    public IElementData elementAt(int pos);
    
    public double maxPrice();
    public double minPrice();
    public double maxVol();
    public double maxVh();
    public double minVh();

}
