/*
 * Pairs a request ID, fixed at construction with no setter, with a feedback result string that
 * stays null until setFeedBackResult is called.
 */
package com.talrilia.data.resolver.impl;

import java.io.Serializable;

/**
 *
 * DataContext为数据描述对象，用来存储要显示到界面的所有数据,类似于Model角色.
 *
 */
public class FeedbackDataContext  implements Serializable  {

	private int requestID;
	private String feedbackResult;


	public FeedbackDataContext(int requestID){
		this.requestID = requestID;
	}

	public String getFeedBackResult() {
		return feedbackResult;
	}

	public void setFeedBackResult(String feedbackResult) {
		this.feedbackResult = feedbackResult;
	}

	public int getRequestID() {
		return requestID;
	}

}
