package com.talrilia.mobile.tencent;

import org.json.JSONObject;

/**
 * Stand-in for the Tencent Weibo SDK's TAPI (posting): add and addPic answer the posted status as
 * data {"id":..,"time":<seconds>,"text":<content>} (addPic also "imgurl":<the picture path>).
 */
public class TAPI extends BasicAPI {
	private static long nextId = System.currentTimeMillis();

	public TAPI(String apiVersion) {
		super(apiVersion);
	}

	/**
	 * Ignores format and clientip, which the Tencent SDK sends.
	 */
	public String add(OAuthV2 oAuth, String format, String content, String clientip) throws Exception {
		return addPic(oAuth, format, content, clientip, null);
	}

	public String addPic(OAuthV2 oAuth, String format, String content, String clientip, String picpath)
			throws Exception {
		if (!isAuthorized(oAuth)) {
			return unauthorized();
		}
		long id;
		synchronized (TAPI.class) {
			id = nextId++;
		}
		JSONObject data = new JSONObject().put("id", String.valueOf(id))
				.put("time", System.currentTimeMillis() / 1000).put("text", content);
		if (picpath != null) {
			data.put("imgurl", picpath);
		}
		return ok(data);
	}
}
