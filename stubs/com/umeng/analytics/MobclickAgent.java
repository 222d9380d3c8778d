package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng analytics SDK's MobclickAgent: no analytics service is reachable here,
 * so events and page resumes/pauses are only written to the log.
 */
public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	/**
	 * Only logged; Umeng would report it.
	 */
	public static void onEvent(Context context, String eventId, String label) {
		Log.d(TAG, "event " + eventId + ": " + label);
	}

	public static void onResume(Context context) {
		Log.d(TAG, "resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "pause " + context.getClass().getSimpleName());
	}
}
