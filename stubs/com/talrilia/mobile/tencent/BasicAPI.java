package com.talrilia.mobile.tencent;

import org.json.JSONObject;

/**
 * Part of the Tencent Weibo SDK stand-in: what TAPI, FriendsAPI and UserAPI share. There is no
 * Tencent service; a call answers at once with JSON {"ret":"0","errcode":"0","msg":"ok",
 * "data":{...}} built from what it was given, or, when the OAuthV2 holds no access token or open
 * id, {"ret":"3","errcode":"36","msg":"...","data":null} (the token must be authorised again).
 */
abstract class BasicAPI {
	BasicAPI(String apiVersion) {
	}

	static boolean isAuthorized(OAuthV2 oAuth) {
		return oAuth != null && !OAuthV2Client.isEmpty(oAuth.accessToken) && !OAuthV2Client.isEmpty(oAuth.openid);
	}

	static String unauthorized() throws Exception {
		return new JSONObject().put("ret", "3").put("errcode", "36").put("msg", "invalid access token")
				.put("data", JSONObject.NULL).toString();
	}

	static String ok(JSONObject data) throws Exception {
		return new JSONObject().put("ret", "0").put("errcode", "0").put("msg", "ok")
				.put("data", data == null ? JSONObject.NULL : data).toString();
	}

	/** There is no connection to close. */
	public void shutdownConnection() {
	}
}
