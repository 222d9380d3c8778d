package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's BaseReq: a request handed to IWXAPI.sendReq, identified by its
 * transaction string.
 */
public abstract class BaseReq {
	public String transaction;
}
