/*
 * Handles replies and button taps for the watch-list editing screen. A fetch reply adds each
 * returned code to the shared Utility watch list, an add reply shows the server message in a
 * toast, and both buttons open the search screen and close this one. The activity comes from the
 * first map or activity passed in and is kept for later calls.
 */
package com.talrilia.event.impl.basic;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.talrilia.activity.ForexSearchActivity;
import com.talrilia.activity.MyStockEditActivity;
import com.talrilia.com.CommonUtils;
import com.talrilia.data.resolver.impl.LocalStockData;
import com.talrilia.data.resolver.impl.MyGoodsDataContext;
import com.talrilia.data.resolver.impl.MyGoodsManageDataContext;
import com.talrilia.metal.R;
import com.talrilia.util.LogUtils;
import com.talrilia.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class MyStockEditEventImpl {

	private MyStockEditActivity activity;

	/**
	 * Static and created lazily with empty text, so one toast is reused for every add reply.
	 */
	public static Toast syntoast;

	public void onDataRefeshHandle(Activity activity, int requestID,
			int state, ArrayList<?> dataList , boolean isRefresh){
		// The receiver calls this form; the handling is in the map form below.
		HashMap<String,Object> viewHashMap = new HashMap<String,Object>();
		viewHashMap.put("activity", activity);
		onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
	}
	
	public void onDataRefeshHandle(HashMap<String,Object> viewHashMap, int requestID, int state, ArrayList<?> dataList , boolean isRefresh) {
		// Set only once: later calls keep the first activity even if a different one is passed.
		if(activity == null) {
			activity = (MyStockEditActivity)viewHashMap.get("activity");
		}
		activity.closeDialog(0);	
		if(R.string.COMMAND_DEL_MYGOODS == requestID)
		{
		}
		
		else if(requestID == R.string.COMMAND_GET_MYGOODS){
			// The first element must be a MyGoodsDataContext; its innercodes are split on commas
			// and each becomes a code-only entry with the other fields unset.
			MyGoodsDataContext myGoods = (MyGoodsDataContext) dataList.get(0);
			if (myGoods != null &&! CommonUtils.isNull(myGoods.getInnercodes())){
				String[] innercodes = myGoods.getInnercodes().split(",");
				for (int i = 0; i < innercodes.length; i++) {
                	LocalStockData sd=new LocalStockData();
                	sd.setCode(innercodes[i]);
                	Utility.addStockRecent(sd, Utility.shareStockRecent,false);
			    }
			}												
		}else if (R.string.COMMAND_ADD_MYGOODS == requestID) {
			if (syntoast == null){
				syntoast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);
			}
			activity.closeDialog(0);

			MyGoodsManageDataContext mmdc = (MyGoodsManageDataContext) dataList.get(0);
			int add_State = mmdc.getState();
			String msg = mmdc.getMsg();
			LogUtils.d("mystocksyn", "add_State:" + add_State + " msg:" + msg);
			// The sync flag is cleared before the message is shown, whatever the state.
			Utility.isSyn = false;

			// States 1 and 0 and any other state all show the server message the same way.
			if (add_State == 1) {
				syntoast.setText(msg);
				syntoast.show();
			} else if (add_State == 0) {
				syntoast.setText(msg);
				syntoast.show();
			} else {
				syntoast.setText(msg);
				syntoast.show();
			}
		}	
	}	
	
	
	public void onClickMystockadd(View view, HashMap<String,Object> param) {
		if(activity == null) {
			activity = (MyStockEditActivity)param.get("activity");
		}
		activity.moveNextActivity(ForexSearchActivity.class, false, Utility.DEFAULT_MOVETYEP);
		activity.finish();
	}
	
	public void onClickAdd(View view , HashMap<String, Object> param){
		if (activity == null) {
			activity = (MyStockEditActivity) param.get("activity");
		}
		activity.moveNextActivity(ForexSearchActivity.class, false, Utility.DEFAULT_MOVETYEP);
		activity.finish();
	}
	
}
