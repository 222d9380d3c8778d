/*
 * Accepts the forex search screen's data reply and takes no action on it.
 */
package com.talrilia.event.impl.basic;

import android.app.Activity;

import java.util.ArrayList;

public class ForexSearchEventImpl {

	public void onDataRefeshHandle(Activity mactivity, int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		
	}

}
