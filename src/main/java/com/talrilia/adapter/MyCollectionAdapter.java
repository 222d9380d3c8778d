/*
 * Shows saved news items as rows with a title, a spacer and a time, and hides the abstract. Title
 * and time colours depend on whether the item has been read and on the day/night mode from
 * SharedPreferencesManager. The list given to the constructor is kept by reference, so the count
 * and the rows follow the caller's changes once the adapter is notified.
 */
package com.talrilia.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.activity.MyNewsCollectionActivity;
import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.metal.R;
import com.talrilia.mobile.data.entity.NewsContentDataContext;
import com.talrilia.util.DisplayUtils;

import java.util.ArrayList;

public class MyCollectionAdapter extends BaseAdapter{
	
	private MyNewsCollectionActivity activity;
	private LayoutInflater inflater;//声明一个LayoutInflater
	private ArrayList<NewsContentDataContext> newsList;
	private boolean isNight = false;
	
	public MyCollectionAdapter(MyNewsCollectionActivity context,ArrayList<NewsContentDataContext> newsList) {
		this.activity = context;
		inflater = LayoutInflater.from(context);
		this.newsList = newsList;
	}

	@Override
	public int getCount() {
		return newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is simply the row position, so ids move when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;//声明一个ViewHolder
		// Views are inflated once and cached in a ViewHolder stored as the view's tag, so recycled
		// rows skip the findViewById calls.
		if (convertView == null ){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.newsitme2, null);//初始化View
			holder.itemLayout = (LinearLayout)convertView.findViewById(R.id.itemLayout);
			holder.titleView = (TextView)convertView.findViewById(R.id.newsTitle);
			holder.titleSpaceView = (TextView)convertView.findViewById(R.id.titleSpace);
			holder.abstractView = (TextView)convertView.findViewById(R.id.newsAbstract);
			holder.newsTimeView = (TextView)convertView.findViewById(R.id.newsTime);
			holder.itemMoreView = (TextView)convertView.findViewById(R.id.itemMore);
			holder.divider = (ImageView) convertView.findViewById(R.id.divideLine);
			convertView.setTag(holder);//将每个component缓存起来
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// For a position outside the list, the item layout is hidden and the more view is shown
		// instead.
		if(position < newsList.size() && newsList.size()>0 && position>=0){
			NewsContentDataContext ndc = newsList.get(position);
			String newsId = ndc.getId();

			holder.titleView.setText(ndc.getTitle());
			activity.getResources();
			// In mode -1, read titles use 0xff686868 and unread titles use 0xff999999. Otherwise,
			// read titles are 0xff808080 grey and unread titles are black.
			if(SharedPreferencesManager.getDayNightMode() == -1){
				holder.divider.setBackgroundResource(R.drawable.night_divider);
				if(SharedPreferencesManager.isRead(activity, newsId)){
					holder.titleView.setTextColor(0xff686868);
				}else{
					holder.titleView.setTextColor(0xff999999);
				}
				holder.newsTimeView.setTextColor(0xff686868);
			}else{
				holder.divider.setBackgroundResource(R.drawable.divider);
				if(SharedPreferencesManager.isRead(activity, newsId)){
					holder.titleView.setTextColor(0xff808080);
				}else{
					holder.titleView.setTextColor(Color.BLACK);
				}
				holder.newsTimeView.setTextColor(0xFF808080);
			}
			holder.titleSpaceView.setVisibility(View.VISIBLE);
			// The spacer height is converted from 10 dp to pixels with DisplayUtils for the
			// current screen density.
			holder.titleSpaceView.getLayoutParams().height = DisplayUtils.dip2px(activity, 10.0F);
			holder.newsTimeView.setVisibility(View.VISIBLE);
			holder.abstractView.setVisibility(View.GONE);
			holder.newsTimeView.setText(ndc.getNewsTime());
		
			holder.itemLayout.setVisibility(View.VISIBLE);
			holder.itemMoreView.setVisibility(View.GONE);
		}else{
			holder.itemLayout.setVisibility(View.GONE);
			holder.itemMoreView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public final class ViewHolder{
		LinearLayout itemLayout; 
		TextView titleView;
		TextView titleSpaceView;
		TextView abstractView;
		TextView newsTimeView;
		TextView itemMoreView;
		ImageView divider;
		}

	/**
	 * Stores the flag passed by the caller. getView itself takes its colours from
	 * SharedPreferencesManager.getDayNightMode().
	 */
	public void onNightModeChange(boolean isNight) {
		this.isNight = isNight;
	}
}
