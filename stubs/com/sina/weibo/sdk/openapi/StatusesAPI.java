/*
 * Answers on the device without any network request, unlike the real SDK, which sends the status
 * to Weibo; lat and lon are ignored here.
 */
package com.sina.weibo.sdk.openapi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.graphics.Bitmap;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * Stand-in for the Sina Weibo SDK's StatusesAPI: update and upload answer the status as posted,
 * {"created_at":...,"id":...,"text":<the status>,"user":{"id":<token uid>}}, with the picture's
 * size for upload.
 */
public class StatusesAPI extends BaseAPI {
	private static long nextId = System.currentTimeMillis();

	public StatusesAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	public void update(String content, String lat, String lon, RequestListener listener) {
		if (isAuthorized(listener)) {
			answer(status(content, ""), listener);
		}
	}

	public void upload(String content, Bitmap bitmap, String lat, String lon, RequestListener listener) {
		if (isAuthorized(listener)) {
			answer(status(content, ",\"pic_width\":" + bitmap.getWidth() + ",\"pic_height\":" + bitmap.getHeight()),
					listener);
		}
	}

	private String status(String content, String picture) {
		long id;
		synchronized (StatusesAPI.class) {
			id = nextId++;
		}
		String createdAt = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date());
		return "{\"created_at\":" + quote(createdAt) + ",\"id\":" + id + ",\"text\":" + quote(content) + picture
				+ ",\"user\":{\"id\":" + quote(accessToken.getUid()) + "}}";
	}
}
