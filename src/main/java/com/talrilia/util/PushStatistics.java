/*
 * Sends one push statistics request. A lazily created singleton URL-encodes the eight values as
 * UTF-8 and wraps them in a PushStatisticsPackage with request ID R.string.COMMAND_NEWS_PUSH. It
 * then hands the package to Network.processPackage.
 */
package com.talrilia.util;

import com.talrilia.metal.R;
import com.talrilia.network.Network;

import java.net.URLEncoder;

public class PushStatistics
{
	/**
	 * 单例模式
	 */
	static PushStatistics instance = null;
	
	/**
	 * synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized PushStatistics getInstance()
	{
		if (instance == null)
		{
			instance = new PushStatistics();
		}
		return instance;
	}

	public void addStatistiscs(String action,
    String clientid,
    String deviceuid,
    String devicemodel,
    String deviceos,
    String deviceversion,
    String devicetime,
    String source) 
	{
		// Any failure, such as a null argument to URLEncoder.encode throwing NullPointerException,
		// is printed and swallowed, so callers never see an error.
		try
		{
			PushStatisticsPackage statisticsPackage = new PushStatisticsPackage(R.string.COMMAND_NEWS_PUSH, 
					URLEncoder.encode(action,"UTF-8") ,
					URLEncoder.encode(clientid,"UTF-8") ,
					URLEncoder.encode(deviceuid,"UTF-8") ,
					URLEncoder.encode(devicemodel,"UTF-8") ,
					URLEncoder.encode(deviceos,"UTF-8") ,
					URLEncoder.encode(deviceversion,"UTF-8") ,
					URLEncoder.encode(devicetime,"UTF-8") ,
					URLEncoder.encode(source,"UTF-8") );
			Network.processPackage(statisticsPackage);
			String responseCode = (String) statisticsPackage.getData();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
