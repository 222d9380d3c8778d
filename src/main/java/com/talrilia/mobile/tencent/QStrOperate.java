/*
 * Stateless helper; a null or non-numeric input gives an empty string.
 */
package com.talrilia.mobile.tencent;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间状态文字，用于“上次更新时间”
 */
public class QStrOperate {

	/**
	 * @param millis 毫秒时间，字符串形式
	 * @return 刚刚、N分钟前、N小时前，更早的显示月日时分
	 */
	public static String getTimeState(String millis) {
		long time;
		try {
			time = Long.parseLong(millis.trim());
		} catch (Exception e) {
			return "";
		}
		// diff is in whole seconds: 59 gives 刚刚, 150 gives 2分钟前, 7300 gives 2小时前, and 86400 or
		// more shows the date. A future time gives a negative diff, which also shows 刚刚.
		long diff = (System.currentTimeMillis() - time) / 1000;
		if (diff < 60) {
			return "刚刚";
		} else if (diff < 3600) {
			return diff / 60 + "分钟前";
		} else if (diff < 24 * 3600) {
			return diff / 3600 + "小时前";
		}
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
	}
}
