package com.talrilia.mobile.tencent;

import org.json.JSONObject;

/**
 * Stand-in for the Tencent Weibo SDK's UserAPI: info answers the signed-in user as data
 * {"name":..,"openid":..}, the name being the one stored with the token (or "腾讯微博用户" when the
 * token has none).
 */
public class UserAPI extends BasicAPI {
	public UserAPI(String apiVersion) {
		super(apiVersion);
	}

	public String info(OAuthV2 oAuth, String format) throws Exception {
		if (!isAuthorized(oAuth)) {
			return unauthorized();
		}
		String name = OAuthV2Client.isEmpty(oAuth.name) ? "腾讯微博用户" : oAuth.name;
		return ok(new JSONObject().put("name", name).put("openid", oAuth.openid));
	}
}
