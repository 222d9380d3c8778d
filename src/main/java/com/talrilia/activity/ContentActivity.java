/*
 * Shows one news article in a WebView screen with a bottom toolbar for back, favorite, share and
 * comment. getInitBundle reads the article id, header title and origin tag from the launching
 * Intent. setViewsProperty uses them to wire the listeners and queue a detail request through
 * addRequestToRequestCache. The loaded article arrives through setNewsDataContext, which stores it
 * in newsDataContext and starts a thread that prepares a compressed share thumbnail. The share,
 * favorite and comment actions all read newsDataContext and fall back to a toast or the login
 * screen when it or the stored user token is missing.
 */
package com.talrilia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.activity.basic.SystemMenuActivity;
import com.talrilia.com.ApplicationException;
import com.talrilia.com.CommonUtils;
import com.talrilia.com.data.request.LoginPackage;
import com.talrilia.com.data.request.MyNewsCollectionPackge;
import com.talrilia.com.data.request.NewsDetailImagAndTextPackage;
import com.talrilia.event.factory.EventInterfaceFactory;
import com.talrilia.metal.R;
import com.talrilia.mobile.data.entity.NewsContentDataContext;
import com.talrilia.pushJG.PushNotificationUtil;
import com.talrilia.ui.component.PopGridView;
import com.talrilia.util.FavNewsUtils;
import com.talrilia.util.ImageUtil;
import com.talrilia.util.ToastBasic;
import com.talrilia.util.Utility;
import com.talrilia.weiXinUtil.WeiXinUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class ContentActivity extends SystemMenuActivity{
	/**
	 * Header text from the "top" extra; when null the default title is shown instead, and it is
	 * passed on unchanged to recommended-news screens opened from the page.
	 */
	private String topName;
	/**
	 * Article id from the "id" extra; getNewsDetail reassigns it and also saves it through
	 * writeSharedPreferences3.
	 */
	private String news_id;
	/**
	 * The most recent detail request; each getNewsDetail call replaces it with a new package for
	 * the current id.
	 */
	private NewsDetailImagAndTextPackage newsDetailImagAndTextPackage;
	private Button toComment;
	public ImageView refreshImageView;
	private ImageView backImg,collectImg,shareImg,commentImg;
	/**
	 * Stays null until setNewsDataContext runs; every share, favorite and comment path checks it
	 * first, and most show a no-data toast when it is null.
	 */
	public NewsContentDataContext newsDataContext;
	private LinearLayout bottomMenu;
	/**
	 * Written by the thumbnail thread in setNewsDataContext and read by moveToWeiXinShare. It can
	 * be null if there is no picture, the thread has not finished, or decoding ran out of memory.
	 */
	private byte[]shareBitmapBytes;
	/**
	 * Plain-text form of the article HTML, used as the WeChat share body.
	 */
	private String shareContent;
	
	/**
	 * 0 unless the launcher passed "fromTag"; recommended-news launches from the page pass 1.
	 */
	private int fromTag = 0;
	private PopGridView popGridView;
	private LinearLayout newsdetaillayout;
	
	public static final int MSG_TOKEN = 1;
	public static boolean isInit;
	/**
	 * Static, so every instance shares it; only checkNet refreshes it, and other code reads the
	 * last stored value.
	 */
	public static boolean ishasNet;
	/**
	 * Share-grid labels; index i must match ItemsImage[i], ItemsImage_night[i] and case i in
	 * shareClickListener. For example, index 3 is the WeChat-friends entry that calls
	 * moveToWeiXinShare(0).
	 */
	private static String ItemsText[] = {"和讯微博", "新浪微博","腾讯微博", "微信好友", "朋友圈", "短信", "邮件"};  
    private static Integer ItemsImage[] = { R.drawable.hexunweibo, R.drawable.sinaweibo, R.drawable.tencentweibo, 
    		R.drawable.weixin, R.drawable.pengyouquan, R.drawable.xinxi, R.drawable.youjian};
    private static Integer ItemsImage_night[] = { R.drawable.hexunweibo_night, R.drawable.sinaweibo_night, 
    		R.drawable.tencentweibo_night, R.drawable.weixin_night, R.drawable.pengyouquan_night, R.drawable.xinxi_night, R.drawable.youjian_night};  
	public static boolean isNeedMoveToPushNews = false;
	public String nid; 
	private ImageView divideLine;
	/**
	 * Record mode and mode2 as they stand at the end of setup.
	 */
	private int changeFlag = 0,changeFlag2 = 0;
	/**
	 * Ends up 0 only when the stored flag is on and Utility.systemConnection is 1 or -1; every
	 * other case keeps the initial 1.
	 */
	private int mode = 1;
	/**
	 * 1 when getDayNightMode returns -1, the value treated as night mode elsewhere in this class;
	 * otherwise 0.
	 */
	private int mode2 = 0;
	@Override
	public void setViewsProperty() {
		try{
			// The layout is set first so that every findViewById call below resolves against it.
			setContentView(R.layout.activity_content);
			super.setViewsProperty();
			bottomMenu=(LinearLayout) findViewById(R.id.bottomMenu);
			divideLine = (ImageView)findViewById(R.id.divideLine);
			// getMenuID returns MENUID_NEWS, narrowed to a byte for the base class field.
			currentMenuID=(byte) getMenuID();
			// The header back button is hidden; backImg in the bottom menu does the back action
			// instead.
			backBtn.setVisibility(View.GONE);
			backImg=(ImageView) findViewById(R.id.backImg);
			collectImg=(ImageView) findViewById(R.id.collectBtn);
			shareImg=(ImageView) findViewById(R.id.shareBtn);
			commentImg=(ImageView) findViewById(R.id.commentBtn);
			
			newsdetaillayout=(LinearLayout) findViewById(R.id.newsdetaillayout);
			
			if (topName != null) {
				toptext.setText(topName);
			}else{
				toptext.setText("正文");
			}
			backImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			// Reloads the stored user into Utility.userinfo before checking the token, so a login
			// done elsewhere is seen at once. A logged-out user is sent to LoginActivity with the
			// article serialized under "collection".
			collectImg.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						SharedPreferencesManager.readUser(ContentActivity.this, "user_info");
						if(Utility.userinfo!= null&&!Utility.userinfo.getToken().equals("")){
							// Returns before the progress dialog is shown, so a tap before the
							// article loads does nothing.
							if(newsDataContext==null){
								return;
							}
							showDialog(0);
							// The request toggles the favorite: an article FavNewsUtils already
							// lists gets a delete command, and any other gets an add command. Both
							// carry the credentials joined as
							// userToken=...;loginStateCookie=...;snapCookie=....
							if(FavNewsUtils.isFavNews(newsDataContext.getId())){
								MyNewsCollectionPackge collectionPackge=new MyNewsCollectionPackge(R.string.COMMAND_NEWS_DEL_COLLECTION, 
										"userToken=" + Utility.userinfo.getToken() +
										";loginStateCookie=" + Utility.userinfo.getStatecookie() + ";snapCookie=" + Utility.userinfo.getSnapcookie(), newsDataContext);
								addRequestToRequestCache(collectionPackge);
							}else{
								MyNewsCollectionPackge collectionPackge=new MyNewsCollectionPackge(R.string.COMMAND_NEWS_ADD_COLLECTION, 
										"userToken=" + Utility.userinfo.getToken() +
										";loginStateCookie=" + Utility.userinfo.getStatecookie() + ";snapCookie=" + Utility.userinfo.getSnapcookie(), newsDataContext);
								addRequestToRequestCache(collectionPackge);
							}
						}else{
							Bundle bundle = new Bundle();
							bundle.putSerializable("collection", newsDataContext);
							Intent intent = new Intent(ContentActivity.this, LoginActivity.class);
							intent.putExtra("collectionBundle", bundle);
							startActivity(intent);
						}
						
					}
				});
			
			shareImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(R.id.shareBtn==arg0.getId()){
						onShareAction();
                    }
				}
			});
			
			commentImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The id must be numeric because Long.parseLong throws on anything else. Login
					// counts as complete only when token, snap cookie and state cookie are all
					// non-null; otherwise the same bundle goes to LoginActivity.
					if(newsDataContext!=null){
                        Bundle bundle = new Bundle();
                        bundle.putLong("id", Long.parseLong(newsDataContext.getId()));
                        bundle.putString("url", newsDataContext.getUrl());
                        bundle.putString("title", newsDataContext.getTitle());
                        SharedPreferencesManager.readUser(ContentActivity.this, "user_info");
                		if (Utility.userinfo == null || CommonUtils.isNull(Utility.userinfo.getToken())
                				 || CommonUtils.isNull(Utility.userinfo.getSnapcookie())
                				 || CommonUtils.isNull(Utility.userinfo.getStatecookie())) {
                			Intent intent = new Intent(ContentActivity.this, LoginActivity.class);
                			intent.putExtra("bundle", bundle);
                			startActivity(intent);
                		} else {
                			Intent intent = new Intent(ContentActivity.this, NewsCommentComplexActivity.class);
                			intent.putExtra("bundle", bundle);
                			startActivity(intent);
                		}
					}
				}
			});
			newsDetail = (WebView) findViewById(R.id.newsDetail);
			newsDetail.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			newsDetail.setVisibility(View.VISIBLE);
			newsDetail.getSettings().setJavaScriptEnabled(true);
			// With JavaScript enabled, page scripts can reach JsValueCallback under the name
			// "javatojs".
			newsDetail.addJavascriptInterface(new JsValueCallback(), "javatojs");
			// Still wired although the button is hidden above; it opens NewsActivity and then
			// closes this screen.
			backBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						moveNextActivity(NewsActivity.class, null, Utility.DEFAULT_MOVETYEP);
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			});
			// 添加刷新按钮事件
			refreshBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Offline, the WebView is switched to cache-only mode and no new request is
					// queued. Online, it goes back to the default cache mode and reloads the
					// article.
					checkNet();
					WebSettings webSettings = newsDetail.getSettings();
					if (ishasNet) {
						webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
						getNewsDetail(news_id);
					} else {
						webSettings.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
					}
				}
			});
			refreshBtn.setVisibility(View.VISIBLE);
			refreshImageView = (ImageView) findViewById(R.id.iv_refresh);
			
			toComment = (Button) findViewById(R.id.toComment);
			// Kept hidden; its handler does the same as commentImg, and onResume keeps its label
			// in step with the login state.
			toComment.setVisibility(View.GONE);
			toComment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(newsDataContext!=null){
						Bundle bundle = new Bundle();
						bundle.putLong("id", Long.parseLong(newsDataContext.getId()));
						bundle.putString("url", newsDataContext.getUrl());
						bundle.putString("title", newsDataContext.getTitle());
						SharedPreferencesManager.readUser(ContentActivity.this, "user_info");
						if (Utility.userinfo == null || CommonUtils.isNull(Utility.userinfo.getToken())
								 || CommonUtils.isNull(Utility.userinfo.getSnapcookie())
								 || CommonUtils.isNull(Utility.userinfo.getStatecookie())) {
							Intent intent = new Intent(ContentActivity.this, LoginActivity.class);
							intent.putExtra("bundle", bundle);
							startActivity(intent);
						} else {
							Intent intent = new Intent(ContentActivity.this, NewsCommentComplexActivity.class);
							intent.putExtra("bundle", bundle);
							startActivity(intent);
						}
					}
				}
			});
			refreshImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					checkCurrentNet();
				}
			});
			
            // The stored 2G flag is also saved into the static PushNotificationUtil field for
            // other code to read.
            PushNotificationUtil.isOpenPush2 = SharedPreferencesManager.read2gFlag(this);
            if (!PushNotificationUtil.isOpenPush2) {
                mode = 1;
            }else if(Utility.systemConnection == 1 || Utility.systemConnection == -1){
            	mode = 0;
            }
            changeFlag = mode;
            
            //日夜间模式
            if(SharedPreferencesManager.getDayNightMode()==-1){
            	mode2 = 1;
            }else{
            	mode2 = 0;
            }
            changeFlag2 = mode2;
            if (!PushNotificationUtil.isOpenPush2) {
                mode = 1;
            }else if(Utility.systemConnection == 1 || Utility.systemConnection == -1){
            	mode = 0;
            }
			// The request is queued even when offline; checkNet only shows the no-network toast.
			checkNet();
			getNewsDetail(news_id);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// The cast requires the bottom menu's parent to be a RelativeLayout; the bar's height is
		// matched to navHeight.
		RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) bottomMenu.getLayoutParams();
		ps.height = navHeight;
		ps.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		bottomMenu.setLayoutParams(ps);
	}


	@Override
	public void getInitBundle() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			topName = bundle.getString("top");
			news_id = bundle.getString("id");
			fromTag = bundle.getInt("fromTag");
		}
	}

	/**
	 * Updates the shared ishasNet and toasts when offline; each caller decides what to do next.
	 */
	void checkNet() {
		ishasNet = Utility.CheckNetwork(this);
		if (!ishasNet) {
			ToastBasic.showToast(this, R.string.no_active_network);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Items 1 to 5 map in onContextItemSelected to Weibo types 0, 1 and 2, then SMS and email.
		if (v == this.findViewById(R.id.shareBtn)) {
			menu.setHeaderTitle("分享");
			menu.add(0, 1, 0, "新浪微博");
			menu.add(0, 2, 0, "腾讯微博");
			menu.add(0, 3, 0, "和讯微博");
		    menu.add(0, 4, 0, "短信");
		    menu.add(0, 5, 0, "邮件");
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			moveToWeibo(0);
			break;
		case 2:
			moveToWeibo(1);
			break;
		case 3:
			moveToWeibo(2);
			break;
		case 4:
			moveToSmsShare();
			break;
		case 5:
			moveToEmailShare();
			break;
		}
		// Returns true for every item, including ids no case handles.
		return true;
		
	}
	
	/**
	 * weiboType uses the same numbering as the menus: 0 and 1 come from the second and third grid
	 * entries, and 2 from the first. With a stored token and a loaded article, it opens
	 * WeiboShareActivity with title, abstract, share URL and first picture URL. Without a token,
	 * type 2 goes to LoginActivity with Utility.loginType set to 2, while types 0 and 1 go to
	 * WeiboShareLoginActivity.
	 */
	public void moveToWeibo(int weiboType){
		Intent intent = null;
		if(SharedPreferencesManager.isHaveToken(this, weiboType)){
			if(newsDataContext==null){
				Toast.makeText(ContentActivity.this,
						R.string.no_data_for_share, 0).show();
				return;
			}
			intent = new Intent(this,WeiboShareActivity.class);
			Bundle bundle =new Bundle();
			bundle.putInt("weibotype",weiboType) ;
			bundle.putString("id",newsDataContext.getId());
			bundle.putString("title",newsDataContext.getTitle());
			bundle.putString("content",newsDataContext.getAbstruct());
			bundle.putString("url", CommonUtils.getNewShareUrl(newsDataContext.getUrl()));
			bundle.putString("picUrl",CommonUtils.getFristPicUrl(newsDataContext.getPicUrl()));
			intent.putExtras(bundle);
		}else if(weiboType==2){
			Utility.loginType=2;
			intent = new Intent(this,LoginActivity.class);
		}else if(weiboType==0||weiboType==1){
			intent=new Intent(this, WeiboShareLoginActivity.class);
			Bundle bundle=new Bundle();
			bundle.putInt("type", weiboType);
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * Needs a non-empty title. The message body is the title, a newline and the share URL from
	 * getNewShareUrl.
	 */
	public void moveToSmsShare(){
		if(newsDataContext==null){
			Toast.makeText(ContentActivity.this,
					R.string.no_data_for_share, 0).show();
		}else if (newsDataContext.getTitle()!= null&& newsDataContext.getTitle().length() > 0) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:"));
			intent.setType("vnd.android-dir/mms-sms");
			intent.putExtra("sms_body", newsDataContext.getTitle()
					+ "\n" + CommonUtils.getNewShareUrl(newsDataContext.getUrl()));
			startActivity(intent);
		} else {
			Toast.makeText(ContentActivity.this,
					R.string.no_data_for_share, 0).show();
		}
	}

	/**
	 * Needs a non-empty title. The body is the share URL and the article content passed through
	 * Html.fromHtml, so tags in the content become styled text, and the chooser lets the user pick
	 * a mail app.
	 */
	public void moveToEmailShare(){
		if(newsDataContext==null){
			Toast.makeText(ContentActivity.this,
					R.string.no_data_for_share, 0).show();
		}else if (newsDataContext.getTitle() != null&& newsDataContext.getTitle().length() > 0) {
			Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
			intent.setType("message/rfc822");
			intent.putExtra(Intent.EXTRA_SUBJECT, newsDataContext.getTitle());
			intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(CommonUtils.getNewShareUrl(newsDataContext.getUrl())+"\n"+newsDataContext.getContent()));
			startActivity(Intent.createChooser(intent, "选择邮件客户端"));
		} else {
			Toast.makeText(ContentActivity.this,
					R.string.no_data_for_share, 0).show();
		}
	}
	
	/**
	 * Re-requests the article only when online. Either way it then hides webRel and shows the
	 * retry image.
	 */
	void checkCurrentNet() {
		checkNet();
		if (ishasNet) {
			getNewsDetail(news_id);
		} else {
			ToastBasic.showToast(this, R.string.no_active_network);
		}
		webRel.setVisibility(View.GONE);
		refreshImageView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The progress dialog opens before the id check, and the id is saved even when empty. A null
	 * or empty id shows the retry image instead of queuing a request.
	 */
	private void getNewsDetail(String news_id) {
		showDialog(0);
		this.news_id = news_id;
		SharedPreferencesManager.writeSharedPreferences3(this, news_id);
		if (CommonUtils.isNull(this.news_id)) {
			webRel.setVisibility(View.GONE);
			refreshImageView.setVisibility(View.VISIBLE);
		} else {
			newsDetailImagAndTextPackage = new NewsDetailImagAndTextPackage(R.string.COMMAND_NEWSDETAIL_IMGANDTEXT, news_id);
			addRequestToRequestCache(newsDetailImagAndTextPackage);
		}
	}

	/**
	 * what 2 only closes progress dialog 0; what 3 also shows a no-data toast; every other code is
	 * passed straight to the base handler.
	 */
	public Handler mhandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 2:
					closeDialog(0);
					break;
				case 3:
					closeDialog(0);
					ToastBasic.showToast(ContentActivity.this, "无数据");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Exactly one of the two views is visible after each call: the page view or the retry image.
	 */
	void setWebViewVisible(boolean isShow) {
		if (isShow) {
			webview.setVisibility(View.VISIBLE);
			refreshImageView.setVisibility(View.GONE);
		} else {
			webview.setVisibility(View.GONE);
			refreshImageView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public byte getMenuID() {
		return MENUID_NEWS;
	}

	/**
	 * The boolean hooks below give the base activity fixed answers: no view refresh, no exit
	 * receiver, but a receiver and a bound service.
	 */
	@Override
	public boolean isNeedRefreshView() {
		return false;
	}

	
	@Override
	public boolean isRegisterExitReceiver() {
		return false;
	}

	@Override
	public void clearData() {

	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	/**
	 * Shows the pressed favorite icon when isSave is true and the plain icon otherwise.
	 */
	public void setSave(boolean isSave){
		collectImg.setImageResource(isSave?R.drawable.menu_collect_p:R.drawable.menu_collect);
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException{
		
		// The event handler for this screen comes from EventInterfaceFactory's content interface.
		return EventInterfaceFactory.getContentInterface();
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}


	public WebView newsDetail;

	public RelativeLayout webRel;

	private WebView webview;

	private Timer timer;

	
	final class JsValueCallback {
		// JS调用的JAVA方法
		public void onTjNewsAction(String tjNewsId) {
			if (!CommonUtils.isNull(tjNewsId)) {
				Intent i = new Intent();
				i.setClass(ContentActivity.this, ContentActivity.class);
				i.putExtra("id", tjNewsId);
				i.putExtra("fromTag", 1);
				i.putExtra("top", topName);
				startActivity(i);
			}
			
		}
	}

	final class MyWebChromeClient extends WebChromeClient {
	    @Override
	    public boolean onJsConfirm(WebView view, String ur, String message,
	                JsResult result) {
	           AlertDialog.Builder builder = new AlertDialog.Builder(
	                        view.getContext());
	           builder.setTitle("")
	                        .setMessage(message)
	                        .setPositiveButton("确定",
	                    new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog,
	                                int which) {
	                            result.cancel();
	                            // Messages shorter than 11 characters open nothing. Otherwise the
	                            // first 4 and last 7 characters are dropped: a 20-character
	                            // message keeps characters 4 to 12, and an 11-character message
	                            // leaves an empty string.
	                            if (message == null || message.length() < 11) {
	                                return;
	                            }
	                            String url1 = message.substring(4);
	                            String url2 = url1.substring(0,url1.length()-7);
	            				Intent it = new Intent(Intent.ACTION_VIEW,
	            						Uri.parse(url2));
	                            it.setAction(Intent.ACTION_VIEW);   
	                            startActivity(it); 
	                        }
	                    })
	                        .setNeutralButton("取消",
	                    new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog,
	                                int which) {
	                            result.cancel();
	                        }
	                    });
	           builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
	
	                public void onCancel(DialogInterface dialog) {
	                        result.cancel();
	                }
	           });
	
	           // Disable the back-key
	           builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
	           public boolean onKey(DialogInterface dialog, int keyCode,
	                                 KeyEvent event) {
	                             Log.v("onJsConfirm", "keyCode==" + keyCode + "event="+ event);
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
	           AlertDialog.Builder builder = new AlertDialog.Builder(
	                        view.getContext());
	           builder.setTitle("").setMessage(message)
	                        .setPositiveButton("确定", null);
	
	           // Disable the back-key
	           builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
	
	                public boolean onKey(DialogInterface dialog, int keyCode,
	                                KeyEvent event) {
	                             return true;
	                        }
	           });
	           // Not cancelable, but result.confirm() runs right after show, so the page script
	           // carries on without waiting for the OK tap.
	           builder.setCancelable(false);
	           AlertDialog dialog = builder.create();
	           dialog.show();
	           result.confirm();
	           return true;
	    }
	
	    @Override
	    public boolean onJsPrompt(WebView view, String url, String message,
	                String defaultValue, final JsPromptResult result) {
	
	           AlertDialog.Builder builder = new AlertDialog.Builder(
	                        view.getContext());
	           builder.setTitle("").setMessage(message);
	
	           // The single-line field starts with defaultValue; the positive button hands its
	           // text back to the page and the neutral button cancels.
	           final EditText et = new EditText(view.getContext());
	           et.setSingleLine();
	           et.setText(defaultValue);
	           builder.setView(et);
	           builder.setPositiveButton("确定",
	                        new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog,
	                                int which) {
	                        	result.confirm(et.getText().toString());
	                        }
	                })
	                        .setNeutralButton("取消",
	                    new DialogInterface.OnClickListener() {
	
	                        public void onClick(DialogInterface dialog,
	                                int which) {
	                            result.cancel();
	                        }
	                    });
	
	           builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
	                public boolean onKey(DialogInterface dialog, int keyCode,
	                                KeyEvent event) {
	                             Log.v("onJsPrompt", "keyCode==" + keyCode + "event="+ event);
	                             return true;
	                }
	           });
	
	           return true;
	   }
   }
	@Override
	public boolean isNeedBindService() {
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the share thumbnail bytes when the screen is destroyed.
		shareBitmapBytes=null;
	}
	
	@Override
	public boolean isMainActivity(){
		return true;
	}

	@Override
	public void dayModeScene() {
		// Applies the day colors for the comment button, bottom bar and divider after the base
		// class applies its own; nightModeScene below does the same with the night colors.
		super.dayModeScene();
		 toComment.setBackgroundResource(R.drawable.shape__rectangle_comment);
		 toComment.setTextColor(Color.parseColor("#4F658E"));
		 bottomMenu.setBackgroundColor(Color.parseColor("#EDEDED"));
		 divideLine.setBackgroundColor(Color.parseColor("#B2B2B2"));
	}
	
	@Override
	public void nightModeScene() {
		super.nightModeScene();
		toComment.setBackgroundResource(R.drawable.shape__rectangle_comment_night);
		toComment.setTextColor(Color.parseColor("#2f3d55"));
		bottomMenu.setBackgroundColor(Color.parseColor("#cecdcd"));
		divideLine.setBackgroundColor(Color.parseColor("#808080"));
	}
	
	public static boolean isCheckNetwork = true;
	@Override
	public void onResume() {
		super.onResume();
		// The login state is re-read on every resume, so the comment label changes right after a
		// login. The "state" value is trimmed and parsed as an int, which throws on non-numeric
		// text. A state of 1 with a non-empty name queues a fresh LoginPackage.
		isNewsDetail = true;
		MobclickAgent.onResume(this);
		Utility.checkNetwork(this);
		SharedPreferencesManager.readUser(ContentActivity.this, "user_info");
		if (Utility.userinfo == null || CommonUtils.isNull(Utility.userinfo.getToken())) {
			toComment.setText("登录发表评论");
		} else {
			toComment.setText("发表评论");
		}
		
		if (Utility.userinfo != null && !Utility.userinfo.getName().equals("")
				&& Integer.parseInt(Utility.userinfo.getState().trim()) == 1) {
			LoginPackage loginPackage = new LoginPackage(R.string.COMMAND_LOGIN);
			addRequestToRequestCache(loginPackage);
		}
	}


	@Override
	public void onPause(){
		super.onPause();
		// Pairs with MobclickAgent.onResume in onResume so the analytics session closes when the
		// screen is paused.
		MobclickAgent.onPause(this);
	}
	
	/**
	 * isFriends is 0 from grid entry 3 and 1 from entry 4. The thumbnail may still be null if the
	 * background thread has not finished.
	 */
	public void moveToWeiXinShare(int isFriends) {
		if (newsDataContext == null) {
			Toast.makeText(ContentActivity.this, R.string.no_data_for_share, 0).show();
		} else if (newsDataContext.getTitle() != null && newsDataContext.getTitle().length() > 0) {
			WeiXinUtils.shareToWeiXin(ContentActivity.this, newsDataContext.getTitle(),
					shareContent, CommonUtils.getNewShareUrl(newsDataContext.getUrl()),
					newsDataContext.getId(), isFriends, shareBitmapBytes);
		} else {
			Toast.makeText(ContentActivity.this, R.string.no_data_for_share, 0).show();
		}
	}
	public void setNewsDataContext(NewsContentDataContext DataContext){
		newsDataContext = DataContext;
		// Adding an empty string turns the Spanned result into a plain String, which drops the
		// HTML markup.
		shareContent = Html.fromHtml(DataContext.getContent()) + "";
		//分享图片
		Thread t = new Thread() {
			public void run() {
				try {
					if (newsDataContext != null
							&& !CommonUtils.isNull(CommonUtils.getFristPicUrl(newsDataContext.getPicUrl()))) {
						String imgUrl = CommonUtils.getFristPicUrl(newsDataContext.getPicUrl());
						if (!CommonUtils.isNull(imgUrl)) {
							// The cache path is the image cache directory joined with the MD5 of
							// the picture URL, so the same picture reuses one file.
							String path = (ImageUtil.getCacheImgPath(ContentActivity.this))
									.concat(ImageUtil.md5(imgUrl));
							shareBitmapBytes = null;
							try {
								// The loaded image is compressed with the argument 32; an
								// OutOfMemoryError is caught and leaves the bytes null.
								shareBitmapBytes = ImageUtil.compressBitmap(ImageUtil.loadImages(path, imgUrl), 32);
							} catch (OutOfMemoryError e) {
								e.printStackTrace();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		t.start();
	}
	
	private void onShareAction() {
		// The popup and its icon set are built once, on the first share tap, using the night mode
		// at that time. Later taps only pass the current night flag to onNightModeChange before
		// showing it at the bottom of the article layout.
		if (popGridView == null) {
			popGridView = new PopGridView(this, getGridData());
			popGridView.setOnItemClickListener(shareClickListener);
		}
		
		popGridView.onNightModeChange(SharedPreferencesManager.getDayNightMode()==-1);//日夜间模式变化
		popGridView.showAtLocation(newsdetaillayout, Gravity.BOTTOM, 0, 0);
	}
	private AdapterView.OnItemClickListener shareClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions 0 to 2 are the Weibo entries and need a network; on failure they return
			// before dismissPop, so the popup stays open. Positions 3 to 6 share without that
			// check.
			switch (position) {
			case 0:
				if (!Utility.CheckNetwork(ContentActivity.this)) {
					ToastBasic.showToast(ContentActivity.this, "当前没有可用网络，请检测网络设置");
					return;
				}
				moveToWeibo(2);
				break;
			case 1:
				if (!Utility.CheckNetwork(ContentActivity.this)) {
					ToastBasic.showToast(ContentActivity.this, "当前没有可用网络，请检测网络设置");
					return;
				}
				moveToWeibo(0);
				break;
			case 2:
				if (!Utility.CheckNetwork(ContentActivity.this)) {
					ToastBasic.showToast(ContentActivity.this, "当前没有可用网络，请检测网络设置");
					return;
				}
				moveToWeibo(1);
				break;
			case 3:
				moveToWeiXinShare(0);
				break;
			case 4:
				moveToWeiXinShare(1);
				break;
			case 5:
				moveToSmsShare();
				break;
			case 6:
				moveToEmailShare();
				break;
			}
			dismissPop();
		}
	};
	/**
	 * Builds one two-key map per label, seven in all. A day/night mode value of -1 picks the night
	 * drawables at the same index.
	 */
	private static List<HashMap<String, Object>> getGridData(){
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();  
		HashMap<String, Object> map = null;  
		for (int i = 0; i < ItemsText.length; i++) {  
			map = new HashMap<String, Object>(2);  
			if(SharedPreferencesManager.getDayNightMode()==-1){
				map.put("item_image", ItemsImage_night[i]);  
			}else{
				map.put("item_image", ItemsImage[i]);
			}
			map.put("item_text", ItemsText[i]);  
			data.add(map);  
		}
		return data;
	}
	private void dismissPop() {
		if (popGridView != null) {
			popGridView.dismiss();
		}
	}
	
	@Override
	public void onBackPressed() {
		try {
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
