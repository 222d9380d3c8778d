/*
 * Requests the user's news favourites, or adds one, by GET with no query data, because every
 * parameter travels in the cookie. The two-argument form sends just the token. The add form
 * extends the same cookie with the news id, the URL-encoded title and the news time. The reply is
 * read as UTF-8.
 */
package com.talrilia.com.data.request;

import com.talrilia.com.CommonUtils;
import com.talrilia.mobile.data.entity.NewsContentDataContext;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MyNewsCollectionPackge extends DataPackage {
	private String token;
	/**
	 * Built once in the constructors and returned unchanged by getCookie; for adding, it reads
	 * token;newsid=<id>;newstitle=<title>;newstime=<time>;.
	 */
	private StringBuilder cookieBuffer;
	private NewsContentDataContext contentDataContext;

	/**
	 * 我的收藏
	 *
	 * @param requestId
	 * @param token
	 */
	public MyNewsCollectionPackge(int requestId, String token) {
		this.requestID = requestId;
		this.token = token;
		cookieBuffer = new StringBuilder();
		cookieBuffer.append(token);
	}

	/**
	 * 添加收藏
	 *
	 * @param requestId
	 * @param token
	 * @param contentDataContext
	 */
	public MyNewsCollectionPackge(int requestId, String token,
								  NewsContentDataContext contentDataContext) {
		this(requestId, token);
		this.contentDataContext = contentDataContext;
		cookieBuffer.append(";newsid").append("=");
		cookieBuffer.append(contentDataContext.getId()).append(";");
		cookieBuffer.append("newstitle").append("=");
		try {
			cookieBuffer.append(
					URLEncoder.encode(contentDataContext.getTitle(), "utf-8"))
					.append(";");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		cookieBuffer.append("newstime").append("=");
		cookieBuffer.append(contentDataContext.getNewsTime()).append(";");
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
		return null;
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	@Override
	public String getCookie() {
		return cookieBuffer == null ? null : cookieBuffer.toString();
	}

}
