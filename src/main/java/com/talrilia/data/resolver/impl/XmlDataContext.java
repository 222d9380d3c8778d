/*
 * Carries a request id and its raw XML text. CREATOR rebuilds an instance from a Parcel by reading
 * the int id and then the string, so whatever writes the parcel must use that order.
 */
package com.talrilia.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * xml数据载体.
 */
public class XmlDataContext implements Serializable {

    private int requestID;
    private String xmlContent;

    public XmlDataContext(int requestID) {
        this.requestID = requestID;
    }

    public int getRequestID() {
        return requestID;
    }

    /**
     * getXml returns null until this is called.
     */
    public void setXml(String xml) {
        this.xmlContent = xml;
    }

    public String getXml() {
        return xmlContent;
    }

    public static final Parcelable.Creator<XmlDataContext> CREATOR = new Parcelable.Creator<XmlDataContext>() {
        public XmlDataContext createFromParcel(Parcel source) {
            return new XmlDataContext(source);
        }

        public XmlDataContext[] newArray(int size) {
            return new XmlDataContext[size];
        }
    };

    public static Parcelable.Creator<XmlDataContext> getCreator() {
        return CREATOR;
    }

    private XmlDataContext(Parcel source) {
        requestID = source.readInt();
        xmlContent = source.readString();
    }

}
