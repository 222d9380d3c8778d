/*
 * Describes one GET request for chart data. The constructor stores the request id and item fields,
 * getRequestData turns pid, code and type into a query string, and getData decodes the response
 * bytes in the inherited tempData as UTF-8 text.
 */
package com.talrilia.com.data.request;

import com.talrilia.com.CommonUtils;

/**
 * 贵金属、期货、外汇的分时图及K线图请求
 * 
 */
public class GoldImagePackage extends DataPackage {
	private static final long serialVersionUID = 1L;

	private static final String PID_TAG = "pid";
	private static final String CODE_TAG = "code";
	private static final String TYPE_TAG = "type";

	private String pid;
	private String name;
	private String code;
	/** 0 分时，1-4 分钟K线，5 日K，6 周K，9 月K */
	private int type;

	public GoldImagePackage(int aRequestID, String pid, String name, String code, int type) {
		super();
		this.requestID = aRequestID;
		this.pid = pid;
		this.name = name;
		this.code = code;
		this.type = type;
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
		// Example: pid 12, code null and type 5 give pid=12&code=&type=5. A null code becomes
		// empty, but a null pid is appended as the text null.
		StringBuffer param = new StringBuffer();
		param.append(PID_TAG).append("=").append(pid).append("&")
				.append(CODE_TAG).append("=").append(code == null ? "" : code).append("&")
				.append(TYPE_TAG).append("=").append(type);
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	public String getPid() {
		return pid;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public int getType() {
		return type;
	}
}
