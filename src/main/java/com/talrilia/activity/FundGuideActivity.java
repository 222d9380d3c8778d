/*
 * Runs a swipe-driven guide over the pages of a ViewFlipper, with one dot per page that highlights
 * the current page. Every touch passes through dispatchTouchEvent to a gesture detector before
 * normal dispatch, so flings are seen even over child views. Leaving the last page, by a further
 * left fling or by onClickStart, opens GridActivity only when the intent's "boo" extra is true,
 * and always finishes.
 */
package com.talrilia.activity;

import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.talrilia.activity.basic.SystemBasicActivity;
import com.talrilia.com.ApplicationException;
import com.talrilia.metal.R;
import com.talrilia.util.Utility;

/**
 * 新手指引：左右滑动翻页，最后一页进入应用。
 * 首次启动时由 Splash 带 boo=true 打开，结束后进入自选页；从设置打开时结束后返回。
 */
public class FundGuideActivity extends SystemBasicActivity {

	private ViewFlipper pageFlipper;
	private LinearLayout dotLayout;
	private GestureDetector gestureDetector;
	/** 是否首次启动进入 */
	private boolean isFirstLaunch;

	@Override
	public void setViewsProperty() {
		setContentView(R.layout.guidehelp);
		isFirstLaunch = getIntent().getBooleanExtra("boo", false);
		pageFlipper = (ViewFlipper) findViewById(R.id.viewPager);
		dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		// 8dp in pixels: at density 2 the dots are 16px, with 8px margins on each side.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		// One dot per flipper child, so the dot count follows the pages in the layout.
		for (int i = 0; i < pageFlipper.getChildCount(); i++) {
			View dot = new View(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(size / 2, 0, size / 2, 0);
			dotLayout.addView(dot, params);
		}
		showDot();
		gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (e1 == null || e2 == null) {
					return false;
				}
				// Only a horizontal move over 100px counts. A right fling on the first page is
				// ignored, and a left fling on the last page leaves the guide.
				if (e1.getX() - e2.getX() > 100) {
					// 向左滑：下一页，最后一页再滑则进入
					if (pageFlipper.getDisplayedChild() == pageFlipper.getChildCount() - 1) {
						onClickStart(pageFlipper);
					} else {
						pageFlipper.showNext();
						showDot();
					}
					return true;
				} else if (e2.getX() - e1.getX() > 100 && pageFlipper.getDisplayedChild() > 0) {
					pageFlipper.showPrevious();
					showDot();
					return true;
				}
				return false;
			}
		});
	}

	/** 当前页的圆点高亮 */
	private void showDot() {
		for (int i = 0; i < dotLayout.getChildCount(); i++) {
			dotLayout.getChildAt(i).setBackgroundColor(
					i == pageFlipper.getDisplayedChild() ? Color.WHITE : Color.GRAY);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector's result is ignored, so the touch still reaches the child views, such as
		// the start button.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	/** 最后一页的“立即体验” */
	public void onClickStart(View v) {
		if (isFirstLaunch) {
			moveNextActivity(GridActivity.class, null, Utility.DEFAULT_MOVETYEP);
		}
		finish();
	}


	@Override
	public void setViewsProperty2() {
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return null;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public boolean isNeedBindService() {
		return false;
	}

	@Override
	public boolean isRegisterReceiver() {
		return false;
	}
}
