/*
 * Passes data replies and tab clicks for the exchange-rate list screen to ExchangeRateActivity.
 * Each handler stores the activity it receives in mActivity. The tab buttons call
 * changeTagToRequestData with a tab constant. onDataRefeshHandle reports the network state on
 * every reply and fills the gold list when gold data arrives.
 */
package com.talrilia.event.impl.basic;

import android.app.Activity;
import android.view.View;

import com.talrilia.activity.ExchangeRateActivity;
import com.talrilia.metal.R;
import com.talrilia.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class ExchangeRateEventImpl {
	private ExchangeRateActivity mActivity;
	/**
	 * Static, so every instance shares one value. It is passed to networkError on each reply and
	 * is not changed here.
	 */
	public static boolean isFirstNetError = true;

	public void onDataRefeshHandle(Activity activity, final int requestID,final int state, final ArrayList<?> list, final boolean argumentReset ){
		try {
			mActivity = (ExchangeRateActivity)activity;
			// Runs before the list checks, so networkError sees every reply, including null and
			// empty ones.
			mActivity.networkError(requestID, state, isFirstNetError);
			// Only a null or empty list closes the dialog here. A non-empty reply leaves dialog 0
			// for other code to close.
			if(list == null || list.size() == 0){
					mActivity.closeDialog(0);
			}else{
				// Gold data is applied only while the network is up, the gold tab is current and
				// curr_gold_tab is not 0. Any other non-empty reply is ignored.
				if(Utility.CheckNetwork(mActivity)){
					// tab 3 is the gold tab
					if((requestID == R.string.COMMAND_GOLD_DATA || requestID == R.string.COMMAND_GOLD_DATA2) &&
							ExchangeRateActivity.CurrTab == ExchangeRateActivity.GOLD_TAB && mActivity.curr_gold_tab !=0)
						mActivity.setGoldAdapter(list);
				}
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void clickTipBtn(View v,HashMap<String, Object> items){
		// A missing "activity" entry leaves mActivity as it was instead of clearing it.
		Object activity = items.get("activity");
		if(activity != null)
			mActivity = (ExchangeRateActivity)activity;
	}
	
	/**
	 * @Desctiption 行情搜索按钮
	 * @param v
	 * @param items
	 */
	public void clickSearchBtn(View v, HashMap<String, Object> items) {
		mActivity = (ExchangeRateActivity)items.get("activity");
	}
	
	/**
	 * @Desctiption 基本行情按钮
	 * @param v
	 * @param items
	 */
	public void clickBasicBtn(View v, HashMap<String, Object> items){
		mActivity = (ExchangeRateActivity)items.get("activity");
		mActivity.changeTagToRequestData(ExchangeRateActivity.BASE_TAB);
	}
	
	/**
	 * @Desctiption 交叉行情按钮
	 * @param v
	 * @param items
	 */
	public void clickCrossBtn(View v, HashMap<String, Object> items){
		mActivity = (ExchangeRateActivity)items.get("activity");
		mActivity.changeTagToRequestData(ExchangeRateActivity.CROSS_TAB);
	}
	
	/**
	 * @Desctiption 全部行情按钮
	 * @param v
	 * @param items
	 */
	public void clickAllBtn(View v, HashMap<String, Object> items){
		mActivity = (ExchangeRateActivity)items.get("activity");
		mActivity.changeTagToRequestData(ExchangeRateActivity.ALL_TAB);
	}
	
	/**
	 * @Desctiption 黄金行情按钮
	 * @param v
	 * @param items
	 */
	public void clickGoldBtn(View v, HashMap<String, Object> items){
		mActivity = (ExchangeRateActivity)items.get("activity");
		mActivity.changeTagToRequestData(ExchangeRateActivity.GOLD_TAB);
	}
}
