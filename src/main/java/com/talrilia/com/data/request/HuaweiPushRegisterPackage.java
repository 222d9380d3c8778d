/*
 * Builds a GET query that registers a device for push messages. It starts with task=register, then
 * app and device fields set through setters after construction, then an optional block of three
 * push flags chosen by state, then clientid. Every field except state starts as null and is
 * appended as the text null unless it is set. getData returns null, so no reply content is passed
 * on.
 */
package com.talrilia.com.data.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HuaweiPushRegisterPackage extends DataPackage {

	private static String APPNAME_TAG = "appname";
	private static String APPVERSION_TAG = "appversion";
	private static String DEVICEUID_TAG = "deviceuid";
	private static String DEVICETOKEN_TAG = "devicetoken";
	private static String DEVICENAME_TAG = "devicename";
	private static String DEVICEMODEL_TAG = "devicemodel";
	private static String DEVICEVERSION_TAG = "deviceversion";
	private static String CLIENTID_TAG = "clientid";

	private String appname;
	private String appversion;
	private String deviceuid;
	private String devicetoken;
	private String devicename;
	private String devicemodel;
	private String deviceversion;
	private String clientid;
	private String state;

	/**
	 * Only state comes from the constructor. Set the other fields through the setters before
	 * getRequestData runs.
	 */
	public HuaweiPushRegisterPackage(int aRequestID, String state) {
		this.requestID = aRequestID;
		this.state = state;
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
		// Only appname, devicename and devicemodel are URL-encoded; the other fields go in raw. A
		// null appname makes URLEncoder throw NullPointerException, which this catch does not
		// handle.
		String appnameEncode = appname;
		try {
			appnameEncode = URLEncoder.encode(appnameEncode, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		StringBuffer param = new StringBuffer();
		// The fixed order is task, appname, appversion, deviceuid, devicetoken, devicename,
		// devicemodel, deviceversion; the optional flags and clientid follow.
		param.append("task=register").append("&").append(APPNAME_TAG).append("=").append(appnameEncode).append("&").append(APPVERSION_TAG)
				.append("=").append(appversion).append("&").append(DEVICEUID_TAG).append("=").append(deviceuid).append("&").append(DEVICETOKEN_TAG)
				.append("=").append(devicetoken).append("&").append(DEVICENAME_TAG).append("=").append(encodeValue(devicename)).append("&").append(DEVICEMODEL_TAG)
				.append("=").append(encodeValue(devicemodel)).append("&").append(DEVICEVERSION_TAG).append("=").append(deviceversion);
		// A state of enabled or disabled adds pushbadge, pushalert and pushsound, all set to that
		// value. Any other state, including null, leaves the flags out; for example, enabled adds
		// &pushbadge=enabled&pushalert=enabled&pushsound=enabled.
		if ("enabled".equals(state)) {
			param.append("&");
			param.append("pushbadge=enabled&pushalert=enabled&pushsound=enabled");
		} else if ("disabled".equals(state)) {
			param.append("&");
			param.append("pushbadge=disabled&pushalert=disabled&pushsound=disabled");
		}

		// clientid always comes last, after the optional flags.
		param.append("&").append(CLIENTID_TAG).append("=").append(clientid);

		return param.toString();
	}

	/**
	 * Null input returns null, which StringBuffer appends as the text null. The raw value is
	 * returned only if UTF-8 is reported unsupported. For example, My Phone becomes My+Phone.
	 */
	private static String encodeValue(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	@Override
	public Object getData() throws Exception {
		// The reply is not parsed, so getData returns null whatever the server sends.
		return null;
	}

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public String getAppversion() {
		return appversion;
	}

	public void setAppversion(String appversion) {
		this.appversion = appversion;
	}

	public String getDeviceuid() {
		return deviceuid;
	}

	public void setDeviceuid(String deviceuid) {
		this.deviceuid = deviceuid;
	}

	public String getDevicetoken() {
		return devicetoken;
	}

	public void setDevicetoken(String devicetoken) {
		this.devicetoken = devicetoken;
	}

	public String getDevicename() {
		return devicename;
	}

	public void setDevicename(String devicename) {
		this.devicename = devicename;
	}

	public String getDevicemodel() {
		return devicemodel;
	}

	public void setDevicemodel(String devicemodel) {
		this.devicemodel = devicemodel;
	}

	public String getDeviceversion() {
		return deviceversion;
	}

	public void setDeviceversion(String deviceversion) {
		this.deviceversion = deviceversion;
	}

	public String getClientid() {
		return clientid;
	}

	public void setClientid(String clientid) {
		this.clientid = clientid;
	}

}
