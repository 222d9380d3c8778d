/*
 * Settings screen where the user picks one of five quote refresh options, stored as a flag from 0
 * to 4 through SharedPreferencesManager. setViewsProperty loads both color lists, paints every
 * option label in the base color with initColor, then highlights the option matching the saved
 * flag. Each tap on an option row goes through colorListener. It repaints all labels in the base
 * color, highlights the tapped one and writes its flag, so at most one option is highlighted at a
 * time. The night and day methods swap row backgrounds and reload the matching color list.
 */
package com.talrilia.activity;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.activity.basic.SystemMenuActivity;
import com.talrilia.com.ApplicationException;
import com.talrilia.metal.R;

public class RefreshActivity extends SystemMenuActivity {

	private RelativeLayout no_refresh_layout;

	private RelativeLayout s5_refresh_layout;

	private RelativeLayout s15_refresh_layout;

	private RelativeLayout s30_refresh_layout;

	private RelativeLayout s60_refresh_layout;// 设置选择的刷新时间选项

	private TextView no_refresh;

	private TextView s5_refresh;

	private TextView s15_refresh;

	private TextView s30_refresh;

	private TextView s60_refresh;// 设置选择的刷新时间选项,文字显示

	/**
	 * Base label color used when getDayNightMode is not -1; yjcs is used when it is -1.
	 */
	private ColorStateList cs;

	private ColorStateList yjcs;

	@Override
	public void setViewsProperty() {
		try {
			// The layout is set before super.setViewsProperty and before every findViewById, since
			// view lookups only find views in the inflated layout.
			setContentView(R.layout.refresh_layout);
			super.setViewsProperty();
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(backListener);
			toptext.setText("行情刷新频率");

			no_refresh_layout = (RelativeLayout) findViewById(R.id.no_refresh_layout);
			s5_refresh_layout = (RelativeLayout) findViewById(R.id.s5_refresh_layout);
			s15_refresh_layout = (RelativeLayout) findViewById(R.id.s15_refresh_layout);
			s30_refresh_layout = (RelativeLayout) findViewById(R.id.s30_refresh_layout);
			s60_refresh_layout = (RelativeLayout) findViewById(R.id.s60_refresh_layout);

			no_refresh = (TextView) findViewById(R.id.no_refresh);
			s5_refresh = (TextView) findViewById(R.id.s5_refresh);
			s15_refresh = (TextView) findViewById(R.id.s15_refresh);
			s30_refresh = (TextView) findViewById(R.id.s30_refresh);
			s60_refresh = (TextView) findViewById(R.id.s60_refresh);

			// 设置选择的刷新时间选项的监听事件
			no_refresh_layout.setOnClickListener(colorListener);
			s5_refresh_layout.setOnClickListener(colorListener);
			s15_refresh_layout.setOnClickListener(colorListener);
			s30_refresh_layout.setOnClickListener(colorListener);
			s60_refresh_layout.setOnClickListener(colorListener);

			// Both color lists must be loaded before initColor, which paints every label with one
			// of them.
			yjcs = getResources().getColorStateList(R.color.color_yj_font_color);
			cs = getResources().getColorStateList(R.color.color_drgable_listview_gyan);

			initColor();

			// Highlights the saved choice: flag 0 marks no_refresh, and flags 1 to 4 mark s5, s15,
			// s30 and s60 in that order. For example, a saved flag of 2 highlights s15_refresh.
			// Any other value leaves every label in the base color.
			switch (SharedPreferencesManager.readRefreshFlag(RefreshActivity.this)) {
			case 0:
				no_refresh.setTextColor(0xff982d26);
				break;
			case 1:
				s5_refresh.setTextColor(0xff982d26);
				break;
			case 2:
				s15_refresh.setTextColor(0xff982d26);
				break;
			case 3:
				s30_refresh.setTextColor(0xff982d26);
				break;
			case 4:
				s60_refresh.setTextColor(0xff982d26);
				break;
			default:
				break;
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets all five labels to the base color, choosing yjcs when getDayNightMode returns -1 and
	 * cs otherwise; callers then repaint a single label. Any exception raised here is caught and
	 * printed.
	 */
	void initColor() {
		try {
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				no_refresh.setTextColor(yjcs);
				s5_refresh.setTextColor(yjcs);
				s15_refresh.setTextColor(yjcs);
				s30_refresh.setTextColor(yjcs);
				s60_refresh.setTextColor(yjcs);
			} else {
				no_refresh.setTextColor(cs);
				s5_refresh.setTextColor(cs);
				s15_refresh.setTextColor(cs);
				s30_refresh.setTextColor(cs);
				s60_refresh.setTextColor(cs);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	/**
	 * This screen supplies no event handler object.
	 */
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return null;
	}

	@Override
	public boolean isRegisterReceiver() {
		return false;
	}

	@Override
	public boolean isNeedBindService() {
		return false;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	public View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * * 点击事件处理
	 */
	public View.OnClickListener colorListener = new View.OnClickListener() {

		// Clears the previous highlight through initColor before marking the tapped row, so the
		// highlight and the saved flag stay on the same option. For example, tapping
		// s30_refresh_layout repaints all labels in the base color, paints s30_refresh in the
		// highlight color and writes flag 3. setViewsProperty reads that flag the next time the
		// screen opens. A click from any other view drops the highlight and writes nothing.
		public void onClick(View v) {
			initColor();

			switch (v.getId()) {

			case R.id.no_refresh_layout:
				no_refresh.setTextColor(0xff982d26);
				SharedPreferencesManager.writeRefreshFlag(RefreshActivity.this, 0);
				break;
			case R.id.s5_refresh_layout:

				s5_refresh.setTextColor(0xff982d26);
				SharedPreferencesManager.writeRefreshFlag(RefreshActivity.this, 1);
				break;
			case R.id.s15_refresh_layout:

				s15_refresh.setTextColor(0xff982d26);
				SharedPreferencesManager.writeRefreshFlag(RefreshActivity.this, 2);
				break;
			case R.id.s30_refresh_layout:

				s30_refresh.setTextColor(0xff982d26);
				SharedPreferencesManager.writeRefreshFlag(RefreshActivity.this, 3);
				break;
			case R.id.s60_refresh_layout:

				s60_refresh.setTextColor(0xff982d26);
				SharedPreferencesManager.writeRefreshFlag(RefreshActivity.this, 4);
				break;
			default:
				break;
			}

		}
	};

	public byte getMenuID() {
		return MENUID_NULL;
	}

	public boolean isNeedRefreshView() {
		return false;
	}

	public boolean isRegisterExitReceiver() {
		return false;
	}

	public void clearData() {

	}

	/**
	 * Sets night backgrounds on all five rows and reloads yjcs. Label colors change only at the
	 * next initColor call, such as the next option tap.
	 */
	@Override
	public void nightModeScene() {
		try {
			no_refresh_layout.setBackgroundResource(R.drawable.yj_input);
			s5_refresh_layout.setBackgroundResource(R.drawable.yj_input);
			s15_refresh_layout.setBackgroundResource(R.drawable.yj_input);
			s30_refresh_layout.setBackgroundResource(R.drawable.yj_input);
			s60_refresh_layout.setBackgroundResource(R.drawable.yj_input);
			yjcs = getResources().getColorStateList(R.color.color_yj_font_color);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sets day backgrounds on all five rows and reloads cs, with the same deferred effect on label
	 * colors.
	 */
	@Override
	public void dayModeScene() {
		try {

			no_refresh_layout.setBackgroundResource(R.drawable.input);
			s5_refresh_layout.setBackgroundResource(R.drawable.input);
			s15_refresh_layout.setBackgroundResource(R.drawable.input);
			s30_refresh_layout.setBackgroundResource(R.drawable.input);
			s60_refresh_layout.setBackgroundResource(R.drawable.input);
			cs = getResources().getColorStateList(R.color.color_drgable_listview_gyan);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}

	}

}
