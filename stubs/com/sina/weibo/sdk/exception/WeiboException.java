package com.sina.weibo.sdk.exception;

/**
 * Stand-in for the Sina Weibo SDK's WeiboException: a failed call; its message is the error JSON
 * {"error":"...","error_code":...} that ErrorInfo.parse reads.
 */
public class WeiboException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}
}
