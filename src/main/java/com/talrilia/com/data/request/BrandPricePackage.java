/*
 * Describes a GET request with no query parameters. The CommonUtils.toUTF8Str call turns the
 * inherited tempData bytes into a string.
 */
package com.talrilia.com.data.request;

import com.talrilia.com.CommonUtils;

/**
 * 品牌金银行情
 *
 */
public class BrandPricePackage extends DataPackage {
    private static final long serialVersionUID = 1L;

    public BrandPricePackage(int aRequestID) {
        super();
        this.requestID = aRequestID;
    }

    @Override
    public int headerSize() {

        return 0;
    }

    @Override
    public String getRequestMethod() {

        return "GET";
    }

    @Override
    public String getRequestData() {

        // There is no query string, and this returns null rather than an empty string.
        return null;
    }

    @Override
    public Object getData() throws Exception {

        String result = CommonUtils.toUTF8Str(tempData);
        return result;
    }

}
