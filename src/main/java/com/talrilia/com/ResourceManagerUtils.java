/*
 * Keeps a static application context, the current Activity and a local data service, all set by
 * callers and read anywhere. getMultResourceObject and getForexBaseInfoToList read resources
 * through the stored context, so setAppContext must run first. getMultResourceObjectToAcvity
 * replaces that stored context with the Activity it is given, which changes the context that later
 * calls use.
 */
package com.talrilia.com;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.talrilia.service.basic.SystemBasicLocalDataService;
import com.talrilia.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 资源管理工具类
 *
 */
@SuppressWarnings("unchecked")
public class ResourceManagerUtils {
	/** 当前的应用程序的环境上下文 */
	private static Context context;
	/** 当前的Activity **/
	public static Activity activity;
	/** 系统基础信息的服务服务类 **/
	private static SystemBasicLocalDataService localService;
	/**
	 * The private constructor leaves only the static members to use.
	 */
	private ResourceManagerUtils(){
		
	}
	
	public static SystemBasicLocalDataService getLocalService() {
		return localService;
	}
	public static void setLocalService(SystemBasicLocalDataService localService) {
		ResourceManagerUtils.localService = localService;
	}
	/**
	 * 设置应用程序的运行环境
	 * @param obj 应用程序上下文
	 */
	public static void setAppContext( Context obj ) {
		context = obj;
	}
	
	/**
	 * 获取应用程序的上下文的环境
	 * @return 应用程序的上下文环境信息
	 */
	public static Context getAppContext() {
		return context;
	}
	/** 获取最新的Activity对象 */
	public static Activity getActivity() {
		return activity;
	}
	/** 设置最新的Activity对象 */
	public static void setActivity(Activity activity) {
		ResourceManagerUtils.activity = activity;
	}
	/**
	 * 获取获取多个资源id对应的资源对象
	 * @param resourceIdArray  资源对象的ID 
	 * @return
	 */
	public static ArrayList getMultResourceObject(int[] resourceIdArray ){	
		// A null or empty id array gives null rather than an empty list.
		if (resourceIdArray == null){
			return null;
		}
		int arrayLength = resourceIdArray.length;
		if (arrayLength == 0){
			return null;
		}

		ArrayList viewListResult = new ArrayList();
		try{
			for(int arrayIndex=0;arrayIndex < arrayLength;arrayIndex++){
				LogUtils.d("getMultResourceObject", "get Resource ID : 0x" + Integer.toHexString(resourceIdArray[arrayIndex]));
				// Each id is resolved as text through the stored context. If any lookup throws,
				// for example for an unknown id, the items collected so far are dropped and null
				// is returned.
				CharSequence tempViewObj = context.getResources().getText(resourceIdArray[arrayIndex]);
				viewListResult.add(tempViewObj);
			}
		}catch(Exception e ){
			return null;
		}
		return viewListResult;
				
	}

	/**
	 * 获取指定的Activity的多个资源控件ID对应的资源，如非特殊情况建议使用，此方法原因由于可以
	 * 保存当前的Activity的状态减少资源资源的重复操作，以及父子资源之间的资源共享。
	 * @param viewArray 待查找的资源ID
	 * @return 获取资源view结果
	 * @throws ApplicationException
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList getMultResourceObjectToAcvity(int[] viewArray ,Activity obj) throws ApplicationException{
		
		if (viewArray == null){
			return null;
		}
		int arrayLength = viewArray.length;
		if (arrayLength == 0){
			return null;
		}

		ArrayList viewListResult = new ArrayList();
		// This call sets the static context to the given Activity as a side effect of the lookup.
		setAppContext(obj);
		try{
			for(int arrayIndex=0;arrayIndex < arrayLength;arrayIndex++){
				// An id missing from the layout yields null, and that null is still added, so each
				// result keeps the position of its id.
				View tempViewObj = obj.findViewById(viewArray[arrayIndex]);
				viewListResult.add(tempViewObj);
			}
		}catch(Exception e ){
			LogUtils.e("getMultResourceObjectToAcvity", e.getMessage().toString());
			return null;
		}
		
		return viewListResult;
				
	}
	
	/**
	 * 获得外汇的基本数据信息，包括货币符号，名称和文件名称
	 * @param forexBaseInfoResName
	 * @return
	 */
	public static List<String> getForexBaseInfoToList(int forexBaseInfoResName ){
		// The list from Arrays.asList is a fixed-size view over the array, so adding or removing
		// elements throws UnsupportedOperationException.
		String[] tempForexBaseInfoArray = (String[])context.getResources().getStringArray(forexBaseInfoResName );
		return Arrays.asList(tempForexBaseInfoArray);
		
	}
}
