/*
 * Shows the app's version name from Utility.VERSIONNAME, with a back button that finishes the
 * screen. setViewsProperty looks up the divider and text views and stores them in fields, and the
 * night and day mode methods later recolour those same fields. The night and day methods therefore
 * assume setViewsProperty has already run.
 */
package com.talrilia.activity;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.talrilia.activity.basic.SystemMenuActivity;
import com.talrilia.com.ApplicationException;
import com.talrilia.metal.R;
import com.talrilia.util.Utility;

/**
 * 版本说明
 * 
 */
public class VersionExplainActivity extends SystemMenuActivity {
	private TextView versionView;
	private TextView tv1, tv2, tv3, tv4;
	private View line;

	public View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	public void setViewsProperty() {
		// The layout is set before the lookups below so that these ids resolve.
		setContentView(R.layout.versionexplain);
		super.setViewsProperty();

		try {
			line = (View) findViewById(R.id.divider);
			toptext.setText("版本说明");
			tv1 = (TextView) findViewById(R.id.tv);
			tv2 = (TextView) findViewById(R.id.tv2);
			tv3 = (TextView) findViewById(R.id.tv3);
			tv4 = (TextView) findViewById(R.id.tv4);

			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(backListener);
			versionView = (TextView) findViewById(R.id.version);
			// Appending "" shows the text "null" when the version was never read.
			versionView.setText(Utility.VERSIONNAME + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public byte getMenuID() {
		return MENUID_NULL;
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
	public boolean isRegisterExitReceiver() {
		return false;
	}

	@Override
	public boolean isNeedRefreshView() {
		return false;
	}

	@Override
	public void clearData() {
		
	}
	

	// 夜间模式
	@Override
	public void nightModeScene() {
		try {
			// Night colours for the divider and all five text views. Only a missing resource is
			// caught here.
			line.setBackgroundResource(R.color.color_yj_divider);
			ColorStateList cs = getResources().getColorStateList(
					R.color.color_yj_font_color);
			versionView.setTextColor(cs);
			tv1.setTextColor(cs);
			tv2.setTextColor(cs);
			tv3.setTextColor(cs);
			tv4.setTextColor(cs);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	// 日间模式
	@Override
	public void dayModeScene() {
		try {
			// Restores the day divider drawable and text colour on the same views the night mode
			// changes.
			line.setBackgroundResource(R.drawable.divider);
			ColorStateList cs = getResources().getColorStateList(
					R.color.color_stockInfoFont);
			versionView.setTextColor(cs);
			tv1.setTextColor(cs);
			tv2.setTextColor(cs);
			tv3.setTextColor(cs);
			tv4.setTextColor(cs);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}
}
