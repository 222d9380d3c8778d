/*
 * Generic base adapter for an expandable list that holds one group list and one child list per
 * group. When there is no view to recycle, it inflates the group or child layout from the given
 * ids, then hands binding to the subclass through bindGroupView and bindChildView. Group and child
 * ids are simply their positions. addAll replaces or extends one group's children under a lock and
 * then triggers a refresh.
 */
package com.talrilia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可折叠列表基类
 * 
 * @param <E>
 */
public abstract class HXBaseExpandableListAdapter<E> extends
		BaseExpandableListAdapter {

	/** 父项布局视图 ID */
	private int mGroupLayoutId;

	/** 子项布局视图 ID */
	private int mChildLayoutId;

	/** 父项数据 */
	private List<?> mGroupData;

	/**
	 * 子项数据
	 * 
	 * @description 绑定操作时以 ViewHolder 机制操作，故不需要再添加限制符等，暂使用泛型列表。
	 */
	private List<List<E>> mChildData;

	/** XML布局填充器 */
	private LayoutInflater mInflater;

	/** 上下文 */
	private Context mContext;

	/**
	 * Guards the child-list changes in addAll; the getters read without taking it.
	 */
	private final Object mLock = new Object();

	/**
	 * 构造函数<br/>
	 * 若 childData 为 null，会给子项列表赋一个 size = groupData.size() 的空列表
	 * 
	 * @param context
	 *            对象的实际上下文
	 * @param groupLayoutId
	 *            父项视图的XML布局 ID
	 * @param childLayoutId
	 *            子项视图的XML布局 ID
	 * @param groupData
	 *            用来填充视图的父项数据
	 * @param childData
	 *            用来填充视图的子项数据
	 */
	public HXBaseExpandableListAdapter(Context context, int groupLayoutId,
			int childLayoutId, List<?> groupData, List<List<E>> childData) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mGroupLayoutId = groupLayoutId;
		mChildLayoutId = childLayoutId;
		mGroupData = groupData;
		// A null childData is replaced by one empty list per group, so each group starts with 0
		// children and addAll has a list to fill; groupData itself must not be null.
		mChildData = (childData == null) ? getEmptyChildData(groupData)
				: childData;
	}

	public HXBaseExpandableListAdapter(Context context, int groupLayoutId,
			int childLayoutId, List<?> groupData) {
		this(context, groupLayoutId, childLayoutId, groupData, null);
	}

	/**
	 * Creates one empty ArrayList per group, so three groups give [[], [], []].
	 */
	List<List<E>> getEmptyChildData(List<?> groupData) {
		int count = groupData.size();
		List<List<E>> emptyChildData = new ArrayList<List<E>>();
		for (int ii = 0; ii < count; ii++) {
			emptyChildData.add(new ArrayList<E>());
		}
		return emptyChildData;
	}

	/**
	 * 往子项列表添加对象
	 * 
	 * @param groupPosition
	 * @param childData
	 */
	public void addAll(int groupPosition, List<E> childData) {
		// Defaults to clear = true, which replaces the group's children instead of appending to
		// them.
		addAll(groupPosition, childData, true);
	}

	/**
	 * 往子项列表添加对象
	 * 
	 * @param groupPosition
	 * @param childData
	 * @param clear
	 *            是否清除原子项数据
	 */
	public void addAll(int groupPosition, List<E> childData, boolean clear) {
		synchronized (mLock) {
			// An out-of-range group position changes nothing, but the notify below still runs.
			if (groupPosition >= 0 && groupPosition < getGroupCount()) {
				if (clear)
					mChildData.get(groupPosition).clear();
				mChildData.get(groupPosition).addAll(childData);
			}
		}
		// Runs after the lock is released, on every call.
		notifyDataSetChanged();
	}

	public Context getContext() {
		return mContext;
	}

	public List<?> getGroupData() {
		return mGroupData;
	}

	public List<List<E>> getChildData() {
		return mChildData;
	}

	@Override
	public int getGroupCount() {
		return mGroupData.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// groupPosition must index an existing child list, otherwise mChildData.get throws.
		return (mChildData == null) ? 0 : mChildData.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroupData.get(groupPosition);
	}

	@Override
	public E getChild(int groupPosition, int childPosition) {
		return (mChildData == null) ? null : mChildData.get(groupPosition).get(
				childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are the positions themselves, so the same child id repeats across groups.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * 是否允许点击
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * 绘制父项视图
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View v;
		// Inflates a new view only when there is none to recycle; in both cases the subclass binds
		// the data.
		if (convertView == null) {
			v = mInflater.inflate(mGroupLayoutId, parent, false);
		} else {
			v = convertView;
		}
		bindGroupView(v, getGroup(groupPosition), groupPosition, isExpanded);
		return v;
	}

	/**
	 * 绘制子项视图
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View v;
		if (convertView == null) {
			// Same reuse rule as getGroupView, using the child layout and bindChildView.
			v = mInflater.inflate(mChildLayoutId, parent, false);
		} else {
			v = convertView;
		}
		bindChildView(v, getChild(groupPosition, childPosition), groupPosition,
				childPosition, isLastChild);
		return v;
	}

	/**
	 * @param view
	 *            对应子项视图实例
	 * @param data
	 *            对应子项数据
	 * @param groupPosition
	 *            组项位置
	 * @param childPosition
	 *            子项位置
	 * @param isLastChild
	 *            是否是该组最后一个子项
	 * @description 子项数据绑定回调，获取子项视图并绑定数据和监听器，注意不同视图可以不同监听器
	 */
	public abstract void bindChildView(View view, E data, int groupPosition,
			int childPosition, boolean isLastChild);

	/**
	 * @param view
	 *            对应父项视图实例
	 * @param data
	 *            对应父项数据
	 * @param groupPosition
	 *            对应组项位置
	 * @param isExpanded
	 *            是否是展开状态
	 * @description 父项数据绑定回调，获取父项视图并绑定数据和监听器
	 */
	public abstract void bindGroupView(View view, Object data,
			int groupPosition, boolean isExpanded);

}
