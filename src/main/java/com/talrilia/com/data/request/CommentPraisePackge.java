/*
 * Builds a GET request that sends a comment source and a comment id. The caller's token is stored
 * in the inherited cookie field, and the reply is decoded with Utility.toUTFStr.
 */
package com.talrilia.com.data.request;

import com.talrilia.util.Utility;

/**
 * 资讯点赞
 * 
 */
public class CommentPraisePackge extends DataPackage {

    private static final long serialVersionUID = 1L;
    private String COMMENTSOURCE = "commentsource";
    private String COMMENTID = "commentid";
    private int commentsource;
    private long commentid;

    public CommentPraisePackge(int requestId, int commentsource, long commentid, String token) {
        this.requestID = requestId;
        this.commentsource = commentsource;
        this.commentid = commentid;
        // The token goes into cookie, not the query string, so it never appears in the result of
        // getRequestData.
        this.cookie = token;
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
        // Example: commentsource 2 and commentid 15 give commentsource=2&commentid=15. Neither
        // value is URL-encoded, and trim only strips outer whitespace.
        param.append(COMMENTSOURCE).append("=").append(commentsource).append("&").append(COMMENTID).append("=")
                .append(commentid);
        return param.toString().trim();
    }

    @Override
    public Object getData() throws Exception {
        return Utility.toUTFStr(tempData);
    }
}
