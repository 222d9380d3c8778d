package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Stand-in for the Sina Weibo SDK's RequestListener: the answer of an API call, the response JSON
 * or the error.
 */
public interface RequestListener {
	void onComplete(String response);

	void onWeiboException(WeiboException e);
}
