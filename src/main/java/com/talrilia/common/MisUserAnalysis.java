/*
 * Counts how often each activity is resumed and adds up its time on screen in a private
 * SharedPreferences file, keyed by the activity's simple class name plus _count or _time; only the
 * latest netType is kept. onResume stamps one static start time shared by all activities, and
 * onPause reads and resets it, so the two calls must pair up in order.
 */
package com.talrilia.common;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 * 用户使用统计：记录每个页面的打开次数和停留时长，保存在本地
 */
public class MisUserAnalysis {

	private static final String FILE_NAME = "mis_user_analysis";

	private static long resumeTime;

	/**
	 * @param netType 当前网络类型
	 */
	public static void onResume(Activity activity, int netType, boolean isFirst) {
		resumeTime = System.currentTimeMillis();
		String page = activity.getClass().getSimpleName();
		SharedPreferences sp = activity.getSharedPreferences(FILE_NAME, Activity.MODE_PRIVATE);
		sp.edit().putInt(page + "_count", sp.getInt(page + "_count", 0) + 1)
				.putInt("netType", netType).commit();
	}

	public static void onPause(Activity activity, int netType, boolean isFirst) {
		// A pause with no stamped start adds nothing.
		if (resumeTime == 0) {
			return;
		}
		String page = activity.getClass().getSimpleName();
		SharedPreferences sp = activity.getSharedPreferences(FILE_NAME, Activity.MODE_PRIVATE);
		long duration = System.currentTimeMillis() - resumeTime;
		sp.edit().putLong(page + "_time", sp.getLong(page + "_time", 0) + duration).commit();
		resumeTime = 0;
	}
}
