package com.talrilia.mobile.tencent;

import java.net.URLDecoder;

/**
 * Stand-in for the Tencent Weibo SDK's OAuthV2Client. The token string the app stores is a query
 * string with URL-encoded values:
 *   access_token=...&openid=...&name=...   (name, the account name, is optional)
 * parseAccessTokenAndOpenId reads it into the OAuthV2 and answers whether both access_token and
 * openid were found.
 */
public class OAuthV2Client {
	public static boolean parseAccessTokenAndOpenId(String tokenString, OAuthV2 oAuth) {
		if (tokenString != null) {
			for (String pair : tokenString.split("&")) {
				int eq = pair.indexOf('=');
				if (eq <= 0) {
					continue;
				}
				String key = pair.substring(0, eq);
				String value;
				try {
					value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
				} catch (Exception e) {
					value = pair.substring(eq + 1);
				}
				if ("access_token".equals(key)) {
					oAuth.accessToken = value;
				} else if ("openid".equals(key)) {
					oAuth.openid = value;
				} else if ("name".equals(key)) {
					oAuth.name = value;
				}
			}
		}
		return !isEmpty(oAuth.accessToken) && !isEmpty(oAuth.openid);
	}

	static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}
}
