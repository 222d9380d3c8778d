/*
 * Follows live in a static set of "source>target" strings and are lost when the process ends,
 * whereas the real SDK keeps them on the Weibo service through network calls.
 */
package com.sina.weibo.sdk.openapi.legacy;

import java.util.HashSet;
import java.util.Set;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.BaseAPI;

/**
 * Stand-in for the Sina Weibo SDK's legacy FriendshipsAPI: who follows whom is kept in memory while
 * the process runs. create/destroy answer the followed user {"id":uid,"screen_name":...,
 * "following":true|false}; show answers {"source":{"id":..,"following":..},"target":{"id":..,
 * "followed_by":..}}.
 */
public class FriendshipsAPI extends BaseAPI {
	private static final Set<String> follows = new HashSet<String>();

	public FriendshipsAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	public void create(long uid, String screenName, RequestListener listener) {
		if (isAuthorized(listener)) {
			setFollowing(accessToken.getUid(), String.valueOf(uid), true);
			answer(user(uid, screenName, true), listener);
		}
	}

	public void destroy(long uid, String screenName, RequestListener listener) {
		if (isAuthorized(listener)) {
			setFollowing(accessToken.getUid(), String.valueOf(uid), false);
			answer(user(uid, screenName, false), listener);
		}
	}

	public void show(long sourceUid, long targetUid, RequestListener listener) {
		if (isAuthorized(listener)) {
			boolean following = isFollowing(String.valueOf(sourceUid), String.valueOf(targetUid));
			answer("{\"source\":{\"id\":" + sourceUid + ",\"following\":" + following + "},\"target\":{\"id\":"
					+ targetUid + ",\"followed_by\":" + following + "}}", listener);
		}
	}

	private static String user(long uid, String screenName, boolean following) {
		return "{\"id\":" + uid + ",\"screen_name\":" + quote(screenName) + ",\"following\":" + following + "}";
	}

	private static synchronized void setFollowing(String source, String target, boolean following) {
		if (following) {
			follows.add(source + ">" + target);
		} else {
			follows.remove(source + ">" + target);
		}
	}

	private static synchronized boolean isFollowing(String source, String target) {
		return follows.contains(source + ">" + target);
	}
}
