/*
 * Turns XML text or a byte stream into a list of NewsList entries with the XmlPull API. Both parse
 * overloads walk the events the same way: a news start tag creates an entry and opens it, known
 * child tags inside an open entry copy their text into it, and the news end tag appends it and
 * closes it. The list, the current entry and the open flag are instance fields shared by both
 * overloads, so one handler should not parse two documents at once.
 */
package com.talrilia.data.resolver.impl;

import com.talrilia.com.CommonUtils;
import com.talrilia.mobile.data.entity.NewsList;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 解析XML类，XmlPullParser
 */
public class XmlPullHandler {

	/**
	 * 开始标签
	 */
	private String kStartElementName = "doc";
	/**
	 * 新闻
	 */
	private String kEntryElementName = "news";
	/**
	 * id
	 */
	private String kIdElementName = "id";
	/**
	 * 标题
	 */
	private String kTitleElementName = "title";
	/**
	 * 时间
	 */
	private String kTimeElementName = "time";
	/**
	 * 图片
	 */
	private String kImgElementName = "img";
	/**
	 * 类型
	 */
	private String kSubtypeElementName = "subtype";

	/**
	 * 链接
	 */
	private String kUrlElementName = "url";
	/**
	 * 内容
	 */
	private String newsAbstract = "abstract";

	/**
	 * Replaced by a new list at each START_DOCUMENT event and returned as is, so if parsing fails
	 * before that event it still holds the previous call's list, or null on first use.
	 */
	private ArrayList<NewsList> newsList = null;
	/**
	 * Entry being filled; it joins newsList only when its news end tag is seen, and a second news
	 * start tag before that replaces it.
	 */
	private NewsList news = null;
	/**
	 * True between a news start tag and its end tag; child tags outside that span are ignored.
	 */
	private Boolean startEntryElementFlag = false;



	/**
	 * Reads only the first list element, which must be an XmlDataContext; returns null when it is
	 * null or CommonUtils.isNull reports its XML, otherwise the String parse result.
	 */
	public ArrayList<NewsList> getNewsList(ArrayList<?> list) {
		XmlDataContext mcdc = (XmlDataContext) list.get(0);
		if (mcdc != null && !CommonUtils.isNull(mcdc.getXml())) {
			return parse(mcdc.getXml());
		}
		return null;

	}

	/**
	 * 解析xml输入流
	 *
	 * @param inStream
	 *            输入流
	 */
	public ArrayList<NewsList> parse(InputStream inStream) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();
			// Bytes are decoded as UTF-8 here, while the String overload reads characters
			// directly.
			xmlPullParser.setInput(inStream, "utf-8");
			int eventType = xmlPullParser.getEventType();
			boolean done = false;

			String localName = null;
			// Tags are matched with equalsIgnoreCase, so NEWS and news both open an entry; for
			// <doc><news><id>7</id><title>T</title></news></doc> one entry results, with id 7 and
			// title T.
			while (eventType != XmlPullParser.END_DOCUMENT && !done) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					newsList = new ArrayList<NewsList>();
					break;
				case XmlPullParser.START_TAG:
					// process the start tag
					localName = xmlPullParser.getName();
					if (localName.equalsIgnoreCase(kStartElementName)) {
					} else if (localName.equalsIgnoreCase(kEntryElementName)) {
						news = new NewsList();
						startEntryElementFlag = true;
					} else {
						if (startEntryElementFlag) {
							if (localName.equalsIgnoreCase(kIdElementName)) {
								// nextText returns the element's text and leaves the parser on its
								// end tag, so the next() at the loop end moves past that field.
								String currentData = xmlPullParser.nextText();
								news.setId(currentData);

							} else if (localName
									.equalsIgnoreCase(kTitleElementName)) {
								String currentData = xmlPullParser.nextText();
								news.setTitle(currentData);
							} else if (localName
									.equalsIgnoreCase(kTimeElementName)) {
								String currentData = xmlPullParser.nextText();
								news.setTime(currentData);
							} else if (localName
									.equalsIgnoreCase(kImgElementName)) {
								String currentData = xmlPullParser.nextText();
								news.setImg(currentData);
							} else if (localName
									.equalsIgnoreCase(kSubtypeElementName)) {
								String currentData = xmlPullParser.nextText();
								news.setSubtype(currentData);
							} else if (localName
									.equalsIgnoreCase(kUrlElementName)) {
								String currentData = xmlPullParser.nextText();
								news.setUrl(currentData);
							} else if (localName
									.equalsIgnoreCase(newsAbstract)) {
								String currentData = xmlPullParser.nextText();
								news.setNewsAbstract(currentData);
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					localName = xmlPullParser.getName();
					if (localName.equalsIgnoreCase(kEntryElementName)
							&& startEntryElementFlag) {
						newsList.add(news);
						startEntryElementFlag = false;
					}
					break;
				default:
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			// A parse error ends the walk and returns what was appended so far; an entry still
			// open is not added.
			e.printStackTrace();
		}
		return newsList;
	}

	public ArrayList<NewsList> parse(String inStream) {
		try {

			StringReader reader = new StringReader(inStream);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(reader);
			int eventType = xmlPullParser.getEventType();
			boolean done = false;

			String localName = null;
			while (eventType != XmlPullParser.END_DOCUMENT && !done) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					newsList = new ArrayList<NewsList>();
					break;
				case XmlPullParser.START_TAG:
					// process the start tag
					localName = xmlPullParser.getName();
					if (localName.equalsIgnoreCase(kStartElementName)) {
					} else {
						if (localName.equalsIgnoreCase(kEntryElementName)) {
							news = new NewsList();
							startEntryElementFlag = true;
						} else {
							if (startEntryElementFlag) {
								if (localName.equalsIgnoreCase(kIdElementName)) {
									String currentData = xmlPullParser
											.nextText();
									news.setId(currentData);
									if (CommonUtils.isNull(currentData)) {
										// For an empty id the loop restarts on the id end tag that
										// nextText reached instead of advancing; that tag is not
										// news, so the END_TAG case just moves on.
										eventType = xmlPullParser.getEventType();
										continue;
									}
								} else if (localName
										.equalsIgnoreCase(kTitleElementName)) {
									String currentData = xmlPullParser
											.nextText();
									news.setTitle(currentData);
								} else if (localName
										.equalsIgnoreCase(kTimeElementName)) {
									String currentData = xmlPullParser
											.nextText();
									news.setTime(currentData);
								} else if (localName
										.equalsIgnoreCase(kImgElementName)) {
									String currentData = xmlPullParser
											.nextText();
									news.setImg(currentData);
								} else if (localName
										.equalsIgnoreCase(kSubtypeElementName)) {
									String currentData = xmlPullParser
											.nextText();
									news.setSubtype(currentData);
								} else if (localName
										.equalsIgnoreCase(kUrlElementName)) {
									String currentData = xmlPullParser
											.nextText();
									news.setUrl(currentData);
								} else if (localName
										.equalsIgnoreCase(newsAbstract)) {
									String currentData = xmlPullParser
											.nextText();
									news.setNewsAbstract(currentData);
								}
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					localName = xmlPullParser.getName();
					if (localName.equalsIgnoreCase(kEntryElementName)
							&& startEntryElementFlag) {
						newsList.add(news);
						startEntryElementFlag = false;
					}
					break;
				default:
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newsList;
	}
}
