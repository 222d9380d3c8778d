/*
 * Requests a snapshot list of several quotes by POST, in one of two forms chosen by request ID.
 * For the ZXG command it sends the inner codes with sort and type. Any other ID sends a block
 * number with sort, type and a start/end index range. The reply is parsed by requestSplit. total
 * is only stored here, through setTotal, and read back with getTotal.
 */
package com.talrilia.com.data.request;

import com.talrilia.metal.R;

public class MultiSnapShotPackage extends DataPackage {
	
	
	private static final String	BLOCK_TAG = "block";
	private static final String	SORT_TAG = "sort";
	private static final String	TYPE_TAG = "type";
	private static final String	START_TAG = "start";
	private static final String	END_TAG = "end";
	private static final String	CODE_TAG = "code";
	/** 板块号 */
	private int	block;
	
	/** 排序方式 */
	private int sort;
	
	/** 类型 */
	private int	type;
	
	private int	startIndex;
	
	private int	endIndex;
	
	/**
	 * No request in this class fills this field; callers store the count through setTotal and read
	 * it back.
	 */
	private int	total;
	
	private String innerCodes;
	
	public MultiSnapShotPackage(int requestID, int block, int sort, int type, int startIndex, int endIndex) {
		super();
		this.requestID = requestID;
		this.block = block;
		this.sort = sort;
		this.type = type;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
	}
	
	/**
	 * Used for the ZXG form; block, startIndex and endIndex keep their default of 0 here and are
	 * not sent on that path.
	 */
	public MultiSnapShotPackage(int requestID, String innercodes,int sort, int type){
		super();
		this.requestID = requestID;
		this.innerCodes=innercodes;
		this.sort = sort;
		this.type = type;
	}
	
	@Override
	public int headerSize() {
		// Unlike the other packages in this package, which return 0, this reply is declared to
		// carry a header size of 3.
		return 3;
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		if (requestID == R.string.COMMAND_LAYOUT_ZXG) {
			param.append(CODE_TAG).append("=").append(innerCodes).append("&")
					.append(SORT_TAG).append("=").append(sort).append("&")
					.append(TYPE_TAG).append("=").append(type);
		} else {
			param.append(BLOCK_TAG).append("=").append(block).append("&")
					.append(SORT_TAG).append("=").append(sort).append("&")
					.append(TYPE_TAG).append("=").append(type).append("&")
					.append(START_TAG).append("=").append(startIndex).append("&")
					.append(END_TAG).append("=").append(endIndex);
		}

		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return requestSplit();
	}

	/**
	 * @return the startIndex
	 */
	public int getStartIndex() {
		return startIndex;
	}

	/**
	 * @return the total
	 */
	public int getTotal() {
		return total;
	}

	/**
	 * @param total the total to set
	 */
	public void setTotal(int total) {
		this.total = total;
	}

	public void setInnerCodes(String innerCodes) {
		this.innerCodes = innerCodes;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

}
