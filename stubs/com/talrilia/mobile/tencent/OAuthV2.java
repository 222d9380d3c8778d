package com.talrilia.mobile.tencent;

/**
 * Stand-in for the Tencent Weibo SDK's OAuthV2: the app's client settings and the user's access
 * token, open id and name, which OAuthV2Client.parseAccessTokenAndOpenId fills in. No Tencent
 * service is reachable here.
 */
public class OAuthV2 {
	String redirectUri;
	String clientId;
	String clientSecret;
	String accessToken;
	String openid;
	String name;

	public OAuthV2(String redirectUri) {
		this.redirectUri = redirectUri;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}
}
