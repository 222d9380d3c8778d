package com.sina.weibo.sdk.openapi.models;

import org.json.JSONObject;

/**
 * Stand-in for the Sina Weibo SDK's User model: parse reads the name of a user JSON
 * ({"id":..,"name":..}); null when the text is not JSON.
 */
public class User {
	public String name;

	public static User parse(String jsonString) {
		try {
			JSONObject json = new JSONObject(jsonString);
			User user = new User();
			user.name = json.optString("name", "");
			return user;
		} catch (Exception e) {
			return null;
		}
	}
}
