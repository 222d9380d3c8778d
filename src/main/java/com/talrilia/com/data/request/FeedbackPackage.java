/*
 * Packages user feedback as a POST form body. The body holds the text and e-mail passed to the
 * constructor, plus product id, version name, device, device id and OS. Those last values are read
 * from Utility's static fields when getRequestData runs, not when the package is built. The reply
 * is decoded from tempData with CommonUtils.toUTF8Str.
 */
package com.talrilia.com.data.request;

import com.talrilia.com.CommonUtils;
import com.talrilia.util.Utility;

import java.net.URLEncoder;

/**
 * 意见反馈
 * 
 */
public class FeedbackPackage extends DataPackage {
    private static final String CONTENT_TAG = "content";
    private static final String PID_TAG = "pid";
    private static final String VERSION_TAG = "versionName";
    private static final String EMAIL_TAG = "email";
    private static final String OS_TAG = "os";
    private static final String DEVICE_TAG = "device";
    private static final String DEVICEID_TAG = "deviceId";
    private String content;
    private String email;

    /**
     * content and email are stored as given, and they are encoded only when the body is built.
     */
    public FeedbackPackage(int requestID, String content, String email) {
        super();
        this.requestID = requestID;
        this.content = content;
        this.email = email;
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public int headerSize() {
        return 0;
    }

    @Override
    public String getRequestData() {

        // The one-argument URLEncoder.encode uses the platform default charset. A null content or
        // email throws NullPointerException while the body is being built. The Utility values are
        // appended without encoding.
        StringBuffer param = new StringBuffer();
        // Field order in the form body is content, pid, versionName, device, deviceId, os, email.
        // Content and email are URL-encoded, so an '&', '=' or '+' typed by the user stays in its field.
        param.append(CONTENT_TAG).append("=").append(URLEncoder.encode(this.content)).append("&").append(PID_TAG).append("=")
                .append(Utility.PRODUCTID).append("&").append(VERSION_TAG).append("=").append(Utility.VERSIONNAME)
                .append("&").append(DEVICE_TAG).append("=").append(Utility.DEVICE).append("&").append(DEVICEID_TAG)
                .append("=").append(Utility.DEVICEID).append("&").append(OS_TAG).append("=").append(Utility.OS)
                .append("&").append(EMAIL_TAG).append("=").append(URLEncoder.encode(this.email));

        return param.toString();
    }

    @Override
    public Object getData() throws Exception {
        return CommonUtils.toUTF8Str(tempData);
    }

}
