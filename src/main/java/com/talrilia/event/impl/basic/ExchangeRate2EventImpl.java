package com.talrilia.event.impl.basic;

import android.app.Activity;
import android.view.View;

import com.talrilia.activity.ExchangeRateActivity2;
import com.talrilia.metal.R;
import com.talrilia.util.LogUtils;
import com.talrilia.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 外汇首页接口类
 *
 *
 */
public class ExchangeRate2EventImpl {
	/**
	 * 传给networkError的首次网络错误标识
	 */
	public static boolean isFirstNetError = true;

	private ExchangeRateActivity2 mActivity;


	/**
	 * 数据采集成功处理方法
	 *
	 * @param activity
	 *            ：activity对象
	 * @param commandID
	 *            ：业务Id
	 * @param status
	 *            : 数据采集界面显示状态
	 * @param dataList
	 *            ：数据实体对象列表
	 * @param loadingData
	 *            :是否获取更多数据标识符
	 */
	public void onDataRefeshHandle(Activity activity, int commandID,
			int status, ArrayList<?> dataList, boolean loadingData) {
		try {
			mActivity = (ExchangeRateActivity2) activity;
			// networkError is called on every callback, before the data check, with a shared
			// static flag used by all instances.
			mActivity.networkError(commandID, status, isFirstNetError);
			// An empty or null list only closes dialog 0 and updates no adapter.
			if (dataList != null && dataList.size() != 0) {
				if (Utility.CheckNetwork(mActivity)) {
					if (commandID == R.string.COMMAND_GOLD_DATA) {
						// Gold data is applied only while the gold tab is current, so a reply that
						// arrives after a tab switch is dropped.
						if (ExchangeRateActivity2.CurrTab == ExchangeRateActivity2.GOLD_TAB) {
							mActivity.setGoldAdapter(dataList);
						}
					} else if (commandID == R.string.COMMAND_FOREX_BASECODE) {
						// 只在第一个标签页时刷新列表
						if (commandID == R.string.COMMAND_FOREX_BASECODE
								&& ExchangeRateActivity2.CurrTab != ExchangeRateActivity2.BASE_TAB) {
							// Base-code data is applied only on the basic tab; on any other tab it is
							// dropped without closing the dialog.
							return;
						} else {
							LogUtils.e("onDataRefeshHandler", "true:"
									+ dataList.size());
							mActivity.setAdapterData(dataList);
						}
					}
				}
			} else {
				mActivity.closeDialog(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void clickBasicBtn(View view, HashMap<String, Object> map) {
		mActivity = (ExchangeRateActivity2) map.get("activity");
		mActivity.changeTagToRequestData(ExchangeRateActivity2.BASE_TAB);
	}

	public void clickCrossBtn(View view, HashMap<String, Object> map) {
		mActivity = (ExchangeRateActivity2) map.get("activity");

		mActivity.changeTagToRequestData(ExchangeRateActivity2.CROSS_TAB);
	}

	public void clickAllBtn(View view, HashMap<String, Object> map) {
		mActivity = (ExchangeRateActivity2) map.get("activity");

		mActivity.changeTagToRequestData(ExchangeRateActivity2.ALL_TAB);
	}

	public void clickGoldBtn(View view, HashMap<String, Object> map) {
		mActivity = (ExchangeRateActivity2) map.get("activity");
		mActivity.changeTagToRequestData(ExchangeRateActivity2.GOLD_TAB);
	}


}
