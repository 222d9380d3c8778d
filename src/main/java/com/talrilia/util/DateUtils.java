/*
 * Provides date helpers for formatting and parsing with a caller-supplied pattern, turning a
 * Calendar weekday into a short label, and finding the Monday or Sunday of this, last or next week
 * when weeks run Monday to Sunday. Each week-boundary method starts from Calendar.getInstance(),
 * so its result keeps the current time of day and uses the default time zone and locale. The
 * methods share no state, and they can be called in any order.
 */
package com.talrilia.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils
{
    /**
     * Builds a new SimpleDateFormat from expr on each call and formats the calendar's instant with
     * it. An invalid pattern throws IllegalArgumentException.
     */
    public static String formatDateStr(Calendar calSelected,String expr)
    {
        Date d = calSelected.getTime();
        DateFormat dft = new SimpleDateFormat(expr);
        return dft.format(d);
    }

    public static String getWeekOfDate(Calendar calSelected)
    {
        // Passes Calendar's Sunday-first number (1 to 7) straight to getWeek.
        return getWeek(calSelected.get(Calendar.DAY_OF_WEEK));
    }

    public static Calendar getCalendar(String dateStr,String expr)
    {
        // Parsing uses the default time zone. On a ParseException the trace is printed and null is
        // returned, so callers must check for null.
        DateFormat dft = new SimpleDateFormat(expr);
        Date d;
        try
        {
            d = dft.parse(dateStr);
            Calendar instance = Calendar.getInstance();
            instance.setTime(d);
            return instance;
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            return null;
        }

    }

    private static String getWeek(int dayOfWeek)
    {
        // Calendar.SUNDAY is 1 and SATURDAY is 7. Any value outside 1 to 7 falls to default and
        // returns null.
        switch (dayOfWeek)
        {
            case 1:
                return "周日";
            case 2:
                return "周一";
            case 3:
                return "周二";
            case 4:
                return "周三";
            case 5:
                return "周四";
            case 6:
                return "周五";
            case 7:
                return "周六";
            default:
                return null;
        }
    }
    
	/**
	 * 将当前时间的毫秒数转换为HH:mm格式的时间串
	 */
	public static String formatMiliLongToStringDate(){
		String str="";
		Long memoryInterval = System.currentTimeMillis();
		if(0 != memoryInterval){
			if(null!=memoryInterval){
				// The current time is formatted as a 24-hour HH:mm string, for example 14:05.
				Date date = new Date(memoryInterval);
				SimpleDateFormat format = new SimpleDateFormat(
				        		"HH:mm"); 
				str = format.format(date);
			}
		}
		return str;
	}
	
	 /**
     * 本周的第一天，中国一周的开始是周一
     */
    public static Calendar getThisWeekFirstDay() {
    	Calendar cal = Calendar.getInstance();
        // DAY_OF_WEEK中1代表周日，2代表周一以此类推
        // 实际中国周一是开始，周日是结束日
        // 获取到对应的周的周一，注意加入 - 号
        cal.add(Calendar.DATE, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        return cal;
    }
    
    
    
    /**
     * 本周的最后一天，中国一周的开始是周一，结束为周日
     */
    public static Calendar getThisWeekLastDay() {
    	Calendar cal = Calendar.getInstance();
        // DAY_OF_WEEK中1代表周日，2代表周一以此类推
        // 实际中国周一是开始，周日是结束日
        // 获取到对应的周的周一，注意加入 - 号
        int day_of_week = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        cal.add(Calendar.DATE, -day_of_week);
        // 再往前加6天，为周内的周日
        cal.add(Calendar.DATE, 6);
        return cal;
    }
    
    /**
     * 本周的第一天，中国一周的开始是周一
     * 在周日时获取上周的周一，在其他时间段正常处理
     */
    public static Calendar getThisWeekFirstDayTemp() {
    	//在周日时需要减1周
    	Calendar cal = Calendar.getInstance();
    	// On a Sunday the calendar first steps back one week. set(DAY_OF_WEEK, MONDAY) then moves
    	// to Monday within the calendar's week.
    	if(cal.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY){
    		cal.add(Calendar.WEEK_OF_YEAR, -1);
    	}
    	cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
    	return cal;
    }
    
    /**
     * 本周的最后一天，中国一周的开始是周一，结束为周日
     * 在周日时取当前周，其他日增加一周
     */
    public static Calendar getThisWeekLastDayTemp() {
    	//周日时取当前周，其他日增加一周
    	Calendar cal = Calendar.getInstance();
    	int day = cal.get(Calendar.DAY_OF_WEEK);
    	// On a Sunday the calendar keeps the current week. On any other day it moves one week
    	// forward before setting the day to Sunday.
    	if(day!=Calendar.SUNDAY){
    		cal.add(Calendar.WEEK_OF_YEAR, 1);
    	}
    	cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        return cal;
    }
    
    /**
   * 上周的第一天，中国一周的开始是周一
   * 在周日时获取前2周的周一
   */
  public static Calendar getLastWeekFirstDayTemp() {
	  	Calendar cal = Calendar.getInstance();
  	// Going back two weeks on a Sunday and one week otherwise matches the shift used in
  	// getThisWeekFirstDayTemp.
  	if(cal.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY){
  		cal.add(Calendar.WEEK_OF_YEAR, -2);
  	}else{
  		cal.add(Calendar.WEEK_OF_YEAR, -1);
  	}
  	cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
  	return cal;
  }

  /**
   * 上周的最后一天，中国一周的开始是周一，结束为周日
   * 在周日时获取上周日
   */
  public static Calendar getLastWeekLastDayTemp() {
	  Calendar cal = Calendar.getInstance();
	int day = cal.get(Calendar.DAY_OF_WEEK);
	// On a Sunday the result is the Sunday seven days earlier. On other days only the weekday
	// field changes.
	if(day==Calendar.SUNDAY){
		cal.add(Calendar.WEEK_OF_YEAR, -1);
	}else{
		cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
	}
      return cal;
  }
  
  
  /**
   * 下周的第一天，中国一周的开始是周一
   */
  public static Calendar getNextWeekFirstDay() {
	  Calendar cal = Calendar.getInstance();
	//周日时取下周，否则取下周的周一
	  int day = cal.get(Calendar.DAY_OF_WEEK);
	  // On a Sunday no week is added before the day is set to Monday. On other days one week is
	  // added first.
	  if(day!=Calendar.SUNDAY){
		  cal.add(Calendar.WEEK_OF_YEAR, 1);
	  }
	  cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
	  return cal;
  }

  /**
   * 下周的最后一天，中国一周的开始是周一，结束为周日
   */
  public static Calendar getNextWeekLastDay() {
	  Calendar cal = Calendar.getInstance();
	//当做周日时，取再下周的周日；否则取下周的周日
	  int day = cal.get(Calendar.DAY_OF_WEEK);
	  // Two weeks are added on weekdays and one on a Sunday before the day is set to Sunday.
	  if(day!=Calendar.SUNDAY){
		  cal.add(Calendar.WEEK_OF_YEAR, 2);
	  }else{
		  cal.add(Calendar.WEEK_OF_YEAR, 1);
	  }
	  cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
	  return cal;
  }
  
  /**
   * 计算两个时间相差的天数
   * @param d1 start
   * @param d2 end
   */
  public static int countDays(Calendar d1,Calendar d2){
		// Counts whole-day steps and advances d1 in place, so the caller's d1 is changed. For
		// example, Monday 10:00 to Wednesday 09:00 counts Tuesday 10:00 (1) and Wednesday 10:00
		// (2), then stops and returns 2. If d1 is not before d2, the result is 0.
		int days =0;
		while(d1.before(d2)){
			days++;
			d1.add(Calendar.DAY_OF_YEAR, 1);
		}
		return days;
  }
}
