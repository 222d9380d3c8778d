/*
 * Builds a GET request whose only query parameter is id, and decodes the reply with
 * CommonUtils.toUTF8Str.
 */
package com.talrilia.com.data.request;

import com.talrilia.com.CommonUtils;

public class CurrencyBrandPricePackage extends DataPackage {
    private static final long serialVersionUID = 1L;

    public CurrencyBrandPricePackage(int aRequestID) {
        super();
        this.requestID = aRequestID;
    }

    private String id;

    /**
     * Calls the one-argument constructor to set requestID, then sets id.
     */
    public CurrencyBrandPricePackage(int aRequestID, String id) {
        this(aRequestID);
        this.id = id;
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
        StringBuffer param = new StringBuffer();
        // An id of "7" gives id=7. With the one-argument constructor, id stays null, and
        // StringBuffer appends it as id=null.
        param.append("id").append("=").append(this.id);
        return param.toString();
    }

    @Override
    public Object getData() throws Exception {

        String result = CommonUtils.toUTF8Str(tempData);
        return result;
    }

}
