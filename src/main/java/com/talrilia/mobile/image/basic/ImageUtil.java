/*
 * Static helpers for quote and chart screens. They turn signed prices into colours, arrow drawable
 * ids and text, and format scaled integers, volumes, percentages and compact date strings. They
 * also map trading-session times to chart point indexes, pick layout offsets from a screen-size
 * band, and convert or scale drawables and bitmaps. Several helpers chain: getPeratioStr falls
 * back on utilFuncGetPriceValue, the mid-line height methods combine getLineHeight with
 * screenType, and getBitmap passes loaded drawables to drawable2Bitmap. Flat-value colours read
 * the day/night mode on each call, and getStringWeight reuses one static Paint.
 */
package com.talrilia.mobile.image.basic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.com.CommonUtils;
import com.talrilia.com.ResourceManagerUtils;
import com.talrilia.metal.R;
import com.talrilia.util.Utility;

import java.text.DecimalFormat;

public class ImageUtil {
	public final static String STOCKRT = "stockRT";
	public final static String STOCKKL = "stockKL";
	public final static String DPRT = "dpRT";
	// 屏幕高度分类
	public static final int screenH320 = 1;
	public static final int screenH400 = 2;
	public static final int screenH480 = 3;
	public static final int screenH800 = 4;
	public static final int screenH960 = 5;
	public static final int screenH1280 = 6;
	public static final int screenH1920 = 7;
	// 实时布局
	public static final int RT_HEAD = 4;
	public static final int RT_HOR = 4;
	public static final int RT_BOTTOM = 2;
	// K线布局
	public static final int KL_HEAD = 4;
	public static final int KL_BOTTOM = 2;
	public static final int CAL_CHART_HOR = 5;
	
	public static final int colorRise = 0xff982d26;// 上涨
	public static final int colorFall = 0xff1e6a0c;// 下跌
	public static final int colorLevel = 0xff383838;// 平盘
	public static final int colorFall_ = 0xff1e6a0c;// 下跌 率
	public static final int coloryjpull = 0xff999999;// 靶心底色
	public static final int colorYeJianFont = 0xff999999;

	/**
	 * Picks a colour from the sign. Zero, and NaN, which fails both comparisons, get the neutral
	 * colour: colorYeJianFont when the day/night mode equals Color.WHITE, otherwise colorLevel.
	 */
	public static int utilFuncGetPriceColor(double result) {
		return result > 0 ? colorRise : result < 0 ? colorFall
				: SharedPreferencesManager.getDayNightMode() == Color.WHITE ? colorYeJianFont
						: colorLevel;
	}
	
	/**
	 * Same choice driven by the leading character: "+" rises, "-" falls, and null, empty or
	 * unsigned text such as "0.00" gets the mode-dependent neutral colour.
	 */
	public static int utilFuncGetPriceColor(String result) {
		return CommonUtils.isNull(result) ? (SharedPreferencesManager.getDayNightMode() == Color.WHITE ? colorYeJianFont
				: colorLevel)
				: result.startsWith("+") ? colorRise
						: result.startsWith("-") ? colorFall
								: SharedPreferencesManager.getDayNightMode() == Color.WHITE ? colorYeJianFont
										: colorLevel;
	}

	/**
	 * Returns a drawable resource id for the sign prefix, or 0 meaning no arrow, for null, empty
	 * or unsigned text.
	 */
	public static int utilFuncGetImage(String src) {
		final int nGreaterZero = R.drawable.arrow_rise;
		final int nLessZere = R.drawable.arrow_fall;
		final int nEqualZere = 0;

		// parse
		int nValue;

		if (true == CommonUtils.isNull(src))
			return nEqualZere;

		// check the beginning of the number
		if (src.startsWith("+")) {
			nValue = nGreaterZero;
		} else if (src.startsWith("-")) {
			nValue = nLessZere;
		} else {
			nValue = nEqualZere;
		}

		return nValue;
	}

	/**
	 * Integer form of the arrow choice: 0 itself maps to the no-arrow id 0.
	 */
	public static int utilFuncGetImage(int src) {
		final int nGreaterZero = R.drawable.arrow_rise;
		final int nLessZere = R.drawable.arrow_fall;
		final int nEqualZere = 0;

		int nValue;

		if (src > 0) {
			nValue = nGreaterZero;
		} else if (src < 0) {
			nValue = nLessZere;
		} else {
			nValue = nEqualZere;
		}

		return nValue;
	}

	/**
	 * Strips one leading "+" or "-" so the value shows unsigned, since colour and arrow already
	 * carry the sign; null or empty gives "--".
	 */
	public static String utilFuncGetPriceValue(String src) {
		String strOldValue = "--";

		if (true == CommonUtils.isNull(src))
			return strOldValue;

		// parse
		String strNewValue;
		if (src.startsWith("+")) {
			strNewValue = src.substring(1);
		} else if (src.startsWith("-")) {
			strNewValue = src.substring(1);
		} else {
			strNewValue = src;
		}

		return strNewValue;
	}

	/**
	 * Same stripping, but the caller chooses what null or empty input returns.
	 */
	public static String utilFuncGetPriceValue(String src, String strOldValue) {
		if (true == CommonUtils.isNull(src))
			return strOldValue;

		// parse
		String strNewValue;
		if (src.startsWith("+")) {
			strNewValue = src.substring(1);
		} else if (src.startsWith("-")) {
			strNewValue = src.substring(1);
		} else {
			strNewValue = src;
		}

		return strNewValue;
	}

	/**
	 * Shows "--" in place of a missing value.
	 */
	public static String utilFuncGetValue(String value) {
		String strValue = "--";

		return CommonUtils.isNull(value) ? strValue : value;
	}

	/**
	 * Missing input becomes "0", useful before numeric parsing.
	 */
	public static String utilFuncString(String src) {
		String strValue = "0";

		return CommonUtils.isNull(src) ? strValue : src;
	}
	
	/**
	 * 绘制文本
	 * 
	 * @param text
	 * @param x
	 * @param y
	 * @param paint
	 * @param canvas
	 */
	public static void drawText(String text, float x, float y, Paint paint,
			Canvas canvas) {
		// Null and empty text are skipped, so callers can pass raw fields without checking them.
		if (text != null && !"".equals(text)) {
			canvas.drawText(text, x, y, paint);
		}
	}
	

	
	
	/**
	 * Adds 2 pixels of spacing to the rounded-up font height so stacked text lines do not touch.
	 */
	public static int getLineHeight(Paint paint) {
		return ImageUtil.getFontHeight(paint.getFontMetrics()) + 2;
	}
		
	public static int getFontHeight(Paint.FontMetrics fontMetrics) {
        // ascent is negative in Android font metrics, so descent minus ascent is the full glyph
        // height; ceil keeps a fractional height from being cut short.
        return (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
	}
	

	/*
	 * 非时间序列查找坐标 time 形如 940 timeline [930,1120][1300,1500] return 坐标点,未找到返回0
	 */
	public static int findIndex(int[][] tradeTimes, int time) {
		int lastSpanTime = 0;// 用于计算时间在指定的交易日程中需要向下偏移多少个点
		for (int i = 0; i < tradeTimes.length; i++) {
			int[] timespan = tradeTimes[i];
			if (inTimeSpan(time, timespan)) {
				// The minute difference can go negative and is made up by the hour term: 1005 in a
				// span starting 930 gives -25 + 60 = 35.
				int t1 = time % 100 - timespan[0] % 100;
				return (time / 100 - timespan[0] / 100) * 60 + t1
						+ lastSpanTime;
			}
			// Each span passed adds its full length so later spans continue the index where the
			// earlier ones stopped.
			lastSpanTime += getTimeSpanLenght(timespan);
		}
		return 0;
	}

	/*
	 * 判断时间是否落在指定的时间范围内
	 */
	private static boolean inTimeSpan(int time, int[] timespan) {
		// Requires end after start, so a span that runs past midnight never matches here, though
		// getTimeSpanLenght still counts its length in the offset.
		return (timespan[1] > timespan[0] && time >= timespan[0] && time <= timespan[1]);
	}

	/*
	 * 计算所有交易日的时间点总数
	 */
	public static int calcTimeLineNums(int[][] tradeTimes) {
		int num = 0;
		for (int i = 0; i < tradeTimes.length; i++) {
			int[] timespan = tradeTimes[i];
			num += getTimeSpanLenght(timespan);
		}
		return num;
	}

	/*
	 * 计算时间段包含的数据点的个数
	 */
	private static int getTimeSpanLenght(int[] timespan) {
		// 当前位对应的时间
		int rtnValue = (timespan[1] % 100 - timespan[0] % 100)
				+ (timespan[1] / 100 - timespan[0] / 100) * 60;
		// A span whose end is before its start is taken to cross midnight: 2130 to 230 gives (0) +
		// (2-21)*60 = -1140, plus 1440 = 300.
		if (timespan[1] < timespan[0])
			rtnValue += 24 * 60;
		
		return rtnValue;
	}

	/**
	 * Returns 0 for any type not listed. HK_RT and the literals 2 to 11 all collapse to 1, the
	 * same value KL_DEFAULT returns; STOCKFUTURES_RT and CAL_CHART map to themselves.
	 */
	public static int getDrawType(int timetype) {
		int drawType = 0;// 0:不识别类型
		switch (timetype) {
		case DrawType.STOCKFUTURES_RT:
			drawType = DrawType.STOCKFUTURES_RT;// 股指期货分时
			break;
		case DrawType.CAL_CHART:
			drawType = DrawType.CAL_CHART;// 日历图
			break;
		case DrawType.KL_DEFAULT:
			drawType = DrawType.KL_DEFAULT;// 日周月线
			break;
		case DrawType.HK_RT:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
			drawType = 1;
			break;
		}
		return drawType;
	}

	// 定义类型
	public class DrawType {
		// 实时类型
		public final static int RT_DEFAULT = 0;
		public final static int RT_FOREX = R.string.COMMAND_FOREX_RT;
		public final static int RT_FOREX2 = R.string.COMMAND_FOREX_RT2;
		public final static int STOCKFUTURES_RT = 19;
		public final static int RT_FUTURES = R.string.COMMAND_FUTURES_RT;
		public final static int RT_GOLD = R.string.COMMAND_GOLD_RT;
		public final static int RT_GOLD_TJ = R.string.COMMAND_GOLD_RT_TJ;
		public final static int CAL_CHART = 100;
		public final static int HK_RT = 18;

		// 日周月类型
		public final static int KL_DEFAULT = 1;
		public final static int KL_FOREX = R.string.COMMAND_FOREX_KL;
		public final static int KL_FOREX2 = R.string.COMMAND_FOREX_KL2;
		public final static int KL_FUTURES = R.string.COMMAND_FUTURES_KL;
		public final static int KL_GOLD = R.string.COMMAND_GOLD_KL;
		public final static int KL_GOLD_TJ = R.string.COMMAND_GOLD_KL_TJ;
	}

	/**
	 * Shared by getStringWeight only; each call sets the text size before measuring.
	 */
	private static Paint paint = new Paint();

	/**
	 * weight常用来描述实时分时图左右字符串宽度
	 * 
	 * @param str
	 * @param fontSize
	 * @return
	 */
	public static int getStringWeight(String str, int fontSize) {
		paint.setTextSize(fontSize);
		// The measured width is truncated to whole pixels.
		return (int) paint.measureText(str);
	}

	/**
	 * 去掉小数点后转为long，失败返回-1
	 * 
	 * @param priceStr
	 * @return
	 */
	public static long getFloatToLong(String priceStr) {
		// Removes only the first dot, so "12.34" becomes 1234 and "-0.5" becomes -5, while "1.2.3"
		// leaves "12.3", which fails to parse. Null, empty or unparsable input gives -1, as does
		// the valid input "-1".
		if (true == CommonUtils.isNull(priceStr))
			return -1;

		long lValue = -1;
		int indexPos = priceStr.indexOf(".");
		if (indexPos != -1) {
			priceStr = priceStr.substring(0, indexPos)
					+ priceStr.substring(indexPos + 1);
		}

		try {
			lValue = Long.parseLong(priceStr);
		} catch (NumberFormatException ex) {
			return -1;
		}


		return lValue;
	}
	
	/**
	 * Input is digits laid out as yyyyMMdd with optional HHmm. Twelve or more characters give date
	 * plus time, 8 to 11 give the date only, and anything shorter gives "".
	 */
	public static String formatDate(String date) {
		if (CommonUtils.isNull(date))
			return "";

		StringBuffer value = new StringBuffer(16);
		if (date.length() >= 12) {
			// yyyy-MM-dd HH:mm格式 用'-'到分隔
			value.append(date.substring(0, 4)).append("-")
					.append(date.substring(4, 6)).append("-")
					.append(date.substring(6, 8)).append(" ")
					.append(date.substring(8, 10)).append(":")
					.append(date.substring(10, 12));
		} else if (date.length() >= 8 && date.length() < 12) {
			// yyyy-MM-dd格式 用'-'到分隔
			value.append(date.substring(0, 4)).append("-")
					.append(date.substring(4, 6)).append("-")
					.append(date.substring(6, 8));
		}
		date = value.toString().trim();
		return date;
	}

	/**
	 * For twelve or more characters, type 0 yields the date and types 1 and 2 the HH:mm time,
	 * while other types yield "". Exactly eight characters are read as MMddHHmm for types 1 to 4;
	 * every other length or type returns "".
	 */
	public static String formatDate(String date, int timeType) {
		if (CommonUtils.isNull(date))
			return "";

		StringBuffer value = new StringBuffer(16);
		if (date.length() >= 12) {
			if (timeType == 0) {
				// yyyy-MM-dd格式 用'-'到分隔
				value.append(date.substring(0, 4)).append("-")
						.append(date.substring(4, 6)).append("-")
						.append(date.substring(6, 8));
			} else if (timeType == 1) {
				value.append(date.substring(8, 10)).append(":")
						.append(date.substring(10, 12));
			} else if (timeType == 2) {
				value.append(date.substring(8, 10)).append(":")
						.append(date.substring(10, 12));
			}
		} else if (date.length() == 8) {
			// MM-dd HH:mm格式
			if (timeType == 1 || timeType == 2 || timeType == 3
					|| timeType == 4) {
				value.append(date.substring(0, 2)).append("-")
						.append(date.substring(2, 4)).append(" ")
						.append(date.substring(4, 6)).append(":")
						.append(date.substring(6, 8));
			}
		}
		date = value.toString().trim();
		return date;
	}

	/**
	 * Always two decimals with DecimalFormat's default rounding, so 1.005 style values may show
	 * either way.
	 */
	public static String formatDouble(Double d) {
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(d);
	}

	/**
	 * Missing, negative or zero ratios show "--". Text that does not parse as a float is still
	 * shown, only with any leading "+" removed.
	 */
	public static String getPeratioStr(String pe_ratio) {
		if (CommonUtils.isNull(pe_ratio)) {
			return "--";
		} else if (pe_ratio.startsWith("-")) {
			return "--";
		} else {
			float pe_ratio_Float = 0.0f;
			try {
				pe_ratio_Float = Float.parseFloat(pe_ratio);
			} catch (Exception e) {
				return utilFuncGetPriceValue(pe_ratio);
			}
			if (pe_ratio_Float == 0) {
				return "--";
			} else {
				return utilFuncGetPriceValue(pe_ratio);
			}

		}
	}
	
	/**
	 * a is a price scaled by 10^d: a=12345, d=2 gives "123.45"; a=5, d=3 gives "0.005" after
	 * left-padding. A negative d is clamped to 0 but then still goes through the decimal path, so
	 * 12345 becomes "12345.0".
	 */
	public static String utilFuncIntToPrice(long a, int d) {
		if (d == 0) {
			return Long.toString(a);
		}

		if (d < 0)
			d = 0;

		// Value
		StringBuffer int_sb = new StringBuffer();

		int fix = 1;

		for (int i = 0; i < d; i++) {
			fix *= 10;
		}

		if (a >= 0) {
			int_sb.append(a / fix).append(".");
		} else {
			// The sign is written once and the magnitude is used for both parts, so -12345 with
			// d=2 becomes "-123.45" rather than a negative fraction.
			a = -a;
			int_sb.append("-").append(a / fix).append(".");
		}

		// Decimal
		StringBuffer decimal_sb = new StringBuffer();

		fix = 1;

		for (int i = 0; i < d; i++) {
			fix *= 10;
		}

		decimal_sb.append(a % fix);

		while (decimal_sb.length() < d) {
			decimal_sb.insert(0, '0');
		}

		return int_sb.toString() + decimal_sb.toString();
	}
	
	
	/**
	 * data carries three implied decimals and is rounded to two. 12345 gives count 12, decimal
	 * 1234-1200=34, and the last digit 5 rounds it to "12.35%".
	 */
	public static String int2Percentage(long data) {
		// Value
		int valueCount = (int) (Math.abs(data) / 1000);

		int valueDecimal = (int) (Math.abs(data) / 10 - valueCount * 1000 / 10);
		// 取个位，用于四舍五入
		int valueRoundOff = (int) Math.abs(data) % 10;

		StringBuffer sbf = new StringBuffer(10);

		if (data < 0) {
			sbf.append("-");
		}

		if (valueRoundOff >= 5) {
			valueDecimal += 1;
		}

		// A rounding carry into the whole part: -9996 gives 99+1=100, so it prints "-10.00%".
		if (valueDecimal >= 100) {
			valueCount += 1;
			sbf.append(valueCount).append(".");
			sbf.append("00");
		} else {
			sbf.append(valueCount).append(".");

			if (valueDecimal < 10) {
				sbf.append('0');
			}
			sbf.append(valueDecimal);
		}

		sbf.append("%");

		return sbf.toString();
	}
	

	
	/**
	 * 成交量显示方法
	 * 
	 * @param a
	 * @return
	 */
	public static String utilFuncLongToVol(long a) {
		long intPart = 0;
		long floatPart = 0;
		char unit = ' ';
		long j = 0;
		int intYI = 100000000;
		int intWAN = 10000;

		if (a >= intYI) {
			intPart = a / intYI;
			j = a / (intYI / 1000);
			// For 123456789, intPart is 1, floatPart is (123456789/1000000)%100 = 23, and j=1234
			// ends in 4 so there is no round-up; the result is "1.23亿".
			floatPart = (a / (intWAN * 100)) % 100 + getOver(j); // 去整
			unit = '亿';
		} else if (a >= intWAN) {
			intPart = a / intWAN;
			j = a / (intWAN / 1000);
			// For 56789, intPart is 5, floatPart is 567%100 = 67, and j=5678 ends in 8, adding 1;
			// the result is "5.68万".
			floatPart = (a / 100) % 100 + getOver(j); // 去整
			unit = '万';
		} else {
			intPart = a;
			floatPart = 0;
		}
		// Rounding can reach 100: 99999 gives 99+1, which carries to "10万".
		if (floatPart >= 100) {
			intPart += 1;
			floatPart -= 100;
		}

		StringBuffer sb = new StringBuffer(32);

		sb.append(intPart);

		// Values of 100 units or more drop their decimals, so 1234567 shows "123万".
		if ((intPart < 100) && (floatPart > 0)) {
			sb.append('.').append((floatPart < 10) ? "0" : "").append(floatPart);
		}

		if (unit != ' ') {
			sb.append(unit);
		}

		return sb.toString();
	}

	/**
	 * 个位大于等于5时返回1用于进位，否则返回0
	 * */
	public static int getOver(long a) {
		int c = 0;
		// Looks at the last digit of the value truncated one place beyond the shown decimals,
		// giving a half-up rounding step.
		int q = (int) a % 10;
		if (q >= 5) {
			return 1;
		}
		return c;
	}

	/**
	 * 
	 * 根据所以情况判断实时的折中线y值的计算方法
	 * 
	 * */
	public static int getRTMidLineHieght(Paint paint) {

		int temp = 0;
		// Any band not listed, including -1 from screenType, falls to the default of a single line
		// height.
		switch (screenType()) {
		case screenH320:
			temp = getLineHeight(paint);
			break;
		case screenH400:
			temp = getLineHeight(paint) + RT_BOTTOM + 2;
			break;
		case screenH480:
			temp = getLineHeight(paint) * 2;
			break;
		case screenH800:
			temp = getLineHeight(paint) * 2;
			break;
		case screenH960:
			temp = getLineHeight(paint) * 2;
			break;
		default:
			temp = getLineHeight(paint);
			break;
		}
		return temp;
	}

	/**
	 * 
	 * 根据所以情况判断K线的折中线y值的计算方法
	 * 
	 * */
	public static int getKLMidLineHieght2(Paint paint) {
		int temp = getLineHeight(paint);
		switch (screenType()) {
		case screenH320:
			break;
		case screenH400:
			temp += 5;
			break;
		case screenH480:
			temp += 35;
			break;
		case screenH800:
			temp += 45;
			break;
		case screenH960:
			temp += 68;
			break;
		case screenH1280:
			temp += 75;
			break;
		case screenH1920:
			break;
		}
		return temp;
	}

	/**
	 * 非理想分辨率要考虑屏的分辨率，根据分辨率考虑偏移。
	 * 
	 * */

	public static int getKLMidLineHieght(Paint paint) {
		int temp = getLineHeight(paint);
		switch (screenType()) {
		case screenH320:
			break;
		case screenH400:
			temp += 5;
			break;
		case screenH480:
			temp += 10;
			break;
		case screenH800:
			temp += 12;
			break;
		case screenH960:
			temp += 19;
			break;
		case screenH1280:
			temp += 19;
			break;
		case screenH1920:
			break;
		}
		return temp;
	}

	/**
	 * 根据资源ID的到图片
	 * 
	 * 
	 * */
	public static Bitmap getBitmap(int id) {

		// Uses the application context's resources, so it works without an Activity.
		Drawable d = ResourceManagerUtils.getAppContext().getResources().getDrawable(id);
		Bitmap bmp = ImageUtil.drawable2Bitmap(d);
		return bmp;
	}

	public static Bitmap getBitmap(int id, int x, int y) {

		Drawable d = ResourceManagerUtils.getAppContext().getResources().getDrawable(id);
		Bitmap bmp = ImageUtil.drawable2Bitmap(d, x, y);

		return bmp;
	}
	public static int getInRectMidY(Rect rect, int label_hieght){
		// Returns a text baseline that places a label of the given height centred in the rect:
		// bottom 100, height 40, label 20 gives 100 - 10 = 90.
		return  rect.bottom  - (rect.height()-label_hieght)/ 2;
	}

	public static int screenType() {
		// Uses the larger of width and height, so the band does not change with orientation.
		int tmpSysHeight = Utility.systemHeight;
		int tmpSysWidth = Utility.systemWidth;
		if (tmpSysHeight < tmpSysWidth) {
			tmpSysHeight = tmpSysWidth;
		}
		// Sizes from 760 to 799 match no branch and reach the final -1.
		if (tmpSysHeight <= 380) {
			return ImageUtil.screenH320;
		} else if (tmpSysHeight > 380 && tmpSysHeight <= 460) {
			return ImageUtil.screenH400;
		} else if (tmpSysHeight > 460 && tmpSysHeight < 760) {
			return ImageUtil.screenH480;
		} else if (tmpSysHeight >= 800 && tmpSysHeight <= 900) {
			return ImageUtil.screenH800;
		} else if (tmpSysHeight > 900 && tmpSysHeight < 1280) {
			return ImageUtil.screenH960;
		} else if (tmpSysHeight >= 1280 && tmpSysHeight < 1920) {
			return ImageUtil.screenH1280;
		} else if (tmpSysHeight >= 1920) {
			return ImageUtil.screenH1920;
		} else {
			return -1;
		}

	}

	/**
	 * 将Drawable转化为Bitmap
	 * 
	 * 
	 * */
	public static Bitmap drawable2Bitmap(Drawable drawable) {
		Bitmap bitmap = null;
		// For a BitmapDrawable the drawable's own bitmap is returned, not a copy. A
		// NinePatchDrawable is rendered at its intrinsic size, and any other Drawable type gives
		// null.
		if (drawable instanceof BitmapDrawable)
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		else if (drawable instanceof NinePatchDrawable) {
			bitmap = Bitmap
					.createBitmap(
							drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight(),
							drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
									: Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			drawable.draw(canvas);
		}
		return bitmap;
	}

	/**
	 * 
	 * 将Drawable转化为Bitmap
	 * 
	 * */
	public static Bitmap drawable2Bitmap(Drawable drawable, int x, int y) {
		Bitmap bitmap = null;
		if (drawable instanceof BitmapDrawable) {
			bitmap = Bitmap
					.createBitmap(
							x,
							y,
							drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
									: Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			// A BitmapDrawable is stretched to fill the requested x by y.
			drawable.setBounds(0, 0, x, y);
			drawable.draw(canvas);

		} else if (drawable instanceof NinePatchDrawable) {
			bitmap = Bitmap
					.createBitmap(
							x,
							y,
							drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
									: Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			// The nine-patch is drawn at its intrinsic size inside an x by y bitmap, so it is not
			// stretched to fill it.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			drawable.draw(canvas);
		}
		return bitmap;
	}

	/**
	 * 将Bitmap缩放到指定宽高
	 * 
	 * */
	public static Bitmap big(Bitmap b, float x, float y) {

		int w = b.getWidth();

		int h = b.getHeight();

		// Scale factors are target over source: a 50 by 20 bitmap asked for 100 by 40 scales by 2
		// on each axis.
		float sx = (float) x / w;

		float sy = (float) y / h;

		Matrix matrix = new Matrix();

		matrix.postScale(sx, sy);


		// Passing true turns on filtering, which smooths the scaled pixels.
		Bitmap resizeBmp = Bitmap.createBitmap(b, 0, 0, w, h, matrix, true);

		return resizeBmp;
	}
}
