/*
 * A base class for streaming XML parsers that turn each repeated entry element into an EntityData.
 * parse runs an XmlPullParser event loop and stores the text of an "updatetime" element in time.
 * At each entry start tag it opens a new EntityData, hands every start tag inside the entry to the
 * subclass's setData, and adds the entry to the list at its end tag. Subclasses provide setData
 * and may override setid to read attributes of the entry tag. Results live in instance fields, so
 * each parse call replaces the last one.
 */
package com.talrilia.data.resolver.impl;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Xml pull解析引擎基类
 * */
public abstract class SystemBasicXmlPullHandler {
    public String time;
    public ArrayList<EntityData> entityDataList = null;
    public EntityData entityData = null;

    private Boolean startEntryElementFlag = false;

    public abstract void setData(String n, XmlPullParser s, String curDt);

    private String inputEncod = "utf-8";
    private String kTimeElementName = "updatetime";

    private String kStartElementName;
    private String kEntryElementName;

    /**
     * 构造
     * 
     * @param inputEncoding 输入流的编码
     * @param startElementName 起始元素名
     * @param entryElementName 条目元素名
     */
    public SystemBasicXmlPullHandler(String inputEncoding, String startElementName, String entryElementName) {
        // An empty string keeps the utf-8 default; any other value, null included, replaces it.
        if (!"".equalsIgnoreCase(inputEncoding)) {
            inputEncod = inputEncoding;
        }
        kStartElementName = startElementName;
        kEntryElementName = entryElementName;
    }

    /**
     * @param inStream 输入流
     */
    @SuppressWarnings("unused")
    public ArrayList<EntityData> parse(InputStream inStream) {
        // Any exception clears the partial results and returns null. Otherwise the list may be
        // empty when no entry element appears.
        try {
            XmlPullParserFactory pullFactory = XmlPullParserFactory
                    .newInstance();
            XmlPullParser xmlPullParser = pullFactory.newPullParser();
            xmlPullParser.setInput(inStream, inputEncod);
            int eventType = xmlPullParser.getEventType();
            boolean isDone = false;
            while (eventType != XmlPullParser.END_DOCUMENT && !isDone) {
                String localName = null;
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // A new parser reports START_DOCUMENT first, so the list exists before any
                        // entry is added.
                        entityDataList = new ArrayList<EntityData>();
                        break;
                    case XmlPullParser.START_TAG:
                        localName = xmlPullParser.getName();
                        if (localName.equalsIgnoreCase(kTimeElementName)) {
                            // nextText leaves the parser on this element's end tag, so the next()
                            // call continues after it.
                            String currentData = xmlPullParser.nextText();
                            time = currentData;
                        }
                        if (localName.equalsIgnoreCase(kStartElementName)) {

                        }
                        if (localName.equalsIgnoreCase(kEntryElementName)) {
                            entityData = new EntityData();
                            startEntryElementFlag = true;
                            setid(xmlPullParser);
                        }
                        // Runs for the entry tag itself, right after setid, and for every nested
                        // start tag until the entry closes. currentData is passed as null each
                        // time.
                        if (startEntryElementFlag) {
                            String currentData = null;
                            setData(localName, xmlPullParser, currentData);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        localName = xmlPullParser.getName();
                        if (localName.equalsIgnoreCase(kEntryElementName) && startEntryElementFlag) {
                            entityDataList.add(entityData);
                            startEntryElementFlag = false;
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
            entityDataList = null;
            entityData = null;
            startEntryElementFlag = false;
        }

        return entityDataList;
    }

    public void setid(XmlPullParser xmlPullParser){}

}
