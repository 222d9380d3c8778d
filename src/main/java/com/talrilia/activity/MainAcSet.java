/*
 * Lets the user choose one of four rows as a stored setting and marks the chosen row.
 * setViewsProperty binds the views and attaches clickListener to each row. A click writes a value
 * from 1 to 4 through SharedPreferencesManager.writeMainSetValue and then calls setView with the
 * same value. onResume calls setView with the value read back, so the marker matches storage each
 * time the screen reappears. setView depends on initColor to reset all four labels, and initColor
 * depends on cs and yjcs being loaded.
 */
package com.talrilia.activity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.activity.basic.SystemMenuActivity;
import com.talrilia.com.ApplicationException;
import com.talrilia.metal.R;

public class MainAcSet extends SystemMenuActivity {
	private ScrollView scrollView;
	private RelativeLayout zhixuan_layout, gongju_layout, hangqing_layout,
			zhixun_layout;
	private TextView zhixuan_TV, gongju_TV, hangqing_TV, zhixun_TV;
	private ImageView zhixuan_img, gongju_img, hangqing_img, zhixun_img;

	/**
	 * initColor uses yjcs when getDayNightMode() returns -1 and cs otherwise; dayModeScene reloads
	 * cs and nightModeScene reloads yjcs, from the same resources setViewsProperty uses.
	 */
	private ColorStateList cs, yjcs;
	private ImageView divide1,divide2,divide3,divide4,divide5;
	private LinearLayout l1,l2,l3;

	@Override
	public void setViewsProperty() {
		// setContentView runs first so every findViewById below resolves against this layout;
		// backBtn and toptext are used only after super.setViewsProperty().
		setContentView(R.layout.mainact_set);
		super.setViewsProperty();
		scrollView = (ScrollView) findViewById(R.id.fonts_set_layout);
		zhixuan_layout = (RelativeLayout) findViewById(R.id.zhixuan_layout);
		hangqing_layout = (RelativeLayout) findViewById(R.id.hangqing_layout);
		zhixun_layout = (RelativeLayout) findViewById(R.id.zhixun_layout);
		gongju_layout = (RelativeLayout) findViewById(R.id.gongju_layout);

		zhixuan_TV = (TextView) findViewById(R.id.zhixuan_TV);
		hangqing_TV = (TextView) findViewById(R.id.hangqing_TV);
		zhixun_TV = (TextView) findViewById(R.id.zhixun_TV);
		gongju_TV = (TextView) findViewById(R.id.gongju_TV);

		zhixuan_img = (ImageView) findViewById(R.id.zhixuan_img);
		hangqing_img = (ImageView) findViewById(R.id.hangqing_img);
		zhixun_img = (ImageView) findViewById(R.id.zhixun_img);
		gongju_img = (ImageView) findViewById(R.id.gongju_img);
		
		divide1=(ImageView) findViewById(R.id.image1);
		divide2=(ImageView) findViewById(R.id.image2);
		divide3=(ImageView) findViewById(R.id.image3);
		divide4=(ImageView) findViewById(R.id.image4);
		divide5=(ImageView) findViewById(R.id.image5);
		
		l1=(LinearLayout) findViewById(R.id.l1);
		l2=(LinearLayout) findViewById(R.id.l2);
		l3=(LinearLayout) findViewById(R.id.l3);

		// All four rows share one listener, which tells them apart by view id.
		zhixuan_layout.setOnClickListener(clickListener);
		hangqing_layout.setOnClickListener(clickListener);
		zhixun_layout.setOnClickListener(clickListener);
		gongju_layout.setOnClickListener(clickListener);
		
		// initColor applies one of these to every label, so both must be loaded before the first
		// setView call.
		yjcs = getResources().getColorStateList(R.color.color_content);
		cs = getResources().getColorStateList(
				R.color.color_key_share_bg_night);

		backBtn.setVisibility(View.VISIBLE);
		toptext.setText("自定义首页");
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The stored value decides which row is marked; setView handles 0 and out-of-range values.
		setView(SharedPreferencesManager.readMainSetValue(this));

	}

	/**
	 * Any exception is printed and swallowed, so the labels keep their previous colors and setView
	 * still goes on to mark a row.
	 */
	void initColor() {
		try {
			
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				zhixuan_TV.setTextColor(yjcs);
				zhixun_TV.setTextColor(yjcs);
				hangqing_TV.setTextColor(yjcs);
				gongju_TV.setTextColor(yjcs);

			} else {
				zhixuan_TV.setTextColor(cs);
				zhixun_TV.setTextColor(cs);
				hangqing_TV.setTextColor(cs);
				gongju_TV.setTextColor(cs);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The field initializer runs during construction, so the listener already exists when
	 * setViewsProperty attaches it. Each case stores the value before redrawing, so onResume later
	 * reads the row the user last picked; an unmatched id does nothing.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.zhixuan_layout:
				SharedPreferencesManager.writeMainSetValue(1, MainAcSet.this);
				setView(1);
				break;
			case R.id.hangqing_layout:
				SharedPreferencesManager.writeMainSetValue(2, MainAcSet.this);
				setView(2);
				break;
			case R.id.zhixun_layout:
				SharedPreferencesManager.writeMainSetValue(3, MainAcSet.this);
				setView(3);
				break;
			case R.id.gongju_layout:
				SharedPreferencesManager.writeMainSetValue(4, MainAcSet.this);
				setView(4);
				break;
			default:
				break;
			}

		}
	};

	/**
	 * initColor runs first so the previously marked label returns to the plain color; without it,
	 * picking row 2 after row 1 would leave both labels in #990000. Case 0 is handled exactly like
	 * 1, so a zero value marks the first row. Any other value outside 0 to 4 matches no case:
	 * labels are reset, but none is colored and the images keep their visibility. For example,
	 * setView(3) colors zhixun_TV and shows only zhixun_img.
	 */
	public void setView(int flag) {
		initColor();
		switch (flag) {
		case 0:
			zhixuan_TV.setTextColor(Color.parseColor("#990000"));
			zhixuan_img.setVisibility(View.VISIBLE);
			hangqing_img.setVisibility(View.GONE);
			zhixun_img.setVisibility(View.GONE);
			gongju_img.setVisibility(View.GONE);
			break;
		case 1:
			zhixuan_TV.setTextColor(Color.parseColor("#990000"));
			zhixuan_img.setVisibility(View.VISIBLE);
			hangqing_img.setVisibility(View.GONE);
			zhixun_img.setVisibility(View.GONE);
			gongju_img.setVisibility(View.GONE);
			break;
		case 2:
			hangqing_TV.setTextColor(Color.parseColor("#990000"));
			zhixuan_img.setVisibility(View.GONE);
			hangqing_img.setVisibility(View.VISIBLE);
			zhixun_img.setVisibility(View.GONE);
			gongju_img.setVisibility(View.GONE);
			break;
		case 3:
			zhixun_TV.setTextColor(Color.parseColor("#990000"));
			zhixuan_img.setVisibility(View.GONE);
			hangqing_img.setVisibility(View.GONE);
			zhixun_img.setVisibility(View.VISIBLE);
			gongju_img.setVisibility(View.GONE);
			break;
		case 4:
			gongju_TV.setTextColor(Color.parseColor("#990000"));
			zhixuan_img.setVisibility(View.GONE);
			hangqing_img.setVisibility(View.GONE);
			zhixun_img.setVisibility(View.GONE);
			gongju_img.setVisibility(View.VISIBLE);
			break;
		}

	}

	/**
	 * Fixed answers to the base class: no menu id, no view refresh, no receivers, no bound
	 * service, no event handler, and not the main activity.
	 */
	@Override
	public byte getMenuID() {
		return MENUID_NULL;
	}

	@Override
	public boolean isNeedRefreshView() {
		return false;
	}

	@Override
	public boolean isRegisterExitReceiver() {
		return false;
	}

	@Override
	public void clearData() {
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

	/**
	 * 内容区日间模式
	 */
	@Override
	public void dayModeScene() {
		// Sets the backgrounds of the scroll area, rows, containers and dividers after super runs.
		// These calls do not recolor the labels; that happens on the next setView through
		// initColor.
		super.dayModeScene();
		scrollView.setBackgroundColor(Color.parseColor("#f0f0f0"));
		zhixuan_layout.setBackgroundColor(Color.parseColor("#ffffff"));
		hangqing_layout.setBackgroundColor(Color.parseColor("#ffffff"));
		zhixun_layout.setBackgroundColor(Color.parseColor("#ffffff"));
		gongju_layout.setBackgroundColor(Color.parseColor("#ffffff"));
		l1.setBackgroundColor(Color.parseColor("#ffffff"));
		l2.setBackgroundColor(Color.parseColor("#ffffff"));
		l3.setBackgroundColor(Color.parseColor("#ffffff"));
		divide1.setBackgroundColor(Color.parseColor("#d3d3d6"));
		divide2.setBackgroundColor(Color.parseColor("#d3d3d6"));
		divide3.setBackgroundColor(Color.parseColor("#d3d3d6"));
		divide4.setBackgroundColor(Color.parseColor("#d3d3d6"));
		divide5.setBackgroundColor(Color.parseColor("#d3d3d6"));
		cs = getResources().getColorStateList(
				R.color.color_key_share_bg_night);

	}

	/**
	 * 内容区夜间模式
	 */
	@Override
	public void nightModeScene() {
		// Mirrors dayModeScene with darker backgrounds and reloads yjcs instead of cs.
		super.nightModeScene();
		scrollView.setBackgroundColor(Color.parseColor("#151515"));
		zhixuan_layout.setBackgroundColor(Color.parseColor("#1b1b1b"));
		hangqing_layout.setBackgroundColor(Color.parseColor("#1b1b1b"));
		zhixun_layout.setBackgroundColor(Color.parseColor("#1b1b1b"));
		gongju_layout.setBackgroundColor(Color.parseColor("#1b1b1b"));
		l1.setBackgroundColor(Color.parseColor("#1b1b1b"));
		l2.setBackgroundColor(Color.parseColor("#1b1b1b"));
		l3.setBackgroundColor(Color.parseColor("#1b1b1b"));
		divide1.setBackgroundColor(Color.parseColor("#101010"));
		divide2.setBackgroundColor(Color.parseColor("#101010"));
		divide3.setBackgroundColor(Color.parseColor("#101010"));
		divide4.setBackgroundColor(Color.parseColor("#101010"));
		divide5.setBackgroundColor(Color.parseColor("#101010"));
		yjcs = getResources().getColorStateList(R.color.color_content);

	}
}
