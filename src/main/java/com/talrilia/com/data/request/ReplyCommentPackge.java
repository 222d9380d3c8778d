/*
 * Posts a reply to a comment. The constructor takes the cookie and every field, and the setters
 * can change those fields before the data is built. getRequestData joins them into a body of seven
 * key=value pairs, and the reply is read through Utility.toUTFStr.
 */
package com.talrilia.com.data.request;

import com.talrilia.util.Utility;

/**
 * 回复评论
 *
 */
public class ReplyCommentPackge extends DataPackage {

	private static final long serialVersionUID = 1L;
	private String ARTICLESOURCE = "articlesource";

	private String COMMENTSOURCE = "commentsource";
	private String COMMENT = "comment";
	private String ARTICLEID = "articleid";
	private String URL = "url";
	private String TITLE = "title";
	private String PARENTID = "parentid";

	private int articlesource;
	private int commentsource;
	/**
	 * Comment, url and title are appended to the body as stored, without URL encoding.
	 */
	private String comment;
	private long articleid;
	private String url;
	private String title;
	private long parentid;

	public ReplyCommentPackge(int requestId, String cooki, int articlesource,
			int commentsource, String comment, long articleid, String url,
			String title, long parentid) {
		requestID = requestId;
		// The given cookie goes into the inherited cookie field; this class does not override
		// getCookie.
		cookie = cooki;
		this.articlesource = articlesource;
		this.commentsource = commentsource;
		this.comment = comment;
		this.articleid = articleid;
		this.url = url;
		this.title = title;
		this.parentid = parentid;
	}

	public int getArticlesource() {
		return articlesource;
	}

	public void setArticlesource(int articlesource) {
		this.articlesource = articlesource;
	}

	public int getCommentsource() {
		return commentsource;
	}

	public void setCommentsource(int commentsource) {
		this.commentsource = commentsource;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public long getArticleid() {
		return articleid;
	}

	public void setArticleid(long articleid) {
		this.articleid = articleid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getParentid() {
		return parentid;
	}

	public void setParentid(long parentid) {
		this.parentid = parentid;
	}

	/**
	 * Static accessor for the serialization ID; it plays no part in building the request.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

	@Override
	public String getRequestData() {
		StringBuffer sb = new StringBuffer();
		// The key order is commentsource, articlesource, comment, articleid, url, title, parentid.
		// For example, comment hi on article 5 with parent 7 yields
		// ...&comment=hi&articleid=5&url=...&title=...&parentid=7.
		sb.append(COMMENTSOURCE).append("=").append(commentsource).append("&")
				.append(ARTICLESOURCE).append("=").append(articlesource)
				.append("&").append(COMMENT).append("=").append(comment)
				.append("&").append(ARTICLEID).append("=").append(articleid)
				.append("&").append(URL).append("=").append(url).append("&")
				.append(TITLE).append("=").append(title).append("&")
				.append(PARENTID).append("=").append(parentid);

		return sb.toString();
	}

	@Override
	public Object getData() throws Exception {
		return Utility.toUTFStr(tempData);
	}

}
