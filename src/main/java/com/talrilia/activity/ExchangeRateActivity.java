/*
 * Shows real-time quote lists: a gold menu of markets, each opening a list of quote rows fetched
 * from the server, plus a forex list path. setViewsProperty builds the views through initView and
 * then switches to the gold tab. A menu click queues a GoldDataPackage request. setGoldAdapter
 * receives the returned rows, reorders them and posts to mHandler, which picks the refreshable or
 * plain list on the UI thread. Sorting runs on a one-thread executor through a reused SortThread,
 * sharing the static isSorting flag and the row lists with the UI thread. countTime swaps the menu
 * between eight and nine entries by comparing the clock against a configured time window.
 */
package com.talrilia.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.activity.basic.ListViewBasic;
import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.activity.basic.SystemMenuActivity;
import com.talrilia.adapter.ExchRateListAdapter;
import com.talrilia.adapter.GoldDataListAdapter;
import com.talrilia.com.ApplicationDialogUtils;
import com.talrilia.com.ApplicationException;
import com.talrilia.com.ResourceManagerUtils;
import com.talrilia.com.data.request.DataPackage;
import com.talrilia.com.data.request.GoldDataPackage;
import com.talrilia.com.data.request.GoldImagePackage;
import com.talrilia.data.resolver.impl.ExchangeRateContext;
import com.talrilia.data.resolver.impl.GoldDataContext;
import com.talrilia.event.factory.EventInterfaceFactory;
import com.talrilia.event.impl.basic.ExchangeRateEventImpl;
import com.talrilia.listener.SortListener;
import com.talrilia.metal.R;
import com.talrilia.network.CheckNetwork3gwap;
import com.talrilia.ui.component.SlidableListView;
import com.talrilia.util.DisplayUtil;
import com.talrilia.util.LogUtils;
import com.talrilia.util.ToastBasic;
import com.talrilia.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 汇市行情
 * 
 */
public class ExchangeRateActivity extends SystemMenuActivity implements
		SortListener {

	
	/**
	 * Code order used by ForexDefaultSort; doDefaultSort fills it by splitting the current tab's
	 * comma-separated string resource.
	 */
	private List<String> SORT_STR = null;
	private List<String> BASE_SORT_STR = null;
	private List<String> CROSS_SORT_STR = null;
	private List<String> ALL_SORT_STR = null;
	/**
	 * While false, setViewsProperty runs userRemark and stores this activity as the static
	 * instance.
	 */
	public static boolean isInit;
	/**
	 * Checked in onResume: a base-tab forex request is made there only while this is false.
	 */
	private static boolean isFirstHaveNet;

	/**
	 * The three GOLD_*_TAG values are stored in curr_gold_tab; back() compares against the
	 * literals 1 and 2, which must stay equal to the refresh and no-refresh tags.
	 */
	public static final byte GOLD_MAIN_LIST_TAG = 0; // 纸黄金主列表
	public static ColorStateList name_cs;
	public static ColorStateList yj_name_cs;
	private static final byte GOLD_REFRESH_LIST_TAG = 1; // 有刷新的黄金列表
	private static final byte GOLD_NO_REFRESH_LIST_TAG = 2; // 没有刷新的黄金列表

	/**
	 * Menu labels indexed by menu position; not final because countTime and killTimeThread swap it
	 * between the eight-entry and nine-entry arrays, and MyAdapter takes its row count from its
	 * length.
	 */
	private static String[] GLOD_MAIN_ITEM_NAME = { "上海黄金", "上海期货", "国际黄金", "天交所", "纸黄金", "实物黄金", "纽期金", "外汇" };

	/**
	 * Pid sent with the gold request for each menu position and checked against the first returned
	 * row in setGoldAdapter. Only seven entries, so positions 7 (外汇) and 8 have no pid; for
	 * example, position 2 (国际黄金) maps to "7".
	 */
	private static final String[] GLOD_MAIN_ITEM_VALUE = { "1", "3", "7", "0", "2", "4", "6" };
	/**
	 * List type handed to GoldDataListAdapter.setItems for each cur_pos; position 1 (上海期货), for
	 * example, uses type 7.
	 */
	private static final int[] Glod_MAIN_LIST_TYPE = { 1, 7, 2, 0, 3, 4, 6 };
	/**
	 * When true, SortThread orders forex rows by the resource code list; otherwise by
	 * ForexComparator with the requested field.
	 */
	public static boolean isDefaultSort = true;

	private LayoutInflater inflater;
	private LinearLayout gold_layout;
	private ListView mlist;
	private MyAdapter myAdapter;
	private SlidableListView goldlist_refresh;
	private SlidableListView goldlist_no_refresh;
	private GoldDataListAdapter goldDataListAdapter_refresh;
	private GoldDataListAdapter goldDataListAdapter_no_refresh;
	/**
	 * Rows of the selected gold market. setGoldAdapter replaces this reference, so the new list
	 * reaches both adapters only through setItems in onRefreshGoldAdapterData.
	 */
	private List<GoldDataContext> goldlistData = new ArrayList<GoldDataContext>();

	/**
	 * Which of the three gold views is showing; back() reads it to decide between returning to the
	 * menu and showing the exit tips.
	 */
	public byte curr_gold_tab;
	/**
	 * Menu position of the selected gold market, the index into the name, value and list-type
	 * arrays; assigned only in goldItemClickListener, and only for positions below 7.
	 */
	private int cur_pos;
	
	/**
	 * Set in setViewsProperty while isInit is false and handed out by getInstance.
	 */
	private static ExchangeRateActivity instance;
	private SlidableListView listview;
	private ExchRateListAdapter adapter;
	private ColorStateList darkColor;
	/**
	 * Static current tab; written by changeTagToRequestData, clearData and onResume, and read by
	 * the sort code to choose forex or gold sorting.
	 */
	public static int CurrTab = 0;

	/**
	 * A single worker thread, so submitted sorts run one at a time in submission order.
	 */
	private ExecutorService sortExecutor;
	/**
	 * One SortThread is reused: setRequestParams overwrites its fields before each submit, so a
	 * run still queued reads the latest parameters.
	 */
	private SortThread sortThread;

	/**
	 * Static forex rows shared with ExchRateListAdapter; setAdapterData replaces the reference and
	 * onRefreshAdapterData hands the new list to the adapter.
	 */
	public static List<ExchangeRateContext> mlistData = new ArrayList<ExchangeRateContext>();

	public static final int BASE_TAB = 0;
	public static final int CROSS_TAB = 1;
	public static final int ALL_TAB = 2;
	public static final int GOLD_TAB = 3;
	public static final int MSG_TOKEN = 1;

	/**
	 * Message codes posted to mHandler after a forex sort or gold data change.
	 */
	private static final int REFRESH_DATA_NOTIFICATION = 2;
	private static final int REFRESH_GOLDDATA_NOTIFICATION = 3;
	/**
	 * Gold sort field and order last asked for; -1 means default order, so setGoldAdapter posts
	 * the data straight away instead of re-sorting.
	 */
	public int gold_sortType;
	public int gold_requestType;
	/**
	 * Package name looked up and launched by goldWalletFunction.
	 */
	private static String goldWalletPackgeName = "com.gbanker.gbankerandroid"; // 黄金钱包的包名
	/**
	 * Link passed to the download dialog when the package cannot be launched.
	 */
	private static String appDownLoadUrl = "http://m.partner-app.example/redirectAppUrl?platform=ANDROID&ch=talrilia"; // 下载地址

	@Override
	public void setViewsProperty() {
		// The layout must be set before initView, which looks up every list and layout by id.
		setContentView(R.layout.exchrate_layout);
		super.setViewsProperty();
		try {
			isMainActive = true; // 首页
			Utility.initDeviceInfo(ExchangeRateActivity.this);
			// Both color lists are kept static for MyAdapter, which picks one per row by day or
			// night mode.
			name_cs = getResources().getColorStateList(
					R.color.color_drgable_listview_name);
			yj_name_cs = getResources().getColorStateList(
					R.color.yj_color_drgable_listview_name);
			if (!isInit) {
				userRemark();
				instance = this;
			}
			// mlistData is static, so rows left by an earlier instance are cleared before the
			// forex adapter is built on it.
			if(mlistData!=null)
				mlistData.clear();
			initView();
			Utility.checkNetwork(ExchangeRateActivity.this);

			// 检测当前是wifi 还是WAP2.0
			CheckNetwork3gwap cn = new CheckNetwork3gwap(
					ExchangeRateActivity.this, Utility.phoneMgr);
			cn.startCheck();

			/**
			 * 首页移至黄金页面
			 */
			changeTagToRequestData(GOLD_TAB); // 数据请求
		} catch (Resources.NotFoundException e) {
			// Only a missing resource is caught here; any other exception leaves this method.
			e.printStackTrace();
		}
	}

	/**
	 * Millisecond bounds of the time window, parsed by countTime from the two strings below.
	 */
	private long startTime;
	private long endTime;
	private long currentTime;
	/**
	 * Both strings must match the "yyyy-MM-dd HH:mm:ss" pattern in countTime; a parse failure
	 * falls back to the eight-entry menu.
	 */
	private String startTimeStr = "2014-12-23 00:00:00";
	private String endTimeStr = "2015-01-23 23:59:59";
	private boolean isStartCount = false;
	/**
	 * The nine-entry menu adds 黄金钱包交易 at position 8; while it is shown, clicking position 8 calls
	 * goldWalletFunction.
	 */
	private String[] GLOD_MAIN_ITEM_NAME_ADD = { "上海黄金", "上海期货", "国际黄金", "天交所", "纸黄金", "实物黄金", "纽期金", "外汇", "黄金钱包交易" };
	private String[] GLOD_MAIN_ITEM_NAME_TEMP = { "上海黄金", "上海期货", "国际黄金", "天交所", "纸黄金", "实物黄金", "纽期金", "外汇" };
	private boolean isRunning = false;

	// 菜单项变化后刷新黄金主列表
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes 1000 (nine entries) and 2000 (eight entries) only redraw the menu; the handler
			// was created with the activity, so this runs on that thread and not on the thread
			// that swapped the array.
			switch (msg.what) {
			case 1000:
				myAdapter.notifyDataSetChanged();
				break;
			case 2000:
				myAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	// 活动期间内每2秒切换一次主列表菜单项
	Thread killTimeThread = new Thread() {
		@Override
		public void run() {
			// Loops every 2 seconds: inside the window it shows nine entries, before it eight;
			// once past the end it shows eight and stops. An interrupt only restarts the loop, and
			// any other exception resets the menu to eight entries.
			try {
				isStartCount = true;
				while (isStartCount) {
					isRunning = true;
					currentTime = System.currentTimeMillis();
					if (currentTime >= startTime && currentTime <= endTime) {
						GLOD_MAIN_ITEM_NAME = GLOD_MAIN_ITEM_NAME_ADD;
						Message message = handler.obtainMessage();
						message.what = 1000;
						handler.sendMessage(message);
						try {
							sleep(2000L);
							continue;
						} catch (InterruptedException e) {
							e.printStackTrace();
							continue;
						}
					}
					if (currentTime < startTime) {
						try {
							GLOD_MAIN_ITEM_NAME = GLOD_MAIN_ITEM_NAME_TEMP;
							Message message = handler.obtainMessage();
							message.what = 2000;
							handler.sendMessage(message);
							sleep(2000L);
							continue;
						} catch (InterruptedException e) {
							e.printStackTrace();
							continue;
						}
					}
					isStartCount = false;
					GLOD_MAIN_ITEM_NAME = GLOD_MAIN_ITEM_NAME_TEMP;
					Message message = handler.obtainMessage();
					message.what = 2000;
					handler.sendMessage(message);
				}
				isRunning = false;
				return;
			} catch (Exception e) {
				isRunning = false;
				isStartCount = false;
				GLOD_MAIN_ITEM_NAME = GLOD_MAIN_ITEM_NAME_TEMP;
				Message message = handler.obtainMessage();
				message.what = 2000;
				handler.sendMessage(message);
				e.printStackTrace();
			}
		}
	};

	/**
	 * Chooses the menu array from the current time and posts a redraw. Before or after the window
	 * it swaps back only when nine entries are showing, so an eight-entry menu is not redrawn
	 * needlessly.
	 */
	public void countTime() {
		try {
			currentTime = System.currentTimeMillis();
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date startDate = df.parse(startTimeStr);
			Date endDate = df.parse(endTimeStr);
			startTime = startDate.getTime();
			endTime = endDate.getTime();
			
			// For example, a clock between startTime and endTime gives the nine-entry menu with
			// code 1000.
			if(currentTime >= startTime && currentTime <= endTime){
				GLOD_MAIN_ITEM_NAME = GLOD_MAIN_ITEM_NAME_ADD;
				Message message = handler.obtainMessage();
				message.what = 1000;
				handler.sendMessage(message);
			}else if(currentTime < startTime){ //未到
				if(GLOD_MAIN_ITEM_NAME.length == GLOD_MAIN_ITEM_NAME_ADD.length){
					GLOD_MAIN_ITEM_NAME = GLOD_MAIN_ITEM_NAME_TEMP;
					Message message = handler.obtainMessage();
					message.what = 2000;
					handler.sendMessage(message);
				}
			}else{
				if(GLOD_MAIN_ITEM_NAME.length == GLOD_MAIN_ITEM_NAME_ADD.length){
					GLOD_MAIN_ITEM_NAME = GLOD_MAIN_ITEM_NAME_TEMP;
					Message message = handler.obtainMessage();
					message.what = 2000;
					handler.sendMessage(message);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			isStartCount = false;
			GLOD_MAIN_ITEM_NAME = GLOD_MAIN_ITEM_NAME_TEMP;
			Message message = handler.obtainMessage();
			message.what = 2000;
			handler.sendMessage(message);
			e.printStackTrace();
		}
	}

	/**
	 * The title is reset on every switch; forex tabs show the progress dialog and the forex list,
	 * while the gold tab shows the menu.
	 */
	public void changeTagToRequestData(int tag) {
		CurrTab = tag;
		toptext.setText("实时行情");

		if(CurrTab != GOLD_TAB) {
			backBtn.setVisibility(View.GONE);
			refreshBtn.setVisibility(View.GONE);
			showDialog(0);
			gold_layout.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			doRequestRateInfo(CurrTab); // 请求
		} else {
			gold_layout.setVisibility(View.VISIBLE);
			showGoldView(GOLD_MAIN_LIST_TAG); // 默认显示的就是GOLD_MAIN_LIST_TAG
			hideRefreshPage();
			// hideRefreshPage is overridden to make listview visible, so hiding listview must come
			// after that call.
			listview.setVisibility(View.GONE);
		}
	}

	/**
	 * 切换黄金主列表、可刷新列表和不可刷新列表
	 * 
	 * @param gold_tab
	 *            要显示的列表
	 */
	private void showGoldView(byte gold_tab) {
		// All three gold views are hidden and the item listener on the refreshable list cleared
		// first, so only the chosen view shows and an old listener does not stay attached.
		mlist.setVisibility(View.GONE);
		goldlist_refresh.setVisibility(View.GONE);
		goldlist_refresh.setOnItemClickListener(null);
		goldlist_no_refresh.setVisibility(View.GONE);
		curr_gold_tab = gold_tab;
		switch (curr_gold_tab) {
		case GOLD_MAIN_LIST_TAG:// 金市首页
			toptext.setText("实时行情");
			mlist.setVisibility(View.VISIBLE);
			backBtn.setVisibility(View.GONE);
			refreshBtn.setVisibility(View.GONE);
			break;
		case GOLD_REFRESH_LIST_TAG:// 包含刷新的列表页
			toptext.setText(GLOD_MAIN_ITEM_NAME[cur_pos]);
			goldlist_refresh.setVisibility(View.VISIBLE);
			backBtn.setVisibility(View.VISIBLE);
			refreshBtn.setVisibility(View.VISIBLE);
			// Only pids 0, 1, 2, 3 and 7, menu positions 0 to 4, get a chart listener; positions 5
			// and 6 have pids "4" and "6", so their rows cannot be clicked through.
			int tmpPid = Integer.valueOf(GLOD_MAIN_ITEM_VALUE[cur_pos]);
			// 确保当前点击的是 上海黄金、上海期货、国际黄金、天交所、纸黄金
			if (tmpPid == 0 || tmpPid == 1 || tmpPid ==2 || tmpPid == 3 || tmpPid ==7) {
				goldlist_refresh.setOnItemClickListener(goldHQ1ItemClickListener);
			}
			break;
		case GOLD_NO_REFRESH_LIST_TAG:// 不包含刷新的列表页
			// Position 4 (纸黄金) gets a longer title than its menu label.
			if(cur_pos == 4) {
				toptext.setText("纸黄金（账户金）");
			} else {
				toptext.setText(GLOD_MAIN_ITEM_NAME[cur_pos]);
			}
			goldlist_no_refresh.setVisibility(View.VISIBLE);
			backBtn.setVisibility(View.VISIBLE);
			refreshBtn.setVisibility(View.VISIBLE);
			int tmpPidn = Integer.valueOf(GLOD_MAIN_ITEM_VALUE[cur_pos]);
			// 确保当前点击的是 上海黄金、上海期货、国际黄金、天交所、纸黄金
			if (tmpPidn == 0 || tmpPidn == 1 || tmpPidn ==2 || tmpPidn == 3 || tmpPidn ==7) {
				goldlist_no_refresh.setOnItemClickListener(goldHQ2ItemClickListener);
			}
			break;
		}
	}

	/**
	 * 跳到K线等
	 */
	private android.widget.AdapterView.OnItemClickListener goldHQ1ItemClickListener = new android.widget.AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Without a network only a toast is shown and nothing else runs.
			if (!Utility.CheckNetwork(ExchangeRateActivity.this)) {
				ToastBasic.showToast(ExchangeRateActivity.this,
						R.string.no_active_network);
			} else {
				// Rows on this list are one higher than their index in goldlistData, so position -
				// 1 is used for lookup.
				if (goldlistData != null && position-1 < goldlistData.size()) {
					Integer iPid = null;
					GoldDataContext gdc = null;
					try {
						gdc = goldlistData.get(position-1);
						// Each pid branch below picks a different command and name field and fills
						// totalGoldList for the chart screen.
						iPid = Integer.valueOf(gdc.getPid());
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					Bundle bundle = new Bundle();

					// Pid 7 is 国际黄金 (cur_pos 2), where setGoldAdapter moves auusd and agusd to the
					// front, so only those first two rows are handed to the chart screen.
					if (iPid == 7) {
						GoldImagePackage initRequestPackage = new GoldImagePackage(
								R.string.COMMAND_FOREX_RT, gdc.getPid(),
								gdc.getFld_name(), gdc.getCode(),
								0);
						initRequestPackage.setNeedRefresh(true);
						bundle.putInt("pid", Integer.valueOf(gdc.getPid()));
						bundle.putString("name", gdc.getFld_name());
						bundle.putString("code", gdc.getCode());
						bundle.putInt("pos", position-1);
						bundle.putSerializable("initRequest",
								initRequestPackage);
						GoldImageViewActivity.totalGoldList.clear();
						GoldImageViewActivity.totalGoldList.add(goldlistData.get(0));
						GoldImageViewActivity.totalGoldList.add(goldlistData.get(1));
					}else if(iPid ==2){
						GoldImagePackage initRequestPackage = new GoldImagePackage(
								R.string.COMMAND_FOREX_RT2, gdc.getPid(),
								gdc.getFld_name(), gdc.getCode(),
								0);
						initRequestPackage.setNeedRefresh(true);
						bundle.putInt("pid", Integer.valueOf(gdc.getPid()));
						bundle.putString("name", gdc.getName());
						bundle.putString("code", gdc.getCode());
						bundle.putInt("pos", position-1);
						bundle.putSerializable("initRequest",
								initRequestPackage);
						GoldImageViewActivity.totalGoldList.clear();
						GoldImageViewActivity.totalGoldList.addAll(goldlistData);
					}
					
					
					else if(iPid==3) {
						GoldImagePackage initRequestPackage = new GoldImagePackage(
								R.string.COMMAND_FUTURES_RT, gdc.getPid(),
								gdc.getName(), gdc.getCode(),
								0);
						initRequestPackage.setNeedRefresh(true);
						bundle.putInt("pid", Integer.valueOf(gdc.getPid()));
						bundle.putString("name", gdc.getName());
						bundle.putString("code", gdc.getCode());
						bundle.putInt("pos", position-1);
						bundle.putSerializable("initRequest",
								initRequestPackage);
						GoldImageViewActivity.totalGoldList.clear();
						GoldImageViewActivity.totalGoldList.addAll(goldlistData);
					} 
					
					else if (iPid ==1) {
						GoldImagePackage initRequestPackage = new GoldImagePackage(
								R.string.COMMAND_GOLD_RT, gdc.getPid(),
								gdc.getFld_type(), gdc.getCode(),
								0);
						initRequestPackage.setNeedRefresh(true);
						bundle.putInt("pid", Integer.valueOf(gdc.getPid()));
						bundle.putString("name", gdc.getFld_type());
						bundle.putString("code", gdc.getCode());
						bundle.putInt("pos", position-1);
						bundle.putSerializable("initRequest",
								initRequestPackage);
						GoldImageViewActivity.totalGoldList.clear();
						GoldImageViewActivity.totalGoldList.add(goldlistData.get(0));
						GoldImageViewActivity.totalGoldList.add(goldlistData.get(1));
					} else if (iPid ==0) {
						GoldImagePackage initRequestPackage = new GoldImagePackage(
								R.string.COMMAND_GOLD_RT_TJ, gdc.getPid(),
								gdc.getSNAME(), gdc.getCODE(),
								0);
						initRequestPackage.setNeedRefresh(true);
						bundle.putInt("pid", Integer.valueOf(gdc.getPid()));
						bundle.putString("name", gdc.getSNAME());
						bundle.putString("code", gdc.getCODE());
						bundle.putInt("pos", position-1);
						bundle.putSerializable("initRequest",
								initRequestPackage);
						
						GoldImageViewActivity.totalGoldList.clear();
						GoldImageViewActivity.totalGoldList.addAll(goldlistData);
					}
					// The local service is passed on before the next screen starts.
					ResourceManagerUtils.setLocalService(localService);
					// 只有开放的项才能点击进入K线
					if ((iPid == 7 && position-1==0)||(iPid==7&&position-1==1)|| iPid == 3 || iPid==2 || iPid==0 || (iPid==1 && position-1==1)|| (iPid==1 && position-1==0)) {
						moveNextActivityAddBundle(GoldImageViewActivity.class,
								bundle, Utility.DEFAULT_MOVETYEP);
					}
				}
			}
		}
	};
	
	/**
	 * 跳到K线等
	 */
	private android.widget.AdapterView.OnItemClickListener goldHQ2ItemClickListener = new android.widget.AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			if (!Utility.CheckNetwork(ExchangeRateActivity.this)) {
				ToastBasic.showToast(ExchangeRateActivity.this,
						R.string.no_active_network);
			} else {
				// This list's positions match goldlistData indexes directly, unlike
				// goldHQ1ItemClickListener, which subtracts one.
				if (goldlistData != null && position < goldlistData.size()) {
					GoldDataContext gdc = goldlistData.get(position);
					  Integer iPid = Integer.valueOf(gdc.getPid());
					Bundle bundle = new Bundle();

					if (iPid == 7) {
						GoldImagePackage initRequestPackage = new GoldImagePackage(
								R.string.COMMAND_FOREX_RT, gdc.getPid(),
								gdc.getFld_name(), gdc.getCode(),
								0);
						initRequestPackage.setNeedRefresh(true);
						bundle.putInt("pid", Integer.valueOf(gdc.getPid()));
						bundle.putString("name", gdc.getFld_name());
						bundle.putString("code", gdc.getCode());
						bundle.putInt("pos", position);
						bundle.putSerializable("initRequest",
								initRequestPackage);
						
						GoldImageViewActivity.totalGoldList.clear();
						GoldImageViewActivity.totalGoldList.add(goldlistData.get(0));
						GoldImageViewActivity.totalGoldList.add(goldlistData.get(1));

					}else if(iPid ==2){
						GoldImagePackage initRequestPackage = new GoldImagePackage(
								R.string.COMMAND_FOREX_RT2, gdc.getPid(),
								gdc.getFld_name(), gdc.getCode(),
								0);
						initRequestPackage.setNeedRefresh(true);
						bundle.putInt("pid", Integer.valueOf(gdc.getPid()));
						bundle.putString("name", gdc.getName());
						bundle.putString("code", gdc.getCode());
						bundle.putInt("pos", position);
						bundle.putSerializable("initRequest",
								initRequestPackage);
						GoldImageViewActivity.totalGoldList.clear();
						GoldImageViewActivity.totalGoldList.addAll(goldlistData);
						bundle.putSerializable("initRequest",
								initRequestPackage);
					}
					
					else if(iPid==3) {
						GoldImagePackage initRequestPackage = new GoldImagePackage(
								R.string.COMMAND_FUTURES_RT, gdc.getPid(),
								gdc.getName(), gdc.getCode(),
								0);
						initRequestPackage.setNeedRefresh(true);
						bundle.putInt("pid", Integer.valueOf(gdc.getPid()));
						bundle.putString("name", gdc.getName());
						bundle.putString("code", gdc.getCode());
						bundle.putInt("pos", position);
						bundle.putSerializable("initRequest",
								initRequestPackage);
						GoldImageViewActivity.totalGoldList.clear();
						GoldImageViewActivity.totalGoldList.addAll(goldlistData);
					} 
					
					else if (iPid ==1) {
						GoldImagePackage initRequestPackage = new GoldImagePackage(
								R.string.COMMAND_GOLD_RT, gdc.getPid(),
								gdc.getFld_type(), gdc.getCode(),
								0);
						initRequestPackage.setNeedRefresh(true);
						bundle.putInt("pid", Integer.valueOf(gdc.getPid()));
						bundle.putString("name", gdc.getFld_type());
						bundle.putString("code", gdc.getCode());
						bundle.putInt("pos", position);
						bundle.putSerializable("initRequest",
								initRequestPackage);
						GoldImageViewActivity.totalGoldList.clear();
						GoldImageViewActivity.totalGoldList.add(goldlistData.get(0));
						GoldImageViewActivity.totalGoldList.add(goldlistData.get(1));
					} else if (iPid ==0) {
						GoldImagePackage initRequestPackage = new GoldImagePackage(
								R.string.COMMAND_GOLD_RT_TJ, gdc.getPid(),
								gdc.getSNAME(), gdc.getCODE(),
								0);
						initRequestPackage.setNeedRefresh(true);
						bundle.putInt("pid", Integer.valueOf(gdc.getPid()));
						bundle.putString("name", gdc.getSNAME());
						bundle.putString("code", gdc.getCODE());
						bundle.putInt("pos", position);
						bundle.putSerializable("initRequest",
								initRequestPackage);
						
						GoldImageViewActivity.totalGoldList.clear();
						GoldImageViewActivity.totalGoldList.addAll(goldlistData);
						
					}
					
					// The same gating as in goldHQ1ItemClickListener, applied to the unshifted
					// position.
					ResourceManagerUtils.setLocalService(localService);
					//进入K线
					// 只有开放的项才能点击
					if ((iPid == 7 && position==0)||(iPid==7&&position==1)|| iPid == 3 || iPid==2 || iPid==0 || (iPid==1 && position==1)|| (iPid==1 && position==0)) {
						moveNextActivityAddBundle(GoldImageViewActivity.class,
								bundle, Utility.DEFAULT_MOVETYEP);
					}
				}
			}
		}
	};

	/**
	 * 跳到外汇
	 */
	private android.widget.AdapterView.OnItemClickListener itemClickListener = new android.widget.AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Clicks beyond the loaded forex rows are ignored.
			if (mlistData != null && position < mlistData.size()) {
				ExchangeRateContext erdc = mlistData.get(position);

				Bundle bundle = new Bundle();
				bundle.putString("currency", erdc.getName());
				bundle.putString("code", erdc.getCode());
				bundle.putInt("pos", position);
			}
		}
	};

	/**
	 * 跳到黄金
	 */
	private android.widget.AdapterView.OnItemClickListener goldItemClickListener = new android.widget.AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Set before the request so that a back press while loading returns to the menu.
			curr_gold_tab = GOLD_REFRESH_LIST_TAG; // 主要防却按了上一次的返回键
			if (!Utility.CheckNetwork(ExchangeRateActivity.this)) {
				ToastBasic.showToast(ExchangeRateActivity.this,
						R.string.no_active_network);
			} else {
				// 跳转到外汇界面
				if (position == 7) {
					moveNextActivity(ExchangeRateActivity2.class, null,
							Utility.DEFAULT_MOVETYEP);
				}

				// Positions with a pid value pass, and position 8 passes only while the nine-item
				// menu is shown. Position 7 (外汇) fails, so it only opens ExchangeRateActivity2.
				if (position != -1
						&& (position < GLOD_MAIN_ITEM_VALUE.length || position == 8 && GLOD_MAIN_ITEM_NAME.length != GLOD_MAIN_ITEM_NAME_TEMP.length)) {
					
					// Reports the clicked label as an analytics event; any failure there is
					// ignored so navigation goes on.
					try {
						MobclickAgent.onEvent(ExchangeRateActivity.this,
								getString(R.string.OnClickModuleType),
								GLOD_MAIN_ITEM_NAME[position]);
					} catch (Exception e) {

					}
					if(position == 8){
						goldWalletFunction();
					}else{
						goldlist_refresh.reset();
						goldlist_no_refresh.reset();
						// 释放掉刚才的数据，主要是滚动条定位到顶部
						cur_pos = position;
						// A new market starts in default order, so setGoldAdapter will not re-sort
						// until the user picks a field.
						gold_sortType = -1;
						gold_requestType = 0;
						goldDataListAdapter_refresh.reset();
						goldDataListAdapter_no_refresh.reset();
						// 天交所 uses its own command with pid "0", which equals
						// GLOD_MAIN_ITEM_VALUE[3], so the pid check in setGoldAdapter still
						// matches its rows.
						if (position == 3) { // 天交所逻辑不一样
							DataPackage goldDP = new GoldDataPackage(
									R.string.COMMAND_GOLD_DATA2, "0");
							goldDP.setNeedRefresh(true);
							addRequestToRequestCache(goldDP);
						} else {
							DataPackage goldDP = new GoldDataPackage(
									R.string.COMMAND_GOLD_DATA,
									GLOD_MAIN_ITEM_VALUE[position]);
							goldDP.setNeedRefresh(true);
							addRequestToRequestCache(goldDP); // 去服务器从黄金的数据
						}
						// The dialog is closed in setGoldAdapter when the rows arrive.
						showDialog(0);
					}
				}
			}
		}
	};

	

	public static ExchangeRateActivity getInstance() {
		return instance;
	}

	/**
	 * @param flag
	 *            当前tab页
	 */
	private void doRequestRateInfo(int flag) {
		try {
			// Resets the shared first-network-error flag before a forex request.
			ExchangeRateEventImpl.isFirstNetError = true;
			DataPackage forexContext = null;
			if (false) {
				forexContext.setNeedRefresh(true);
				addRequestToRequestCache(forexContext);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * isSorting is reset so that a later setAdapterData is not skipped by a sort flag left set.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		
		Utility.ISCONNECTED = true;
		isSorting = false;
		ExchangeRateEventImpl.isFirstNetError = true;
	}
	
	/**
	 * 终止Activity
	 * */
	@Override
	protected void onDestroy() {
		// Clears the flag that setViewsProperty set.
		super.onDestroy();
		isMainActive = false;
	}

	private void initView() {
		// This inflater is what MyAdapter.getView uses to build menu rows.
		inflater = (LayoutInflater) getApplicationContext().getSystemService("layout_inflater");
		toptext.setText("实时行情");
		backBtn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View view) {
				back();
			}
		});
		// Repeats the menu-click request for the current market, after clearing sort state and
		// scroll positions.
		refreshBtn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goldlist_refresh.reset();
				goldlist_no_refresh.reset();
				gold_sortType = -1;
				gold_requestType = 0;
				goldDataListAdapter_refresh.reset();
				goldDataListAdapter_no_refresh.reset();
				if (cur_pos == 3) { 
					DataPackage goldDP = new GoldDataPackage(
							R.string.COMMAND_GOLD_DATA2, "0");
					goldDP.setNeedRefresh(true);
					addRequestToRequestCache(goldDP);
				} else {
					DataPackage goldDP = new GoldDataPackage(
							R.string.COMMAND_GOLD_DATA,
							GLOD_MAIN_ITEM_VALUE[cur_pos]);
					goldDP.setNeedRefresh(true);
					addRequestToRequestCache(goldDP); // 去服务器从黄金的数据
				}
				showDialog(0);
			}
		});
		listview = (SlidableListView) findViewById(R.id.list);
		// The forex adapter shares the static mlistData and calls back into sort() through this
		// activity as its SortListener.
		adapter = new ExchRateListAdapter(this, mlistData, listview);
		adapter.setSortListener(this);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(itemClickListener);
		darkColor = getResources().getColorStateList(R.color.color_dark_text);
		refreshView.setBackgroundResource(R.drawable.load_error_hangqing);
		sortExecutor = Executors.newFixedThreadPool(1);

		/** 以下是黄金代码 */
		gold_layout = (LinearLayout) findViewById(R.id.gold_layout);
		mlist = (ListView) findViewById(R.id.mlist);
		myAdapter = new MyAdapter();
		mlist.setAdapter(myAdapter);
		mlist.setOnItemClickListener(goldItemClickListener);
		goldlist_refresh = (SlidableListView) findViewById(R.id.goldlist_refresh);
		// Both gold adapters start on the same goldlistData and report sort choices back to
		// sort().
		goldDataListAdapter_refresh = new GoldDataListAdapter(this,goldlistData, goldlist_refresh);
		goldDataListAdapter_refresh.setSortListener(this);
		goldlist_refresh.setAdapter(goldDataListAdapter_refresh);
		
		// Pull-to-refresh runs GetListDataTask, whose onPostExecute queues the request on the UI
		// thread.
		ListViewBasic.OnRefreshListener onRefreshListener = new ListViewBasic.OnRefreshListener() {
			@Override
			public void onRefresh() {
				new GetListDataTask().execute();

			}
		};
		goldlist_refresh.setOnRefreshListener(onRefreshListener);
		
		goldlist_no_refresh = (SlidableListView) findViewById(R.id.goldlist_no_refresh);
		goldDataListAdapter_no_refresh = new GoldDataListAdapter(this,goldlistData, goldlist_no_refresh);
		goldDataListAdapter_no_refresh.setSortListener(this);
		goldlist_no_refresh.setAdapter(goldDataListAdapter_no_refresh);
	}

	/**
	 * Runs on the UI thread from mHandler: hides the error page, resets the network-error flag,
	 * points the adapter at the current mlistData and closes the dialog.
	 */
	private void onRefreshAdapterData() {
		if (isRefreshViewShow()) {
			hideRefreshPage();
		}
		if(!ExchangeRateEventImpl.isFirstNetError){
			ExchangeRateEventImpl.isFirstNetError=true;
		}

		adapter.setitems(mlistData);
		adapter.notifyDataSetChanged();
		closeDialog(0);
	}

	/** 以下是黄金代码 */
	private void onRefreshGoldAdapterData() {
		if (isRefreshViewShow()) {
			hideRefreshPage();
		}
		if(!ExchangeRateEventImpl.isFirstNetError){
			ExchangeRateEventImpl.isFirstNetError=true;
		}

		// Chooses the refreshable list only when the rows overflow the space. For example, with a
		// 1500 px menu list, a title converting to 105 px and 50dp rows converting to 150 px, the
		// budget is 1500 + 50 - 105 = 1445 px, which holds nine rows, so ten rows go to the
		// refreshable list.
		int list_height = mlist.getHeight() + 50; // 误差修正
		try {
			 
			// A system height of 1920 adds another 200 px to the budget.
			if(Utility.systemHeight == 1920 ){
				list_height += 200;
		 	}
		} catch (Exception e) {
			e.printStackTrace();
		}
		int title_height = DisplayUtil.dip2px(35,getResources().getDisplayMetrics().scaledDensity);

		int item_height = DisplayUtil.dip2px(50,getResources().getDisplayMetrics().scaledDensity);

		list_height -= title_height;

		if (goldlistData.size() * item_height > list_height) { // 上拉加载与下拉刷新
			showGoldView(GOLD_REFRESH_LIST_TAG);
			// The list type for cur_pos tells the adapter how to lay out the rows; the refreshable
			// list also records the update time.
			goldDataListAdapter_refresh.setItems(Glod_MAIN_LIST_TYPE[cur_pos],goldlistData);
			goldlist_refresh.showListView();
			goldlist_refresh.setUpdateTime(System.currentTimeMillis());
			goldDataListAdapter_refresh.notifyDataSetInvalidated();
		} else { // 一屏能显示完，不需要刷新
			showGoldView(GOLD_NO_REFRESH_LIST_TAG);
			goldDataListAdapter_no_refresh.setItems(Glod_MAIN_LIST_TYPE[cur_pos],goldlistData);
			goldDataListAdapter_no_refresh.notifyDataSetChanged();
		}
	}
	
	/**
	 * Replaces the static forex rows and re-sorts them with the adapter's current sort; the result
	 * reaches the screen through REFRESH_DATA_NOTIFICATION.
	 */
	public void setAdapterData(ArrayList<?> dataList){
		//如果我在拉取数据的时候，点排序了，那么我需要重新拉一次
		if(isSorting)
			return;
			
		if(dataList != null) {
			mlistData = (List<ExchangeRateContext>) dataList;
			sort(adapter.sortType, adapter.requestType);
		}
		
	}
	
	public void setGoldAdapter(ArrayList<?> dataList){
		// A null or empty response only closes the progress dialog, leaving the shown rows
		// unchanged.
		if(dataList == null || dataList.isEmpty() ) {
			closeDialog(0);
			return;
		}
		
		GoldDataContext gdc = (GoldDataContext)dataList.get(0);
		// A response whose first row carries another market's pid is dropped, so a late reply
		// cannot replace the selected market's rows.
		if(!GLOD_MAIN_ITEM_VALUE[cur_pos].equals(gdc.getPid())) //保证页面对
			return;
			
		goldlistData = (List<GoldDataContext>) dataList;

		int i;
		// The loops scan the unchanged goldlistData while moving rows within the copy in temp.
		List<GoldDataContext> temp = new ArrayList<GoldDataContext>();
		temp.addAll(goldlistData);
		// For rows [x, agusd, auusd], the first loop gives [auusd, x, agusd] and the second gives
		// [auusd, agusd, x]; without auusd, agusd goes to index 1 behind whatever row is first.
		if (cur_pos == 2)   // 国际黄金 -- 将 auusd、agusd 放到前两条
		{
			for(i=0;i<goldlistData.size();i++)
			{
				GoldDataContext g = goldlistData.get(i);
				if (g.code.equals("auusd"))
				{
					temp.remove(g);
					temp.add(0,g);
					break;
				}
			}
			
			for(i=0;i<goldlistData.size();i++)
			{
				GoldDataContext g = goldlistData.get(i);
				if (g.code.equals("agusd"))
				{
					temp.remove(g);
					temp.add(1,g);
					break;
				}
			}
			goldlistData = temp;
		}
		
		// Ag(T+D) is moved to index 0, then Au(T+D) to index 1, giving [Ag(T+D), Au(T+D), ...].
		if (cur_pos == 0)   // 将 金 和 银 也放到前列
		{
			for(i=0;i<goldlistData.size();i++)
			{
				GoldDataContext g = goldlistData.get(i);
				if (g.getFld_type().equals("Ag(T+D)"))
				{
					temp.remove(g);
					temp.add(0,g);
					break;
				}
			}
			
			for(i=0;i<goldlistData.size();i++)
			{
				GoldDataContext g = goldlistData.get(i);
				if (g.getFld_type().equals("Au(T+D)"))
				{
					temp.remove(g);
					temp.add(1,g);
					break;
				}
			}
			goldlistData = temp;
		}
		
		// Only 上海期货 with a user-chosen field is re-sorted, and the sort posts the refresh itself;
		// every other case posts the refresh directly.
		if (cur_pos == 1 && gold_sortType != -1)
		{
			sort(gold_sortType, gold_requestType);
		}else{
			mHandler.sendEmptyMessage(REFRESH_GOLDDATA_NOTIFICATION);
		}
		closeDialog(0);
	}

	@Override
	public byte getMenuID() {
			return MENUID_HANGQING;
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
	 
			return EventInterfaceFactory.getExchangeRateInterface();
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

	/** 用户首次打开显示提示信息 */
	private void userRemark() {
		// The flag is saved after the check, whatever its value, and the timer starts only when
		// the flag asked for it.
		boolean isShowRemarkDialog = Utility.getUserRemarkFlag(this);
		if (isShowRemarkDialog) {
			Utility.remarkTimer(); // 打开倒计时
		}
		Utility.saveUserRemarkFlag(this);
	}
	@Override
	public boolean isRegisterExitReceiver() {
		return true;
	}



	/**
	 * 清除外汇界面数据
	 */
	@Override
	public void clearData() {
		// Stops the sort worker and empties the shared forex list in place, so anything holding
		// that list sees it empty; exceptions while clearing are ignored.
		CurrTab = BASE_TAB;
		if(sortExecutor!= null){
			sortExecutor.shutdownNow();
		}
		try {
			if(mlistData!=null)
				mlistData.removeAll(mlistData);
			if (adapter != null)
				adapter.removeAll();
		} catch (Exception e) {

		}
		isDefaultSort = true;
	}

	@Override
	protected void doRefresh() {
		// Without a network only a toast is shown and no request is made.
		if (!Utility.CheckNetwork(this)) {
			ToastBasic.showToast(this, R.string.no_active_network);
			return;
		}
		super.doRefresh();
		doRequestRateInfo(CurrTab);
	}

	
	@Override
	protected void showRefreashPage() {
		// The forex list is hidden while the error page shows, and hideRefreshPage makes it
		// visible again.
		super.showRefreashPage();
		listview.setVisibility(View.GONE);
	}

	@Override
	protected void hideRefreshPage() {
		super.hideRefreshPage();
		listview.setVisibility(View.VISIBLE);
	}
	
	/** 判断是否需要显示刷新提示页面*/
	@Override
	public boolean isNeedRefreshView(){
		return true;
	}

	/**
	 * 排序排行榜
	 * 
	 * @param sortType
	 * @param requestType
	 */
	@Override
	public void sort(int sortType, int requestType) {
		// A default sort on 上海期货 re-requests data instead of sorting locally, so the progress
		// dialog is shown while waiting for the reply.
		try
		{
			if(cur_pos == 1 && sortType == -1) // 默认排序的时候需要
				showDialog(0);
			
			// Stored so that setGoldAdapter can re-apply the user's sort to newly arrived rows.
			if(CurrTab == GOLD_TAB)
			{
				gold_sortType = sortType;
				gold_requestType = requestType;
			}
				
			// The executor and SortThread are created on first use when initView has not run or
			// the field is null.
			if(sortExecutor == null){
				sortExecutor = Executors.newFixedThreadPool(1);
			}
			if(sortThread == null){
				sortThread = new SortThread();
			}
			sortThread.setRequestParams(sortType, requestType);
			sortExecutor.submit(sortThread);
		}catch(Exception e)
		{
			
		}
	}
	
	/**
	 * Submitted to sortExecutor as a Runnable; sortType and requestType are copied in by
	 * setRequestParams just before each submit.
	 */
	private class SortThread extends Thread {
		private int sortType;
		private int requestType;
		
		public SortThread(){
			LogUtils.d("SortThread", "初始化");
		}
		
		public void setRequestParams(int sortType , int requestType){
			this.sortType = sortType;
			this.requestType = requestType;
		}
		@Override
		public synchronized void run() {
			// Forex tabs sort mlistData and clear isSorting before posting, so that the next
			// setAdapterData is not skipped.
			if(GOLD_TAB != CurrTab){ // 外汇列表排序
				if (isDefaultSort) {
					doDefaultSort();
					Collections.sort(mlistData, new ForexDefaultSort(SORT_STR));
				} else {
					Collections.sort(mlistData, new ForexComparator(sortType,requestType));
				}
				isSorting=false;
				mHandler.sendEmptyMessage(REFRESH_DATA_NOTIFICATION);
			}else{
				// Gold rows are sorted only for 上海期货; other markets do nothing here.
				if(cur_pos == 1) // 上海期货排序
				{
					// A -1 sort type means default order, which is restored by fetching the data
					// again; setGoldAdapter then posts the refresh because gold_sortType is -1.
					if(sortType!=-1){
						Collections.sort(goldlistData, new GoldComparator(sortType, requestType));
						isSorting = false;
						mHandler.sendEmptyMessage(REFRESH_GOLDDATA_NOTIFICATION);
					}else {
						DataPackage goldDP = new GoldDataPackage(R.string.COMMAND_GOLD_DATA,GLOD_MAIN_ITEM_VALUE[cur_pos]);
						addRequestToRequestCache(goldDP); //去后台获取最新数据
					}
				}
			}
		}
		
	}
	
	/**
	 * Runs on the thread that created the activity, so the sort worker and setGoldAdapter touch
	 * the adapters only through these posts.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_DATA_NOTIFICATION:
				onRefreshAdapterData();     //UI线程进行 adpter的数据设置
				break;
			case REFRESH_GOLDDATA_NOTIFICATION:
				onRefreshGoldAdapterData(); //UI线程进行 adpter的数据设置
				break;
			}
		};
	};

	/**
	 * Set by each comparator while comparing and cleared after a sort; setAdapterData returns
	 * early while it is true.
	 */
	private static boolean isSorting = false;

	/**
	 * 外汇默认排序
	 * 
	 * @param sortCodeList
	 */
	static class ForexDefaultSort implements Comparator<ExchangeRateContext> {
		/**
		 * Rows whose codes appear in sortList come first, ordered by their index in it; unlisted
		 * rows compare equal, so the stable Collections.sort keeps their order. For example, with
		 * [A, B, C], rows C, X, A become A, C, X.
		 */
		private List<String> sortList;

		ForexDefaultSort(List<String> sortCodeList) {
			sortList = sortCodeList;
		}

		@Override
		public int compare(ExchangeRateContext item1, ExchangeRateContext item2) {
			// A null row compares as greater than the other.
			if (item1 == null || item2 == null) {
				return 1;
			}
			isSorting = true;
			String code1 = item1.getCode();
			String code2 = item2.getCode();
			int index1 = sortList.indexOf(code1);
			int index2 = sortList.indexOf(code2);
			if (index1 == -1 && index2 != -1) {
				return 1;
			} else if (index1 != -1 && index2 == -1) {
				return -1;
			} else if (index1 == -1 && index2 == -1) {
				return 0;
			}
			return index1 - index2;
		}
	}

	/**
	 * 按指定排序字段排序，外汇比较器
	 * 
	 */
	static class ForexComparator implements Comparator<ExchangeRateContext> {
		/**
		 * Sorts by the numeric value of the field chosen by sortType; an empty value counts as 0.
		 * For example, "1.2", "", "0.8" ascending become "", "0.8", "1.2". A requestType other
		 * than 0 or 1 makes every pair equal, so the order stays.
		 */
		private int sortType = 0;
		private int requestType = 0; // 排序方式，0正序，1逆序。

		ForexComparator(int type, int reType) {
			sortType = type;
			requestType = reType;
		}

		@Override
		public int compare(ExchangeRateContext item1, ExchangeRateContext item2) {
			if (item1 == null || item2 == null) {
				return 1;
			}
			isSorting = true;
			float p1 = 0;
			float p2 = 0;
			String str1 = item1.getAttributeBySortType(sortType);// 根据类型选择属性
			String str2 = item2.getAttributeBySortType(sortType);

			if (!"".equals(str1)) {
				p1 = Float.parseFloat(str1);
			}
			if (!"".equals(str2)) {
				p2 = Float.parseFloat(str2);
			}

			int i = 0;
			// 从高到低排序(降序)
			if (requestType == 1) { // 逆序
				i = Float.compare(p2, p1);
				// 从低到高排序（升序）
			} else if (requestType == 0) { // 正序
				i = Float.compare(p1, p2);
			}
			return i;
		}
	}

	/** 以下是黄金代码 */
	private class GetListDataTask extends AsyncTask<Void, Void, String[]> {
		/**
		 * No background work is done; onPostExecute runs on the UI thread and queues the request
		 * for cur_pos, and cur_pos values without a pid are skipped.
		 */
		@Override
		protected String[] doInBackground(Void... params) { 
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			if (cur_pos != -1 && cur_pos < GLOD_MAIN_ITEM_VALUE.length) {
				 // 天交所 again uses its own command with pid "0" and the refresh flag; other markets
				 // are queued without that flag.
				 if(cur_pos == 3){ //天交所逻辑还是不一样
					 DataPackage goldDP = new GoldDataPackage(R.string.COMMAND_GOLD_DATA2, "0");
					 goldDP.setNeedRefresh(true);
					 addRequestToRequestCache(goldDP);
				 }else{
					 DataPackage goldDP = new GoldDataPackage(R.string.COMMAND_GOLD_DATA, GLOD_MAIN_ITEM_VALUE[cur_pos]);
					 addRequestToRequestCache(goldDP); //去服务器从黄金的数据
				 }
				super.onPostExecute(result);
			}
		}
	}
	
	/** 以下是黄金代码 */
	class ViewHolder2 {
		TextView name_tv;
		TextView newPrice_v_tv;
		TextView rise_v_tv;
		TextView markUp_v_tv;
	}

	/** 以下是黄金代码 */
	class ViewHolder { // 自定义控件集合
		/**
		 * Holds the views of one menu row so reused rows skip findViewById.
		 */
		TextView title;
		LinearLayout listitem;
	}

	/** 以下是黄金代码 */
	class MyAdapter extends BaseAdapter {
		
		/**
		 * The row count follows the current name array, giving eight or nine entries.
		 */
		@Override
		public int getCount() {
			return GLOD_MAIN_ITEM_NAME.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.menulistitem,
						null);
				viewHolder = new ViewHolder();
				viewHolder.title = (TextView) convertView
						.findViewById(R.id.TextView01);
				viewHolder.listitem = (LinearLayout) convertView
						.findViewById(R.id.listitem);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Text color and background follow the day or night mode on each bind, so
			// adapterNotify redraws rows after a theme change.
			viewHolder.title.setText(GLOD_MAIN_ITEM_NAME[position]);
			if(SharedPreferencesManager.getDayNightMode() == -1){
				viewHolder.title.setTextColor(yj_name_cs);
				viewHolder.listitem.setBackgroundResource(R.color.yj_color_drgable_listview_bg);
			} else {
				viewHolder.title.setTextColor(name_cs);
				viewHolder.listitem.setBackgroundResource(R.color.color_drgable_listview_bg);
			}
			return convertView;
		}
	}
	
	
	/**
	 * 黄金按指定字段排序。
	 */
	class GoldComparator implements Comparator<GoldDataContext> {
		/**
		 * Sorts gold rows by the numeric value of the field chosen by sortType, with empty values
		 * taken as 0; requestType 1 sorts high to low, 0 low to high, and any other value leaves
		 * the order unchanged.
		 */
		private int sortType = 0;
		private int requestType = 0;

		GoldComparator(int type, int reType) {
			sortType = type;
			requestType = reType;
		}

		@Override
		public int compare(GoldDataContext item1, GoldDataContext item2) {
			if (item1 == null || item2 == null) {
				return 1;
			}
			isSorting = true;
			float p1 = 0;
			float p2 =0;
			String str1 = item1.getAttributeBySortType(sortType);
			String str2 = item2.getAttributeBySortType(sortType);
			if (!"".equals(str1)) {
				p1 = Float.parseFloat(str1);
			}
			if (!"".equals(str2)) {
				p2 = Float.parseFloat(str2);
			}

			int i = 0;
			if (requestType == 1) { // 逆序
				i = Float.compare(p2, p1);
			} else if (requestType == 0) {// 顺序
				i = Float.compare(p1, p2);
			}
			return i;

		}
	}

	/**
	 * Each forex tab reads its own comma-separated code list; GOLD_TAB leaves SORT_STR as it is.
	 */
	public void doDefaultSort() {
		if(CurrTab == BASE_TAB){
			if (BASE_SORT_STR == null || BASE_SORT_STR.size() == 0) {
				SORT_STR = Arrays.asList(getResources().getString(R.string.basesort).split(","));
			}
		}else if (CurrTab == CROSS_TAB){
			if (CROSS_SORT_STR == null || CROSS_SORT_STR.size() == 0) {
				SORT_STR = Arrays.asList(getResources().getString(R.string.crosssort).split(","));
			}
		}else if (CurrTab == ALL_TAB){
			if (ALL_SORT_STR == null || ALL_SORT_STR.size() == 0) {
				SORT_STR = Arrays.asList(getResources().getString(R.string.allsort).split(","));
			}
		}
	}

	/**
	 * Only the first back press event (repeat count 0) goes to back(); a true result consumes the
	 * key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(back()){
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private int apiVersion;
	
	@Override
	public void onResume() { 
		super.onResume();
		isHangQingDetail = false;
		MobclickAgent.onResume(this);
		
		// countTime is only called on API level 14 and above.
		apiVersion = Build.VERSION.SDK_INT;
		isStartCount = true;
		if(apiVersion>=14){
			countTime();
		}
		

		// With a network, a request is made only on the base tab while isFirstHaveNet is false;
		// without one, other forex tabs fall back to BASE_TAB with the error page, and the gold
		// tab is left as it is.
		boolean isNetActive = Utility.CheckNetwork(this);
		if (isNetActive && !isFirstHaveNet && CurrTab == BASE_TAB) {
			doRequestRateInfo(BASE_TAB);
		} else if (isNetActive && CurrTab != BASE_TAB) { 
			// 有网且不在外汇基本盘时不处理
		} else if (!isNetActive && CurrTab != BASE_TAB && CurrTab != GOLD_TAB) {
			CurrTab = BASE_TAB;
			ToastBasic.showToast(this, R.string.no_active_network);
			showRefreashPage();
		} else if (!isNetActive && CurrTab == BASE_TAB) {
			ToastBasic.showToast(this, R.string.no_active_network);
		}
	}
	
	/**
	 * Returns true when a gold sub-list was closed back to the menu or the exit tips were shown;
	 * otherwise false, so onKeyDown passes the key to the superclass.
	 */
	public  boolean back() {
		 
		// On the gold tab every back press is consumed: a market list returns to the menu, and the
		// menu shows the exit tips.
		if (CurrTab == GOLD_TAB) {
			if (curr_gold_tab == 1 || curr_gold_tab == 2) {
				showGoldView(GOLD_MAIN_LIST_TAG);
				return true;
			} else{
				showTips();
				return true;
			}
		}
					
		return false;
	}
	
	/**
	 * Launches the named activity of the other package directly; getPackageInfo throws
	 * NameNotFoundException when the package is not installed, which leads to the download dialog
	 * in the catch block.
	 */
	public void goldWalletFunction(){
		try {
			PackageInfo info = this.getPackageManager().getPackageInfo(goldWalletPackgeName, 0);
			if(info!= null){
				Intent intent = new Intent();
				String runActivityName = "com.gbanker.gbankerandroid.ui.WelcomeActivity";
				ComponentName comp = new ComponentName(goldWalletPackgeName, runActivityName);
				intent.setComponent(comp);
				startActivity(intent);
			}else{
				ApplicationDialogUtils dialogUtils = new ApplicationDialogUtils();
				dialogUtils.showDownLoadProgressDialog(this,appDownLoadUrl);
			}
			} catch (Exception e) {
				e.printStackTrace();
				ApplicationDialogUtils dialogUtils = new ApplicationDialogUtils();
				dialogUtils.showDownLoadProgressDialog(this,appDownLoadUrl);
			}
	 }
	
/**
 * 设置黑、白天主题
 */
	@Override
	public void nightModeScene() {
		// Dark dividers and background are set; the menu divider is built from the raw drawable
		// stream, and adapterNotify then redraws every row in the new colors.
		goldlist_refresh.setDivider(R.drawable.yj_divider);
		goldlist_no_refresh.setDivider(R.drawable.yj_divider);
		mlist.setBackgroundResource(R.color.yj_color_drgable_listview_bg);
		
		InputStream is = this.getResources().openRawResource(R.drawable.yj_divider);
		BitmapDrawable bmpDraw = new BitmapDrawable(is);
		mlist.setDivider(bmpDraw);
		adapterNotify();
	}
	
	/**
	 * The light-theme counterpart of nightModeScene, with the same steps.
	 */
	@Override
	public void dayModeScene() {
		goldlist_refresh.setDivider(R.drawable.divider);
		goldlist_no_refresh.setDivider(R.drawable.divider);
		mlist.setBackgroundResource(R.color.color_drgable_listview_bg);
		
		InputStream is = this.getResources().openRawResource(R.drawable.divider);
		BitmapDrawable bmpDraw = new BitmapDrawable(is);
		mlist.setDivider(bmpDraw);
		adapterNotify();
	}
	
	/**
	 * Each adapter is checked for null, so this can run before initView has built them; the
	 * refreshable gold list is invalidated, not just changed.
	 */
	private void adapterNotify(){
		if(myAdapter != null)
			myAdapter.notifyDataSetChanged();
		if(adapter != null)
			adapter.notifyDataSetChanged();
		if(goldDataListAdapter_no_refresh != null)
			goldDataListAdapter_no_refresh.notifyDataSetChanged();
		if(goldDataListAdapter_refresh != null)
			goldDataListAdapter_refresh.notifyDataSetInvalidated();
	}
}
