/*
 * Holds one quote as strings with the same fields and accessors as ExchangeRateContext, but only
 * lastClose, open, high and low are scaled by priceWeight. price, pclose, zhangdie, zhangdiefu and
 * the buy and sell prices are stored exactly as given. setPriceWeight must therefore precede those
 * four scaling setters, and setCode must precede setName. getAttributeBySortType returns each
 * field in whatever form it was stored, so scaled and unscaled values come back through the same
 * key map.
 */
package com.talrilia.data.resolver.impl;

import com.talrilia.com.CommonUtils;

import java.io.Serializable;
import java.text.DecimalFormat;

public class ExchangeRateContext2 implements Serializable {
	private String index;
	private String code;
	private String name;
	
	private String market;
	private String haschart;     //是否提供曲线图（分时图）
	private String dateTime;
	private String price;
	private String pclose;       //昨收
	private String zhangdie;//涨跌单位量
	private String zhangdiefu;//涨跌幅度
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
	/**
	 * Divisor for the four scaling setters; it is 0 until setPriceWeight runs, and those setters
	 * then produce Infinity or NaN.
	 */
	private int priceWeight; // 价格倍数

	private String buyVolume;
	private String sellVolume;
	/**
	 * Kept as the single string passed in, not split into an array, so getSellPrice returns it
	 * without parsing or scaling.
	 */
	private String sellPrice;
	private String buyPrice;

	public String getPclose() {
		return pclose;
	}

	public void setPclose(String pclose) {
		this.pclose = pclose;
	}

	public String getMarket() {
		return market;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public String getHaschart() {
		return haschart;
	}

	public void setHaschart(String haschart) {
		this.haschart = haschart;
	}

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
		// The "100" prefix is added only when code is exactly JPYCNY, so setCode has to run first;
		// otherwise the name is stored unchanged.
		if(!CommonUtils.isNull(code)&&"JPYCNY".equals(this.code)){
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
		// Stored verbatim with no parsing, so any text is accepted, unlike lastClose, open, high
		// and low below.
		this.price = price;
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
		// Example: raw "65432" with priceWeight 10000 gives 6.5432, stored as "6.5432";
		// non-numeric input throws from parseFloat.
		float lc = Float.parseFloat(lastClose);
		lc = lc / priceWeight;
		DecimalFormat df = new DecimalFormat("0.0000");
		this.lastClose = df.format(lc);
	}

	public String getOpen() {
		return open;
	}

	public void setOpen(String open) {
		float o = Float.parseFloat(open);
		o = o / priceWeight;
		DecimalFormat df = new DecimalFormat("0.0000");
		this.open = df.format(o);
	}

	public String getHigh() {
		return high;
	}

	public void setHigh(String high) {
		float h = Float.parseFloat(high);
		h = h / priceWeight;
		DecimalFormat df = new DecimalFormat("0.0000");
		this.high = df.format(h);
	}

	public String getLow() {
		return low;
	}

	public void setLow(String low) {
		float l = Float.parseFloat(low);
		l = l / priceWeight;
		DecimalFormat df = new DecimalFormat("0.0000");
		this.low = df.format(l);
	}

	public String getBuyPrice() {
		return buyPrice;
	}

	public void setBuyPrice(String buyPrice) {
		// A null argument is ignored and the earlier value is kept, whereas setBuyVolume
		// overwrites with null.
		if (buyPrice != null) {

			this.buyPrice = buyPrice;
		}
	}

	public String getBuyVolume() {
		return buyVolume;
	}

	public void setBuyVolume(String buyVolume) {

		this.buyVolume = buyVolume;
	}

	public String getSellPrice() {
		return sellPrice;
	}

	public void setSellPrice(String sellPrice) {
		if (sellPrice != null) {

			this.sellPrice = sellPrice;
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
		this.zhangdie=zhangdie;
	}

	public String getZhangdiefu() {
		return zhangdiefu;
	}

	public void setZhangdiefu(String zhangdiefu) {
		this.zhangdiefu=zhangdiefu;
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
		// Keys 2 to 10 return stored fields, with 9 and 10 giving the raw buy and sell strings;
		// key 11 takes the last four characters of dateTime, which must be at least four long;
		// other keys give an empty string, and a field never set gives null.
		switch (sortType) {
		case 2:
			data = this.price;
			break;
		case 3:
			data = this.zhangdiefu;
			break;
		case 4:
			data = this.zhangdie;
			break;
		case 5:
			data = this.open;
			break;
		case 6:
			data = this.high;
			break;
		case 7:
			data = this.low;
			break;
		case 8:
			data = this.lastClose;
			break;
		case 9:
			data = this.getBuyPrice();
			break;
		case 10:
			data = this.getSellPrice();
			break;
		case 11:
			data = this.dateTime.substring(this.dateTime.length() - 4,
					this.dateTime.length());
			break;
		}
		return data;
	}

	private String formatData(String data) {
		return data.substring(1, data.length() - 1);// 去掉"数据前面和后面的引号
	}
}
