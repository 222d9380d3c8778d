/*
 * Requests quotes for the given codes by GET, asks for a fixed set of columns, and decodes the
 * reply as GBK.
 */
package com.talrilia.com.data.request;

import com.talrilia.com.CommonUtils;
import com.talrilia.util.LogUtils;

/**
 * 请求股票代码
 *
 */
public class RateListPackage extends DataPackage {

	private static final String RATE_TAG = "code";
	/**
	 * Starts with & because it is appended directly after code=<ids>.
	 */
	private static final String OTHER_FIELD="&column=priceweight,code,name,price,updownrate,updown,open,lastclose,high,low";
	private String ids;

	public RateListPackage(int id, String ids) {
		requestID = id;
		this.ids = ids;
	}

	@Override
	public int headerSize() {
		return 0;
	}
	/**GET*/
	@Override
	public String getRequestMethod() {
		return "GET";
	}
	/**请求参数*/
	@Override
	public String getRequestData() {
		StringBuffer sb = new StringBuffer();
		sb.append(RATE_TAG).append("=").append(ids);
		sb.append(OTHER_FIELD);
		return sb.toString().trim();
	}

	/**将返回数据按GBK解码*/
	@Override
	public Object getData() throws Exception {
		String ss="";
		// A decoding failure is logged and swallowed, so callers get an empty string instead of an
		// exception.
		try {
			ss=CommonUtils.toGBKStr(tempData);
		} catch (Exception e) {
			LogUtils.d("getLoginInfo", "username:decode failed！");
		}
		return ss;
	}

}
