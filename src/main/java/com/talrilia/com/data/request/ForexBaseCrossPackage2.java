/*
 * Describes a GET request with no parameters. The reply is decoded from tempData as UTF-8 text
 * through CommonUtils.toStr.
 */
package com.talrilia.com.data.request;

import com.talrilia.com.CommonUtils;

/**
 * 交叉汇率明细数据
 * 
 */
public class ForexBaseCrossPackage2 extends DataPackage {

	public ForexBaseCrossPackage2(int requestID) {
		this.requestID = requestID;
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
		StringBuffer sb = new StringBuffer();

		// The buffer is never filled, so this always returns an empty string, never null.
		return sb.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		// bytes转换为字符串
		String result = CommonUtils.toStr(tempData, "UTF-8");
		return result;
	}
}
