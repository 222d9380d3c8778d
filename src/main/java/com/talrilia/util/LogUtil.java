/*
 * Writes info-level messages to the Android log under a few fixed tags, with one group of
 * overloads per tag. Number and boolean arguments are turned into text by string concatenation,
 * and every call does nothing while the shared enabled flag is false.
 */
package com.talrilia.util;

import android.util.Log;

public class LogUtil {

	/**
	 * Package-visible and not final, so other classes in this package can switch all of these logs
	 * on or off at run time; each method reads it on every call.
	 */
	static boolean enabled  = true;
	
	public static void logLike(String str){
		if(enabled){
			Log.i("like", str);
		}
	}
	public static void logLike(double str){
		if(enabled){
			Log.i("like", str+"");
		}
	}
	public static void logLike(boolean str){
		if(enabled){
			Log.i("like", str+"");
		}
	}
	public static void logAll(String str){
		if(enabled){
			Log.i("allall", str);
		}
	}
	public static void logAll(double str){
		if(enabled){
			Log.i("allall", str+"");
		}
	}
	public static void logAll(boolean str){
		if(enabled){
			Log.i("allall", str+"");
		}
	}
	public static void logNetwork(String str){
		if(enabled){
			Log.i("networknetwork", str);
		}
	}
	public static void logBbb(String str){
		if(enabled){
			Log.i("bbb", str);
		}
	}
	public static void logBbb(double str){
		if(enabled){
			Log.i("bbb", str+"");
		}
	}
}
