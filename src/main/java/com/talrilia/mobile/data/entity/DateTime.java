/*
 * Keeps only the hour and minute; getInstance is the one way to build an instance.
 */
package com.talrilia.mobile.data.entity;

/**
 * 走势图上一点的时间，由 yyyyMMddHHmmss 形式的数字串得到
 */
public class DateTime {

	private int hour;
	private int minute;

	private DateTime(int hour, int minute) {
		this.hour = hour;
		this.minute = minute;
	}

	/**
	 * @param time yyyyMMddHHmmss；没有时间的（如空串）时分为0
	 */
	public static DateTime getInstance(String time) {
		int hour = 0;
		int minute = 0;
		if (time != null && time.length() >= 12) {
			try {
				// Index 8-9 is the hour and 10-11 the minute, so the digits 0930 there give 9:30.
				// Non-digits in those places fall back to 0:0.
				hour = Integer.parseInt(time.substring(8, 10));
				minute = Integer.parseInt(time.substring(10, 12));
			} catch (NumberFormatException e) {
				hour = 0;
				minute = 0;
			}
		}
		return new DateTime(hour, minute);
	}

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}
}
