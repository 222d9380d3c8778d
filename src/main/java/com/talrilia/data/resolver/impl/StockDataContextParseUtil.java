/*
 * Defines the numeric field ids shared by the quote and chart parsers, plus tables that tie
 * request ids and JSON field names to those ids. StockID holds the ids that StockDataContext
 * switches on. RETURN_KEY_MAP gives each request id an ordered id list, used for parcels and for
 * positional copying. MINUTE_INFO and KLINE_INFO name the JSON header fields, and the two value
 * maps turn each name into its StockID. Static blocks fill all three maps when the class loads.
 */
package com.talrilia.data.resolver.impl;

import com.talrilia.metal.R;

import java.util.HashMap;
import java.util.Map;

/**
 * DataParse下，StockDataContext的一些常量信息，主要是字段名称、字段Id等等
 */
public class StockDataContextParseUtil {

	/**
	 * Ids are sparse and not in declaration order. Two ids that are both case labels in
	 * StockDataContext cannot share a value, because duplicate case labels do not compile.
	 */
	public class StockID {

		/**股票市场**/
		public static final int STOCK_MARK=2;

		/**股市代码**/
		public static final int STOCK_CODE=3;

		/**股市名称**/
		public static final int STOCK_NAME=4;

		/**最新**/
		public static final int NEWPRICE=5;

		/**涨幅**/
		public static final int RISE=6; //rise

		/**涨跌额**/
		public static final int MARKUP=7;

		/**换手**/
		public static final int TURNOVER_RATIO=8;

		/**成交量**/
		public static final int VOLUME=9; //volume

		/**成交额**/
		public static final int TURNOVER=16;//turnoverVolume

		/**量比**/
		public static final int VOLUME_RATE=17;

		/**涨速**/
		public static final int RISE_SPEED=18;

		/**振幅**/
		public static final int AMPLITUDE=19;

		/**开盘**/
		public static final int OPENPRICE=20;

		/**最高**/
		public static final int MIXPRICE=21;

		/**最低**/
		public static final int MINPRICE=22;

		/**昨收**/
		public static final int LASTPRICE=23;

		//沪深指数的总成交量
		public static final int TOTAL_VOLUME=25;
		//沪深指数的总成交额
		public static final int TOTAL_TURNOVER=32;
		//市盈率
		public static final int PE_RATIO=33;
		//上涨
		public static final int BULLISH=36;
		//平盘
		public static final int UNCHANGE=35;
		//下跌
		public static final int BEARISH=37;

		/**持仓**/
	    public static final int OPENINTERESTVOL=38;
	    /**增仓**/
	    public static final int INCREASEVOL=39;
	    /**昨结**/
	    public static final int CLOSESETTLEMENT=40;
	    /**买入价**/
	    public static final int BUYPRICE=41;
	    /**卖出价**/
	    public static final int SELLPRICE=48;
        /**卖出量**/
        public static final int SELLVOL=50;
        /**买入量*/
        public static final int BUYVOL=49;

		/**流通股本**/
		public static final int CIRCULATION=34;

		/**序号**/
		public static final int INDEX=51;

		/**分时走势的价格权值**/
		public static final int PRICE_WEIGHT=65;

		/**分红**/
        public static final int DIVIDENDS=52;
        /**税后分红**/
        public static final int AFTER_TAX_DIVIDENDS=53;
		/**送股**/
        public static final int SENT_SHARES=54;
		/**转入股**/
        public static final int INTO_SHARES=55;
		/**配股**/
        public static final int RATIONED_SHARES=56;
		/**配股价**/
        public static final int RATIONED_SHARES_PRICE=57;
		/**除权除息日**/
        public static final int EX_DATE=64;

		/**股票指数id**/
		public static final int STOCK_INNERCODE=1;

		/**kline:开始日期*/
		public static final int BEGIN_TIME=66;

		/**kline:结束日期*/
		public static final int END_TIME=67;

		/**kline:记录条数*/
		public static final int TOTAL=68;

		/**kline:时间戳*/
		public static final int TIMESTAMP=24;
	}

	/**
	 * Header names for minute requests, looked up in the table-position map. Their order matters
	 * because the static block pairs each name with a StockID by index.
	 */
	static final public String[] MINUTE_INFO = { "LastClose", "High", "Low",
		"PriceWeight" };

	/**
	 * Header names for K-line requests, paired with StockIDs by index in the same way.
	 */
	static final public String[] KLINE_INFO = { "BeginTime", "EndTime",
		"Total", "PriceWeight" };

	/**
	 * Keys are the MINUTE_INFO names; values are the ids passed to setAttributeByID when the
	 * header is copied.
	 */
	public static final Map<String, Integer> RETURN_MINUTE_VALUE_MAP = new HashMap<String, Integer>();
	public static final Map<String, Integer> RETURN_KLINE_VALUE_MAP = new HashMap<String, Integer>();

	// 需要返回的字段
	private static final int[] RETURN_STOCK_IDS = { StockID.STOCK_INNERCODE,StockID.STOCK_MARK, StockID.STOCK_CODE, StockID.STOCK_NAME,
			StockID.NEWPRICE, StockID.RISE, StockID.MARKUP, StockID.TURNOVER_RATIO,
			StockID.VOLUME, StockID.TURNOVER, StockID.VOLUME_RATE, StockID.RISE_SPEED, StockID.AMPLITUDE,
			StockID.LASTPRICE };
	private static final int[] RETURN_ZXG_STOCK_IDS = { StockID.STOCK_INNERCODE,StockID.STOCK_MARK, StockID.STOCK_CODE, StockID.STOCK_NAME,
			StockID.NEWPRICE, StockID.RISE, StockID.MARKUP, StockID.TURNOVER_RATIO,
			StockID.VOLUME, StockID.TURNOVER, StockID.VOLUME_RATE, StockID.RISE_SPEED, StockID.AMPLITUDE,
			StockID.LASTPRICE,StockID.INDEX };
	// 期货需要返回的字段
	private static final int[] RETURN_STOCKFUTURES_IDS = { StockID.STOCK_INNERCODE,StockID.STOCK_MARK, StockID.STOCK_CODE, StockID.STOCK_NAME,
	    StockID.NEWPRICE, StockID.RISE, StockID.MARKUP, StockID.OPENINTERESTVOL, StockID.INCREASEVOL,StockID.CLOSESETTLEMENT,
	    StockID.BUYPRICE, StockID.SELLPRICE, StockID.BUYVOL, StockID.SELLVOL, StockID.VOLUME,
	    StockID.MIXPRICE, StockID.MINPRICE };

	// 需要返回的字段
	private static final int[] RETURN_SEARCH_STOCK_IDS = { StockID.STOCK_INNERCODE, StockID.STOCK_MARK, StockID.STOCK_CODE, StockID.STOCK_NAME };

	/**
	 * Same ids, in the same order, as the K-line value map, so a string array laid out like
	 * KLINE_INFO lands on matching fields.
	 */
	private static final int[] RETURN_KLINE_IDS = { StockID.BEGIN_TIME,
		StockID.END_TIME, StockID.TOTAL, StockID.PRICE_WEIGHT };
	/**
	 * Follows MINUTE_INFO's order, so LastClose, High, Low and PriceWeight by position become
	 * LASTPRICE, MIXPRICE, MINPRICE and PRICE_WEIGHT.
	 */
	private static final int[] RETURN_RT_IDS = { StockID.LASTPRICE,
		StockID.MIXPRICE, StockID.MINPRICE, StockID.PRICE_WEIGHT };

	// 期货需要返回的字段
	private static final int[] RETURN_STOCKFUTURES_RT_IDS = { StockID.STOCK_INNERCODE,
	    StockID.STOCK_MARK, StockID.STOCK_CODE, StockID.STOCK_NAME,
	    StockID.NEWPRICE, StockID.RISE, StockID.MARKUP, StockID.MIXPRICE, StockID.OPENPRICE, StockID.MINPRICE,
	    StockID.LASTPRICE, StockID.OPENINTERESTVOL, StockID.INCREASEVOL, StockID.CLOSESETTLEMENT, StockID.BUYPRICE, StockID.SELLPRICE, 
	    StockID.BUYVOL, StockID.SELLVOL,StockID.VOLUME };

	private static final int[] RETURN_RT_ZS_IDS = { StockID.STOCK_INNERCODE,
		StockID.STOCK_MARK, StockID.STOCK_NAME, StockID.STOCK_CODE,
		StockID.NEWPRICE, StockID.RISE, StockID.MARKUP, StockID.VOLUME,
		StockID.TURNOVER, StockID.VOLUME_RATE, StockID.CIRCULATION, StockID.BULLISH,
		StockID.UNCHANGE, StockID.BEARISH, StockID.MIXPRICE,
		StockID.OPENPRICE, StockID.MINPRICE, StockID.LASTPRICE };

	private static final int[] RETURN_STOCK_FQ_IDS = { StockID.DIVIDENDS,
		StockID.AFTER_TAX_DIVIDENDS, StockID.SENT_SHARES,
		StockID.INTO_SHARES, StockID.RATIONED_SHARES,
		StockID.RATIONED_SHARES_PRICE, StockID.EX_DATE };

	/**
	 * The order inside each registered array is both the parcel wire order and the positional copy
	 * order. Static initializers run in text order, so this field must be declared above the
	 * blocks that fill it.
	 */
	public static final Map<Integer, int[]> RETURN_KEY_MAP = new HashMap<Integer, int[]>();

	/**
	 * 实时,日Ｋ分时Ｋ只有几个字段，没有明细数据，要单独处理
	 */
	static {

		// K线
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_KLINE, RETURN_KLINE_IDS);
		// 实时
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_RT, RETURN_RT_IDS);
		// 实时，第一次
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_RT_FIRST,
				RETURN_RT_IDS);
	}

	static {

		// Pairs names and ids by index into MINUTE_INFO, so reordering that array moves header
		// values into different fields. "High" becomes MIXPRICE and "Low" becomes MINPRICE.
		RETURN_MINUTE_VALUE_MAP.put(MINUTE_INFO[0], StockID.LASTPRICE);
		RETURN_MINUTE_VALUE_MAP.put(MINUTE_INFO[1], StockID.MIXPRICE);
		RETURN_MINUTE_VALUE_MAP.put(MINUTE_INFO[2], StockID.MINPRICE);
		RETURN_MINUTE_VALUE_MAP.put(MINUTE_INFO[3], StockID.PRICE_WEIGHT);

		// K-line headers map to the range ids BEGIN_TIME and END_TIME, the count TOTAL, and
		// PRICE_WEIGHT.
		RETURN_KLINE_VALUE_MAP.put(KLINE_INFO[0], StockID.BEGIN_TIME);
		RETURN_KLINE_VALUE_MAP.put(KLINE_INFO[1], StockID.END_TIME);
		RETURN_KLINE_VALUE_MAP.put(KLINE_INFO[2], StockID.TOTAL);
		RETURN_KLINE_VALUE_MAP.put(KLINE_INFO[3], StockID.PRICE_WEIGHT);
	}

}
