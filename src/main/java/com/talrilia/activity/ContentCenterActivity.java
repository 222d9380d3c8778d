/*
 * Shows a message-center page in a WebView, loading the URL passed in the "contentUrl" intent
 * extra and showing a progress dialog while each page loads. A one-shot timer closes that dialog
 * after 8 seconds if the page has not finished. A load error swaps the WebView for a refresh
 * image; tapping it checks the network, reloads the failed URL and, through a chain of delayed
 * handler messages, later shows the WebView again. On resume, two flags near the end of the
 * current URL are rewritten and the page reloaded when the stored settings changed.
 */
package com.talrilia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;

import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.activity.basic.SystemMenuActivity;
import com.talrilia.com.ApplicationException;
import com.talrilia.metal.R;
import com.talrilia.pushJG.PushNotificationUtil;
import com.talrilia.util.ToastBasic;
import com.talrilia.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 消息中心内容页
 */
public class ContentCenterActivity extends SystemMenuActivity {

	private WebView webview;
	private Timer timer;
	public static boolean isInit;
	public static boolean ishasNet;
	/**
	 * URL reported by the last onReceivedError; message 4 reloads it, so before any error it is
	 * the empty string.
	 */
	private String failUrl = "";

	public static boolean isCheckNetwork = true;

	public static boolean isNeedMoveToPushNews = false;

	public String nid;

	private ImageView refreshImageView;
	/**
	 * Refresh-image retries since the last history update; checkCurrentNet starts a reload only
	 * while this is below 2, and doUpdateVisitedHistory resets it.
	 */
	private int count = 0;

	@Override
	public void setViewsProperty() {
		try{
			this.setContentView(R.layout.activity_centercontent);
			super.setViewsProperty();
			currentMenuID = this.getMenuID();

			Intent intent = getIntent();
			toptext.setText("消息中心");	
			count=0;
			
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						ContentCenterActivity.this.finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			refreshBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Online uses the normal cache policy; offline falls back to cached content
					// when present, so a refresh can still show the last copy.
					checkNet();
					WebSettings webSettings = webview.getSettings();
					if (ishasNet) {
						webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
					} else {
						webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
					}
					webview.loadUrl(currenturi);
				}
			});
			refreshBtn.setVisibility(View.VISIBLE);

			refreshImageView = (ImageView) findViewById(R.id.iv_refresh);
			refreshImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					checkCurrentNet();
				}
			});
			// mode becomes 1 when the stored flag is off, 0 when it is on and
			// Utility.systemConnection is 1 or -1, and otherwise keeps its previous value (1 from
			// its initializer on first use).
			PushNotificationUtil.isOpenPush2 = SharedPreferencesManager.read2gFlag(this);
			if (!PushNotificationUtil.isOpenPush2) {
				mode = 1;
			}else {
				if(Utility.systemConnection==1 || Utility.systemConnection==-1 ){
					mode=0;
				}
			}
			// Records the mode the first page is loaded with, so onResume can tell whether it
			// changed.
			changeFlag = mode;

			// mode2 is 1 when getDayNightMode returns -1 and 0 for any other value; changeFlag2
			// keeps it as the baseline for onResume.
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				mode2 = 1;
			}else {
				mode2 = 0;
			}

			changeFlag2 = mode2;

			webview = (WebView) findViewById(R.id.webview);
			WebSettings webSettings = webview.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setDomStorageEnabled(true);
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

			webview.setWebChromeClient(new MyWebChromeClient());

			if (!PushNotificationUtil.isOpenPush2) {
				mode = 1;
			}else {
				if(Utility.systemConnection==1 || Utility.systemConnection==-1 ){
					mode=0;
				}
			}
			// With no extra, nothing is loaded and currenturi becomes null, which makes onResume
			// skip its URL rewrite.
			currenturi = intent.getStringExtra("contentUrl");
			if (currenturi != null) {
				webview.loadUrl(currenturi);
			}

			webview.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					return super.shouldOverrideUrlLoading(view, url);
				};

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					// With a period of Long.MAX_VALUE the task effectively runs once, 8 seconds
					// after the page starts; message 5 then closes the dialog unless
					// onPageFinished already cancelled the timer.
					timer = new Timer(true);
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							Message message = new Message();
							message.what = 5;
							msgHandler.sendMessage(message);
						}
					}, 8000, Long.MAX_VALUE);
					showDialog(0);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					// The finished URL becomes the one the refresh button reloads and onResume
					// rewrites.
					currenturi = url;
					super.onPageFinished(view, url);
					if(timer!=null)timer.cancel();
					closeDialog(0);
				};

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
					failUrl = failingUrl;
					setWebViewVisible(false);
				}

				@Override
				public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
					super.doUpdateVisitedHistory(view, url, isReload);
					// Each new history entry gives the refresh image two fresh retries.
					count=0;
				}
			});

			checkNet();


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String currenturi = "";

	/**
	 * Replaces the page's JavaScript dialogs with AlertDialogs; each handler returns true, so
	 * WebView shows no default dialog of its own.
	 */
	final class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsConfirm(WebView view, String ur, String message, final JsResult result) {
			AlertDialog.Builder b2 = new AlertDialog.Builder(view.getContext());
			System.out.println("urll2:" + ur);
			b2.setTitle("").setMessage(message).setPositiveButton("确定", new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The result is cancelled even on the positive button, so the page's confirm()
					// reports false; the button's only other effect is opening a link.
					result.cancel();
					// The message must be at least 11 characters: 4 are dropped from the front and
					// 7 from the end, so a 20-character message yields a 9-character URI and an
					// 11-character one an empty URI.
					if (message == null || message.length() < 11) {
						return;
					}
					String url1 = message.substring(4);
					String url2 = url1.substring(0, url1.length() - 7);
					Intent it = new Intent("android.intent.action.VIEW", Uri.parse(url2));
					it.setAction("android.intent.action.VIEW");
					startActivity(it);
				}
			}).setNeutralButton("取消", new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.cancel();
				}
			});
			b2.setOnCancelListener(new AlertDialog.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					result.cancel();
				}
			});
			// Returning true consumes every key, including Back, so the dialog closes only through
			// its buttons or the cancel listener.
			b2.setOnKeyListener(new AlertDialog.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					Log.v("onJsConfirm", "keyCode==" + keyCode + "event=" + event);
					return true;
				}
			});
			AlertDialog dialog = b2.create();
			dialog.show();
			return true;
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {
			AlertDialog.Builder b2 = new AlertDialog.Builder(view.getContext());
			b2.setTitle("").setMessage(message).setPositiveButton("确定", null);
			b2.setOnKeyListener(new AlertDialog.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					return true;
				}
			});
			b2.setCancelable(false);
			AlertDialog dialog = b2.create();
			dialog.show();
			// Confirming right after show lets the script continue at once; the dialog stays open
			// until its button is pressed, since it is not cancelable and consumes keys.
			result.confirm();
			return true;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
				final JsPromptResult result) {
			AlertDialog.Builder b2 = new AlertDialog.Builder(view.getContext());
			b2.setTitle("").setMessage(message);
			final EditText et = new EditText(view.getContext());
			et.setSingleLine();
			et.setText(defaultValue);
			b2.setView(et);
			b2.setPositiveButton("确定", new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The EditText's current text becomes the return value of the page's prompt().
					result.confirm(et.getText().toString());
				}
			}).setNeutralButton("取消", new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.cancel();
				}
			});
			b2.setOnKeyListener(new AlertDialog.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					Log.v("onJsPrompt", "keyCode==" + keyCode + "event=" + event);
					return true;
				}
			});
			AlertDialog dialog = b2.create();
			dialog.show();
			return true;
		}
	}

	/**
	 * Stores the result in the static ishasNet, which the refresh button, checkCurrentNet and the
	 * handler read later.
	 */
	void checkNet() {
		ishasNet = Utility.CheckNetwork(this);
		if (!ishasNet) {
			ToastBasic.showToast(this, R.string.no_active_network);
		}
	}

	private int mode =1;
	private int mode2 =0;

	/**
	 * Snapshots of mode and mode2 as encoded in the loaded URL; onResume compares them with
	 * freshly computed values.
	 */
	private int changeFlag = 0;
	private int changeFlag2 = 0;
	/**
	 * Two one-second background threads start together: one (only when online and under 2 retries)
	 * sets threadFlag and posts 4 to reload failUrl, the other, from timerPb, posts 2. The WebView
	 * is hidden in every case until message 3 shows it again.
	 */
	void checkCurrentNet() {
		checkNet();
		if (ishasNet) {
			if(count<2){
				count++;
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(1000);
							threadFlag = true;
							Message m = new Message();
							m.what=4;
							msgHandler.sendMessage(m);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		} else {
			ToastBasic.showToast(this, R.string.no_active_network);
		}
		webview.setVisibility(View.GONE);
		refreshImageView.setVisibility(View.VISIBLE);
		timerPb();
	}

	/**
	 * Shows the progress dialog and posts message 2 after one second, which closes it.
	 */
	void timerPb() {
		showDialog(0);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
					Message m = new Message();
					m.what = 2;
					msgHandler.sendMessage(m);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * Set by the retry thread just before it posts 4 and cleared by the message-2 thread, so
	 * message 2 schedules the delayed reveal only when a retry has already set it.
	 */
	private boolean threadFlag;


	/**
	 * Created without an explicit Looper, so it binds to the thread that builds the activity and
	 * handles messages posted from the worker threads there.
	 */
	Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 2:
					closeDialog(0);
					// When still online and a retry has set the flag, waits five more seconds and
					// posts 3 to decide visibility.
					if (ishasNet && threadFlag) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									threadFlag = false;
									Thread.sleep(5000);
									System.out.println("run");
									Message m = new Message();
									m.what = 3;
									msgHandler.sendMessage(m);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}).start();
					}
					break;
				case 3:
					// Shows the WebView only if the last network check found a connection;
					// otherwise the refresh image stays.
					setWebViewVisible(ishasNet);
					break;
				case 4:
					// Reloads the URL that last failed; its onPageStarted and onPageFinished again
					// drive the dialog and timer.
					webview.loadUrl(failUrl);
					break;
				case 5:
					// Posted by the 8-second timer: stops the timer and drops the dialog even if
					// the page is still loading.
					if(timer != null) timer.cancel();
					closeDialog(0);
					break;
				}
			} catch (Exception e) {
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Keeps exactly one of the WebView and the refresh image visible.
	 */
	void setWebViewVisible(boolean flag) {
		if (flag) {
			webview.setVisibility(View.VISIBLE);
			refreshImageView.setVisibility(View.GONE);
		} else {
			webview.setVisibility(View.GONE);
			refreshImageView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void clearData() {
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public byte getMenuID() {
		return 0;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {

		return null;
	}

	@Override
	public boolean isNeedRefreshView() {
		return false;
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isRegisterExitReceiver() {
		return false;
	}

	@Override
	public boolean isNeedBindService() {
		return false;
	}

	public static final int MSG_TOKEN = 1;

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		isNewsDetail = true;
		MobclickAgent.onResume(this);


		Utility.checkNetwork(this);

		if (SharedPreferencesManager.getDayNightMode() == -1) {
			mode2 = 1;
		}else {
			mode2 = 0;
		}

		if (!PushNotificationUtil.isOpenPush2) {
			mode = 1;
		}else {
			if(Utility.systemConnection==1 || Utility.systemConnection==-1 ){
				mode=0;
			}
		}

		boolean isContentNeedChangeContent = false;
		boolean isModeNeedChangeContent = false;
		String temp = currenturi;

		// the mode flags are encoded near the end of the URL; rewrite them when they changed
		if(changeFlag + mode == 1&& currenturi != null && !currenturi.equals("")){
			// Both values are 0 or 1, so a sum of 1 means they differ. The character 9 from the
			// end is replaced: for a 20-character URL, characters 0 to 10 are kept, mode goes at
			// index 11 and characters 12 to 19 follow, so the length is unchanged.
			temp = temp.substring(0, temp.length()-9) + mode + temp.substring(temp.length() - 8);
			changeFlag = mode;
			isContentNeedChangeContent = true;
		}

		if(changeFlag2 + mode2 == 1&& currenturi != null && !currenturi.equals("")){
			// The last character is replaced by mode2, so a URL ending in 0 ends in 1 once
			// getDayNightMode returns -1.
			temp = temp.substring(0, temp.length()-1) + mode2;
			changeFlag2 = mode2;
			isModeNeedChangeContent = true;
		}

		// Reloads once even if both flags changed, using the URL with both rewrites applied;
		// currenturi picks it up in onPageFinished.
		if(isContentNeedChangeContent || isModeNeedChangeContent){
			webview.loadUrl(temp);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
