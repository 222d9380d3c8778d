/*
 * Hosts a web login page in a WebView and turns a completed login into a stored user record. Login
 * data arrives by one of two paths: the page calls LoginSuccess on the object registered as
 * javatojs, or it navigates to a stock page whose query string carries the fields. Both paths
 * require the current page to be on the login https site. Both then save the user to
 * Utility.userinfo and SharedPreferencesManager, queue follow-up requests and finish the activity.
 * Loading, timeout and retry states are driven by msgHandler messages 2 to 5, posted by a page
 * timer and short worker threads, and the refresh image replaces the WebView after a load error.
 */
package com.talrilia.activity;

import android.app.Activity;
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
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.activity.basic.SystemMenuActivity;
import com.talrilia.com.ApplicationException;
import com.talrilia.com.CommonUtils;
import com.talrilia.com.data.request.MyGoodsManage;
import com.talrilia.com.data.request.MyNewsCollectionPackge;
import com.talrilia.data.resolver.impl.UserLogin;
import com.talrilia.metal.R;
import com.talrilia.util.StatInfo;
import com.talrilia.util.ToastBasic;
import com.talrilia.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.net.URLDecoder;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 用户登录
 * 
 */
public class LoginActivity extends SystemMenuActivity {
	private ImageView refreshImageView;
	private WebView webview;
	/**
	 * Static so clearCookie can use it as a context; setViewsProperty sets it, so it holds the
	 * most recently initialised instance.
	 */
	private static Activity activity;
	private WebSettings webSettings;
	/**
	 * Login page address, and also the reference that isLoginPage compares page URLs against.
	 */
	private String url = "https://reg.portal.example/h5/login.aspx?top=n&client=android&fromhost=HX_Mobile_1042";
	/**
	 * Set by the retry thread in checkCurrentNet and cleared by the check thread that message 2
	 * starts, so each retry allows one delayed visibility check.
	 */
	private boolean threadFlag;// 后台用于记录是否需要等待
	public static boolean ishasNet;// 网络状态
	public static boolean isInit = false;
	/**
	 * Remembered by onReceivedError and reloaded when message 4 arrives.
	 */
	private String failUrl = "";// 访问网络失败的URL地址
	/**
	 * Retry counter for checkCurrentNet, capped at 2 and reset to 0 whenever the WebView records a
	 * history entry.
	 */
	private int count = 0;
	public static boolean isCheckNetwork = true;
	/**
	 * Last URL reported by onPageFinished; it stays empty until the first page completes.
	 */
	private String currenturi = "";
	public FrameLayout viewmode;
	public static final int MSG_TOKEN = 1;
	public static boolean isNeedMoveToPushNews = false;
	private int changeFlag;
	/**
	 * 1 when getDayNightMode() returns -1, otherwise 0; changeFlag holds the value last applied,
	 * so onResume can tell when it changed.
	 */
	private int mode = 1;
	private Timer timer;
	/**
	 * Created with the activity on the main thread, so runnables posted to it from the JavaScript
	 * bridge run on the UI thread.
	 */
	private Handler handler = new Handler();

	/**
	 * 重写父类的setViewsProperty，并在该方法中作为类的初始化
	 */
	@Override
	public void setViewsProperty() {
		setContentView(R.layout.login);
		super.setViewsProperty();
		try {
			activity = this;
			toptext.setText("登录");
			LoginActivity.this.count = 0;
			// webview设置
			viewmode = (FrameLayout) findViewById(R.id.viewmode);
			webview = (WebView) findViewById(R.id.webview);
			webSettings = webview.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setDomStorageEnabled(true);
			// Clearing cache, history and saved form data, together with LOAD_NO_CACHE below,
			// makes each login start from a fresh network copy of the page.
			webview.clearCache(true);
			webview.clearHistory();
			webview.clearFormData();
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			// Registered before the first loadUrl so the page's scripts can reach LoginSuccess
			// under the name javatojs.
			webview.addJavascriptInterface(new DemoJavaScriptInterface(),
					"javatojs");
			webview.setWebChromeClient(new MyWebChromeClient());
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				mode = 1;
			} else {
				mode = 0;
			}
			changeFlag = mode;

			// Reloads the last finished page; before any page has finished, currenturi is empty.
			refreshBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					checkNet();
					webSettings = webview.getSettings();
					webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
					webview.loadUrl(currenturi);
				}
			});
			refreshBtn.setVisibility(View.VISIBLE);
			// 访问的URL
			webview.loadUrl(url);
			// 网络失败后的等待画面
			refreshImageView = (ImageView) findViewById(R.id.iv_refresh);
			refreshImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 测试失败的网络
					checkCurrentNet();
				}
			});
			// 处理页面加载和登录后的跳转
			webview.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Only a navigation to the stock page made while the WebView is still on the
					// login site counts as a login. The query fields are cut out by position,
					// assuming the order name, id, snapcookie, statecookie, token.
					try {
						if (url.indexOf("http://m.portal.example/stock.html") == 0
								&& isLoginPage(view.getUrl())) {
							UserLogin userLogin = new UserLogin();
							try {
								int unameIndex = url.indexOf("name=");
								int uidIndex = url.indexOf("id=");
								int snapcookieIndex = url.indexOf("snapcookie=");
								int statecookieIndex = url
										.indexOf("statecookie=");
								int tokenIndex = url.indexOf("token=");
								// Each value starts after its key (5, 3, 11, 12 and 6 characters
								// long) and stops one character before the next key, dropping the
								// separator. For name=a&id=7&snapcookie=s&statecookie=t&token=k
								// this yields a, 7, s, t and k.
								String nameTmp = url.substring(
										unameIndex + 5, uidIndex - 1);
								// The name is percent-decoded using the GBK charset.
								nameTmp = URLDecoder.decode(nameTmp,
										"gbk");
								userLogin.setName(nameTmp);
								userLogin.setId(url.substring(uidIndex + 3,
										snapcookieIndex - 1));
								userLogin.setSnapcookie(url.substring(
										snapcookieIndex + 11,
										statecookieIndex - 1));
								userLogin.setStatecookie(url.substring(
										statecookieIndex + 12, tokenIndex - 1));
								userLogin.setToken(url.substring(tokenIndex + 6));
								userLogin.setState("1");
								// The sum is -5 only when all five indexOf calls returned -1,
								// which marks the state -1 instead of 1.
								if ((unameIndex + uidIndex + snapcookieIndex
										+ statecookieIndex + tokenIndex) == -5) {
									userLogin.setState("-1");
								}
								Utility.userinfo = userLogin;
								SharedPreferencesManager.writeUser("user_info",
										userLogin);
								// 登陆成功进行相关的统计
								StatInfo.sendLoginAnalysis(
										Utility.userinfo.getId(), "0");
								// 请求用户的商品
								MyGoodsManage addPackage = new MyGoodsManage(
										R.string.COMMAND_GET_MYGOODS,
										Utility.userinfo.getState());
								addRequestToRequestCache(addPackage);
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							// Reached even when parsing threw, so the activity closes and the
							// navigation is consumed either way.
							LoginActivity.this.finish();
							return true;
						} else if (url.equals("http://www.portal.example/")) {
							webview.goBack();
						}
						return super.shouldOverrideUrlLoading(view, url);
					} catch (Exception e) {
						e.printStackTrace();
						return false;
					}
				}

				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					try {
						// Daemon timer whose period of Long.MAX_VALUE makes it fire once in
						// practice. After 8 seconds it posts message 5, which closes the waiting
						// dialog if the page has not finished.
						timer = new Timer(true);
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
								Message message = new Message();
								message.what = 5;
								msgHandler.sendMessage(message);
							}
						}, 8000, Long.MAX_VALUE);
						showDialog(0);// 显示系统自带等待框
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					try {
						// Recorded first so that refresh and onResume reload the page that
						// actually finished.
						currenturi = url;
						super.onPageFinished(view, url);
						if (timer != null) {
							timer.cancel();
						}
						closeDialog(0); // 当加载完成关闭等待框
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description,
							failingUrl);
					try {
						// Kept for the retry in message 4; the WebView is then hidden and the
						// refresh image shown.
						failUrl = failingUrl;
						setWebViewVisible(false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void doUpdateVisitedHistory(WebView view, String url,
						boolean isReload) {
					super.doUpdateVisitedHistory(view, url, isReload);

					// Any recorded navigation restores the two-retry budget of checkCurrentNet.
					LoginActivity.this.count = 0;
				}

			});
			checkNet();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 实现了JavaScript到Android
	final class DemoJavaScriptInterface {
		/**
		 * Called by page script off the UI thread, so the work is posted to handler. The
		 * login-site check is repeated there against the WebView's current URL.
		 */
		public void LoginSuccess(final String name, final String id,
				final String token, final String snapcookie,
				final String statecookie, final String action) {
			try {
				handler.post(new Runnable() {
					@Override
					public void run() {
						try {
							if (!isLoginPage(webview.getUrl())) {
								return;
							}
							UserLogin userLogin = new UserLogin();
							userLogin.setId(id);
							userLogin.setName(name);
							userLogin.setToken(token);
							userLogin.setState(action);
							userLogin.setSnapcookie(snapcookie);
							userLogin.setStatecookie(statecookie);
							Utility.userinfo = userLogin;
							SharedPreferencesManager.writeUser("user_info",
									userLogin);

							// 登陆成功进行相关的统计
							StatInfo.sendLoginAnalysis(Utility.userinfo.getId(),
									"0");
							// 请求用户的商品
							MyGoodsManage addPackage = new MyGoodsManage(
									R.string.COMMAND_GET_MYGOODS,
									Utility.userinfo.getState());
							addRequestToRequestCache(addPackage);

							// 获取是否收藏过，根据用户信息，获取用户新闻的收藏列表
							MyNewsCollectionPackge collectionPackge = new MyNewsCollectionPackge(
									R.string.COMMAND_NEWS_GET_COLLECTION,
									"userToken=" + Utility.userinfo.getToken()
											+ ";loginStateCookie="
											+ Utility.userinfo.getStatecookie()
											+ ";snapCookie="
											+ Utility.userinfo.getSnapcookie());
							addRequestToRequestCache(collectionPackge);
							// When the starting intent carries a bundle extra,
							// NewsCommentComplexActivity is started with that bundle. Otherwise, a
							// toColletion extra of 1000 opens the collection screen with its own
							// request.
							if (getIntent().getBundleExtra("bundle") != null) {
								Intent intent = new Intent(LoginActivity.this,
										NewsCommentComplexActivity.class);
								intent.putExtra("bundle",
										getIntent().getBundleExtra("bundle"));
								startActivity(intent);
							} else {
								if (getIntent().getIntExtra("toColletion", 0) == 1000) {
									MyNewsCollectionPackge collectionPackge1 = new MyNewsCollectionPackge(
											R.string.COMMAND_NEWS_GET_COLLECTION,
											"userToken="
													+ Utility.userinfo
															.getToken()
													+ ";loginStateCookie="
													+ Utility.userinfo
															.getStatecookie()
													+ ";snapCookie="
													+ Utility.userinfo
															.getSnapcookie());
									moveNextActivity(
											MyNewsCollectionActivity.class,
											collectionPackge1,
											Utility.DEFAULT_MOVETYEP);
								}
							}
							// Runs in every branch that reaches here, including when neither extra
							// is present.
							LoginActivity.this.finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	// 判断页面是否为登录页所在的https站点
	private boolean isLoginPage(String pageUrl) {
		// Delegates to CommonUtils.isHttpsPageOf with the login URL; both login paths require this
		// to be true before storing a user.
		return CommonUtils.isHttpsPageOf(pageUrl, url);
	}

	// 系统操作框
	final class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsConfirm(WebView view, String ur, String message,
				final JsResult result) {
			// Both buttons answer the page with cancel, so the script's confirm() returns false;
			// the positive button also opens a link cut from the message.
			AlertDialog.Builder builder = new AlertDialog.Builder(
					view.getContext());
			System.out.println("urll2:" + ur);
			builder.setTitle("").setMessage(message)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.cancel();
							// Messages shorter than 11 characters are ignored. Otherwise the first
							// 4 and last 7 characters are dropped, so a 20-character message
							// yields its characters at positions 4 to 12 as the URI.
							if (message == null || message.length() < 11) {
								return;
							}
							String url1 = message.substring(4);
							String url2 = url1.substring(0, url1.length() - 7);
							Intent it = new Intent("android.intent.action.VIEW",
									Uri.parse(url2));
							it.setAction("android.intent.action.VIEW");
							startActivity(it);
						}
					}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.cancel();
						}
					});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					result.cancel();
				}
			});
			// 屏蔽按键事件
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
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

		// 处理JavaScript Alert事件
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					view.getContext());
			builder.setTitle("").setMessage(message)
					.setPositiveButton("确定", null);
			// 屏蔽按键事件
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					return true;
				}
			});
			// 禁止响应按back键的事件
			builder.setCancelable(false);
			AlertDialog dialog = builder.create();
			dialog.show();
			// Confirmed immediately, so the page's alert() returns without waiting for the user to
			// press the button.
			result.confirm();// 直接确认结果
			return true;
		}

		// 处理javascript中的prompt对话框
		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, final JsPromptResult result) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					view.getContext());
			builder.setTitle("").setMessage(message);

			// 设置输入框
			final EditText et = new EditText(view.getContext());
			et.setSingleLine();
			et.setText(defaultValue);
			builder.setView(et);
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Returns the edited text to the page's prompt(); the neutral button
							// returns cancel instead.
							result.confirm(et.getText().toString());
						}
					}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.cancel();
				}
			});
			// 屏蔽按键事件
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					return true;
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
			return true;
		}
	}

	// 处理页面的Handler
	Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// Message 2 closes the waiting dialog and may start a delayed check, and 3 shows
				// or hides the WebView by the last network result. Message 4 reloads the failed
				// URL, and 5 ends the page-load timeout.
				switch (msg.what) {
				case 2: // 关闭等待框
					closeDialog(0);
					// 等待几秒后测试网络是否连通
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
				case 3: // 根据网络连通的状况显示webview
					setWebViewVisible(ishasNet);
					break;
				case 4: // 重新访问失败的URL
					webview.loadUrl(failUrl);
					break;
				case 5:
					if (timer != null) {
						timer.cancel();
					}
					closeDialog(0); // 加载超时后关闭等待框
					break;
				}
			} catch (Exception e) {

			}
			super.handleMessage(msg);
		}
	};

	// 清空所有Cookie
	static void clearCookie() {
		try {
			// The sync manager is created with the static activity as context, so this relies on
			// setViewsProperty having run.
			CookieSyncManager.createInstance(activity);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookie();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		try {
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				mode = 1;
			} else {
				mode = 0;
			}
			// 日夜间模式发生变化时，替换URL末位的模式参数后重新加载
			if (changeFlag + mode == 1) {
				String temp = currenturi;
				if (!currenturi.equals("")) {
					temp = currenturi.substring(0, currenturi.length() - 1)
							+ mode;
					changeFlag = mode;
				}
				webview.loadUrl(temp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	// 测试网络是否可用
	void checkNet() {
		// Stores its result in the static ishasNet that msgHandler reads; isInit is set only when
		// there is no network.
		ishasNet = Utility.CheckNetwork(this);
		if (!ishasNet) {
			ToastBasic.showToast(this, R.string.no_active_network);
			isInit = true;
		}
	}

	/**
	 * 刷新webview
	 */
	void checkCurrentNet() {
		checkNet();
		if (!ishasNet) { // 当不存在网络的时候给予用户提示框提示
			ToastBasic.showToast(this, R.string.no_active_network);
		} else { // 成功连接网络的时候重新访问该url
			// Allows at most two retries until doUpdateVisitedHistory resets count. Each retry
			// waits 1 second, sets threadFlag, then sends message 4 to reload failUrl.
			if (count < 2) {
				count = count + 1;
				// 等待几秒后测试网络是否连通
				new Thread(new Runnable() {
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
		}
		// The WebView stays hidden until message 3 restores it after the delayed check.
		webview.setVisibility(View.GONE);
		refreshImageView.setVisibility(View.VISIBLE); // 未成功访问网络的时候点击刷新图标，进行一秒等待时间
		timerPb();
	}

	// 测试等待框函数
	void timerPb() {
		// Shows the waiting dialog for about one second, until message 2 closes it.
		showDialog(0);// 显示系统自带等待框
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
	 * 根据获取的网络连接状态设置webview为是否可显示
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

	/**
	 * 重写返回功能
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of Back finishes the activity; the event is still passed on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish(); // 用户按back键时关闭页面
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public byte getMenuID() {
		return MENUID_NULL;
	}

	/**
	 * 界面属性改成夜间模式
	 */
	@Override
	public void nightModeScene() {
		// A foreground alpha of 150 dims the content for night mode; dayModeScene sets it back to
		// 0.
		viewmode.getForeground().setAlpha(150);

	}

	/**
	 * 界面属性改为白天模式
	 */
	@Override
	public void dayModeScene() {
		viewmode.getForeground().setAlpha(0);
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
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
	public Object setEventHandlerInterface() throws ApplicationException {
		return null;
	}

	@Override
	public void clearData() {

	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}
}
