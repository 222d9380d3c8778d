/*
 * Shows one news item that came from a push notification. The news id arrives as the "nid" intent
 * extra, and getNewsDetail queues a detail request through the inherited request cache;
 * setNewsDataContext stores a loaded item and prepares its share text and thumbnail in the
 * background. setViewsProperty builds the screen and wires the bottom bar (back, favorite, share,
 * comment), and onResume refreshes the login-dependent state and asks for the detail again each
 * time the screen comes to the front. Every share path reads newsDataContext and shows a no-data
 * toast when it is absent. Two Handlers bring background-thread work back to the main thread, and
 * static flags plus the global Utility.userinfo carry network and login state.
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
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
import com.talrilia.network.CheckNetwork;
import com.talrilia.pushJG.PushNotificationUtil;
import com.talrilia.ui.component.PopGridView;
import com.talrilia.util.FavNewsUtils;
import com.talrilia.util.ForexBaseInfoUtil;
import com.talrilia.util.ImageUtil;
import com.talrilia.util.ToastBasic;
import com.talrilia.util.Utility;
import com.talrilia.weiXinUtil.WeiXinUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * 推送新闻页面
 */
public class PushActivity extends SystemMenuActivity {
    
    /**
     * URL that msgHandler loads into webview when it receives message 4; it starts empty.
     */
    private String failUrl = "";
    private WebView webview;
    private ImageView refreshImageView;
    /**
     * Gate for the delayed refresh in msgHandler: message 2 starts the five-second thread only
     * while this is true, and that thread clears it at its start.
     */
    private boolean threadFlag;
    private int count = 0;
    private String currenturi = "";
    public static final int MSG_TOKEN = 1;
    /**
     * These flags are static, so every instance and other classes share them; checkNet rewrites
     * ishasNet on each call and sets isInit to true whenever it finds no network.
     */
    public static boolean isCheckNetwork = true;
    public static boolean isInit;
    public static boolean ishasNet;
    private Timer timer;
    private String push = "http://m.news.example/gold/client/content.php?id=";
    /**
     * Starts at 1; setViewsProperty sets it to 0 only when PushNotificationUtil.isOpenPush2 is on
     * and Utility.systemConnection is 1 or -1, and otherwise it stays 1.
     */
    private int mode = 1;
    /**
     * 1 when the stored day/night mode is -1, the value this class treats as night when it picks
     * share icons, otherwise 0.
     */
    private int mode2 = 0;
    public static boolean isNeedMoveToPushNews = false;
    //分享到微博
    public NewsContentDataContext newsDataContext;
    /**
     * Plain-text form of the news body, built by setNewsDataContext and passed as the description
     * in WeChat shares.
     */
    private String shareContent;
    /**
     * Compressed thumbnail of the first news picture, filled by the thread in setNewsDataContext;
     * it is null before that load succeeds, after an OutOfMemoryError and after onDestroy.
     */
    private byte[] shareBitmapBytes;
    
    //评论
    private Button toComment;
    
    private LinearLayout bottomMenu;
    private ImageView collectImg;//收藏图标
    private ImageView shareImg;//分享
    private ImageView commentImg;//评论
    private ImageView backImg;
    /**
     * Id of the news to show, first read from the "nid" intent extra; getNewsDetail overwrites it
     * with whatever id it receives, and a null or empty value shows the refresh image instead of
     * loading.
     */
    public String nid;
    /**
     * 新闻详情
     */
    private NewsDetailImagAndTextPackage newsDetailImagAndTextPackage;
    public WebView newsDetail;//新闻详情
    private Button btnShare;
    private LinearLayout newsdetaillayout;//整个页面所有ui的层级关系
    private ImageView divideLine;
    
    /**
     * Builds the whole screen, and the order matters: the layout is set before any findViewById,
     * the screen width goes into Utility before super.setViewsProperty(), and the inherited
     * toptext, backBtn and refreshBtn are first touched after that super call. Everything up to
     * the start-flag check sits in one try block that only prints exceptions, so a failure there
     * skips the rest of that block while the listener wiring after it still runs.
     */
    @Override
    public void setViewsProperty() {
        try {
            
            setContentView(R.layout.activity_push);
            
            Vice();
            
            DisplayMetrics dm = new DisplayMetrics();
            // Utility.systemWidth and Utility.screenWidth are globals; both get the current
            // display width in pixels, for example 1080 on a 1080-pixel-wide portrait screen.
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            Utility.systemWidth = dm.widthPixels;
            Utility.screenWidth = Utility.systemWidth;
            
            super.setViewsProperty();
            
            bottomMenu = (LinearLayout) findViewById(R.id.bottomMenu);
            divideLine = (ImageView) findViewById(R.id.divideLine);
            backImg = (ImageView) findViewById(R.id.backImg);//返回按钮
            collectImg = (ImageView) findViewById(R.id.collectBtn);//收藏按钮
            shareImg = (ImageView) findViewById(R.id.shareBtn);//分享按钮
            commentImg = (ImageView) findViewById(R.id.commentBtn);//评论按钮
            newsdetaillayout = (LinearLayout) findViewById(R.id.newsdetaillayout);//新闻详情整体布局
            //左上角标题设置
            toptext.setText("推送新闻");
            
            //发表评论
            toComment = (Button) findViewById(R.id.toComment);
            // The text comment button stays hidden, but it keeps the same click flow as commentImg
            // and onResume still updates its label.
            toComment.setVisibility(View.GONE);
            //该按钮点击后发表评论
            toComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Without loaded news there is nothing to comment on, so the click does
                    // nothing.
                    if (newsDataContext != null) {
                        Bundle bundle = new Bundle();
                        // Long.parseLong needs the news id to be a decimal number; any other
                        // string throws NumberFormatException inside the click.
                        bundle.putLong("id",
                                Long.parseLong(newsDataContext.getId()));//新闻ID
                        bundle.putString("url", newsDataContext.getUrl());//新闻的url
                        bundle.putString("title", newsDataContext.getTitle());//新闻标题
                        //如果处于登录状态发表评论，非登录状态需要先登录，在发表评论
                        SharedPreferencesManager.readUser(PushActivity.this,
                                "user_info");
                        // Being logged in here means the token, snap cookie and state cookie are
                        // all non-empty; otherwise the same bundle goes to LoginActivity, so the
                        // id, url and title travel through the login step.
                        if (Utility.userinfo != null
                                && !CommonUtils.isNull(Utility.userinfo
                                        .getToken())
                                && !CommonUtils.isNull(Utility.userinfo
                                        .getSnapcookie())
                                && !CommonUtils.isNull(Utility.userinfo
                                        .getStatecookie())) {//已登录
                            Intent intent = new Intent(PushActivity.this,
                                    NewsCommentComplexActivity.class);
                            intent.putExtra("bundle", bundle);
                            startActivity(intent);
                        } else {//未登录
                            Intent intent = new Intent(PushActivity.this,
                                    LoginActivity.class);
                            intent.putExtra("bundle", bundle);
                            startActivity(intent);
                        }
                    }
                };
            });
            Utility.initInfo(this);
            Utility.initDeviceInfo(this);
            try {
                // Converts 12 dp to pixels, rounded to nearest: density 3.0 gives 36.5, cast to
                // 36; density 1.5 gives 18.5, cast to 18.
                Utility.imageFontSize = (int) (12 * dm.density + 0.5f);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            count = 0;
            backBtn.setVisibility(View.GONE);
            
            newsDetail = (WebView) findViewById(R.id.newsDetail);//新闻详情容器
            newsDetail.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            newsDetail.setVisibility(View.VISIBLE);
            // JavaScript is enabled so page scripts can call the JsValueCallback instance that is
            // exposed under the name javatojs.
            newsDetail.getSettings().setJavaScriptEnabled(true);
            newsDetail.addJavascriptInterface(new JsValueCallback(),
                    "javatojs");
            
            btnShare = (Button) findViewById(R.id.btnShare);//分享到微博按钮
            btnShare.setVisibility(View.GONE);
            
            // The inherited refresh button checks the network again and asks for the current nid;
            // the refresh image below does the same through checkCurrentNet.
            refreshBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkNet();
                    getNewsDetail(nid);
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
            nid = getIntent().getStringExtra("nid");
            SharedPreferencesManager.read2gFlag(this);
            if (!PushNotificationUtil.isOpenPush2) {
                mode = 1;
            } else {
                if (Utility.systemConnection == 1
                        || Utility.systemConnection == -1) {
                    mode = 0;
                }
                
            }
            
            if (SharedPreferencesManager.getDayNightMode() == -1) {
                mode2 = 1;
            } else {
                mode2 = 0;
            }
            // checkNet shows a no-network toast and sets isInit when offline; the probe thread
            // below starts only when a network was found.
            checkNet();
            if (ishasNet) {
                // When a network exists but Utility.systemConnection is still -1, a CheckNetwork
                // probe runs on a background thread, keeping the network work off the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (Utility.systemConnection == -1) {
                            final CheckNetwork cnw = new CheckNetwork();
                            cnw.startCheckNetwork();
                            if (cnw.isOver()) {
                                int i = Utility.systemConnection;
                            }
                        }
                    }
                    
                }).start();
            }
            // The start flag is written false right after the base-info update starts, so this
            // update runs once until the flag is set again.
            if (SharedPreferencesManager.readStartFlag(this)) {
                
                initLocalSearchInfo();
                SharedPreferencesManager.writeStartFalseFlag(this);
            }
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        //返回键点击
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Back opens NewsActivity through moveNextActivity with
                    // Utility.DEFAULT_MOVETYEP, the same target onBackPressed uses.
                    moveNextActivity(NewsActivity.class, null,
                            Utility.DEFAULT_MOVETYEP);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            
        });
        
        //收藏按钮点击
        collectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //如果处于登录状态，收藏新闻，否则先登录。检测是否处于登录状态
                SharedPreferencesManager.readUser(PushActivity.this,
                        "user_info");
                //处于登陆状态下,进行新闻的收藏，否则先进行登陆操作
                if (Utility.userinfo != null
                        && !Utility.userinfo.getToken().equals("")) {
                    if (newsDataContext == null) {
                        return;
                    }
                    // Dialog 0 is the same progress dialog that getNewsDetail shows and that both
                    // handlers close with closeDialog(0).
                    showDialog(0);
                    // The local favorite list picks the direction: an id already saved sends the
                    // delete command, otherwise the add command; both carry the same cookie
                    // string, for example userToken=T;loginStateCookie=S;snapCookie=C, plus the
                    // news item.
                    if (FavNewsUtils.isFavNews(newsDataContext.getId())) {
                        //已经收藏过这条新闻了,调用一个接口，进行收藏新闻的删除
                        MyNewsCollectionPackge collectionPackge = new MyNewsCollectionPackge(
                                R.string.COMMAND_NEWS_DEL_COLLECTION,
                                "userToken=" + Utility.userinfo.getToken()
                                        + ";loginStateCookie="
                                        + Utility.userinfo.getStatecookie()
                                        + ";snapCookie="
                                        + Utility.userinfo.getSnapcookie(),
                                newsDataContext);
                        addRequestToRequestCache(collectionPackge);
                        
                    } else {//没有收藏过该条新闻，进行新闻收藏操作
                        MyNewsCollectionPackge collectionPackge = new MyNewsCollectionPackge(
                                R.string.COMMAND_NEWS_ADD_COLLECTION,
                                "userToken=" + Utility.userinfo.getToken()
                                        + ";loginStateCookie="
                                        + Utility.userinfo.getStatecookie()
                                        + ";snapCookie="
                                        + Utility.userinfo.getSnapcookie(),
                                newsDataContext);
                        addRequestToRequestCache(collectionPackge);
                    }
                    
                } else {//没有登陆，点击收藏后先弹出登陆框
                    // The news item goes under "collection" in a bundle stored as the
                    // "collectionBundle" extra, a different key from the "bundle" used by the
                    // comment login.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("collection", newsDataContext);
                    Intent intent = new Intent(PushActivity.this,
                            LoginActivity.class);
                    intent.putExtra("collectionBundle", bundle);
                    startActivity(intent);
                }
                
            }
        });
        
        //分享按钮点击
        shareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onShareAction();
            }
        });
        
        //评论按钮点击
        commentImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Same flow as the hidden toComment button: loaded news with a numeric id is
                // required, then the comment screen opens when the token and both cookies are
                // present, or LoginActivity opens with the same bundle.
                if (newsDataContext != null) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("id",
                            Long.parseLong(newsDataContext.getId()));//新闻ID
                    bundle.putString("url", newsDataContext.getUrl());//新闻的url
                    bundle.putString("title", newsDataContext.getTitle());//新闻标题
                    //如果处于登录状态发表评论，非登录状态需要先登录，在发表评论
                    SharedPreferencesManager.readUser(PushActivity.this,
                            "user_info");
                    if (Utility.userinfo != null
                            && !CommonUtils.isNull(Utility.userinfo.getToken())
                            && !CommonUtils.isNull(Utility.userinfo
                                    .getSnapcookie())
                            && !CommonUtils.isNull(Utility.userinfo
                                    .getStatecookie())) {//已登录
                        Intent intent = new Intent(PushActivity.this,
                                NewsCommentComplexActivity.class);
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                    } else {//未登录
                        Intent intent = new Intent(PushActivity.this,
                                LoginActivity.class);
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                    }
                }
            }
        });
        
        //查询收藏列表
        SharedPreferencesManager.readUser(PushActivity.this,
                "user_info");
        // The collection list is requested only when a user name is stored; getName() must be
        // non-null for the equals check.
        if (Utility.userinfo != null
                && !Utility.userinfo.getName().equals("")) {
            //页面初始化时，先加载一次所有的新闻列表数据，准备做对比数据
            MyNewsCollectionPackge collectionPackge = new MyNewsCollectionPackge(
                    R.string.COMMAND_NEWS_GET_COLLECTION, "userToken="
                            + Utility.userinfo.getToken()
                            + ";loginStateCookie="
                            + Utility.userinfo.getStatecookie()
                            + ";snapCookie="
                            + Utility.userinfo.getSnapcookie());
            addRequestToRequestCache(collectionPackge);
        }
        //进行布局的动态适配
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // In portrait the inherited navHeight is derived from the width at a 111:798 ratio with
        // integer division: a width of 1080 gives 119880 / 798 = 150 pixels. In landscape
        // navHeight keeps its earlier value.
        if (dm.heightPixels > dm.widthPixels) {// 竖屏
            navHeight = dm.widthPixels * 111 / 798;
        }
        // The cast needs bottomMenu to sit in a RelativeLayout; the bar then gets that height and
        // full width.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomMenu.getLayoutParams();
        layoutParams.height = navHeight;
        layoutParams.width = RelativeLayout.LayoutParams.FILL_PARENT;
        bottomMenu.setLayoutParams(layoutParams);
    }
    
    /**
     * Adds five share entries only when the menu belongs to the share button; their item ids 1 to
     * 5 are what onContextItemSelected switches on.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        if (v == findViewById(R.id.shareBtn)) {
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
        // Ids 1, 2 and 3 map to weibo types 0, 1 and 2 in menu order, 4 to SMS and 5 to e-mail;
        // any other id does nothing, and the selection is still reported as handled by returning
        // true.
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
        return true;
    }
    
    @Override
    public byte getMenuID() {
        return MENUID_NULL;
    }
    
    /**
     * weiboType picks the weibo service; 0, 1 and 2 are the only values passed within this class.
     * With a stored token for that type, the share screen gets the id, title, abstract, share URL
     * and first picture URL. Without one, type 2 sets Utility.loginType to 2 and opens
     * LoginActivity, while types 0 and 1 open WeiboShareLoginActivity with the type in its bundle.
     */
    public void moveToWeibo(int weiboType) {
        Intent intent = null;
        if (SharedPreferencesManager.isHaveToken(this, weiboType)) {
            if (newsDataContext == null) {
                Toast.makeText(this, R.string.no_data_for_share, Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            intent = new Intent(this, WeiboShareActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("weibotype", weiboType);
            bundle.putString("id", newsDataContext.getId());
            bundle.putString("title", newsDataContext.getTitle());
            bundle.putString("content", newsDataContext.getAbstruct());
            // The share URL and the first picture URL come from CommonUtils helpers, not from the
            // raw fields.
            bundle.putString("url",
                    CommonUtils.getNewShareUrl(newsDataContext.getUrl()));
            bundle.putString("picUrl", CommonUtils.getFristPicUrl(newsDataContext.getPicUrl()));
            intent.putExtras(bundle);
        } else {
            if (weiboType == 2) {
                Utility.loginType = 2;
                intent = new Intent(this, LoginActivity.class);
            } else if (weiboType == 0 || weiboType == 1) {
                intent = new Intent(this, WeiboShareLoginActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", weiboType);
                intent.putExtras(bundle);
            }
        }
        startActivity(intent);
    }
    
    // 短信方式分享
    public void moveToSmsShare() {
        if (newsDataContext == null) {
            Toast.makeText(this, R.string.no_data_for_share, Toast.LENGTH_SHORT)
                    .show();
        } else {
            if (newsDataContext.getTitle() != null
                    && newsDataContext.getTitle().length() > 0) {
                // 使用系统发短信的方式发送，内容是新闻标题+换行+url
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("smsto:"));
                intent.setType("vnd.android-dir/mms-sms");
                intent.putExtra(
                        "sms_body",
                        newsDataContext.getTitle()
                                + "\n"
                                + CommonUtils.getNewShareUrl(newsDataContext
                                        .getUrl()));
                startActivity(intent);
            } else {
                Toast.makeText(this, R.string.no_data_for_share,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    // 邮件分享
    public void moveToEmailShare() {
        if (newsDataContext == null) {
            Toast.makeText(this, R.string.no_data_for_share, Toast.LENGTH_SHORT)
                    .show();
        } else {
            if (newsDataContext.getTitle() != null
                    && newsDataContext.getTitle().length() > 0) {
                // 使用系统发邮件的方式发送，样式如下：邮件标题是新闻标题，内容是url+新闻内容
                Intent intent = new Intent(Intent.ACTION_SEND,
                        Uri.parse("mailto:"));
                intent.setType("text/plain"); // 纯文本
                intent.putExtra(Intent.EXTRA_SUBJECT, newsDataContext.getTitle());
                intent.putExtra(
                        Intent.EXTRA_TEXT,
                        Html.fromHtml(CommonUtils.getNewShareUrl(newsDataContext
                                .getUrl()) + "\n" + newsDataContext.getContent()));
                startActivity(Intent.createChooser(intent, "选择邮件客户端")); // 这里会出现一个二次选择窗口
                // 选择相应的邮件客户端
            } else {
                Toast.makeText(this, R.string.no_data_for_share,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    // 后台异步执行,从服务端更新基础信息
    private void initLocalSearchInfo() {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ForexBaseInfoUtil forexBaseInfo = new ForexBaseInfoUtil();
                        forexBaseInfo.updateStockBaseInfoFromService();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception e) {
        }
    }
    
    @Override
    public Object setEventHandlerInterface() throws ApplicationException {
        // Hands the base class the push-content event interface from EventInterfaceFactory.
        return EventInterfaceFactory.getPushContentInterface();
    }
    
    /**
     * Object exposed to page JavaScript as javatojs; onTjNewsAction opens ContentActivity for a
     * recommended news id and ignores a null or empty id.
     */
    final class JsValueCallback {
        public void onTjNewsAction(String tjNewsId) {
            if (!CommonUtils.isNull(tjNewsId)) {
                Intent intent = new Intent();
                intent.setClass(PushActivity.this, ContentActivity.class);
                intent.putExtra("id", tjNewsId);
                intent.putExtra("fromTag", 1);// 从新闻的推荐新闻进入新闻详情
                startActivity(intent);//页面跳转
            }
        }
    }
    
    /**
     * Replaces the WebView's JavaScript alert, confirm and prompt with AlertDialogs whose key
     * listeners consume every key, so the back key cannot close them. Each method returns true to
     * tell the WebView that the dialog is handled here.
     */
    final class MyWebChromeClient extends WebChromeClient {
        
        @Override
        public boolean onJsConfirm(WebView view, String url, final String message,
                final JsResult result) {
            
            AlertDialog.Builder b = null;
            b = new AlertDialog.Builder(view.getContext());
            System.out.println("urll2:" + url);
            b.setTitle("").setMessage(message)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    
                    // The JS confirm is cancelled even on OK, so the page sees false; the OK
                    // button instead opens a URL cut out of the message.
                    result.cancel();
                    // The message needs at least 11 characters because the first 4 and last 7 are
                    // stripped. For a 20-character message, url1 holds characters 4 to 19 (16
                    // characters) and url2 keeps the first 9 of those, characters 4 to 12; an
                    // 11-character message gives an empty string.
                    if (message == null || message.length() < 11) {
                        return;
                    }
                    String url1 = message.substring(4);
                    String url2 = url1.substring(0, url1.length() - 7);
                    
                    // The cut-out text is parsed as a URI and handed to whatever app handles
                    // ACTION_VIEW for it.
                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url2));
                    it.setAction(Intent.ACTION_VIEW);
                    startActivity(it);
                    
                }
            }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                    
                }
            });
            
            // Cancelling the dialog any other way also cancels the JS result, so the page always
            // gets an answer.
            b.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });
            
            b.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                        KeyEvent event) {
                    // 禁止按后退键让对话框消失
                    Log.v("onJsConfirm", "keyCode==" + keyCode + "event=" + event);
                    return true;
                }
            });
            
            AlertDialog d = b.create();
            d.show();
            
            return true;
        }
        
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                final JsResult JsResult) {
            AlertDialog.Builder b = null;
            b = new AlertDialog.Builder(view.getContext());
            b.setTitle("").setMessage(message).setPositiveButton("确定", null);
            b.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                        KeyEvent event) {
                    // 禁止按后退键让对话框消失
                    return true;
                }
            });
            // Not cancelable and every key consumed, so only the OK button closes the alert.
            b.setCancelable(false);
            AlertDialog d = b.create();
            d.show();
            // The result is confirmed right after show, so the page script goes on at once instead
            // of waiting for the OK press.
            JsResult.confirm();
            return true;
        }
        
        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                String defaultValue, final JsPromptResult result) {
            
            AlertDialog.Builder b = null;
            b = new AlertDialog.Builder(view.getContext());
            b.setTitle("").setMessage(message);
            
            final EditText et = new EditText(view.getContext());
            et.setSingleLine();
            et.setText(defaultValue);
            b.setView(et);
            b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // OK returns the edited text as the prompt's answer; the neutral button
                    // cancels, which gives the script null.
                    result.confirm(et.getText().toString());
                }
            }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                    
                }
            });
            
            b.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                        KeyEvent event) {
                    
                    Log.v("onJsPrompt", "keyCode==" + keyCode + "event=" + event);
                    
                    return true;
                }
            });
            return true;
        }
        
    }
    
    /**
     * Updates the static ishasNet from Utility.CheckNetwork; when offline it also shows the
     * no-network toast and sets isInit to true. An exception is printed and leaves ishasNet as it
     * was.
     */
    void checkNet() {
        try {
            ishasNet = Utility.CheckNetwork(this);
            if (!ishasNet) {
                ToastBasic.showToast(this, R.string.no_active_network);
                isInit = true;
            }
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Used by the refresh image: checks the network again, then asks for the current nid; the
     * request is queued even when checkNet found no network.
     */
    void checkCurrentNet() {
        try {
            checkNet();
            getNewsDetail(nid);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Built as an activity field on the main thread, so messages posted from the worker threads
     * below run on the UI thread. Message 2 closes the progress dialog and, with a network and
     * threadFlag set, schedules message 3 five seconds later; 3 shows the web view or the refresh
     * image; 4 loads failUrl; 5 cancels the timer and closes the dialog. Exceptions are swallowed.
     */
    Handler msgHandler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            try {
                
                switch (msg.what) {
                case 2:
                    closeDialog(0);
                    if (ishasNet && threadFlag) {
                        new Thread(new Runnable() {
                            
                            @Override
                            public void run() {
                                try {
                                    // Cleared at the start of the thread, so later message 2s skip
                                    // the delayed refresh until threadFlag is set again.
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
                    setWebViewVisible(ishasNet);
                    break;
                case 4:
                    webview.loadUrl(failUrl);
                    break;
                case 5:
                    if (timer != null) {
                        timer.cancel();
                    }
                    // Case 5 runs on into default, which only breaks.
                    closeDialog(0);
                default:
                    break;
                }
            } catch (Exception ex) {
            }
            super.handleMessage(msg);
        }
    };
    
    /**
     * Shows the progress dialog, then after one second posts message 2 to msgHandler, which closes
     * it and may chain the five-second refresh.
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
     * true shows webview and hides the refresh image, false does the opposite, so exactly one of
     * the two is visible afterwards.
     */
    void setWebViewVisible(boolean flag) {
        if (flag) {// 有网
            webview.setVisibility(View.VISIBLE);
            refreshImageView.setVisibility(View.GONE);
        } else {
            webview.setVisibility(View.GONE);
            refreshImageView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Settings for the base class: no view refresh, no SetViewOnClickListener value, exit and
     * other receivers registered, service binding requested, and not the main activity.
     */
    @Override
    public boolean isNeedRefreshView() {
        return false;
    }
    
    @Override
    public void clearData() {
        
    }
    
    @Override
    public String SetViewOnClickListener() {
        return null;
    }
    
    @Override
    public boolean isRegisterExitReceiver() {
        return true;
    }
    
    /**
     * Shows the pressed favorite icon when the news is saved and the plain one otherwise.
     */
    public void setSave(boolean isSave) {
        collectImg.setImageResource(isSave ? R.drawable.menu_collect_p
                : R.drawable.menu_collect);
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
    public boolean isMainActivity() {
        return false;
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Umeng session tracking is paired: onPause here and onResume below.
        MobclickAgent.onPause(this);
    }
    
    /**
     * Public handler for result messages: 2 closes the progress dialog, 3 closes it and shows a
     * no-data toast, and other codes are ignored.
     */
    public Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                case 2:
                    closeDialog(0);
                    break;
                
                case 3:
                    closeDialog(0);
                    ToastBasic.showToast(PushActivity.this, "无数据");
                    break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            
            super.handleMessage(msg);
        }
    };
    
    /**
     * Runs on each return to the screen: it refreshes the comment button label from the stored
     * login, queues a login request for a named user whose state is 1, and asks for the detail of
     * nid, so each resume queues a new detail request.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        
        //初始化评论登录状态
        SharedPreferencesManager.readUser(PushActivity.this,
                "user_info");
        // The label needs only a token, while actually commenting also needs both cookies.
        if (Utility.userinfo != null
                && !CommonUtils.isNull(Utility.userinfo.getToken())) {
            toComment.setText("发表评论");
        } else {
            toComment.setText("登录发表评论");
        }
        
        // getState() is trimmed and parsed as an int, so the stored state must be numeric for this
        // check to pass.
        if (Utility.userinfo != null
                && !Utility.userinfo.getName().equals("")
                && Integer.parseInt(Utility.userinfo.getState().trim()) == 1) {
            LoginPackage loginPackage = new LoginPackage(R.string.COMMAND_LOGIN);
            addRequestToRequestCache(loginPackage);
        }
        
        getNewsDetail(nid);
    }
    
    @Override
    public void onBackPressed() {
        // The default back handling runs first, then NewsActivity is opened through
        // moveNextActivity.
        super.onBackPressed();
        moveNextActivity(NewsActivity.class, null, Utility.DEFAULT_MOVETYEP);
    }
    
    // 向微信好友分享新闻
    public void moveToWeiXinShare(int isFirends) {
        if (newsDataContext == null) {
            Toast.makeText(this, R.string.no_data_for_share, Toast.LENGTH_SHORT)
                    .show();
        } else {
            if (newsDataContext.getTitle() != null
                    && newsDataContext.getTitle().length() > 0) {
                WeiXinUtils.shareToWeiXin(this, newsDataContext.getTitle(),
                        shareContent,
                        CommonUtils.getNewShareUrl(newsDataContext.getUrl()),
                        newsDataContext.getId(), isFirends, shareBitmapBytes);
            } else {
                Toast.makeText(this, R.string.no_data_for_share,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    /**
     * 分享的图标文字对应的数组
     * */
    private static String[] ItemsText = new String[] { "和讯微博", "新浪微博", "腾讯微博",
            "微信好友", "朋友圈", "短信", "邮件" };
    /**
     * The three share arrays are index-aligned: position i has the text ItemsText[i] and the icon
     * ItemsImage[i] or ItemsImage_night[i], and shareClickListener switches on the same positions.
     */
    private static Integer[] ItemsImage = new Integer[] {
            R.drawable.hexunweibo, R.drawable.sinaweibo,
            R.drawable.tencentweibo, R.drawable.weixin,
            R.drawable.pengyouquan, R.drawable.xinxi, R.drawable.youjian };
    private static Integer[] ItemsImage_night = new Integer[] {
        R.drawable.hexunweibo_night, R.drawable.sinaweibo_night,
        R.drawable.tencentweibo_night, R.drawable.weixin_night,
        R.drawable.pengyouquan_night, R.drawable.xinxi_night, R.drawable.youjian_night};
    
    
    /**
     * Created on the first share tap and reused afterwards.
     */
    private PopGridView popGridView;
    
    /**
     * 分享点击事件
     * */
    private void onShareAction() {
        // The grid data, icon set included, is built only when the popup is first created; later
        // taps only call onNightModeChange with the current mode before showing it at the bottom
        // of newsdetaillayout.
        if (popGridView == null) {
            popGridView = new PopGridView(this, getGridData());
            popGridView.setOnItemClickListener(shareClickListener);
        }
        popGridView.onNightModeChange(SharedPreferencesManager.getDayNightMode() == -1);
        popGridView.showAtLocation(newsdetaillayout, Gravity.BOTTOM, 0, 0);
    }
    
    /**
     * 分享按钮的点击事件
     * */
    private AdapterView.OnItemClickListener shareClickListener = new AdapterView.OnItemClickListener() {
        
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The grid order differs from the context menu: position 0 is weibo type 2, 1 is type
            // 0 and 2 is type 1, then WeChat friend, moments, SMS and e-mail.
            switch (position) {
            case 0:// 和讯微博
                moveToWeibo(2);
                break;
                
            case 1:// 新浪微博
                moveToWeibo(0);
                break;
                
            case 2:// 腾讯微博
                moveToWeibo(1);
                break;
                
            case 3:// 微信好友
                moveToWeiXinShare(0);
                break;
                
            case 4:// 朋友圈
                moveToWeiXinShare(1);
                break;
                
            case 5:// 短信
                moveToSmsShare();
                break;
                
            case 6:// 邮件
                moveToEmailShare();
                break;
            }
            // The popup is dismissed after every tap, whatever the action did.
            if (popGridView != null) {
                popGridView.dismiss();
            }
        }
    };
    
    /**
     * 把图标与文字赋值给数据集合
     * 
     * @return
     */
    private static List<HashMap<String, Object>> getGridData() {
        // Builds one map for each entry of ItemsText, seven in all, with the keys item_image and
        // item_text; each icon is chosen from the day/night mode read at that moment.
        List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
        for (int ii = 0; ii < ItemsText.length; ii++) {
            HashMap<String, Object> map = new HashMap<String, Object>(2);
            map.put("item_image", SharedPreferencesManager.getDayNightMode() == -1 ? ItemsImage_night[ii]:ItemsImage[ii]);
            map.put("item_text", ItemsText[ii]);
            data.add(map);
        }
        return data;
    }
    
    /**
     * Stores the loaded news, turns its HTML body into plain text for shareContent, and starts a
     * thread that loads and compresses the first picture into shareBitmapBytes.
     */
    public void setNewsDataContext(NewsContentDataContext DataContext) {
        this.newsDataContext = DataContext;
        // Joining with an empty string turns the Spanned from Html.fromHtml into a String, without
        // the markup.
        shareContent = "" + Html.fromHtml(DataContext.getContent());
        // 启动线程抓取新闻的第一幅图片
        new Thread() {
            @Override
            public void run() {
                try {
                    if (newsDataContext != null ) {
                        if (!CommonUtils.isNull(CommonUtils.getFristPicUrl(newsDataContext.getPicUrl()))){
                            String imgUrl=CommonUtils.getFristPicUrl(newsDataContext.getPicUrl());
                            if (!CommonUtils.isNull(imgUrl)) {
                                // The cache path is the image cache directory plus the MD5 of the
                                // image URL, so the same URL always maps to the same path;
                                // loadImages receives both the path and the URL.
                                String path = ImageUtil.getCacheImgPath(PushActivity.this)
                                        .concat(ImageUtil.md5(imgUrl));
                                // Reset before loading, so a failed load or an OutOfMemoryError
                                // leaves null rather than an earlier thumbnail.
                                shareBitmapBytes = null;
                                try {
                                    shareBitmapBytes = ImageUtil
                                            .compressBitmap(
                                                    ImageUtil.loadImages(path,
                                                            imgUrl),
                                                    32.0F);
                                } catch (OutOfMemoryError e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            };
        }.start();
    }
    
    /**
     * 设置管理界面夜间模式
     */
    @Override
    public void nightModeScene() {
        // The base night styling comes first, then the share button, comment button, bottom bar
        // and divider get their night colors; dayModeScene mirrors this with day values.
        super.nightModeScene();
        btnShare.setBackgroundResource(R.drawable.share_yj);
        toComment.setBackgroundResource(R.drawable.shape__rectangle_comment_night);
        toComment.setTextColor(Color.parseColor("#2f3d55"));
        bottomMenu.setBackgroundColor(Color.parseColor("#cecdcd"));
        divideLine.setBackgroundColor(Color.parseColor("#808080"));
    }
    
    /**
     * 设置管理界面白天模式
     */
    @Override
    public void dayModeScene() {
        super.dayModeScene();
        btnShare.setBackgroundResource(R.drawable.share);
        toComment.setBackgroundResource(R.drawable.shape__rectangle_comment);
        toComment.setTextColor(Color.parseColor("#4F658E"));
        bottomMenu.setBackgroundColor(Color.parseColor("#EDEDED"));
        divideLine.setBackgroundColor(Color.parseColor("#B2B2B2"));
    }
    
    
    /**
     * Stores newsId as nid. A null or empty id hides the detail WebView and shows the refresh
     * image; otherwise progress dialog 0 is shown and a new image-and-text detail request is
     * queued through the inherited request cache.
     */
    private void getNewsDetail(String newsId) {
        this.nid = newsId;
        if (CommonUtils.isNull(nid)) {
            newsDetail.setVisibility(View.GONE);
            refreshImageView.setVisibility(View.VISIBLE);
        } else {
            showDialog(0);
            newsDetailImagAndTextPackage = new NewsDetailImagAndTextPackage(
                    R.string.COMMAND_NEWSDETAIL_IMGANDTEXT, newsId);
            addRequestToRequestCache(newsDetailImagAndTextPackage);
        }
    }

    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the thumbnail reference once the activity is destroyed.
        shareBitmapBytes = null;
    }
}
