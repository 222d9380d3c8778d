/*
 * Builds a GET request that carries an optional pid and decodes the reply with
 * CommonUtils.toUTF8Str. setPid can replace pid before the query is built.
 */
package com.talrilia.com.data.request;

import com.talrilia.com.CommonUtils;

/**
 * 贵金属
 * 
 */
public class GoldDataPackage extends DataPackage {
	private static final long serialVersionUID = 1L;

	private static final String PID_TAG = "pid";

	private String pid;

	public GoldDataPackage(int aRequestID, String pid) {
		super();
		this.requestID = aRequestID;
		this.pid = pid;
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

		// A null pid returns null request data rather than an empty string. A pid of "12" gives
		// pid=12.
		String result = null;
		if (pid != null) {
			StringBuffer param = new StringBuffer();
			param.append(PID_TAG).append("=").append(this.pid);
			result = param.toString();
		}
		return result;

	}

	@Override
	public Object getData() throws Exception {

		String result = CommonUtils.toUTF8Str(tempData);
		return result;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

}
