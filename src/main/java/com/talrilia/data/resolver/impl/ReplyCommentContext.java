/*
 * Holds the response to posting a comment: status, message, an isshow flag, and the new comment's
 * id, user id, user name, time, text, logo and postip. Only status and isshow have getters; the
 * other fields can be set but not read here.
 */
package com.talrilia.data.resolver.impl;

import java.io.Serializable;

/**
 * 发表评论的回传：状态、是否显示及新评论
 */
public class ReplyCommentContext implements Serializable {
	private static final long serialVersionUID = 1L;

	private int status;
	private String msg;
	/**
	 * Stored as the raw string; nothing converts it to a boolean.
	 */
	private String isshow;
	private String id;
	private String userid;
	private String username;
	private String posttime;
	private String poststr;
	private String logo;
	private String postip;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getIsshow() {
		return isshow;
	}

	public void setIsshow(String isshow) {
		this.isshow = isshow;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPosttime(String posttime) {
		this.posttime = posttime;
	}

	public void setPoststr(String poststr) {
		this.poststr = poststr;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setPostip(String postip) {
		this.postip = postip;
	}
}
