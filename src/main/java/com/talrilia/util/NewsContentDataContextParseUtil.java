/*
 * Turns an XML news feed into a list of NewsContentDataContext records using an XmlPull parser.
 * Both getNewsContentList overloads take the first list element as an XmlDataContext and reassign
 * the shared static element names. They then pass its XML to parse. parse walks the parser events:
 * an item start tag opens a new record, and child tags fill its fields only while an item is open.
 * The item's end tag appends the record, and closing the root element ends the loop. The item and
 * time names are mutable statics shared by every caller.
 */
package com.talrilia.util;

import com.talrilia.com.CommonUtils;
import com.talrilia.data.resolver.impl.XmlDataContext;
import com.talrilia.mobile.data.entity.NewsContentDataContext;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class NewsContentDataContextParseUtil {

	/**
	 * parse compares every element name here with equalsIgnoreCase, so "DOC" or "News" match as
	 * well.
	 */
	private static final String rootElementName = "doc";
	/**
	 * Not final, so each getNewsContentList call can reassign it before parsing; the value is
	 * shared across all calls.
	 */
	private static String itemElementName = "news";
	private static String timeElementName = "date";
	/**
	 * Second accepted tag for the news time; both tags call setNewsTime, so if an item has both,
	 * the one that comes later wins.
	 */
	private static String altTimeElementName = "time";
	private static final String urlElementName = "url";
	private static final String idElementName = "id";
	private static final String mediaElementName = "media";
	private static final String titleElementName = "title";
	private static final String contentElementName = "content";
	/**
	 * 新闻图片的地址
	 * 不一定都有
	 */
	private static final String picUrlElementName = "picture";
	/**
	 * 地点
	 * 不一定都有
	 */
	private static final String placeElementName = "place";

	/**
	 * dataList must hold at least one element, because get(0) is read at once. Returns null when
	 * that element is null or its XML counts as empty to CommonUtils.isNull. A first element of
	 * another type throws ClassCastException.
	 */
	public static ArrayList<NewsContentDataContext> getNewsContentList(
			ArrayList<?> dataList) {
		ArrayList<NewsContentDataContext> result = null;
		if (dataList.get(0) != null) {
			XmlDataContext data = (XmlDataContext) dataList.get(0);
			if (data != null && !CommonUtils.isNull(data.getXml())) {
				itemElementName = "news";
				result = parse(data.getXml());
			}
		}
		return result;
	}

	/**
	 * Same as the one-argument overload, except it also reassigns timeElementName before parsing.
	 */
	public static ArrayList<NewsContentDataContext> getNewsContentList(
			ArrayList<?> dataList, int reuqestID) {
		ArrayList<NewsContentDataContext> result = null;
		if (dataList.get(0) != null) {
			XmlDataContext data = (XmlDataContext) dataList.get(0);
			if (data != null && !CommonUtils.isNull(data.getXml())) {
				itemElementName = "news";
				timeElementName = "date";
				result = parse(data.getXml());
			}
		}
		return result;
	}

	/**
	 * For example, <doc><news><title> A </title><date>d</date></news></doc> gives one record with
	 * title "A" (trimmed) and newsTime "d".
	 */
	public static ArrayList<NewsContentDataContext> parse(String xml) {
		ArrayList<NewsContentDataContext> rst = null;
		// Cleared when the root end tag is seen, which stops the loop before END_DOCUMENT is
		// reached.
		boolean b = true;
		XmlPullParserFactory xmlPullParserFactory;
		StringReader sr = null;
		try {
			sr = new StringReader(xml);
			xmlPullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
			xmlPullParser.setInput(sr);
			int eventType;
			eventType = xmlPullParser.getEventType();
			NewsContentDataContext dataContext = null;
			// True only between an item's start and end tags; field setters run only while it is
			// true, so dataContext is never null when one runs.
			boolean startEntryElementFlag = false;
			while (eventType != XmlPullParser.END_DOCUMENT && b) {
				String name = "";
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:// 解析开始
					// START_DOCUMENT is the parser's first event, so well-formed input with no
					// items yields an empty list rather than null.
					rst = new ArrayList<NewsContentDataContext>();
					break;
				case XmlPullParser.START_TAG:// 解析标签开始
					name = xmlPullParser.getName();
					if (name.equalsIgnoreCase(itemElementName)) {
						dataContext = new NewsContentDataContext();
						startEntryElementFlag = true;
					} else if (!startEntryElementFlag) {
						break;
					} else if (name.equalsIgnoreCase(urlElementName)) {
						// nextText returns the element's text and leaves the parser on its end
						// tag, so the next() at the bottom of the loop moves past that element.
						String caption = xmlPullParser.nextText();
						dataContext.setUrl(caption.trim());
					} else if (name.equalsIgnoreCase(idElementName)) {
						String icon = xmlPullParser.nextText();
						dataContext.setId(icon.trim());
					} else if (name.equalsIgnoreCase(mediaElementName)) {
						String numberOfAnswers = xmlPullParser.nextText();
						dataContext.setMedia(numberOfAnswers.trim());
					} else if (name.equalsIgnoreCase(titleElementName)) {
						String ruleType = xmlPullParser.nextText();
						dataContext.setTitle(ruleType.trim());
					} else if (name.equalsIgnoreCase(contentElementName)) {
						String ruleId = xmlPullParser.nextText();
						dataContext.setContent(ruleId.trim());
					} else if (name.equalsIgnoreCase(timeElementName)) {
						String newsTime = xmlPullParser.nextText();
						dataContext.setNewsTime(newsTime.trim());
					} else if (name.equalsIgnoreCase(picUrlElementName)) {
						dataContext.setPicUrl(xmlPullParser.nextText().trim());// 添加图片地址
					} else if (name.equalsIgnoreCase(placeElementName)) {
						dataContext.setPlace(xmlPullParser.nextText().trim());// 添加地点
					} else if (name.equalsIgnoreCase(altTimeElementName)) {
						String newsTime = xmlPullParser.nextText();
						dataContext.setNewsTime(newsTime.trim());
					}
					break;
				case XmlPullParser.END_TAG:// 解析标签结束
					name = xmlPullParser.getName();
					// A record is added only when an item end tag closes an open item; clearing
					// the flag makes later field tags outside an item be ignored.
					if (name.equalsIgnoreCase(itemElementName)
							&& startEntryElementFlag) {
						rst.add(dataContext);
						dataContext = null;
						startEntryElementFlag = false;
					} else if (name.equalsIgnoreCase(rootElementName)) {
						if (b == true) {
							b = false;
						}
					}
					break;
				default:
					break;
				}
				eventType = xmlPullParser.next();
			}

		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			if (sr != null) {
				sr.close();
			}
		}
		System.gc();
		return rst;
	}
}
