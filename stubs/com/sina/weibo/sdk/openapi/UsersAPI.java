package com.sina.weibo.sdk.openapi;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * Stand-in for the Sina Weibo SDK's UsersAPI: show(uid) answers {"id":uid,"name":...}, the name
 * being the one stored with the token (or "新浪用户<uid>" when the token has none).
 */
public class UsersAPI extends BaseAPI {
	public UsersAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	public void show(long uid, RequestListener listener) {
		if (!isAuthorized(listener)) {
			return;
		}
		String name = accessToken.getName();
		if (name == null || name.length() == 0 || !String.valueOf(uid).equals(accessToken.getUid())) {
			name = "新浪用户" + uid;
		}
		answer("{\"id\":" + uid + ",\"name\":" + quote(name) + "}", listener);
	}
}
