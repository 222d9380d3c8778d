package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * Stand-in for the pull-to-refresh library's PullToRefreshExpandableListView: a PullToRefreshBase
 * around an ExpandableListView (made with the layout's attributes).
 */
public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {
	public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ExpandableListView(context, attrs);
	}
}
