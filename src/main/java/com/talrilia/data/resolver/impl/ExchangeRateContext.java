/*
 * Holds one currency pair's quote as display strings. Each price-like setter divides a raw
 * integer-scaled value by priceWeight and formats the result. Those setters read priceWeight when
 * they run, so setPriceWeight must come before setPrice, setOpen, setHigh, setLow, setLastClose,
 * setZhangdie and setZhangdiefu, and setCode must come before setName. Buy and sell prices are
 * kept as raw comma-separated arrays and scaled only when read. getAttributeBySortType lets a
 * caller pick one formatted field by a numeric sort key.
 */
package com.talrilia.data.resolver.impl;

import com.talrilia.com.CommonUtils;

import java.io.Serializable;
import java.text.DecimalFormat;

public class ExchangeRateContext implements Serializable {
	private String code;
	private String name;
	private String dateTime;
	private String price;
	private String amount;
	private String volume;
	private String lastVolume;
	private String lastInout;
	private String inVolume;
	private String outVolume;
	private String lastClose;
	private String open;
	private String high;
	private String low;
	private String dealCount;
	private String inComeRate;
	private String speed;
	private String zhangdie;//涨跌单位量
	private String zhangdiefu;//涨跌幅度
	/**
	 * Divisor for raw price values; it stays 0 until setPriceWeight runs, and float division by 0
	 * then yields Infinity or NaN instead of a price.
	 */
	private int priceWeight;
	private String buyVolume;
	private String sellVolume;
	/**
	 * Raw price levels parsed from a quoted comma-separated string; only element 0 is read, by
	 * getSellPrice.
	 */
	private String[] sellPrice;
	private String[] buyPrice;
	
	private String index;
	
	
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		// The "100" prefix is added only when code is exactly JPYCNY, so code must already be set;
		// if this runs earlier, the name is stored unchanged.
		if(!CommonUtils.isNull(this.code)&&"JPYCNY".equals(this.code)){
			this.name = "100"+name;
		}else{
			this.name = name;
		}

	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
			
		this.dateTime = dateTime;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		
		// Example: with priceWeight 10000, raw "12345" becomes 1.2345 and is stored as "1.2345";
		// the "0.0000" pattern keeps four decimals, so raw "20000" gives "2.0000". Non-numeric
		// text throws from parseFloat.
		float p = Float.parseFloat(price);
		p = p/priceWeight;
		DecimalFormat df = new DecimalFormat("0.0000");
		this.price = df.format(p);
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
			
		this.amount = amount;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getLastVolume() {
		return lastVolume;
	}

	public void setLastVolume(String lastVolume) {
		this.lastVolume = lastVolume;
	}

	public String getLastInout() {
		return lastInout;
	}

	public void setLastInout(String lastInout) {
		this.lastInout = lastInout;
	}

	public String getInVolume() {
		return inVolume;
	}

	public void setInVolume(String inVolume) {
		this.inVolume = inVolume;
	}

	public String getOutVolume() {
		return outVolume;
	}

	public void setOutVolume(String outVolume) {
		this.outVolume = outVolume;
	}

	public String getLastClose() {
		return lastClose;
	}

	public void setLastClose(String lastClose) {
		float lc = Float.parseFloat(lastClose);
		lc = lc/priceWeight;
		DecimalFormat df = new DecimalFormat("0.0000");
		this.lastClose = df.format(lc);
	}

	public String getOpen() {
		return open;
	}

	public void setOpen(String open) {
		float o = Float.parseFloat(open);
		o = o/priceWeight;
		DecimalFormat df = new DecimalFormat("0.0000");
		this.open = df.format(o);
	}

	public String getHigh() {
		return high;
	}

	public void setHigh(String high) {
		float h = Float.parseFloat(high);
		h = h/priceWeight;
		DecimalFormat df = new DecimalFormat("0.0000");
		this.high = df.format(h);
	}

	public String getLow() {
		return low;
	}

	public void setLow(String low) {
		float l = Float.parseFloat(low);
		l = l/priceWeight;
		DecimalFormat df = new DecimalFormat("0.0000");
		this.low = df.format(l);
	}

	/**
	 * Scales the first stored buy level on every read; if setBuyPrice never received a non-null
	 * value, buyPrice is null and indexing it throws.
	 */
	public String getBuyPrice() {
		float b = Float.parseFloat(buyPrice[0]);
		b = b/priceWeight;
		DecimalFormat df = new DecimalFormat("0.0000");
		return df.format(b);
	}

	/**
	 * Removes the surrounding quotes and splits on commas, so "\"12345,12340\"" yields two
	 * entries; a null argument keeps the previous array.
	 */
	public void setBuyPrice(String buyPrice) {
		if(buyPrice!=null){
			
			this.buyPrice = formatData(buyPrice).split(",");
		}
	}

	public String getBuyVolume() {
		return buyVolume;
	}

	public void setBuyVolume(String buyVolume) {
		
		this.buyVolume = buyVolume;
	}

	public String getSellPrice() {
		float s = Float.parseFloat(sellPrice[0]);
		s = s/priceWeight;
		DecimalFormat df = new DecimalFormat("0.0000");
		return df.format(s);
	}

	public void setSellPrice(String sellPrice) {
		if(sellPrice!=null){
			
			this.sellPrice = formatData(sellPrice).split(",");
		}
	}

	public String getSellVolume() {
		return sellVolume;
	}

	public void setSellVolume(String sellVolume) {
		this.sellVolume = sellVolume;
	}

	public String getDealCount() {
		return dealCount;
	}

	public void setDealCount(String dealCount) {
		this.dealCount = dealCount;
	}

	public String getInComeRate() {
		return inComeRate;
	}

	public void setInComeRate(String inComeRate) {
		this.inComeRate = inComeRate;
	}
	
	public String getSpeed() {
		return this.speed;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	public int getPriceWeight() {
		return this.priceWeight;
	}

	public void setPriceWeight(String priceWeight) {
		// Throws NumberFormatException for non-integer text.
		this.priceWeight = Integer.parseInt(priceWeight);
	}

	public String getZhangdie() {
		return zhangdie;
	}

	public void setZhangdie(String zhangdie) {
		float zd = Float.parseFloat(zhangdie);
		zd = zd/priceWeight;
		DecimalFormat df = new DecimalFormat("0.0000");
		this.zhangdie = df.format(zd);
	}

	public String getZhangdiefu() {
		return zhangdiefu;
	}

	public void setZhangdiefu(String zhangdiefu) {
		
		float zdf = Float.parseFloat(zhangdiefu);
		// Scales the raw change like the prices, then multiplies by 100 to get a percentage with
		// two decimals: raw "52" with weight 10000 gives 0.0052 × 100, stored as "0.52".
		zdf = (zdf/priceWeight)*100;
		DecimalFormat df = new DecimalFormat("0.00");
		this.zhangdiefu = df.format(zdf);
	}
	
	public String getIndex() {
		return this.index;
	}

	public void setIndex(String index) {
		this.index = index;
	}



	/**
	 * 根据排序的属性来取得对应的属性值
	 */
	public String getAttributeBySortType(int sortType) {
		
	     String data = "";
	     // Keys 2 to 10 return already formatted fields, or the scaled first buy or sell level;
	     // key 11 returns the last four characters of dateTime, which must be at least four long;
	     // any other key returns an empty string.
	     switch(sortType){
	     	case 2: data = this.price;break;
	     	case 3: data = this.zhangdiefu;break;
	     	case 4: data = this.zhangdie;break;
	     	case 5: data = this.open;break;
	     	case 6: data = this.high;break;
	     	case 7: data = this.low;break;
	     	case 8: data = this.lastClose;break;
	     	case 9: data = this.getBuyPrice();break;
	     	case 10: data = this.getSellPrice();break;
	     	case 11: 
	     		data = this.dateTime.substring(this.dateTime.length()-4,this.dateTime.length());
	     		break;
	     }
		return data;
	}

	private String formatData(String data){
		// The input needs at least two characters, otherwise substring throws.
		return data.substring(1,data.length()-1);//去掉"数据前面和后面的引号
	}
}
