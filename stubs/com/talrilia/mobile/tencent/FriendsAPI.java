package com.talrilia.mobile.tencent;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * Stand-in for the Tencent Weibo SDK's FriendsAPI: who follows whom is kept in memory while the
 * process runs. add/del follow or unfollow the accounts named (comma-separated) and answer data
 * null; check answers data {<name>:<whether the user follows it>} for each name.
 */
public class FriendsAPI extends BasicAPI {
	private static final Set<String> follows = new HashSet<String>();

	public FriendsAPI(String apiVersion) {
		super(apiVersion);
	}

	public String add(OAuthV2 oAuth, String format, String names, String fopenids) throws Exception {
		return setFollowing(oAuth, names, true);
	}

	public String del(OAuthV2 oAuth, String format, String names, String fopenids) throws Exception {
		return setFollowing(oAuth, names, false);
	}

	public String check(OAuthV2 oAuth, String format, String names, String fopenids, String flag)
			throws Exception {
		if (!isAuthorized(oAuth)) {
			return unauthorized();
		}
		JSONObject data = new JSONObject();
		synchronized (follows) {
			for (String name : names.split(",")) {
				data.put(name, follows.contains(oAuth.openid + ">" + name));
			}
		}
		return ok(data);
	}

	private String setFollowing(OAuthV2 oAuth, String names, boolean following) throws Exception {
		if (!isAuthorized(oAuth)) {
			return unauthorized();
		}
		synchronized (follows) {
			for (String name : names.split(",")) {
				if (following) {
					follows.add(oAuth.openid + ">" + name);
				} else {
					follows.remove(oAuth.openid + ">" + name);
				}
			}
		}
		return ok(null);
	}
}
