/*
 * Describes the push statistics request: a request ID and eight string values, sent as a GET.
 * getRequestData joins the values into an action=...&clientid=... query string in a fixed order.
 * getData returns the inherited tempData after CommonUtils.toUTF8Str. Values are inserted as
 * given, so callers encode them first, as PushStatistics does.
 */
package com.talrilia.util;

import com.talrilia.com.CommonUtils;
import com.talrilia.com.data.request.DataPackage;

public class PushStatisticsPackage extends DataPackage {
	private static final String TAG_ACTION = "action";
	private static final String TAG_CLIENTID = "clientid";
	private static final String TAG_DEVICEUID = "deviceuid";
	private static final String TAG_DEVICEMODEL = "devicemodel";
	private static final String TAG_DEVICEOS = "deviceos";
	private static final String TAG_DEVICEVERSION = "deviceversion";
	private static final String TAG_DEVICETIME = "devicetime";
	private static final String TAG_SOURCE = "source";
	
	/**
	 * Returned by getRequestID; PushStatistics passes R.string.COMMAND_NEWS_PUSH.
	 */
	public int requestID;
	public String action;
	public String clientid;
	public String deviceuid;
	public String devicemodel;
	public String deviceos;
	public String deviceversion;
	public String devicetime;
	public String source;

	public PushStatisticsPackage(int requestID,String action,String clientid,
	String deviceuid,String devicemodel,String deviceos,String deviceversion,String devicetime,String source) 
	{
		this.requestID = requestID;
		this.action = action;
		this.clientid = clientid;
		this.deviceuid = deviceuid;
		this.devicemodel = devicemodel;
		this.deviceos =deviceos;
		this.deviceversion = deviceversion;
		this.devicetime = devicetime;
		this.source = source;
	}
	@Override
	public int getRequestID() {
		return requestID;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

	@Override
	public String getRequestData() {
		// Example: action "open", clientid "c1" and "x" for the rest give
		// action=open&clientid=c1&deviceuid=x&devicemodel=x&deviceos=x&deviceversion=x&devicetime=x&source=x.
		// A null field is appended as the text "null".
		StringBuffer param = new StringBuffer();
		param.append(TAG_ACTION).append("=").append(action);
		param.append("&").append(TAG_CLIENTID).append("=").append(clientid);
		param.append("&").append(TAG_DEVICEUID).append("=").append(deviceuid);
		param.append("&").append(TAG_DEVICEMODEL)
				.append("=").append(devicemodel).append("&")
				.append(TAG_DEVICEOS).append("=").append(deviceos)
				.append("&").append(TAG_DEVICEVERSION).append("=").append(deviceversion)
				.append("&").append(TAG_DEVICETIME).append("=").append(devicetime)
				.append("&").append(TAG_SOURCE).append("=").append(source);

		// trim removes only leading and trailing whitespace; spaces inside values stay, so
		// unencoded values can break the query.
		return (param.toString().trim());
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
	public String getAction()
	{
		return action;
	}
	public void setAction(String action)
	{
		this.action = action;
	}
	public String getClientid()
	{
		return clientid;
	}
	public void setClientid(String clientid)
	{
		this.clientid = clientid;
	}
	public String getDeviceuid()
	{
		return deviceuid;
	}
	public void setDeviceuid(String deviceuid)
	{
		this.deviceuid = deviceuid;
	}
	public String getDevicemodel()
	{
		return devicemodel;
	}
	public void setDevicemodel(String devicemodel)
	{
		this.devicemodel = devicemodel;
	}
	public String getDeviceos()
	{
		return deviceos;
	}
	public void setDeviceos(String deviceos)
	{
		this.deviceos = deviceos;
	}
	public String getDeviceversion()
	{
		return deviceversion;
	}
	public void setDeviceversion(String deviceversion)
	{
		this.deviceversion = deviceversion;
	}
	public String getDevicetime()
	{
		return devicetime;
	}
	public void setDevicetime(String devicetime)
	{
		this.devicetime = devicetime;
	}
	public String getSource()
	{
		return source;
	}
	public void setSource(String source)
	{
		this.source = source;
	}

}
