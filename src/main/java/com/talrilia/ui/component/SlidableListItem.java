/*
 * Inflates the layout into itself, then finds the column row and records its columns.
 * setChildViewWidth sizes those columns. setSlideOffset and every layout pass call
 * applySlideOffset, which shifts each child after the first to the left and clips the part under
 * the first. getMaxSlideOffset gives the limit for the offset.
 */
package com.talrilia.ui.component;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 可左右滑动的一行（表头或数据行），由布局id生成。
 * 行的“列”是横向 LinearLayout 的子控件：布局的根如果是横向 LinearLayout 就是它，否则取根下第一个
 * 横向 LinearLayout。布局里宽度写成固定值的子控件（分割线等）不算列，宽度不变；其余的是列，
 * setChildViewWidth 按 rate*width 给宽度（列比 rates 多时用最后一个 rate）。
 * 第一列（名称）固定不动，其后的控件按 SlidableListView 的横向偏移一起左移，移到第一列下面的部分不画。
 */
public class SlidableListItem extends FrameLayout {

	/** 放列的横向 LinearLayout，没有时为 null */
	private LinearLayout columnLayout;
	/** 生成时宽度不是固定值的子控件 */
	private List<View> columns = new ArrayList<View>();
	private int slideOffset = 0;

	public SlidableListItem(Context context, int layoutResId) {
		super(context);
		// Attaching to this FrameLayout makes the layout's root its first child, where the search
		// below starts.
		LayoutInflater.from(context).inflate(layoutResId, this, true);
		if (getChildCount() > 0) {
			View root = getChildAt(0);
			if (isHorizontalLayout(root)) {
				columnLayout = (LinearLayout) root;
			} else if (root instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) root;
				for (int i = 0; i < group.getChildCount(); i++) {
					if (isHorizontalLayout(group.getChildAt(i))) {
						columnLayout = (LinearLayout) group.getChildAt(i);
						break;
					}
				}
			}
		}
		if (columnLayout != null) {
			for (int i = 0; i < columnLayout.getChildCount(); i++) {
				View child = columnLayout.getChildAt(i);
				ViewGroup.LayoutParams lp = child.getLayoutParams();
				// Only a positive pixel width excludes a child; 0, MATCH_PARENT (-1) and
				// WRAP_CONTENT (-2) all count as columns.
				if (lp == null || lp.width <= 0) {
					columns.add(child);
				}
			}
			if (columnLayout.getChildCount() > 0) {
				// 第一列压在滑过来的列上面，点击也先给它
				View fixed = columnLayout.getChildAt(0);
				fixed.setOutlineProvider(null);
				fixed.setTranslationZ(1);
			}
		}
	}

	private static boolean isHorizontalLayout(View view) {
		return view instanceof LinearLayout
				&& ((LinearLayout) view).getOrientation() == LinearLayout.HORIZONTAL;
	}

	/**
	 * 列宽：第 i 列为 rates[i]*width。
	 */
	public void setChildViewWidth(float[] rates, int width) {
		for (int i = 0; i < columns.size(); i++) {
			View column = columns.get(i);
			// Extra columns reuse the last rate: rates {0.3, 0.2} with four columns give 0.3, 0.2,
			// 0.2, 0.2. rates must not be empty.
			float rate = rates[Math.min(i, rates.length - 1)];
			ViewGroup.LayoutParams lp = column.getLayoutParams();
			// A width of 1000 at rate 0.25 gives 250px; fractions are truncated.
			lp.width = (int) (rate * width);
			if (lp instanceof LinearLayout.LayoutParams) {
				((LinearLayout.LayoutParams) lp).weight = 0;
			}
			column.setLayoutParams(lp);
		}
	}

	/** 当前横向偏移 */
	public int getSlideOffset() {
		return slideOffset;
	}

	/** 横向偏移，0 为第一屏 */
	public void setSlideOffset(int offset) {
		if (slideOffset != offset) {
			slideOffset = offset;
			applySlideOffset();
		}
	}

	/** 能滑动的最大偏移：列的总宽减去行宽，不超过一屏时为0 */
	public int getMaxSlideOffset() {
		if (columnLayout == null) {
			return 0;
		}
		int right = 0;
		for (int i = 0; i < columnLayout.getChildCount(); i++) {
			View child = columnLayout.getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				right = Math.max(right, child.getRight());
			}
		}
		right += columnLayout.getPaddingRight();
		// Before the first layout, all rights and widths are 0, so this returns 0. Children ending
		// at 1500, with padding 10, in a 1000px row give 510.
		return Math.max(0, right - columnLayout.getWidth());
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Re-applied after each layout because the clip depends on the children's new left edges.
		applySlideOffset();
	}

	private void applySlideOffset() {
		if (columnLayout == null || columnLayout.getChildCount() == 0) {
			return;
		}
		int fixedRight = columnLayout.getChildAt(0).getRight();
		for (int i = 1; i < columnLayout.getChildCount(); i++) {
			View child = columnLayout.getChildAt(i);
			child.setTranslationX(-slideOffset);
			// 滑到第一列下面的部分裁掉
			int clipLeft = fixedRight - (child.getLeft() - slideOffset);
			if (slideOffset == 0 || clipLeft <= 0) {
				child.setClipBounds(null);
			} else {
				// Capped at the child's width so a child wholly under the first column gets an
				// empty clip, never a reversed rect.
				child.setClipBounds(new Rect(Math.min(clipLeft, child.getWidth()), 0,
						child.getWidth(), child.getHeight()));
			}
		}
	}
}
