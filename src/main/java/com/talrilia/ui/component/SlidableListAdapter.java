/*
 * Keeps its own copy of the items; getCount, getItem and getItemId read that copy, with the
 * position used as the id. setViewsProperty runs inside this constructor, before a subclass's own
 * field initializers, so it must not depend on them.
 */
package com.talrilia.ui.component;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可滑动列表的适配器基类：保存数据的副本，子类在 setViewsProperty 里生成表头 headView
 * （构造函数最后调用它，所以构造完就能用表头上的按钮），getView 里生成 SlidableListItem 行。
 */
public abstract class SlidableListAdapter extends BaseAdapter {

	protected Context mContext;

	protected List<Object> items;

	/** 表头，SlidableListView.setAdapter 时放到列表上面 */
	protected SlidableListItem headView;

	protected SlidableListView slidableListView;

	public SlidableListAdapter(Context context, List<?> it,
			SlidableListView listView) {
		this.mContext = context;
		// Set before setViewsProperty so the subclass can use the list view there.
		this.slidableListView = listView;
		items = new ArrayList<Object>();
		// 复制调用方的列表，之后调用方列表的变化要通过 setitems 才看得到
		items.addAll(it);
		setViewsProperty();
	}

	public SlidableListAdapter(Context context, List<?> it) {
		this.mContext = context;
		items = new ArrayList<Object>();
		items.addAll(it);
		setViewsProperty();
	}

	/** 普通 ListView 没有可滑动的表头，只用数据 */
	public SlidableListAdapter(Context context, List<?> it, ListView lv) {
		// The ListView is not kept, so slidableListView stays null.
		this(context, it);
	}

	public void removeAll() {
		if (items != null)
			items.clear();
		// Notifies at once, unlike setitems.
		notifyDataSetChanged();
	}

	/**
	 * null 不改变原来的数据；调用方自己调 notifyDataSetChanged。
	 */
	public void setitems(List<?> it) {
		// An empty list clears the data; null leaves it unchanged.
		if (it != null) {
			if (items != null)
				items.clear();
			else
				items = new ArrayList<Object>();

			items.addAll(it);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// position must be within 0 to getCount()-1, or the list throws IndexOutOfBoundsException.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public abstract String setLayoutName();

	/** 表头的布局 */
	public abstract int getHeadLayoutID();

	/** 数据行的布局 */
	public abstract int getItemLayoutID();

	/** 生成表头、取颜色等，构造函数最后调用 */
	public abstract void setViewsProperty();
}
