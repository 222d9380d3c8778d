package com.sina.weibo.sdk.openapi.models;

import org.json.JSONObject;

/**
 * Stand-in for the Sina Weibo SDK's ErrorInfo model: parse reads the error_code of an
 * error JSON ({"error":..,"error_code":..}); it stays null when the text is not JSON.
 */
public class ErrorInfo {
	public String error_code;

	public static ErrorInfo parse(String jsonString) {
		ErrorInfo info = new ErrorInfo();
		try {
			JSONObject json = new JSONObject(jsonString);
			info.error_code = json.optString("error_code", null);
		} catch (Exception e) {
		}
		return info;
	}
}
