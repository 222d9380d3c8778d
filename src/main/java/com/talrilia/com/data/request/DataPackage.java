/*
 * Abstract base for a request. Subclasses supply the send method, the request text, the header
 * type and the parsed data. This class holds the command id, the cookie, the returned bytes, a
 * state code and a refresh flag. requestSplit is a shared parser for ';'-separated records of
 * ','-separated fields, and subclasses can change the separators through the two separator fields.
 */
package com.talrilia.com.data.request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import com.talrilia.com.CommonUtils;

/**
 * 请求数据包的基类：请求命令、请求参数、回传数据及其状态。
 * It crosses activities in a Bundle ("initRequest"), so it is Serializable.
 */
public abstract class DataPackage implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 请求命令，即 R.string.COMMAND_* 的资源id */
	protected int requestID;
	/** 回传的原始数据 */
	public byte[] tempData;
	/** 随请求发送的cookie */
	protected String cookie;
	/** 记录分隔符 */
	protected String COMPARTA = ";";
	/** 字段分隔符 */
	protected String COMPARTB = ",";

	private int state;
	private boolean needRefresh;

	/** 回传数据的头部类型，见 HttpClient.readDataToCache */
	public abstract int headerSize();

	/** "GET"、"POST" 或 "SHARE" */
	public abstract String getRequestMethod();

	public abstract String getRequestData();

	public abstract Object getData() throws Exception;

	public int getRequestID() {
		return requestID;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setTempData(byte[] tempData) {
		this.tempData = tempData;
	}

	public String getCookie() {
		return cookie;
	}

	public boolean isNeedRefresh() {
		return needRefresh;
	}

	public void setNeedRefresh(boolean needRefresh) {
		this.needRefresh = needRefresh;
	}

	/**
	 * 按 COMPARTA 把回传数据分成记录，每条记录再按 COMPARTB 分成字段；
	 * COMPARTB 为空时记录不再拆分。
	 */
	public Object requestSplit() throws Exception {
		ArrayList<String[]> list = new ArrayList<String[]>();
		String data = CommonUtils.toUTF8Str(tempData);
		// Text that CommonUtils.isNull reports as empty yields an empty list, not null.
		if (CommonUtils.isNull(data)) {
			return list;
		}
		// Pattern.quote makes the separators literal, so separators such as "|" or "." need no
		// escaping; empty records, as from ";;", are skipped.
		for (String record : data.split(Pattern.quote(COMPARTA))) {
			if (record.length() == 0) {
				continue;
			}
			if (CommonUtils.isNull(COMPARTB)) {
				list.add(new String[] { record });
			} else {
				// The -1 limit keeps trailing empty fields: "a,b;c,,d," gives ["a","b"] and
				// ["c","","d",""].
				list.add(record.split(Pattern.quote(COMPARTB), -1));
			}
		}
		return list;
	}

	/** 表单参数，分享用；默认没有 */
	public Map<String, String> getPostParams() {
		return null;
	}

	/** 图片数据，键 "name" 与 "bitmap_data"；默认没有 */
	public HashMap<String, Object> getBitmapDatas() {
		return null;
	}
}
