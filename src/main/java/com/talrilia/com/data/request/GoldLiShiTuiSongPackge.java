/*
 * Builds a paged GET query from a column id, a page size and a page number, all passed as strings.
 * The reply is decoded with CommonUtils.toUTF8Str.
 */
package com.talrilia.com.data.request;

import com.talrilia.com.CommonUtils;

/**
 * 贵金属 -- 历史推送
 * 
 */
public class GoldLiShiTuiSongPackge extends DataPackage {

	private static final long serialVersionUID = 1L;
	public static final String PID_TAG = "pid";
	public static final String PC_TAG = "pc";
	public static final String PAGE_TAG = "pn";
	private String pid;
	private String pc;
	private String pn;

	/**
	 * 
	 * @param requestId
	 * @param pid
	 *            栏目id
	 * @param pc
	 *            每页记录数
	 * @param pn
	 *            第几页
	 */
	public GoldLiShiTuiSongPackge(int requestId, String pid, String pc, String pn) {
		// The implicit no-argument DataPackage constructor runs before these assignments.
		this.requestID = requestId;
		this.pid = pid;
		this.pc = pc;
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
		StringBuffer param = new StringBuffer();
		// Values are appended unencoded, in the order pid, pc, pn. For example, pid 5, pc 20 and
		// pn 1 give pid=5&pc=20&pn=1, and a null value appears as the text null.
		param.append(PID_TAG).append("=").append(this.pid).append("&").append(PC_TAG).append("=").append(this.pc)
				.append("&").append(PAGE_TAG).append("=").append(this.pn);
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
}
