/*
 * Lists forex quotes on three tabs (base, cross, all) and international gold on a fourth, in one
 * screen, by switching which list is visible. changeTagToRequestData stores the tab in the static
 * CurrTab, shows the loading dialog and queues a request. Replies come back through setAdapterData
 * for forex or setGoldAdapter for gold, and each fills its adapter and closes the dialog. The
 * sorted forex rows are kept in the static mlistData, so the detail screen can step through them
 * in the order shown here.
 */
package com.talrilia.activity;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.talrilia.activity.basic.SystemMenuActivity;
import com.talrilia.adapter.ExchRateListAdapter2;
import com.talrilia.adapter.GoldDataListAdapter;
import com.talrilia.com.ApplicationException;
import com.talrilia.com.data.request.DataPackage;
import com.talrilia.com.data.request.ForexBaseCrossPackage;
import com.talrilia.com.data.request.GoldDataPackage;
import com.talrilia.data.resolver.impl.ExchangeRateContext;
import com.talrilia.event.factory.EventInterfaceFactory;
import com.talrilia.event.impl.basic.ExchangeRate2EventImpl;
import com.talrilia.listener.SortListener;
import com.talrilia.metal.R;
import com.talrilia.ui.component.SlidableListView;
import com.talrilia.util.ToastBasic;
import com.talrilia.util.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 外汇行情：基本(0)、交叉(1)、全部(2)外汇列表，黄金(3)为国际黄金列表
 */
public class ExchangeRateActivity2 extends SystemMenuActivity implements
		SortListener {

	public static final int BASE_TAB = 0;
	public static final int CROSS_TAB = 1;
	public static final int ALL_TAB = 2;
	public static final int GOLD_TAB = 3;

	/** 各外汇标签页请求的板块，"305" 不带查询即全部 */
	private static final String[] FOREX_BLOCK = { "301", "302", "305" };
	/** 各外汇标签页的默认排序代码串 */
	private static final int[] FOREX_SORT = { R.string.basesort, R.string.crosssort, R.string.allsort };
	/** 黄金标签页：国际黄金 */
	private static final String GOLD_PID = "7";
	private static final int GOLD_LIST_TYPE = 2;

	/**
	 * Static, so it outlives this instance; clearData sets it back to BASE_TAB.
	 */
	public static int CurrTab = BASE_TAB;
	public static ColorStateList name_cs;
	public static ColorStateList yj_name_cs;
	/**
	 * True means order by the tab's code string. Every switch to a forex tab sets it back to true.
	 */
	public static boolean isDefaultSort = true;

	/** 当前外汇列表，详情页的上一个/下一个按此顺序 */
	public static List<ExchangeRateContext> mlistData = new ArrayList<ExchangeRateContext>();

	private SlidableListView listview;
	private ExchRateListAdapter2 adapter;
	private LinearLayout gold_layout;
	private SlidableListView goldlist;
	private GoldDataListAdapter goldDataListAdapter;

	@Override
	public void setViewsProperty() {
		setContentView(R.layout.exchrate_layout);
		super.setViewsProperty();
		name_cs = getResources().getColorStateList(R.color.color_drgable_listview_name);
		yj_name_cs = getResources().getColorStateList(R.color.yj_color_drgable_listview_name);
		// Starts empty each time the screen is built; setAdapterData later swaps in the received
		// list.
		mlistData = new ArrayList<ExchangeRateContext>();
		isDefaultSort = true;
		toptext.setText("外汇");
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		refreshBtn.setVisibility(View.VISIBLE);
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doRefresh();
			}
		});
		listview = (SlidableListView) findViewById(R.id.list);
		adapter = new ExchRateListAdapter2(this, mlistData, listview);
		adapter.setSortListener(this);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(itemClickListener);
		gold_layout = (LinearLayout) findViewById(R.id.gold_layout);
		goldlist = (SlidableListView) findViewById(R.id.goldlist_no_refresh);
		// The shared layout holds two more list views this screen doesn't use, so they are hidden.
		findViewById(R.id.mlist).setVisibility(View.GONE);
		findViewById(R.id.goldlist_refresh).setVisibility(View.GONE);
		refreshView.setBackgroundResource(R.drawable.load_error_hangqing);
		changeTagToRequestData(BASE_TAB);
	}

	/**
	 * 切换标签页并请求数据
	 */
	public void changeTagToRequestData(int tag) {
		CurrTab = tag;
		// Set back to true on every tab switch, before the new request goes out.
		ExchangeRate2EventImpl.isFirstNetError = true;
		if (CurrTab == GOLD_TAB) {
			// 黄金列表用行情菜单(ExchangeRateActivity)的颜色，用到时才建
			if (goldDataListAdapter == null) {
				goldDataListAdapter = new GoldDataListAdapter(this, new ArrayList<Object>(), goldlist);
				goldlist.setAdapter(goldDataListAdapter);
			}
			listview.setVisibility(View.GONE);
			gold_layout.setVisibility(View.VISIBLE);
			goldlist.setVisibility(View.VISIBLE);
		} else {
			gold_layout.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			// Switching forex tabs drops any column sort the user picked.
			isDefaultSort = true;
		}
		showDialog(0);
		requestData();
	}

	private void requestData() {
		DataPackage dp;
		if (CurrTab == GOLD_TAB) {
			// Gold always uses GOLD_PID. Forex picks its block by tab index, so CurrTab must be
			// 0–2 on this branch: CROSS_TAB (1) requests FOREX_BLOCK[1].
			dp = new GoldDataPackage(R.string.COMMAND_GOLD_DATA, GOLD_PID);
		} else {
			dp = new ForexBaseCrossPackage(R.string.COMMAND_FOREX_BASECODE, FOREX_BLOCK[CurrTab]);
		}
		dp.setNeedRefresh(true);
		addRequestToRequestCache(dp);
	}

	public void setAdapterData(ArrayList<?> dataList) {
		// Replaces the shared list with the received one. The re-sort then uses the adapter's
		// current sort settings and also pushes the list into the adapter.
		mlistData = (List<ExchangeRateContext>) dataList;
		sort(adapter.sortType, adapter.requestType);
		hideRefreshPage();
		closeDialog(0);
	}

	public void setGoldAdapter(ArrayList<?> dataList) {
		// Items are set with list type GOLD_LIST_TYPE (2), replacing what the gold list showed.
		goldDataListAdapter.setItems(GOLD_LIST_TYPE, dataList);
		goldDataListAdapter.notifyDataSetChanged();
		hideRefreshPage();
		closeDialog(0);
	}

	/**
	 * 外汇列表排序：默认按代码串顺序，否则按所点的列（比较器与 ExchangeRateActivity 共用）
	 */
	@Override
	public void sort(int sortType, int requestType) {
		// The gold list isn't sorted here; any sort request on that tab is ignored.
		if (CurrTab == GOLD_TAB) {
			return;
		}
		if (isDefaultSort) {
			// The tab's sort string is split on commas into a code order, so a value "a,b,c"
			// becomes [a, b, c] for ForexDefaultSort.
			List<String> sortList = Arrays.asList(getResources().getString(FOREX_SORT[CurrTab]).split(","));
			Collections.sort(mlistData, new ExchangeRateActivity.ForexDefaultSort(sortList));
		} else {
			Collections.sort(mlistData, new ExchangeRateActivity.ForexComparator(sortType, requestType));
		}
		adapter.setitems(mlistData);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 跳到外汇详情
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (!Utility.CheckNetwork(ExchangeRateActivity2.this)) {
				ToastBasic.showToast(ExchangeRateActivity2.this, R.string.no_active_network);
			} else if (position < mlistData.size()) {
				ExchangeRateContext erdc = mlistData.get(position);
				Bundle bundle = new Bundle();
				bundle.putString("currency", erdc.getName());
				bundle.putString("code", erdc.getCode());
				// The row position lets the detail screen step previous/next through mlistData
				// from this row.
				bundle.putInt("pos", position);
				moveNextActivityAddBundle(ExchangeRateDetailActivity.class, bundle, Utility.DEFAULT_MOVETYEP);
			}
		}
	};

	@Override
	protected void doRefresh() {
		// Offline, refresh shows a toast only and skips super.doRefresh.
		if (!Utility.CheckNetwork(this)) {
			ToastBasic.showToast(this, R.string.no_active_network);
			return;
		}
		super.doRefresh();
		requestData();
	}

	@Override
	public byte getMenuID() {
		return MENUID_HANGQING;
	}

	@Override
	public boolean isNeedRefreshView() {
		return true;
	}

	@Override
	public boolean isRegisterExitReceiver() {
		return true;
	}

	@Override
	public void clearData() {
		// Resets the static state so the next instance starts on the base tab with default order.
		CurrTab = BASE_TAB;
		isDefaultSort = true;
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getExchangeRate2Interface();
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
}
