/*
 * Checks for a software update by GET, sends the product ID as pid, and returns the reply as UTF-8
 * text.
 */
package com.talrilia.com.data.request;

import com.talrilia.com.CommonUtils;
import com.talrilia.util.Utility;

/**
 * 更新配置的数据请求
 */
public class SoftwareUpdate extends DataPackage {
	private static final String PID_TAG = "pid";

	/**
	 * 更新升级
	 *
	 * @param id
	 */
	public SoftwareUpdate(int id) {
		requestID = id;
		// Replaces the inherited COMPARTA and COMPARTB values with $| and an empty string for this
		// package only.
		COMPARTA = "$|";
		COMPARTB = "";

	}

	/**
	 * 解释回传数据
	 * */
	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	/**
	 * 获取请求参数
	 *
	 * @return
	 */
	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		param.append(PID_TAG).append("=").append(Utility.PRODUCTID);
		return param.toString();
	}

	/**
	 * 获取请求方式
	 *
	 * @return
	 */
	@Override
	public String getRequestMethod() {
		return "GET";
	}

	@Override
	public int headerSize() {
		return 0;
	}

}
