/*
 * Shows a paged list of pushed news items in a pull-to-refresh expandable list, grouped under the
 * three GROUP_TITLE headings. requestData queues a request for one page through the base
 * activity's request cache. setData takes a returned page, splits it by each item's place code
 * into three groups and hands them to LishiTuisongAdapter. Pull-down refresh and a tap on the
 * error layout reload page 1, while tapping the extra row at the end of the last group asks for
 * the next page. curPage is shared state: requestData sets it, and setData, getChildrenCount and
 * the click handler read it.
 */
package com.talrilia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.activity.basic.SystemMenuActivity;
import com.talrilia.adapter.HXBaseExpandableListAdapter;
import com.talrilia.com.ApplicationException;
import com.talrilia.com.data.request.GoldLiShiTuiSongPackge;
import com.talrilia.event.factory.EventInterfaceFactory;
import com.talrilia.metal.R;
import com.talrilia.mobile.data.entity.NewsContentDataContext;
import com.talrilia.mobile.tencent.QStrOperate;
import com.talrilia.util.DisplayUtils;
import com.talrilia.util.ThemeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoldLiShiTuiSongActivity extends SystemMenuActivity {
	/**
	 * Place codes carried by each item. getChildData matches group 0 to PLACE_TODAY, group 1 to
	 * PLACE_YESTERDAY and any other group to PLACE_BEFORE, so the group order follows GROUP_TITLE,
	 * not the numeric order of the codes.
	 */
	private static final String LISHI_TUISONG_PID = "155262874";
	private static final String PLACE_BEFORE = "0";
	private static final String PLACE_YESTERDAY = "1";
	private static final String PLACE_TODAY = "2";
	/**
	 * 分组标题：今天、昨天、以往
	 */
	public static final String[] GROUP_TITLE = new String[] { "今天", "昨天", "以往" };
	private PullToRefreshExpandableListView mRefreshListView;
	private LishiTuisongAdapter mLishiTuisongAdapter;
	private RelativeLayout errorLayout;
	/**
	 * Every item received since the last first page; only checkForEmptyError reads it, to tell
	 * whether anything is already on screen.
	 */
	private List<NewsContentDataContext> mNewsList = new ArrayList<NewsContentDataContext>();

	/**
	 * Page last requested. It is set by requestData before the reply arrives, so setData treats a
	 * reply as a first page when this is 1.
	 */
	private int curPage = 1;
	/**
	 * Upper bound for the more row: isShowMoreItem is true while curPage < pageNum, so with 5 the
	 * row appears on pages 1 to 4 and disappears once page 5 is requested.
	 */
	private int pageNum = 5;

	@Override
	public void setViewsProperty() {
		setContentView(R.layout.lishituisong);
		// The layout must be set before the base call; the inherited backBtn and toptext are used
		// only after it.
		super.setViewsProperty();
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		toptext.setText("历史推送");
		errorLayout = (RelativeLayout)findViewById(R.id.errorLayout);
		errorLayout.setVisibility(View.GONE);
		errorLayout.setOnClickListener(refreshLintener);
		mLishiTuisongAdapter = new LishiTuisongAdapter(this, R.layout.trade_broken_item_header, R.layout.newsitme2, GROUP_TITLE);
		mRefreshListView = (PullToRefreshExpandableListView) findViewById(R.id.lishiListView);
		// A null indicator hides the default expand arrows; setData expands every group itself.
		mRefreshListView.getRefreshableView().setGroupIndicator(null);
		mRefreshListView.getRefreshableView().setHeaderDividersEnabled(false);
		mRefreshListView.getRefreshableView().setFooterDividersEnabled(false);
		mRefreshListView.getRefreshableView().setAdapter(mLishiTuisongAdapter);
		mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>(){
			@Override
			public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				// 是否显示 上次更新的时间值
				if (lastUpdate > 0) {
					mRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间 : " + QStrOperate.getTimeState(String.valueOf(lastUpdate)));
				}
				
				// Pull refresh reloads page 1 without the progress dialog, since the pull header
				// shows its own indicator.
				requestData(1, false);
			}
		});
		mRefreshListView.getRefreshableView().setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// getChild returns null only for the appended more row in the last group, so null
				// here means that row was tapped. Example: the last group has 3 items and curPage
				// is 2, so getChildrenCount gives 4; childPosition 3 yields null, both checks pass
				// and page 3 is requested.
				NewsContentDataContext ndc = mLishiTuisongAdapter.getChild(groupPosition, childPosition);
				if (ndc == null) {
					boolean isLastGroup = false;
					if (groupPosition+1 == mLishiTuisongAdapter.getGroupCount())  {
						isLastGroup = true;
					}
					boolean isLastChild = false;
					if (childPosition+1 == mLishiTuisongAdapter.getChildrenCount(groupPosition)) {
						isLastChild = true;
					}
					if (isLastGroup && isLastChild && isShowMoreItem()) {
						requestData(++curPage, true);
					}
				} else {
					Intent intent = new Intent();
					intent.setClass(GoldLiShiTuiSongActivity.this, ContentActivity.class);
					intent.putExtra("id", ndc.getId());
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
				// Returning true marks the click as handled for both the more row and real items.
				return true;
			}
		});
		requestData(1, true);
	}
	/**
	 * Tapping the error layout retries from page 1 with the progress dialog.
	 */
	private View.OnClickListener refreshLintener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			requestData(1, true);
		}
	};
	private void requestData(int page, boolean isShowProgress) {
		if (isShowProgress) {
			showDialog(0);
		}
		// setData decides between clearing and appending by this value. A tap on the more row has
		// already incremented curPage, so this assignment leaves it unchanged there.
		curPage = page;
		// The request carries the fixed pid, the literal "40" and the page number, all as strings.
		GoldLiShiTuiSongPackge fundLiShiTuiSongPackge = new GoldLiShiTuiSongPackge(R.string.COMMAND_LISHI_TUISONG,
				LISHI_TUISONG_PID, "40", String.valueOf(curPage));
		addRequestToRequestCache(fundLiShiTuiSongPackge);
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
		return EventInterfaceFactory.getLiShiTuiSongInterface();
	}
	
	@Override
	public boolean isRegisterReceiver(){
		return true;
	}
	@Override
	public boolean isNeedBindService(){
		return true;
	}
	@Override
	public boolean isMainActivity(){
		return true;
	}	
	/**
	 * Drives both the extra row in getChildrenCount and the more-row check in the click handler.
	 */
	private boolean isShowMoreItem() {
		return curPage < pageNum;
	}
	@Override
	public void dayModeScene(){
		super.dayModeScene();
		boolean isNight = false;
		Resources res = getResources();
		findViewById(R.id.lishituisong_layout).setBackgroundColor(ThemeUtils.getColor(res, 0, isNight));
		mRefreshListView.getLoadingLayoutProxy().setTextColor(ThemeUtils.getColor(res, 24, isNight));
		ExpandableListView listView = mRefreshListView.getRefreshableView();
		listView.setBackgroundColor(ThemeUtils.getColor(res, 5, isNight));
		listView.setChildDivider(ThemeUtils.getDrawable(res, 4, isNight));
		listView.setSelector(ThemeUtils.getDrawableRes(31, isNight));
		// Guards against a theme callback that runs before setViewsProperty has created the
		// adapter.
		if(mLishiTuisongAdapter!=null){
			mLishiTuisongAdapter.onNightModeChange(isNight);
		}
	}
	@Override
	public void nightModeScene(){
		super.nightModeScene();
		boolean isNight = true;
		Resources res = getResources();
		findViewById(R.id.lishituisong_layout).setBackgroundColor(ThemeUtils.getColor(res, 0, isNight));
		mRefreshListView.getLoadingLayoutProxy().setTextColor(ThemeUtils.getColor(res, 24, isNight));
		ExpandableListView listView = mRefreshListView.getRefreshableView();
		listView.setBackgroundColor(ThemeUtils.getColor(res, 5, isNight));
		listView.setChildDivider(ThemeUtils.getDrawable(res, 4, isNight));
		listView.setSelector(ThemeUtils.getDrawableRes(31, isNight));
		if(mLishiTuisongAdapter!=null){
			mLishiTuisongAdapter.onNightModeChange(isNight);
		}
	}	
	/**
	 * Adds a trailing pseudo-child to the last group that stands for loading more.
	 * getChildrenCount counts it, getChild maps it to null, and bindChildView draws null as the
	 * more row. isNight is read while binding, so onNightModeChange recolors rows by rebinding
	 * them.
	 */
	private class LishiTuisongAdapter extends HXBaseExpandableListAdapter<NewsContentDataContext> {
		public boolean isNight = false;

		public LishiTuisongAdapter(Context context, int groupLayoutId, int childLayoutId, String[] groupTitle) {
			super(context, groupLayoutId, childLayoutId, Arrays.asList(groupTitle));
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// No child data yet means no rows in any group.
			if (getChildData() == null) {
				return 0;
			}
			int childrenCount = getChildData().get(groupPosition).size();
			// 如果是最后一组，且有更多的数据时，增加一项底部更多item
			if (groupPosition+1 == getGroupCount() && isShowMoreItem()) {
				childrenCount += 1;
			}
			return childrenCount;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Flattens a position into a running index by adding the real sizes of the earlier
			// groups. With 3 today items and 2 yesterday items, group 2 child 1 gets id 6.
			int lastGroupItemCount = 0;
			for (int ii = 0; ii < groupPosition; ii++) {
				lastGroupItemCount += getChildData().get(ii).size();
			}
			return childPosition + lastGroupItemCount;
		}

		@Override
		public NewsContentDataContext getChild(int groupPosition, int childPosition) {
			if (getChildData() == null) {
				return null;
			}
			// 如果是最后一组，且最后一项数据时
			if (groupPosition+1 == getGroupCount()) {
				// Only the last group can hold the more row, so only there is childPosition
				// checked against the real size.
				int realChildrenCount = getChildData().get(groupPosition).size();
				if (childPosition >= realChildrenCount) {
					return null;
				}
			}
			return getChildData().get(groupPosition).get(childPosition);
		}

		/**
		 * group category item.
		 */
		@Override
		public void bindGroupView(View view, Object item, int groupPosition, boolean isExpanded) {
			TextView tv = (TextView) view;
			tv.setText(String.valueOf(item));
			tv.setTextColor(ThemeUtils.getColor(GoldLiShiTuiSongActivity.this.getResources(), 29, isNight));
			tv.setBackgroundColor(ThemeUtils.getColor(GoldLiShiTuiSongActivity.this.getResources(), 28, isNight));
		}

		/**
		 * inner item data.
		 */
		@Override
		public void bindChildView(View view, NewsContentDataContext item, int groupPosition, int childPosition, boolean isLastChild) {
			// Row views are recycled, so the view lookups are cached in the tag. Each branch sets
			// the visibility of both itemLayout and itemMoreView so that a reused view drops the
			// state of its earlier item.
			ViewHolder holder = (ViewHolder) view.getTag();
			if (holder == null) {
				holder = new ViewHolder();
				holder.itemLayout = (LinearLayout) view.findViewById(R.id.itemLayout);
				holder.titleView = (TextView) view.findViewById(R.id.newsTitle);
				holder.titleSpaceView = (TextView) view.findViewById(R.id.titleSpace);
				holder.abstractView = (TextView) view.findViewById(R.id.newsAbstract);
				holder.newsTimeView = (TextView) view.findViewById(R.id.newsTime);
				holder.itemMoreView = (TextView) view.findViewById(R.id.itemMore);
				holder.divideLine = (ImageView) view.findViewById(R.id.divideLine);
				view.setTag(holder);
			}
			if (item == null) {
				holder.itemLayout.setVisibility(View.GONE);
				holder.itemMoreView.setVisibility(View.VISIBLE);
			} else {
				holder.divideLine.setVisibility(View.GONE);
				String newsId = item.getId();
				holder.titleView.setText(item.getTitle());
				Resources res = GoldLiShiTuiSongActivity.this.getResources();
				// The title color depends on whether SharedPreferencesManager has recorded this
				// news id as read.
				if (SharedPreferencesManager.isRead(GoldLiShiTuiSongActivity.this, newsId)) {
					holder.titleView.setTextColor(ThemeUtils.getColor(res, 9, isNight));
				} else {
					holder.titleView.setTextColor(ThemeUtils.getColor(res, 6, isNight));
				}
				holder.titleSpaceView.setVisibility(View.VISIBLE);
				// The spacer height is set in pixels converted from 10 dp.
				holder.titleSpaceView.getLayoutParams().height = DisplayUtils.dip2px(GoldLiShiTuiSongActivity.this, 10);
				holder.newsTimeView.setVisibility(View.VISIBLE);
				holder.abstractView.setVisibility(View.GONE);
				holder.newsTimeView.setTextColor(ThemeUtils.getColor(res, 8, isNight));
				holder.newsTimeView.setText(item.getNewsTime());
				holder.itemLayout.setVisibility(View.VISIBLE);
				holder.itemMoreView.setVisibility(View.GONE);
			}
		}
		public void onNightModeChange(boolean isNight) {
			this.isNight = isNight;
			// Rebinding every visible row applies the new flag to group and child colors.
			notifyDataSetChanged();
		}
	}
	/**
	 * Caches the child row's subviews; bindChildView stores it in the view tag.
	 */
	public final class ViewHolder {
		LinearLayout itemLayout;
		TextView titleView;
		TextView titleSpaceView;
		TextView abstractView;
		TextView newsTimeView;
		TextView itemMoreView;
		ImageView divideLine;
	}
	private boolean checkForEmptyError(List<NewsContentDataContext> newsList){
		// Evaluated before setData appends the page. An empty reply shows the error layout only
		// when nothing is on screen yet, while an empty later page keeps the existing list
		// visible.
		boolean isShowEmptyError = (mNewsList.size()==0&&(newsList==null||newsList.size()==0));
		if(isShowEmptyError){
			mRefreshListView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		}else{
			mRefreshListView.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
		}
		return isShowEmptyError;
	}
	/**
	 * Builds one group's slice of a page by place code. An item with any other code lands in no
	 * group, and each call scans the whole page, so setData scans it three times.
	 */
	private List<NewsContentDataContext> getChildData(int groupPosition, List<NewsContentDataContext> newsList){
		List<NewsContentDataContext> childData = new ArrayList<NewsContentDataContext>();
		for(NewsContentDataContext ndc : newsList){
			if (groupPosition == 0) {
				if (PLACE_TODAY.equalsIgnoreCase(ndc.getPlace())) {
					childData.add(ndc);
				}
			} else if (groupPosition == 1){
				if (PLACE_YESTERDAY.equalsIgnoreCase(ndc.getPlace())) {
					childData.add(ndc);
				}
			} else {
				if (PLACE_BEFORE.equalsIgnoreCase(ndc.getPlace())) {
					childData.add(ndc);
				}
			}
		}
		return childData;
	}
	/**
	 * 列表上次刷新时间
	 */
	private long lastUpdate;
	/**
	 * Receives one page of items. A first page replaces the earlier items, and any later page is
	 * appended group by group.
	 */
	public void setData(ArrayList<NewsContentDataContext> newsList) {
		if(!checkForEmptyError(newsList)){
			if (newsList != null && newsList.size()>0) {
				// The same flag is passed for every group, so all three groups are either rebuilt
				// or extended together.
				boolean isFirstPage = (curPage == 1);
				if (isFirstPage) {
					mNewsList.clear(); //清空旧数据
				}
				mNewsList.addAll(newsList);
				mLishiTuisongAdapter.addAll(0, getChildData(0, newsList), isFirstPage); //今天
				mLishiTuisongAdapter.addAll(1, getChildData(1, newsList), isFirstPage); //昨天
				mLishiTuisongAdapter.addAll(2, getChildData(2, newsList), isFirstPage); //以往
				// All three groups are expanded after every load, so an empty group shows only its
				// heading.
				mRefreshListView.getRefreshableView().expandGroup(0);
				mRefreshListView.getRefreshableView().expandGroup(1);
				mRefreshListView.getRefreshableView().expandGroup(2);
			}
			// The timestamp is set only when the list is shown; pull refresh reads it to label its
			// header. onRefreshComplete is called only while the pull animation is active, because
			// a dialog-driven request has no such animation.
			lastUpdate = System.currentTimeMillis();
			mRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间 : " + QStrOperate.getTimeState(String.valueOf(lastUpdate)));
			if(mRefreshListView.isRefreshing()){
				mRefreshListView.onRefreshComplete();
			}
		}
	}
}
