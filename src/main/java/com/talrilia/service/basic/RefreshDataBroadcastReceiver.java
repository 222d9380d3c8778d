/*
 * Delivers data-refresh broadcasts to a handler object chosen at run time. onReceive unpacks the
 * request id, the packet state, the refresh flag and the serialized "content" list from the intent
 * extras. It then calls the handler's public onDataRefeshHandle(Activity, int, int, ArrayList,
 * boolean) through reflection, passing along the activity given beforehand. Both setters should be
 * called before registration, because the activity and handler are read on every delivery.
 * Failures to find or run the method are only logged.
 */
package com.talrilia.service.basic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talrilia.com.ApplicationException;
import com.talrilia.util.LogUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class RefreshDataBroadcastReceiver extends BroadcastReceiver{
	private Activity activityObj = null;
	private Object eventHandleInterface = null;
	
	public void setActivityObj(Activity activityObj) {
		this.activityObj = activityObj;
	}
	
	public void setEventHandleInterface(Object eventHandleInterface) {
		this.eventHandleInterface = eventHandleInterface;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle dataBundle = intent.getExtras();
		// Bundle.getInt and getBoolean return 0 or false when a key is absent, so a missing id
		// arrives as 0.
		int requestID = dataBundle.getInt("requestID");
		int state = dataBundle.getInt("state");
		boolean isRefresh = dataBundle.getBoolean("isRefresh");
		ArrayList<?> dataList = (ArrayList<?>) dataBundle.getSerializable("content");
		// The tag carries the id in hex, for example id 31 gives "BroadcastReceiver1f".
		LogUtils.d("BroadcastReceiver" + Integer.toHexString(requestID),"dataList is null " + (dataList == null));
		try {
			dataRefreshHandlerProxy(activityObj, requestID, state, dataList,isRefresh,
					eventHandleInterface);
		} catch (ApplicationException e) {
			LogUtils.e("dataRefreshHandlerProxy",e.getMessage());
		}
	}
	
	/**
	 * 刷新数据总处理方法
	 * @param eventHandlerObj事件处理类
	 * @param id请求编号
	 * @param state数据包状态
	 * @param dataList数据列表
	 */
	private void dataRefreshHandlerProxy(Activity activityObj,int id, int state,
			ArrayList<?> dataList,boolean isRefreshThread, Object eventHandlerObj)
		throws ApplicationException {
		try {
			String methodName = "onDataRefeshHandle";	// 数据实时刷新调用的方法
			// getMethod finds only public methods, and the parameter types must match exactly,
			// with primitive int and boolean. If there is no such method, NoSuchMethodException
			// goes to the outer catch.
			Method objMethod = eventHandlerObj.getClass().getMethod(
					methodName,Activity.class, int.class, int.class, ArrayList.class,boolean.class);
			try {
				// The ints and the boolean are autoboxed for invoke. An exception thrown inside
				// the handler arrives wrapped in InvocationTargetException.
				objMethod.invoke(eventHandlerObj, activityObj, id, state, dataList,isRefreshThread);
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.e("dataRefreshHandlerProxy",e.getMessage());
			}
		} catch (Exception e) {
			LogUtils.e("dataRefreshHandlerProxy",e.getMessage());
		}
	}
}
