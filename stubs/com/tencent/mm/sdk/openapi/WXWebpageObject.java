package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's WXWebpageObject: a web page (its URL) shared as a message.
 */
public class WXWebpageObject implements IMediaObject {
	public String webpageUrl;

	public WXWebpageObject() {
	}
}
