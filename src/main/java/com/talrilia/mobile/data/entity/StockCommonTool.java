/*
 * Formats scaled integer quote strings for display and derives their up or down direction against
 * a previous close. The getValue overloads divide the value by a price weight and pad the decimals
 * to match the weight. The five-argument form puts the sign from getSignStr in front; that sign
 * comes from the same getColorValue difference that getColor passes to ImageUtil. No state is
 * kept, and parse failures fall back to the input or to a neutral zero.
 */
package com.talrilia.mobile.data.entity;

import com.talrilia.mobile.image.basic.ImageUtil;

public class StockCommonTool {
	/**
	 * @param value 该股票的value的
	 * @param priceweight  权重
	 * @return
	 */
	public static String getValue(String value, String priceweight) {
		// The value is divided by the weight, then zeros are added until there is one fewer
		// decimal than the weight has digits; e.g. "1200" with "100" gives 12.0, then "12.00", and
		// "150%" gives "1.50%".
		String result = "";
		if(priceweight == null || "".equals(priceweight)) return value;
		boolean boo = false;
		try {
			if(value.indexOf("%") != -1) {
				value = value.substring(0, value.length() - 1);
				boo = true;
			}
			// Integer.valueOf rejects decimal strings, so "12.5" lands in the catch and comes back
			// unchanged, with any stripped percent sign restored below.
			float tempValue = Integer.valueOf(value);
			float width = Integer.valueOf(priceweight);
			float tempResult = tempValue / width;
			result = String.valueOf(tempResult);
			int weightLength = priceweight.length()-1;
			int index=result.indexOf(".");
			if(index>0){
				int pLength=result.length()-index-1;
				int length=weightLength - pLength;
				if(length>0){
					StringBuffer sb = new StringBuffer(); 
					sb.append(result);
					for(int ii = 0; ii<length;ii++){
						sb.append(0);
					}
					result=sb.toString();
				}
			}
		} catch (Exception e) {
			result = value;
		}
		if(boo && result.indexOf("%") == -1) {
			result += "%";
		}
		return result;
	}
	
	/**
	 * @param value 该股票的value的
	 * @param priceweight  权重
	 * @param stockCode  股票代码 
	 * @param isLinkage 为0时，空值、零或非正数值显示为--
	 * @return
	 */
	public static String getValue(String value, String priceweight, String stockCode, int isLinkage) {
		// With isLinkage 0, a null, empty, unparseable, zero or negative value becomes "--"; a
		// null value throws here and is caught.
		if(isLinkage == 0) {
			try {
				float fvalue = Float.parseFloat(value.endsWith("%") ? value.substring(0, value.length() - 1) : value);
				if(value == null || "".equals(value) || fvalue<=0){
					value = "--";
				}
			} catch (Exception e) {
				value = "--";
			}
		}
		String result = "";
		if(priceweight == null || "".equals(priceweight) || "1".equals(priceweight)) {
			if (isLinkage == 0 && (value == null || "".equals(value) || "0".equals(value))) {
				result = "--";
			} else {
				result = value;
			}
			return result;
		}
		boolean boo = false;
		try {
			if(value.indexOf("%") != -1) {
				value = value.substring(0, value.length() - 1);
				boo = true;
			}
			// A "--" set above fails this parse, so the catch returns it unchanged.
			float tempValue = Integer.valueOf(value);
			// For codes starting with IF, the value is divided by 100 and the weight forced to
			// "10", so "345600" becomes "345.6" whatever weight was passed.
			if(stockCode.startsWith("IF") || stockCode.startsWith("if")) {
				tempValue = tempValue / 100;
				priceweight = "10";
			}
			float width = Integer.valueOf(priceweight);
			float tempResult = tempValue / width;
			result = String.valueOf(tempResult);
			int weightLength = priceweight.length()-1;
			int index=result.indexOf(".");
			if(index>0){
				int pLength=result.length()-index-1;
				int length=weightLength - pLength;
				if(length>0){
					StringBuffer sb = new StringBuffer(); 
					sb.append(result);
					for(int ii = 0; ii<length;ii++){
						sb.append(0);
					}
					result=sb.toString();
				}
			}
		} catch (Exception e) {
			result = value;
		}
		if(boo && result.indexOf("%") == -1) {
			result += "%";
		} else {
			if (isLinkage == 0 && (result == null || "".equals(result) || "0".equals(result))) {
				result = "--";
			}
		}
		return result;
	}

	/**
	 * 
	 * @param price 该股票的value的值
	 * @param closePrice 该股票的close
	 * @return
	 */
	public static long getColorValue(String price, String closePrice) {
		// Any null, empty or non-integer input gives 0, which reads as unchanged.
		long colorValue = 0;
		if(price == null || "".equals(price) || closePrice == null || "".equals(closePrice)) return colorValue;
		try {
			long tempPrice = Long.valueOf(price);
			long tempClosePrice = Long.valueOf(closePrice);
			colorValue = tempPrice - tempClosePrice;
		} catch (Exception e) {
			colorValue = 0;
		}

		return colorValue;
	}

	/**
	 * 
	 * @param price 该股票的value的值
	 * @param closePrice 该股票的close
	 * @return
	 */
	public static int getColor(String price, String closePrice) {
		int colorValue = (int)getColorValue(price, closePrice);
		return  ImageUtil.utilFuncGetPriceColor(colorValue);
	}
	
	/**
	 * 
	 * @param value 该股票的value的值
	 * @return
	 */
	public static int getColor(String value) {
		// The parsed value is collapsed to 1, -1 or 0 (0 also when unparseable); getImage does the
		// same for ImageUtil.utilFuncGetImage.
		int colorValue =0;

		try {
			double tempValue = Double.parseDouble(value);
			if(tempValue>0){
				colorValue = 1;
			}
			else if(tempValue<0){
				colorValue = -1;
			}else{
				colorValue = 0;
			}
		} catch (Exception e) {
			colorValue = 0;
		}
		return  ImageUtil.utilFuncGetPriceColor(colorValue);
	}
	
	/**
	 * 
	 * @param value 该股票的value的值
	 * @return
	 */
	public static int getImage(String value) {
		int colorValue =0;

		try {
			double tempValue = Double.parseDouble(value);
			if(tempValue>0){
				colorValue = 1;
			}
			else if(tempValue<0){
				colorValue = -1;
			}else{
				colorValue = 0;
			}
		} catch (Exception e) {
			colorValue = 0;
		}
		return  ImageUtil.utilFuncGetImage(colorValue);
	}

	/**
	 * 
	 * @param price 该股票的value的
	 * @param closePrice 该股票的close
	 * @return
	 */
	private static String getSignStr(String price, String closePrice) {
		String tempSign = "";
		long value = getColorValue(price, closePrice);
		if (value > 0) {
			tempSign = "+";
		} else if (value < 0) {
			tempSign = "-";
		}
		return tempSign;
	}

	/**
	 * 
	 * @param price 该股票的value的
	 * @return
	 */
	public static String getSignStr(String price) {
		// Only positive values get "+"; a negative string already carries its minus.
		String tempSign = "";
		try {
			double value = Double.parseDouble(price);
			if (value > 0) {
				tempSign = "+";
			} 
		} catch (Exception e) {
			tempSign = "";
		}

		return tempSign;
	}
	
	/**
	 * 
	 * @param price 该股票的value的
	 * @param closePrice 该股票的close
	 * @param priceweight  权重
	 * @param stockCode  股票代码 
	 * @param isLinkage 为0时，空值、零或非正数值显示为--
	 * @return
	 */
	public static String getValue(String price, String closePrice, String priceweight, String stockCode, int isLinkage) {
		// The sign compares price with closePrice, but the digits are price itself, so price
		// "1200", close "1300" and weight "100" give "-12.00".
		StringBuffer sb = new StringBuffer();
		sb.append(getSignStr(price, closePrice));
		sb.append(getValue(price, priceweight, stockCode, isLinkage));
		return sb.toString();

	}
}
