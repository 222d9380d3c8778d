package com.handmark.pulltorefresh.library;

/**
 * Stand-in for the pull-to-refresh library's ILoadingLayout: the header a PullToRefreshBase shows
 * while it is pulled or refreshing, with its last-updated line and text colour.
 */
public interface ILoadingLayout {
	void setLastUpdatedLabel(CharSequence label);

	void setTextColor(int color);
}
