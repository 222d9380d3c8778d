/*
 * Builds the query for cross-rate data in one of two shapes, chosen by requestID. The reply is
 * decoded as GBK text through CommonUtils.toStr.
 */
package com.talrilia.com.data.request;

import com.talrilia.com.CommonUtils;
import com.talrilia.metal.R;

/**
 * 交叉汇率基本数据
 * 
 */
public class ForexBaseCrossPackage extends DataPackage {

	private static final long serialVersionUID = 1L;
	/**
	 * Fixed tail appended after block=<block>: paging values and a comma-separated list of the
	 * requested columns.
	 */
	private static final String OTHER_FIELD = "&title=3&commodityid=0&direction=0&start=0&number=50000&column=priceweight,code,name,price,updownrate,updown,open,lastclose,high,low,buyprice,sellprice,datetime";

	private static final String BLOCK_TAG = "block";

	private String block;
	private String code;

	public ForexBaseCrossPackage(int requestID, String block) {
		this.requestID = requestID;
		this.block = block;
	}

	/**
	 * Use this constructor when code must be sent, because the first constructor leaves code null.
	 */
	public ForexBaseCrossPackage(int requestID, String mcode, String block) {
		this.requestID = requestID;
		this.block = block;
		this.code = mcode;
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

		// The COMMAND_FOREX_BASECODE2 request sends only code=<code>. Any other requestID sends
		// block plus OTHER_FIELD; for example, block 101 gives block=101&title=3&commodityid=0&...
		if (requestID == R.string.COMMAND_FOREX_BASECODE2) {
			sb.append("code=" + code);
		} else {
			// Block "305" leaves the query empty. A null block throws NullPointerException at this
			// equals call.
			if (!block.equals("305")) {
				sb.append(BLOCK_TAG).append("=").append(block);
				sb.append(OTHER_FIELD);
			}
		}

		return sb.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		// bytes转换为字符串
		String result = CommonUtils.toStr(tempData, "GBK");
		return result;
	}
}
