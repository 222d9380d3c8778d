package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's IMediaObject: the content part of a WXMediaMessage.
 */
public interface IMediaObject {
}
