/*
 * Shows one forex pair's quote row and a time-share or K-line chart, with a panel for choosing the
 * period and the indicator. sendRequest queues a quote request and a chart request for the current
 * code and curCommand. The quote comes back through mHandler (what 3) and the chart through
 * setImageEntity, and both chart views take their drawing areas from calcViewRect. Period and
 * indicator buttons are dispatched by name to the event class from EventInterfaceFactory. The
 * public methods such as setCurCommand, selected and onKLineAnalyse change the state that the next
 * request and redraw use. When the screen is opened from the forex list, prev/next walk
 * ExchangeRateActivity2.mlistData in a loop.
 */
package com.talrilia.activity;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.activity.basic.SystemMenuActivity;
import com.talrilia.com.ApplicationException;
import com.talrilia.com.CommonUtils;
import com.talrilia.com.data.request.ForexImagePackage;
import com.talrilia.com.data.request.RateListPackage;
import com.talrilia.data.resolver.impl.ExchangeRateContext;
import com.talrilia.event.factory.EventInterfaceFactory;
import com.talrilia.metal.R;
import com.talrilia.mobile.data.entity.IEntityData2;
import com.talrilia.mobile.image.basic.ImageUtil;
import com.talrilia.mobile.image.basic.TimeImageView2;
import com.talrilia.mobile.image.basic.WaterLineView2;
import com.talrilia.util.DisplayUtil;
import com.talrilia.util.Utility;

import java.util.HashMap;

/**
 * 外汇详情：报价、分时/K线图及指标
 */
public class ExchangeRateDetailActivity extends SystemMenuActivity {

	public String code;
	/** 今开，分时图的开盘价 */
	public String kaipan;
	/** "更多"：分钟与4小时周期 */
	public TextView moreTv;
	/**
	 * Labels for the minute and 4-hour periods; klDescription maps curCommand 1–4 and 18 to index
	 * 0–4.
	 */
	public String[] periodStrs = new String[] { "5分钟", "15分钟", "30分钟", "60分钟", "4小时" };

	private String currency;
	/** 在外汇列表中的位置，-1 为不在列表中 */
	private int pos = -1;
	/** 当前周期：0 分时，1-4 分钟，18 4小时，5 日，6 周，9 月 */
	private int curCommand = 0;
	/**
	 * The last chart data received. Null means nothing has been drawn yet; it is cleared when
	 * switching pair.
	 */
	private IEntityData2 imageEntity;

	private TimeImageView2 timeImageView;
	private WaterLineView2 waterLineView;
	private TextView newpriceTV, riseTV, markupTV, openpriceTV, closepriceTV, maxpriceTV, minpriceTV;
	private ImageView arrowView;
	private View analyseLayout;
	private GestureDetector mGestureDetector;
	private ColorStateList cslRed, cslGreen, cslGyan;

	/** 周期栏按钮 */
	private static final int[] BAR_BTN_IDS = { R.id.btn01, R.id.btn02, R.id.btn03, R.id.btn04 };
	/** 周期栏按钮对应的事件方法 */
	private static final String[] BAR_BTN_METHODS = { "fsBtnLayout", "dayBtnLayout", "weekBtnLayout", "monthBtnLayout" };
	/**
	 * Period buttons in the panel; selected(id, true) marks one of them and unmarks the rest.
	 */
	private static final int[] PERIOD_BTN_IDS = { R.id.fsBtn, R.id.m5Btn, R.id.m15Btn, R.id.m30Btn, R.id.m60Btn,
			R.id.m4hBtn, R.id.dayBtn, R.id.weekBtn, R.id.monthBtn };
	/**
	 * Indicator buttons in the panel, handled the same way with isPeriod false.
	 */
	private static final int[] TARGET_BTN_IDS = { R.id.volBtn, R.id.kdjBtn, R.id.macdBtn, R.id.rsiBtn, R.id.biasBtn,
			R.id.cciBtn };
	/** 按布局名分派到事件类同名方法的按钮 */
	private static final int[] LAYOUT_IDS = { R.id.periodBtnLayout, R.id.targetBtnLayout, R.id.fsBtnLayout,
			R.id.m5BtnLayout, R.id.m15BtnLayout, R.id.m30BtnLayout, R.id.m60BtnLayout, R.id.m4hBtnLayout,
			R.id.dayBtnLayout, R.id.weekBtnLayout, R.id.monthBtnLayout, R.id.volBtnLayout, R.id.kdjBtnLayout,
			R.id.macdBtnLayout, R.id.rsiBtnLayout, R.id.biasBtnLayout, R.id.cciBtnLayout };

	/** what 3：报价行（ExchangeRateContext） */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Other message codes and null payloads are ignored.
			if (msg.what == 3 && msg.obj != null) {
				refreshInfoView((ExchangeRateContext) msg.obj);
			}
		}
	};

	@Override
	public void setViewsProperty() {
		setContentView(R.layout.exchange_detail_layout);
		super.setViewsProperty();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			currency = bundle.getString("currency");
			code = bundle.getString("code");
			// A missing "pos" gives -1, which later hides prev/next.
			pos = bundle.getInt("pos", -1);
			// 从自选格子进入的不在外汇列表中
			if (bundle.getString("grid") != null) {
				pos = -1;
			}
		}
		cslRed = getResources().getColorStateList(R.color.color_drgable_listview_red);
		cslGreen = getResources().getColorStateList(R.color.color_drgable_listview_green);
		cslGyan = getResources().getColorStateList(R.color.color_drgable_listview_gyan);
		newpriceTV = (TextView) findViewById(R.id.newpriceTV);
		riseTV = (TextView) findViewById(R.id.riseTV);
		markupTV = (TextView) findViewById(R.id.markupTV);
		arrowView = (ImageView) findViewById(R.id.arrowView);
		openpriceTV = (TextView) findViewById(R.id.openpriceTV);
		closepriceTV = (TextView) findViewById(R.id.closepriceTV);
		maxpriceTV = (TextView) findViewById(R.id.maxpriceTV);
		minpriceTV = (TextView) findViewById(R.id.minpriceTV);
		moreTv = (TextView) findViewById(R.id.moreTv);
		analyseLayout = findViewById(R.id.analyseLayout);
		waterLineView = (WaterLineView2) findViewById(R.id.waterLineView);
		timeImageView = (TimeImageView2) findViewById(R.id.timeImageView);

		toptext.setText(currency);
		subText.setText(code);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setTag("back");
		backBtn.setOnClickListener(tagClickListener);
		btn_pre.setTag("prev");
		btn_pre.setOnClickListener(tagClickListener);
		btn_next.setTag("next");
		btn_next.setOnClickListener(tagClickListener);
		// Prev/next are shown only when there is a list position to step from.
		int prevNextVisibility = pos == -1 ? View.GONE : View.VISIBLE;
		btn_pre.setVisibility(prevNextVisibility);
		btn_next.setVisibility(prevNextVisibility);
		refreshBtn.setVisibility(View.VISIBLE);
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendRequest();
			}
		});
		// Each of these views gets layoutClickListener, which turns the view id into its resource
		// entry name: R.id.m15BtnLayout calls the method "m15BtnLayout".
		for (int id : LAYOUT_IDS) {
			findViewById(id).setOnClickListener(layoutClickListener);
		}
		for (int id : BAR_BTN_IDS) {
			findViewById(id).setOnClickListener(barClickListener);
		}
		moreTv.setOnClickListener(barClickListener);
		analyseLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				analyseLayout.setVisibility(View.GONE);
			}
		});
		mGestureDetector = new GestureDetector(this, new GestureListener());
		// All touches on the chart go to the gesture detector, and its result tells whether the
		// touch was consumed.
		timeImageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}
		});
		timeImageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
					int oldRight, int oldBottom) {
				// Draw areas are recomputed only when the width or height actually changes, not on
				// every layout pass.
				if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
					calcViewRect();
				}
			}
		});
		// Initial state: period tab open, time-share selected, MACD marked and the first bar
		// button chosen. changeTargetBtn then disables the indicator tab, since curCommand is 0.
		selected(R.id.periodBtn);
		selected(R.id.fsBtn, true);
		selected(R.id.macdBtn, false);
		changeTargetBtn();
		selectedBtn(R.id.btn01);
		sendRequest();
	}

	/**
	 * 请求报价行与当前周期的图（首次分时用 RT_FIRST）
	 */
	private void sendRequest() {
		// The quote row is requested on every call, alongside the chart.
		RateListPackage rateListPackage = new RateListPackage(R.string.COMMAND_RATE_LIST, code);
		rateListPackage.setNeedRefresh(true);
		addRequestToRequestCache(rateListPackage);
		ForexImagePackage imagePackage;
		// Time-share (curCommand 0) uses the RT_FIRST command with -1440; any other period uses
		// the K-line command with -240. curCommand itself is passed along as the period.
		if (curCommand == 0) {
			imagePackage = new ForexImagePackage(R.string.COMMAND_LAYOUT_RT_FIRST, code, -1440, curCommand);
		} else {
			imagePackage = new ForexImagePackage(R.string.COMMAND_LAYOUT_KLINE, code, -240, curCommand);
		}
		imagePackage.setNeedRefresh(true);
		addRequestToRequestCache(imagePackage);
		showDialog(0);
	}

	/** 顶部按钮：按 tag 分派到事件类的 onClick 方法 */
	private View.OnClickListener tagClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				eventHandlerProxy(v, activityParam(), getEventHandlerInterface());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/** 周期/指标按钮：按布局 id 名分派到事件类同名方法 */
	private View.OnClickListener layoutClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			invokeHandler(v, getResources().getResourceEntryName(v.getId()));
		}
	};

	/** 周期栏：分时、日、周、月直接切换，"更多"打开周期面板 */
	private View.OnClickListener barClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// "More" opens the panel on the period tab instead of switching period directly.
			if (v.getId() == R.id.moreTv) {
				analyseLayout.setVisibility(View.VISIBLE);
				invokeHandler(findViewById(R.id.periodBtnLayout), "periodBtnLayout");
				return;
			}
			// BAR_BTN_IDS and BAR_BTN_METHODS are parallel arrays, so btn02 calls "dayBtnLayout",
			// the same method its panel button reaches.
			for (int i = 0; i < BAR_BTN_IDS.length; i++) {
				if (v.getId() == BAR_BTN_IDS[i]) {
					invokeHandler(v, BAR_BTN_METHODS[i]);
				}
			}
		}
	};

	/**
	 * Every handler call gets a fresh map holding this activity under "activity".
	 */
	private HashMap<String, Object> activityParam() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("activity", this);
		return param;
	}

	private void invokeHandler(View v, String methodName) {
		try {
			eventHandlerProxy(v, methodName, activityParam(), getEventHandlerInterface());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getCurCommand() {
		return curCommand;
	}

	public void setCurCommand(int curCommand) {
		this.curCommand = curCommand;
	}

	/**
	 * 选中周期/指标面板的标签
	 */
	public void selected(int viewId) {
		// Exactly one of the two tabs is marked when given periodBtn or targetBtn; any other id
		// unmarks both.
		markSelected(R.id.periodBtn, viewId == R.id.periodBtn);
		markSelected(R.id.targetBtn, viewId == R.id.targetBtn);
	}

	/**
	 * 选中周期(isPeriod)或指标按钮，并关闭面板
	 */
	public void selected(int viewId, boolean isPeriod) {
		// Only the chosen group changes: selected(R.id.kdjBtn, false) marks kdjBtn and unmarks the
		// other five indicator buttons, while the period buttons stay as they were.
		int[] ids = isPeriod ? PERIOD_BTN_IDS : TARGET_BTN_IDS;
		for (int id : ids) {
			markSelected(id, id == viewId);
		}
		analyseLayout.setVisibility(View.GONE);
	}

	/**
	 * 指标只用于K线：分时下不能打开指标面板
	 */
	public void changeTargetBtn() {
		// curCommand 0 is time-share; any other value is a K-line period.
		boolean isKLine = curCommand != 0;
		TextView targetBtn = (TextView) findViewById(R.id.targetBtn);
		findViewById(R.id.targetBtnLayout).setEnabled(isKLine);
		targetBtn.setEnabled(isKLine);
		// In time-share the period tab is forced open, and the indicator tab is disabled and
		// greyed.
		if (!isKLine) {
			selected(R.id.periodBtn);
			findViewById(R.id.periodLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.targetLayout).setVisibility(View.GONE);
			// 不可用时灰字
			targetBtn.setTextColor(0xFFB0B0B0);
		} else if (!targetBtn.isSelected()) {
			// A tab that is selected keeps the white text markSelected gave it.
			targetBtn.setTextColor(0xFF383838);
		}
	}

	/**
	 * 选中周期栏按钮，0 为分钟周期（"更多"）
	 */
	public void selectedBtn(int btnId) {
		// btnId 0 matches no bar button, so only "more" is marked; this is used for the minute and
		// 4-hour periods.
		for (int id : BAR_BTN_IDS) {
			markSelected(id, id == btnId);
		}
		markSelected(R.id.moreTv, btnId == 0);
	}

	/** 选中的按钮深底白字 */
	private void markSelected(int id, boolean isSelected) {
		TextView tv = (TextView) findViewById(id);
		tv.setSelected(isSelected);
		// Background resource 0 removes the highlight.
		tv.setBackgroundResource(isSelected ? R.drawable.targetbtnselected : 0);
		tv.setTextColor(isSelected ? 0xFFFFFFFF : 0xFF383838);
	}

	public void onKLineAnalyse(int command) {
		// Each case turns one indicator on in timeImageView; any other command is ignored.
		switch (command) {
		case R.string.COMMAND_KL_VOL:
			timeImageView.setDrawVolLine(true);
			break;
		case R.string.COMMAND_KL_KDJ:
			timeImageView.setDrawKDJLine(true);
			break;
		case R.string.COMMAND_KL_MACD:
			timeImageView.setDrawMacdLine(true);
			break;
		case R.string.COMMAND_KL_RSI:
			timeImageView.setDrawRSILine(true);
			break;
		case R.string.COMMAND_KL_BIAS:
			timeImageView.setDrawBiasLine(true);
			break;
		case R.string.COMMAND_KL_CCI:
			timeImageView.setDrawCCILine(true);
			break;
		}
	}

	public void setTargetDescription(String targetDescription) {
		timeImageView.setTargetDescription(targetDescription);
		timeImageView.invalidate();
	}

	public void clearDrawState() {
		// Resets only when data was present, so repeated calls don't redraw for nothing.
		if (imageEntity != null) {
			imageEntity = null;
			timeImageView.resetDrawState();
			timeImageView.invalidate();
		}
	}

	public void setImageEntity(IEntityData2 newEntity) {
		// Null data is ignored and the current chart stays.
		if (newEntity == null) {
			return;
		}
		// isSame is true when the old data is non-empty, has the same image type and has no more
		// points than the new data. With old 120 and new 121 points of one type it is true; with
		// an empty old entity, or a switch from time-share to K-line, it is false.
		boolean isSame = imageEntity != null && imageEntity.imageType() == newEntity.imageType()
				&& imageEntity.size() <= newEntity.size() && imageEntity.size() != 0;
		imageEntity = newEntity;
		// Image type 0 draws as time-share (0) and any other type as K-line (1); only K-lines get
		// a period label.
		int drawType = newEntity.imageType() == 0 ? 0 : 1;
		if (newEntity.imageType() != 0) {
			timeImageView.setKlDescription(klDescription());
		}
		timeImageView.setDrawType(drawType);
		waterLineView.setDrawType(drawType);
		// The rects depend on the image type, so calcViewRect runs after imageEntity is replaced
		// and before the data reaches the view.
		calcViewRect();
		timeImageView.setImageData(newEntity, isSame);
		waterLineView.invalidate();
		timeImageView.invalidate();
	}

	private String klDescription() {
		// Unlisted values, 5 among them, get the daily label.
		switch (curCommand) {
		case 1:
			return periodStrs[0];
		case 2:
			return periodStrs[1];
		case 3:
			return periodStrs[2];
		case 4:
			return periodStrs[3];
		case 18:
			return periodStrs[4];
		case 6:
			return "周线";
		case 9:
			return "月线";
		default:
			return "日线";
		}
	}

	/**
	 * 按图的大小计算价格区、图区与时间区
	 */
	private void calcViewRect() {
		int width = timeImageView.getWidth();
		int height = timeImageView.getHeight();
		// Before the first layout the size is 0; the layout-change listener calls back once a real
		// size exists.
		if (width == 0 || height == 0) {
			return;
		}
		Rect body = new Rect(0, 0, width, height);
		body.inset(1, 1);
		Paint paint = new Paint();
		paint.setTextSize(Utility.imageFontSize + 2);
		int lineHeight = ImageUtil.getLineHeight(paint);
		// 6dp side padding, converted to pixels by the screen density.
		int padding = DisplayUtil.dip2px(6f, getResources().getDisplayMetrics().density);
		Rect leftRect = new Rect(body);
		leftRect.right = leftRect.left + padding;
		Rect rightRect = new Rect(body);
		rightRect.left = rightRect.right - padding;
		Rect bottomRect = new Rect(body);
		Rect centerRect = new Rect(body);
		centerRect.left = leftRect.left;
		centerRect.right = rightRect.right;
		// With lineHeight 20, padding 12 and height 400 (body 1..399): time-share or no data gives
		// bottomRect.top 399-20-12 = 367 and a chart from 13 to 367. A K-line gives bottomRect.top
		// 387 and a chart from 40 to 387.
		if (imageEntity == null || imageEntity.imageType() == 0) {
			bottomRect.top = body.bottom - lineHeight - padding;
			centerRect.top = body.top + padding;
		} else {
			bottomRect.top = body.bottom - padding;
			centerRect.top = lineHeight * 2;
		}
		centerRect.bottom = bottomRect.top;
		// Both views get the same rects, so grid and chart line up.
		waterLineView.setDrawRect(leftRect, rightRect, centerRect, bottomRect);
		timeImageView.setDrawRect(leftRect, rightRect, centerRect, bottomRect);
		if (imageEntity != null) {
			// Existing data is fed again with isSame false, so it is laid out in the new area.
			timeImageView.setImageData(imageEntity, false);
		}
		waterLineView.invalidate();
		timeImageView.invalidate();
	}

	/**
	 * 报价行：最新、涨跌、涨幅、今开、昨收、最高、最低
	 */
	private void refreshInfoView(ExchangeRateContext erc) {
		kaipan = erc.getOpen();
		// A name missing from the intent is filled in from the quote.
		if (CommonUtils.isNull(currency)) {
			currency = erc.getName();
			toptext.setText(currency);
		}
		String zhangdie = erc.getZhangdie();
		ColorStateList color = cslGyan;
		// The sign comes from the change string. A leading "-" means green and a down arrow; a
		// value above 0 means red, an up arrow and an added "+" ("0.0012" shows "+0.0012"); zero
		// stays cyan with no arrow. A missing value stays cyan and leaves the arrow as it was.
		if (!CommonUtils.isNull(zhangdie)) {
			if (zhangdie.startsWith("-")) {
				color = cslGreen;
				arrowView.setBackgroundResource(R.drawable.arrow_fall);
			} else if (Float.parseFloat(zhangdie) > 0) {
				color = cslRed;
				arrowView.setBackgroundResource(R.drawable.arrow_rise);
				zhangdie = "+" + zhangdie;
			} else {
				arrowView.setBackgroundDrawable(null);
			}
		}
		newpriceTV.setText(textOf(erc.getPrice()));
		riseTV.setText(textOf(zhangdie));
		// The percent sign is added only to a present value; a missing one shows "--".
		markupTV.setText(CommonUtils.isNull(erc.getZhangdiefu()) ? "--" : erc.getZhangdiefu() + "%");
		newpriceTV.setTextColor(color);
		riseTV.setTextColor(color);
		markupTV.setTextColor(color);
		openpriceTV.setText(textOf(erc.getOpen()));
		closepriceTV.setText(textOf(erc.getLastClose()));
		maxpriceTV.setText(textOf(erc.getHigh()));
		minpriceTV.setText(textOf(erc.getLow()));
	}

	private static String textOf(String value) {
		return CommonUtils.isNull(value) ? "--" : value;
	}

	public void next() {
		showNext(1);
	}

	public void prev() {
		showNext(-1);
	}

	/**
	 * 在外汇列表中循环切换品种
	 */
	private void showNext(int step) {
		int size = ExchangeRateActivity2.mlistData.size();
		// Opened outside the list, or with an empty list, prev/next do nothing.
		if (pos == -1 || size == 0) {
			return;
		}
		// Adding size before the modulo keeps the index non-negative. With 10 items, prev from 0
		// gives (0-1+10)%10 = 9, and next from 9 gives (9+1+10)%10 = 0.
		pos = (pos + step + size) % size;
		ExchangeRateContext erc = ExchangeRateActivity2.mlistData.get(pos);
		code = erc.getCode();
		currency = erc.getName();
		toptext.setText(currency);
		subText.setText(code);
		// The old chart is cleared so the previous pair isn't shown while the new one loads.
		clearDrawState();
		sendRequest();
	}

	/**
	 * 单击：K线缩放按钮、周期/指标框；其他位置移动十字线。拖动移动十字线。
	 */
	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true here lets the detector go on to report the tap or scroll that
			// follows.
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// With no chart data, taps are not handled.
			if (imageEntity == null || imageEntity.size() == 0) {
				return false;
			}
			int x = (int) e.getX();
			int y = (int) e.getY();
			// Zoom, indicator and period hot spots exist only on K-lines. They are checked in that
			// order, and the first hit ends the tap.
			if (curCommand != 0) {
				if (contains(timeImageView.getZoomInRect(), x, y)) {
					timeImageView.changeKLineWidth(1);
					return true;
				}
				if (contains(timeImageView.getZoomOutRect(), x, y)) {
					timeImageView.changeKLineWidth(-1);
					return true;
				}
				if (contains(timeImageView.getTargetRect(), x, y)) {
					analyseLayout.setVisibility(View.VISIBLE);
					invokeHandler(findViewById(R.id.targetBtnLayout), "targetBtnLayout");
					return true;
				}
				if (contains(timeImageView.getPeriodRect(), x, y)) {
					analyseLayout.setVisibility(View.VISIBLE);
					invokeHandler(findViewById(R.id.periodBtnLayout), "periodBtnLayout");
					return true;
				}
			}
			// A tap while the crosshair shows hides it. Otherwise the crosshair moves to the point
			// under the tap, if pos2Index finds one (index > -1).
			if (timeImageView.isDrawIndexLine()) {
				timeImageView.setDrawIndexLine(false);
				timeImageView.invalidate();
			} else {
				int index = timeImageView.pos2Index(x, y);
				if (index > -1) {
					timeImageView.moveIndex(index);
				}
			}
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (imageEntity == null || imageEntity.size() == 0 || e2 == null) {
				return false;
			}
			// Only the current finger position is passed; the first two arguments are zero.
			timeImageView.onScroll(0, 0, (int) e2.getX(), (int) e2.getY());
			return true;
		}

		private boolean contains(Rect rect, int x, int y) {
			return rect != null && rect.contains(x, y);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open panel; only a second back leaves the screen.
		if (analyseLayout.getVisibility() == View.VISIBLE) {
			analyseLayout.setVisibility(View.GONE);
		} else {
			finish();
		}
	}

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
		imageEntity = null;
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getExchangeRateDetailInterface();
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
}
