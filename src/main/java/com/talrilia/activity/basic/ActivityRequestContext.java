/*
 * Carries a request command id, fixed at construction, together with a user token and a multi-code
 * string that are set afterwards.
 */
package com.talrilia.activity.basic;

/**
 * 页面请求的上下文：请求命令、用户token及多个品种代码
 */
public class ActivityRequestContext {

	private int requestID;
	private String usertoken;
	private String multiCode;

	public ActivityRequestContext(int requestID) {
		this.requestID = requestID;
	}

	public int getRequestID() {
		return requestID;
	}

	public void setUsertoken(String usertoken) {
		this.usertoken = usertoken;
	}

	public void setMultiCode(String multiCode) {
		this.multiCode = multiCode;
	}
}
