/*
 * Writes info-level logs under four fixed tags, only while enabled, which starts as the debug
 * build flag and can be changed from this package.
 */
package com.talrilia.util;

import android.util.Log;

/**
 * 调试日志：网络请求地址与画图的中间值。
 */
public class DebugLog {

	static boolean enabled = com.talrilia.metal.BuildConfig.DEBUG;

	public static void i(String str) {
		if (enabled) {
			Log.i("zz_i", str);
		}
	}

	public static void a(String str) {
		if (enabled) {
			Log.i("zz_a", str);
		}
	}

	public static void b(int num) {
		if (enabled) {
			Log.i("zz_b", String.valueOf(num));
		}
	}

	public static void n(String url) {
		if (enabled) {
			Log.i("zz_n", url);
		}
	}
}
