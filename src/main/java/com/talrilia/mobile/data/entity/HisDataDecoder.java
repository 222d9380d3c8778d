/*
 * Maps quote field names to column indexes, and finds where a minute falls in a trading day's
 * array. The static maps tie minute-chart keys, K-line keys and chart layout request ids to the
 * TIMESTAMP to TOTALTURNOVER constants. findIndex turns a time into an HHMM value, walks the
 * trading spans in order, and adds each skipped span's length until a span contains that time.
 */
package com.talrilia.mobile.data.entity;

import com.talrilia.metal.R;
import com.talrilia.util.DateUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class HisDataDecoder {
	
	//K线数据常量
	public static final Integer TIMESTAMP = new Integer(0);//0
	public static final Integer OPEN = new Integer(1);//1
	public static final Integer HIGH = new Integer(2);
	public static final Integer LOW = new Integer(3);
	public static final Integer CLOSE = new Integer(4);
	public static final Integer PRECLOSE = new Integer(5);//5
	public static final Integer VOL = new Integer(6);
	public static final Integer AVERAGE = new Integer(7);//7
	public static final Integer TURNOVER = new Integer(8);//8
	public static final Integer TOTALVOL = new Integer(9);
	public static final Integer TOTALTURNOVER = new Integer(10);//10
	
	public static final String[] MINUTE_IMAGE = new String[]{//分时数据xml键值
         "DateTime",//0                       
         "Price",//1  
         "Amount",//2    
         "Volume",//3   
         "AvePrice"//4
 }; 
	
	public static final String[] KLINE_IMAGE = new String[]{//K线数据xml键值
        "Time",//0                        
        "LastClose",//5  
        "Open",//1    
        "Close",//4                        
        "High",//2   
        "Low",//3
        "Volume",//6
        "Amount"//8
};
	
	public static final Map<String, Integer> RETURN_MINUTE_IMAGE_VALUE_MAP = new HashMap<String, Integer>();
	public static final Map<String, Integer> RETURN_KLINE_IMAGE_VALUE_MAP = new HashMap<String, Integer>();
	/**
	 * For each chart request id, the index constants of that layout; both minute layouts share the
	 * same list.
	 */
	public static final HashMap<Integer, int[]> RETURN_IMAGE_DATA = new HashMap<Integer, int[]>();//返回的数据参考
	
    static{
    	//分时
        RETURN_MINUTE_IMAGE_VALUE_MAP.put(MINUTE_IMAGE[0], TIMESTAMP);
        RETURN_MINUTE_IMAGE_VALUE_MAP.put(MINUTE_IMAGE[1], CLOSE);
        RETURN_MINUTE_IMAGE_VALUE_MAP.put(MINUTE_IMAGE[2], TURNOVER);
        RETURN_MINUTE_IMAGE_VALUE_MAP.put(MINUTE_IMAGE[3], VOL);
        RETURN_MINUTE_IMAGE_VALUE_MAP.put(MINUTE_IMAGE[4], AVERAGE);
      //K线
        RETURN_KLINE_IMAGE_VALUE_MAP.put(KLINE_IMAGE[0], TIMESTAMP);
        RETURN_KLINE_IMAGE_VALUE_MAP.put(KLINE_IMAGE[1], PRECLOSE);
        RETURN_KLINE_IMAGE_VALUE_MAP.put(KLINE_IMAGE[2], OPEN);
        RETURN_KLINE_IMAGE_VALUE_MAP.put(KLINE_IMAGE[3], CLOSE);
        RETURN_KLINE_IMAGE_VALUE_MAP.put(KLINE_IMAGE[4], HIGH);
        RETURN_KLINE_IMAGE_VALUE_MAP.put(KLINE_IMAGE[5], LOW);
        RETURN_KLINE_IMAGE_VALUE_MAP.put(KLINE_IMAGE[6], VOL);
        RETURN_KLINE_IMAGE_VALUE_MAP.put(KLINE_IMAGE[7], TURNOVER);
    /**-----------对应请求处理返回的数据XML--------------**/     
        //分时页（竖）返回的数据
        RETURN_IMAGE_DATA.put(R.string.COMMAND_LAYOUT_RT
                ,new int[]{TIMESTAMP, CLOSE, TURNOVER, VOL, AVERAGE});
        //分时页（横）
        RETURN_IMAGE_DATA.put(R.string.COMMAND_LAYOUT_RT_FIRST
                ,new int[]{TIMESTAMP, CLOSE, TURNOVER, VOL, AVERAGE});
        //K线返回的数据
        RETURN_IMAGE_DATA.put(R.string.COMMAND_LAYOUT_KLINE
                ,new int[]{TIMESTAMP,PRECLOSE, OPEN, CLOSE,  HIGH, LOW, VOL, TURNOVER});
    }
    
	/**
	 * 读取数据时，判断新添的数据是在数组里的索引位
	 */
	public static int findIndex(int[][] tradeTimes, DateTime curr) {
		int i = 0;
		int hour = curr.getHour();
		// Hours 0-7 become 24-31, so 01:30 reads as 2530 and sorts after a 2100 start.
		if (hour < 8) 
			hour += 24;
		int min = curr.getMinute(); 
		int currTime = hour * 100 + min;
		int lastSpanTime = 0;
		for (int index = 0; index < tradeTimes.length; index++) {
			int[] timespan = tradeTimes[index];
			if (inTimeSpan(currTime,timespan)) {
				int minNum = getMinNum(curr);
				
				// Example: span {900, 1130} at 10:15 gives minNum 615 and a start of 540, so i =
				// 75 plus the earlier spans' lengths. A time in no span returns 0.
				int startMinutes = (timespan[0] / 100) * 60;
				int startOffset = timespan[0] % 100;
				i = (minNum - (startMinutes + startOffset)) + lastSpanTime;
				break;
			} else {
				lastSpanTime += getTimeSpanLenght(timespan);
			}
			
		}
		return i;
	}
	
	/**
	 * 根据分钟数获取时间串
	 */
	public static String addTimeByMin(String timeStr, int index) {
		// Parses and formats with the same pattern; a negative index moves back, and Calendar
		// carries across hours and days.
		Calendar cal = DateUtils.getCalendar(timeStr, "yyyyMMddHHmmss");
		cal.add(Calendar.MINUTE, index);
		return DateUtils.formatDateStr(cal, "yyyyMMddHHmmss");
	}
	
	private static boolean inTimeSpan(int time, int[] timespan) {
		boolean result = false;
		// A span matches when start <= time < end, so 1130 lies outside {900, 1130}.
		if (timespan[1] > timespan[0]) {
			result = time >= timespan[0]
					&& time < timespan[1];
		} else {
			result = time >= timespan[0]
					&& time < timespan[1];
		}
			return result;
	}
	
	private static int getMinNum(DateTime currTime) {
		// Same before-8 shift as findIndex, so minute counts line up with spans given past 2400.
		int hour = currTime.getHour();
		if (hour < 8) {
			hour += 24;
		}
		int min = currTime.getMinute();
		return (hour* 60) + min;
	}
	
	private static int getTimeSpanLenght(int[] timespan) {
		int rtnValue = 0;
		// Span length in minutes: {900, 1130} gives 30 + 60*2 = 150. An end below the start adds
		// 1440, so {2100, 230} gives 30 - 1140 + 1440 = 330.
		rtnValue += ((timespan[1] % 100) - (timespan[0] % 100) + 60 * ((timespan[1]/100) - (timespan[0]/100)));
		if (timespan[1] < timespan[0]) {
			rtnValue += 24 * 60;
		}
		return rtnValue;
	}
	
	


}
