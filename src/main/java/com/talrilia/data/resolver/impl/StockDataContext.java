/*
 * Holds one quote's fields as strings and carries them across Android's Parcel. setAttributeByID
 * and getAttributeByID map the StockID constants onto fields. The parcel code uses them to write
 * and read exactly the ids that RETURN_KEY_MAP lists for requestID, in that list's order, followed
 * by index and total. Both sides therefore need requestID written first and the same id list for
 * it. Any change to that list breaks parcels created before the change.
 */
package com.talrilia.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Values stay as the raw strings they arrived as; only the sequence number is parsed.
 */
public class StockDataContext implements Parcelable {
	
	/******股票字段************/
	/**股票索引**/
	private String stock_innercode;
	/**股票市场**/
	private String stock_mark;	
	/**股票代码**/
	private String stock_code;
	/**股票名称**/
	private String stock_name;
	
	/**最新**/
	private String newprice;
	/**涨幅**/
	private String rise;//rise
	/**涨跌额**/
	private String markup;
	/**换手**/
	private String turnover_ratio;
	/**总手**/
	private String volume;//volumn
	/**总额**/
	private String turnover;//turloverVolume
	/**量比**/
	private String volume_rate;
	/**涨速**/
	private String rise_speed;
	/**振幅**/
	private String amplitude;
	/**开盘**/
	private String openprice;
	/**最高**/
	private String mixPrice;
	/**最低**/
	private String minPrice;
	/**昨收**/
	private String lastPrice;
	
	private String priceweight;
	
	/******期货字段************/
	/**持仓**/
    public String openInterestVol;
    /**增仓**/
    public String increaseVol;
    /**昨结**/
    public String closeSettlement;
    /**买入价**/
    public String buyPrice;
    /**卖出价**/
    public String sellPrice;
    /**卖出量**/
    public String sellVol;
    /**买入量*/
    public String buyVol;
	
	/******序号************/
    private int index;
    /**
     * Set only by setTotal or the parcel, because setAttributeByID has no case for it.
     */
    private int total;
	
	/******请求ID************/
    private int requestID;
    
    
	/**
	 * 设置值
	 * @param id 字段ID
	 * @param value 值
	 */
	public void setAttributeByID(int id, String value) {
		// An id with no case here, PRICE_WEIGHT for example, leaves every field unchanged.
		switch (id) {
		case StockDataContextParseUtil.StockID.STOCK_INNERCODE:
			this.stock_innercode = value;
			break;
		case StockDataContextParseUtil.StockID.STOCK_MARK:
			this.stock_mark = value;
			break;
		case StockDataContextParseUtil.StockID.STOCK_CODE:
			this.stock_code = value;
			break;
		case StockDataContextParseUtil.StockID.STOCK_NAME:
			this.stock_name = value;
			break;
		case StockDataContextParseUtil.StockID.NEWPRICE:
			this.newprice = value;
			break;
		case StockDataContextParseUtil.StockID.RISE:
			this.rise = value;
			break;
		case StockDataContextParseUtil.StockID.MARKUP:
			this.markup = value;
			break;
		case StockDataContextParseUtil.StockID.TURNOVER_RATIO:
			this.turnover_ratio = value;
			break;
		case StockDataContextParseUtil.StockID.VOLUME:
			this.volume = value;
			break;
		case StockDataContextParseUtil.StockID.TURNOVER:
			this.turnover = value;
			break;
		case StockDataContextParseUtil.StockID.VOLUME_RATE:
			this.volume_rate = value;
			break;
		case StockDataContextParseUtil.StockID.RISE_SPEED:
			this.rise_speed = value;
			break;
		case StockDataContextParseUtil.StockID.AMPLITUDE:
			this.amplitude = value;
			break;
		case StockDataContextParseUtil.StockID.OPENPRICE:
			this.openprice = value;
			break;
		case StockDataContextParseUtil.StockID.MIXPRICE:
			this.mixPrice = value;
			break;
		case StockDataContextParseUtil.StockID.MINPRICE:
			this.minPrice = value;
			break;
		case StockDataContextParseUtil.StockID.LASTPRICE:
			this.lastPrice = value;
			break;
		case StockDataContextParseUtil.StockID.OPENINTERESTVOL:
			this.openInterestVol = value;
			break;
		case StockDataContextParseUtil.StockID.INCREASEVOL:
			this.increaseVol = value;
			break;
		case StockDataContextParseUtil.StockID.CLOSESETTLEMENT:
			this.closeSettlement = value;
			break;
		case StockDataContextParseUtil.StockID.BUYPRICE:
			this.buyPrice = value;
			break;
		case StockDataContextParseUtil.StockID.SELLPRICE:
			this.sellPrice = value;
			break;
		case StockDataContextParseUtil.StockID.BUYVOL:
			this.buyVol = value;
			break;
		case StockDataContextParseUtil.StockID.SELLVOL:
			this.sellVol = value;
			break;
		// The sequence number is stored one lower, so "1" becomes 0. Text that Integer.parseInt
		// rejects, null included, stores 0.
		case StockDataContextParseUtil.StockID.INDEX:
			int i = 0;
			try{
				i = Integer.parseInt(value) - 1;
			}catch(Exception e){}
			this.index = i;
			break;
		}
	}

	/**
	 * 获取值
	 * @param id 字段ID
	 * @return
	 */
	public String getAttributeByID(int id) {
		// Ids with no case return null.
		String value=null;
		switch (id) {
		case StockDataContextParseUtil.StockID.STOCK_INNERCODE:
			value = stock_innercode;
			break;
		case StockDataContextParseUtil.StockID.STOCK_MARK:
			value = stock_mark;
			break;
		case StockDataContextParseUtil.StockID.STOCK_CODE:
			value = stock_code;
			break;
		case StockDataContextParseUtil.StockID.STOCK_NAME:
			value = stock_name;
			break;
		case StockDataContextParseUtil.StockID.NEWPRICE:
			value = newprice;
			break;
		case StockDataContextParseUtil.StockID.RISE:
			value = rise;
			break;
		case StockDataContextParseUtil.StockID.MARKUP:
			value = markup;
			break;
		case StockDataContextParseUtil.StockID.TURNOVER_RATIO:
			value = turnover_ratio;
			break;
		case StockDataContextParseUtil.StockID.VOLUME:
			value = volume;
			break;
		case StockDataContextParseUtil.StockID.TURNOVER:
			value = turnover;
			break;
		case StockDataContextParseUtil.StockID.VOLUME_RATE:
			value = volume_rate;
			break;
		case StockDataContextParseUtil.StockID.RISE_SPEED:
			value = rise_speed;
			break;
		case StockDataContextParseUtil.StockID.AMPLITUDE:
			value = amplitude;
			break;
		case StockDataContextParseUtil.StockID.OPENPRICE:
			value = openprice;
			break;
		case StockDataContextParseUtil.StockID.MIXPRICE:
			value = mixPrice;
			break;
		case StockDataContextParseUtil.StockID.MINPRICE:
			value = minPrice;
			break;
		case StockDataContextParseUtil.StockID.LASTPRICE:
			value = lastPrice;
			break;
		case StockDataContextParseUtil.StockID.OPENINTERESTVOL:
			value = openInterestVol;
			break;
		case StockDataContextParseUtil.StockID.INCREASEVOL:
			value = increaseVol;
			break;
		case StockDataContextParseUtil.StockID.CLOSESETTLEMENT:
			value = closeSettlement;
			break;
		case StockDataContextParseUtil.StockID.BUYPRICE:
			value = buyPrice;
			break;
		case StockDataContextParseUtil.StockID.SELLPRICE:
			value = sellPrice;
			break;
		case StockDataContextParseUtil.StockID.BUYVOL:
			value = buyVol;
			break;
		case StockDataContextParseUtil.StockID.SELLVOL:
			value = sellVol;
			break;
		case StockDataContextParseUtil.StockID.INDEX:
			// Returns the stored, already lowered number, so a value set as "5" reads back as "4".
			value = String.valueOf(index);
			break;
		}
		return value;
	}
	
	public int describeContents() {
		return 0;
	}

	/**
	 * The layout is requestID, then one string per id in RETURN_KEY_MAP's list for that request,
	 * then index and total. requestID must be a key of RETURN_KEY_MAP, which holds only the K-line
	 * id and the two minute ids. An id with no getter case is written as null.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		//第一个值为请求ID
		dest.writeInt(requestID);
		int[] ids = StockDataContextParseUtil.RETURN_KEY_MAP.get(requestID);
		for(int ii = 0; ii < ids.length; ii++) {
			dest.writeString(getAttributeByID(ids[ii]));
		}
		dest.writeInt(index);
		dest.writeInt(total);
	}

	public static Parcelable.Creator<StockDataContext> getCreator() {
		return CREATOR;
	}

	/**
	 * Reads in the same order as writeToParcel. The request id comes first because it picks the
	 * list that says how many strings follow and which field each one fills.
	 */
	private StockDataContext(Parcel s) {
		requestID = s.readInt();
		
		int[] ids = StockDataContextParseUtil.RETURN_KEY_MAP.get(requestID);
		for(int ii = 0; ii < ids.length; ii++) {
			setAttributeByID(ids[ii], s.readString());
		}
		index = s.readInt();
		total = s.readInt();
	}
	/**
	 * Android uses this static CREATOR field to rebuild instances from a parcel.
	 */
	public static final Parcelable.Creator<StockDataContext> CREATOR = new Parcelable.Creator<StockDataContext>() {
		public StockDataContext createFromParcel(Parcel s) {
			return new StockDataContext(s);
		}

		public StockDataContext[] newArray(int size) {
			return new StockDataContext[size];
		}
	};

	/**
	 * Leaves requestID at 0, which has to be a key of RETURN_KEY_MAP before writeToParcel is
	 * called.
	 */
	public StockDataContext() {
		
	}
	
	/**
	 * requestID decides which fields writeToParcel includes.
	 */
	public StockDataContext(int requestID){
		this.requestID = requestID;
	}

	/**
	 * 设置序号
	 * @param index
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * 获取序号
	 * @return
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * 获取总数
	 * @return
	 */
	public int getTotal() {
		return total;
	}

	/**
	 * 设置总数
	 * @param total
	 */
	public void setTotal(int total) {
		this.total = total;
	}

    public int getRequestID() {
        return requestID;
    }

}
