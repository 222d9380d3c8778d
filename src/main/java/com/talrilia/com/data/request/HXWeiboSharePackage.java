/*
 * Handles two request kinds, told apart by requestID. For COMMAND_WEIBO_SHARE it builds a
 * multipart body from a token, text and an optional bitmap compressed to PNG, reports the method
 * as SHARE, and turns the reply's XML status_code into a user message. For any other id it is a
 * GET whose cookie joins the user's token, state cookie and snap cookie, and getData returns the
 * decoded reply unchanged. getRequestData returns null in both cases, so data travels only in the
 * body or the cookie.
 */
package com.talrilia.com.data.request;

import android.graphics.Bitmap;

import com.talrilia.com.CommonUtils;
import com.talrilia.data.resolver.impl.UserLogin;
import com.talrilia.metal.R;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 和讯微博分享
 * 
 */
public class HXWeiboSharePackage extends DataPackage {

	/**
	 * These are the status_code values that getResMsg compares against exactly.
	 */
	private static final String WEIBO_FAIL = "REQUST_FAIL";

	private static final String WEIBO_SUCCESS = "REQUST_SUCCESS";

	private static final String WEIBO_REPEAT = "WARNING_ARTICLE_DUPLATION";

	private static final String WEIBO_NOT_REALNAME = "WARNING_USER_NOT_REALNAME_CHECK";

	private static final String WEIBO_USER_NOT_ACTIVE = "WARNING_USER_IS_NOT_ACTIVE";

	private static final String WEIBO_N0_ID = "WARNING_CAN_NOT_FIND_ARTICLE_ID";
	private String content;
	private Bitmap bitmap;

	/**
	 * Share constructor: cookie holds the bare token, which getPostBody writes into the token form
	 * field.
	 */
	public HXWeiboSharePackage(int requestID, UserLogin user, String content, Bitmap bitmap) {
		this.requestID = requestID;
		cookie = user.getToken();
		this.content = content;
		this.bitmap = bitmap;
	}

	/**
	 * Non-share constructor: content and bitmap stay null, and cookie is a semicolon-separated
	 * list of three name=value pairs.
	 */
	public HXWeiboSharePackage(int requestID, UserLogin user) {
		this.requestID = requestID;
		cookie = "userToken=" + user.getToken() + ";LoginStateCookie=" + user.getStatecookie() + ";snapCookie="
				+ user.getSnapcookie();
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		return requestID == R.string.COMMAND_WEIBO_SHARE ? "SHARE" : "GET";
	}

	@Override
	public String getRequestData() {
		return null;
	}

	/**
	 * Returns null for any requestID other than the share command, and also when any step inside
	 * the try throws.
	 */
	public byte[] getPostBody() {
		byte[] postBody = null;
		String START = "--";
		String END = "\r\n";
		String BOUNDARY = "---------7d4a6d158c9";

		try {
			if (requestID == R.string.COMMAND_WEIBO_SHARE) {
				StringBuilder buffer1 = new StringBuilder();
				StringBuilder buffer2 = new StringBuilder();
				buffer1.append(START);
				buffer1.append(BOUNDARY);
				buffer1.append(END);
				buffer1.append("Content-Disposition: form-data; name=\"token\"\r\n\r\n");
				buffer1.append(cookie);
				buffer1.append(END);
				buffer1.append(START);
				buffer1.append(BOUNDARY);
				buffer1.append(END);
				buffer1.append("Content-Disposition: form-data; name=\"content\"\r\n\r\n");
				buffer1.append(content);
				buffer1.append(END);
				// 获取图片数据
				byte[] imageBytes = getImageBytes();
				// The image part header is written only when the PNG produced some bytes. buffer2
				// then starts with CRLF, which ends the image data before the closing boundary.
				if (imageBytes != null && imageBytes.length > 0) {
					buffer1.append(START);
					buffer1.append(BOUNDARY);
					buffer1.append(END);
					buffer1.append("Content-Disposition: form-data;name=\"image\";filename=\"image.png\"\r\n");
					buffer1.append("Content-Type: application/octet-stream\r\n\r\n");
					buffer2.append(END);
				}
				// The closing --BOUNDARY CRLF is always written, so the body layout is buffer1
				// text, then the optional raw image bytes, then buffer2.
				buffer2.append(START);
				buffer2.append(BOUNDARY);
				buffer2.append(END);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// Text parts are encoded as UTF-8, and the image bytes are written unchanged
				// between the two buffers.
				out.write(buffer1.toString().getBytes("UTF-8"));
				if (imageBytes != null && imageBytes.length > 0)
					out.write(imageBytes);
				out.write(buffer2.toString().getBytes("UTF-8"));
				postBody = out.toByteArray();
				out.close();
			}
		} catch (Exception e) {
			postBody = null;
		}
		return postBody;
	}

	/**
	 * Returns null when bitmap is null or when compression throws. PNG is lossless, so compress
	 * ignores the quality value 75.
	 */
	private byte[] getImageBytes() {
		byte[] imageBytes = null;
		if (bitmap != null) {
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 75, out);
				imageBytes = out.toByteArray();
				out.close();
			} catch (Exception e) {
			}
		}
		return imageBytes;
	}

	/**
	 * Maps a status code to a message. Null or empty gives the generic failure text. Success and
	 * WEIBO_N0_ID both count as success. The two verification codes share one failure text,
	 * duplicate content has its own text, and any other code gives the generic failure.
	 */
	private String getResMsg(String status_code) {
		if (CommonUtils.isNull(status_code)) {
			return "和讯微博分享失败";
		} else {
			if (WEIBO_SUCCESS.equals(status_code) || WEIBO_N0_ID.equals(status_code))
				return "和讯微博分享成功";
			else if (WEIBO_NOT_REALNAME.equals(status_code) || WEIBO_USER_NOT_ACTIVE.equals(status_code))
				return "和讯微博分享失败, 没有实名认证";
			else if (WEIBO_REPEAT.equals(status_code))
				return "和讯微博分享失败, 分享内容重复";
			else
				return "和讯微博分享失败";
		}
	}

	@Override
	public Object getData() throws Exception {
		String response = CommonUtils.toUTF8Str(tempData);
		// Only the share command parses XML, and other ids return the decoded text as it is.
		if (requestID == R.string.COMMAND_WEIBO_SHARE) {
			String status_code = null;
			// An empty reply goes straight to the generic failure message.
			if (CommonUtils.isNull(response)) {
				response = getResMsg(status_code);
			} else {
				StringReader reader = null;
				try {
					reader = new StringReader(response);
					XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
					XmlPullParser parser = pullFactory.newPullParser();
					parser.setInput(reader);
					int eventType = parser.getEventType();
					boolean isDone = false;
					// The event numbers follow XmlPullParser: 1 is END_DOCUMENT, 2 is START_TAG
					// and 3 is END_TAG. The loop runs until the document ends or isDone is set.
					while (eventType != 1 && !isDone) {
						switch (eventType) {
						case 1:
						default:
							break;
						case 2:
							// nextText returns the element's text and leaves the parser on its end
							// tag. The next() call below then moves past that end tag.
							if (parser.getName().equalsIgnoreCase("status_code"))
								status_code = parser.nextText();
							break;
						case 3:
							if (parser.getName().equalsIgnoreCase("status_code") && !isDone)
								isDone = true;
						}
						eventType = parser.next();
					}
				} catch (Exception e) {
					if (reader != null)
						reader.close();
				}
				// If parsing throws before status_code is read, status_code is still null, which
				// gives the generic failure text.
				response = getResMsg(status_code);
			}
		}
		return response;
	}
}
