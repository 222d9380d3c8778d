package com.sina.weibo.sdk.auth;

import org.json.JSONObject;

/**
 * Stand-in for the Sina Weibo SDK's Oauth2AccessToken. No Weibo service is reachable here; the
 * token string the app stores is JSON:
 *   {"access_token":"...","uid":"<numeric user id>","name":"<display name, optional>"}
 * parseAccessToken reads it and answers null when the string is empty or not such JSON.
 */
public class Oauth2AccessToken {
	private String token;
	private String uid;
	private String name;

	public static Oauth2AccessToken parseAccessToken(String tokenString) {
		if (tokenString == null || tokenString.length() == 0) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(tokenString);
			Oauth2AccessToken accessToken = new Oauth2AccessToken();
			accessToken.token = json.optString("access_token", "");
			accessToken.uid = json.optString("uid", "");
			accessToken.name = json.optString("name", "");
			return accessToken;
		} catch (Exception e) {
			return null;
		}
	}

	public String getToken() {
		return token;
	}

	public String getUid() {
		return uid;
	}

	/** The display name stored with the token, "" when none was stored. */
	public String getName() {
		return name;
	}
}
