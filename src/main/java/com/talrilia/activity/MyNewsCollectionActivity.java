/*
 * Shows the signed-in user's collected news in a pull-to-refresh list and switches between that
 * list and an empty or login prompt. refreshNewsList builds a collection request from the cookies
 * of the user loaded from preferences and queues it. setData takes the reply, ends any pull, and
 * either fills newsList for mAdapter or shows the empty view. refreshNewsList has three callers: a
 * pull, which shows no dialog, and the refresh button and every onResume after the first, which
 * do. Tapping a row opens ContentActivity for that item's id, and the day and night scene methods
 * restyle the views and recompute which panel is visible.
 */
package com.talrilia.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.activity.basic.SystemMenuActivity;
import com.talrilia.adapter.MyCollectionAdapter;
import com.talrilia.com.ApplicationException;
import com.talrilia.com.CommonUtils;
import com.talrilia.com.data.request.MyNewsCollectionPackge;
import com.talrilia.event.factory.EventInterfaceFactory;
import com.talrilia.metal.R;
import com.talrilia.mobile.data.entity.NewsContentDataContext;
import com.talrilia.mobile.tencent.QStrOperate;
import com.talrilia.util.FavNewsUtils;
import com.talrilia.util.ThemeUtils;
import com.talrilia.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的资讯收藏页面
 * 
 */
public class MyNewsCollectionActivity extends SystemMenuActivity {

	private RelativeLayout noCollectRel;
	private ImageView noCollectImgBg;
	private Button loginBtn;
	public Button refresh;
	public ImageView searchs;

	private PullToRefreshListView mRefreshListView;
	private MyCollectionAdapter mAdapter;
	/**
	 * setData fills this list in place; it is the list handed to mAdapter, and item clicks index
	 * into it.
	 */
	private ArrayList<NewsContentDataContext> newsList = new ArrayList<NewsContentDataContext>();
	public ArrayList<String> newsMirror;
	/**
	 * Time in milliseconds of the last non-empty reply; it stays 0 until then, which keeps a pull
	 * from setting a last-update label.
	 */
	private long lastUpdate;
	/**
	 * Makes the first onResume skip the request; every later resume refreshes.
	 */
	private boolean isInitRequest = true;
	private LinearLayout wodeshoucang_layout;

	@Override
	public void setViewsProperty() {
		// 设置源
		setContentView(R.layout.my_news_collection);

		super.setViewsProperty();

		toptext.setText("我的收藏");
		noCollectRel = (RelativeLayout) findViewById(R.id.noCollectRel);
		backBtn.setVisibility(View.VISIBLE);

		loginBtn = (Button) findViewById(R.id.dengLuBtn);
		loginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MyNewsCollectionActivity.this,
						LoginActivity.class);
				intent.putExtra("toColletion", 1000);
				startActivity(intent);
			}
		});

		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		refreshBtn.setVisibility(View.VISIBLE);

		noCollectImgBg = (ImageView) findViewById(R.id.noCollectImgBg);
		wodeshoucang_layout = (LinearLayout) findViewById(R.id.wodeshoucang_layout);
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.newsListView);
		mRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// The label is set here only after a non-empty load has set lastUpdate; a
						// pull always refreshes without a dialog.
						if (lastUpdate > 0L) {
							refreshView
									.getLoadingLayoutProxy()
									.setLastUpdatedLabel(
											"上次更新时间 : "
													+ QStrOperate
															.getTimeState(String
																	.valueOf(lastUpdate)));
						}

						refreshNewsList(false);
					}
				});

		mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				position = position - 1; // 由于刷新控件添加了头部导致下标由1开始的，而在资讯队列中是从0开始计数的
				// An out-of-range index, such as -1 from tapping the header row, throws and is
				// swallowed, so the tap does nothing; tapping the first news row gives position 1,
				// index 0. The item id is written to preferences before ContentActivity starts.
				try {
					NewsContentDataContext ndc = newsList.get(position);
					Intent intent = new Intent();
					intent.setClass(MyNewsCollectionActivity.this,
							ContentActivity.class);
					intent.putExtra("id", ndc.getId());
					SharedPreferencesManager.writeSharedPreferences3(
							MyNewsCollectionActivity.this, ndc.getId());
					
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out); // 淡入淡出
					
				} catch (Exception e) {

				}
			}
		});

		// The adapter gets newsList itself, which setData clears and refills rather than replaces.
		mAdapter = new MyCollectionAdapter(this, newsList);
		mRefreshListView.setAdapter(mAdapter);

		refreshBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// This check looks at the token, while refreshNewsList also needs a non-empty snap
				// cookie; with a token but no snap cookie, the click sends nothing and shows no
				// dialog.
				if ((Utility.userinfo != null)
						&& !CommonUtils.isNull(Utility.userinfo.getToken())) {
					refreshNewsList(true);
				} else {
					Toast.makeText(MyNewsCollectionActivity.this,
							"请先登录", 0).show();
				}
			}
		});
	}
	
	
	

	@Override
	public void onResume() {
		super.onResume();

		// The empty state is chosen here from FavNewsUtils, not from newsList, and the login
		// button shows only when no token is loaded.
		if ((FavNewsUtils.getFavNewsArray() == null)
				|| (FavNewsUtils.getFavNewsArray().size() == 0)) {
			if ((Utility.userinfo != null)
					&& !CommonUtils.isNull(Utility.userinfo.getToken())) {
				loginBtn.setVisibility(View.GONE);
			} else {
				loginBtn.setVisibility(View.VISIBLE);
			}
			noCollectRel.setVisibility(View.VISIBLE);
			wodeshoucang_layout.setVisibility(View.GONE);
		} else {
			noCollectRel.setVisibility(View.GONE);
			wodeshoucang_layout.setVisibility(View.VISIBLE);
		}

	

		// setViewsProperty requests no data, so the first resume sends nothing; later resumes,
		// such as returning from LoginActivity, refresh with a dialog.
		if (isInitRequest) {
			isInitRequest = false;
		} else {
			refreshNewsList(true);
		}
	}

	/**
	 * Sends the collection request only when a user with a non-empty snap cookie is loaded;
	 * otherwise it only ends a pull and shows no dialog. The result arrives in setData.
	 */
	private void refreshNewsList(boolean isShowProgress) {

		// Reloads Utility.userinfo from the "user_info" preferences so the check below sees the
		// user last saved there.
		SharedPreferencesManager.readUser(this, "user_info");
		if ((Utility.userinfo != null)
				&& !CommonUtils.isNull(Utility.userinfo.getSnapcookie())) {
			if (isShowProgress) {
				showDialog(0);
			}

			// The parameter string has the form userToken=…;loginStateCookie=…;snapCookie=…,
			// filled from the loaded user's token, state cookie and snap cookie.
			MyNewsCollectionPackge collectionPackge = new MyNewsCollectionPackge(
					R.string.COMMAND_NEWS_GET_COLLECTION, "userToken="
							+ Utility.userinfo.getToken() + ";loginStateCookie="
							+ Utility.userinfo.getStatecookie()
							+ ";snapCookie="
							+ Utility.userinfo.getSnapcookie());

			addRequestToRequestCache(collectionPackge);
		} else if (mRefreshListView.isRefreshing()) {
			// No request means no reply in setData, so a pull ends here.
			mRefreshListView.onRefreshComplete();
		}

	}

	@Override
	public byte getMenuID() {
		return MENUID_NULL;
	}

	@Override
	public boolean isNeedRefreshView() {
		return false;
	}

	@Override
	public boolean isRegisterExitReceiver() {
		return true;
	}

	@Override
	public void clearData() {

	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getNewsCollectionInterface();
	}

	/**
	 * The pull is ended before the id check, so a reply for another request id still stops it. A
	 * null or empty list shows the empty view, and getDayNightMode() returning -1 picks
	 * no_collect_y, the image nightModeScene uses; newsList keeps its old entries in that case.
	 * Otherwise lastUpdate and the header label are set and newsList is replaced in place before
	 * notifyDataSetChanged.
	 */
	public void setData(int requestId, List<NewsContentDataContext> arrayList) {
		if (mRefreshListView.isRefreshing()) {
			mRefreshListView.onRefreshComplete();
		}

		if (requestId == R.string.COMMAND_NEWS_GET_COLLECTION) {
			if ((arrayList == null) || (arrayList.size() == 0)) {
				noCollectRel.setVisibility(View.VISIBLE);
				wodeshoucang_layout.setVisibility(View.GONE);
				if (SharedPreferencesManager.getDayNightMode() == -1) {
					noCollectImgBg.setImageResource(R.drawable.no_collect_y);
				} else {
					noCollectImgBg.setImageResource(R.drawable.collect);
				}
			} else {
				lastUpdate = System.currentTimeMillis();
				mRefreshListView
						.getLoadingLayoutProxy()
						.setLastUpdatedLabel(
								"上次更新时间 : "
										+ QStrOperate.getTimeState(String
												.valueOf(lastUpdate)));
				newsList.clear();
				newsList.addAll(arrayList);
				mAdapter.notifyDataSetChanged();

				noCollectRel.setVisibility(View.GONE);
				wodeshoucang_layout.setVisibility(View.VISIBLE);
				noCollectRel.setVisibility(View.GONE);
				
			}
		} 
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	/**
	 * 内容区日间模式
	 */
	@Override
	public void dayModeScene() {
		super.dayModeScene();
		loginBtn.setBackgroundResource(R.drawable.lijidenglu_selector);
		ColorStateList cs = getResources().getColorStateList(R.color.lijidenglu_text);
		loginBtn.setTextColor(cs);

		// Visibility follows the token and FavNewsUtils as in onResume, but a signed-out user gets
		// the login prompt even when favorites exist.
		if ((Utility.userinfo != null)
				&& !CommonUtils.isNull(Utility.userinfo.getToken())) {
			loginBtn.setVisibility(View.GONE);
			if ((FavNewsUtils.getFavNewsArray() == null)
					|| (FavNewsUtils.getFavNewsArray().size() == 0)) {
				wodeshoucang_layout.setVisibility(View.GONE);
				noCollectRel.setVisibility(View.VISIBLE);
				noCollectImgBg.setImageResource(R.drawable.collect);
			} else {
				wodeshoucang_layout.setVisibility(View.VISIBLE);
				noCollectRel.setVisibility(View.GONE);
			}
			
		} else {
			wodeshoucang_layout.setVisibility(View.GONE);
			noCollectRel.setVisibility(View.VISIBLE);
			loginBtn.setVisibility(View.VISIBLE);
			noCollectImgBg.setImageResource(R.drawable.no_login_collect);
		}

		// The numbers passed to ThemeUtils select entries there; nightModeScene passes the same
		// numbers with true, and the adapter is told the mode so its rows follow.
		Resources res = getResources();
		findViewById(R.id.wodeshoucang_layout).setBackgroundColor(
				ThemeUtils.getColor(res, 0, false));
		mRefreshListView.getLoadingLayoutProxy().setTextColor(
				ThemeUtils.getColor(res, 24, false));
		ListView listView = mRefreshListView.getRefreshableView();
		listView.setBackgroundColor(ThemeUtils.getColor(res, 5, false));
		listView.setSelector(ThemeUtils.getDrawableRes(31, false));
		mAdapter.onNightModeChange(false);
		
	}

	/**
	 * 内容区夜间模式
	 */
	@Override
	public void nightModeScene() {
		super.nightModeScene();
		// Same checks as dayModeScene, using the _y images and login button resources.
		if ((Utility.userinfo != null)
				&& !CommonUtils.isNull(Utility.userinfo.getToken())) {
			loginBtn.setVisibility(View.GONE);
			if ((FavNewsUtils.getFavNewsArray() == null)
					|| (FavNewsUtils.getFavNewsArray().size() == 0)) {
				wodeshoucang_layout.setVisibility(View.GONE);
				noCollectRel.setVisibility(View.VISIBLE);
				noCollectImgBg.setImageResource(R.drawable.no_collect_y);
			} else {
				wodeshoucang_layout.setVisibility(View.VISIBLE);
				noCollectRel.setVisibility(View.GONE);
			}
		} else {
			wodeshoucang_layout.setVisibility(View.GONE);
			noCollectRel.setVisibility(View.VISIBLE);
			loginBtn.setVisibility(View.VISIBLE);
			noCollectImgBg.setImageResource(R.drawable.no_login_collect_y);
		}
		loginBtn.setBackgroundResource(R.drawable.lijidenglu_y_selector);
		ColorStateList cs = getResources().getColorStateList(R.color.lijidenglu_text_y);
		loginBtn.setTextColor(cs);
		Resources res = getResources();
		findViewById(R.id.wodeshoucang_layout).setBackgroundColor(
				ThemeUtils.getColor(res, 0, true));
		mRefreshListView.getLoadingLayoutProxy().setTextColor(
				ThemeUtils.getColor(res, 24, true));
		ListView listView = mRefreshListView.getRefreshableView();
		listView.setBackgroundColor(ThemeUtils.getColor(res, 5, true));
		listView.setSelector(ThemeUtils.getDrawableRes(31, true));
		mAdapter.onNightModeChange(true);

	}

	/**
	 * Unlike MainAcSet, this screen registers both receivers, binds the service and reports itself
	 * as a main activity.
	 */
	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public boolean isMainActivity() {
		return true;
	}


}
