/*
 * Shows a four-tab news list: each tab name in TAB_NAMES pairs with the column id at the same
 * index of listIds, and each request is a paged HXNewsListPackage queued through
 * addRequestToRequestCache. Results come back as MSG_SUC, MSG_MORE or MSG_NOMORE messages on
 * myHandler, which fills a NewsAdapter0 from newsList on the UI thread. Paging state is kept in
 * static fields: morenewsn is the last requested page, reset to 1 on every fresh load, and
 * getMoreInProgress blocks a second footer request. setViewsProperty must run first, because it
 * builds the views, tab buttons and list footer that the later handlers, onResume and the
 * day/night methods read. On the first setViewsProperty call of an instance, a background thread
 * also gets a push registration id, and ad banners are added at the top and bottom.
 */
package com.talrilia.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.listener.AdsMogoListener;
import com.talrilia.activity.basic.ListViewBasic;
import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.activity.basic.SystemMenuActivity;
import com.talrilia.adapter.NewsAdapter0;
import com.talrilia.com.ApplicationException;
import com.talrilia.com.CommonUtils;
import com.talrilia.com.data.request.DataPackage;
import com.talrilia.com.data.request.HXNewsListPackage;
import com.talrilia.com.data.request.HuaweiPushRegisterPackage;
import com.talrilia.event.factory.EventInterfaceFactory;
import com.talrilia.metal.R;
import com.talrilia.mobile.data.entity.NewsList;
import com.talrilia.pushJG.PushNotificationUtil;
import com.talrilia.util.LogUtils;
import com.talrilia.util.ToastBasic;
import com.talrilia.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 新闻界面
 */
public class NewsActivity extends SystemMenuActivity {

	/**
	 * Message code for the handler field, which sets fileSize back to 0 when it arrives.
	 */
	private final static int DEL_PRE_CACHE_SUCCESS = 5;
	/**
	 * Sent by reciverBrocastForOnLineDown with the progress in msg.obj. It shares the value 2 with
	 * MSG_MORE, but the two go to different Handler objects, so they never clash.
	 */
	private final static int OFFLINE_DOWN_PROGRESS = 2;

	private RelativeLayout scrolllayout;
	private ImageButton hsvlb;		// HorizontalScrollView左滚动按钮
	private ImageButton hsvrb;		// HorizontalScrollView右滚动按钮
	private HorizontalScrollView hsvnav;
	private LinearLayout scrollLinearLayout;	// 导航按钮的容器

	private Button firstBtn;
	/**
	 * One button per tab, in TAB_NAMES order, created by initNavigation. onResume indexes every
	 * slot, so initNavigation must have run first.
	 */
	private Button[] buttons;
	/**
	 * Computed in initView as a quarter of scrollWidth minus 4 px. The scroll-arrow checks also
	 * use it as the width of one tab.
	 */
	private int nbtnWidth;			// 新闻二级导航标签宽度
	/**
	 * Screen width minus both arrow buttons and the side padding; set in initView.
	 */
	private int scrollWidth;		// HorizontalScrollView的宽度
	/**
	 * The static TAB_NAMES is initialized before any instance field, so this is always its length
	 * (4).
	 */
	private int nbtnNum = TAB_NAMES.length;		// 新闻二级导航标签 数量

	private RelativeLayout layoutFoot;
	private View listFoot;
	private Button btnMore;
	private ProgressBar progressMore;
	private ListViewBasic listview;

	public NewsAdapter0 adapter;
	public ArrayList<NewsList> newsList;
	public ArrayList<NewsList> moreList;
	public ArrayList<String> newsMirror;			// 快讯用到的信息
	public ArrayList<String> newsMirrorSubtype;	// 快讯用到的信息
	public ArrayList<String> newsMirrorurl;		// 快讯用到的信息
	// 二级导航标签数据
	public static final String TAB_NAMES[] = {"要闻", "滚动", "评论", "机构"};
	/**
	 * Parallel to TAB_NAMES: entry i is the column requested for tab i and also the view id of
	 * button i. initNavigation reads listIds[i] for every name, so both arrays must keep the same
	 * length.
	 */
	public static final int[] listIds = { 101710857, 101791762, 101790947, 101791222 };

	/**
	 * Index of the last visible row, set in onScroll and read when scrolling stops.
	 */
	private int lastItem = 0;
	/**
	 * Codes handled by myHandler: first page loaded, another page appended, no further pages.
	 */
	private final static int MSG_SUC = 1;
	private final static int MSG_MORE = 2;
	private final static int MSG_NOMORE = 3;

	public static final int MSG_TOKEN = 11;
	/** 当前显示的导航标签 的下标 值为0-3**/
	public static int tagIndex = 0;
	/**是滚动新闻用到的变量，isCheckNetwork表示上个页面记录在当前页面需要检查网络开启**/
	public static boolean isCheckNetwork = true;
	/**是否正在进行刷新**/
	public boolean isPullRefresh = false;
	public boolean isRefreash = false;
	/**当前显示的二级子栏目节点的id**/
	private int currentnpid;
	/**当前已显示的标签的下标 0-3**/
	private int currentbtn = 0;
	/**
	 * Makes sure setViewsProperty starts the push registration thread only once for each instance.
	 */
	private boolean isFirst = false;

	/**
	 * Set to 1 when the footer is offered for more data, and back to 0 when getMoreNews builds the
	 * next page request.
	 */
	public static int morenews = 0;
	/**
	 * Number of the last requested page. getNewsList resets it to 1 and getMoreNews adds 1. The
	 * scroll listener assumes 20 rows per page.
	 */
	public static int morenewsn = 1;
	/**
	 * Static, so it is shared across instances. It is true from showProgressMore until
	 * hideProgressMore or a fresh getNewsList, and while true it stops showMoreData from sending
	 * another page request.
	 */
	private static boolean getMoreInProgress = false; // 拉滚动到最底端更多数据时用

	public static boolean isCleaningFlag = false;
	/**
	 * Cleared to 0 when DEL_PRE_CACHE_SUCCESS reaches the handler field.
	 */
	public static double fileSize = 0;

	public AdsMogoLayout adsMogoLayoutCode;
	public AdsMogoLayout adsMogoLayoutCode2;


	/**
	 * The layout is set before the base setup runs. initView must come before requestData, because
	 * getNewsList uses listview and listFoot, which initView creates. Any exception skips all
	 * remaining steps and only prints the trace.
	 */
	public void setViewsProperty() {
		setContentView(R.layout.news_layout);
		super.setViewsProperty();
		try {
			initView();
			Utility.checkNetwork(this);
			SharedPreferencesManager.writeSharedPreferencesUserDate(this);
			requestData();
			if(!isFirst){
				isFirst = true;
				//异步进行极光推送初始化
				new Thread(new Runnable() {
					public void run() {
						//极光推送用户注册
						String devicetoken="";
						try{
							   JPushInterface.init(getApplicationContext());
							   devicetoken = JPushInterface.getRegistrationID(getApplicationContext());
					   }catch(Exception e){
						    devicetoken="";
						    e.printStackTrace();
					   }
			
					   PushNotificationUtil.isOpenPush =  SharedPreferencesManager.readNewsPushFlag(NewsActivity.this); 
				
					// isSendDeviced is true only when the first lookup returned a non-null,
					// non-empty token.
					if(devicetoken != null && !devicetoken.equals("")){
						Utility.isSendDeviced = true;
					}else{
						Utility.isSendDeviced = false;
					}
					// Only the else branch builds a register request. That happens when the first
					// lookup gave a token and the stored push flag is on. Otherwise the id is only
					// fetched once more.
					if(CommonUtils.isNull(devicetoken)){
						//重新获取极光推送注册ID
						devicetoken = JPushInterface.getRegistrationID(getApplicationContext());
					}else{
						//满足发送deviced的条件，需要将消息发送到后台
						if(PushNotificationUtil.isOpenPush && Utility.isSendDeviced){		
							Utility.tmid = devicetoken;
							// The package carries the "enabled" state, app and device details and
							// the token. It is queued from this background thread.
							HuaweiPushRegisterPackage pack = new HuaweiPushRegisterPackage(R.string.COMMAND_HUAWEI_PUSH_REGISTER,"enabled");
							pack.setAppname(getString(R.string.app_name));
							pack.setAppversion(Utility.VERSIONNAME);
							pack.setDeviceuid(Utility.DEVICEID);
							pack.setDevicetoken(devicetoken);
							pack.setDevicename(Utility.DEVICE);
							pack.setDevicemodel(Utility.OS);
							pack.setDeviceversion(Utility.DEVICEVERSION);
							pack.setClientid(Utility.PRODUCTID);
							addRequestToRequestCache(pack);
						}
					}
					}
				}).start();	
			}
				
			initMogoAD();
			/**
			 * 自定义首页的功能提示弹出框
			 */
			int mainSetVersion = SharedPreferencesManager.readMainSetVersion(this);
			// Dots are stripped from the version name and the rest is parsed as an int, so "3.2.1"
			// becomes 321. The dialog appears while the stored value is below that. Its button and
			// cancel handlers both store 321, so it shows once for each version.
			if(mainSetVersion < Integer.parseInt(Utility.VERSIONNAME.replace(".", ""))){
				creatCommonDialog("提示信息", "我知道了!", this);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		try {
			toptext.setText("新闻资讯");

			refreshBtn.setVisibility(View.VISIBLE);
			// showDialog(0) opens the progress dialog. GetDataTask then calls refreshList on the
			// UI thread, and myHandler's MSG_SUC closes the dialog.
			refreshBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						showDialog(0);
						new GetDataTask().execute(); // 异步刷新数据
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// Every initView call starts on the first tab, which is the tab requestData then loads
			// through listIds[tagIndex].
			tagIndex = 0;
			// 水平滚动按钮
			scrolllayout = (RelativeLayout) findViewById(R.id.scrolllayout);
			hsvlb = (ImageButton) findViewById(R.id.hsvlb);
			hsvrb = (ImageButton)findViewById(R.id.hsvrb);
			hsvnav = (HorizontalScrollView) findViewById(R.id.hsvnav);
			scrollLinearLayout = (LinearLayout) findViewById(R.id.scrollLinearLayout);
			registerForContextMenu(hsvnav);
			hsvnav.setSmoothScrollingEnabled(true);
			initHorzonTalScrollView();

			firstBtn = (Button) findViewById(R.id.firstBtn);
			final Display display = getWindowManager().getDefaultDisplay();
			DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

			// Example: screen width 480 and arrow width 30 give 480 - 60 = 420. Density 1.5 gives
			// padding ceil(9.0) = 9, so scrollWidth is 420 - 18 = 402 and nbtnWidth is (402 - 4) /
			// 4 = 99.
			int rectWidth = display.getWidth();
			scrollWidth = rectWidth - ( hsvrb.getLayoutParams().width*2);
			// padding 值=导航左右空出来的像素数
			int padding = (int) Math.ceil( 6.0F * displayMetrics.density);
			scrollWidth -= padding*2;
			nbtnWidth = (scrollWidth-4)/4;
			// initNavigation copies firstBtn's width for every tab cell, so this must be set
			// before that call.
			firstBtn.setLayoutParams(new ViewGroup.LayoutParams( nbtnWidth, ViewGroup.LayoutParams.FILL_PARENT));
			initNavigation();

			listview = (ListViewBasic) findViewById(R.id.list);
			listview.setOnScrollListener(listViewOnScrollListener);
			// A pull-to-refresh goes through the same GetDataTask as the refresh button, but
			// without the progress dialog.
			listview.setOnRefreshListener(new ListViewBasic.OnRefreshListener() {
				public void onRefresh() {
					new GetDataTask().execute(); // 异步刷新数据
				}
			});
			listview.setOnItemClickListener(itemClickListener);

			// 更多新闻，是针对listview的底部加了一个View
			listFoot = LayoutInflater.from(this).inflate(R.layout.list_foot, null);
			layoutFoot = (RelativeLayout) listFoot.findViewById(R.id.layoutListFoot);

			progressMore = (ProgressBar) listFoot.findViewById(R.id.progressMore);
			progressMore.setVisibility(View.GONE);
			btnMore = (Button) listFoot.findViewById(R.id.btnMore);
			btnMore.setText(getString(R.string.btn_more));
			btnMore.setOnClickListener(showMoreData);
			// A tap on the button or anywhere else on the footer row starts loading the next page.
			layoutFoot.setOnClickListener(showMoreData);
			refreshView.setImageResource(R.drawable.load_error_data);
			// 进行Toast初始化
			ToastBasic.initToast(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 自定义首页的功能提示对话框
	 */
	public void creatCommonDialog(String dialogType, String message, Context activity){
			// The body text is fixed. message becomes the positive button's label.
			AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
			dialog.setMessage("尊敬的和讯用户，首页是可以自定义修改的，您可以通过设置-自定义首页，设定您所需的首页");
			// A cancel, such as the back key, also stores the current version, so dismissing the
			// dialog counts as having seen it.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface arg0) {
					SharedPreferencesManager.writeMainSetVersion(NewsActivity.this, Integer.parseInt(Utility.VERSIONNAME.replace(".", "")));
				}
			});
			dialog.setPositiveButton(message, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
					SharedPreferencesManager.writeMainSetVersion(NewsActivity.this, Integer.parseInt(Utility.VERSIONNAME.replace(".", "")));
				}
			});
			dialog.create().show();	
	}
	/**
	 * Dismisses the dialog and stores the stripped version number, just like the dialog's own
	 * buttons.
	 */
	public void onClickYes(DialogInterface dialog, HashMap objHashMap) {
		dialog.dismiss();
		SharedPreferencesManager.writeMainSetVersion(NewsActivity.this, Integer.parseInt(Utility.VERSIONNAME.replace(".", "")));
	}
	/********************************************************************
	 * 该方法是初始化芒果广告的
	 *******************************************************************/
	public void initMogoAD(){
		try {
			// Two 480x60 banners are made. The first goes at the bottom, above the navigation bar
			// (bottomMargin = navHeight). The second goes at the top, under the top bar and sub
			// bar.
			adsMogoLayoutCode = new AdsMogoLayout(this,this.getString(R.string.adsmogoid), 480, 60, true);
			adsMogoLayoutCode2 = new AdsMogoLayout(this,getString(R.string.adsmogoupid), 480, 60, true);
			FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
			adParams.bottomMargin = navHeight;
			FrameLayout.LayoutParams adParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
			RelativeLayout newsTopLayout = (RelativeLayout)findViewById(R.id.topbar);
			LinearLayout newsTopLayout2  = (LinearLayout)findViewById(R.id.subbar);
			// The bars are measured with UNSPECIFIED specs, which gives their natural heights
			// before any layout pass has run.
			int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			newsTopLayout.measure(w, h);
			newsTopLayout2.measure(w, h);
			int height =newsTopLayout.getMeasuredHeight();
			int height2 = newsTopLayout2.getMeasuredHeight();
			adParams2.topMargin = height+height2;
			adsMogoLayoutCode.setAdsMogoListener(new AdsMogoListener() {
				
				@Override
				public void onRequestAd(String arg0) {}
				
				@Override
				public void onReceiveAd(ViewGroup arg0, String arg1) {}
				
				@Override
				public void onRealClickAd() {}
				
				@Override
				public void onFailedReceiveAd() {}
				
				@Override
				public void onCloseMogoDialog() {}
				
				// Closing the bottom banner clears Utility.isMogoShow, so later initMogoAD calls
				// skip adding it. Returning false is passed back to the ad layout.
				@Override
				public boolean onCloseAd() {
					Utility.isMogoShow = false;
					return false;
				}
				
				@Override
				public void onClickAd(String arg0) {}

				@Override
				public Class getCustomEvemtPlatformAdapterClass(AdsMogoCustomEventPlatformEnum arg0) {
					return null;
				}
			});
			adsMogoLayoutCode2.setAdsMogoListener(new AdsMogoListener() {
				
				@Override
				public void onRequestAd(String arg0) {}
				
				@Override
				public void onReceiveAd(ViewGroup arg0, String arg1) {}
				
				@Override
				public void onRealClickAd() {}
				
				@Override
				public void onFailedReceiveAd() {}
				
				@Override
				public void onCloseMogoDialog() {}
				
				// Same as above for the top banner, through Utility.isMogoShow2.
				@Override
				public boolean onCloseAd() {
					Utility.isMogoShow2 = false;
					return false;
				}
				
				@Override
				public void onClickAd(String arg0) {}

				@Override
				public Class getCustomEvemtPlatformAdapterClass(AdsMogoCustomEventPlatformEnum arg0) {
					return null;
				}
			});

           // Each banner is added to the content view only while its show flag is still set.
           if (Utility.isMogoShow){
				adParams.gravity=Gravity.BOTTOM;
				this.addContentView(adsMogoLayoutCode, adParams);
			}
			if(Utility.isMogoShow2) {
				adParams2.gravity = Gravity.TOP;
				this.addContentView(adsMogoLayoutCode2, adParams2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Each layout is nulled after it is cleared, so a second call does nothing.
	 */
	private void closeAD(){
		try {
			if(adsMogoLayoutCode != null){
				AdsMogoLayout.clear();
				adsMogoLayoutCode.clearThread();
				adsMogoLayoutCode = null;
			}
			if(adsMogoLayoutCode2 != null){
				AdsMogoLayout.clear();
				adsMogoLayoutCode2.clearThread();
				adsMogoLayoutCode2 = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/*****************************************************************************************
	 * grep新闻列表数据以及导航，刷新当前浏览新闻列表
	 *****************************************************************************************/
	private void requestData() {
		// The progress dialog opened here is closed by myHandler when MSG_SUC arrives.
		showDialog(0);
		getNewsList(listIds[tagIndex], true);
	}

	/** 刷新当前列表 */
	public void refreshList() {
		// Reloads page 1 of whichever column was requested last.
		getNewsList(currentnpid, false);
	}

	/** 当二级导航项点击时，grep服务器数据 */
	public void showList(int newsId, int indexArg) {
		// Records the column and tab index before fetching, so refreshes and item clicks use the
		// new tab.
		this.currentnpid = newsId;
		tagIndex = indexArg;
		getNewsList(currentnpid, false);
	}

	/**
	 * 获取数据函数
	 * @param titlePId 子栏目id
	 */
	private void getNewsList(int titlePId, boolean isFirst) {
		// Every fresh load restarts paging at page 1 and clears the in-progress flag. The footer
		// is removed and then added again, so it is attached exactly once, even after MSG_NOMORE
		// has detached it.
		morenewsn = 1;
		getMoreInProgress = false;
		currentnpid = titlePId;
		try {
			listview.removeFooterView(listFoot);
			listview.addFooterView(listFoot);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The network state is recorded, but the request is queued either way.
		Utility.isNetWork = CheckNetwork();
		DataPackage contxt = new HXNewsListPackage(R.string.COMMAND_NEWS_NEWSLIST, titlePId,1);
		addRequestToRequestCache(contxt);
	}

	/** 初始化导航栏目 */
	private void initNavigation() {
		if (scrollLinearLayout == null){
			scrollLinearLayout = (LinearLayout)findViewById(R.id.scrollLinearLayout);
		}
		scrollLinearLayout.removeAllViews();
		if (TAB_NAMES.length > 0) {
			buttons = new Button[TAB_NAMES.length];
			// 每一列布局
			int btnWidth = firstBtn.getLayoutParams().width;
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams((int)(btnWidth*0.8), ViewGroup.LayoutParams.FILL_PARENT);
			lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
			lp1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(2, ViewGroup.LayoutParams.FILL_PARENT);
			lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			for (int i =0;i < TAB_NAMES.length;i++) {

				RelativeLayout relativeLayout = new RelativeLayout(this);
				relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(btnWidth,ViewGroup.LayoutParams.FILL_PARENT));

				Button btn = new Button(this);
				// The view id is the column id and the tag is the tab index. btnOnClickListener
				// matches buttons by tag.
				btn.setId(listIds[i]);
				btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, firstBtn.getTextSize());
				btn.setText(TAB_NAMES[i]);
				btn.setOnClickListener(btnOnClickListener);
				if (i==0) {
					btn.setSelected(true);
				}
				// A mode of -1 selects the yj_ selectors, the same prefix nightModeScene uses. Any
				// other value selects the plain ones.
				if (SharedPreferencesManager.getDayNightMode() == -1){
					ColorStateList cs = getResources().getColorStateList(R.color.yj_minitabcolorselector);
					btn.setBackgroundResource(R.drawable.yj_hqheadbtnseletor);
					btn.setTextColor(cs);
				}else{
					ColorStateList cs = getResources().getColorStateList(R.color.minitabcolorselector);
					btn.setBackgroundResource(R.drawable.hqheadbtnseletor);
					btn.setTextColor(cs);
				}

				btn.setTag(i);
				relativeLayout.addView(btn,lp1);
				buttons[i] = btn;
				// 添加到导航栏中
				scrollLinearLayout.addView(relativeLayout);
			}
			// The right arrow shows the glide image only when the tabs are wider than the visible
			// strip. In the example, 4 * 99 = 396 is not above 402, so it shows not_glide.
			if((nbtnWidth*nbtnNum) > scrollWidth){
				hsvrb.setBackgroundResource(R.drawable.right_glide);
			}else{
				hsvrb.setBackgroundResource(R.drawable.right_not_glide);
			}
		}
	}

	private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
		// The tapped button's tag is matched against every button: the match is selected and
		// stored in currentbtn, and all others are deselected. tagIndex is not changed here;
		// showList sets it.
		public void onClick(View v) {
			if (buttons == null || buttons.length == 0)
				return;
			if (v.getTag() == null) {
				return;
			}
			int pid = (Integer) v.getTag();
			for(int i=0; i<buttons.length; i++ ){
				if(buttons[i].getTag() == null)
					continue;
				int id_temp = (Integer) buttons[i].getTag();
				if ( id_temp == pid) {
					buttons[i].setSelected(true);
					currentbtn = i ;
				}
				else {
					buttons[i].setSelected(false);
				}
			}

			// 点击二级栏目后额外的操作
			if (tagIndex != pid) {
				String methodName = "onClickButton";
				HashMap<String, Object> param =new HashMap<String, Object>();
				param.put("activity", NewsActivity.this);
				morenewsn =1;
				// Button ids come from listIds and are never -1, so a non-null newsList is always
				// dropped here.
				if (newsList != null&& -1 != v.getId()) {
					newsList = null;
				}
				showDialog(0);
				// 连接服务器grep数据的页面放到在事件判定中
				try {
					MobclickAgent.onEvent(NewsActivity.this,
							(NewsActivity.this.getString(R.string.OnClickModuleType)), TAB_NAMES[tagIndex]);
				} catch (Exception e) {}

				try {
					eventHandlerProxy(v,methodName, param, getEventHandlerInterface());
				} catch (Exception e) {
				}
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		Utility.checkNetwork(this);
		if(!Utility.CheckNetwork(this)){
			listview.getVisibility();
		}else{
			if(listview.getVisibility() == View.GONE){
				getNewsList(currentnpid,false);
			}
		}

		MobclickAgent.onResume(this);
		if(adapter != null)
			adapter.isShowDefaultImg = false;
		if(newsList != null && adapter != null){
			adapter.setitems(newsList);
			adapter.notifyDataSetChanged();
		}
		// 针对昼夜模式的切换做了相应的处理
		for(int i=0; i<TAB_NAMES.length; i++){
			if (SharedPreferencesManager.getDayNightMode() == -1){
				ColorStateList cs = getResources().getColorStateList(R.color.yj_minitabcolorselector);
				buttons[i].setBackgroundResource(R.drawable.yj_hqheadbtnseletor);
				buttons[i].setTextColor(cs);
			}else{
				ColorStateList cs = getResources().getColorStateList(R.color.minitabcolorselector);
				buttons[i].setBackgroundResource(R.drawable.hqheadbtnseletor);
				buttons[i].setTextColor(cs);
			}

			if( i == currentbtn ){
				buttons[i].setSelected(true);
			} else {
				buttons[i].setSelected(false);
			}
		}
	}

	 /**
	  * The touch listener returns false, so the scroll view still scrolls. The listener only
	  * updates the arrow images.
	  */
	 private void initHorzonTalScrollView(){
		  hsvnav.setOnTouchListener(new View.OnTouchListener(){
			  public boolean onTouch(View v, MotionEvent event) {
				  int action = event.getAction();
				  switch( action ){
				  	case MotionEvent.ACTION_UP:
				  		detectScrollXDelayed();
				  		break;
				  	case MotionEvent.ACTION_MOVE:
				  		detectScrollXAtTime();
				  		break;
				  }
				  return false;
			  }

			  public void detectScrollXAtTime(){
				  // postAtTime takes an uptime value, and 10 ms after boot is already past, so the
				  // check runs as soon as the queue allows during a drag.
				  new Handler().postAtTime(new Runnable(){
					  public void run(){
						  int scrollX = hsvnav.getScrollX();
						  // The left arrow glides once the strip has scrolled past half a tab.
						  // With nbtnWidth 99, that means scrollX above 49.
						  if( scrollX > nbtnWidth/2 ){
							  hsvlb.setBackgroundResource(R.drawable.left_glide);
						  }else{
							  hsvlb.setBackgroundResource(R.drawable.left_not_glide);
						  }
						  // The right arrow glides while content remains to the right, that is,
						  // while scrollX is less than the total tab width minus the visible
						  // width.
						  if( scrollX < (nbtnWidth*nbtnNum - hsvnav.getWidth())){
							  hsvrb.setBackgroundResource(R.drawable.right_glide);
						  }else{
							  hsvrb.setBackgroundResource(R.drawable.right_not_glide);
						  }
					  }
				  }, 10);
			  }

			  public void detectScrollXDelayed(){
				  // After the finger lifts, the check waits 800 ms so the fling can settle before
				  // the arrows are updated.
				  new Handler().postDelayed(new Runnable(){
					  public void run(){
						  int scrollX = hsvnav.getScrollX();
						  if( scrollX > nbtnWidth/2 ){
							  hsvlb.setBackgroundResource(R.drawable.left_glide);
						  }else{
							  hsvlb.setBackgroundResource(R.drawable.left_not_glide);
						  }
						  if( scrollX < (nbtnWidth*nbtnNum - hsvnav.getWidth())){
							  hsvrb.setBackgroundResource(R.drawable.right_glide);
						  }else{
							  hsvrb.setBackgroundResource(R.drawable.right_not_glide);
						  }
					  }
				  }, 800);
			  }
		  });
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
		return true;
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public byte getMenuID() {
		return MENUID_NEWS;
	}

	/**
	 * 底部提示可以显示的形式
	 */
	private void showFooter(){
		// getNewsList sets currentnpid to a listIds value, so the footer can show only once a load
		// has been requested.
		if(currentnpid != 0){
			listFoot.setVisibility(View.VISIBLE);
			listview.setFooterDividersEnabled(true);
		}
	}

	private void getMoreNews(int news_id) {
		// The page number goes up before the request is built. After the first page, the next
		// request asks for page 2.
		morenews = 0;
		morenewsn = morenewsn +1;
		DataPackage contxt = new HXNewsListPackage(R.string.COMMAND_NEWS_NEWSLISTMORE, news_id,morenewsn);
		addRequestToRequestCache(contxt);
	}

	/*****************************************************************************************
	 * 主线程进行刷新界面的监听器
	 *****************************************************************************************/
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SUC:
				closeDialog(0);// 首次刷新页面
				listview.onRefreshComplete();
				listview.setUpdateTime(System.currentTimeMillis());
				// On the first result, the adapter is created and the list stays INVISIBLE unless
				// it holds at least 2 items. Later results replace the items and jump to position
				// 1.
				if (adapter == null) {
					adapter = new NewsAdapter0(NewsActivity.this, newsList,listview);
					listview.setAdapter(adapter);
					if(!(newsList!= null && newsList.size() >= 2)) {
						listview.setVisibility(View.INVISIBLE);
					}else{
						if(isRefreshViewShow()){
							hideRefreshPage();
						}
						listview.setVisibility(View.VISIBLE);
					}
				} else {
					adapter.isShowDefaultImg = false;
					adapter.setitems(newsList);
					adapter.notifyDataSetChanged();
					listview.setSelection(1);
					if(isRefreshViewShow()){
						hideRefreshPage();
					}
				}
				break;
			case MSG_MORE:
				// Assumes MSG_SUC already created the adapter.
				adapter.isShowDefaultImg = false;
				adapter.setitems(newsList);
				adapter.notifyDataSetChanged();
				hideProgressMore();
				showFooter();
				break;
			case MSG_NOMORE:
				try {
					hideProgressMore();
					ToastBasic.showToast(NewsActivity.this, "无更多数据");
					hideFooter();
					// The footer stays detached until the next getNewsList adds it back.
					listview.removeFooterView(listFoot);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			}
		}

	};

	// 设置监听器
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case OFFLINE_DOWN_PROGRESS: // 离线下载进度
					int progress = (Integer) msg.obj;
					LogUtils.e("accept", progress+"");
					LogUtils.d("KLINE", "fdasfsa ok 完毕。。。");
					break;
				case DEL_PRE_CACHE_SUCCESS:
					fileSize = 0;
					break;
				case 100:
					Utility.alertNotActiveNetDialog(getApplicationContext());
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};

	// 底部加载更多数据
	private void showProgressMore() {
		getMoreInProgress = true;
		btnMore.setText(getString(R.string.progress_getdata));
		progressMore.setVisibility(View.VISIBLE);
	}

	/**
	 * 网络连接判断，需要添加android.permission.ACCESS_NETWORK_STATE权限
	 **/
	private boolean CheckNetwork() {
		// Returns false when there is no active network. Otherwise it returns that network's
		// isAvailable().
		boolean flag = false;
		ConnectivityManager cwjManager;
		cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cwjManager.getActiveNetworkInfo() != null)
			flag = cwjManager.getActiveNetworkInfo().isAvailable();
		return flag;
	}

	private View.OnClickListener showMoreData = new View.OnClickListener() {
		public void onClick(View v) {
			// Without a network, only a toast is shown. With a network, a page request is sent
			// only when none is in progress.
			Utility.isNetWork = CheckNetwork();
			if (!Utility.isNetWork) {
				ToastBasic.showToast(NewsActivity.this,
						R.string.no_active_network);
				return;
			}
			if (!getMoreInProgress) {
				morenews = 1;
				showProgressMore();
				getMoreNews(currentnpid);
				showFooter();
			}
		}
	};

	// 底部加载更多数据
	private void hideProgressMore() {
		getMoreInProgress = false;
		btnMore.setText(getString(R.string.btn_more));
		progressMore.setVisibility(View.GONE);
	}

	private void hideFooter() {
		listFoot.setVisibility(View.GONE);
		listview.setFooterDividersEnabled(false);
	}


	private AbsListView.OnScrollListener listViewOnScrollListener = new AbsListView.OnScrollListener() {
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// 用来标记是否执行更多操作，当该界面最后一个可见项的索引大于等于该tab总项数时执行
			lastItem = firstVisibleItem + visibleItemCount - 1;
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// With morenewsn 1, lastItem 20 meets 1 * 20 once scrolling is idle, so the footer is
			// offered. Loading still waits for a tap on the footer.
			if (lastItem > 0 && adapter != null && lastItem >= (morenewsn*20)
					&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				morenews = 1;
				showFooter();
			}
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 处理离线下载相关的广播
	 * @param msg
	 * @param intent
	 */
	@Override
	public void reciverBrocastForOnLineDown(String msg, Intent intent){
		// Broadcast "2" forwards the "pre" progress, broadcast "3" raises handler code 100, and
		// any other value is ignored.
		int precent = 0;
		if (msg.equalsIgnoreCase("2")) {
			precent = intent.getIntExtra("pre", 0);
			Message message = handler.obtainMessage();
			message.what = OFFLINE_DOWN_PROGRESS;
			message.obj = precent;
			handler.sendMessage(message);
		} else if (msg.equalsIgnoreCase("3")){
			int flag = intent.getIntExtra("netFlag", 1);
			LogUtils.e("broadcast access",flag+"");
			Message message = handler.obtainMessage();
			message.what = 100;
			message.obj = precent;
			handler.sendMessage(message);
		} 
	}


	/**
	 * doInBackground does no work. onPostExecute runs refreshList on the UI thread, with
	 * isPullRefresh set to true only for the duration of that call.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			return null;
		}
		@Override
		protected void onPostExecute(String[] result) {
			isPullRefresh = true;
			Utility.setMill(NewsActivity.this, false);
			refreshList();
			isPullRefresh = false;
			super.onPostExecute(result);
		}
	}

	/** 新闻列表项点击，进入新闻详细页面 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				// Rows are read at position - 1, so list position 1 opens the first NewsList
				// entry.
				if( newsList.size() >= position ){
					MobclickAgent.onEvent(NewsActivity.this,
							(NewsActivity.this.getString(R.string.OnClickModuleType)),TAB_NAMES[tagIndex]);
					Intent intent = new Intent();
					intent.setClass(NewsActivity.this, ContentActivity.class);
					Bundle bundle =new Bundle();
					bundle.putString("top", TAB_NAMES[tagIndex]);
					bundle.putString("id", newsList.get(position-1).getId());
					bundle.putString("pid", currentnpid+"");
					intent.putExtras(bundle);
					startActivity(intent);
					// 新闻详细页面的切换动画
					overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Setting the list to GONE is what makes onResume reload it once the network is back.
	 */
	public void showRefreash() {
		ToastBasic.showToast(NewsActivity.this,
				R.string.no_active_network);
		listview.setVisibility(View.GONE);
		this.showRefreashPage();
	}

	public void showDataPage() {
		refreshLayout.setVisibility(View.GONE);
		listview.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean isRegisterExitReceiver() {
		return true;
	}

	/**
	 * 根据路径删除指定的目录或文件，无论存在与否 @param filePath 要删除的目录或文件 @return 删除成功返回 true，否则返回
	 * false。
	 */
	private boolean delSDFile(File file) {
		boolean result = false;
		try {
			String sdCardStatus = Environment.getExternalStorageState();
			if(Environment.MEDIA_MOUNTED.equals(sdCardStatus)){
				if (file.exists()) {
					for (File childFile : file.listFiles()) {
						if (childFile.isDirectory()) {
							delSDFile(childFile);
						} else {
							childFile.delete();
							LogUtils.d("filepath", childFile.getPath() + "删除！");
						}
					}
				}
				result = true;
			}
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * Both buttons only dismiss the dialog.
	 */
	public void alertNotWiFiDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("当前为非WIFI网络连接，离线下载会消耗较多流量，确定要继续吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	/**
	 * Needs a non-null adapter. It redraws the rows and then recolours the footer for the current
	 * mode.
	 */
	public void changedayNightMode() {
		adapter.notifyDataSetChanged();
		if (SharedPreferencesManager.getDayNightMode() == -1){
			listFoot.setBackgroundResource(R.color.color_subtopbar_unselect_rj);
			btnMore.setTextColor(getResources().getColor(R.color.color_title_rj));
		}else{
			listFoot.setBackgroundResource(R.color.color_newslist_itembg_n);
			btnMore.setTextColor(getResources().getColor(R.color.color_content));
		}
	}

	@Override
	public void clearData() {
		// removeAll with the list itself as the argument empties each list in place, so any other
		// holder of the same list object sees it empty too.
		if (adapter != null) {
			adapter.removeAll();
		}
		if (newsList != null) {
			newsList.removeAll(newsList);
		}
		if (moreList != null) {
			moreList.removeAll(moreList);
		}
		if (newsMirror != null) {
			newsMirror.removeAll(newsMirror);
		}
		if (newsMirrorSubtype != null) {
			newsMirrorSubtype.removeAll(newsMirrorSubtype);
		}
		if (newsMirrorurl != null) {
			newsMirrorurl.removeAll(newsMirrorurl);
		}
	}

	@Override
	protected void doRefresh() {
		// With a network, page 1 of the current tab is requested before the base refresh runs.
		if (!Utility.CheckNetwork(this)) {// 无逻辑层监听
			ToastBasic.showToast(this, R.string.no_active_network);
		} else {
			getNewsList(listIds[tagIndex], true);
			super.doRefresh();
		}
	}

	@Override
	protected void hideRefreshPage() {
		// The base class hides the refresh page, and this override also shows the list again.
		super.hideRefreshPage();
		listview.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean isNeedRefreshView() {
		return true;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		// Supplies the news event interface that the tab clicks pass to eventHandlerProxy through
		// getEventHandlerInterface.
		return EventInterfaceFactory.getNewsInterface();
	}

	@Override
	public void nightModeScene() {
		// The divider bitmap is decoded from the raw yj_divider resource, and the nav strip gets
		// the yj_ background colour.
		InputStream is = getResources().openRawResource(R.drawable.yj_divider);
		BitmapDrawable bmpDraw = new BitmapDrawable(is);
		listview.setDivider(bmpDraw);
		scrolllayout.setBackgroundResource(R.color.yj_color_nav_bg);		
	}

	@Override
	public void dayModeScene() {
		scrolllayout.setBackgroundResource(R.color.color_nav_bg);
		InputStream is = getResources().openRawResource(R.drawable.divider);
		BitmapDrawable bmpDraw = new BitmapDrawable(is);
		listview.setDivider(bmpDraw);
	}

	@Override
	protected void onDestroy() {
		// The ad layouts are released after the base teardown, and the main-activity flag is
		// cleared.
		super.onDestroy();
		this.closeAD();
		isMainActive = false;
	}

	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// The tip appears only on the first press, not on key repeats.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			showTips();
		}
		// The back key is consumed, so the default back action never finishes this activity.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
