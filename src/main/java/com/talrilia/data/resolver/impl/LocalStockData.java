/*
 * Holds one watch-list stock as six strings: code, name, market, haschart, bgtime and endtime. It
 * moves between components in three forms: as a Parcel, as a comma-joined line through toString
 * and createInstance, and as a market-plus-code key through getMarketCode. writeToParcel and the
 * private Parcel constructor must keep the same field order. toString and createInstance must keep
 * the same column order, or values land in the wrong fields.
 */
package com.talrilia.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.talrilia.com.CommonUtils;

/**
 * 自选股票信息
 */
public class LocalStockData implements Parcelable {

	@Override
	public int describeContents() {
		return 0;
	}

	public LocalStockData() {
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in LocalStockData(Parcel).
		dest.writeString(code);
		dest.writeString(name);
		dest.writeString(market);
		dest.writeString(haschart);
		dest.writeString(bgtime);
		dest.writeString(endtime);
	}

	public static Parcelable.Creator<LocalStockData> getCreator() {
		return CREATOR;
	}

	public static final Parcelable.Creator<LocalStockData> CREATOR = new Parcelable.Creator<LocalStockData>() {
		@Override
		public LocalStockData createFromParcel(Parcel source) {
			return new LocalStockData(source);
		}

		@Override
		public LocalStockData[] newArray(int size) {
			return new LocalStockData[size];
		}
	};

	private LocalStockData(Parcel parcel) {
		code = parcel.readString();
		name = parcel.readString();
		market = parcel.readString();
		haschart = parcel.readString();
		bgtime = parcel.readString();
		endtime = parcel.readString();
	}

	private String bgtime;

	public String getBgtime() {
		return bgtime;
	}

	public void setBgtime(String bgtime) {
		this.bgtime = bgtime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	private String endtime;

	public String getHaschart() {
		return haschart;
	}

	public void setHaschart(String haschart) {
		this.haschart = haschart;
	}

	/** 是否有分时 */
	private String haschart;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	private String name;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	private String code;

	public String getMarket() {
		return market;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	private String market;

	/**
	 * 获取市场代码
	 * 
	 * @return 市场与代码拼接的字符串
	 */
	public String getMarketCode() {
		// String.valueOf and append turn a null part into the text null; market "sh" with code
		// "600000" gives "sh600000".
		return new StringBuilder(String.valueOf(market)).append(code)
				.toString();
	}

	@Override
	public boolean equals(Object o) {
		// Objects are equal when both name and code match, and other types are never equal. When
		// this.name is null, the resulting exception falls back to a code-only comparison.
		if (o instanceof LocalStockData) {
			LocalStockData sd = (LocalStockData) o;
			try {
				if (this.name.equals(sd.name) && this.code.equals(sd.code))
					return true;
			} catch (Exception e) {
				if (this.code.equals(sd.code))
					return true;
			}
		}
		return false;
	}

	@Override
	public String toString() {
		// Columns follow the order createInstance reads them back in, and null fields appear as
		// the text null.
		StringBuffer sb = new StringBuffer();
		sb.append(code).append(",");
		sb.append(name).append(",");
		sb.append(market).append(",");
		sb.append(haschart).append(",");
		sb.append(bgtime).append(",");
		sb.append(endtime);
		return sb.toString();
	}

	/**
	 * 根据股票字符串生成股票对象
	 * 
	 * @param stockString
	 *            格式与toString()相同：代码,名称,市场,有无分时,开始时间,结束时间
	 * @return 股票对象，字符串为空时返回null
	 */
	public static LocalStockData createInstance(String stockString) {
		LocalStockData sd = null;
		// Input rejected by CommonUtils.isNull returns null; otherwise the string must have at
		// least six comma-separated columns.
		if (!CommonUtils.isNull(stockString)) {
			// A limit of -1 keeps trailing empty strings, so "600000,abc,sh,,," still gives six
			// items for the index reads below.
			String[] itemStrs = stockString.split(",", -1);
			if (itemStrs != null) {
				sd = new LocalStockData();
				sd.setCode(itemStrs[0]);
				sd.setName(itemStrs[1]);
				sd.setMarket(itemStrs[2]);
				sd.setHaschart(itemStrs[3]);
				sd.setBgtime(itemStrs[4]);
				sd.setEndtime(itemStrs[5]);
			}
		}
		return sd;
	}

}
