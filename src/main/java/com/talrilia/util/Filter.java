/*
 * Strips HTML to plain text and tidies text for sharing.
 */
package com.talrilia.util;

/**
 * 文本过滤：去掉html标签，整理分享到微信的摘要
 */
public class Filter {

	/**
	 * 去掉脚本、样式和所有html标签，只留正文文字
	 */
	public static String htmlFilter(String html) {
		if (html == null) {
			return "";
		}
		// The backreference makes a script or style block end only at its own closing tag.
		return html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "")
				.replaceAll("(?s)<[^>]*>", "");
	}

	/**
	 * 还原常见的html实体，去掉换行、制表符和多余的空白
	 */
	public static String WeiXinFilter(String text) {
		if (text == null) {
			return "";
		}
		// &amp; is replaced last so "&amp;lt;" ends as "&lt;", not "<".
		return text.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
				.replace("&quot;", "\"").replace("&amp;", "&")
				.replaceAll("[\\r\\n\\t]", "").replaceAll(" {2,}", " ").trim();
	}
}
