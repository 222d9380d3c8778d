package com.sina.weibo.sdk.openapi;

import org.json.JSONObject;

import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * Part of the Sina Weibo SDK stand-in: what its API classes share. There is no Weibo service; a
 * call answers the listener on the main looper, with JSON built from what it was given, or, when
 * the token holds no access token, with the error 21332 (invalid access token).
 */
public abstract class BaseAPI {
	protected final Oauth2AccessToken accessToken;
	private final Handler handler = new Handler(Looper.getMainLooper());

	protected BaseAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	/** True when the token can be used; otherwise the listener gets the error and false is returned. */
	protected boolean isAuthorized(final RequestListener listener) {
		if (accessToken != null && accessToken.getToken() != null && accessToken.getToken().length() > 0) {
			return true;
		}
		handler.post(new Runnable() {
			public void run() {
				listener.onWeiboException(new WeiboException(
						"{\"error\":\"invalid_access_token\",\"error_code\":21332}"));
			}
		});
		return false;
	}

	/**
	 * No HTTP request is made, unlike the Weibo SDK, which calls the Weibo server.
	 */
	protected void answer(final String response, final RequestListener listener) {
		handler.post(new Runnable() {
			public void run() {
				listener.onComplete(response);
			}
		});
	}

	protected static String quote(String value) {
		return JSONObject.quote(value == null ? "" : value);
	}
}
