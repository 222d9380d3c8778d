/*
 * Shows the contest tab of the bottom menu as a JavaScript-enabled web page in a WebView. When
 * loading fails, the WebView is swapped for a tap-to-reload image. setViewsProperty points the
 * header refresh button and that image at the same reload listener, then makes the first load.
 * loadPage checks the network, brings the WebView back and adds a night flag taken from the saved
 * day/night mode. Back presses go to showTips instead of closing the screen.
 */
package com.talrilia.activity;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.activity.basic.SystemMenuActivity;
import com.talrilia.com.ApplicationException;
import com.talrilia.metal.R;
import com.talrilia.util.ToastBasic;
import com.talrilia.util.Utility;

/**
 * 大赛：底部菜单的大赛页，和消息中心一样是一个网页
 */
public class DaSaiActivity extends SystemMenuActivity {

	private static final String DASAI_URL = "http://m.portal.example/gold2/android/dasai.php";
	private WebView webview;
	private ImageView refreshImageView;

	@Override
	public void setViewsProperty() {
		// The layout is set before super.setViewsProperty and the findViewById calls, so the
		// header views and the WebView they use already exist.
		setContentView(R.layout.newscenter);
		super.setViewsProperty();
		// Any exception while wiring the views is only printed, and the page stays as far as setup
		// got.
		try {
			toptext.setText("大赛");
			refreshImageView = (ImageView) findViewById(R.id.iv_refresh);
			webview = (WebView) findViewById(R.id.webview);
			WebSettings webSettings = webview.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webview.setWebViewClient(new WebViewClient() {
				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
					// 加载失败时显示重新加载的图片
					webview.setVisibility(View.GONE);
					// Only loadPage hides this image again, so it stays up until a reload is tried
					// with a network.
					refreshImageView.setVisibility(View.VISIBLE);
				}
			});
			// One listener is shared by the header refresh button and the error image, so both
			// retry the same way.
			View.OnClickListener reload = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadPage();
				}
			};
			refreshBtn.setVisibility(View.VISIBLE);
			refreshBtn.setOnClickListener(reload);
			refreshImageView.setOnClickListener(reload);
			loadPage();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadPage() {
		// With no network only a toast is shown; the error image and the WebView keep their
		// current visibility.
		if (!Utility.CheckNetwork(this)) {
			ToastBasic.showToast(this, R.string.no_active_network);
			return;
		}
		refreshImageView.setVisibility(View.GONE);
		webview.setVisibility(View.VISIBLE);
		// A saved mode of -1 counts as night: -1 requests the page with ?night=1, and any other
		// value with ?night=0.
		int night = SharedPreferencesManager.getDayNightMode() == -1 ? 1 : 0;
		webview.loadUrl(DASAI_URL + "?night=" + night);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first, non-repeated back press is caught. Returning true keeps the activity
		// open while showTips shows its prompt.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showTips();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public byte getMenuID() {
		return MENUID_DASAI;
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return null;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public boolean isNeedBindService() {
		return false;
	}

	@Override
	public boolean isRegisterReceiver() {
		return false;
	}

	@Override
	public boolean isRegisterExitReceiver() {
		return true;
	}

	@Override
	public boolean isNeedRefreshView() {
		return false;
	}

	@Override
	public void clearData() {
	}
}
