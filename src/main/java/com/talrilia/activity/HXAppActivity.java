/*
 * Shows a download page for related client apps in a WebView and turns its .apk links into either
 * a launch of the installed app or a download dialog. setViewsProperty loads the page built by
 * homePage. Its WebViewClient sends each navigation through intercept, which parses the link's
 * query and calls isInstallation to look up and start the named package. The isLoadError flag is
 * shared by the error callback, the page-finished callback and the retry click, so a failed load
 * keeps the error layout shown until a reload finishes without error.
 */
package com.talrilia.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.activity.basic.SystemMenuActivity;
import com.talrilia.com.ApplicationDialogUtils;
import com.talrilia.com.ApplicationException;
import com.talrilia.com.CommonUtils;
import com.talrilia.metal.R;

/** 类描述：和讯系列客户端下载页面
 */
public class HXAppActivity extends SystemMenuActivity {
	protected LinearLayout mErrorLayout;
	protected WebView mWebView;
	/**
	 * Set by onReceivedError and cleared before each retry or allowed navigation; onPageFinished
	 * only swaps the WebView back in while it is false.
	 */
	protected boolean isLoadError = false;
	private static final String GOLD_PACKAGE = "com.talrilia.metal";
	private static final String STOCK_PACKAGE = "com.talrilia.stock";
	private static final String NEWSHD_PACKAGE = "com.talrilia.newsHD";	
	private static final String JGDP_PACKAGE = "com.talrilia.report";
	private static final String WEIBO_PACKAGE = "com.talrilia.weibo";
	/**
	 * Start page URL from homePage; intercept compares the current page against it before acting
	 * on a link.
	 */
	protected String indexUrl;
	@Override
	public void setViewsProperty() {
		setContentView(R.layout.hx_app_layout);
		super.setViewsProperty();
		backBtn.setVisibility(View.VISIBLE);
		toptext.setText("和讯客户端下载");
		backBtn.setOnClickListener(backListener);
		mWebView = (WebView) findViewById(R.id.webView);
		mErrorLayout = (LinearLayout) findViewById(R.id.errorLayout);
		mErrorLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 重新加载URL刷新页面
				isLoadError = false;
				// Clearing the flag first lets onPageFinished show the WebView again if this
				// reload succeeds.
				mWebView.reload();
			}
		});
		// 根据链接地址读取网页内容
		indexUrl = homePage();
		if(!TextUtils.isEmpty(indexUrl)){
			mWebView.loadUrl(indexUrl);
		}
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from loading the URL, so every .apk link
				// intercept handles never opens as a page; other URLs clear the error flag and
				// fall back to default loading.
				boolean ret = false;
				if (!intercept(url)) {
					isLoadError = false;
					ret = super.shouldOverrideUrlLoading(view, url);
				}
				return ret;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// onPageFinished also fires after a failed load, so the flag keeps the error
				// layout in place then.
				if (!isLoadError) {
					mWebView.setVisibility(View.VISIBLE);
					mErrorLayout.setVisibility(View.GONE);
				}

			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				Toast.makeText(HXAppActivity.this, getString(R.string.networkInfo), Toast.LENGTH_SHORT).show();
				mWebView.setVisibility(View.GONE);
				mErrorLayout.setVisibility(View.VISIBLE);
				isLoadError = true;

			}
		});
	}

	public View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	public boolean isNeedRefreshView() {
		return false;
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public void clearData() {
	}

	@Override
	public byte getMenuID() {
		return MENUID_NULL;
	}

	@Override
	public boolean isRegisterExitReceiver() {
		return false;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return null;
	}

	@Override
	public boolean isMainActivity(){
		return false;
	}
	
	/**
	 * Returns true only when the package is found and its entry activity starts without an
	 * exception; a missing package or failed launch gives false, which intercept answers by
	 * offering the download.
	 */
	private boolean isInstallation(String pakcageName) {
		boolean result = false;
		PackageInfo packInfo = null;
		try {
			packInfo = getPackageManager().getPackageInfo(pakcageName, 0);
			if (packInfo == null) {
				return false;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		try {
			Intent intent = new Intent();
            // The default entry is the package name plus .Splash; some packages override it, and
            // the stock package keeps the default.
            String runActivityName = pakcageName + ".Splash";
            if(GOLD_PACKAGE.equals(pakcageName)){
                // 黄金客户端启动Splash界面
                runActivityName = "com.talrilia.activity.Splash";
            }else if(WEIBO_PACKAGE.equals(pakcageName)){
            	runActivityName = "com.talrilia.weibo.TalriliaActivity";
            }else if(JGDP_PACKAGE.equals(pakcageName)){
            	// Builds of this package below version code 12 use another entry activity.
            	if(packInfo.versionCode<12){
            		runActivityName="com.talrilia.report.Report";
            	}
            }else if(STOCK_PACKAGE.equals(pakcageName)){           	
            	
            }else if(NEWSHD_PACKAGE.equals(pakcageName)){
            	runActivityName="com.talrilia.newsHD.activity.StockViewGroupActivity";
            }
            intent.setComponent(new ComponentName(pakcageName, runActivityName));
			startActivity(intent);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Returns true when the URL was handled here and must not load in the WebView. Example: for
	 * a.apk?start=pkg&x=1, the part before ? becomes downUrl, the query splits into start=pkg and
	 * x=1, the first pair containing start splits into start and pkg, and pkg is launched or, if
	 * that fails, downloaded from downUrl.
	 */
	public boolean intercept(String url) {
		boolean result = false;
		// 只处理本页（https 加载的客户端下载页）给出的安装包链接
		if (url.contains(".apk") && CommonUtils.isHttpsPageOf(mWebView.getUrl(), indexUrl)) {
			String packageName = null;
			// Anything after a second ? is dropped, since only the first two parts are used.
			String[] temAry = url.split("\\?");
			if (temAry.length >= 2) {
				packageName = temAry[1];
			}
			if (!TextUtils.isEmpty(packageName)) {
				String downUrl = temAry[0];
				temAry = packageName.split("&");
				if (temAry != null && temAry.length > 0) {
					for (int i = 0; i < temAry.length; i++) {
						if (temAry[i].contains("start")) {
							String[] temArr = temAry[i].split("=");
							// A pair that does not split into exactly two parts is skipped, but
							// the link still counts as handled.
							if (temArr != null && temArr.length == 2) {
								if (!isInstallation(temArr[1])) {
									ApplicationDialogUtils dialogUtils = new ApplicationDialogUtils();
									dialogUtils.showDownLoadProgressDialog(HXAppActivity.this, downUrl);
								}
							}
							result = true;
							return result;
						}
					}
					// A query without any start pair is still consumed without action.
					result = true;
					return result;
				}
			}
			// An .apk link with no query is also consumed.
			result = true;
		}
		return result;
	}
	
	/**
	 * Builds the start URL with a night flag from the stored day/night mode: mode 1 gives night=0,
	 * and any other value gives night=1.
	 */
	public String homePage() {
		StringBuilder sb = new StringBuilder();
		sb.append("https://m.portal.example/3g/hxapks.php?appname=TalriliaGold");
		int mode = SharedPreferencesManager.getDayNightMode();
		int nightVersion = (mode == 1) ? 0 : 1;
		sb.append("&night=");
		sb.append(nightVersion);
		return sb.toString();
	}
}
