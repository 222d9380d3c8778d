/*
 * Shares a news page to WeChat through the Tencent SDK, either to a chat session or to the
 * timeline. regToWeiXin must run first, because it creates and registers the static api that every
 * check and the send depend on. shareToWeiXin checks that WeChat is installed and that its API
 * level is high enough. It then builds a webpage message with a title, a summary taken from
 * getContent and a thumbnail, tags the request with an id from buildTransaction, and sends it.
 * bmpToByteArray turns a bitmap into PNG bytes that can serve as thumbnail data.
 */
package com.talrilia.weiXinUtil;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.talrilia.com.CommonUtils;
import com.talrilia.metal.R;
import com.talrilia.util.Filter;
import com.talrilia.util.LogUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

public class WeiXinUtils {
	public static final String APP_ID = "YOUR_WEIXIN_APP_ID";
	/**
	 * Shared by all methods. While it is null, the installation and version checks return false.
	 */
	public static IWXAPI api;
	private static final String isNotInstalled = "您的手机还未安装微信";
	public static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;// 朋友圈
	private static final String WeiXinVersionCheck = "该功能需要微信4.0或以上版本";
	private static final String ImgIsNotDownload = "抱歉，图片尚未加载完成，请稍后进行微信分享";

	/**
	 * 注册微信分享
	 */
	public static void regToWeiXin(Activity active) {
		// The api is created and registered only once, so later calls with another Activity reuse
		// the first instance.
		if (api == null) {
			LogUtils.d(APP_ID, "微信获取IWXAPI的实例");
			api = WXAPIFactory.createWXAPI(active, APP_ID, true);
			api.registerApp(APP_ID);
		}
	}

	/**
	 * 判断本地是否安装微信
	 */
	private static boolean isWeiXinInstalled() {
		if (api != null) {
			if (api.isWXAppInstalled()) {
				return true;
			} else {

				return false;
			}
		}
		return false;
	}

	/**
	 * 判断微信版本是否支持功能
	 */
	private static boolean weiXinVersionCheck() {
		if (api == null)
			return false;
		// Compared against TIMELINE_SUPPORTED_VERSION; a lower value makes this check return
		// false.
		int wxSdkVersion = api.getWXAppSupportAPI();
		if (api != null) {
			if (wxSdkVersion >= TIMELINE_SUPPORTED_VERSION) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * 截取摘要获取content
	 */
	private static String getContent(String newscontent) {
		String content = "";
		if (!CommonUtils.isNull(newscontent)) {
			String s = Filter.htmlFilter(newscontent);
			// Longer text becomes 29 characters plus "...". For example, a 40-character string
			// turns into a 32-character summary, while a string of exactly 30 characters is kept
			// whole.
			if (s.length() > 30) {
				content = Filter.WeiXinFilter(s.substring(0, 29)) + "...";
			} else {
				content = Filter.WeiXinFilter(s);
			}
		}
		return content;
	}

	// 用于标识是否是不同类型
	public static String buildTransaction(String type) {
		// The type is prefixed to the current millisecond count, e.g. "webpage12345"; with a null
		// type only the number is used.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	private static final int THUMB_SIZE = 100;

	public static byte[] bmpToByteArray(final Bitmap bmp,
			final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so Android ignores the quality value of 30 here.
		bmp.compress(Bitmap.CompressFormat.PNG, 30, output);
		if (needRecycle) {
			// Recycling after compress is possible because the encoded bytes are already in the
			// output stream.
			bmp.recycle();
		}
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	// 根据已安装微信的版本号（去掉点后的数字）判断是否支持
	private static boolean isSupport(Activity mActivity) {
		try {
			PackageManager packageManager = mActivity.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					"com.tencent.mm", 0);
			if (packageInfo != null) {
				// Dots are stripped before parsing, so "4.0" becomes 40 and passes, while "3.9"
				// becomes 39 and fails. A non-numeric name throws, is caught below, and yields
				// false.
				int version = Integer.parseInt(packageInfo.versionName.replace(
						".", ""));
				LogUtils.d("weixint", "version:" + version);
				if (version > 39) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 分享新闻、投票 到微信中
	 * 
	 * @param title
	 *            新闻名字
	 * @param content
	 *            新闻正文
	 * @param weburl
	 *            分享微信的新闻URL
	 */
	public static void shareToWeiXin(Activity active, String title,
			String content, String weburl, String newsid,
			int isshareToFrends, byte[] bytes) {
		if (!isWeiXinInstalled()) {
			LogUtils.d(APP_ID, "发送新闻、视频新闻微信分享,未安装微信");
			Toast.makeText(active, isNotInstalled, Toast.LENGTH_SHORT).show();
		} else {
			int wxSdkVersion = api.getWXAppSupportAPI();
			// Timeline sharing below the required API level stops here; other requests continue
			// even if the later check shows a toast.
			if (isshareToFrends == 1
					&& wxSdkVersion < TIMELINE_SUPPORTED_VERSION) {
				Toast.makeText(active, "微信版本低于4.2,不支持分享到朋友圈",
						Toast.LENGTH_LONG).show();
				return;
			} else {
				if (!weiXinVersionCheck()) {
					Toast.makeText(active, WeiXinVersionCheck,
							Toast.LENGTH_SHORT).show();
				}
			}

			try {
				if (title != null && title.length() != 0) {
					LogUtils.d(APP_ID, "发送新闻、视频新闻微信分享");
					
					WXWebpageObject webpage = new WXWebpageObject();
					// A URL of five characters or fewer is left unset on the webpage object.
					if (weburl != null && weburl.length() > 5) {
						webpage.webpageUrl = weburl;
					}

					WXMediaMessage msg = new WXMediaMessage(webpage);
					msg.title = title;
					msg.description = getContent(content);
					// The caller's bytes are used when present; otherwise the launcher icon
					// becomes the thumbnail.
					if(bytes!=null && bytes.length>0){
						msg.thumbData = bytes;
					}else{
						Bitmap thumb = BitmapFactory.decodeResource(
								active.getResources(), R.drawable.ic_launcher);
						msg.setThumbImage(thumb);
					}

					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransaction("webpage");
					req.message = msg;
					if (isshareToFrends == 1) {
						req.scene = SendMessageToWX.Req.WXSceneTimeline;
					} else {
						req.scene = SendMessageToWX.Req.WXSceneSession;
					}
					api.sendReq(req);
				} else {
					LogUtils.d(APP_ID, "发送新闻、视频新闻微信分享,新闻异常");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
