package com.adsmogo.adview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.adsmogo.controller.listener.AdsMogoListener;

/**
 * Stand-in for the AdsMogo SDK's banner view AdsMogoLayout: no ad service is reachable here. The
 * view shows a plain placeholder banner ("广告" on a coloured background); once a listener is set
 * it is told the ad was requested and received (with this view and the app key). clearThread()
 * cancels what is still pending.
 */
public class AdsMogoLayout extends FrameLayout {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final String appKey;

	public AdsMogoLayout(Activity activity, String appKey, int width, int height, boolean isManualRefresh) {
		super(activity);
		this.appKey = appKey;
		TextView placeholder = new TextView(activity);
		placeholder.setText("广告");
		placeholder.setTextColor(Color.WHITE);
		placeholder.setBackgroundColor(0xff3a6ea5);
		placeholder.setGravity(Gravity.CENTER);
		placeholder.setPadding(24, 8, 24, 8);
		addView(placeholder, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	public void setAdsMogoListener(final AdsMogoListener listener) {
		handler.post(new Runnable() {
			public void run() {
				listener.onRequestAd(appKey);
				listener.onReceiveAd(AdsMogoLayout.this, appKey);
			}
		});
	}

	/** The SDK's static state; this stand-in keeps none (each view's own work is in clearThread). */
	public static void clear() {
	}

	public void clearThread() {
		handler.removeCallbacksAndMessages(null);
	}
}
