/*
 * Sends tagged debug, error and info logs to the Android log only while enabled, which starts as
 * the debug build flag.
 */
package com.talrilia.util;

import android.util.Log;

/**
 * 带标签的日志，只在调试版本输出。
 */
public class LogUtils {

	static boolean enabled = com.talrilia.metal.BuildConfig.DEBUG;

	public static void d(String tag, String msg) {
		if (enabled) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (enabled) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (enabled) {
			Log.i(tag, String.valueOf(msg));
		}
	}
}
