/*
 * Builds a GET query from a forex code, a start position, a count and a type, and decodes the
 * reply as GBK text. The three constructors set different sets of fields. When no start is given,
 * START_DEFAULT is used as the query is built, and an unset type stays 0. Setters let callers
 * change code, number and type before the query is built.
 */
package com.talrilia.com.data.request;

import com.talrilia.com.CommonUtils;
import com.talrilia.util.LogUtils;

/**
 * 外汇图片
 * 
 */
public class ForexImagePackage extends DataPackage {
	private static final String START_DEFAULT = "25000302000000";
	private static final String GOODS_ID_TAG = "code";
	private static final String START_TAG = "start";
	private static final String COUNT_TAG = "number";
	private static final String TYPE_TAG = "type";
	private String code;
	private String start;
	private int number;
	private int type;

	public ForexImagePackage(int aRequestID, String code, int number, int type) {
		super();
		this.requestID = aRequestID;
		this.code = code;
		this.number = number;
		this.type = type;
	}

	public ForexImagePackage(int aRequestID, String code, String start, int number, int type) {
		super();
		this.requestID = aRequestID;
		this.code = code;
		this.start = start;
		this.number = number;
		this.type = type;
	}

	/**
	 * start stays null and type stays 0.
	 */
	public ForexImagePackage(int aRequestID, String code, int number) {
		super();
		this.requestID = aRequestID;
		this.code = code;
		this.number = number;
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
		// The code is prefixed with FOREX; for example, code EURUSD becomes code=FOREXEURUSD.
		param.append(GOODS_ID_TAG).append("=").append("FOREX").append(code).append("&").append(START_TAG).append("=");
		// When CommonUtils.isNull(start) holds, START_DEFAULT is sent in its place. This is the
		// case after either constructor that takes no start argument.
		if (CommonUtils.isNull(start))
			param.append(START_DEFAULT);
		else
			param.append(start);
		// Example: number 100 and type 1 end the query with &number=100&type=1.
		param.append("&").append(COUNT_TAG).append("=").append(number).append("&").append(TYPE_TAG).append("=")
				.append(type);

		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		// result starts as an empty string, so a failed GBK decode returns "" rather than null
		// once the catch has logged it.
		String result = "";
		try {
			result = new String(tempData, "GBK");
		} catch (Exception e) {
			LogUtils.d("getLoginInfo", "username:decode failed！");
		}
		return result;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
