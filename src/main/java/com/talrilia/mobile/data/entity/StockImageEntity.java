/*
 * Holds the ordered points of one intraday or K-line chart together with its quote header fields.
 * addElement first widens the running price and volume range with the new point (disposeData). For
 * the three intraday types it then pads or replaces entries so each list position matches a
 * trading-time slot (fillTime), and it appends the point last. Header values arrive through
 * setAttributeByID. The last close set there feeds the placeholder points and makes the intraday
 * maxPrice and minPrice symmetric around it. Placeholders are added after the range update, so
 * they never widen the range.
 */
package com.talrilia.mobile.data.entity;

import com.talrilia.com.CommonUtils;
import com.talrilia.mobile.image.basic.ImageUtil;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 股票图片数据的实现类，是股票实时和k线的数据对象，进行相关操作的数据基础
 *
 */
public class StockImageEntity implements IEntityData2 {

	/**
	 * RT, HK_RT and FUTURES_RT take the intraday path with gap filling, the codes listed in
	 * disposeData take the K-line path, and any other code skips range tracking.
	 */
	public static final int DATA_TYPE_FUTURES_RT = 19;
	public static final int DATA_TYPE_HK_RT = 28;
	public static final int DATA_TYPE_KL = 5;
	public static final int DATA_TYPE_KL_15 = 2;
	public static final int DATA_TYPE_KL_30 = 3;
	public static final int DATA_TYPE_KL_4h = 18;
	public static final int DATA_TYPE_KL_5 = 1;
	public static final int DATA_TYPE_KL_60 = 4;
	public static final int DATA_TYPE_KL_MONTH = 9;
	public static final int DATA_TYPE_KL_MONTH_FQ = 10;
	public static final int DATA_TYPE_KL_MONTH_HFQ = 11;
	public static final int DATA_TYPE_KL_WEEK = 6;
	public static final int DATA_TYPE_KL_WEEK_FQ = 7;
	public static final int DATA_TYPE_KL_WEEK_HFQ = 8;
	public static final int DATA_TYPE_RT = 0;

	/**
	 * 包含的单条数据
	 */
	private ArrayList<StockImageElement> imageEntity = null;

	/**
	 * -1 means no last close has been received, which maxPrice and minPrice test for.
	 */
	private long lastClosePrice = -1;// 昨收
	private long maxPrice;
	private long minPrice;
	private long maxVol;
	private int imageType;

	// 新加入对象的属性
	private String dateTime;
	private String innerCode;
	private String stockMarkt;
	private String stockCode;
	private String stockName;
	private String newPrice;
	private String rise; //涨跌
	private String markUp;//涨幅
	private String highPrice;
	private String openPrice;
	private String lowPrice;
	private Long priceWeight;// 价格权重
	private String lastClosePriceStr;// 昨收字符串
	private StockImageElement lastImageElement; // 上一时间单位的数据

	private String vol; // 成交量
	private String turnover; // 成交额
	private String volumeRate;
	private String turnoverRatio; //换手率

	private String totalVol; // 总成交量
	private String totalTurnover; // 总成交额
	private String peratio; // 市盈率
	private String circulation; // 流通A股
	private String unchange; // 平盘家数
	private String bullish; // 上涨的数量...
	private String bearish; // 下跌

	private String openInterestVol; // 持仓量
	private String closeSettlement; // 收盘结算价

	private String beginTime; //开始时间
	private String endTime; //结束时间

	private Long total;//数据条数

	/**
	 *  股票数据构造方法
	 * @param imageType 	 图片数据类型
	 */
	public StockImageEntity(int imageType) {
		this.imageType = imageType;
		int cap = stockDataCapacity(imageType);
		imageEntity = new ArrayList<StockImageElement>(cap);
	}
	
	public void addElement(StockImageElement element){
		// disposeData must run before fillTime adds placeholders, so that for the first real point
		// the list is still empty and the range is seeded from it.
		disposeData(element);
		fillTime(element);
		imageEntity.add(element);
	}
	
	private void fillTime(StockImageElement element){
		if(imageType==DATA_TYPE_RT||imageType==DATA_TYPE_HK_RT||imageType==DATA_TYPE_FUTURES_RT){
			int newIndex=HisDataDecoder.findIndex(STOCK_TRADETIMES, element.getDateTime());
			if(imageType==DATA_TYPE_HK_RT){ 
				newIndex=HisDataDecoder.findIndex(HK_STOCK_TRADETIMES, element.getDateTime());
			}else if(imageType==DATA_TYPE_FUTURES_RT){
				newIndex=HisDataDecoder.findIndex(STOCKFUTURES_TRADETIMES, element.getDateTime());
			}
			
			// On an empty list, one placeholder is added per earlier slot, stamped newIndex down
			// to 1 minutes before the point, so the point lands at position newIndex.
			if(size()==0){
				if(newIndex>0){
					String time=element.getTimestamp();
					String timeTemp="";
					for(int ii=newIndex;ii>=1;ii--){
						timeTemp=HisDataDecoder.addTimeByMin(time, -ii);
						imageEntity.add(getLastImageElement(timeTemp));
					}
				}else return;
			}else{
				StockImageElement currLastElement=imageEntity.get(size()-1);
				int lastIndex=HisDataDecoder.findIndex(STOCK_TRADETIMES, currLastElement.getDateTime());
				if(imageType==DATA_TYPE_HK_RT){
					lastIndex=HisDataDecoder.findIndex(HK_STOCK_TRADETIMES, currLastElement.getDateTime());
				}else if(imageType==DATA_TYPE_FUTURES_RT){
					lastIndex=HisDataDecoder.findIndex(STOCKFUTURES_TRADETIMES, currLastElement.getDateTime());
				}
				// In the same slot as the last entry, that entry is removed and the new point
				// replaces it. In a later slot, one clone instance is added num-1 times; e.g. last
				// slot 10 and new slot 13 add entries for 11 and 12. In an earlier slot, nothing
				// is added before the append.
				int num=newIndex-lastIndex;
				if(num<0){

				}else if(num==0){
					imageEntity.remove(size()-1);
				}else if(num>=1){
					StockImageElement clone=currLastElement.clone();
					for(int ii=0;ii<num-1;ii++){
						imageEntity.add(clone);
					}
				}
			}
		}
	}
	
	/**
	 * 依据数据类型分别计算相关数据
	 * @param element
	 */
	private void disposeData(IElementData2 element) {
		switch (imageType) {
		case DATA_TYPE_RT:
		case DATA_TYPE_FUTURES_RT:
		case DATA_TYPE_HK_RT:
			disposeRTData(element);
			break;
		case DATA_TYPE_KL_5:
		case DATA_TYPE_KL_15:
		case DATA_TYPE_KL_30:
		case DATA_TYPE_KL_60:
		case DATA_TYPE_KL_4h:
		case DATA_TYPE_KL:
		case DATA_TYPE_KL_WEEK:
		case DATA_TYPE_KL_WEEK_FQ:
		case DATA_TYPE_KL_WEEK_HFQ:
		case DATA_TYPE_KL_MONTH:
		case DATA_TYPE_KL_MONTH_FQ:
		case DATA_TYPE_KL_MONTH_HFQ:
			disposeKLData(element);
			break;
		default:
			break;
		}
	}

	/**
	 * 计算实时数据中最大最小值和昨收值
	 * @param element	元素数据
	 */
	private void disposeRTData(IElementData2 element) {
		// The first point seeds max from the larger of close and average, and min from close,
		// lowered by average only if it is positive; later points ignore a non-positive close or
		// average for the minimum.
		long close = element.getClose();
		long average = element.getAverage();
		long vol = element.getVol();
		final long lastPrice = lastClosePrice;
		if(imageEntity.isEmpty()) {
			maxPrice = Math.max(close, average);
			minPrice = close;
			if(average > 0) {
				minPrice = Math.min(minPrice, average);
			}
			maxVol = vol;
		}
		maxPrice = Math.max(maxPrice, Math.max(close, average));
		if(close > 0){
			minPrice = Math.min(minPrice, close);
		}
		if(average > 0){
			minPrice = Math.min(minPrice, average);
		}
		
		//市场为12或13时，最小值还要包含昨收
		if(("12".equals(stockMarkt) || "13".equals(stockMarkt)) && lastPrice > 0){
			minPrice = Math.min(minPrice, lastPrice);
		}
		
		maxVol = Math.max(maxVol, vol);
	}

	/**
	 * 计算k线数据中最大最小值
	 * @param element	元素数据
	 */
	private void disposeKLData(IElementData2 element) {
		// The first element seeds the range, so the zero field defaults are never compared.
		if(imageEntity.isEmpty()) {
			maxPrice = element.getHigh();
			minPrice = element.getLow();
			maxVol = element.getVol();
		}
		maxPrice = Math.max(maxPrice, element.getHigh());
		minPrice = Math.min(minPrice, element.getLow());
		maxVol = Math.max(maxVol, element.getVol());
	}
	
	/**
	 * fillTime passes these tables to HisDataDecoder.findIndex, one per intraday type, each row a
	 * pair of bounds.
	 */
	private static final int[][] STOCK_TRADETIMES = 
	{
		{800,3200}
		};
		
		private static final int[][] HK_STOCK_TRADETIMES = 
		{
			{930,1200},{1300,1600}
			};
		private static final int[][] STOCKFUTURES_TRADETIMES = 
		{
			{915, 1130},{1300,1515}
			};

	/**
	 * 返回单条数据最优对象，做为股票图片的默认对象
	 * @param index		所有单条数据集中间的索引
	 * @return			单条数据最优对象
	 */
	public StockImageElement elementAt(int index) {
		StockImageElement element;
		// An index past the end is clamped to the last element; a negative index is not clamped
		// and throws from ArrayList.get.
		if(imageEntity.isEmpty()) {
			element = null; 
		} else {
			if(index >= imageEntity.size()) {
				index = imageEntity.size() - 1;
			}
			element = (StockImageElement)imageEntity.get(index);
		}
		return element;
	}
	
	/**
	 * 获取数据类型
	 * @return	数据类型
	 */
	public int imageType() {
		return imageType;
	}

	/**
	 * 获取最大值
	 */
	public long maxPrice() {
		switch (imageType) {
		case DATA_TYPE_RT:
		case DATA_TYPE_HK_RT:
		case DATA_TYPE_FUTURES_RT:
			// Makes the range symmetric around the last close: with close 1000, max 1050 and min
			// 980, 2000 <= 2030 returns 1050, while minPrice returns 2000-1050=950.
			if(lastClosePrice == -1
					|| lastClosePrice * 2 <= (maxPrice + minPrice)){
				return maxPrice;
			}
			else{
				return lastClosePrice * 2 - minPrice;
			}
		default:
			return maxPrice;
		}
	}

	/**
	 * 获取成交量最大值
	 */
	public long maxVol() {
		return maxVol;
	}

	/**
	 * 获取最小值
	 */
	public long minPrice() {
		switch (imageType) {
		case DATA_TYPE_RT:
		case DATA_TYPE_HK_RT:
		case DATA_TYPE_FUTURES_RT:
			if(lastClosePrice == -1
					|| lastClosePrice * 2 >= (maxPrice + minPrice)){
				return minPrice;
			}
			else{
				return lastClosePrice * 2 - maxPrice;
			}
		default:
			return minPrice;
		}
	}

	public void setAttributeByID(int ID, String value) {
		switch (ID) {
		case 1:
			innerCode = value;
			break;
		case 2:
			stockMarkt = value;
			break;
		case 3:
			stockCode = value;
			break;
		case 4:
			stockName = value;
			break;
		case 5:
			newPrice = value;
			break;
		case 6:
			rise = value;
			break;
		case 7:
			// "%" is appended unless CommonUtils.isNull reports the value null.
			markUp = !CommonUtils.isNull(value) ? value + "%" : value;
			break;
		case 8:
			turnoverRatio = !CommonUtils.isNull(value) ? value + "%" : value;
			break;
		case 9:
			vol = value;
			break;
		case 16:
			turnover = value;
			break;
		case 17:
			volumeRate = value;
			break;
		case 20:
			openPrice = value;
			break;
		case 21:
			highPrice = value;
			break;
		case 22:
			lowPrice = value;
			break;
		case 23:
			lastClosePriceStr = value;
			// IDs 23 and 40 both set the last close, so whichever is applied later wins.
			lastClosePrice = ImageUtil.getFloatToLong(value);
			break;
		case 24:
			dateTime = value;
			break;
		case 25:
			totalVol = value;
			break;
		case 32:
			totalTurnover = value;
			break;
		case 33:
			peratio = value;
			break;
		case 34:
			circulation = value;
			break;
		case 35:
			unchange = value;
			break;
		case 36:
			bullish = value;
			break;
		case 37:
			bearish = value;
			break;
		case 38:
			openInterestVol = value;
			break;
		case 40:
			closeSettlement = value;
			lastClosePriceStr=value;
			lastClosePrice = ImageUtil.getFloatToLong(value);
			break;
		case 65:
			try {
				// A non-numeric value is ignored and the previous weight kept; ID 68 behaves the
				// same way.
				priceWeight = Long.parseLong(value);
			} catch (Exception e) {
			}
			break;
		case 66:
			beginTime = value;
			break;
		case 67:
			endTime = value;
			break;
		case 68:
			try {
				total = Long.parseLong(value);
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取当前数据集包含的元素的数量
	 */
	public int size() {
		return imageEntity.size();
	}
	
	/**
	 * 取得数据集合容量
	 * @return	容量值
	 */
	public int capability() {
		// Returns 1440 for RT, although stockDataCapacity starts that list at 240.
		if(imageType==DATA_TYPE_HK_RT){
			return 330;
		}if(imageType==DATA_TYPE_FUTURES_RT){
			return 270;
		}else if(imageType==DATA_TYPE_RT){
			return 1440;
		}else{
			return 240;
		}
	}

	/**
	 * 获取股票各类型图形的数据集合初始容量
	 * @param imageType		所取的图形类型
	 * @return				容量值
	 */
	private int stockDataCapacity(int imageType) {
		int cap = 0;
		switch (imageType) {
		case DATA_TYPE_RT:
		case DATA_TYPE_HK_RT:
		case DATA_TYPE_KL_5:
		case DATA_TYPE_KL_15:
		case DATA_TYPE_KL_30:
		case DATA_TYPE_KL_60:
		case DATA_TYPE_KL:
		case DATA_TYPE_KL_WEEK_FQ:
	 	case DATA_TYPE_KL_WEEK_HFQ:
	 	case DATA_TYPE_KL_WEEK:
	 	case DATA_TYPE_KL_MONTH:
	 	case DATA_TYPE_KL_MONTH_HFQ:
	 	case DATA_TYPE_KL_MONTH_FQ:
		case DATA_TYPE_FUTURES_RT:
		case DATA_TYPE_KL_4h:
			cap = 240;
			if(imageType == DATA_TYPE_FUTURES_RT) {
				cap = 270;
			}
			if(imageType == DATA_TYPE_HK_RT) {
				cap = 330;
			}
			break;
		default:
			cap = 240;
			break;
		}
		return cap;
	}
	
	//数据点数，即放大倍数
	public int getPoint() {
		// The integer part of log10 of the weight, so 100 gives 2 and 1000 gives 3; without a
		// weight it returns 2.
		try {
			if(priceWeight == null) return 2;
			}
		catch (Exception e) {
			e.printStackTrace();
			}
		double d = priceWeight;
		return (int) java.lang.Math.log10(d);
	}
	
	public String innerCode(){
		return innerCode;
	}
	
	public String stockMarkt(){
		return stockMarkt;
	}
	
	public String stockCode(){
		return stockCode;
	}
	
	public String stockName(){
		return stockName;
	}
	
	public String newPrice(){
		return newPrice;
	}
	
	public String rise(){
		return rise;
	}
	
	public String markUp(){
		return markUp;
	}
	
	public String dateTime(){
		return dateTime;
	}
	
	public String highPrice() {
		return highPrice;
	}

	public String openPrice(){
		return openPrice;
	}
	
	public String lowPrice(){
		return lowPrice;
	}

	public long lastClosePrice() {
		return lastClosePrice;
	}
	
	public String vol(){
		return vol;
	}
	
	public String turnover(){
		return turnover;
	}
	
	public String volumeRate(){
		return volumeRate;
	}
	
	public String totalVol() {
		return totalVol;
	}

	public String totalTurnover() {
		return totalTurnover;
	}

	public String peratio() {
		return peratio;
	}

	public String circulation() {
		return circulation;
	}

	public String unchange() {
		return unchange;
	}

	public String bullish() {
		return bullish;
	}

	public String bearish() {
		return bearish;
	}

	public String lastClosePriceStr() {
		return (lastClosePriceStr);
	}

	public String turnoverRatio(){
		return turnoverRatio;
	}
	
	public String openInterestVol() {
		return openInterestVol;
	}

	public String closeSettlement() {
		return closeSettlement;
	}

	public String beginTime(){
		return beginTime;
	}
	
	public String endTime(){
		return endTime;
	}
	
	/**
	 * Unboxing throws NullPointerException until ID 68 has parsed; priceWeight() does the same
	 * until ID 65 has parsed.
	 */
	public long total(){
		return total;
	}
	
	public long priceWeight(){
		return priceWeight;
	}
	
	public String horUnit() {
		return null;
	}
	
	public String vecUnit() {
		return null;
	}
	
	/**
	 * The placeholder is built once and cached, so later last-close changes only show after
	 * getLastImageElement(time) replaces it.
	 */
	public StockImageElement getLastImageElement(){
		if(lastImageElement==null){
			Hashtable<Integer,Object> temp=new Hashtable<Integer,Object>();
			temp.put(HisDataDecoder.CLOSE, lastClosePrice);
			temp.put(HisDataDecoder.AVERAGE, lastClosePrice*10);
			temp.put(HisDataDecoder.VOL, new Long(0));
			temp.put(HisDataDecoder.TURNOVER, new Long(0));
			lastImageElement=new StockImageElement(temp);
		}
		return lastImageElement;
	}
	
	public StockImageElement getLastImageElement(String time){
			// Each call builds a fresh placeholder (close = last close, average = ten times that,
			// zero vol and turnover, the given time) and replaces the cached one.
			Hashtable<Integer,Object> temp=new Hashtable<Integer,Object>();
			temp.put(HisDataDecoder.CLOSE, lastClosePrice);
			temp.put(HisDataDecoder.AVERAGE, lastClosePrice*10);
			temp.put(HisDataDecoder.VOL, new Long(0));
			temp.put(HisDataDecoder.TURNOVER, new Long(0));
			lastImageElement=new StockImageElement(temp);
			lastImageElement.setDateTime(time);
		return lastImageElement;
	}
	
	public void clear(){
		// The list reference is dropped, so size, addElement and elementAt throw
		// NullPointerException afterwards.
		if(imageEntity!=null){
			imageEntity.clear();
			imageEntity=null;
		}
		lastImageElement=null;
		System.gc();
	}
}
