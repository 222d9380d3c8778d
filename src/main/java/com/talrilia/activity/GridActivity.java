/*
 * Runs the main watch-list screen: three fixed header tiles, the user's saved instruments shown as
 * a list or a grid by a stored flag, a rolling news banner and a popup menu. setViewsProperty
 * binds the views, seeds the header lists with placeholders and queues the startup requests, while
 * a background thread registers the push token. Each onResume calls sendzixuan, which drops
 * instruments whose begin/end window has passed, saves the pruned list under "ZXG" and queues a
 * quote request for the rest. The adapters redraw from static lists (namelist, codelist,
 * code2list, code3list, stockList, titlelist) on every getView, so changes to them appear after
 * notifyDataSetChanged.
 */
package com.talrilia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.jpush.android.api.JPushInterface;

import com.adsmogo.util.L;
import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.activity.basic.SystemMenuActivity;
import com.talrilia.adapter.GridListAdapter;
import com.talrilia.com.ApplicationException;
import com.talrilia.com.CommonUtils;
import com.talrilia.com.ResourceManagerUtils;
import com.talrilia.com.data.request.DataPackage;
import com.talrilia.com.data.request.ForexBaseCrossPackage;
import com.talrilia.com.data.request.ForexBaseCrossPackage2;
import com.talrilia.com.data.request.GoldImagePackage;
import com.talrilia.com.data.request.HuaweiPushRegisterPackage;
import com.talrilia.com.data.request.LoginPackage;
import com.talrilia.com.data.request.MyGoodsManage;
import com.talrilia.data.resolver.impl.ExchangeRateContext;
import com.talrilia.data.resolver.impl.ExchangeRateContext2;
import com.talrilia.data.resolver.impl.LocalStockData;
import com.talrilia.event.factory.EventInterfaceFactory;
import com.talrilia.event.impl.basic.GridEventImpl;
import com.talrilia.metal.R;
import com.talrilia.mobile.data.entity.NewsList;
import com.talrilia.network.CheckNetwork3gwap;
import com.talrilia.pushJG.PushNotificationUtil;
import com.talrilia.ui.component.SlidableListView;
import com.talrilia.util.ForexBaseInfoUtil;
import com.talrilia.util.ToastBasic;
import com.talrilia.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class GridActivity extends SystemMenuActivity implements
		AdapterView.OnItemClickListener {

	private static int firstItem = 0;
	private static int ItemCount = 29;
	private static int totalCount = 0;

	/**
	 * Set true in setViewsProperty and set back to false on every onResume.
	 */
	private boolean isOncreate;
	public static boolean isListViewScrollStop = true;

	/**
	 * Static handle to the most recently set-up instance, assigned in setViewsProperty; it
	 * outlives that instance until another one replaces it.
	 */
	public static GridActivity instance;
	/**
	 * The three banner TextViews take titlelist entries 0, 1 and 2 in order, both in udPaoMaDeng
	 * and when setViewsProperty runs again on an already initialised instance.
	 */
	public static TextView paomadengTV;
	public static TextView paomadengTV2;
	public static TextView paomadengTV3;
	private LayoutInflater inflater; // 布局
	
	public static TextView tv_add;
	private ImageView iv_changview, iv_message;
	/**
	 * showError only shows the error layer while this is 4, the value it starts with.
	 */
	private int infoType = 4; // 默认
	private RelativeLayout errorLayout;
	/**
	 * Set true in setViewsProperty and in every onResume, and false again in onDestroy.
	 */
	public static boolean isFirstRequest;
	/**
	 * Static backing list handed to GridListAdapter in setViewsProperty; sendzixuan and
	 * hideMyStock empty it in place so the adapter keeps the same list object.
	 */
	public static ArrayList<ExchangeRateContext2> mystockdatalist = new ArrayList<ExchangeRateContext2>(); // 从服务器返回的自选股数据结构
	/**
	 * Guards the one-time block in setViewsProperty (push thread, loading toast, header reset).
	 * Because it is an instance field it starts false for every new activity, so that block runs
	 * once per instance.
	 */
	public boolean isInit;
	private RelativeLayout noMyStockLayout; // 无自选股响应层
	private RelativeLayout mainLayout;
	private RelativeLayout guideFundLayout;// 指引基金typeLayout
	private ViewFlipper mFlipper;
	public GridListAdapter mystockadapter;
	public SlidableListView mystocklist; // 自选股数据列表
	private ImageView no_add; // 自选股为空时候添加
	private RelativeLayout ll_message;
	private PopMenu popMenu;
	/**
	 * Set true on every onResume and exposed through isAddStockCodeBoo and setAddStockCodeBoo.
	 */
	private boolean addStockCodeBoo;
	public GridView exchrate_gridview, exchrate_gridview2;
	public static boolean isSendDeviced = true; // 是否发送pushflag
	private ColorStateList name_cs, tvadd_cs, yj_name_cs, yjtvadd_cs;
	/**
	 * namelist, realCodelist, codelist, code2list and code3list are parallel lists indexed by
	 * header-tile position 0 to 2. GridViewAdapter shows codelist as the price, code2list as the
	 * change and code3list as the percentage, and ItemClickListener reads realCodelist; "--" marks
	 * a value that has not arrived yet.
	 */
	public static ArrayList<String> namelist = new ArrayList<String>();
	public static ArrayList<String> realCodelist = new ArrayList<String>();
	public static ArrayList<String> codelist = new ArrayList<String>();
	public static ArrayList<String> code2list = new ArrayList<String>();
	public static ArrayList<String> code3list = new ArrayList<String>();
	public GridViewAdapter gridViewAdapter;
	public GridViewAdapter2 gridViewAdapter2;
	/**
	 * Drives GridViewAdapter2, and both click handlers look up the tapped row by position in this
	 * list.
	 */
	public static List<ExchangeRateContext2> stockList = new ArrayList<ExchangeRateContext2>(); // 从服务器返回的自选股数据结构
	
	// 走马灯
	public static ArrayList<String> titlelist = new ArrayList<String>();

	/**
	 * isOnresumeRun is true while sendzixuan runs; isUtilRun, when true, makes sendzixuan return
	 * before its search-flag rebuild.
	 */
	public static boolean isOnresumeRun = false;
	public static boolean isGetgoodsRun = false;
	public static boolean isBasecode2Run = false;
	public static boolean isUtilRun = false;
	/**
	 * Set when sendzixuan drops an expired or unknown entry, and cleared again once the dropped
	 * codes have been logged or shown.
	 */
	public boolean isGQtoast;
	public static boolean isFromMystockInfoContentBoo = false;
	private ColorStateList cslRed, cslGreen, cslNomal, cslGyan;

	/**
	 * When false, setViewsProperty opens the start screen chosen by the stored main-set value
	 * instead of staying here.
	 */
	public static boolean isMoveToGrid = true;
	/**
	 * popx and popy offset the popup menu from its anchor; num is a dp count, multiplied by 5 and
	 * subtracted from the screen width before tile heights are divided by 3. All three are picked
	 * by screen height at the end of setViewsProperty.
	 */
	private int popx;
	private int popy;
	private int num = 7;

	// 初始化推送并按需上送开启状态
	public Handler huaweiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 0 initialises the push library, stores the registration id in Utility.tmid,
			// reloads the saved news-push flag and sends the enable request only when that flag
			// and Utility.isSendDeviced are both true. Any exception is swallowed, and other
			// message codes are ignored.
			switch (msg.what) {
			case 0:
				try {
					JPushInterface.init(GridActivity.this.getApplicationContext());
					Utility.tmid = JPushInterface.getRegistrationID(GridActivity.this
							.getApplicationContext());
					PushNotificationUtil.isOpenPush = SharedPreferencesManager
							.readNewsPushFlag(GridActivity.this);
					if (PushNotificationUtil.isOpenPush && Utility.isSendDeviced) {
						Utility.requesHuaweiNewsPush("enabled");
					}
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}
	};

	// 清空自选列表
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 0 swaps an empty list into the watch-list adapter and redraws it, leaving
			// mystockdatalist itself untouched; other message codes are ignored.
			switch (msg.what) {
			case 0:
				try {
					if (mystockadapter != null) {
						ArrayList<ExchangeRateContext> list = new ArrayList<ExchangeRateContext>();
						mystockadapter.setitems(list);
						mystockadapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void setViewsProperty() {
		// The layout is set before the superclass step and before any findViewById call below, so
		// every lookup here works against this screen's views.
		setContentView(R.layout.mystock);
		super.setViewsProperty();

		try {
			// Stored value 0 or 3 opens NewsActivity, 2 opens ExchangeRateActivity and 4 opens
			// ToolActivity; 1, or any other value, stays here. In every case the rest of the setup
			// below still runs.
			if (!isMoveToGrid) {
				switch (SharedPreferencesManager.readMainSetValue(GridActivity.this)) {
				case 0:
					// 跳转到新闻资讯
					moveNextActivity(NewsActivity.class, null,
							Utility.DEFAULT_MOVETYEP);
					break;
				case 1:
					// 跳转到自选股
					break;
				case 2:
					// 跳转到汇率页
					moveNextActivity(ExchangeRateActivity.class,
							null, Utility.DEFAULT_MOVETYEP);
					break;
				case 3:
					// 跳转到新闻资讯
					moveNextActivity(NewsActivity.class, null,
							Utility.DEFAULT_MOVETYEP);
					break;
				case 4:
					// 跳转到工具页
					moveNextActivity(ToolActivity.class,
							null, Utility.DEFAULT_MOVETYEP);
					break;
				}
			}

			// Loads the saved watch list under "ZXG" into Utility.shareStockRecent before anything
			// reads it, in particular sendzixuan on the following onResume.
			Utility.initStockRecent(GridActivity.this,
					Utility.shareStockRecent,
					"ZXG");
			inflater = (LayoutInflater) getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			isFirstRequest = true;
			isOncreate = true;

			instance = this;
			ll_message = (RelativeLayout) findViewById(R.id.ll_message);
			paomadengTV = (TextView) findViewById(R.id.paomadengTV);
			paomadengTV2 = (TextView) findViewById(R.id.paomadengTV2);
			paomadengTV3 = (TextView) findViewById(R.id.paomadengTV3);
			tv_add = (TextView) findViewById(R.id.tv_add);
			name_cs = this.getResources().getColorStateList(
					R.color.color_drgable_listview_name);
			tvadd_cs = this.getResources().getColorStateList(
					R.color.gridtvadd);
			yjtvadd_cs = this.getResources().getColorStateList(
					R.color.yjgridtvadd);
			yj_name_cs = this.getResources().getColorStateList(
					R.color.yj_color_drgable_listview_name);
			cslRed = this.getResources().getColorStateList(
					R.color.color_drgable_listview_red);
			cslGreen = this.getResources().getColorStateList(
					R.color.color_drgable_listview_green);
			// cslGyan, the neutral colour returned by getColorByStr, is fixed here from the mode
			// at creation time; dayModeScene and nightModeScene do not change it.
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				cslGyan = yj_name_cs;
			} else {
				cslGyan = name_cs;
			}
			cslNomal = this.getResources().getColorStateList(
					R.color.color_drgable_listview_code);
			
			Animation animation = AnimationUtils.loadAnimation(GridActivity.this,
					R.anim.push_left_in);
			paomadengTV.setAnimation(animation);
			errorLayout = (RelativeLayout) findViewById(R.id.errorLayout);
			// exchrate_gridview holds the three header tiles, and exchrate_gridview2 (id
			// mystock_gridview) is the grid form of the watch list.
			exchrate_gridview = (GridView) findViewById(R.id.exchrate_gridview);
			exchrate_gridview2 = (GridView) findViewById(R.id.mystock_gridview);
			gridViewAdapter = new GridViewAdapter(this);
			gridViewAdapter2 = new GridViewAdapter2();
			exchrate_gridview.setAdapter(gridViewAdapter);
			exchrate_gridview.setOnItemClickListener(new ItemClickListener());
			exchrate_gridview2.setAdapter(gridViewAdapter2);
			exchrate_gridview2.setOnItemClickListener(new ItemClickListener2());
			mystocklist = (SlidableListView) findViewById(R.id.mystocklist);
			mystocklist.setOnItemClickListener(this);
			mystockadapter = new GridListAdapter(this, mystockdatalist);
			mystockadapter.setSlidableListView(mystocklist);
			mystocklist.setAdapter(mystockadapter);
			// A stored flag picks which form of the watch list is visible; iv_changview flips it
			// in btnLintener.
			if (SharedPreferencesManager.readMyStockFlag(GridActivity.this)) {
				mystocklist.setVisibility(View.VISIBLE);
				exchrate_gridview2.setVisibility(View.GONE);
			} else {
				exchrate_gridview2.setVisibility(View.VISIBLE);
				mystocklist.setVisibility(View.GONE);
			}
			errorLayout.setVisibility(View.GONE); // 主界面不显示错误层
			errorLayout.setOnClickListener(btnLintener);
			toptext.setText("我的自选");
			firstbtn.setVisibility(View.VISIBLE);

			// The banner flipper cycles with slide animations, and a tap opens NewsCenterActivity
			// only when a network is available.
			mFlipper = (ViewFlipper) findViewById(R.id.flipper);
			Animation in = AnimationUtils.loadAnimation(this,
					R.anim.slide_in_from_bottom);
			Animation out = AnimationUtils.loadAnimation(this,
					R.anim.slide_out_to_top);
			mFlipper.setInAnimation(in);
			mFlipper.setOutAnimation(out);
			mFlipper.startFlipping();
			mFlipper.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Utility.CheckNetwork(GridActivity.this)) {
						ToastBasic.showToast(GridActivity.this, "当前没有可用网络，请检测网络设置");
					} else {
						moveNextActivity(NewsCenterActivity.class, null,
								Utility.DEFAULT_MOVETYEP);
					}
				}
			});

			// 推送上送设备信息
			JPushInterface.init(getApplicationContext());
			JPushInterface.getRegistrationID(getApplicationContext());
			// Only the first call on an instance registers for push, shows the loading toast and
			// resets the shared static lists; a repeat call takes the else branch and restores the
			// banner text.
			if (!isInit) {
				new Thread(new Runnable() {
					public void run() {
						// 推送设置
						String devicetoken = "";
						try {

							JPushInterface.init(GridActivity.this.getApplicationContext());
							devicetoken = JPushInterface.getRegistrationID(GridActivity.this
									.getApplicationContext());
						} catch (Exception e) {
							e.printStackTrace();
						}

						PushNotificationUtil.isOpenPush = SharedPreferencesManager
								.readNewsPushFlag(GridActivity.this);
						// An empty or null registration id clears Utility.isSendDeviced and asks
						// the library for the id again; a non-empty id is stored and, when news
						// push is enabled, sent in a register request filled with app and device
						// fields from Utility.
						if (devicetoken != null
								&& !devicetoken.equals("")) {
							Utility.isSendDeviced = true;
						} else {
							Utility.isSendDeviced = false;
						}
						if(CommonUtils.isNull(devicetoken)){
							JPushInterface.getRegistrationID(GridActivity.this.getApplicationContext());
						}else{
							if (PushNotificationUtil.isOpenPush
									&& Utility.isSendDeviced) {
								Utility.tmid = devicetoken;
								HuaweiPushRegisterPackage pack = new HuaweiPushRegisterPackage(
										R.string.COMMAND_HUAWEI_PUSH_REGISTER,
										"enabled");
								pack.setAppname(GridActivity.this
										.getString(R.string.app_name));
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
				Toast.makeText(GridActivity.this, "数据获取中...",
						Toast.LENGTH_SHORT).show();
				// Each value list gets one "--" per tile so that namelist has exactly three
				// entries, which GridViewAdapter requires before it draws anything; the
				// placeholders stay until real values replace them.
				isInit = true;
				if (mystockdatalist == null) {
					mystockdatalist = new ArrayList<ExchangeRateContext2>();
				} else {
					mystockdatalist.clear();
				}
				namelist.clear();
				realCodelist.clear();
				codelist.clear();
				code2list.clear();
				code3list.clear();

				namelist.add("国际黄金");
				namelist.add("美元");
				namelist.add("原油");

				realCodelist.add("--");
				realCodelist.add("--");
				realCodelist.add("--");

				codelist.add("--");
				codelist.add("--");
				codelist.add("--");
				code2list.add("--");
				code2list.add("--");
				code2list.add("--");
				code3list.add("--");
				code3list.add("--");
				code3list.add("--");
			} else {
				try {
					// If titlelist holds fewer than three titles, get throws an
					// IndexOutOfBoundsException; the earlier setText calls stay applied and the
					// exception is caught and printed.
					paomadengTV.setText(titlelist.get(0));
					paomadengTV2.setText(titlelist.get(1));
					paomadengTV3.setText(titlelist.get(2));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			firstbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A fresh PopMenu is built on every tap, so it always picks up the current
					// day/night resources.
					popMenu = new PopMenu(GridActivity.this);
					popMenu.showAsDropDown(v);

				}
			});

			// Base-code data is requested on every setup, marked for refresh; a second request for
			// a different command follows further down without the refresh mark.
			DataPackage forexContext2 = new ForexBaseCrossPackage2(
					R.string.COMMAND_FOREX_BASECODE22);
			if (forexContext2 != null) {
				forexContext2.setNeedRefresh(true);
				addRequestToRequestCache(forexContext2);
			}

			SharedPreferencesManager.readUser(
					GridActivity.this, "user_info");
			// Login and the watch-list fetch are queued only for a stored user with a non-empty
			// name whose state parses to 1. A non-numeric state throws NumberFormatException,
			// which the outer catch absorbs, skipping the rest of the setup.
			if (Utility.userinfo != null
					&& !Utility.userinfo.getName().equals("")) {
				if (Integer.parseInt(Utility.userinfo.getState().trim()) == 1) {
					LoginPackage loginPackage = new LoginPackage(
							R.string.COMMAND_LOGIN);
					addRequestToRequestCache(loginPackage);

					MyGoodsManage myGoodsManage = new MyGoodsManage(
							R.string.COMMAND_GET_MYGOODS,
							Utility.userinfo.getState());
					addRequestToRequestCache(myGoodsManage);
				}
			}
			noMyStockLayout = (RelativeLayout) findViewById(R.id.noMyStockLayout);
			no_add = (ImageView) findViewById(R.id.no_add);
			no_add.setOnClickListener(btnLintener);
			iv_changview = (ImageView) findViewById(R.id.iv_changview);
			iv_message = (ImageView) findViewById(R.id.iv_message);
			iv_changview.setOnClickListener(btnLintener);
			CheckNetwork3gwap check = new CheckNetwork3gwap(GridActivity.this,
					Utility.phoneMgr);
			check.startCheck();

			// 指引基金
			mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
			guideFundLayout = (RelativeLayout) findViewById(R.id.guideFundLayout);
			mainLayout.setVisibility(View.VISIBLE);
			guideFundLayout.setVisibility(View.GONE);
			guideFundLayout.setOnClickListener(btnListener);

			DataPackage forexContext3 = new ForexBaseCrossPackage2(
					R.string.COMMAND_FOREX_BASECODE222);
			if (forexContext3 != null) {
				addRequestToRequestCache(forexContext3);
			}

			try {
				MobclickAgent.onEvent(GridActivity.this,
						getString(R.string.OnClickModuleType), "默认");
			} catch (Exception e) {
			}
			// The exact value 1280 is tested before the range checks, so the 800 to 1280 branch
			// only covers 801 to 1279. Heights from 1281 to 1919 fall into the else branch. For
			// example, height 1920 gives num 9 and popy -18, and height 720 gives num 6 and popy
			// -10.
			if(Utility.systemHeight == 1280){
				num = 8;
				popx = 22;
				popy = -15;
			}else if(Utility.systemHeight >= 1920){
				num = 9;
				popx = 22;
				popy = -18;
			}else if(Utility.systemHeight <= 800){
				num = 6;
				popx = 22;
				popy = -10;
			}else if(Utility.systemHeight <= 1280){
				num = 6;
				popx = 22;
				popy = -12;
			}else{
				num = 7;
				popx = 22;
				popy = -15;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final class ViewHolder {
		LinearLayout gradeLayout;
		TextView gradechangeView;
		TextView gradetypeView;
		TextView institutionView;
		RelativeLayout itemLayout;
		TextView itemMoreView;
		TextView nameView;
		TextView timeView;
		TextView titleView;
	}

	// 个股相关信息
		public void sendzixuan() {
			// With a non-empty saved list, the method keeps codes inside their time window,
			// removes expired ones and requests quotes for the rest. When the search flag is set,
			// it also rebuilds the list from the ForexBaseInfoUtil catalogue. With an empty list,
			// it clears every view and reloads the list from storage. Any exception is caught at
			// the end, which leaves isOnresumeRun true.
			try {
				isOnresumeRun = true;
				if (Utility.shareStockRecent != null
						&& !Utility.shareStockRecent.isEmpty()) {

					// Having at least one saved entry hides both the empty-list layer and the
					// error layer before any quotes arrive.
					noMyStockLayout.setVisibility(View.GONE); // 选中自选股则不显示自选股为空的
					// 错误停留层//
					errorLayout.setVisibility(View.GONE);

					// codeAll collects the codes removed in this first pass; they are only logged,
					// never shown to the user.
					String codeAll = "";
					StringBuffer sb = new StringBuffer();
					int i;
					// The loop deletes from shareStockRecent while indexing it with i, so i steps
					// back after a removal and the element that moved into that slot is checked
					// in this pass.
					for (i = 0; i < Utility.shareStockRecent.size(); i++) {

						String codeTmp = Utility.shareStockRecent.get(i)
								.getCode().trim();
						Utility.shareStockRecent.get(i)
								.getName().trim();
						
						String bgTimeTmp = Utility.shareStockRecent.get(i).getBgtime().trim();
						String endTimeTmp = Utility.shareStockRecent.get(i).getEndtime().trim();
						if(compareDate(bgTimeTmp, endTimeTmp)){
							sb.append(codeTmp);
							sb.append(",");
						}else{
							// The server-side delete is queued only for a logged-in user whose
							// state is 1; the local removal below happens either way.
							if (Utility.userinfo != null
									&& !Utility.userinfo.getName().equals("")) {
								if (Integer.parseInt(Utility.userinfo.getState()
										.trim()) == 1) {
									MyGoodsManage addPackage = new MyGoodsManage(
											R.string.COMMAND_DEL_MYGOODS, codeTmp,
											Utility.userinfo.getState());
									addRequestToRequestCache(addPackage);
								}
							}
							isGQtoast = true;
							codeAll = codeAll + codeTmp + ",";
							if (Utility.deleteStockRecent(codeTmp,
									Utility.shareStockRecent)) {
								i--;
							}
							// The list is saved after each removal, so storage already matches
							// memory if a later step throws.
							Utility.saveStockRecent(GridActivity.this,
									"ZXG",
									Utility.getSaveStockRecent(Utility.shareStockRecent));
						}
					}
					// isGQtoast is reset here, so any toast in the search branch reflects only the
					// codes that branch drops.
					if (isGQtoast && (codeAll != null) && (!codeAll.equals(""))
							&& (!codeAll.equals(","))) {
						L.i("过期1："+codeAll);
						isGQtoast = false;
					}
					String tmpStr = sb.toString();
					// Codes are joined with a trailing comma, e.g. "A,B,"; no quote request is
					// sent when every entry expired.
					if (tmpStr != null && !tmpStr.equals("")
							&& !tmpStr.equals(",")) {
						// 请求行情数据
						DataPackage forexContext = new ForexBaseCrossPackage(
								R.string.COMMAND_FOREX_BASECODE2, tmpStr, "305");
						if (forexContext != null) {
							forexContext.setNeedRefresh(true);
							addRequestToRequestCache(forexContext);
						}
					}

					if (SharedPreferencesManager
							.readSearchFlag(GridActivity.this)) {
						// An early return here leaves the search flag set and isOnresumeRun true,
						// so the rebuild is attempted again on the next call.
						if (isUtilRun) {
							return;
						}
						String tmpName = null;
						String tmpCode = null;

						// The entries are copied into a Vector and the shared list is cleared, so
						// it can be refilled only with entries that match the catalogue.
						Vector<LocalStockData> shareTmp = new Vector<LocalStockData>();
						shareTmp.addAll(Utility.shareStockRecent);
						Utility.shareStockRecent.clear();
						String codeAll2 = "";
						L.i("1111111111："+isGQtoast+"::"+ForexBaseInfoUtil.forexListnewlsString);
						L.i("12121212："+isGQtoast+"::"+ForexBaseInfoUtil.forexListnewl.size());
						for (i = 0; i < shareTmp.size(); i++) {
							String tmpCodeString = shareTmp.get(i).getCode();
							// If the catalogue string has 10 or fewer characters, every saved code
							// is looked up; otherwise codes missing from that string are dropped
							// without a lookup.
							if (ForexBaseInfoUtil.forexListnewlsString.length() <= 10
									|| ForexBaseInfoUtil.forexListnewlsString
											.contains(tmpCodeString)) {

								boolean tmpFlg = false;
								for (int j = 0; j < ForexBaseInfoUtil.forexListnewl
										.size(); j++) {
									// Each catalogue record is split on commas: field 0 is the
									// code, 1 the name, 3 the market, 4 the haschart flag, 5 the
									// begin time and 6 the end time. A record with fewer than
									// seven fields throws, and the outer catch then abandons the
									// whole rebuild.
									tmpCode = ForexBaseInfoUtil.forexListnewl
											.get(j).split(",")[0].trim();
									if (tmpCodeString.equals(tmpCode)) {
										L.i("44444444:"+tmpCode);
										tmpName = ForexBaseInfoUtil.forexListnewl
												.get(j).split(",")[1].trim();
										String tmpMarket = ForexBaseInfoUtil.forexListnewl
												.get(j).split(",")[3].trim();
										String tmpHaschart = ForexBaseInfoUtil.forexListnewl
												.get(j).split(",")[4].trim();
										String tmpBgtime = ForexBaseInfoUtil.forexListnewl
												.get(j).split(",")[5].trim();
										String tmpEndTime = ForexBaseInfoUtil.forexListnewl
												.get(j).split(",")[6].trim();
										LocalStockData sd = new LocalStockData();
										sd.setCode(tmpCode);
										sd.setName(tmpName);
										sd.setMarket(tmpMarket);
										sd.setHaschart(tmpHaschart);
										sd.setBgtime(tmpBgtime);
										sd.setEndtime(tmpEndTime);
										Utility.addStockRecent(sd,
												Utility.shareStockRecent, false);
										tmpFlg = true;
										break;
									}
								}
								L.i("343434:"+tmpFlg);
								// A saved code with no matching catalogue record is counted as
								// dropped and is not put back into the list.
								if (tmpFlg == false) {
									codeAll2 = codeAll2 + tmpCodeString + ",";
									L.i("23232323:"+codeAll2);
									isGQtoast = true;
								}
							} else {
								L.i("222222222"+codeAll2);
								codeAll2 = codeAll2 + tmpCodeString + ",";
								isGQtoast = true;
							}
						}
						
						L.i("55555555"+codeAll2);
						if (Utility.shareStockRecent != null
								&& !Utility.shareStockRecent.isEmpty()) {
							StringBuffer sb2 = new StringBuffer();
							// The rebuilt entries are checked against their time windows again;
							// expired ones are deleted both on the server and locally, and added
							// to codeAll2.
							for (i = 0; i < Utility.shareStockRecent.size(); i++) {

								String codeTmp = Utility.shareStockRecent.get(i)
										.getCode().trim();
								String bgTimeTmp = Utility.shareStockRecent.get(i).getBgtime().trim();
								String endTimeTmp = Utility.shareStockRecent.get(i).getEndtime().trim();
								if(compareDate(bgTimeTmp, endTimeTmp)){
									sb2.append(codeTmp);
									sb2.append(",");
								}else{
									if (Utility.userinfo != null
											&& !Utility.userinfo.getName().equals("")) {
										if (Integer.parseInt(Utility.userinfo.getState()
												.trim()) == 1) {
											MyGoodsManage addPackage = new MyGoodsManage(
													R.string.COMMAND_DEL_MYGOODS, codeTmp,
													Utility.userinfo.getState());
											addRequestToRequestCache(addPackage);
										}
									}
									isGQtoast = true;
									codeAll2 = codeAll2 + codeTmp + ",";
									Utility.deleteStockRecent(codeTmp,
											Utility.shareStockRecent);
								}
							}
							// The toast lists every dropped code from both the lookup and this
							// pass as a comma list with a trailing comma.
							if (isGQtoast) {
								if ((codeAll2 != null) && (!codeAll2.equals(""))
										&& (!codeAll2.equals(","))) {
									L.i("过期3："+codeAll);
									ToastBasic.showToast(GridActivity.this,
											"品种:" + codeAll2 + "已经过期,自动从自选列表中删除", "");
								}
								isGQtoast = false;
							}

							// 防止过期品种在以Vector过渡存储以后重新添加到自选中
							Utility.saveStockRecent(GridActivity.this,
									"ZXG",
									Utility.getSaveStockRecent(Utility.shareStockRecent));
							// Unlike the first pass, this request is queued even if sb2 ended up
							// empty.
							DataPackage forexContext2 = new ForexBaseCrossPackage(
									R.string.COMMAND_FOREX_BASECODE2, sb2.toString(),"305");
							if (forexContext2 != null) {
								forexContext2.setNeedRefresh(true);
								addRequestToRequestCache(forexContext2);
							}
						} else {
							// Nothing survived the rebuild: the empty list is saved and every
							// watch-list view is cleared, so hideMyStock can show the empty layer.
							if (isGQtoast) {
								if ((codeAll2 != null) && (!codeAll2.equals(""))
										&& (!codeAll2.equals(","))) {
									L.i("过期2："+codeAll);
								}
								isGQtoast = false;
							}
							Utility.saveStockRecent(GridActivity.this,
									"ZXG",
									Utility.getSaveStockRecent(Utility.shareStockRecent));
							stockList.clear();
							mystockdatalist.clear();
							hideMyStock(); // 当自选股为空时显示本地化
							mystockadapter.removeAll();
							mystockadapter.notifyDataSetChanged();
							gridViewAdapter2.notifyDataSetChanged();
						}
						// The search flag is written back as false through the application
						// context, so the rebuild runs only once after each time the flag is set.
						SharedPreferencesManager.writeSearchFlag(
								ResourceManagerUtils.getAppContext(), false);
					}
				} else {
					// closeDialog(0) ends the refresh dialog that PopMenu opens with
					// showDialog(0). The views are then cleared and the list is reloaded from
					// storage, and quotes are requested only for in-window codes.
					closeDialog(0);
					stockList.clear();
					mystockdatalist.clear();
					hideMyStock();
					mystockadapter.removeAll();
					mystockadapter.notifyDataSetChanged();
					gridViewAdapter2.notifyDataSetChanged();

					Utility.initStockRecent(GridActivity.this,
							Utility.shareStockRecent,
							"ZXG");
					if (Utility.shareStockRecent.size() > 0) {
						StringBuffer sb2 = new StringBuffer();
						for (int i = 0; i < Utility.shareStockRecent.size(); i++) {
							String codeTmp = Utility.shareStockRecent.get(i)
									.getCode().trim();
							
							String bgTimeTmp = Utility.shareStockRecent.get(i).getBgtime().trim();
							String endTimeTmp = Utility.shareStockRecent.get(i).getEndtime().trim();
							if(compareDate(bgTimeTmp, endTimeTmp)){
								sb2.append(codeTmp);
								sb2.append(",");
							}
						}
						// 请求行情数据
						DataPackage forexContext2 = new ForexBaseCrossPackage(
								R.string.COMMAND_FOREX_BASECODE2, sb2.toString(),"305");
						if (forexContext2 != null) {
							forexContext2.setNeedRefresh(true);
							addRequestToRequestCache(forexContext2);
						}
					}
				}
				// Reached only when no exception and no early return happened.
				isOnresumeRun = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	/**
	 * Returns the sign of a number after any "%" is stripped: "+1.25%" gives 1, "-0.5" gives -1.
	 * Zero, text that CommonUtils.isNull flags, and unparsable text such as "--" all give 0.
	 * Callers prefix "+" only when the result is 1.
	 */
	private int getZhengFu(String text) {
		int zhengfu = 0;
		try {
			if(CommonUtils.isNull(text)){
				return zhengfu; //如果为空直接返回
			}else{
				String temStr = text.replaceAll("%", "");
				float c = Float.parseFloat(temStr);
				if (c > 0) { // 正
					zhengfu = 1;
				} else if (c < 0) { // 负
					zhengfu = -1;
				}
			}
		} catch (Exception e) {
		}
		return zhengfu;
	}
	/**
	 * Red for a positive value, green for a negative one, and cslGyan for zero, empty text or text
	 * that fails to parse; for example, the "--" placeholder throws NumberFormatException and gets
	 * cslGyan. NaN fails every comparison and reaches the final return.
	 */
	private ColorStateList getColorByStr(String text){
		try {
			if(CommonUtils.isNull(text)){
				return cslGyan;
			}else{
				String temStr = text.replaceAll("%", "");
				float c = Float.parseFloat(temStr);
				if (c > 0) { // 上涨
					return cslRed;
				} else if (c < 0) { // 下跌
					return cslGreen;
				}else if(c==0){
					return cslGyan;
				}
			}
		} catch (NumberFormatException e) {
			return cslGyan;
		}
		return cslGyan;
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	/**
	 * 根据屏幕密度将dip单位转换为px单位
	 * 
	 * @param context
	 * @param dpValue
	 * @return
	 */
	public static int dip2px(Context context, float dpValue) {
		// Rounds half up for positive values: 35 dp at density 2.0 gives 35*2+0.5 = 70.5, which
		// the cast truncates to 70 px.
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Fixed three-tile adapter for the header grid; getItem and getItemId are placeholders because
	 * the click listener works from the position alone.
	 */
	public class GridViewAdapter extends BaseAdapter {

		private Context mContext;
		private ViewHolder2 holder = null;

		public GridViewAdapter(Context c) {
			mContext = c;
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				if (convertView == null) {
					// Inflated without a parent, so the row gets its size only from the
					// LayoutParams set at the end of getView.
					convertView = inflater.inflate(R.layout.goldgridviewitem,
							null);
					holder = new ViewHolder2();
					holder.name_tv = (TextView) convertView
							.findViewById(R.id.name_tv);
					holder.iv_enter = (ImageView) convertView
							.findViewById(R.id.iv_enter);
					holder.ll_grid = (LinearLayout) convertView
							.findViewById(R.id.ll_grid);
					holder.newPrice_v_tv = (TextView) convertView
							.findViewById(R.id.newPrice_v_tv);
					holder.rise_v_tv = (TextView) convertView
							.findViewById(R.id.rise_v_tv);
					holder.markUp_v_tv = (TextView) convertView
							.findViewById(R.id.markUp_v_tv);
					convertView.setTag(holder);

				} else {
					holder = (ViewHolder2) convertView.getTag();
				}
				// These base colours are overwritten below for the change, percentage and price
				// fields, so in practice they only affect the name.
				if (SharedPreferencesManager.getDayNightMode() == -1) {
					holder.name_tv.setTextColor(yj_name_cs);
					holder.newPrice_v_tv.setTextColor(yj_name_cs);
					holder.rise_v_tv.setTextColor(yj_name_cs);
					holder.markUp_v_tv.setTextColor(yj_name_cs);
				} else {
					holder.name_tv.setTextColor(name_cs);
					holder.newPrice_v_tv.setTextColor(name_cs);
					holder.rise_v_tv.setTextColor(name_cs);
					holder.markUp_v_tv.setTextColor(name_cs);
				}
				// Text is bound only when namelist has exactly three entries; otherwise a recycled
				// view keeps its old text.
				if (namelist.size() == 3) {

					holder.name_tv.setText(namelist.get(position));

					holder.newPrice_v_tv.setText(codelist.get(position));

					// The change field is coloured by its own sign, while the percentage and the
					// price are both coloured by the sign of code3list.
					holder.rise_v_tv.setTextColor(getColorByStr(code2list.get(position)));
					String zhangdieString = code2list.get(position);
					String zhangdiefuString = code3list.get(position) ;
					if(getZhengFu(zhangdieString) == 1){
						zhangdieString = "+"+zhangdieString;
					}
					if(getZhengFu(zhangdiefuString) == 1){
						zhangdiefuString = "+"+zhangdiefuString;
					}
					holder.rise_v_tv.setText(zhangdieString);
					holder.markUp_v_tv.setText(zhangdiefuString);
					holder.markUp_v_tv.setTextColor(getColorByStr(code3list.get(position)));
					holder.newPrice_v_tv.setTextColor(getColorByStr(code3list.get(position)));
					// The third tile hides its arrow, which matches ItemClickListener ignoring
					// position 2.
					if (position == 2) {
						holder.iv_enter.setVisibility(View.INVISIBLE);
					} else {
						holder.iv_enter.setVisibility(View.VISIBLE);
					}
				}

				// Tile height = (shorter screen side − num*5 dp) / 3. For a 1080x1920 screen at
				// density 3, num is 9, 45 dp is 135 px, and (1080−135)/3 = 315 px; using the
				// shorter side keeps that height the same in landscape.
				int width = Utility.systemWidth;
				if(Utility.systemWidth > Utility.systemHeight){
					width = Utility.systemHeight;
				}
				AbsListView.LayoutParams param = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, (width-dip2px(GridActivity.this, num*5)) / 3);
				convertView.setLayoutParams(param);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

	}

	/**
	 * Grid form of the watch list, drawn from the static stockList; its row count follows
	 * stockList.size() each time the grid asks for it.
	 */
	public class GridViewAdapter2 extends BaseAdapter {

		private ViewHolder3 holder = null;

		public GridViewAdapter2() {
		}

		@Override
		public int getCount() {
			return stockList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.goldgridviewitem,
							null);
					holder = new ViewHolder3();
					holder.ll_grid = (LinearLayout) convertView
							.findViewById(R.id.ll_grid);
					holder.name = (TextView) convertView
							.findViewById(R.id.name_tv);
					holder.iv_enter = (ImageView) convertView
							.findViewById(R.id.iv_enter);
					holder.price = (TextView) convertView
							.findViewById(R.id.newPrice_v_tv);
					holder.zd = (TextView) convertView
							.findViewById(R.id.rise_v_tv);
					holder.zdf = (TextView) convertView
							.findViewById(R.id.markUp_v_tv);
					convertView.setTag(holder);

				} else {
					holder = (ViewHolder3) convertView.getTag();
				}
				// Only haschart "1" shows the arrow, while ItemClickListener2 opens a detail
				// screen for any value other than "0".
				if (stockList.get(position).getHaschart().equals("1")) {
					holder.iv_enter.setVisibility(View.VISIBLE);
				} else {
					holder.iv_enter.setVisibility(View.INVISIBLE);
				}

				if (SharedPreferencesManager.getDayNightMode() == -1) {
					holder.name.setTextColor(yj_name_cs);
					holder.price.setTextColor(yj_name_cs);
					holder.zd.setTextColor(yj_name_cs);
					holder.ll_grid.setBackgroundResource(R.color.yjgriditem);
					holder.zdf.setTextColor(yj_name_cs);
				} else {
					holder.name.setTextColor(name_cs);
					holder.price.setTextColor(name_cs);
					holder.zd.setTextColor(name_cs);
					holder.zdf.setTextColor(name_cs);
					holder.ll_grid.setBackgroundResource(R.color.griditem);
				}

				// 价格颜色
				holder.price.setTextColor(getColorByStr(stockList
						.get(position).getZhangdiefu()));
				holder.zd.setTextColor(getColorByStr(stockList
						.get(position).getZhangdie()));
				holder.zdf.setTextColor(getColorByStr(stockList
						.get(position).getZhangdiefu()));
				holder.name
						.setText(stockList.get(position).getName() + "");

				holder.price.setText(stockList.get(position).getPrice()
						+ "");
				String zdString = stockList.get(position).getZhangdie();
				if(getZhengFu(zdString) == 1){
					zdString = "+"+zdString;
				}
				holder.zd.setText(zdString);
				String zdfString = stockList.get(position).getZhangdiefu() ;
				if(getZhengFu(zdfString) == 1){
					zdfString = "+"+zdfString;
				}
				holder.zdf.setText(zdfString);

			} catch (Exception e) {
				e.printStackTrace();
			}
			// The row is sized outside the try block, so a row whose binding failed still gets the
			// standard tile height.
			int width = Utility.systemWidth;
			if(Utility.systemWidth > Utility.systemHeight){
				width = Utility.systemHeight;
			}
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, (width-dip2px(GridActivity.this, num*5)) / 3);
			convertView.setLayoutParams(param);
			return convertView;
		}

	}

	class ViewHolder2 {
		LinearLayout ll_grid;
		TextView name_tv;
		ImageView iv_enter;
		TextView newPrice_v_tv;
		TextView rise_v_tv;
		TextView markUp_v_tv;

	}

	class ViewHolder3 {
		LinearLayout ll_grid;
		TextView name;
		ImageView iv_enter;
		TextView price;
		TextView zd;
		TextView zdf;

	}

	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			try {
				// Tile 0 opens the chart screen with pid 7, and tile 1 opens the exchange-rate
				// detail with the fixed code "USDX" and a "grid" marker; tile 2 does nothing. Both
				// show the no-network toast when there is no network, when realCodelist has fewer
				// than three entries, or when the tile's code is still "--".
				if (arg2 == 0) {
					if (!Utility.CheckNetwork(GridActivity.this)
							|| realCodelist.size() < 3
							|| realCodelist.get(arg2).equals("--")) {
						ToastBasic.showToast(GridActivity.this, "当前没有可用网络，请检测网络设置");
					} else {
						Bundle bundle = new Bundle();
						String tmpCode = realCodelist.get(arg2);
						// These two codes are rewritten to the lower-case forms shown before the
						// chart request is built; any other code is passed through unchanged.
						if("AUUSDOZ".equals(tmpCode)){
			                  tmpCode = "auusd";
			                }else if("AGUSDOZ".equals(tmpCode)){
			                  tmpCode = "agusd";
			                }
						GoldImagePackage initRequestPackage = new GoldImagePackage(
								R.string.COMMAND_FOREX_RT,"7",namelist.get(arg2), tmpCode,0);
						initRequestPackage.setNeedRefresh(true);
						bundle.putInt("pid", 7);
						bundle.putString("name", namelist.get(arg2));
						bundle.putString("code", tmpCode);
						bundle.putInt("pos", -1);
						bundle.putSerializable("initRequest",
								initRequestPackage);
						moveNextActivityAddBundle(GoldImageViewActivity.class,
								bundle, Utility.DEFAULT_MOVETYEP);

					}

				} else if (arg2 == 1) {

					if (!Utility.CheckNetwork(GridActivity.this)
							|| realCodelist.size() < 3
							|| realCodelist.get(arg2).equals("--")) {
						ToastBasic.showToast(GridActivity.this, "当前没有可用网络，请检测网络设置");
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("currency", namelist.get(arg2));
						bundle.putString("code", "USDX");
						bundle.putString("grid", "grid");
						moveNextActivityAddBundle(
								ExchangeRateDetailActivity.class, bundle,
								Utility.DEFAULT_MOVETYEP);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	class ItemClickListener2 implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			try {
				// Dispatch on the row's market: "1" sends COMMAND_GOLD_RT with type "1" and pid 1;
				// "2" sends COMMAND_FUTURES_RT with type "3" and pid 3; "3" sends COMMAND_FOREX_RT
				// with type "7" and pid 7; "4" sends COMMAND_GOLD_RT_TJ with type "5" and pid 0;
				// "5" sends COMMAND_FOREX_RT2 with type "2" and pid 2; "7" opens the exchange-rate
				// detail. Rows with haschart "0", or any other market, do nothing.
				if (!Utility.CheckNetwork(GridActivity.this)) {
					ToastBasic.showToast(GridActivity.this, "当前没有可用网络，请检测网络设置");
				} else {
					ExchangeRateContext2 erc = stockList.get(arg2);
					String haschart = erc.getHaschart();
					String market = erc.getMarket();
					String code = erc.getCode();
					String name = erc.getName();

					if (!"0".equals(haschart)) {
						Bundle bundle = new Bundle();
						// The local service is handed to ResourceManagerUtils before the detail
						// screen is opened.
						ResourceManagerUtils.setLocalService(localService);
						if ("1".equals(market)) {
							GoldImagePackage initRequestPackage = new GoldImagePackage(
									R.string.COMMAND_GOLD_RT, "1", name,
									code, 0);
							initRequestPackage.setNeedRefresh(true);
							bundle.putInt("pid", 1);
							bundle.putString("name", name);
							bundle.putString("code", code);
							bundle.putSerializable("initRequest",
									initRequestPackage);
							bundle.putInt("pos", -1);
							moveNextActivityAddBundle(
									GoldImageViewActivity.class, bundle,
									Utility.DEFAULT_MOVETYEP);
						} else if ("2".equals(market)) {
							GoldImagePackage initRequestPackage = new GoldImagePackage(
									R.string.COMMAND_FUTURES_RT, "3", name,
									code, 0);
							initRequestPackage.setNeedRefresh(true);
							bundle.putInt("pid", 3);
							bundle.putString("name", name);
							bundle.putString("code", code);
							bundle.putSerializable("initRequest",
									initRequestPackage);
							bundle.putInt("pos", -1);
							moveNextActivityAddBundle(
									GoldImageViewActivity.class, bundle,
									Utility.DEFAULT_MOVETYEP);
						} else if ("3".equals(market)) {

							if("AUUSDOZ".equals(code)){
				                  code = "auusd";
				                }else if("AGUSDOZ".equals(code)){
				                  code = "agusd";
				                }
							GoldImagePackage initRequestPackage = new GoldImagePackage(
									R.string.COMMAND_FOREX_RT,"7", name, code,0);
							initRequestPackage.setNeedRefresh(true);
							bundle.putInt("pid", 7);

							bundle.putInt("pos", -1);
							bundle.putString("name", name);
							bundle.putString("code", code);
							bundle.putSerializable("initRequest",
									initRequestPackage);
							moveNextActivityAddBundle(
									GoldImageViewActivity.class, bundle,
									Utility.DEFAULT_MOVETYEP);
						} else if ("4".equals(market)) {

							// Four upper-case codes are lowered before the request is built for
							// market "4"; any other code is passed through unchanged.
							if("SLIVER".equals(code)){
				                  code = "sliver";
				              }else if("PLATINUM".equals(code)){
				                  code = "platinum";
				              }else if("PALLADIUM".equals(code)){
				                  code = "palladium";
				              }else if("NI".equals(code)){
				                  code = "ni";
				              }
							GoldImagePackage initRequestPackage = new GoldImagePackage(
									R.string.COMMAND_GOLD_RT_TJ, "5", name,
									code, 0);
							initRequestPackage.setNeedRefresh(true);
							bundle.putInt("pid", 0);
							bundle.putInt("pos", -1);
							bundle.putString("name", name);
							bundle.putString("code", code);
							bundle.putSerializable("initRequest",
									initRequestPackage);
							moveNextActivityAddBundle(
									GoldImageViewActivity.class, bundle,
									Utility.DEFAULT_MOVETYEP);
						} else if ("5".equals(market)) {
							GoldImagePackage initRequestPackage = new GoldImagePackage(
									R.string.COMMAND_FOREX_RT2, "2",
									name, code,0);
							initRequestPackage.setNeedRefresh(true);
							bundle.putInt("pid", 2);
							bundle.putInt("pos", -1);
							bundle.putString("name", name);
							bundle.putString("code", code);
							bundle.putSerializable("initRequest",
									initRequestPackage);
							bundle.putSerializable("initRequest",
									initRequestPackage);
							moveNextActivityAddBundle(
									GoldImageViewActivity.class, bundle,
									Utility.DEFAULT_MOVETYEP);
						} else if ("7".equals(market)) {
							bundle.putString("currency", name);
							bundle.putString("code", code);
							bundle.putInt("pos", -1);
							moveNextActivityAddBundle(
									ExchangeRateDetailActivity.class, bundle,
									Utility.DEFAULT_MOVETYEP);
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	// 自选列表的点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Same market dispatch as ItemClickListener2, but for the list form. The position is
		// looked up in stockList, not in mystockdatalist, so both lists must keep the same row
		// order for a tap to open the right instrument.
		try {
			if (!Utility.CheckNetwork(GridActivity.this)) {
				ToastBasic.showToast(GridActivity.this, "当前没有可用网络，请检测网络设置");
			} else {
				ExchangeRateContext2 erc = stockList.get(position);
				String haschart = erc.getHaschart();
				String market = erc.getMarket();
				String code = erc.getCode();
				String name = erc.getName();

				if (!"0".equals(haschart)) {
					Bundle bundle = new Bundle();
					ResourceManagerUtils.setLocalService(localService);
					if ("1".equals(market)) {
						GoldImagePackage initRequestPackage = new GoldImagePackage(
								R.string.COMMAND_GOLD_RT, "1", name,
								code, 0);
						initRequestPackage.setNeedRefresh(true);
						bundle.putInt("pid", 1);
						bundle.putString("name", name);
						bundle.putString("code", code);
						bundle.putSerializable("initRequest",
								initRequestPackage);
						bundle.putInt("pos", -1);
						moveNextActivityAddBundle(
								GoldImageViewActivity.class, bundle,
								Utility.DEFAULT_MOVETYEP);
					} else if ("2".equals(market)) {
						GoldImagePackage initRequestPackage = new GoldImagePackage(
								R.string.COMMAND_FUTURES_RT, "3", name,
								code, 0);
						initRequestPackage.setNeedRefresh(true);
						bundle.putInt("pid", 3);
						bundle.putString("name", name);
						bundle.putString("code", code);
						bundle.putSerializable("initRequest",
								initRequestPackage);
						bundle.putInt("pos", -1);
						moveNextActivityAddBundle(
								GoldImageViewActivity.class, bundle,
								Utility.DEFAULT_MOVETYEP);
					} else if ("3".equals(market)) {
						if("AUUSDOZ".equals(code)){
							code = "auusd";
						}else if("AGUSDOZ".equals(code)){
							code = "agusd";
						}
						GoldImagePackage initRequestPackage = new GoldImagePackage(
								R.string.COMMAND_FOREX_RT,"7", name, code,0);
						initRequestPackage.setNeedRefresh(true);
						bundle.putInt("pid", 7);
						bundle.putInt("pos", -1);
						bundle.putString("name", name);
						bundle.putString("code", code);
						bundle.putSerializable("initRequest",
								initRequestPackage);
						moveNextActivityAddBundle(
								GoldImageViewActivity.class, bundle,
								Utility.DEFAULT_MOVETYEP);
					} else if ("4".equals(market)) {
						if("SLIVER".equals(code)){
							code = "sliver";
						}else if("PLATINUM".equals(code)){
							code = "platinum";
						}else if("PALLADIUM".equals(code)){
							code = "palladium";
						}else if("NI".equals(code)){
							code = "ni";
						}
						GoldImagePackage initRequestPackage = new GoldImagePackage(
								R.string.COMMAND_GOLD_RT_TJ, "5", name,
								code, 0);
						initRequestPackage.setNeedRefresh(true);
						bundle.putInt("pid", 0);
						bundle.putInt("pos", -1);
						bundle.putString("name", name);
						bundle.putString("code", code);
						bundle.putSerializable("initRequest",
								initRequestPackage);
						moveNextActivityAddBundle(
								GoldImageViewActivity.class, bundle,
								Utility.DEFAULT_MOVETYEP);
					} else if ("5".equals(market)) {
						GoldImagePackage initRequestPackage = new GoldImagePackage(
								R.string.COMMAND_FOREX_RT2, "2",
								name, code,0);
						initRequestPackage.setNeedRefresh(true);
						bundle.putInt("pid", 2);
						bundle.putInt("pos", -1);
						bundle.putString("name", name);
						bundle.putString("code", code);
						bundle.putSerializable("initRequest",
								initRequestPackage);
						bundle.putSerializable("initRequest",
								initRequestPackage);
						moveNextActivityAddBundle(
								GoldImageViewActivity.class, bundle,
								Utility.DEFAULT_MOVETYEP);
					} else if ("7".equals(market)) {
						bundle.putString("currency", name);
						bundle.putString("code", code);
						bundle.putInt("pos", -1);
						moveNextActivityAddBundle(
								ExchangeRateDetailActivity.class, bundle,
								Utility.DEFAULT_MOVETYEP);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void udPaoMaDeng(ArrayList<NewsList> list) {
		try {
			// titlelist is cleared first, so a null list still empties it before the exception is
			// caught. With fewer than three titles, the banners up to the missing index are
			// updated and the rest keep their old text.
			titlelist.clear();
			for (int i = 0; i < list.size(); i++) {
				NewsList erc = list.get(i);
				titlelist.add(erc.getTitle());
			}
			paomadengTV.setText(titlelist.get(0));
			paomadengTV2.setText(titlelist.get(1));
			paomadengTV3.setText(titlelist.get(2));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void showNoZXGTip() {
		try {
			clearMyStockData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void clearMyStockData() {
	}

	public void hideMyStock() {
		try {
			
			// After this step mystockdatalist is always empty, so the block below always runs: it
			// empties stockList, shows the empty-list layer and hides the error layer.
			if (mystockdatalist == null) {
				mystockdatalist = new ArrayList<ExchangeRateContext2>();
			} else {
				mystockdatalist.clear();
			}
			if (mystockdatalist.size() <= 0) {
			if (stockList == null) {
				stockList = new ArrayList<ExchangeRateContext2>();
			} else {
				stockList.clear();
			}
				noMyStockLayout.setVisibility(View.VISIBLE);
				errorLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showNoMyStockLayout() {
		try {
			// When saved entries exist, both the empty-list layer and the error layer are hidden.
			if (Utility.shareStockRecent.size() <= 0) {
				mystocklist.isShown();
			} else {
				noMyStockLayout.setVisibility(View.GONE);
				errorLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showError() {
		// Only the default info type 4 shows the error layer; it also hides the empty-list layer,
		// so the two are never visible together.
		if (infoType == 4) {
			noMyStockLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		}
	}

	public int getInfoType() {
		return infoType;
	}

	public void setInfoType(int infoType) {
		this.infoType = infoType;
	}

	View.OnClickListener btnLintener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.no_add: {
				try {
					Intent intent = new Intent();
					intent.setClass(GridActivity.this,
							ForexSearchActivity.class);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
			case R.id.errorLayout:
				break;
			case R.id.iv_changview: {
				try {
					// Each tap flips the stored list/grid flag and swaps which view is visible.
					// The icon is set to show the other form, matching the icons dayModeScene and
					// nightModeScene choose; mode -1 uses the yj_ icons.
					if (SharedPreferencesManager.getDayNightMode() == -1) {
						if (SharedPreferencesManager
								.readMyStockFlag(GridActivity.this)) {
							iv_changview
									.setImageResource(R.drawable.yj_changelistview);
							SharedPreferencesManager.writeMyStockFlag(
									GridActivity.this, false);
							mystocklist.setVisibility(View.GONE);
							exchrate_gridview2.setVisibility(View.VISIBLE);
						} else {
							iv_changview
									.setImageResource(R.drawable.yj_changegridview);
							SharedPreferencesManager.writeMyStockFlag(
									GridActivity.this, true);
							mystocklist.setVisibility(View.VISIBLE);
							exchrate_gridview2.setVisibility(View.GONE);
						}
					} else {
						if (SharedPreferencesManager
								.readMyStockFlag(GridActivity.this)) {
							iv_changview
									.setImageResource(R.drawable.changelistview);
							SharedPreferencesManager.writeMyStockFlag(
									GridActivity.this, false);
							mystocklist.setVisibility(View.GONE);
							exchrate_gridview2.setVisibility(View.VISIBLE);
						} else {
							iv_changview
									.setImageResource(R.drawable.changegridview);
							SharedPreferencesManager.writeMyStockFlag(
									GridActivity.this, true);
							mystocklist.setVisibility(View.VISIBLE);
							exchrate_gridview2.setVisibility(View.GONE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			}
		}
	};

	@Override
	public void clearData() {
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getGridInterface();
	}

	@Override
	public boolean isMainActivity() {
		return true;
	}

	@Override
	public byte getMenuID() {
		return MENUID_ZIXUAN;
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
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void getInitBundle() {
		try {
			Intent intent = getIntent();
			if (intent != null) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					bundle.getString("innerCode");
					bundle.getString("stockCode");
					bundle.getString("stockName");
					bundle.getString("stockMark");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		if (intent != null) {
			try {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					bundle.getString("innerCode");
					bundle.getString("stockCode");
					bundle.getString("stockName");
					bundle.getString("stockMark");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void dayModeScene() {
		try {
			// The toggle icon names the form a tap would switch to: changegridview while the list
			// is shown. The adapter is refreshed so that the visible rows redraw.
			if (SharedPreferencesManager
					.readMyStockFlag(GridActivity.this)) {
				iv_changview.setImageResource(R.drawable.changegridview);
			} else {
				iv_changview.setImageResource(R.drawable.changelistview);
			}
			exchrate_gridview.setBackgroundResource(R.color.gridback);
			ll_message.setBackgroundResource(R.color.message);
			paomadengTV.setTextColor(name_cs);
			paomadengTV2.setTextColor(name_cs);
			tv_add.setTextColor(tvadd_cs);
			paomadengTV3.setTextColor(name_cs);
			iv_message.setImageResource(R.drawable.message);
			no_add.setBackgroundResource(R.drawable.no_add);
			mystocklist.setDivider(R.drawable.divider);
            firstbtn.setTextColor(getResources().getColorStateList(R.color.color_titleFont));
			mystockadapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void nightModeScene() {
		try {
			// Only Resources.NotFoundException is caught here, unlike dayModeScene, so any other
			// runtime exception propagates to the caller.
			if (SharedPreferencesManager
					.readMyStockFlag(GridActivity.this)) {
				iv_changview.setImageResource(R.drawable.yj_changegridview);
			} else {
				iv_changview.setImageResource(R.drawable.yj_changelistview);
			}
			exchrate_gridview.setBackgroundResource(R.color.gridnight);
			ll_message.setBackgroundResource(R.color.messagenight);
			paomadengTV.setTextColor(yj_name_cs);
			tv_add.setTextColor(yjtvadd_cs);
			paomadengTV2.setTextColor(yj_name_cs);
			paomadengTV3.setTextColor(yj_name_cs);
			iv_message.setImageResource(R.drawable.yj_message);
			no_add.setBackgroundResource(R.drawable.yj_no_add);
			mystocklist.setDivider(R.drawable.yj_divider);
            firstbtn.setTextColor(getResources().getColorStateList(R.color.color_yj_titleFont));
			mystockadapter.notifyDataSetChanged();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			// The first Back press (repeat count 0) calls showTips and consumes the event;
			// held-key repeats and other keys go to the superclass.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				showTips(); // 弹出提示框
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onKeyDown(keyCode, event);
	}

	// 指引基金层的点击事件
	View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			try {
				// Tapping the guide layer restores the main layout, then re-evaluates the
				// empty-list and error layers.
				if (view.getId() == R.id.guideFundLayout) {
					
					mainLayout.setVisibility(View.VISIBLE);
					guideFundLayout.setVisibility(View.GONE); // 进入指引弹出框后移除
					showNoMyStockLayout();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public SlidableListView getMystocklist() {
		return mystocklist;
	}

	public boolean isAddStockCodeBoo() {
		return addStockCodeBoo;
	}

	public void setAddStockCodeBoo(boolean addStockCodeBoo) {
		this.addStockCodeBoo = addStockCodeBoo;
	}

	@Override
	public void onResume() {
		try {
			// sendzixuan runs on every resume, so returning from the search or edit screens prunes
			// the list again and requests fresh quotes.
			super.onResume();
			MobclickAgent.onResume(this);
			Utility.PhoneStatBoo = true;
			GridEventImpl.sortType = 0;
			isFirstRequest = true;
			GridActivity.this.sendzixuan(); // 请求所有自选

			isOncreate = false;
			isOncreate = false;
			isFromMystockInfoContentBoo = false;

			setAddStockCodeBoo(true);

			if (!Utility.CheckNetwork(GridActivity.this)) {
				ToastBasic.showToast(GridActivity.this, "当前没有可用网络，请检测网络设置");
			}


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume in onResume so analytics sessions open and close
		// together.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Resets shared static state, so another screen reading these values sees this screen
			// as gone.
			isFirstRequest = false;
			GridEventImpl.requestType = 1;
			Utility.ISCONNECTED=false;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
    private String cn(){
    	return "GridActivity ";
    }
	
	/**
	 * 判断当前时间是否处于开始时间与结束时间之间
	 * @return boolean
	 */
	private boolean compareDate(String bgtime,String endtime){
		// Both bounds are strict, so "now" equal to the begin or end time counts as outside. Since
		// StringToDate returns 0 for unparsable text, a bad begin time always passes and a bad end
		// time always marks the entry as expired.
		boolean isAdd = true;
		try {
			long longNetTime = new Date().getTime();
			if(longNetTime>StringToDate(bgtime)&&(longNetTime<StringToDate(endtime))){
				isAdd = true;
			}else{
				isAdd = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isAdd;
	}
	
	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone and returns epoch
	 * milliseconds. On null or unparsable input d stays null, d.getTime() throws, and the outer
	 * catch returns 0. The parser is lenient by default, so out-of-range fields roll over instead
	 * of failing.
	 */
	public long StringToDate(String time){
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date d = null;
			try{
				d = formatter.parse(time);
			}catch(Exception e1){
				e1.printStackTrace();
			}
			return d.getTime();
			} catch (Exception e) {
				e.printStackTrace();
				try{
				return 0;
				}catch(Exception e2){
				e2.printStackTrace();
				}
			}
		return 0;
	}
	
	/**
	 * Popup menu with refresh, search and edit entries, themed for the current mode when it is
	 * constructed.
	 */
	public class PopMenu implements View.OnClickListener {

		private Context context;
		private RelativeLayout item1, item2,item3;
		private PopupWindow popupWindow;
		private ImageView iv_item1,iv_item2,iv_item3;
		private LinearLayout popup_view_cont;
		private TextView popmenu_tv_refresh,popmenu_tv_search,popmenu_tv_edit;

		public PopMenu(Context context) {
			this.context = context;
			try {

				View view = LayoutInflater.from(context).inflate(
						R.layout.popmenu, null);
				iv_item1 = (ImageView) view.findViewById(R.id.iv_item1);
				iv_item2 = (ImageView) view.findViewById(R.id.iv_item2);
				iv_item3 = (ImageView) view.findViewById(R.id.iv_item3);
				popup_view_cont = (LinearLayout) view.findViewById(R.id.popup_view_cont);
				popmenu_tv_search = (TextView) view.findViewById(R.id.popmenu_tv_search);
				popmenu_tv_refresh = (TextView) view.findViewById(R.id.popmenu_tv_refresh);
				popmenu_tv_edit = (TextView) view.findViewById(R.id.popmenu_tv_edit);
				item1 = (RelativeLayout) view.findViewById(R.id.item1);
				item2 = (RelativeLayout) view.findViewById(R.id.item2);
				item3 = (RelativeLayout) view.findViewById(R.id.item3);
				if (SharedPreferencesManager.getDayNightMode() == -1) {
					popup_view_cont.setBackgroundResource(R.drawable.yj_popmenu_bg);
					iv_item1.setImageResource(R.drawable.yj_refresh);
					iv_item2.setImageResource(R.drawable.yj_menu_search);
					iv_item3.setImageResource(R.drawable.yj_menu_edit);
					popmenu_tv_search.setTextColor(getResources().getColorStateList(R.color.menu_text));
					popmenu_tv_refresh.setTextColor(getResources().getColorStateList(R.color.menu_text));
					popmenu_tv_edit.setTextColor(getResources().getColorStateList(R.color.menu_text));
				} else {
					popup_view_cont.setBackgroundResource(R.drawable.popmenu_bg);
					iv_item1.setImageResource(R.drawable.refresh);
					iv_item2.setImageResource(R.drawable.menu_search);
					iv_item3.setImageResource(R.drawable.menu_edit);
					popmenu_tv_search.setTextColor(getResources().getColorStateList(R.color.white));
					popmenu_tv_refresh.setTextColor(getResources().getColorStateList(R.color.white));
					popmenu_tv_edit.setTextColor(getResources().getColorStateList(R.color.white));
				}
				item1.setOnClickListener(this);
				item2.setOnClickListener(this);
				item3.setOnClickListener(this);
				// 创建弹出式窗口, 大小
				popupWindow = new PopupWindow(view,
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

				// The background drawable is what lets the outside-touchable setting in
				// showAsDropDown dismiss the popup on a tap outside it.
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
		}
		
		public void showAsDropDown(View parent) {
			try {
				// Focus and outside-touch are set after the window is showing, so update() is
				// needed to apply them. The offsets come from the screen-height table in
				// setViewsProperty.
				popupWindow.showAsDropDown(parent, popx, popy);
				popupWindow.setFocusable(true);
				popupWindow.setOutsideTouchable(true);
				popupWindow.update();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void dismiss() {
			popupWindow.dismiss();
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.item1: {
				try {
					if (!Utility.CheckNetwork(GridActivity.this)) {
						ToastBasic.showToast(GridActivity.this, "当前没有可用网络，请检测网络设置");
					} else {
						// Dialog 0 stays open until sendzixuan or the empty-list branch below
						// calls closeDialog(0).
						showDialog(0);
						DataPackage forexContext2 = new ForexBaseCrossPackage2(
								R.string.COMMAND_FOREX_BASECODE22);
						if (forexContext2 != null) {
							forexContext2.setNeedRefresh(true);
							addRequestToRequestCache(forexContext2);
						}
						DataPackage package2 = new ForexBaseCrossPackage2(
								R.string.COMMAND_FOREX_BASECODE222);
						if (package2 != null) {
							package2.setNeedRefresh(true);
							addRequestToRequestCache(package2);
						}
						// Requests quotes only for codes whose time window is currently open; if
						// none are, the request still goes out with an empty code string.
						if (Utility.shareStockRecent != null
								&& !Utility.shareStockRecent.isEmpty()) {
							StringBuffer sb = new StringBuffer();
							for (int i = 0; i < Utility.shareStockRecent.size(); i++) {
								String codeTmp = Utility.shareStockRecent.get(
										i).getCode().trim();
								Utility.shareStockRecent.get(i)
										.getName().trim();
								String bgTimeTmp = Utility.shareStockRecent.get(i).getBgtime().trim();
								String endTimeTmp = Utility.shareStockRecent.get(i).getEndtime().trim();
								if(compareDate(bgTimeTmp, endTimeTmp)){
									sb.append(codeTmp);
									sb.append(",");
								}
							}
								// 请求行情数据
								DataPackage forexContext = new ForexBaseCrossPackage(
										R.string.COMMAND_FOREX_BASECODE2,
										sb.toString(),"305");
								if (forexContext != null) {
									forexContext.setNeedRefresh(true);
									addRequestToRequestCache(forexContext);
								}
						} else {
							closeDialog(0);
							hideMyStock(); // 当自选股为空时显示本地化
						}
						dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;

			case R.id.item2: {
				try {
					Intent intent = new Intent();
					intent.setClass(context,
							ForexSearchActivity.class);
					// The search screen is started through the stored context, which is this
					// activity, and the fade transition applies to that start.
					context.startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
					dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
			case R.id.item3: {
				try {
					Intent intent = new Intent();
					intent.setClass(context, MyStockEditActivity.class);
					context.startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
					dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;

			default:
				break;
			}
		}

	}

}
