/*
 * Builds the GET query for a news detail with images and text from a single id value, in a format
 * chosen by request ID, and reads the reply through Utility.toUTFStr.
 */
package com.talrilia.com.data.request;

import com.talrilia.metal.R;
import com.talrilia.util.Utility;

/**
 * get请求新闻详情图文数据
 *
 */
public class NewsDetailImagAndTextPackage extends DataPackage {
	private static final long serialVersionUID = 1L;
	private static final String ID_TAG = "id";

	private String param;
	public NewsDetailImagAndTextPackage(int id, String param) {
		requestID = id;
		this.param = param;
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
		String s;
		// The first command and any unknown command share the form id=<param>&from=goldappa; only
		// the second command uses appId=5&newsId=<param>.
		if(requestID==R.string.COMMAND_NEWSDETAIL_IMGANDTEXT){
			StringBuffer paramrq=new StringBuffer();
			paramrq.append(ID_TAG).append("=").append(param).append("&").append("from=goldappa");
			 s= paramrq.toString();
		}else if (requestID==R.string.COMMAND_NEWSDETAIL_IMGANDTEXT2){
			 s="appId=5&newsId=" +param;
		}else {
			StringBuffer paramrq=new StringBuffer();
			paramrq.append(ID_TAG).append("=").append(param).append("&").append("from=goldappa");
			 s= paramrq.toString();
		}


		return s;
	}

	@Override
	public Object getData() throws Exception {
		return Utility.toUTFStr(tempData);
	}

}
