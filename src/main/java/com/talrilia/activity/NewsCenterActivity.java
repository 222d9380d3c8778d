/*
 * Shows the message center page in a WebView, with a query string carrying a mode flag and a night
 * flag, and keeps both flags in step with settings each time the screen resumes. Links without
 * "nid=" stay in the WebView with the flags appended, while links carrying exactly one "pid=" open
 * ContentCenterActivity. JavaScript alert, confirm and prompt calls are shown as native dialogs. A
 * load error swaps the WebView for a refresh image; tapping it starts timed worker threads that
 * post numbered messages to msgHandler, which reloads the failed URL, closes the progress dialog
 * and shows the WebView again on the handler's thread. The fields currenturi, failUrl, count,
 * threadFlag and timer are shared by the WebViewClient callbacks, those threads and the handler.
 */
package com.talrilia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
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
import android.widget.LinearLayout;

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
 *  消息中心的Activity
 */
public class NewsCenterActivity extends SystemMenuActivity {

	private WebView webview;
    private WebSettings webSettings;
    /**
     * Written by onReceivedError and reloaded when msgHandler gets message 4.
     */
    private String failUrl = "";
	public static final int MSG_TOKEN = 1;
	public static boolean isInit = false;//判断是否初始化
	public static boolean isCheckNetwork = true;//检查网络的标识
	public static boolean ishasNet;//判断是否有网络
	/**
	 * Raised once per refresh-image tap that schedules a reload, capped at 2 in checkCurrentNet,
	 * and reset to 0 by doUpdateVisitedHistory.
	 */
	private int count = 0;//标识尝试重新连接的次数
	/**
	 * Holds the latest URL from onPageStarted or onPageFinished; the refresh button reloads it and
	 * onResume rewrites its trailing flag digits.
	 */
	private String currenturi = "";//网页的uri标识
	/**
	 * Set true by the retry thread just before it posts message 4 and cleared by the thread that
	 * posts message 3; case 2 of msgHandler reads it.
	 */
	private boolean threadFlag;//线程标识
	public static boolean isNeedMoveToPushNews = false;//是否需要转向推送消息
	private Timer timer;
	/**
	 * mode and mode2 are the 0 or 1 values sent in the URL; changeFlag and changeFlag2 hold the
	 * values already in the loaded URL, so onResume can tell when they differ.
	 */
	private int mode = 0;
	private int changeFlag;
	private int mode2 = 0;
	private int changeFlag2;
	private String toutiao = "http://m.portal.example/gold2/android/msgcenter.php";
	public String nid;//消息id
	private ImageView refreshImageView;//刷新按钮
	private boolean isFirst = false;
	private LinearLayout btnLayout;
	private ColorStateList darkColor;

	@Override
	public void setViewsProperty() {
		setContentView(R.layout.newscenter);
		super.setViewsProperty();
		try {
			darkColor	 =	this.getResources().getColorStateList(R.color.color_dark_text);//深色字体颜色
			toptext.setText("消息中心");
			count = 0;//重置赋值为0
			btnLayout = (LinearLayout) findViewById(R.id.btnLayout);
			backBtn.setVisibility(View.VISIBLE);//返回按钮设置为可见
			backBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

			Utility.checkNetwork(this);
			checkNet();
			SharedPreferencesManager.read2gFlag(this);//读取2g3g的标识
			// When push is on but systemConnection is neither 1 nor -1, mode keeps its previous
			// value, which is 0 on the first call.
			if (!PushNotificationUtil.isOpenPush2) {
				mode = 0;
			} else if (Utility.systemConnection == 1 || Utility.systemConnection == -1){
				mode = 1;
			}
			changeFlag = mode;
			mode2 = SharedPreferencesManager.getDayNightMode()==-1?1:0;//夜间模式判断
			changeFlag2 = mode2;

			// For example mode 1 and night 0 give "...msgcenter.php?mode=1&night=0"; onResume
			// depends on the URL ending in this pattern with single digits.
			toutiao = toutiao+"?mode="+mode+"&night="+mode2;//获得地址，用地址来区分日夜

			refreshBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					checkNet();
					if (!ishasNet) {
						ToastBasic.showToast(NewsCenterActivity.this, R.string.no_active_network);//没网络提示
					} else {
						Utility.checkNetwork(NewsCenterActivity.this);
						// Reloads the last started or finished page instead of the start address,
						// so a page reached by navigation is refreshed in place.
						String temp = currenturi;//点击刷新的时候
						webSettings = webview.getSettings();
						webview.loadUrl(temp);//再次加载该网页
					}
				}
			});
			//设置按钮是否显示
			refreshBtn.setVisibility(View.VISIBLE);
			refreshImageView = (ImageView) findViewById(R.id.iv_refresh);
			refreshImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					checkCurrentNet();
				}

			});

			//初始化网页
			webview = (WebView) findViewById(R.id.webview);
			webSettings = webview.getSettings();
			webSettings.setJavaScriptEnabled(true);//支持javascript
			webSettings.setDatabaseEnabled(true);
			webview.setWebChromeClient(new MyWebChromeClient());//设置弹窗
			nid = getIntent().getStringExtra("nid");//传入参数，该参数为消息的id

			checkNet();

			webview.loadUrl(toutiao);

			webview.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					boolean flag = true;
					try {
						String modeString = "&mode=" + mode + "&night="	+ mode2;
						// Non-content links are reloaded here with "&mode=..&night=.." appended
						// and true is returned so the WebView does not load the bare link as well.
						if (url.indexOf("nid=") == -1) {
							url += modeString;
							checkNet();
							webview.loadUrl(url); // 如果不是内容网址，在本页打开
							return flag;
						} else {
							// For "x?nid=3&pid=7" the split gives two parts and temp[1] is "7"; a
							// URL with "nid=" but no "pid=", or more than one, falls through to
							// the default handling below.
							String[] temp = url.split("pid=");// 获取id
							if (temp.length == 2) {// 发现数组中有两个元素，那么明显是参数拼接
								moveNextActivity(ContentCenterActivity.class,url+ modeString, temp[1]);
								return flag;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					flag = super.shouldOverrideUrlLoading(view, url);
					return flag;
				}

				@Override
				public void onPageStarted(WebView view, String url,Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					showDialog(0);
					// A daemon timer whose period is Long.MAX_VALUE, so it posts message 5 once
					// after 8 seconds unless onPageFinished cancels it first; message 5 only
					// closes the dialog, and the page may still be loading.
					timer = new Timer(true);
					timer.schedule(new TimerTask() {
						public void run() {
							Message message = new Message();
							message.what = 5;
							msgHandler.sendMessage(message);
						}
					}, 8000, Long.MAX_VALUE);
					currenturi = url;// 保存当前处理的网址
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					currenturi = url;
					super.onPageFinished(view, url);
					if (timer != null) {
						timer.cancel();
					}
					closeDialog(0);

				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
											String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description,
							failingUrl);
					failUrl = failingUrl;// 加载失败的网址
					// Hides the WebView and shows the refresh image, whose tap handler later
					// reloads failUrl.
					setWebViewVisible(false);// 显示无法加载的图片
					checkNet();
				}

				@Override
				public void doUpdateVisitedHistory(WebView view, String url,
												   boolean isReload) {
					super.doUpdateVisitedHistory(view, url, isReload);
					// A page entering history counts as a success, so the retry limit starts over.
					count = 0;
				}
			});
		}catch (Exception e) {
			e.printStackTrace();
		}
		if(!isFirst){
			isFirst = true;
			checkNet();
		}
	}

	/**
	 * Each handler returns true so the page's dialog is replaced by a native one; their key
	 * listeners return true and consume every key, including back, so the dialogs close through
	 * their buttons.
	 */
	final class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsConfirm(WebView view, String ur, final String message,
								   final JsResult result) {
			AlertDialog.Builder builder = new AlertDialog.Builder(view
					.getContext());

			builder.setTitle("").setMessage(message).setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							try {
								result.cancel();
								// Drops the first 4 and last 7 characters: a 20-character message
								// gives url1 of 16 characters and url2 of its first 9. A message
								// shorter than 11 characters throws, which the catch below logs.
								String url1 = message.substring(4);
								String url2 = url1.substring(0, url1.length() - 7);
								Intent it = new Intent(Intent.ACTION_VIEW, Uri
										.parse(url2));
								it.setAction(Intent.ACTION_VIEW);
								it.addCategory(Intent.CATEGORY_BROWSABLE);
								it.setComponent(null);
								startActivity(it);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}).setNeutralButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.cancel();
						}

					});

			// Answers the pending confirm if the dialog is dismissed without a button.
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					result.cancel();
				}
			});

			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
									 KeyEvent event) {
					Log.v("onJsConfirm", "keyCode==" + keyCode + "event="
							+ event);

					return true;
				}
			});

			AlertDialog dialog = builder.create();
			dialog.show();
			return true;
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
								 JsResult result) {

			AlertDialog.Builder builder = new AlertDialog.Builder(view
					.getContext());
			builder.setTitle("").setMessage(message).setPositiveButton("确定",
					null);

			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
									 KeyEvent event) {
					return true;
				}
			});

			builder.setCancelable(false);

			AlertDialog dialog = builder.create();
			dialog.show();

			// Confirmed right away, so the script continues without waiting for the user to close
			// the dialog.
			result.confirm();
			return true;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
								  String defaultValue, final JsPromptResult result) {

			AlertDialog.Builder builder = new AlertDialog.Builder(view
					.getContext());

			builder.setTitle("").setMessage(message);

			final EditText et = new EditText(view.getContext());
			et.setSingleLine();
			et.setText(defaultValue);
			builder.setView(et);

			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Returns the typed text to the script as the prompt's value.
							result.confirm(et.getText().toString());
						}
					}).setNeutralButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.cancel();
						}
					});

			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
									 KeyEvent event) {
					Log.v("onJsPrompt", "keyCode==" + keyCode + "event="
							+ event);
					return true;
				}
			});

			builder.create().show();

			return true;
		}
	}

	/**
	 * Each override returns a fixed value; among the boolean hooks only isRegisterReceiver returns
	 * true.
	 */
	@Override
	public byte getMenuID() {
		return 0;
	}

	@Override
	public boolean isNeedRefreshView() {
		return false;
	}

	@Override
	public boolean isRegisterExitReceiver() {
		return false;
	}

	@Override
	public void clearData() {}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return null;
	}
	@Override
	public boolean isRegisterReceiver() {
		return true;
	}
	@Override
	public boolean isNeedBindService() {
		return false;
	}
	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			isNewsDetail = false;
			MobclickAgent.onResume(this);     //统计时长
			Utility.checkNetwork(this);
			mode2 = SharedPreferencesManager.getDayNightMode()==-1?1:0;//获取日夜间的值
			if (!PushNotificationUtil.isOpenPush2) {
				mode = 0;
			} else if (Utility.systemConnection == 1 || Utility.systemConnection == -1){
				mode = 1;
			}

			String temp = currenturi;
			boolean modeBoolean = false, modeBoolean2 = false;//判断模式
			// Both values are 0 or 1, so a sum of 1 means the mode changed. The character at
			// length-9 is replaced: "...?mode=0&night=1" becomes "...?mode=1&night=1", since the
			// last 8 characters are "&night=1".
			if((changeFlag+mode)==1&&!currenturi.equals("")){//发现模式发生了改变
				temp = currenturi.substring(0, currenturi.length()-9)+
						mode+currenturi.substring(currenturi.length()-8);
				changeFlag = mode;
				modeBoolean = true;
			}

			if((changeFlag2+mode2)==1&&!currenturi.equals("")){//夜间模式
				// Replaces the final character, the night digit, working on temp so a mode change
				// made just above is kept.
				temp = temp.substring(0, temp.length()-1)+mode2;
				changeFlag2 = mode2;
				modeBoolean2 = true;
			}
			if(modeBoolean||modeBoolean2)
				webview.loadUrl(temp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);     //统计时长
	}
	/**
	 * Updates the static ishasNet that the handler and refresh button read, and shows a toast when
	 * there is no network.
	 */
	void checkNet(){//检查网络
		ishasNet = Utility.CheckNetwork(this);
		if(!ishasNet)
			ToastBasic.showToast(NewsCenterActivity.this, R.string.no_active_network);
	}
	void checkCurrentNet() {
		try {
			checkNet();
			if (ishasNet) {
				// The retry thread waits 1 second, sets threadFlag and posts message 4 to reload
				// failUrl; a third tap without a history update schedules no reload.
				if (count < 2) {//小于2就允许发送
					count++;
					new Thread(new Runnable(){
						@Override
						public void run() {
							try {
								Thread.sleep(1000);
								threadFlag = true;
								Message m = new Message();
								m.what = 4;
								msgHandler.sendMessage(m);

							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			} else {
				ToastBasic.showToast(NewsCenterActivity.this,R.string.no_active_network);
			}
			// Runs whether or not a reload was scheduled, so the refresh image stays up until
			// message 3 shows the WebView again.
			webview.setVisibility(View.GONE);
			refreshImageView.setVisibility(View.VISIBLE);
			timerPb();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    /**
     * Shows the progress dialog and posts message 2 after 1 second; case 2 closes it.
     */
    void timerPb(){
		try{
			showDialog(0);
			new Thread(new Runnable(){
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
		}catch(Exception e){
			e.printStackTrace();
		}
    }

    /**
     * 设置是否显示网页，否则显示刷新图片
     * @param flag 为true时显示网页
     */
    void setWebViewVisible(boolean flag){//是否显示网页
    	if(flag){
			webview.setVisibility(View.VISIBLE);
			refreshImageView.setVisibility(View.GONE);
		}else{
			webview.setVisibility(View.GONE);
			refreshImageView.setVisibility(View.VISIBLE);
		}
    }

	/**
	 * Built without a Looper argument, so it handles messages on the thread that creates the
	 * activity; the worker threads and the timer post here to change views.
	 */
	Handler msgHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {

					case 2:
						closeDialog(0);
						// A reveal is scheduled only when the retry thread has already set
						// threadFlag; it then waits 5 seconds more and posts message 3, which
						// shows the WebView if the network is up.
						if(ishasNet){
							if(threadFlag){
								new Thread(new Runnable(){
									@Override
									public void run() {
										try {
											threadFlag = false;
											Thread.sleep(5 * 1000);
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
						}
						break;
					case 3:
						setWebViewVisible(ishasNet);
						System.out.println("3");
						break;
					case 4:
						webview.loadUrl(failUrl);//加载该网页
						break;
					case MSG_TOKEN:
						break;
					// The 8-second page-load timeout from onPageStarted: the timer is stopped and
					// the dialog closed, while loading goes on.
					case 5:
						if (timer != null) {
							timer.cancel();
						}
						closeDialog(0);
						break;
				}
			} catch (Exception e) {
			}
			super.handleMessage(msg);
		}
	};
}
