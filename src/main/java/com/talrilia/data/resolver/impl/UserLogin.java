/*
 * Mutable holder for a logged-in user. All six fields are strings with a getter and setter, and
 * each starts as null. Because the class is Serializable, an instance is written out whole
 * wherever it is serialized, including the token and both cookies.
 */
package com.talrilia.data.resolver.impl;

import java.io.Serializable;

/**
 * 登录用户：id、用户名、token、登录状态及两个cookie
 */
public class UserLogin implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String token;
	private String state;
	private String snapcookie;
	private String statecookie;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getSnapcookie() {
		return snapcookie;
	}

	public void setSnapcookie(String snapcookie) {
		this.snapcookie = snapcookie;
	}

	public String getStatecookie() {
		return statecookie;
	}

	public void setStatecookie(String statecookie) {
		this.statecookie = statecookie;
	}
}
