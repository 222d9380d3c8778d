/*
 * Turns an XML string into a list of objects of a caller-given class, walking the text with a pull
 * parser and setting fields by reflection. The first entry of fields names the tag that starts a
 * new object. Each tag named in fields has its text stored into the same-named declared field of
 * the current object. The second overload also remembers the text of paired tags found anywhere
 * and copies their latest values into each new object as it is created. Any exception is printed
 * and ends parsing, leaving the objects built so far; a null or empty fields array gives null.
 */
package com.talrilia.util;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlUtills {
	
	
	private static final String DATA = "data";

	/**
	 * 解析xml,返回相关的list actice
	 * @param xmlStr 要解析的xml
	 * @param clazz 指定的实体类
	 * @param fields 指定要解析的形成实体类的标签
	 * @return List<?>
	 */
	public static List<?> parse(String xmlStr, Class<?> clazz, String[] fields) {
		List<Object> list = null;
		if(fields == null || fields.length == 0){
			return list;
		}
		StringReader reader = null;
		try {
			// 创建一个新的字符串
			reader = new StringReader(xmlStr);
			// pull解析器
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(reader);
			// 开始解析事件
			int eventType = xmlPullParser.getEventType();
			Object obj = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				// 开始文档事件
				case XmlPullParser.START_DOCUMENT:
					list = new ArrayList<Object>();
					break;
				// 开始元素事件
				case XmlPullParser.START_TAG:
					String nodeName = xmlPullParser.getName();
					// The record tag must come before its field tags: a listed tag seen before any
					// record tag finds obj null, the reflective set throws, and parsing stops.
					// fields[0] also matches in the loop below, so the record tag's own text is
					// read with nextText, which needs that element to hold only text.
					if (fields[0].equals(nodeName)) {
						obj = clazz.newInstance();// 反射实体处
						list.add(obj);
					}
					for (int i = 0; i < fields.length; i++) {
						if (fields[i].equals(nodeName)) {
							propertySetInvoke(clazz, obj, fields[i],
									xmlPullParser.nextText());
						}

					}
					break;
				// 结束元素事件
				case XmlPullParser.END_TAG:
					nodeName = xmlPullParser.getName();
					break;
				}
				eventType = xmlPullParser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null)
				reader.close();
		}
		return list;
	}
	
	/**
	 * xml解析，适合2个标签有属性关系的xml解析
	 * @param xmlStr
	 * @param clazz
	 * @param fields
	 * @param commandFields 配对的标签
	 * @return
	 */
	public static List<?> parse(String xmlStr, Class<?> clazz, String[] fields,String[] commandFields) {
		List<Object> list = null;
		if(fields == null || fields.length == 0){
			return list;
		}
		StringReader reader = null;
		try {
			// 创建一个新的字符串
			reader = new StringReader(xmlStr);
			// pull解析器
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(reader);
			// 开始解析事件
			int eventType = xmlPullParser.getEventType();
			Object obj = null;
			// Keeps the latest text for each paired tag and overwrites it when the tag repeats.
			// For example, with paired tag cat and fields {name, price},
			// <cat>A</cat><name>x</name><price>1</price><name>y</name> yields two objects, both
			// with cat set to A.
			Map<String,String> comFieldsMap = new HashMap<String,String>();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				// 开始文档事件
				case XmlPullParser.START_DOCUMENT:
					list = new ArrayList<Object>();
					break;
				// 开始元素事件
				case XmlPullParser.START_TAG:
					String nodeName = xmlPullParser.getName();
					boolean isComFiled = false;
					if(commandFields != null){
						for(int i = 0; i < commandFields.length; i++){
							if(commandFields[i].equals(nodeName)){
								comFieldsMap.put(nodeName, xmlPullParser.nextText());
								isComFiled = true;
								break;
							}
						}
					}
					if(isComFiled){
						break;
					}
					if (fields[0].equals(nodeName)) {
						obj = clazz.newInstance();// 反射实体处
						list.add(obj);
						if(commandFields != null && commandFields.length != 0){
							for (int j = 0; j < commandFields.length; j++) {
								String filed = comFieldsMap.get(commandFields[j]);
								if(filed != null)
									propertySetInvoke(clazz, obj, commandFields[j],
										filed);
							}
						}
						
					}
					for (int i = 0; i < fields.length; i++) {
						if (fields[i].equals(nodeName)) {
							propertySetInvoke(clazz, obj, fields[i],
									xmlPullParser.nextText());
						}

					}
					break;
				// 结束元素事件
				case XmlPullParser.END_TAG:
					nodeName = xmlPullParser.getName();
					break;
				}
				eventType = xmlPullParser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null)
				reader.close();
		}
		return list;
	}
	private static void propertySetInvoke(Class<?> c, Object instance,
			String field, String value) throws Exception {
		// getDeclaredField looks only at the class itself, not its superclasses, and set needs a
		// field that can hold a String; a mismatch throws and ends the whole parse.
		Field field1 = c.getDeclaredField(field);
		field1.setAccessible(true);
		field1.set(instance, value);
	}
}
