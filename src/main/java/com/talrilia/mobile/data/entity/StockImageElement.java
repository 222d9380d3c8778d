/*
 * Wraps one chart point as a Hashtable keyed by HisDataDecoder field ids. Each numeric getter
 * casts the stored object to Long and returns -1 when the field is absent. The exceptions are the
 * two running totals, which default to 0, and the timestamp, which defaults to "". With a null
 * table every read returns these defaults and every write is ignored.
 */
package com.talrilia.mobile.data.entity;

import java.util.Hashtable;

/**
 * 股票图片单条数据对象的实现，
 */
public class StockImageElement 
implements 
IElementData2 {
	/**
	 * 股票单时间节点的单条数据
	 */
	private Hashtable<Integer,Object> stockData = null;
	/**
	 *  构造方法
	 * @param stockData
	 */
	public StockImageElement(Hashtable<Integer,Object> stockData) {
		this.stockData = stockData;
	}

	//IElementData2接口的实现
	public long getPreClose() {
		long preClose = -1;
		Object obj = objectForKey(HisDataDecoder.PRECLOSE);
		if(obj != null) {
			preClose = ((Long)obj).longValue();
		}
		return preClose;
	}

	public long getAverage() {
		long average = -1;
		Object obj = objectForKey(HisDataDecoder.AVERAGE);
		if(obj != null) {
			average = ((Long)obj).longValue();
		}
		return average;
	}

	public long getClose() {
		long close = -1;
		Object obj = objectForKey(HisDataDecoder.CLOSE);
		if(obj != null) {
			close = ((Long)obj).longValue();
		}
		
		return close;
	}

	public long getHigh() {
		long high = -1;
		Object obj = objectForKey(HisDataDecoder.HIGH);
		if(obj != null) {
			high = ((Long)obj).longValue();
		}
		return high;
	}

	public long getLow() {
		long low = -1;
		Object obj = objectForKey(HisDataDecoder.LOW);
		if(obj != null) {
			low = ((Long)obj).longValue();
		}
		return low;
	}

	public long getOpen() {
		long open = -1;
		Object obj = objectForKey(HisDataDecoder.OPEN);
		if(obj != null) {
			open = ((Long)obj).longValue();
		}
		return open;
	}

	/**
	 * String.valueOf accepts any stored object, so this reads the String that setDateTime stores,
	 * while the numeric getters need Long values.
	 */
	public String getTimestamp() {
		String time = "";
		Object obj = objectForKey(HisDataDecoder.TIMESTAMP);
		if(obj != null) {
			time = String.valueOf(obj);
		}
		return time;
	}

	public long getVol() {
		long vol = -1;
		Object obj = objectForKey(HisDataDecoder.VOL);
		if(obj != null) {
			vol = ((Long)obj).longValue();
		}
		return vol;
	}


	public long getTurnover(){
		long turnover = -1;
		Object obj = objectForKey(HisDataDecoder.TURNOVER);
		if(obj != null) {
			turnover = ((Long)obj).longValue();
		}
		return turnover;
	}
	
	public long getTotalVol() {
		long totalVol = 0;
		Object obj = objectForKey(HisDataDecoder.TOTALVOL);
		if(obj != null) {
			totalVol= ((Long)obj).longValue();
		}
		return totalVol;
	}
	
	public long getTotalTurnover() {
		long totalTurnover  = 0;
		Object obj = objectForKey(HisDataDecoder.TOTALTURNOVER);
		if(obj != null) {
			totalTurnover = ((Long)obj).longValue();
		}
		return totalTurnover;
	}
	
	/**
	 * Zero or negative totals are ignored here and in setTotalTurnover, so an earlier positive
	 * total is never overwritten by zero.
	 */
	public void setTotalVol(long totalVol) {
		if(totalVol > 0) {
			setValueToKey(HisDataDecoder.TOTALVOL, totalVol);
		}
	}
	
	public void setTotalTurnover(long totalTurnover) {
		if(totalTurnover > 0) {
			setValueToKey(HisDataDecoder.TOTALTURNOVER, totalTurnover);
		}
	}
	
	public void setAverage(long average) {
		setValueToKey(HisDataDecoder.AVERAGE, average);
	}
	
	/**
	 * 获取字段标识id对应的数据
	 * @param key	字段标识id
	 * @return		数据
	 */
	private Object objectForKey(Integer key) {
		if(stockData == null) return null;
		return stockData.get(key);
	}
	
	public void setValueToKey(Integer key, Object value) {
		if(stockData != null) {
			stockData.put(key, value);
		}
	}
	
	/**
	 * An absent timestamp reaches DateTime.getInstance as "".
	 */
	public DateTime getDateTime(){
		return DateTime.getInstance(getTimestamp());
	}
	
	public void setDateTime(String time){
		setValueToKey(HisDataDecoder.TIMESTAMP, time);
	}
	
	/**
	 * Copies only the timestamp, close, average and both totals, and zeroes vol and turnover.
	 * High, low, open and previous close are left out, so they read -1 on the copy. Absent fields
	 * are stored as their -1 or 0 defaults, never as null, which Hashtable would reject.
	 */
	public StockImageElement clone(){
		Hashtable<Integer,Object> temp=new Hashtable<Integer,Object>(7);
		temp.put(HisDataDecoder.TIMESTAMP, this.getTimestamp());
		temp.put(HisDataDecoder.CLOSE, this.getClose());
		temp.put(HisDataDecoder.AVERAGE, this.getAverage());
		temp.put(HisDataDecoder.TOTALVOL, this.getTotalVol());
		temp.put(HisDataDecoder.TOTALTURNOVER, this.getTotalTurnover());
		temp.put(HisDataDecoder.VOL, new Long(0));
		temp.put(HisDataDecoder.TURNOVER, new Long(0));
		return  new StockImageElement(temp);
	}
}
