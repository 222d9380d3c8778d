/*
 * Shows a full-screen ad splash inside a layout container using AdsMogoSplash, then moves to
 * GridActivity. Both ways out, the ad closing and a leftward fling, send message 1 to myHandler,
 * which starts the grid and finishes this screen. onResume finishes the Splash left under it, the
 * back key is consumed so the splash cannot be skipped that way, and onDestroy releases the ad and
 * drops a pending message 1.
 */
package com.talrilia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.adsmogo.splash.AdsMogoSplash;
import com.adsmogo.splash.AdsMogoSplashListener;
import com.talrilia.activity.basic.SystemBasicActivity;
import com.talrilia.com.ApplicationException;
import com.talrilia.com.data.request.DataPackage;
import com.talrilia.metal.R;
import com.talrilia.util.Utility;

public class SplashAD extends SystemBasicActivity {
	public LinearLayout splashAdsameLay;

	private GestureDetector mGestureDetector;
	private AdsMogoSplash adsmogoSplash;

	@Override
	public void setViewsProperty() {
		try {
			setContentView(R.layout.splashnews);
			// The ad is attached to splah_adsameLay, which is made visible first. Only the close
			// callback has an action.
			closeDialog(0);
			mGestureDetector = new GestureDetector(this,
					new GestureScrollListener());
			showMogoFullAD();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showMogoFullAD() {
		try {
			splashAdsameLay = (LinearLayout) findViewById(R.id.splah_adsameLay);
			splashAdsameLay.setVisibility(View.VISIBLE);
			adsmogoSplash = new AdsMogoSplash(this,
					this.getString(R.string.adsmogoid), splashAdsameLay, 480,
					854);
			adsmogoSplash.setAdsMogoSplashListener(new AdsMogoSplashListener() {

				@Override
				public void onSplashSucceed() {
				}

				@Override
				public void onSplashRealClickAd(String arg0) {
				}

				@Override
				public void onSplashError(String arg0) {
				}

				@Override
				public void onSplashClose() {
					// Closing the ad is one of the two ways out of this screen.
					myHandler.sendEmptyMessage(1);
				}

				@Override
				public void onSplashClickAd(String arg0) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Finishes the Splash screen still under this one and clears the static reference, so
			// this only happens on the first resume.
			if (Splash.instance != null) {
				Splash.instance.finish();
				Splash.instance = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class GestureScrollListener extends
			GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			boolean result = true;
			// Start x minus end x is positive for a leftward swipe: from 300 to 100 gives 200, so
			// the user leaves. Removing message 1 before sending keeps at most one pending.
			if (e1.getX() - e2.getX() > 0) {
				myHandler.removeMessages(1);
				myHandler.sendEmptyMessage(1);
			} else {
				result = super.onFling(e1, e2, velocityX, velocityY);
			}
			return result;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch is shown to the gesture detector first and then passed on to the views as
		// usual.
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Unlike Splash's version, moveNextActivity2 here adds no nid extra and swallows
				// any failure to start the activity.
				moveNextActivity2(GridActivity.class, null, Utility.DEFAULT_MOVETYEP);
				finish();
				break;
			}
		}
	};

	public void moveNextActivity2(Class<?> tagetAcitivityClass,
			DataPackage context, int moveTyep) {
		try {
			Intent intent = new Intent();

			if (tagetAcitivityClass.getSimpleName().toString()
					.equals("GridActivity")
					|| tagetAcitivityClass.getSimpleName().toString()
							.equals("MainActivity")) {
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}

			if (context != null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("initRequest", context);
				intent.putExtras(bundle);
			}

			intent.setClass(this, tagetAcitivityClass);
			startActivity(intent);

			if (Utility.DEFAULT_MOVETYEP == moveTyep) {
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			} else if (Utility.IMAGE_MOVETYPE == moveTyep) {
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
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

	@Override
	public void setViewsProperty2() {
		
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the ad only if showMogoFullAD created one. Removing message 1 stops a queued
		// close or fling from opening the grid after this screen is gone.
		if (adsmogoSplash != null) {
			AdsMogoSplash.clear();
			adsmogoSplash.clearThread();
		}
		myHandler.removeMessages(1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 屏蔽返回键(单击和长按)
		if ((keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
				|| (keyCode == KeyEvent.KEYCODE_BACK && event.isLongPress())) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
