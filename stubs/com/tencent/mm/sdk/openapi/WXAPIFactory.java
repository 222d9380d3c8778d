package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the WeChat SDK's WXAPIFactory: no WeChat app is reachable here. The IWXAPI it makes
 * reports WeChat installed only when the package "com.tencent.mm" is installed, then with a fixed
 * supported API level (the one timeline sharing needs). sendReq does not leave the app: it keeps
 * the request, which getLastReq() returns, and answers true.
 */
public class WXAPIFactory {
	public static final String WEIXIN_PACKAGE = "com.tencent.mm";
	public static final int SUPPORTED_API = 0x21020001;

	private static BaseReq lastReq;

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXApi(context.getApplicationContext());
	}

	/** The last request handed to sendReq, or null. */
	public static BaseReq getLastReq() {
		return lastReq;
	}

	private static class WXApi implements IWXAPI {
		private final Context context;

		WXApi(Context context) {
			this.context = context;
		}

		public boolean registerApp(String appId) {
			return true;
		}

		public boolean isWXAppInstalled() {
			try {
				context.getPackageManager().getPackageInfo(WEIXIN_PACKAGE, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		public int getWXAppSupportAPI() {
			return isWXAppInstalled() ? SUPPORTED_API : 0;
		}

		/**
		 * Only stores the request; the WeChat SDK instead hands it to the WeChat app.
		 */
		public boolean sendReq(BaseReq req) {
			lastReq = req;
			return true;
		}
	}
}
