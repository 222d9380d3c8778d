package cn.jpush.android.api;

import java.util.UUID;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Stand-in for the JPush SDK's JPushInterface: no push service is reachable here. The
 * registration id is made once from a random UUID and kept in SharedPreferences; resumePush and
 * stopPush store the on/off state there. sendCustomMessage hands a custom message to the app the
 * way the push service does: a broadcast with the JPush custom-message action, category = the app
 * package, and the message and its extras (a JSON string) as extras.
 */
public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static final String PREFS = "jpush_standin";
	private static final String KEY_ID = "registration_id";
	private static final String KEY_STOPPED = "push_stopped";

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void init(Context context) {
		getRegistrationID(context);
	}

	/** The id of this install, made on the first call and kept afterwards. */
	public static synchronized String getRegistrationID(Context context) {
		SharedPreferences sp = prefs(context);
		String id = sp.getString(KEY_ID, null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString(KEY_ID, id).commit();
		}
		return id;
	}

	public static void resumePush(Context context) {
		prefs(context).edit().putBoolean(KEY_STOPPED, false).commit();
	}

	public static void stopPush(Context context) {
		prefs(context).edit().putBoolean(KEY_STOPPED, true).commit();
	}

	/**
	 * Empty in this stub; in the JPush SDK, onResume and onPause report the page's use for
	 * statistics.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/**
	 * Delivers a custom message to the app's receiver, as the push service would. Nothing is sent
	 * while push is stopped; returns whether the message was sent.
	 */
	public static boolean sendCustomMessage(Context context, String message, String extras) {
		if (prefs(context).getBoolean(KEY_STOPPED, false)) {
			return false;
		}
		String pkg = context.getPackageName();
		Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
		intent.addCategory(pkg);
		intent.setPackage(pkg);
		intent.putExtra(EXTRA_MESSAGE, message);
		intent.putExtra(EXTRA_EXTRA, extras);
		context.sendBroadcast(intent);
		return true;
	}
}
