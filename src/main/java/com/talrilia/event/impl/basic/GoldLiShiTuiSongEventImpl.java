/*
 * Passes the history push reply to GoldLiShiTuiSongActivity. The dialog is closed first for any
 * reply. For COMMAND_LISHI_TUISONG, the list is parsed into news items and set on the activity.
 */
package com.talrilia.event.impl.basic;

import android.app.Activity;

import com.talrilia.activity.GoldLiShiTuiSongActivity;
import com.talrilia.metal.R;
import com.talrilia.mobile.data.entity.NewsContentDataContext;
import com.talrilia.util.NewsContentDataContextParseUtil;

import java.util.ArrayList;

public class GoldLiShiTuiSongEventImpl {

	private GoldLiShiTuiSongActivity fundLiShiTuiSongActivity;
	
	public void onDataRefeshHandle(Activity activity, final int requestID, final int state, final ArrayList<?> dataList, final boolean argumentReset) {
		
		fundLiShiTuiSongActivity = (GoldLiShiTuiSongActivity) activity;
		fundLiShiTuiSongActivity.closeDialog(0);
		
		if (requestID == R.string.COMMAND_LISHI_TUISONG) {
			// A null or empty list still calls setData with null, so the activity receives null
			// rather than an empty list.
			ArrayList<NewsContentDataContext> keyLb = null;
			if (null != dataList && dataList.size() > 0) {
				keyLb = NewsContentDataContextParseUtil.getNewsContentList(dataList);
			}
			fundLiShiTuiSongActivity.setData(keyLb);
		}
	}
	

}
