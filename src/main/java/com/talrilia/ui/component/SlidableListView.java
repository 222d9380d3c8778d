/*
 * Keeps one horizontal offset in pixels, slideOffset, shared by the fixed header and the visible
 * rows of the list below it. setSlideOffset clamps the offset to the range the header reports (or,
 * with no header, the first visible SlidableListItem row). It then pushes the offset to the
 * header, updates the arrows and pushes it to the visible rows. RowListView pushes the offset
 * again before every draw so rows that scroll in match. Touch events pass through trackSlide
 * first, which decides once per gesture whether the gesture slides the columns or is left to the
 * list.
 */
package com.talrilia.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talrilia.activity.basic.ListViewBasic;
import com.talrilia.metal.R;

/**
 * 可左右滑动的行情列表：上面是固定的表头（适配器的 headView），下面是数据行的列表。
 * 横向拖动时表头和每一行的列一起左右移动（第一列不动），竖向拖动是普通的列表滚动；
 * 设置了刷新监听后，列表顶部下拉可刷新（同 ListViewBasic，刷新头是列表第0行）。
 * 它本身不是 ListView：调用方用 (Activity, List, SlidableListView) 构造适配器，
 * 若它是 ListView，就与适配器的 (Activity, List, ListView) 构造函数冲突。
 */
public class SlidableListView extends LinearLayout {

	/** 当前显示的表头 */
	public SlidableListItem mHeaderItem;

	private FrameLayout headerLayout;
	private RowListView listView;

	/**
	 * Kept between 0 and getMaxSlideOffset; 0 shows the first screen of columns.
	 */
	private int slideOffset = 0;
	private int touchSlop;
	private float downX;
	private float downY;
	/**
	 * Offset at ACTION_DOWN; moves are applied relative to it, so the offset follows the finger
	 * instead of adding up each move.
	 */
	private int downOffset;
	/** 本次手势：0 未定，1 横向滑动，2 交给列表 */
	private int dragMode;

	public SlidableListView(Context context) {
		super(context);
		init(context);
	}

	public SlidableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerLayout = new FrameLayout(context);
		addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		listView = new RowListView(context);
		// Height 0 with weight 1 gives the list all the height left under the header.
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	/** 绑定适配器，并把适配器的表头放到列表上面 */
	public void setAdapter(SlidableListAdapter adapter) {
		headerLayout.removeAllViews();
		mHeaderItem = adapter.headView;
		if (mHeaderItem != null) {
			// A view can have only one parent, so the header is taken out of any layout it still
			// sits in before it is added here.
			if (mHeaderItem.getParent() != null) {
				((ViewGroup) mHeaderItem.getParent()).removeView(mHeaderItem);
			}
			headerLayout.addView(mHeaderItem);
			mHeaderItem.setSlideOffset(slideOffset);
		}
		listView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	public void setOnRefreshListener(ListViewBasic.OnRefreshListener listener) {
		listView.setOnRefreshListener(listener);
	}

	/** 数据已刷新：收起下拉刷新头，显示数据行 */
	public void showListView() {
		listView.onRefreshComplete();
	}

	public void setUpdateTime(long millis) {
		listView.setUpdateTime(millis);
	}

	/** 分割线图片 */
	public void setDivider(int resId) {
		listView.setDivider(getResources().getDrawable(resId));
	}

	/** 回到第一屏的列和列表顶部 */
	public void reset() {
		setSlideOffset(0);
		listView.setSelection(0);
	}

	/** 表头的列变了以后，重算能滑动的范围和左右箭头 */
	public void refreshArow() {
		setSlideOffset(slideOffset);
	}

	/**
	 * Returns 0 when there is neither a header nor a visible sliding row, which pins the offset at
	 * 0.
	 */
	private int getMaxSlideOffset() {
		if (mHeaderItem != null) {
			return mHeaderItem.getMaxSlideOffset();
		}
		for (int i = 0; i < listView.getChildCount(); i++) {
			if (listView.getChildAt(i) instanceof SlidableListItem) {
				return ((SlidableListItem) listView.getChildAt(i)).getMaxSlideOffset();
			}
		}
		return 0;
	}

	private void setSlideOffset(int offset) {
		// Example: with a maximum of 300, an offset of -40 becomes 0 and 500 becomes 300.
		slideOffset = Math.max(0, Math.min(offset, getMaxSlideOffset()));
		if (mHeaderItem != null) {
			mHeaderItem.setSlideOffset(slideOffset);
			// 左右箭头：左边还有列、右边还有列时显示
			View leftArrow = mHeaderItem.findViewById(R.id.leftarrow);
			View rightArrow = mHeaderItem.findViewById(R.id.rightarrow);
			if (leftArrow != null) {
				leftArrow.setVisibility(slideOffset > 0 ? View.VISIBLE : View.INVISIBLE);
			}
			if (rightArrow != null) {
				rightArrow.setVisibility(slideOffset < getMaxSlideOffset() ? View.VISIBLE
						: View.INVISIBLE);
			}
		}
		listView.applySlideOffset();
		listView.invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// 列宽或隐藏的列变了，偏移不能超出新的范围
		setSlideOffset(slideOffset);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Once this returns true the list gets a cancel, and the rest of the gesture comes to
		// onTouchEvent.
		return trackSlide(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		trackSlide(ev);
		return true;
	}

	/** 判断并处理横向滑动，正在横向滑动时返回 true */
	private boolean trackSlide(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			downOffset = slideOffset;
			dragMode = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			if (dragMode == 0) {
				// With a slop of 8, dx 20 and dy 5 start a slide, while dx 5 and dy 20 hand the
				// gesture to the list; the choice holds until the gesture ends.
				if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
					dragMode = 1;
				} else if (Math.abs(dy) > touchSlop) {
					dragMode = 2;
				}
			}
			if (dragMode == 1) {
				// Dragging right lowers the offset: starting from 100, a dx of 30 gives 70.
				setSlideOffset(downOffset - (int) dx);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean sliding = dragMode == 1;
			dragMode = 0;
			return sliding;
		}
		return dragMode == 1;
	}

	/** 数据行的列表：偏移变了、或滚动出新行后画之前，把横向偏移交给每一行 */
	private class RowListView extends ListViewBasic {

		RowListView(Context context) {
			super(context);
		}

		void applySlideOffset() {
			for (int i = 0; i < getChildCount(); i++) {
				if (getChildAt(i) instanceof SlidableListItem) {
					((SlidableListItem) getChildAt(i)).setSlideOffset(slideOffset);
				}
			}
		}

		@Override
		protected void dispatchDraw(Canvas canvas) {
			// Rows that scroll in or are reused take the current offset before they are drawn.
			applySlideOffset();
			super.dispatchDraw(canvas);
		}
	}
}
