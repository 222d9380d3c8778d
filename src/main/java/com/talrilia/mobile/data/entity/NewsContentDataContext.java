/*
 * Mutable holder for one news article: id, url, media, title, content, newsTime, picUrl, place and
 * abstruct, each a string with a getter and setter and null until set. serialVersionUID stays 1,
 * so copies serialized before a field is added still load, with the new field left null. Changing
 * a field's type stops such copies from loading.
 */
package com.talrilia.mobile.data.entity;

import java.io.Serializable;

/**
 * 新闻正文，也是收藏与历史推送的一条
 */
public class NewsContentDataContext implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String url;
	private String media;
	private String title;
	private String content;
	private String newsTime;
	private String picUrl;
	private String place;
	private String abstruct;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMedia() {
		return media;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNewsTime() {
		return newsTime;
	}

	public void setNewsTime(String newsTime) {
		this.newsTime = newsTime;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getAbstruct() {
		return abstruct;
	}

	public void setAbstruct(String abstruct) {
		this.abstruct = abstruct;
	}
}
