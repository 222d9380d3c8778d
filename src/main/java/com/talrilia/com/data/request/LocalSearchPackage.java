/*
 * Builds a GET request for a local search whose query carries a code and a time stamp, and hands
 * the response to requestSplit for parsing; getStringData returns the same raw bytes as UTF-8 text
 * instead.
 */
package com.talrilia.com.data.request;

import com.talrilia.com.CommonUtils;
import com.talrilia.metal.R;

public class LocalSearchPackage extends DataPackage{

	private String timeStamp;
	/**
	 * Set only by the three-argument constructor; with the two-argument one it stays null, and
	 * string concatenation then writes it into the query as code=null.
	 */
	private String codeStamp;
	
	public LocalSearchPackage(int reqId,String mTimeStamp){
		requestID=reqId;
		timeStamp=mTimeStamp;
	}
	
	public LocalSearchPackage(int reqId,String mTimeStamp,String mCodeStamp){
		requestID=reqId;
		timeStamp=mTimeStamp;
		codeStamp=mCodeStamp;
	}
	/**
	 * 每条数据不需要头部就已经包含了所有数据。
	 * @return
	 */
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
		// Any other request ID sends an empty query string.
		if(requestID==R.string.COMMAND_LAYOUT_LOCALSEARCH){
			return "code="+codeStamp+"&time="+timeStamp;
		}
		return "";
	}

	@Override
	public Object getData() throws Exception {
		return requestSplit();
	}
	
	/**
	 * 返回字符串数据
	 * @return
	 * @throws Exception
	 */
	public String getStringData() throws Exception{
		return CommonUtils.toStr(tempData, "UTF-8");
	}

	/**
	 * 获取时间戳 
	 * @return
	 */
	public String getTimeStamp() {
		return timeStamp;
	}

	/**
	 * 设置时间戳
	 * @param timeStamp
	 */
	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

}
