/*
 * Holds a news summary as six strings. The class has setters for id, title, newsTime,
 * abstractContent, img and url but no getters, so values set here can be read only through
 * reflection or serialization.
 */
package com.talrilia.mobile.data.entity;

import java.io.Serializable;

/**
 * 新闻摘要信息
 */
public class NewsDataContext implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String newsTime;
	private String abstractContent;
	private String img;
	private String url;

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setNewsTime(String newsTime) {
		this.newsTime = newsTime;
	}

	public void setAbstractContent(String abstractContent) {
		this.abstractContent = abstractContent;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
