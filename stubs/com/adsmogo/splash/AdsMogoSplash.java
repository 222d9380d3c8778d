package com.adsmogo.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the AdsMogo SDK's full-screen splash ad: no ad service is reachable here. It shows
 * a plain placeholder ("广告" on a coloured background) in the given container, tells the listener
 * it succeeded, and closes it after a short time by calling onSplashClose(), as a shown ad does
 * when its time is up. clearThread() cancels what is still pending.
 */
public class AdsMogoSplash {
	private static final long SHOW_MILLIS = 1000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdsMogoSplashListener listener;

	public AdsMogoSplash(Activity activity, String appKey, ViewGroup container, int width, int height) {
		TextView placeholder = new TextView(activity);
		placeholder.setText("广告");
		placeholder.setTextSize(32);
		placeholder.setTextColor(Color.WHITE);
		placeholder.setBackgroundColor(0xff3a6ea5);
		placeholder.setGravity(Gravity.CENTER);
		container.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		handler.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onSplashSucceed();
				}
			}
		});
		handler.postDelayed(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onSplashClose();
				}
			}
		}, SHOW_MILLIS);
	}

	public void setAdsMogoSplashListener(AdsMogoSplashListener listener) {
		this.listener = listener;
	}

	/** The SDK's static state; this stand-in keeps none (each splash's own work is in clearThread). */
	public static void clear() {
	}

	public void clearThread() {
		handler.removeCallbacksAndMessages(null);
		listener = null;
	}
}
