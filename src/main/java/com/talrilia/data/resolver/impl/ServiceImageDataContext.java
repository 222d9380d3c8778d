/*
 * The request id is fixed at construction. timetype stays 0 and data stays null until their
 * setters run, so a reader must check data before parsing it.
 */
package com.talrilia.data.resolver.impl;

import java.io.Serializable;

/**
 * 外汇走势图的回传数据：请求命令、周期类型和JSON文本，由 ServiceImageDataContextParseUtil 解析
 */
public class ServiceImageDataContext implements Serializable {
	private static final long serialVersionUID = 1L;

	private int requestID;
	private int timetype;
	private String data;

	public ServiceImageDataContext(int requestID) {
		this.requestID = requestID;
	}

	public int getRequestID() {
		return requestID;
	}

	public int getTimetype() {
		return timetype;
	}

	public void setTimetype(int timetype) {
		this.timetype = timetype;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
