/*
 * Holds one news list entry as eight strings, each null until set. Every field has a getter and
 * setter except important, which has only a getter in this class.
 */
package com.talrilia.mobile.data.entity;

import java.io.Serializable;

/**
 * 新闻列表中的一条
 */
public class NewsList implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	/**
	 * time is a plain string; no format is enforced here.
	 */
	private String time;
	private String img;
	private String subtype;
	private String url;
	private String newsAbstract;
	/**
	 * Kept as text rather than a boolean, so callers compare its value themselves.
	 */
	private String important;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getSubtype() {
		return subtype;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getNewsAbstract() {
		return newsAbstract;
	}

	public void setNewsAbstract(String newsAbstract) {
		this.newsAbstract = newsAbstract;
	}

	public String getImportant() {
		return important;
	}
}
