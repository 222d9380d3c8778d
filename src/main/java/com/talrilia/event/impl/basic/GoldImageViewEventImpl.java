/*
 * Passes chart data for the gold image screen to GoldImageViewActivity. For each of the listed
 * real-time or K-line commands, the first element of a non-empty list goes to the activity's
 * handler as message what 0. The dialog is closed after each reply that raises no exception,
 * whatever its request ID.
 */
package com.talrilia.event.impl.basic;

import android.app.Activity;
import android.os.Message;

import com.talrilia.activity.GoldImageViewActivity;
import com.talrilia.metal.R;
import com.talrilia.mobile.data.entity.ImageEntity;

import java.util.ArrayList;

public class GoldImageViewEventImpl {
	
	private GoldImageViewActivity mActivity;
	
	public void onDataRefeshHandle(Activity activity, final int requestID,final int state, final ArrayList<?> dataList, final boolean argumentReset ) {
		try {
			mActivity = (GoldImageViewActivity)activity;
			if (requestID == R.string.COMMAND_FOREX_RT
					|| requestID == R.string.COMMAND_FOREX_RT2
					|| requestID == R.string.COMMAND_FUTURES_RT
					|| requestID == R.string.COMMAND_GOLD_RT
					|| requestID == R.string.COMMAND_GOLD_RT_TJ
					|| requestID == R.string.COMMAND_FOREX_KL
					|| requestID == R.string.COMMAND_FOREX_KL2
					|| requestID == R.string.COMMAND_GOLD_KL
					|| requestID == R.string.COMMAND_GOLD_KL_TJ
					|| requestID == R.string.COMMAND_FUTURES_KL) {
				// The cast is unchecked. An element of another type throws when it is read into
				// imageEntity, and the catch below then skips closeDialog.
				ArrayList<ImageEntity> list = (ArrayList<ImageEntity>)dataList;
				if (list != null && list.size() > 0) {
					ImageEntity imageEntity = list.get(0);

					Message msg = Message.obtain();
					msg.what = 0;
					msg.obj = imageEntity;
					mActivity.mHandler.sendMessage(msg);
				}
			}

			mActivity.closeDialog(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
