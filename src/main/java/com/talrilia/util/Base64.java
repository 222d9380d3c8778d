package com.talrilia.util;

/**
 * Base64编码，用于 HTTP Basic 认证
 */
public class Base64 {

	public static String encode(byte[] data) {
		// NO_WRAP leaves out line breaks, which a header value cannot contain.
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
