/*
 * Holds one page of a comment list response: status, message, page size and number, total count,
 * and lists of hot and normal comments. msg, pagesize and pagenum can be set but not read back
 * here. Numbers start at 0 and lists at null until set, so an unfilled list getter returns null,
 * not an empty list.
 */
package com.talrilia.data.resolver.impl;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 新闻评论列表的回传：状态、分页、热门评论与最新评论
 */
public class NewsCommentContext implements Serializable {
	private static final long serialVersionUID = 1L;

	private int status;
	private String msg;
	private int pagesize;
	private int pagenum;
	private int commentcount;
	private ArrayList<CommentCotentEntity> hotComments;
	private ArrayList<CommentCotentEntity> nomalComments;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public void setPagenum(int pagenum) {
		this.pagenum = pagenum;
	}

	public int getCommentcount() {
		return commentcount;
	}

	public void setCommentcount(int commentcount) {
		this.commentcount = commentcount;
	}

	public ArrayList<CommentCotentEntity> getHotComments() {
		return hotComments;
	}

	/**
	 * Keeps the caller's list object itself, so later changes to that list show here.
	 */
	public void setHotComments(ArrayList<CommentCotentEntity> hotComments) {
		this.hotComments = hotComments;
	}

	public ArrayList<CommentCotentEntity> getNomalComments() {
		return nomalComments;
	}

	public void setNomalComments(ArrayList<CommentCotentEntity> nomalComments) {
		this.nomalComments = nomalComments;
	}
}
