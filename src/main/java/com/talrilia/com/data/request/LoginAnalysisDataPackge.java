/*
 * Reports a quote user's login state to the server as a GET request. The query carries the
 * customer ID and log state given at construction, fixed proid and icid values, and the device and
 * product IDs held in Utility. The reply is decoded as UTF-8 text.
 */
package com.talrilia.com.data.request;

import com.talrilia.com.CommonUtils;
import com.talrilia.util.Utility;

/**
 * 行情用户信息传给后台
 */
public class LoginAnalysisDataPackge extends DataPackage {

	private static final long serialVersionUID = 1L;

	public static final String PRODID_TAG="proid";
	
	public static final String ICID_TAG="icid";
	
	public static final String LOGSTATE_TAG="logstate";
	
	public static final String CUSTID_TAG="custid";
	
	public static final String DEVICEID_TAG="deviceid";
	
	public static final String APPID_TAG="appid";
	
	private String custId;
	
	private String logstate;
	/**
	 * 构造函数
	 * @param id
	 */
	public LoginAnalysisDataPackge(int id,String custId,String logstate) {
		requestID=id;
		this.custId=custId;
		this.logstate=logstate;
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
		StringBuffer param = new StringBuffer();
		// Six key=value pairs are joined by & in the fixed order proid, icid, logstate, custid,
		// deviceid, appid, and each value is appended as given, without URL encoding.
		param.append(PRODID_TAG).append("=").append("10007").append("&")
			 .append(ICID_TAG).append("=").append("YOUR_ICID").append("&")
			 .append(LOGSTATE_TAG).append("=").append(logstate).append("&")
			 .append(CUSTID_TAG).append("=").append(custId).append("&")
			 .append(DEVICEID_TAG).append("=").append(Utility.DEVICEID).append("&")
			 .append(APPID_TAG).append("=").append(Utility.PRODUCTID);
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

}
