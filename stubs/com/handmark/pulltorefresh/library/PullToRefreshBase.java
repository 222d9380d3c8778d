package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Stand-in for the pull-to-refresh library's PullToRefreshBase (the served library lacks
 * ILoadingLayout.setTextColor, which the app calls): a vertical LinearLayout holding a list. The
 * list's first row is a header, hidden until the list is pulled; it shows "下拉刷新", then
 * "松开刷新" once the pull passes the threshold, then "正在刷新...", and the last-updated line.
 * Pulling down from the top of the list past the threshold and letting go sets refreshing and
 * calls onRefresh(this); onRefreshComplete() ends it and hides the header again.
 */
public abstract class PullToRefreshBase<T extends ListView> extends LinearLayout {
	private static final String PULL_LABEL = "下拉刷新";
	private static final String RELEASE_LABEL = "松开刷新";
	private static final String REFRESHING_LABEL = "正在刷新...";

	public interface OnRefreshListener<V extends ListView> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final LinearLayout headerContent;
	private final TextView headerLabel;
	private final TextView lastUpdatedLabel;
	private final HeaderLayout loadingLayout = new HeaderLayout();
	private final float threshold;
	private final int touchSlop;
	private OnRefreshListener<T> onRefreshListener;
	private boolean refreshing;
	private boolean pulling;
	private float downY = -1;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// A fixed 60 dp here; in the library, the release threshold is the header's height.
		threshold = 60 * context.getResources().getDisplayMetrics().density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		headerLabel = new TextView(context);
		headerLabel.setGravity(Gravity.CENTER);
		lastUpdatedLabel = new TextView(context);
		lastUpdatedLabel.setGravity(Gravity.CENTER);
		lastUpdatedLabel.setVisibility(View.GONE);
		headerContent = new LinearLayout(context);
		headerContent.setOrientation(VERTICAL);
		headerContent.setPadding(0, 12, 0, 12);
		headerContent.addView(headerLabel);
		headerContent.addView(lastUpdatedLabel);
		headerContent.setVisibility(View.GONE);
		// The header row is 1 px high while its content is hidden (a row of no height would be
		// scrolled out of the list, and then not shown when the content appears).
		LinearLayout header = new LinearLayout(context);
		header.setMinimumHeight(1);
		header.addView(headerContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		refreshableView = createRefreshableView(context, attrs);
		refreshableView.setId(android.R.id.list);
		refreshableView.addHeaderView(header, null, false);
		addView(refreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return loadingLayout;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	/**
	 * The header hides at once here; the library scrolls it back out with an animation.
	 */
	public final void onRefreshComplete() {
		refreshing = false;
		pulling = false;
		headerContent.setVisibility(View.GONE);
	}

	/** The list shows its first row from the top, so a pull down means refresh. */
	private boolean isAtTop() {
		return !refreshableView.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (refreshing) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = isAtTop() ? event.getY() : -1;
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// A move down from the top of the list is taken from the list and becomes a pull.
			if (downY >= 0 && event.getY() - downY > touchSlop) {
				pulling = true;
				showHeader(event.getY() - downY);
			}
			break;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshing) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = isAtTop() ? event.getY() : -1;
			pulling = false;
			return downY >= 0;
		case MotionEvent.ACTION_MOVE:
			if (downY < 0) {
				return false;
			}
			pulling = event.getY() > downY;
			if (pulling) {
				showHeader(event.getY() - downY);
			} else {
				headerContent.setVisibility(View.GONE);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (downY >= 0 && event.getY() - downY > threshold) {
				refreshing = true;
				headerLabel.setText(REFRESHING_LABEL);
				headerContent.setVisibility(View.VISIBLE);
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh(this);
				}
			} else {
				headerContent.setVisibility(View.GONE);
			}
			downY = -1;
			pulling = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (!refreshing) {
				headerContent.setVisibility(View.GONE);
			}
			downY = -1;
			pulling = false;
			return true;
		}
		return false;
	}

	private void showHeader(float distance) {
		headerLabel.setText(distance > threshold ? RELEASE_LABEL : PULL_LABEL);
		headerContent.setVisibility(View.VISIBLE);
	}

	private class HeaderLayout implements ILoadingLayout {
		public void setLastUpdatedLabel(CharSequence label) {
			lastUpdatedLabel.setText(label);
			lastUpdatedLabel.setVisibility(label == null || label.length() == 0 ? View.GONE : View.VISIBLE);
		}

		public void setTextColor(int color) {
			headerLabel.setTextColor(color);
			lastUpdatedLabel.setTextColor(color);
		}
	}
}
