/*
 * Extends ListView with a pull-to-refresh header built in code and driven by four states kept in
 * state: DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING. onTouchEvent moves between the
 * states from the vertical drag distance. changeHeaderViewByState maps each state to the header
 * text, the spinner and the top padding, and a top padding of minus the measured header height
 * hides the header. Until setOnRefreshListener is called the header is not in the list, and
 * touches go straight to ListView.
 */
package com.talrilia.activity.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新列表。设置刷新监听后，列表第0行是刷新头（平时高度为0，藏起来），所以数据行从1开始。
 * 在列表顶部按下并往下拉过刷新头的高度后松手，回调 onRefresh；数据回来后调用 onRefreshComplete
 * 收起刷新头，setUpdateTime 写上“最后更新”时间。
 */
public class ListViewBasic extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	// 刷新头的状态
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	private OnRefreshListener refreshListener;

	private LinearLayout headView;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	private ProgressBar progressBar;
	/**
	 * Measured natural height of the header in pixels; both the release threshold and the hiding
	 * padding use it.
	 */
	private int headContentHeight;
	private boolean isHeadAdded = false;

	private int state = DONE;
	/** 本次手势是否已记下起点（起点必须在列表顶部） */
	private boolean isRecored = false;
	private int startY;

	public ListViewBasic(Context context) {
		super(context);
		initHeadView(context);
	}

	public ListViewBasic(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeadView(context);
	}

	public ListViewBasic(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHeadView(context);
	}

	/** 刷新头在代码里建好，设置刷新监听时才加到列表里 */
	private void initHeadView(Context context) {
		headView = new LinearLayout(context);
		headView.setOrientation(LinearLayout.VERTICAL);
		headView.setGravity(Gravity.CENTER);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				context.getResources().getDisplayMetrics());

		LinearLayout tipsLayout = new LinearLayout(context);
		tipsLayout.setOrientation(LinearLayout.HORIZONTAL);
		tipsLayout.setGravity(Gravity.CENTER);
		tipsLayout.setPadding(0, padding, 0, 0);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setVisibility(View.GONE);
		tipsLayout.addView(progressBar);
		tipsTextView = new TextView(context);
		tipsTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tipsTextView.setPadding(padding, 0, 0, 0);
		tipsLayout.addView(tipsTextView);
		headView.addView(tipsLayout);

		lastUpdatedTextView = new TextView(context);
		lastUpdatedTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		lastUpdatedTextView.setPadding(0, 0, 0, padding);
		headView.addView(lastUpdatedTextView);

		// This first call runs while headContentHeight is still 0, so it sets zero top padding;
		// the measurement then gives the bare content height, and the explicit padding call below
		// is what hides the header.
		changeHeaderViewByState();
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headContentHeight = headView.getMeasuredHeight();
		setHeadPadding(-headContentHeight);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		if (!isHeadAdded) {
			// The header is added only once and is not selectable; later calls only replace the
			// listener.
			addHeaderView(headView, null, false);
			isHeadAdded = true;
		}
	}

	/** 刷新结束：收起刷新头 */
	public void onRefreshComplete() {
		state = DONE;
		changeHeaderViewByState();
	}

	/** 刷新头里的“最后更新”时间 */
	public void setUpdateTime(long millis) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		lastUpdatedTextView.setText("最后更新：" + format.format(new Date(millis)));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshListener == null) {
			return super.onTouchEvent(event);
		}
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A drag counts only when it starts with the first row, the header, at position 0;
			// otherwise the list scrolls normally.
			if (getFirstVisiblePosition() == 0) {
				isRecored = true;
				startY = y;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// If the list reaches the top during a move, the drag starts from this point instead.
			if (!isRecored && getFirstVisiblePosition() == 0) {
				isRecored = true;
				startY = y;
			}
			// While REFRESHING, moves are ignored until onRefreshComplete sets DONE.
			if (isRecored && state != REFRESHING) {
				int distance = y - startY;
				if (state == DONE && distance > 0 && getFirstVisiblePosition() == 0) {
					state = PULL_TO_REFRESH;
					if (getParent() != null) {
						// Keeps parent views from intercepting the rest of this gesture.
						getParent().requestDisallowInterceptTouchEvent(true);
					}
				}
				if (state != DONE) {
					if (distance <= 0) {
						// 推回去了，交还给列表滚动
						state = DONE;
						changeHeaderViewByState();
						break;
					}
					// With a 60 px header, a 40 px drag gives PULL_TO_REFRESH and padding -20, and
					// a 75 px drag gives RELEASE_TO_REFRESH and padding 15, so the header follows
					// the finger.
					state = distance >= headContentHeight ? RELEASE_TO_REFRESH
							: PULL_TO_REFRESH;
					changeHeaderViewByState();
					setHeadPadding(distance - headContentHeight);
					// Keeping the header row selected and consuming the event stop the list from
					// scrolling under the drag.
					setSelection(0);
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isRecored = false;
			if (state == PULL_TO_REFRESH || state == RELEASE_TO_REFRESH) {
				// Only an ACTION_UP past the threshold refreshes; a cancel, or a release short of
				// the threshold, returns to DONE and hides the header.
				boolean refresh = state == RELEASE_TO_REFRESH
						&& event.getAction() == MotionEvent.ACTION_UP;
				state = refresh ? REFRESHING : DONE;
				changeHeaderViewByState();
				// 下拉的手势不能当成点击行
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				if (refresh) {
					// The callback comes last, after the header already shows REFRESHING with zero
					// padding.
					refreshListener.onRefresh();
				}
				return true;
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	private void changeHeaderViewByState() {
		switch (state) {
		case PULL_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			tipsTextView.setText("下拉刷新");
			break;
		case RELEASE_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			tipsTextView.setText("松开刷新");
			break;
		case REFRESHING:
			progressBar.setVisibility(View.VISIBLE);
			tipsTextView.setText("正在刷新...");
			setHeadPadding(0);
			break;
		default:
			progressBar.setVisibility(View.GONE);
			tipsTextView.setText("下拉刷新");
			setHeadPadding(-headContentHeight);
			break;
		}
	}

	private void setHeadPadding(int top) {
		headView.setPadding(0, top, 0, 0);
	}
}
