/*
 * Shows a price chart screen for one instrument chosen by pid, with a quote panel and period
 * buttons (real-time, minute K-lines, day, week, month) in separate portrait and landscape
 * layouts. Period buttons, the popup period menu, refresh and prev/next each call sendRequest,
 * which maps pid and timeType to a request ID kept in curRequestID and queues a GoldImagePackage.
 * mHandler accepts IEntityData in message 0 and drops any whose request ID or time type no longer
 * match. setImageEntity then chooses between an incremental redraw and a full reset that
 * recomputes the chart rectangles. The chart area is cached in bodyLayoutRect and is cleared
 * whenever the period, orientation or data set changes; GestureListener uses absoluteY to turn
 * screen touches into chart coordinates for the crosshair, zoom and scrolling.
 */
package com.talrilia.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.activity.basic.SystemMenuActivity;
import com.talrilia.com.ApplicationException;
import com.talrilia.com.data.request.GoldImagePackage;
import com.talrilia.data.resolver.impl.GoldDataContext;
import com.talrilia.event.factory.EventInterfaceFactory;
import com.talrilia.metal.R;
import com.talrilia.mobile.data.entity.IEntityData;
import com.talrilia.mobile.data.entity.ImageEntity;
import com.talrilia.mobile.image.basic.ImageUtil;
import com.talrilia.mobile.image.basic.TimeImageView;
import com.talrilia.mobile.image.basic.WaterLineView;
import com.talrilia.util.DisplayUtil;
import com.talrilia.util.ToastBasic;
import com.talrilia.util.Utility;
import com.talrilia.util.DebugLog;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Relies on members of SystemMenuActivity such as toptext, subText, backBtn, refreshBtn, btn_pre,
 * btn_next, btmnav, topbarbg, initRequest and isHangQingDetail, and overrides its setup and
 * day/night hooks.
 */
public class GoldImageViewActivity extends SystemMenuActivity {

	/**
	 * Draws the price series, crosshair and zoom controls; it receives the same four draw
	 * rectangles as waterLineView in calcViewRect.
	 */
	protected TimeImageView timeImageView;

	/**
	 * Filled at the start of setViewsProperty; its density scales the status bar estimate, popup
	 * item heights and padding, so it must be set before any layout math runs.
	 */
	protected DisplayMetrics displayMetrics;

	/**
	 * Rise color, used for values above their reference in getColor and for a positive rise in
	 * refreshInfoView.
	 */
	private ColorStateList cslRed;

	/**
	 * Fall color, used for values below their reference and for a negative rise.
	 */
	private ColorStateList cslGreen;

	/**
	 * Color for unchanged values; chosen once in setViewsProperty from the day/night mode stored
	 * at that moment.
	 */
	private ColorStateList cslGyan;

	private ColorStateList darkColor;

	/**
	 * Request ID of the data currently wanted; seeded from the initial request and then set by
	 * sendRequest. mHandler discards data carrying any other ID, and the info panel, button setup
	 * and calcViewRect branch on it.
	 */
	private int curRequestID;

	/**
	 * Period code, matching the button tags: 0 real-time, 1 to 4 the minute periods in periodStrs,
	 * 5 day, 6 week, 9 month.
	 */
	private int timeType;

	/**
	 * Data being drawn; null until data arrives and after resetDrawState, clearDrawState or
	 * clearData. The axis width methods size the left and right axes from its prices.
	 */
	private IEntityData imageEntity;

	/**
	 * Its layout size is set to the full body rectangle in getBodyRect, before the 1-pixel inset
	 * is applied.
	 */
	private FrameLayout imageFrameLayout;

	/**
	 * Title and list of the period popup; assigned in the PullSelectMenu constructor and restyled
	 * by the day/night scene methods, so those methods need the menu to exist already.
	 */
	private Button contentTitleView;
	private ListView listView;
	/**
	 * Starts as portrait and is updated by onConfigurationChanged; getBodyRect and the delayed
	 * hint toast read it.
	 */
	protected int screenType = Configuration.ORIENTATION_PORTRAIT;

	private float oldDist = 1f;

	private float oldScale = 1f;

	/**
	 * Set to the newest instance in setViewsProperty, giving other code a static handle to the
	 * open screen.
	 */
	public static GoldImageViewActivity goldImageViewActivity;
	/**
	 * 根据超金pid显示不同的属性
	 */
	private int pid;

	/**
	 * Static, so values set by showNext are seen by sendRequest and resetInfoView and outlive this
	 * instance; first read from the launch extras.
	 */
	public static String name;

	/**
	 * Static like name; replaced by showNext, with fixed values for the two T+D names.
	 */
	public static String code;

	/**
	 * Instruments that showNext steps through, indexed by curIndex; this class only reads it and
	 * never adds to it.
	 */
	public static List<GoldDataContext> totalGoldList = new ArrayList<GoldDataContext>();

	/**
	 * Position in totalGoldList from the pos extra; -1 hides prev/next and leaves isHangQingDetail
	 * unset in onResume.
	 */
	private int curIndex;

	/**
	 * Built during construction on the main thread, so handleMessage runs there; what 0 carries a
	 * data set to show, and any other what goes to the default handling.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					try {
						if (msg.obj != null) {
							// A switch of period or instrument changes curRequestID or timeType
							// before the new reply arrives, so replies to the earlier request fail
							// the check below and are only logged.
							IEntityData tempImageEntity = (IEntityData) msg.obj;
							// 只接受与当前请求一致的数据
							if (tempImageEntity.getRequestID() == curRequestID && tempImageEntity.getTimeType() == timeType) {
								// An empty set clears the old drawing first, so axes and
								// rectangles are rebuilt from default widths instead of the
								// previous prices.
								if (tempImageEntity != null && tempImageEntity.size() == 0) {
									resetDrawState();
								}
								// setImageEntity must store the data before the quote panel reads
								// it from imageEntity.
								setImageEntity(tempImageEntity);
								refreshInfoView();
								refreshImageView();
							} else {
								Log.i("", "垃圾图形数据");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					super.handleMessage(msg);
					break;
			}
		}
	};

	@Override
	public void setViewsProperty() {
		// The layout must be in place before any findViewById below; the base setup follows it.
		setContentView(R.layout.gold_image_layout);
		super.setViewsProperty();
		try {
			goldImageViewActivity = this;
			displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			darkColor = getResources().getColorStateList(R.color.color_dark_text);
			// Without extras pid and curIndex keep their default 0, and the static name and code
			// keep whatever values they last held.
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				pid = bundle.getInt("pid");
				name = bundle.getString("name");// 品种名字
				code = bundle.getString("code");// 品种编号
				// A missing pos extra reads as 0, not -1, so prev/next stay visible.
				curIndex = bundle.getInt("pos");
			}
			// initRequest comes from the base class and must be a GoldImagePackage; it seeds the
			// request ID and period so the first reply passes mHandler's check.
			GoldImagePackage imagePackage = (GoldImagePackage) this.initRequest;
			curRequestID = imagePackage.getRequestID();
			timeType = imagePackage.getType();
			toptext.setText(name);
			// The two T+D names get fixed codes and every other instrument shows the code extra.
			// subText is hidden right after, but setInfoViewProperty still reads its text for the
			// landscape title.
			if ("Ag(T+D)".equals(name)) {
				subText.setText("AGTD");
			} else if ("Au(T+D)".equals(name)) {
				subText.setText("AUTD");
			} else {
				subText.setText(code);
			}
			subText.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			refreshBtn.setVisibility(View.VISIBLE);
			refreshBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only a real-time refresh sets needRefresh on the request; K-line periods
					// send false.
					sendRequest(timeType == 0 ? true : false);
				}
			});
			btn_pre.setVisibility(View.VISIBLE);
			btn_next.setVisibility(View.VISIBLE);
			btn_pre.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					showNext(-1);
				}
			});
			btn_next.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showNext(1);
				}
			});
			cslRed = getResources().getColorStateList(R.color.color_drgable_listview_red);
			cslGreen = getResources().getColorStateList(R.color.color_drgable_listview_green);
			// Mode -1 selects the same palette that nightModeScene applies; any other value
			// selects the day one.
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				cslGyan = getResources().getColorStateList(R.color.colorYeJianFont);
			} else {
				cslGyan = getResources().getColorStateList(R.color.colorLevel);
			}
			separate = findViewById(R.id.separate);
			separate2 = findViewById(R.id.separate2);
			separate3 = findViewById(R.id.separate3);
			separate4 = findViewById(R.id.separate4);
			separate5 = findViewById(R.id.separate5);
			separate6 = findViewById(R.id.separate6);
			separate7 = findViewById(R.id.separate7);
			// Order matters: these calls create trendTypeSelect, timeImageView and waterLineView,
			// which onConfigurationChanged uses below, and setInfoViewProperty reads the subText
			// set above.
			setInfoViewProperty();
			setDateSelectedViewProperty();
			setImageViewProperty();
			// Applies the current orientation's layout once at startup, since the system calls
			// this method only when the configuration changes later.
			onConfigurationChanged(this.getResources().getConfiguration());
			// Fed from onTouchEvent; GestureListener turns taps and drags into crosshair, zoom and
			// scroll actions.
			mGestureDetector = new GestureDetector(getApplicationContext(), new GestureListener());
			// Built once per activity; its content is an image view rather than text.
			if (verInfoToast == null) {
				verInfoToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
				verInfoToast.setGravity(Gravity.CENTER, 0, 0);
				ImageView imageCodeProject = new ImageView(this);
				imageCodeProject.setImageResource(R.drawable.changeimg);
				verInfoToast.setView(imageCodeProject);
			}
			// Shows the rotation hint once: after one second, if still portrait, online and the
			// shared Utility.isShowLandspaceInfo flag is set, it cancels any pending toast, shows
			// this one and clears the flag so later screens skip it.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
					if (screenType == Configuration.ORIENTATION_PORTRAIT && Utility.CheckNetwork(getApplicationContext()) && Utility.isShowLandspaceInfo) {
						toastCancel(verInfoToast);
						verInfoToast.show();
						Utility.isShowLandspaceInfo = false;
					}
				}
			}).start();
			// 不在列表中时隐藏上一个/下一个按钮
			if (curIndex == -1) {
				btn_next.setVisibility(View.GONE);
				btn_pre.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 竖屏Layout
	 */
	private LinearLayout layout_v_info;

	private ImageView arrow;

	private TextView newPrice;

	private TextView rise;

	private TextView markUp;

	private TextView openPriceTitle_v_tv;

	private TextView openPrice;

	private TextView highPriceTitle_v_tv;

	private TextView highPrice;

	private TextView lowPriceTitle_v_tv;

	private TextView lowPrice;

	private TextView closePriceTitle_v_tv;

	private TextView closePrice;

	/**
	 * 横屏Layout
	 */
	private LinearLayout layout_h_info;

	private ImageView arrow_h;

	private TextView name_h;

	private TextView newPrice_h;

	private TextView rise_h;

	private TextView markUp_h;

	/**
	 * Paired with onResume so the analytics agent records when this page is visible.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		try {
			// Sets the base-class isHangQingDetail flag only when the screen was opened at a list
			// position.
			if (this.curIndex != -1) {
				isHangQingDetail = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cancels the toast only on API levels below 14, or when Build.VERSION.SDK is null or not a
	 * number; on 14 and later it is left alone before the caller's show(). Example: SDK "10"
	 * cancels, "19" does not.
	 */
	public static void toastCancel(Toast toas) {
		try {
			if (Build.VERSION.SDK != null) {
				int sdkInt;
				try {
					sdkInt = Integer.valueOf(Build.VERSION.SDK.trim()).intValue();
					if (sdkInt < 14) {
						toas.cancel();
					}
				} catch (Exception e) {
					toas.cancel();
				}
			} else {
				toas.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void refreshImageView() {

	}

	/**
	 * Fills the portrait and landscape quote fields from imageEntity; any exception, a null
	 * imageEntity included, is printed and leaves the remaining fields as they were.
	 */
	private void refreshInfoView() {
		try {
			// Placeholder text color; the second value applies when the mode is not -1 and matches
			// the text color that dayModeScene sets.
			int nomalColor = -6710887;
			if (SharedPreferencesManager.getDayNightMode() != -1) {
				nomalColor = -13092808;
			}

			// Prices show only when both the last price and the previous close are positive;
			// otherwise all six change fields show "--".
			if (imageEntity.getPR() > 0 && imageEntity.getPC() > 0) {
				newPrice.setText(ImageUtil.formatDouble(imageEntity.getPR()));
				rise.setText(ImageUtil.formatDouble(imageEntity.getRise()));
				markUp.setText(ImageUtil.formatDouble(imageEntity.getMarkUp()) + "%");
				// 横屏
				newPrice_h.setText(ImageUtil.formatDouble(imageEntity.getPR()));
				rise_h.setText(ImageUtil.formatDouble(imageEntity.getRise()));
				markUp_h.setText(ImageUtil.formatDouble(imageEntity.getMarkUp()) + "%");
			} else {
				newPrice.setText("--");
				rise.setText("--");
				markUp.setText("--");
				newPrice_h.setText("--");
				rise_h.setText("--");
				markUp_h.setText("--");
				newPrice.setTextColor(nomalColor);
				rise.setTextColor(nomalColor);
				markUp.setTextColor(nomalColor);
				// 横屏
				newPrice_h.setTextColor(nomalColor);
				rise_h.setTextColor(nomalColor);
				markUp_h.setTextColor(nomalColor);
			}
			// Runs after the branch above, so the sign of the rise recolors these fields even when
			// they show "--". Rise 0 gives cslGyan and removes the arrow; rise -0.35 gives fall
			// color and the fall arrow in both layouts.
			if (imageEntity.getRise() > 0) {
				newPrice.setTextColor(cslRed);
				rise.setTextColor(cslRed);
				markUp.setTextColor(cslRed);
				arrow.setBackgroundResource(R.drawable.arrow_rise);
				// 横屏
				newPrice_h.setTextColor(cslRed);
				rise_h.setTextColor(cslRed);
				markUp_h.setTextColor(cslRed);
				arrow_h.setBackgroundResource(R.drawable.arrow_rise);
			} else if (imageEntity.getRise() < 0) {
				newPrice.setTextColor(cslGreen);
				rise.setTextColor(cslGreen);
				markUp.setTextColor(cslGreen);
				arrow.setBackgroundResource(R.drawable.arrow_fall);
				// 横屏
				newPrice_h.setTextColor(cslGreen);
				rise_h.setTextColor(cslGreen);
				markUp_h.setTextColor(cslGreen);
				arrow_h.setBackgroundResource(R.drawable.arrow_fall);
			} else {
				newPrice.setTextColor(cslGyan);
				rise.setTextColor(cslGyan);
				markUp.setTextColor(cslGyan);
				arrow.setBackgroundDrawable(null);
				// 横屏
				newPrice_h.setTextColor(cslGyan);
				rise_h.setTextColor(cslGyan);
				markUp_h.setTextColor(cslGyan);
				arrow_h.setBackgroundDrawable(null);
			}
			// A zero open, high or low shows "--"; otherwise getColor colors it against the
			// previous close, so a high of 1850 with a close of 1840 gets the rise color.
			if (imageEntity.getOP() == 0) {
				openPrice.setText("--");
				openPrice.setTextColor(nomalColor);
			} else {
				openPrice.setText(ImageUtil.formatDouble(imageEntity.getOP()));
				openPrice.setTextColor(getColor(imageEntity.getOP(), imageEntity.getPC()));
			}
			if (imageEntity.getHI() == 0) {
				highPrice.setText("--");
				highPrice.setTextColor(nomalColor);
			} else {
				highPrice.setText(ImageUtil.formatDouble(imageEntity.getHI()));
				highPrice.setTextColor(getColor(imageEntity.getHI(), imageEntity.getPC()));
			}
			if (imageEntity.getLO() == 0) {
				lowPrice.setText("--");
				lowPrice.setTextColor(nomalColor);
			} else {
				lowPrice.setText(ImageUtil.formatDouble(imageEntity.getLO()));
				lowPrice.setTextColor(getColor(imageEntity.getLO(), imageEntity.getPC()));
			}
			closePrice.setTextColor(nomalColor);
			// For the futures IDs the last field shows volume VO, matching the label that
			// setInfoViewProperty sets; other instruments show the previous close, or "--" when it
			// is 0.
			if (curRequestID == R.string.COMMAND_FUTURES_RT || curRequestID == R.string.COMMAND_FUTURES_KL) {
				closePrice.setText(ImageUtil.utilFuncLongToVol((long) imageEntity.getVO()));
			} else {

				if (imageEntity.getPC() == 0) {
					closePrice.setText("--");
				} else {
					closePrice.setText(ImageUtil.formatDouble(imageEntity.getPC()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 实时(默认) 5,15,30,60 日 周 月 更多
	 */
	private TextView rtBtn;

	private TextView dayBtn;

	private TextView weekBtn;

	private TextView monthBtn;

	private TextView moreBtn;

	private LinearLayout layout_date_select_bar;

	/**
	 * 横屏Layout
	 */
	private LinearLayout layout_date_select_bar_h;

	private TextView rtBtn_h;

	private TextView k5Btn_h;

	private TextView k15Btn_h;

	private TextView k30Btn_h;

	private TextView k60Btn_h;

	private TextView dayBtn_h;

	private TextView weekBtn_h;

	private TextView monthBtn_h;

	private TextView tmpBtn_h;
	private TextView tmpBtn_h2;
	private TextView tmpBtn_h3;
	private TextView tmpBtn_h4;

	private PullSelectMenu trendTypeSelect;
	private View separate;
	private View separate2;
	private View separate3;
	private View separate4;
	private View separate5;
	private View separate6;
	private View separate7;

	/**
	 * Binds the quote views for both layouts and applies the mode's text colors; it must run after
	 * subText has its text, because the landscape title is built from it.
	 */
	private void setInfoViewProperty() {
		try {
			// 竖屏状态
			layout_v_info = (LinearLayout) findViewById(R.id.layout_v_info);
			arrow = (ImageView) findViewById(R.id.arrow_v_img);
			newPrice = (TextView) findViewById(R.id.newPrice_v_tv);
			rise = (TextView) findViewById(R.id.rise_v_tv);
			markUp = (TextView) findViewById(R.id.markUp_v_tv);
			openPriceTitle_v_tv = (TextView) findViewById(R.id.openPriceTitle_v_tv);
			openPrice = (TextView) findViewById(R.id.openPrice_v_tv);
			highPrice = (TextView) findViewById(R.id.highPrice_v_tv);
			highPriceTitle_v_tv = (TextView) findViewById(R.id.highPriceTitle_v_tv);
			lowPrice = (TextView) findViewById(R.id.lowPrice_v_tv);
			lowPriceTitle_v_tv = (TextView) findViewById(R.id.lowPriceTitle_v_tv);
			closePriceTitle_v_tv = (TextView) findViewById(R.id.closePriceTitle_v_tv);
			closePrice = (TextView) findViewById(R.id.closePrice_v_tv);

			if (SharedPreferencesManager.getDayNightMode() == -1) {
				newPrice.setTextColor(-6710887);
				rise.setTextColor(-6710887);
				markUp.setTextColor(-6710887);

				openPriceTitle_v_tv.setTextColor(-6710887);
				openPrice.setTextColor(-6710887);
				highPrice.setTextColor(-6710887);
				highPriceTitle_v_tv.setTextColor(-6710887);
				lowPrice.setTextColor(-6710887);
				lowPriceTitle_v_tv.setTextColor(-6710887);
				closePriceTitle_v_tv.setTextColor(-6710887);
				closePrice.setTextColor(-6710887);
			} else {
				newPrice.setTextColor(-13092808);
				rise.setTextColor(-13092808);
				markUp.setTextColor(-13092808);

				openPriceTitle_v_tv.setTextColor(-13092808);
				openPrice.setTextColor(-13092808);
				highPrice.setTextColor(-13092808);
				highPriceTitle_v_tv.setTextColor(-13092808);
				lowPrice.setTextColor(-13092808);
				lowPriceTitle_v_tv.setTextColor(-13092808);
				closePriceTitle_v_tv.setTextColor(-13092808);
				closePrice.setTextColor(-13092808);
			}

			// 横屏状态
			layout_h_info = (LinearLayout) findViewById(R.id.layout_h_info);
			arrow_h = (ImageView) findViewById(R.id.arrow_h_img);
			name_h = (TextView) findViewById(R.id.name_h_tv);
			newPrice_h = (TextView) findViewById(R.id.newPrice_h_tv);
			rise_h = (TextView) findViewById(R.id.rise_h_tv);
			markUp_h = (TextView) findViewById(R.id.markUp_h_tv);
			String tmpText = "";
			if ("Ag(T+D)".equals(name)) {
				tmpText = "AGTD";
			} else if ("Au(T+D)".equals(name)) {
				tmpText = "AUTD";
			} else {
				tmpText = (String) subText.getText();
			}
			// Landscape title is name followed by the code in parentheses; for Au(T+D) this gives
			// "Au(T+D)(AUTD)".
			name_h.setText(toptext.getText() + "(" + tmpText + ")");
			// Futures IDs relabel the last portrait row as volume, which refreshInfoView then
			// fills with VO.
			if (curRequestID == R.string.COMMAND_FUTURES_RT || curRequestID == R.string.COMMAND_FUTURES_KL) {
				TextView tmp = (TextView) findViewById(R.id.closePriceTitle_v_tv);
				tmp.setText("成交量: ");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shared by every period button in both layouts; a button's tag holds its timeType. Without
	 * network it only shows a message and changes nothing.
	 */
	private View.OnClickListener onDateSelectedListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (!Utility.CheckNetwork(GoldImageViewActivity.this)) {
				ToastBasic.showToast(GoldImageViewActivity.this, R.string.networkInfo);
			} else {
				// The more button never gets a tag, so it is handled before the tag cast; it opens
				// the minute-period popup instead of sending a request.
				if (v.getId() == R.id.more_btn || v.getId() == R.id.more_btn) {
					trendTypeSelect.exchangeLineType(0);
					return;
				}

				// timeType changes before sendRequest so the new request ID and mHandler's check
				// both use the chosen period.
				timeType = (Integer) v.getTag();
				resetBtnState();
				sendRequest(timeType == 0);

				// Clearing the cached rect makes getBodyRect recompute, initWaterLineView lays out
				// both chart views for the new request ID, and resetInfoView posts a placeholder
				// entity for the new request.
				bodyLayoutRect = null;
				initWaterLineView();
				resetInfoView();
			}
		}
	};

	/**
	 * Resets the titles and posts an ImageEntity built from curRequestID, pid, timeType, name and
	 * code through mHandler, so it takes the same check and setImageEntity path as a real reply.
	 */
	private void resetInfoView() {
		try {
			toptext.setText(name);
			subText.setText(code);
			ImageEntity im = new ImageEntity(curRequestID, new StringBuilder(String.valueOf(pid)).toString(), timeType, 240);
			im.setName(name);
			im.setCode(code);
			Message msg = Message.obtain();
			msg.what = 0;
			msg.obj = im;
			mHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * First restores every period button in both layouts to the default look and enables it, then
	 * highlights and disables the one matching timeType and sets the more button's label; a
	 * disabled button cannot be tapped again.
	 */
	private void resetBtnState() {
		try {
			int defaultColor = -6710887;
			if (SharedPreferencesManager.getDayNightMode() != -1) {
				defaultColor = -13092808;
			}

			rtBtn.setSelected(false);
			rtBtn.setEnabled(true);
			rtBtn.setTextColor(defaultColor);
			rtBtn.setBackgroundDrawable(null);
			dayBtn.setSelected(false);
			dayBtn.setEnabled(true);
			dayBtn.setTextColor(defaultColor);
			dayBtn.setBackgroundDrawable(null);
			weekBtn.setSelected(false);
			weekBtn.setEnabled(true);
			weekBtn.setTextColor(defaultColor);
			weekBtn.setBackgroundDrawable(null);
			monthBtn.setSelected(false);
			monthBtn.setEnabled(true);
			monthBtn.setTextColor(defaultColor);
			monthBtn.setBackgroundDrawable(null);

			rtBtn_h.setTextColor(defaultColor);
			rtBtn_h.setBackgroundDrawable(null);

			k5Btn_h.setTextColor(defaultColor);
			k5Btn_h.setBackgroundDrawable(null);

			k15Btn_h.setTextColor(defaultColor);
			k15Btn_h.setBackgroundDrawable(null);

			k30Btn_h.setTextColor(defaultColor);
			k30Btn_h.setBackgroundDrawable(null);

			k60Btn_h.setTextColor(defaultColor);
			k60Btn_h.setBackgroundDrawable(null);

			dayBtn_h.setTextColor(defaultColor);
			dayBtn_h.setBackgroundDrawable(null);

			weekBtn_h.setTextColor(defaultColor);
			weekBtn_h.setBackgroundDrawable(null);

			monthBtn_h.setTextColor(defaultColor);
			monthBtn_h.setBackgroundDrawable(null);

			rtBtn_h.setEnabled(true);
			k5Btn_h.setEnabled(true);
			k15Btn_h.setEnabled(true);
			k30Btn_h.setEnabled(true);
			k60Btn_h.setEnabled(true);
			dayBtn_h.setEnabled(true);
			weekBtn_h.setEnabled(true);
			monthBtn_h.setEnabled(true);
			// Also rewrites color, backColor and backResource from the stored mode, replacing the
			// values the scene methods set just before calling this.
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				color = -6710887;
				backColor = -10395295;
				backResource = R.drawable.yj_targetbtnselected;
			} else {
				color = -1;
				backColor = -10395295;
				backResource = R.drawable.targetbtnselected;
			}

			// Minute periods 1 to 4 have only landscape buttons, so portrait shows them through
			// the more button's label. periodIndex is timeType - 1 for them and -1 otherwise;
			// timeType 3 gives periodIndex 2 and label periodStrs[2]. Any other code highlights
			// nothing and keeps periodIndex.
			switch (timeType) {
				case 0:
					this.periodIndex = -1;
					rtBtn.setSelected(true);
					rtBtn.setEnabled(false);
					rtBtn.setTextColor(color);
					rtBtn.setBackgroundColor(backColor);
					rtBtn_h.setTextColor(-6488064);
					rtBtn_h.setBackgroundResource(backResource);
					rtBtn_h.setEnabled(false);
					moreBtn.setText("更多");
					break;
				case 1:
					this.periodIndex = 0;
					k5Btn_h.setTextColor(color);
					k5Btn_h.setEnabled(false);
					k5Btn_h.setBackgroundResource(backResource);

					moreBtn.setText(this.periodStrs[0]);
					break;
				case 2:
					this.periodIndex = 1;
					k15Btn_h.setTextColor(color);
					k15Btn_h.setEnabled(false);
					k15Btn_h.setBackgroundResource(backResource);

					moreBtn.setText(this.periodStrs[1]);
					break;
				case 3:
					this.periodIndex = 2;
					k30Btn_h.setTextColor(color);
					k30Btn_h.setEnabled(false);
					k30Btn_h.setBackgroundResource(backResource);

					moreBtn.setText(this.periodStrs[2]);
					break;
				case 4:
					this.periodIndex = 3;
					k60Btn_h.setTextColor(color);
					k60Btn_h.setEnabled(false);
					k60Btn_h.setBackgroundResource(backResource);

					moreBtn.setText(this.periodStrs[3]);
					break;
				case 5:
					this.periodIndex = -1;
					dayBtn.setSelected(true);
					dayBtn.setEnabled(false);
					dayBtn.setTextColor(color);
					dayBtn.setBackgroundColor(backColor);
					dayBtn_h.setTextColor(-6488064);
					dayBtn_h.setBackgroundResource(backResource);
					dayBtn_h.setEnabled(false);
					moreBtn.setText("更多");
					break;
				case 6:
					this.periodIndex = -1;
					weekBtn.setSelected(true);
					weekBtn.setEnabled(false);
					weekBtn.setTextColor(color);
					weekBtn.setBackgroundColor(backColor);
					weekBtn_h.setTextColor(-6488064);
					weekBtn_h.setBackgroundResource(backResource);
					weekBtn_h.setEnabled(false);
					moreBtn.setText("更多");
					break;
				case 9:
					this.periodIndex = -1;
					monthBtn.setSelected(true);
					monthBtn.setEnabled(false);
					monthBtn.setTextColor(color);
					monthBtn.setBackgroundColor(backColor);
					monthBtn_h.setTextColor(-6488064);
					monthBtn_h.setBackgroundResource(backResource);
					monthBtn_h.setEnabled(false);
					moreBtn.setText("更多");
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds the period buttons, tags each with its timeType, attaches the shared listener, then
	 * hides the buttons the current instrument does not support.
	 */
	private void setDateSelectedViewProperty() {
		try {
			boolean isHasMonth = true;
			// Futures request IDs get no month button in either layout.
			if (curRequestID == R.string.COMMAND_FUTURES_RT || curRequestID == R.string.COMMAND_FUTURES_KL) {
				isHasMonth = false;
			}
			// 竖屏状态
			layout_date_select_bar = (LinearLayout) findViewById(R.id.layout_date_select_bar);
			rtBtn = (TextView) findViewById(R.id.rt_btn);
			dayBtn = (TextView) findViewById(R.id.day_btn);
			weekBtn = (TextView) findViewById(R.id.week_btn);
			monthBtn = (TextView) findViewById(R.id.month_btn);
			moreBtn = (TextView) findViewById(R.id.more_btn);
			rtBtn.setTag(0);
			dayBtn.setTag(5);
			weekBtn.setTag(6);
			monthBtn.setTag(9);
			rtBtn.setOnClickListener(onDateSelectedListener);
			dayBtn.setOnClickListener(onDateSelectedListener);
			weekBtn.setOnClickListener(onDateSelectedListener);
			monthBtn.setOnClickListener(onDateSelectedListener);
			moreBtn.setOnClickListener(onDateSelectedListener);
			((TextView) findViewById(R.id.more_btn)).setOnClickListener(onDateSelectedListener);

			layout_date_select_bar_h = (LinearLayout) findViewById(R.id.layout_date_select_bar_h);
			rtBtn_h = (TextView) findViewById(R.id.rt_btn_h);
			k5Btn_h = (TextView) findViewById(R.id.k5_btn_h);
			k15Btn_h = (TextView) findViewById(R.id.k15_btn_h);
			k30Btn_h = (TextView) findViewById(R.id.k30_btn_h);
			k60Btn_h = (TextView) findViewById(R.id.k60_btn_h);
			dayBtn_h = (TextView) findViewById(R.id.day_btn_h);
			weekBtn_h = (TextView) findViewById(R.id.week_btn_h);
			monthBtn_h = (TextView) findViewById(R.id.month_btn_h);
			tmpBtn_h = (TextView) findViewById(R.id.tmp_btn_h);
			tmpBtn_h2 = (TextView) findViewById(R.id.tmp_btn_h2);
			tmpBtn_h3 = (TextView) findViewById(R.id.tmp_btn_h3);
			tmpBtn_h4 = (TextView) findViewById(R.id.tmp_btn_h4);
			rtBtn_h.setTag(0);
			k5Btn_h.setTag(1);
			k15Btn_h.setTag(2);
			k30Btn_h.setTag(3);
			k60Btn_h.setTag(4);
			dayBtn_h.setTag(5);
			weekBtn_h.setTag(6);
			monthBtn_h.setTag(9);
			rtBtn_h.setOnClickListener(onDateSelectedListener);
			k5Btn_h.setOnClickListener(onDateSelectedListener);
			k15Btn_h.setOnClickListener(onDateSelectedListener);
			k30Btn_h.setOnClickListener(onDateSelectedListener);
			k60Btn_h.setOnClickListener(onDateSelectedListener);
			dayBtn_h.setOnClickListener(onDateSelectedListener);
			weekBtn_h.setOnClickListener(onDateSelectedListener);
			monthBtn_h.setOnClickListener(onDateSelectedListener);
			monthBtn.setVisibility(isHasMonth ? View.VISIBLE : View.GONE);
			monthBtn_h.setVisibility(isHasMonth ? View.VISIBLE : View.GONE);
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				rtBtn.setBackgroundColor(getResources().getColor(R.color.yj_color_listview_title_bg));
				dayBtn.setBackgroundColor(getResources().getColor(R.color.yj_color_listview_title_bg));
				weekBtn.setBackgroundColor(getResources().getColor(R.color.yj_color_listview_title_bg));
				monthBtn.setBackgroundColor(getResources().getColor(R.color.yj_color_listview_title_bg));
				moreBtn.setTextColor(getResources().getColor(R.color.yj_color_drgable_listview_name));
			} else {
				moreBtn.setTextColor(-13092808);
			}
			// pid 0 keeps only the real-time buttons; every other period button and separator
			// turns invisible but keeps its space.
			if (pid == 0) {
				dayBtn.setVisibility(View.INVISIBLE);
				weekBtn.setVisibility(View.INVISIBLE);
				monthBtn.setVisibility(View.INVISIBLE);
				moreBtn.setVisibility(View.INVISIBLE);
				k5Btn_h.setVisibility(View.INVISIBLE);
				k15Btn_h.setVisibility(View.INVISIBLE);
				k30Btn_h.setVisibility(View.INVISIBLE);
				k60Btn_h.setVisibility(View.INVISIBLE);
				dayBtn_h.setVisibility(View.INVISIBLE);
				weekBtn_h.setVisibility(View.INVISIBLE);
				monthBtn_h.setVisibility(View.INVISIBLE);
				separate.setVisibility(View.INVISIBLE);
				separate2.setVisibility(View.INVISIBLE);
				separate3.setVisibility(View.INVISIBLE);
				separate4.setVisibility(View.INVISIBLE);
				separate5.setVisibility(View.INVISIBLE);
				separate6.setVisibility(View.INVISIBLE);
				separate7.setVisibility(View.INVISIBLE);
			}
			// pid 2 removes the landscape minute buttons with GONE so the row closes up, while the
			// four tmp buttons stay as invisible placeholders.
			if (pid == 2) {
				moreBtn.setVisibility(View.INVISIBLE);
				k5Btn_h.setVisibility(View.GONE);
				k15Btn_h.setVisibility(View.GONE);
				k30Btn_h.setVisibility(View.GONE);
				k60Btn_h.setVisibility(View.GONE);
				tmpBtn_h.setVisibility(View.INVISIBLE);
				tmpBtn_h2.setVisibility(View.INVISIBLE);
				tmpBtn_h3.setVisibility(View.INVISIBLE);
				tmpBtn_h4.setVisibility(View.INVISIBLE);
				separate2.setVisibility(View.GONE);
				separate3.setVisibility(View.GONE);
				separate4.setVisibility(View.GONE);
				separate5.setVisibility(View.GONE);
			}
			// Highlights the initial period, then sizes popup rows at half the screen width and 40
			// scaled by density. The menu is built last because its constructor reads itemWidth
			// and itemHeight.
			resetBtnState();
			itemWidth = Utility.screenWidth / 2;
			itemHeight = 40;
			trendTypeSelect = new PullSelectMenu(R.layout.exch_detail_menu);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Full-screen popup holding a title and a list of minute periods; the list is backed by
	 * strList, and itemListener handles the choice.
	 */
	class PullSelectMenu {

		private PopupWindow popupWindow;
		private LinearLayout parent;

		public PullSelectMenu(int layoutID) {
			// Tapping anywhere on the popup's root layout closes it.
			View view = LayoutInflater.from(GoldImageViewActivity.this).inflate(layoutID, null);
			RelativeLayout content = (RelativeLayout) view.findViewById(R.id.popMenuLayout);
			content.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View v) {
					dismiss();
				}
			});
			// These assign the activity's own fields, which the day/night scene methods restyle
			// later.
			contentTitleView = (Button) view.findViewById(R.id.contentTitle);
			listView = (ListView) view.findViewById(R.id.contentListView);
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				contentTitleView.setBackgroundResource(R.drawable.yj_topbarback);
				contentTitleView.setTextColor(getResources().getColorStateList(R.color.color_yj_titleFont));
				listView.setBackgroundResource(R.color.color_yj_bg);
				InputStream is = getResources().openRawResource(R.drawable.yj_divider);
				BitmapDrawable bmpDraw = new BitmapDrawable(is);
				listView.setDivider(bmpDraw);
			} else {
				contentTitleView.setBackgroundResource(R.drawable.topbarback);
				contentTitleView.setTextColor(getResources().getColorStateList(R.color.color_titleFont));
				listView.setBackgroundResource(R.color.color_normal_bg);

				InputStream is = getResources().openRawResource(R.drawable.divider);
				BitmapDrawable bmpDraw = new BitmapDrawable(is);
				listView.setDivider(bmpDraw);
			}
			// List width is itemWidth, and the title's minimum width is 2 pixels narrower.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			listView.setLayoutParams(params);
			contentTitleView.setMinimumWidth(itemWidth - 2);
			contentTitleView.setMinimumHeight((int) (itemHeight * displayMetrics.density));
			// 这里绑定adapter
			contentAdapter = new ContentAdapter(GoldImageViewActivity.this);
			listView.setAdapter(contentAdapter);
			listView.setOnItemClickListener(itemListener);
			// The background drawable is set because on older platform versions PopupWindow reacts
			// to outside touches and the back key only when it has one.
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}

		/**
		 * Shows the popup centered in the window holding timeImageView rather than below an
		 * anchor; focus and outside touch are enabled after showing, and update() applies them.
		 */
		public void showAsDropDown() {// 显示弹出方法
			popupWindow.showAtLocation(timeImageView, Gravity.CENTER, 0, 0);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();
		}

		public void dismiss() {// 隐藏弹出方法
			popupWindow.dismiss();
		}

		/**
		 * Refills strList with the four minute periods on every call, refreshes the adapter and
		 * shows the popup.
		 */
		public void exchangeLineType(int tagArg) {
			strList.clear();
			contentTitleView.setText("K线周期");
			Collections.addAll(strList, periodStrs);
			contentAdapter.notifyDataSetChanged();
			showAsDropDown();
		}
		ContentAdapter contentAdapter;
	}

	/**
	 * Renders strList as centered text rows sized by itemWidth and itemHeight; every item ID is 0.
	 */
	private class ContentAdapter extends BaseAdapter {

		private Context context;

		public ContentAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return strList.size();
		}

		@Override
		public Object getItem(int position) {
			return strList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Makes a new TextView for each row; the row whose position equals periodIndex gets the
		 * highlight color. Example: timeType 2 gives periodIndex 1, so the "15分钟" row is
		 * highlighted.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView = null;
			if (textView == null) {
				textView = new TextView(context);
			}
			int nomalColor = -6710887;
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				nomalColor = -9868951;
			}
			// 高亮当前选中的周期
			if(periodIndex == position){
				if (SharedPreferencesManager.getDayNightMode() == -1) {
					textView.setTextColor(-6710887);
				} else {
					textView.setTextColor(-16777216);
				}
			}else{
				textView.setTextColor(nomalColor);
			}
			textView.setText(strList.get(position));
			textView.setWidth(itemWidth);
			textView.setHeight((int) (itemHeight * displayMetrics.density));
			textView.setGravity(Gravity.CENTER);
			return textView;
		}

	}

	private int itemWidth, itemHeight;

	/**
	 * Maps a popup row to a timeType, parallel to periodStrs: row 0 gives 1 (5分钟) through row 3
	 * giving 4 (60分钟).
	 */
	public int[] commandIds = new int[] { 1, 2, 3, 4 };

	/**
	 * Choosing the current period only closes the popup. Otherwise timeType, the more label and
	 * the chart's K-line description change, then the same reset, request and relayout steps as
	 * the period buttons run, with needRefresh false since these are never real-time.
	 */
	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			if (timeType == commandIds[position]) {
				trendTypeSelect.dismiss();
				return;
			}

			timeType = commandIds[position];
			if (strList != null && position < strList.size()) {
				moreBtn.setText(strList.get(position));
			}
			timeImageView.setKlDescription(periodStrs[position]);
			resetBtnState();
			sendRequest(false);
			bodyLayoutRect = null;
			initWaterLineView();
			resetInfoView();
			trendTypeSelect.dismiss();
		}
	};

	/**
	 * Compares d0 with reference d1: higher gives the rise color, lower the fall color, equal
	 * cslGyan. Example: open 1835 against close 1840 gives the fall color.
	 */
	private ColorStateList getColor(double d0, double d1) {
		if (d0 > d1) {
			return cslRed;
		} else if (d0 < d1) {
			return cslGreen;
		} else {
			return cslGyan;
		}
	}

	/**
	 * Binds the two chart views and computes their first layout; displayMetrics must already be
	 * set because getBodyRect reads its density.
	 */
	private void setImageViewProperty() {
		try {
			layout_image = (LinearLayout) findViewById(R.id.layout_image);
			imageFrameLayout = (FrameLayout) findViewById(R.id.imageFrameLayout);
			waterLineView = (WaterLineView) findViewById(R.id.waterLineView);
			timeImageView = (TimeImageView) findViewById(R.id.timeImageView);
			initWaterLineView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps pid and timeType to a request ID: timeType 0 picks that pid's real-time ID, and any
	 * other value picks the K-line ID and turns on MACD drawing. Example: pid 3 with timeType 5
	 * gives COMMAND_FUTURES_KL. A pid outside 0, 1, 2, 3 and 7 keeps the previous curRequestID.
	 */
	private void sendRequest(boolean needRefresh) {
		try {
			if (pid == 7) {// 外汇
				if (timeType == 0) {

					curRequestID = R.string.COMMAND_FOREX_RT;
				} else {
					curRequestID = R.string.COMMAND_FOREX_KL;
					timeImageView.setDrawMacdLine(true);
				}
			} else if (pid == 2) {
				if (timeType == 0) {

					curRequestID = R.string.COMMAND_FOREX_RT2;
				} else {
					curRequestID = R.string.COMMAND_FOREX_KL2;
					timeImageView.setDrawMacdLine(true);
				}
			} else if (pid == 3) {// 期货
				if (timeType == 0) {

					curRequestID = R.string.COMMAND_FUTURES_RT;
				} else {
					curRequestID = R.string.COMMAND_FUTURES_KL;
					timeImageView.setDrawMacdLine(true);
				}
			} else if (pid == 1) {// 贵金属
				if (timeType == 0) {

					curRequestID = R.string.COMMAND_GOLD_RT;
				} else {
					curRequestID = R.string.COMMAND_GOLD_KL;
					timeImageView.setDrawMacdLine(true);
				}
			} else if (pid == 0) {
				if (timeType == 0) {

					curRequestID = R.string.COMMAND_GOLD_RT_TJ;
				} else {
					curRequestID = R.string.COMMAND_GOLD_KL_TJ;
					timeImageView.setDrawMacdLine(true);
				}
			}

			// The package carries pid as text plus the static name and code; dialog 0 is shown
			// before the request is queued through the base-class cache.
			GoldImagePackage imagePackage = new GoldImagePackage(curRequestID, String.valueOf(pid), name, code, timeType);
			imagePackage.setNeedRefresh(needRefresh);
			showDialog(0);
			this.addRequestToRequestCache(imagePackage);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Moves curIndex by step with wrap-around, loads that entry's pid, name and code, and requests
	 * it with the current period.
	 */
	private void showNext(int step) {
		try {
			// 循环切换上一个/下一个品种
			curIndex += step;
			// Wrap-around with 5 entries: 0 + -1 gives 4, and 4 + 1 gives 0.
			if (curIndex < 0) {
				curIndex = totalGoldList.size() - 1;
			}
			if (curIndex > totalGoldList.size() - 1) {
				curIndex = 0;
			}
			GoldDataContext gdc = totalGoldList.get(curIndex);
			if (gdc != null) {
				// pid arrives as text; a non-numeric value throws NumberFormatException, the only
				// exception this method catches.
				pid = Integer.valueOf(gdc.getPid());
				// Each pid keeps its display name in a different GoldDataContext field; any other
				// pid keeps the previous name.
				if (pid == 7) {
					name = gdc.getFld_name();
				} else if (pid == 3) {
					name = gdc.getName();
				} else if (pid == 1) {
					name = gdc.getFld_type();
				} else if (pid == 2) {
					name = gdc.getName();
				} else if (pid == 0) {
					name = gdc.getSNAME();
				}
				// The T+D names get fixed codes as in setViewsProperty; for pid 0 getCODE then
				// replaces whatever was chosen.
				if (name != null && name.equals("Ag(T+D)")) {
					code = "AGTD";
				} else if (name != null && name.equals("Au(T+D)")) {
					code = "AUTD";
				} else {
					code = gdc.getCode();
				}
				if (pid == 0) {
					code = gdc.getCODE();
				}
				toptext.setText(name);
				name_h.setText(toptext.getText() + "(" + code + ")");
				// sendRequest runs first so the placeholder posted by resetInfoView carries the
				// new request ID; timeType is kept across instruments.
				sendRequest(timeType == 0);
				resetInfoView();
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	private LinearLayout layout_image;

	private WaterLineView waterLineView;

	/**
	 * 更改日夜间模式
	 */
	@Override
	public void nightModeScene() {

		try {

			// Selected-button style values for night mode; resetBtnState below derives them again
			// from the stored mode.
			color = -6710887;
			backColor = -10395295;
			backResource = R.drawable.yj_targetbtnselected;
			// 竖屏状态
			findViewById(R.id.layout_v_info).setBackgroundResource(R.color.yj_color_image_head);
			findViewById(R.id.layout_date_select_bar).setBackgroundResource(R.color.yj_color_nav_bg);
			findViewById(R.id.dividinglineleft).setBackgroundResource(R.drawable.yj_divider);
			findViewById(R.id.dividinglineright).setBackgroundResource(R.drawable.yj_divider);
			findViewById(R.id.imageFrameLayout).setBackgroundResource(R.color.color_yj_bg);
			findViewById(R.id.layout_date_select_bar_h).setBackgroundResource(R.color.yj_color_listview_title_bg);
			findViewById(R.id.layout_h_info).setBackgroundResource(R.color.yj_color_listview_title_bg);
			moreBtn.setBackgroundResource(R.drawable.yj_pullselect_bg);
			moreBtn.setTextColor(getResources().getColor(R.color.yj_color_drgable_listview_name));

			separate.setBackgroundResource(R.drawable.yj_divider);
			separate2.setBackgroundResource(R.drawable.yj_divider);
			separate3.setBackgroundResource(R.drawable.yj_divider);
			separate4.setBackgroundResource(R.drawable.yj_divider);
			separate5.setBackgroundResource(R.drawable.yj_divider);
			separate6.setBackgroundResource(R.drawable.yj_divider);
			separate7.setBackgroundResource(R.drawable.yj_divider);
			// The chart views switch their own palettes.
			timeImageView.nightModeScene();
			waterLineView.nightModeScene();

			newPrice.setTextColor(-6710887);
			rise.setTextColor(-6710887);
			markUp.setTextColor(-6710887);

			openPriceTitle_v_tv.setTextColor(-6710887);
			openPrice.setTextColor(-6710887);
			highPrice.setTextColor(-6710887);
			highPriceTitle_v_tv.setTextColor(-6710887);
			lowPrice.setTextColor(-6710887);
			lowPriceTitle_v_tv.setTextColor(-6710887);
			closePriceTitle_v_tv.setTextColor(-6710887);
			closePrice.setTextColor(-6710887);

			name_h.setTextColor(-6710887);
			newPrice_h.setTextColor(-6710887);
			rise_h.setTextColor(-6710887);
			markUp_h.setTextColor(-6710887);

			// Restores the selected-period highlight and the rise-based price colors after the
			// plain recolor above.
			resetBtnState();
			refreshInfoView();

			// Popup restyling needs PullSelectMenu to have run, since it assigns listView and
			// contentTitleView.
			InputStream is = getResources().openRawResource(R.drawable.yj_divider);
			BitmapDrawable bmpDraw = new BitmapDrawable(is);
			listView.setDivider(bmpDraw);

			contentTitleView.setBackgroundResource(R.drawable.yj_topbarback);
			contentTitleView.setTextColor(getResources().getColorStateList(R.color.color_yj_titleFont));
			listView.setBackgroundResource(R.color.color_yj_bg);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更改日夜间模式
	 */
	@Override
	public void dayModeScene() {

		try {

			// Day counterpart of nightModeScene, with the same order of steps and the day
			// resources.
			color = -1;
			backColor = -10395295;
			backResource = R.drawable.targetbtnselected;

			// 竖屏状态
			findViewById(R.id.layout_v_info).setBackgroundResource(R.color.color_nav_bg);
			findViewById(R.id.layout_date_select_bar).setBackgroundResource(R.color.color_listview_title_bg);
			findViewById(R.id.dividinglineleft).setBackgroundResource(R.drawable.divider);
			findViewById(R.id.dividinglineright).setBackgroundResource(R.drawable.divider);
			findViewById(R.id.imageFrameLayout).setBackgroundResource(R.color.color_normal_bg);
			findViewById(R.id.layout_date_select_bar_h).setBackgroundResource(R.color.color_listview_title_bg);
			findViewById(R.id.layout_h_info).setBackgroundResource(R.color.color_listview_title_bg);
			moreBtn.setBackgroundResource(R.drawable.pullselect_bg);
			moreBtn.setTextColor(-13092808);

			separate.setBackgroundResource(R.drawable.divider);
			separate2.setBackgroundResource(R.drawable.divider);
			separate3.setBackgroundResource(R.drawable.divider);
			separate4.setBackgroundResource(R.drawable.divider);
			separate5.setBackgroundResource(R.drawable.divider);
			separate6.setBackgroundResource(R.drawable.divider);
			separate7.setBackgroundResource(R.drawable.divider);

			timeImageView.dayModeScene();
			waterLineView.dayModeScene();

			newPrice.setTextColor(-13092808);
			rise.setTextColor(-13092808);
			markUp.setTextColor(-13092808);

			openPriceTitle_v_tv.setTextColor(-13092808);
			openPrice.setTextColor(-13092808);
			highPrice.setTextColor(-13092808);
			highPriceTitle_v_tv.setTextColor(-13092808);
			lowPrice.setTextColor(-13092808);
			lowPriceTitle_v_tv.setTextColor(-13092808);
			closePriceTitle_v_tv.setTextColor(-13092808);
			closePrice.setTextColor(-13092808);

			name_h.setTextColor(-13092808);
			newPrice_h.setTextColor(-13092808);
			rise_h.setTextColor(-13092808);
			markUp_h.setTextColor(-13092808);

			resetBtnState();
			refreshInfoView();

			contentTitleView.setBackgroundResource(R.drawable.topbarback);
			contentTitleView.setTextColor(getResources().getColorStateList(R.color.color_titleFont));
			listView.setBackgroundResource(R.color.color_normal_bg);

			InputStream is = getResources().openRawResource(R.drawable.divider);
			BitmapDrawable bmpDraw = new BitmapDrawable(is);
			listView.setDivider(bmpDraw);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pixel width of s at textSize plus 2; null or empty returns 2. Example: text measuring 57.6
	 * pixels gives 57 + 2 = 59.
	 */
	private int stringWidth(String s) {
		Paint paint = new Paint();
		try {
			int width = 2;
			if (s == null || "".equals(s)) {
				return width;
			}
			paint.setTextSize(textSize);
			width += (int) paint.measureText(s);
			return width;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return (int) paint.measureText(s) + 2;
	}

	private Rect bodyLayoutRect;

	/**
	 * Computes the chart area once and caches it until bodyLayoutRect is set to null. Portrait
	 * subtracts a status bar estimate (25 × density, rounded up) and the top, info, period and
	 * bottom bars; landscape subtracts only its info and period bars. absoluteY is the screen Y
	 * where the chart starts.
	 */
	private Rect getBodyRect() {
		if (bodyLayoutRect == null) {

			Display display = getWindowManager().getDefaultDisplay();

			int statusBarHeight = (int) Math.ceil(25 * displayMetrics.density);
			int heightTopbar = this.topbarbg.getLayoutParams().height;
			LinearLayout layout = (LinearLayout) findViewById(R.id.layout_v_info);
			int infoHeight = layout.getLayoutParams().height;
			layout = (LinearLayout) findViewById(R.id.layout_date_select_bar);
			int btnHeight = layout.getLayoutParams().height;
			layout = (LinearLayout) findViewById(R.id.btmnav);
			int bottomHeight = layout.getLayoutParams().height;
			layout = (LinearLayout) findViewById(R.id.layout_h_info);
			int landTopLayHeight = layout.getLayoutParams().height;
			layout = (LinearLayout) findViewById(R.id.layout_date_select_bar_h);
			int landBottomLayHeight = layout.getLayoutParams().height;

			int rectWidth = display.getWidth();
			int rectHeight = 0;

			if (screenType == Configuration.ORIENTATION_LANDSCAPE) {// 横屏

				rectHeight = display.getHeight() - landTopLayHeight - landBottomLayHeight;
				absoluteY = landTopLayHeight + 1;
			} else {// 竖屏

				// Example at density 2: display height 1280, status 50 and bars 96, 120, 80 and
				// 100 give height 834 and absoluteY 347.
				rectHeight = display.getHeight() - statusBarHeight - heightTopbar - infoHeight - btnHeight - bottomHeight;
				absoluteY = statusBarHeight + heightTopbar + infoHeight + btnHeight + 1;
			}
			bodyLayoutRect = new Rect(0, 0, rectWidth, rectHeight);
			// The frame layout gets the full size, then the returned rect shrinks by 1 pixel per
			// side, so a 720 × 834 area becomes (1,1)-(719,833).
			imageFrameLayout.getLayoutParams().height = bodyLayoutRect.height();
			imageFrameLayout.getLayoutParams().width = bodyLayoutRect.width();
			bodyLayoutRect.inset(1, 1);
		}
		return bodyLayoutRect;
	}

	private int absoluteY;

	/**
	 * Splits the body rect into a left price axis, a right axis, a bottom strip and the center
	 * plot, then gives the same four rects to both chart views. timetype receives a request ID or
	 * 0, not a period code.
	 */
	private void calcViewRect(int timetype) {
		bodyLayoutRect = getBodyRect();
		Paint paint = new Paint();
		paint.setTextSize(textSize);

		Rect leftRect = new Rect(bodyLayoutRect);
		Rect rightRect = new Rect(bodyLayoutRect);
		Rect centerRect = new Rect(bodyLayoutRect);
		Rect bottomRect = new Rect(bodyLayoutRect);

		int padding = DisplayUtil.dip2px(3f, displayMetrics.density);
		int bottom_padding = DisplayUtil.dip2px(6f, getResources().getDisplayMetrics().scaledDensity);
		// Real-time layout: the right axis is sized for percentage labels, the bottom strip holds
		// time labels, and the plot starts bottom_padding below the top.
		if (timetype == 0
				|| timetype == R.string.COMMAND_FOREX_RT
				|| timetype == R.string.COMMAND_FOREX_RT2
				|| timetype == R.string.COMMAND_GOLD_RT
				|| timetype == R.string.COMMAND_GOLD_RT_TJ
				|| timetype == R.string.COMMAND_FUTURES_RT) {// 尺寸
			leftRect.left = padding;
			leftRect.right = getMarkRectWidth();

			rightRect.left = bodyLayoutRect.right - getRightRectWidth();

			bottomRect.left = leftRect.right;
			// Only the forex and gold real-time IDs add one text line to the bottom strip; the
			// final branch, reached by the futures real-time ID or 0, leaves bottom_padding alone.
			if (timetype == R.string.COMMAND_FOREX_RT) {
				bottomRect.top = bodyLayoutRect.bottom - bottom_padding - (timetype == R.string.COMMAND_FOREX_RT ? ImageUtil.getLineHeight(paint) : 0);
			} else if (timetype == R.string.COMMAND_FOREX_RT2) {
				bottomRect.top = bodyLayoutRect.bottom - bottom_padding - (timetype == R.string.COMMAND_FOREX_RT2 ? ImageUtil.getLineHeight(paint) : 0);
			} else if (timetype == R.string.COMMAND_GOLD_RT) {
				bottomRect.top = bodyLayoutRect.bottom - bottom_padding - (timetype == R.string.COMMAND_GOLD_RT ? ImageUtil.getLineHeight(paint) : 0);
			} else if (timetype == R.string.COMMAND_GOLD_RT_TJ) {
				bottomRect.top = bodyLayoutRect.bottom - bottom_padding - (timetype == R.string.COMMAND_GOLD_RT_TJ ? ImageUtil.getLineHeight(paint) : 0);
			} else {
				bottomRect.top = bodyLayoutRect.bottom - bottom_padding - (timetype == R.string.COMMAND_FOREX_RT ? ImageUtil.getLineHeight(paint) : 0);
			}
			bottomRect.right = rightRect.left;
			bottomRect.bottom = bodyLayoutRect.bottom;

			centerRect.left = leftRect.right;
			centerRect.top = bottom_padding;
			centerRect.right = rightRect.left;
			centerRect.bottom = bottomRect.top;
		} else {// K线绘制尺寸

			// K-line layout: the right axis is only padding wide, the bottom strip is
			// bottom_padding tall, and with a line height of 20 the plot top is 20 × 3 / 2 = 30.
			leftRect.left = padding;
			leftRect.right = getMarkRectWidth();

			rightRect.left = bodyLayoutRect.right - padding;
			bottomRect.left = leftRect.right;
			bottomRect.top = bodyLayoutRect.bottom - bottom_padding;
			bottomRect.bottom = bodyLayoutRect.bottom;
			bottomRect.right = bodyLayoutRect.right;

			centerRect.left = leftRect.right;
			centerRect.right = rightRect.left;
			centerRect.top = ImageUtil.getLineHeight(paint) * 3 / 2; // K线居上,显示K线指标信息
			centerRect.bottom = bottomRect.top;
		}
		waterLineView.setDrawRect(leftRect, rightRect, centerRect, bottomRect);
		timeImageView.setDrawRect(leftRect, rightRect, centerRect, bottomRect);
	}

	private GestureDetector mGestureDetector;

	/**
	 * The gesture detector sees each event first; only events it does not consume reach the
	 * default handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		boolean result = mGestureDetector.onTouchEvent(event);
		if (result) {
			return result;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 判断触摸位置
	 */
	private int touchAreaCheck(int x, int y) {
		return timeImageView.getTouchArea(x, y);
	}

	/**
	 * Converts a chart-space point to a data index; a negative index means no data point there,
	 * and the crosshair stays where it was.
	 */
	private void touchMoveIndex(int x, int y) {
		try {
			int index = timeImageView.pos2Index(x, y);
			if (index > -1) {
				timeImageView.moveIndex(index);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void onScrollEvent(int x1, int y1, int x2, int y2) {
		timeImageView.onScroll(x1, y1, x2, y2);
	}

	@Override
	public byte getMenuID() {
		return MENUID_HANGQING;
	}

	@Override
	public boolean isNeedRefreshView() {
		return false;
	}

	@Override
	public boolean isRegisterExitReceiver() {
		return false;
	}

	/**
	 * Does nothing when no data is held; otherwise it drops the data, zoom values and cached rect
	 * and resets both chart views. Callers assign new data after this, because it sets imageEntity
	 * to null.
	 */
	private void resetDrawState() {
		try {
			if (imageEntity != null) {
				imageEntity = null;
				oldDist = 1f;
				oldScale = 1f;
				bodyLayoutRect = null;

				waterLineView.resetDrawState();
				timeImageView.resetDrawState();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lighter public reset: clears the data and the time chart and redraws it, but keeps the
	 * cached rect and leaves waterLineView untouched.
	 */
	public void clearDrawState() {
		if (imageEntity != null) {
			imageEntity = null;
			oldDist = 1f;
			oldScale = 1f;

			timeImageView.resetDrawState();

			timeImageView.invalidate();
		}
	}

	/**
	 * True when both are non-null, old size is at most new size, old is non-empty unless new is
	 * also empty, and period and code match ignoring case. Example: 100 then 120 points of one
	 * code give true; 0 then 50 give false; 120 then 100 give false. A null code throws, which is
	 * caught and gives false.
	 */
	public static boolean imageEntityEquals(IEntityData oldData, IEntityData newData) {
		boolean result = false;
		if (oldData != null && newData != null && (oldData.size() != 0 || newData.size() == 0) && oldData.size() <= newData.size()) {
			result = false;
			try {
				if (oldData.getTimeType() == newData.getTimeType() && oldData.getCode().equalsIgnoreCase(newData.getCode())) {
					result = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Same series keeps the draw state and updates incrementally; otherwise the state is reset,
	 * the data stored and the layout rebuilt. The reset must come before the assignment because
	 * resetDrawState sets imageEntity to null.
	 */
	public void setImageEntity(IEntityData newEntity) {
		boolean isSame = false;
		try {
			DebugLog.b(newEntity.size());
			if (newEntity != null) {
				if (imageEntity != null) {
					isSame = imageEntityEquals(imageEntity, newEntity);
				}
				if (!isSame) {
					resetDrawState();
				}
				imageEntity = newEntity;
				if (isSame) {
					updateView(true);
				} else {
					updateView(false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The full path sets draw types and recomputes the rects from the new data, whose prices set
	 * the axis widths, before handing it over. The incremental path only passes the data and posts
	 * a redraw, which postInvalidate allows from any thread.
	 */
	private void updateView(boolean isSame) {
		try {
			if (!isSame) {
				waterLineView.setDrawType(imageEntity.getRequestID());
				timeImageView.setDrawType(imageEntity.getRequestID());
				calcViewRect(imageEntity.getRequestID());
				waterLineView.invalidate();
				timeImageView.setImageData(imageEntity, isSame);
				timeImageView.invalidate();
			} else {
				timeImageView.setImageData(imageEntity, isSame);
				timeImageView.postInvalidate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Drops only the data reference; the views keep what they last drew.
	 */
	@Override
	public void clearData() {
		imageEntity = null;
	}

	@Override
	public void onBackPressed() {
		try {
			finish();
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
		return EventInterfaceFactory.getGoldImageInterface();
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	/**
	 * Called by the system on rotation and once directly from setViewsProperty. Landscape goes
	 * full screen, closes the popup and swaps in the landscape bars; portrait restores the normal
	 * bars.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// Set first because getBodyRect reads it during screenChange below.
		screenType = newConfig.orientation;

		// 横屏
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			trendTypeSelect.dismiss();
			View view = findViewById(R.id.navi);
			view.setVisibility(View.GONE);
			view = findViewById(R.id.tabbar);
			view.setVisibility(View.GONE);
			view = findViewById(R.id.layout_v_info);
			view.setVisibility(View.GONE);
			view = findViewById(R.id.layout_date_select_bar);
			view.setVisibility(View.GONE);
			view = findViewById(R.id.layout_h_info);
			view.setVisibility(View.VISIBLE);
			view = findViewById(R.id.layout_date_select_bar_h);
			view.setVisibility(View.VISIBLE);
			timeImageView.setHorizontalBoo(true);

			if (Utility.systemHeight > Utility.screenWidth) {
				// Bottom bar height is width × 111 / 800 in integer math; a width of 720 gives 99.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Utility.screenWidth, Utility.screenWidth * 111 / 800);
				btmnav.setLayoutParams(lp);
			}

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			View view = findViewById(R.id.navi);
			view.setVisibility(View.VISIBLE);
			view = findViewById(R.id.tabbar);
			view.setVisibility(View.VISIBLE);
			view = findViewById(R.id.layout_v_info);
			view.setVisibility(View.VISIBLE);
			view = findViewById(R.id.layout_date_select_bar);
			view.setVisibility(View.VISIBLE);
			view = findViewById(R.id.layout_h_info);
			view.setVisibility(View.GONE);
			view = findViewById(R.id.layout_date_select_bar_h);
			view.setVisibility(View.GONE);
			timeImageView.setHorizontalBoo(false);

			// Portrait lowers the shared Utility.screenWidth to systemHeight when that is smaller,
			// which changes the value for every reader.
			if (Utility.systemHeight < Utility.screenWidth) {
				Utility.screenWidth = Utility.systemHeight;
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Utility.screenWidth, Utility.screenWidth * 111 / 800);
			btmnav.setLayoutParams(lp);
		}
		screenChange();
		// The layout is rebuilt before the base class handles the change.
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 横竖屏切换
	 * */
	protected void screenChange() {
		// Rebuilds for the new size: restores button highlights, clears and recomputes the rect,
		// hides the crosshair and redraws the current data as a fresh set.
		try {
			resetBtnState();
			bodyLayoutRect = null;
			initWaterLineView();
			waterLineView.invalidate();
			timeImageView.setDrawIndexLine(false);
			timeImageView.setImageData(imageEntity, false);
			timeImageView.invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Read from Utility.imageFontSize when the activity object is built; every label measurement
	 * here uses it.
	 */
	private int textSize = Utility.imageFontSize;

	/**
	 * Lays out both chart views for curRequestID; waterLineView, timeImageView and displayMetrics
	 * must already be bound.
	 */
	private void initWaterLineView() {
		waterLineView.setDrawType(curRequestID);
		calcViewRect(curRequestID);
	}

	/**
	 * 选中周期按钮的文字颜色、背景色和背景资源
	 */
	int color = -6710887;
	int backColor = -10395295;
	int backResource = 0;

	/**
	 * Left axis width: the widest of the formatted max, min and midpoint prices plus 3 dip padding
	 * on each side. Without data it measures "0000.0000", and all-zero prices measure "0000.00".
	 * Example: max 1850.25 and min 1820.10 also measure their midpoint 1835.175 as formatted.
	 */
	private int getMarkRectWidth() {
		int padding = DisplayUtil.dip2px(3f, getResources().getDisplayMetrics().scaledDensity);

		int width;
		if (imageEntity == null) {
			String s = "0000.0000";
			width = stringWidth(s) + padding * 2;
		} else {
			String text1 = ImageUtil.formatDouble(imageEntity.maxPrice());
			String text2 = ImageUtil.formatDouble(imageEntity.minPrice());
			String text3 = ImageUtil.formatDouble((imageEntity.maxPrice() + imageEntity.minPrice()) / (double) 2);
			if (text1.equals("0.00") && text2.equals("0.00") && text3.equals("0.00")) {
				String s = "0000.00";
				width = stringWidth(s) + padding * 2;
			} else {
				int w1 = stringWidth(text1);
				int w2 = stringWidth(text2);
				int w3 = stringWidth(text3);
				w1 = Math.max(w1, w2);
				w1 = Math.max(w1, w3);
				width = w1 + padding * 2;
			}
		}
		return width;
	}

	/**
	 * Right axis width: the widest of "0.00%" and the max and min changes from the last close,
	 * plus one padding. Changes are passed as percent × 1000: close 200 and max 210 give 10 ×
	 * 100000 / 200 = 5000. Futures real-time also fits the max, min and midpoint volume labels.
	 */
	private int getRightRectWidth() {
		int padding = DisplayUtil.dip2px(3f, getResources().getDisplayMetrics().scaledDensity);
		// 计算涨幅的宽度
		int width;
		if (imageEntity == null) {
			String s = "10.00%";
			width = stringWidth(s) + padding;
		} else {
			if (imageEntity.lastClosePrice() > 0) {
				// 计算涨幅
				String text1 = ImageUtil.int2Percentage((long) ((imageEntity.maxPrice() - imageEntity.lastClosePrice()) * 100.0 * 1000.0 / imageEntity.lastClosePrice()));
				String text2 = ImageUtil.int2Percentage((long) ((imageEntity.minPrice() - imageEntity.lastClosePrice()) * 100.0 * 1000.0 / imageEntity.lastClosePrice()));
				String s = "0.00%";
				width = stringWidth(s);
				width = Math.max(width, stringWidth(text1));
				width = Math.max(width, stringWidth(text2));
			} else {
				width = stringWidth("10.00%");
			}
			if (imageEntity.getRequestID() == R.string.COMMAND_FUTURES_RT) {
				width = Math.max(width, stringWidth(ImageUtil.utilFuncLongToVol((long) imageEntity.maxVh())));
				width = Math.max(width, stringWidth(ImageUtil.utilFuncLongToVol((long) imageEntity.minVh())));
				width = Math.max(width, stringWidth(ImageUtil.utilFuncLongToVol((long) (imageEntity.maxVh() + imageEntity.minVh()) / 2)));
			}
			width += padding;
		}
		return width;
	}

	/**
	 * Row of periodStrs for the current minute period, or -1; set by resetBtnState and read by
	 * ContentAdapter.
	 */
	public int periodIndex = -1;

	public String[] periodStrs = new String[] { "5分钟", "15分钟", "30分钟", "60分钟" };

	/**
	 * Rows shown in the period popup; filled by exchangeLineType.
	 */
	private List<String> strList = new ArrayList<String>();

	private Toast verInfoToast;

	/**
	 * Touch Y values have absoluteY subtracted, which moves them into bodyLayoutRect's
	 * coordinates; each handler ignores touches while no data is held.
	 */
	private class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (imageEntity == null || imageEntity.size() == 0) {
				return false;
			}
			if (screenType == Configuration.ORIENTATION_PORTRAIT) {

				// A double tap inside the chart hides the crosshair; both orientations take the
				// same steps.
				if (bodyLayoutRect.contains((int) e.getRawX(), (int) e.getRawY() - absoluteY)) {
					timeImageView.setDrawIndexLine(false);
					timeImageView.invalidate();
				}

			} else {
				if (bodyLayoutRect.contains((int) e.getRawX(), (int) e.getRawY() - absoluteY)) {
					timeImageView.setDrawIndexLine(false);
					timeImageView.invalidate();
				}
			}

			return true;
		}

		private boolean isInRect(Rect rect, int x, int y) {
			if (rect == null) {
				return false;
			}
			return rect.contains(x, y);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			boolean result = false;
			if (e == null || imageEntity == null || imageEntity.size() == 0) {
				return result;
			}
			// Only K-line periods have zoom controls; these checks use view-relative X and Y minus
			// absoluteY, while the crosshair checks below use raw coordinates.
			if (timeType != 0) {
				if (isInRect(timeImageView.getZoomInRect(), (int) e.getX(), (int) e.getY() - absoluteY)) {
					// 放大
					timeImageView.changeKLineWidth(1);
					return true;
				}
				if (isInRect(timeImageView.getZoomOutRect(), (int) e.getX(), (int) e.getY() - absoluteY)) {
					// 缩小
					timeImageView.changeKLineWidth(-1);
					return true;
				}
			}

			// A tap while the crosshair shows hides it; otherwise a tap in the touch area places
			// it, except that multi-pointer events and the two gold K-line IDs return false.
			if (timeImageView.isDrawIndexLine()) {
				if (bodyLayoutRect.contains((int) e.getRawX(), (int) e.getRawY() - absoluteY)) {
					timeImageView.setDrawIndexLine(false);
					timeImageView.invalidate();
				}

				result = true;
			} else {
				int index = touchAreaCheck((int) e.getRawX(), (int) e.getRawY() - absoluteY);
				if (index >= 0) {
					if (e.getPointerCount() != 1 || imageEntity.getRequestID() == R.string.COMMAND_GOLD_KL || imageEntity.getRequestID() == R.string.COMMAND_GOLD_KL_TJ) {
						return result;
					}
					int x = (int) e.getRawX();
					int y = (int) e.getRawY() - absoluteY;
					touchMoveIndex(x, y);
				}
				result = true;
			}
			return result;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (imageEntity == null || imageEntity.size() == 0) {
				return false;
			}
			// Scrolling acts only while the crosshair shows or the chart is a K-line, and only
			// with one pointer; other drags are consumed without effect.
			if (timeImageView.isDrawIndexLine() || (imageEntity.getTimeType() != 0)) {
				boolean result = false;
				if (e1 == null || e2 == null) {
					return result;
				}
				if (e1.getPointerCount() > 1) {
					return false;
				}
				result = true;
				int index = touchAreaCheck((int) e2.getRawX(), (int) e2.getRawY() - absoluteY);
				if (index >= 0) {
					onScrollEvent((int) e1.getX(), (int) e1.getRawY() - absoluteY, (int) e2.getRawX(), (int) e2.getRawY() - absoluteY);
				}
				return result;
			}
			return true;
		}
	}
}
