/*
 * Holds one comment as a serializable bean: its id, text, author, IP and time, plus the id and
 * name of the comment and user it replies to. It has only plain getters and setters and does no
 * validation.
 */
package com.talrilia.data.resolver.impl;

import java.io.Serializable;

/**
 * 评论实体
 * 
 * 
 */
public class CommentCotentEntity implements Serializable{
	/**
	 * Fixed at 1, so instances serialized before a field is added or removed still deserialize,
	 * and fields absent from the stream take their defaults (null or 0).
	 */
	private static final long serialVersionUID = 1L;

	private String id; // 评论id
	private String content; // 评论内容
	private String userid; // 评论用户标识
	private String postip; // ip
	private String poststr; // 时间
	/**
	 * The parent fields describe the replied-to comment and its author; nothing here checks that
	 * they are set together or set at all.
	 */
	private String parentid;// 被回复id
	private String parentusername;// 被回复人名
	private String parentuserid;// 被回复人标识
	private String logo;//头像
	/**
	 * The int fields default to 0 when never set, and no range is enforced on any of them.
	 */
	private int praisecount;//顶数
	private int comment_Classification;//评论分类
	private int ispraise;//是否被顶
	/**
	 * Kept apart from poststr: the two time fields are independent strings, and setting one does
	 * not change the other.
	 */
	private String posttime;    //评论时间
	private String username; // 昵称
	public String getPosttime() {
		return posttime;
	}

	public void setPosttime(String posttime) {
		this.posttime = posttime;
	}
	
	public String getUsername() {
		return username;
	}
	
	public void setUsername(String username) {
		this.username = username;
	}

	public String getId() {
		return id;
	}

	public void setId(String commentId) {
		this.id = commentId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String commentContent) {
		this.content = commentContent;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userId) {
		this.userid = userId;
	}

	public String getPostip() {
		return postip;
	}

	public void setPostip(String ip) {
		this.postip = ip;
	}

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentId) {
		this.parentid = parentId;
	}

	public String getPoststr() {
		return poststr;
	}

	public void setPoststr(String commentTime) {
		this.poststr = commentTime;
	}
	
	public String getParentuserid() {
		return parentuserid;
	}

	public void setParentuserid(String parentUserid) {
		this.parentuserid = parentUserid;
	}

	public int getPraisecount() {
		return praisecount;
	}

	public void setPraisecount(int praisecount) {
		this.praisecount = praisecount;
	}

	public String getParentusername() {
		return parentusername;
	}

	public void setParentusername(String parentuUsername) {
		this.parentusername = parentuUsername;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public int getIspraise() {
		return ispraise;
	}

	public void setIspraise(int ispraise) {
		this.ispraise = ispraise;
	}

	public int getComment_Classification() {
		return comment_Classification;
	}

	public void setComment_Classification(int comment_Classification) {
		this.comment_Classification = comment_Classification;
	}
}
