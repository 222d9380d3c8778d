/*
 * Reacts to the two buttons of a prompt dialog, taking the activity from the map's "activity"
 * entry.
 */
package com.talrilia.event.impl.basic;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.talrilia.activity.Splash;
import com.talrilia.activity.basic.SystemBasicActivity;

import java.util.HashMap;

/**
 * 提示Dialog接口
 *
 *
 */
public class DialogEventImpl {

	/**
	 * 点击确定处理方法
	 *
	 */
	public void onClickOK(DialogInterface dialog,
			HashMap<String, Object> viewHashMap) {

		SystemBasicActivity activity = (SystemBasicActivity) viewHashMap.get("activity");

		if (activity instanceof Splash) {
			// On a Splash screen, OK closes it and opens wireless settings when
			// Splash.isCheckNetwork is false; other activities stay open.
			activity.finish();
			if (!Splash.isCheckNetwork)
				activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		}
	}

	/**
	 * 点击取消处理方法
	 *
	 */
	public void onClickNO(DialogInterface dialog,
			HashMap<String, Object> viewHashMap) {
		SystemBasicActivity activity = (SystemBasicActivity) viewHashMap.get("activity");
		// Cancel sends a Splash screen on to the grid and finishes any other activity.
		if (activity instanceof Splash) {
			Splash sActivity = (Splash) activity;
			sActivity.moveToGrid();

		} else {
			activity.finish();
		}
	}
}
