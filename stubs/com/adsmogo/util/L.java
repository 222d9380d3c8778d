package com.adsmogo.util;

import android.util.Log;

/**
 * Stand-in for the AdsMogo SDK's log helper L: writes to the Android log.
 */
public class L {
	private static final String TAG = "AdsMogo";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}
}
