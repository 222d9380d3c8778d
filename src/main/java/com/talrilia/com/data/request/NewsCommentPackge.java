/*
 * Fetches one page of comments on an article by GET. The query carries the comment source, article
 * source, article ID, page size and page number, and the caller's cookie is sent with it. The
 * reply is turned into text by Utility.toUTFStr.
 */
package com.talrilia.com.data.request;

import com.talrilia.util.Utility;

/**
 * 新闻评论
 *
 */
public class NewsCommentPackge extends DataPackage {
	private static final long serialVersionUID = 1L;
	/**
	 * These name fields are per instance, and their only use is as the query keys in
	 * getRequestData.
	 */
	private String COMMENTSOURCE = "commentsource";
	private String ARTICLESOURCE = "articlesource";
	private String ARTICLEID = "articleid";
	private String PAGESIZE = "pagesize";
	private String PAGENUM = "pagenum";

	private int commentsource;

	private int articlesource;
	private long articleid;
	private int pagesize;
	private int pagenum;

	public NewsCommentPackge(int requestId, int commentsource,
			int articlesource, long articleid, int pagesize,
			int pagenum,String cookie) {
		requestID = requestId;
		this.commentsource = commentsource;
		this.articlesource = articlesource;
		this.articleid = articleid;
		this.pagesize = pagesize;
		this.pagenum = pagenum;
		this.cookie = cookie;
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
		// For example, source 1, article source 2, article 99, page size 20 and page 1 give
		// commentsource=1&articlesource=2&articleid=99&pagesize=20&pagenum=1.
		param.append(COMMENTSOURCE).append("=").append(commentsource)
				.append("&").append(ARTICLESOURCE).append("=")
				.append(articlesource).append("&").append(ARTICLEID)
				.append("=").append(articleid).append("&").append(PAGESIZE)
				.append("=").append(pagesize).append("&").append(PAGENUM)
				.append("=").append(pagenum);
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return Utility.toUTFStr(tempData);
	}

}
