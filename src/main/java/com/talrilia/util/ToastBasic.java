/*
 * Keeps one shared Toast, so a new message from the same Context cancels the previous one instead
 * of queuing behind it. initToast stores a context and creates an empty toast. The showToast
 * overloads remember the last Context, cancel the current toast when called again with that same
 * Context, then create and show a new one. closeToast cancels the current toast only after
 * initToast has run.
 */
package com.talrilia.util;

import android.content.Context;
import android.widget.Toast;

public class ToastBasic {
	private static Context appContext=null;
	private static Context context=null;
	private static Toast toast=null;
	public static Toast toast2 = null;
	public static Toast toast3 = null;
	public static void initToast(Context context)
	{
		appContext=context;
		if (null==toast)
		{
			toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		}
	}
	
	public static void showToast(Context context,int content)
	{
		// Reference comparison: the previous toast is cancelled only for the identical Context
		// object; a different Context leaves it showing.
		if(ToastBasic.context==context)
		{
			toast.cancel();
			toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
		}
		else
		{
			ToastBasic.context=context;
			toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
		}
		toast.show();
	}
	
	public static void showToast(Context context,String content)
	{
		if(ToastBasic.context==context)
		{
			toast.cancel();
			toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
		}
		else
		{
			ToastBasic.context=context;
			toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
		}
		toast.show();
	}
	/**
	 * The third argument only selects LENGTH_LONG; its value does not affect the duration.
	 */
	public static void showToast(Context context,String content,String islong)
	{
		if(ToastBasic.context==context)
		{
			toast.cancel();
			toast = Toast.makeText(context, content, Toast.LENGTH_LONG);
		}
		else
		{
			ToastBasic.context=context;
			toast = Toast.makeText(context, content, Toast.LENGTH_LONG);
		}
		toast.show();
	}
	public static void closeToast()
	{
		
		// appContext is set only by initToast, so this does nothing before that call; exceptions
		// from cancel are ignored.
		if(null!=toast && null!=appContext)
		{
		    try
		    {
		    	toast.cancel();

		    }catch (Exception e) {
		    }
		    
		}
	}
}
