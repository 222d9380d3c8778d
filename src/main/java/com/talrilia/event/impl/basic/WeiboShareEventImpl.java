package com.talrilia.event.impl.basic;

import android.app.Activity;
import android.os.Message;

import com.talrilia.activity.WeiboShareActivity;
import com.talrilia.metal.R;

import java.util.ArrayList;

public class WeiboShareEventImpl {
	/**
	 * 请求数据的返回
	 * @param activity
	 * @param requestID 请求ID
	 * @param state 数据请求状态
	 * @param dataList 返回值的列表
	 * @param isRefresh 是否为刷新操作
	 * */
	public void onDataRefeshHandle(Activity activity,int requestID,int state,ArrayList<?> dataList,boolean isRefresh) {
		// The page is re-cached on every callback, whatever the request id.
		weiboShareActivity = (WeiboShareActivity)activity;
		if(requestID == R.string.COMMAND_WEIBO_SHARE){
			String s = null;
			if(dataList != null && dataList.size() > 0){
				// msg.obj stays null when the result is null or empty, so the handler must accept
				// a null.
				s = (String)dataList.get(0);
			}
			// SHARE_RES is the only code used here for a share result.
			Message msg = Message.obtain();
			msg.what = WeiboShareActivity.SHARE_RES;
			msg.obj = s;
			weiboShareActivity.mHandler.sendMessage(msg);
		 }else if(requestID == R.string.COMMAND_WEIBO_FOLLOW_SHOW){
			// The server answers "true" or "false"; no answer leaves the box unticked.
			Message msg = Message.obtain();
			msg.what = WeiboShareActivity.SHOW_RES;
			msg.obj = dataList != null && dataList.size() > 0 ? dataList.get(0) : null;
			weiboShareActivity.mHandler.sendMessage(msg);
		 }
		
	 }
	
	private WeiboShareActivity weiboShareActivity;
}
