/*
 * Builds the query for one page of a news list, fixed at 20 items per page (pc=20). The reply is
 * decoded with CommonUtils.toUTF8Str.
 */
package com.talrilia.com.data.request;

import com.talrilia.com.CommonUtils;

/**
 * 资讯列表
 * 
 */
public class HXNewsListPackage extends DataPackage {
	private static final long serialVersionUID = 1L;
	public static final String PID_TAG = "pid";
	public static final String PN_TAG = "pn";
	// 栏目id
	private int pid;
	private int pn;// 第几页

	public HXNewsListPackage(int requestID, int pid, int pn) {
		this.requestID = requestID;
		this.pid = pid;
		this.pn = pn;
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
		// Only pid 101710857 and pid 101791762 send st=0, and every other pid sends st=1. Example:
		// pid 3 and pn 2 give pid=3&pc=20&pn=2&st=1.
		if (pid == 101710857 || pid == 101791762) {
			return PID_TAG + "=" + pid + "&pc=20&pn=" + pn + "&st=0";
		} else {
			return PID_TAG + "=" + pid + "&pc=20&pn=" + pn + "&st=1";
		}
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
}
