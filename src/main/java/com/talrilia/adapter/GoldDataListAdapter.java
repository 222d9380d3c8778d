/*
 * Fills a horizontally scrollable quote table with 14 header cells and 14 row cells whose meaning
 * changes with the list type, one of eight LIST_TYPE_* layouts. setViewsProperty builds the header
 * row and caches its buttons, sort arrows and separators. setItems then stores the type, rewrites
 * the header through updateButton and copies in the new rows. getView inflates or reuses a row and
 * puts its ViewHolder in the shared holder field, and bindView writes one GoldDataContext into it,
 * choosing red, green or a neutral color from signs and price comparisons. In LIST_TYPE_SQ, header
 * taps become a column number and a toggled direction for the SortListener, and every notify call
 * first reapplies the day or night header colors.
 */
package com.talrilia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.activity.ExchangeRateActivity;
import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.com.CommonUtils;
import com.talrilia.data.resolver.impl.GoldDataContext;
import com.talrilia.listener.SortListener;
import com.talrilia.metal.R;
import com.talrilia.ui.component.SlidableListAdapter;
import com.talrilia.ui.component.SlidableListItem;
import com.talrilia.ui.component.SlidableListView;
import com.talrilia.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * For every LIST_TYPE_* case, updateButton hides the same header cells that bindView hides in the
 * row, so header column n always sits above textview n of a row; a new or moved column has to be
 * changed in both switches.
 */
public class GoldDataListAdapter extends SlidableListAdapter implements
		View.OnClickListener {

	/**
	 * Holds the row most recently passed through getView; bindView writes into this field, so it
	 * must only run right after getView has set it for the same row.
	 */
	private ViewHolder holder = null;
	/**
	 * Selects the column set in updateButton, bindView and onClick; setViewsProperty starts it at
	 * 1, which is LIST_TYPE_SH, until setItems stores the real type.
	 */
	private int list_type;

	/**
	 * Values 0 to 7 for list_type, each a case in both the bindView and updateButton switches; a
	 * value outside them leaves every header cell visible with its old text and binds no row data
	 * beyond the visibility and color reset.
	 */
	public static final int LIST_TYPE_TJ = 0;
	public static final int LIST_TYPE_SH = 1;
	public static final int LIST_TYPE_GJ = 2;
	public static final int LIST_TYPE_YH = 3;
	public static final int LIST_TYPE_SW = 4;
	public static final int LIST_TYPE_HB = 5;
	public static final int LIST_TYPE_NY = 6;
	public static final int LIST_TYPE_SQ = 7;

	/**
	 * One width rate per column, 14 in all, shared by the header and every row so that their cells
	 * line up.
	 */
	private float[] childViewWidthRate;

	/**
	 * cslRed marks a positive change or a price above its reference, cslGreen a negative one, and
	 * cslGyan a zero, missing or unparsable one; cslGyan follows the day/night mode.
	 */
	private ColorStateList cslRed;
	private ColorStateList cslGreen;
	private ColorStateList cslGyan;
	private ColorStateList cslNomal;

	/**
	 * The 14 header buttons; btnNN heads the column that textviewNN fills in each row.
	 */
	private Button btn01;
	private Button btn02;
	private Button btn03;
	private Button btn04;
	private Button btn05;
	private Button btn06;
	private Button btn07;
	private Button btn08;
	private Button btn09;
	private Button btn10;
	private Button btn11;
	private Button btn12;
	private Button btn13;
	private Button btn14;

	/**
	 * Sort-direction arrows for columns 2 to 14; column 1 has none, so it never shows a direction.
	 */
	private ImageView btn02Arrow;
	private ImageView btn03Arrow;
	private ImageView btn04Arrow;
	private ImageView btn05Arrow;
	private ImageView btn06Arrow;
	private ImageView btn07Arrow;
	private ImageView btn08Arrow;
	private ImageView btn09Arrow;
	private ImageView btn10Arrow;
	private ImageView btn11Arrow;
	private ImageView btn12Arrow;
	private ImageView btn13Arrow;
	private ImageView btn14Arrow;

	public LinearLayout listview_head_layout;
	/**
	 * Header separators, restyled by changeNight for day or night mode.
	 */
	public TextView line01;
	public TextView line02;
	public TextView line03;
	public TextView line04;
	public TextView line05;
	public TextView line06;
	public TextView line07;
	public TextView line08;
	public TextView line09;
	public TextView line10;
	public TextView line11;
	public TextView line12;
	public TextView line13;

	public ImageView leftarrow;
	public ImageView rightarrow;

	/**
	 * The last column asked for by onClick (2 to 14, or -1 for the first column or after reset)
	 * and the direction flag that goes with it, 0 or 1; the two are passed together to
	 * SortListener.sort.
	 */
	public int sortType;
	public int requestType;

	private SortListener sortListener;

	/**
	 * Copies of the static name colors in ExchangeRateActivity, taken in setViewsProperty;
	 * yj_name_cs is used when SharedPreferencesManager.getDayNightMode() returns -1, and name_cs
	 * otherwise.
	 */
	public ColorStateList yj_name_cs;
	public ColorStateList name_cs;

	@Override
	public String setLayoutName() {
		return null;
	}

	@Override
	public int getHeadLayoutID() {
		return R.layout.golddatalisthead;
	}

	@Override
	public int getItemLayoutID() {
		return R.layout.golddatalistitem;
	}

	/**
	 * The three constructors pass straight through to SlidableListAdapter; the header, widths and
	 * colors are set up in setViewsProperty, not here.
	 */
	public GoldDataListAdapter(Context context, List<?> items,
			SlidableListView mSlidableListView) {
		super(context, items, mSlidableListView);
	}

	public GoldDataListAdapter(Context context, List<?> items) {
		super(context, items);
	}

	public GoldDataListAdapter(Activity activity, List<?> items,
			ListView listView) {
		super(activity, items, listView);
	}

	@Override
	public void setViewsProperty() {
		try{
			yj_name_cs = ExchangeRateActivity.yj_name_cs;
			name_cs = ExchangeRateActivity.name_cs;
			// headView is the header field inherited from SlidableListAdapter; it is created here
			// from the head layout so the lookups below can run against it.
			headView = new SlidableListItem(mContext, getHeadLayoutID());
			// Fourteen rates of 0.250, one per column, passed with Utility.screenWidth to
			// setChildViewWidth; getView passes the same array and width to each row so its cells
			// match the header.
			childViewWidthRate = new float[] { 0.250f, 0.250f, 0.250f, 0.250f,
					0.250f, 0.250f, 0.250f, 0.250f,0.250f, 0.250f, 0.250f, 0.250f,
					0.250f, 0.250f, };
			headView.setChildViewWidth(childViewWidthRate, Utility.screenWidth);
			Resources res = mContext.getResources();
			cslRed = res.getColorStateList(R.color.color_drgable_listview_red);
			cslGreen = res
					.getColorStateList(R.color.color_drgable_listview_green);
			// Picks the neutral color for the current mode; getView reads the mode again for every
			// row, so a mode switch shows up on the next redraw.
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				cslGyan = yj_name_cs;
			} else {
				cslGyan = name_cs;
			}
			cslNomal = res
					.getColorStateList(R.color.color_drgable_listview_code);
			// Starts on LIST_TYPE_SH so that updateButton below has a real case before setItems is
			// first called.
			list_type = 1;

			listview_head_layout = (LinearLayout) headView
					.findViewById(R.id.listview_head_layout);
			btn01 = (Button) headView.findViewById(R.id.btn01);
			leftarrow = (ImageView) headView.findViewById(R.id.leftarrow);
			rightarrow = (ImageView) headView.findViewById(R.id.rightarrow);

			btn02 = (Button) headView.findViewById(R.id.btn02);
			btn03 = (Button) headView.findViewById(R.id.btn03);
			btn04 = (Button) headView.findViewById(R.id.btn04);
			btn05 = (Button) headView.findViewById(R.id.btn05);
			btn06 = (Button) headView.findViewById(R.id.btn06);
			btn07 = (Button) headView.findViewById(R.id.btn07);
			btn08 = (Button) headView.findViewById(R.id.btn08);
			btn09 = (Button) headView.findViewById(R.id.btn09);
			btn10 = (Button) headView.findViewById(R.id.btn10);
			btn11 = (Button) headView.findViewById(R.id.btn11);
			btn12 = (Button) headView.findViewById(R.id.btn12);
			btn13 = (Button) headView.findViewById(R.id.btn13);
			btn14 = (Button) headView.findViewById(R.id.btn14);

			// The separators are TextViews even though their ids use a linearlayout prefix;
			// changeNight only sets their backgrounds.
			line01 = (TextView) headView.findViewById(R.id.linearlayout01);
			line02 = (TextView) headView.findViewById(R.id.linearlayout02);
			line03 = (TextView) headView.findViewById(R.id.linearlayout03);
			line04 = (TextView) headView.findViewById(R.id.linearlayout04);
			line05 = (TextView) headView.findViewById(R.id.linearlayout05);
			line06 = (TextView) headView.findViewById(R.id.linearlayout06);
			line07 = (TextView) headView.findViewById(R.id.linearlayout07);
			line08 = (TextView) headView.findViewById(R.id.linearlayout08);
			line09 = (TextView) headView.findViewById(R.id.linearlayout09);
			line10 = (TextView) headView.findViewById(R.id.linearlayout10);
			line11 = (TextView) headView.findViewById(R.id.linearlayout11);
			line12 = (TextView) headView.findViewById(R.id.linearlayout12);
			line13 = (TextView) headView.findViewById(R.id.linearlayout13);

			btn02Arrow = (ImageView) headView.findViewById(R.id.btn02Arrow);
			btn03Arrow = (ImageView) headView.findViewById(R.id.btn03Arrow);
			btn04Arrow = (ImageView) headView.findViewById(R.id.btn04Arrow);
			btn05Arrow = (ImageView) headView.findViewById(R.id.btn05Arrow);
			btn06Arrow = (ImageView) headView.findViewById(R.id.btn06Arrow);
			btn07Arrow = (ImageView) headView.findViewById(R.id.btn07Arrow);
			btn08Arrow = (ImageView) headView.findViewById(R.id.btn08Arrow);
			btn09Arrow = (ImageView) headView.findViewById(R.id.btn09Arrow);
			btn10Arrow = (ImageView) headView.findViewById(R.id.btn10Arrow);
			btn11Arrow = (ImageView) headView.findViewById(R.id.btn11Arrow);
			btn12Arrow = (ImageView) headView.findViewById(R.id.btn12Arrow);
			btn13Arrow = (ImageView) headView.findViewById(R.id.btn13Arrow);
			btn14Arrow = (ImageView) headView.findViewById(R.id.btn14Arrow);

			// updateButton needs list_type and every button looked up above, and changeNight needs
			// the head layout and separators, so both run last.
			updateButton();
			changeNight();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			// Read again for each row so that neutral cells use the current mode's color.
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				cslGyan = yj_name_cs;
			} else {
				cslGyan = name_cs;
			}
			if (convertView == null) {
				SlidableListItem slidableItem = new SlidableListItem(mContext,
						getItemLayoutID());
				// Uses the same width rates and screen width as the header, so row cells line up
				// under the header cells.
				slidableItem.setChildViewWidth(childViewWidthRate,
						Utility.screenWidth);
				holder = new ViewHolder();

				holder.iventer = (ImageView) slidableItem
						.findViewById(R.id.iv_enter);
				holder.textview01 = (TextView) slidableItem
						.findViewById(R.id.TextView01);
				// textview00 is an extra cell that only LIST_TYPE_GJ and LIST_TYPE_SW show,
				// filling it with a unit or property value.
				holder.textview00 = (TextView) slidableItem
						.findViewById(R.id.TextiView00);
				holder.textview02 = (TextView) slidableItem
						.findViewById(R.id.TextView02);
				holder.textview03 = (TextView) slidableItem
						.findViewById(R.id.TextView03);
				holder.textview04 = (TextView) slidableItem
						.findViewById(R.id.TextView04);
				holder.textview05 = (TextView) slidableItem
						.findViewById(R.id.TextView05);
				holder.textview06 = (TextView) slidableItem
						.findViewById(R.id.TextView06);
				holder.textview07 = (TextView) slidableItem
						.findViewById(R.id.TextView07);
				holder.textview08 = (TextView) slidableItem
						.findViewById(R.id.TextView08);
				holder.textview09 = (TextView) slidableItem
						.findViewById(R.id.TextView09);
				holder.textview10 = (TextView) slidableItem
						.findViewById(R.id.TextView10);
				holder.textview11 = (TextView) slidableItem
						.findViewById(R.id.TextView11);
				holder.textview12 = (TextView) slidableItem
						.findViewById(R.id.TextView12);
				holder.textview13 = (TextView) slidableItem
						.findViewById(R.id.TextView13);
				holder.textview14 = (TextView) slidableItem
						.findViewById(R.id.TextView14);

				convertView = slidableItem;
				// The holder travels with the view, so a recycled row skips all the findViewById
				// lookups above.
				convertView.setTag(holder);

			} else
				holder = (ViewHolder) convertView.getTag();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (items != null && items.size() > position) {
			// The cast expects every element to be a GoldDataContext, although setItems accepts a
			// List of any type.
			GoldDataContext temp = (GoldDataContext) items.get(position);
			bindView(temp, position);
		}
		return convertView;
	}

	/**
	 * Cells of one row: iventer is the enter icon shown by some list types, textview00 the extra
	 * cell, and textview01 to textview14 the columns under btn01 to btn14.
	 */
	class ViewHolder {
		ImageView iventer;
		TextView textview00;
		TextView textview01;
		TextView textview02;
		TextView textview03;
		TextView textview04;
		TextView textview05;
		TextView textview06;
		TextView textview07;
		TextView textview08;
		TextView textview09;
		TextView textview10;
		TextView textview11;
		TextView textview12;
		TextView textview13;
		TextView textview14;
	}

	/**
	 * Writes one GoldDataContext into the cells of holder according to list_type. Rows are
	 * recycled across list types, so it first makes every cell visible, gives it the neutral color
	 * for the mode and resets the name size to 13. Each case then sets its own text and colors and
	 * hides the columns its header hides. Each case has its own try, so a failure partway leaves
	 * the row partly filled without stopping the list from drawing.
	 */
	private void bindView(GoldDataContext data, int position) {
		try {
			try {
				// textview00 is hidden by default; only the GJ and SW cases show it again.
				holder.textview00.setVisibility(View.GONE);
				holder.textview01.setVisibility(View.VISIBLE);
				holder.textview02.setVisibility(View.VISIBLE);
				holder.textview03.setVisibility(View.VISIBLE);
				holder.textview04.setVisibility(View.VISIBLE);
				holder.textview05.setVisibility(View.VISIBLE);
				holder.textview06.setVisibility(View.VISIBLE);
				holder.textview07.setVisibility(View.VISIBLE);
				holder.textview08.setVisibility(View.VISIBLE);
				holder.textview09.setVisibility(View.VISIBLE);
				holder.textview10.setVisibility(View.VISIBLE);
				holder.textview11.setVisibility(View.VISIBLE);
				holder.textview12.setVisibility(View.VISIBLE);
				holder.textview13.setVisibility(View.VISIBLE);
				holder.textview14.setVisibility(View.VISIBLE);

				if (SharedPreferencesManager.getDayNightMode() == -1) {
					holder.textview01.setTextColor(yj_name_cs);
					holder.textview02.setTextColor(yj_name_cs);
					holder.textview03.setTextColor(yj_name_cs);
					holder.textview04.setTextColor(yj_name_cs);
					holder.textview05.setTextColor(yj_name_cs);
					holder.textview06.setTextColor(yj_name_cs);
					holder.textview07.setTextColor(yj_name_cs);
					holder.textview08.setTextColor(yj_name_cs);
					holder.textview09.setTextColor(yj_name_cs);
					holder.textview10.setTextColor(yj_name_cs);
					holder.textview11.setTextColor(yj_name_cs);
					holder.textview12.setTextColor(yj_name_cs);
					holder.textview13.setTextColor(yj_name_cs);
					holder.textview14.setTextColor(yj_name_cs);
				} else {
					holder.textview01.setTextColor(name_cs);
					holder.textview02.setTextColor(name_cs);
					holder.textview03.setTextColor(name_cs);
					holder.textview04.setTextColor(name_cs);
					holder.textview05.setTextColor(name_cs);
					holder.textview06.setTextColor(name_cs);
					holder.textview07.setTextColor(name_cs);
					holder.textview08.setTextColor(name_cs);
					holder.textview09.setTextColor(name_cs);
					holder.textview10.setTextColor(name_cs);
					holder.textview11.setTextColor(name_cs);
					holder.textview12.setTextColor(name_cs);
					holder.textview13.setTextColor(name_cs);
					holder.textview14.setTextColor(name_cs);
				}
				// Restores the size that the SW case may have shrunk to 10 on this recycled view.
				holder.textview01.setTextSize(13);
			} catch (Exception e) {
				e.printStackTrace();
			}
			switch (list_type) {
			case LIST_TYPE_TJ:
				try {
					holder.iventer.setVisibility(View.VISIBLE);

					String pro = data.getSNAME();
					holder.textview01.setText(pro);

					// Bid, high and low are colored against the previous close from getPCLOSE:
					// above it red, below it green, equal neutral. For example, a high of 2010.5
					// against a close of 2000 is red. The change column is colored by its own sign
					// instead.
					ColorStateList csl = compareColor(data.getBID(),
							data.getPCLOSE());
					holder.textview02.setTextColor(csl); // 买价
					csl = getColorByStr(data.getUPDOWN());
					holder.textview07.setTextColor(csl); // 涨跌
					csl = compareColor(data.getHIGH(), data.getPCLOSE());
					holder.textview04.setTextColor(csl); // 最高价
					csl = compareColor(data.getLOW(), data.getPCLOSE());
					holder.textview05.setTextColor(csl); // 最低价
					csl = cslGyan;
					holder.textview08.setTextColor(csl); // 昨收

					holder.textview02.setText(Utility.strRound(data.getBID(), 2)); // 买价
					holder.textview04.setText(Utility.strRound(data.getHIGH(), 2)); // 最高价
					holder.textview05.setText(Utility.strRound(data.getLOW(), 2)); // 最低价
					holder.textview08.setText(Utility.strRound(data.getPCLOSE(), 2)); // 昨收
					// formatZDF adds a '+' to a positive value that has no sign, so a rounded
					// '3.50' shows as '+3.50', while '-1.20' and '0.00' are left as they are.
					holder.textview07.setText(formatZDF(Utility.strRound(data.getUPDOWN(), 2))); // 涨跌

					holder.textview03.setVisibility(View.GONE);
					holder.textview06.setVisibility(View.GONE);
					holder.textview09.setVisibility(View.GONE);
					holder.textview10.setVisibility(View.GONE);
					holder.textview11.setVisibility(View.GONE);
					holder.textview12.setVisibility(View.GONE);
					holder.textview13.setVisibility(View.GONE);
					holder.textview14.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case LIST_TYPE_SH:
				try {
					// In this type only the first two rows show the enter icon.
					if(position == 0 || position == 1){
						holder.iventer.setVisibility(View.VISIBLE);
					}else{
						holder.iventer.setVisibility(View.GONE);
					}
					String pro = data.getFld_type();
					holder.textview01.setText(pro);
					// The latest price and the change share the color of the change's sign; open,
					// high and low are compared with the previous close from getFld_zsp.
					ColorStateList csl = getColorByStr(data.getFld_updown());
					holder.textview02.setTextColor(csl); // 最新价
					csl = compareColor(data.getFld_jkp(), data.getFld_zsp());
					holder.textview03.setTextColor(csl); // 开盘价
					csl = compareColor(data.getFld_high(), data.getFld_zsp());
					holder.textview04.setTextColor(csl); // 最高价
					csl = compareColor(data.getFld_low(), data.getFld_zsp());
					holder.textview05.setTextColor(csl); // 最低价
					csl = getColorByStr(data.getFld_updown());
					holder.textview06.setTextColor(csl); // 涨幅
					csl = cslGyan;
					holder.textview07.setTextColor(csl); // 昨收价

					holder.textview02.setText(Utility.strRound(data.getFld_new(), 2)); // 最新价
					holder.textview03.setText(Utility.strRound(data.getFld_jkp(), 2)); // 开盘价
					holder.textview04.setText(Utility.strRound(data.getFld_high(), 2)); // 最高价
					holder.textview05.setText(Utility.strRound(data.getFld_low(), 2)); // 最低价
					// Formatted without rounding; if the value carries a '%', the parse inside
					// formatZDF fails and the text is shown with no '+' added.
					holder.textview06.setText(formatZDF(data.getFld_updown())); // 涨幅
					holder.textview07.setText(Utility.strRound(data.getFld_zsp(), 2)); // 昨收价
					// Volume and quote time are shown as received and keep the neutral color from
					// the reset above.
					holder.textview08.setText(data.getFld_cjnum()); // 成交量
					holder.textview09.setText(data.getFld_update_date()); // 行情时间
					
					holder.textview10.setVisibility(View.GONE);
					holder.textview11.setVisibility(View.GONE);
					holder.textview12.setVisibility(View.GONE);
					holder.textview13.setVisibility(View.GONE);
					holder.textview14.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case LIST_TYPE_GJ:
				try {
					if(position == 0 || position == 1){
						holder.iventer.setVisibility(View.VISIBLE);
					}else{
						holder.iventer.setVisibility(View.GONE);
					}
					// The unit goes into the extra textview00 cell, which the reset at the top of
					// the method hid.
					holder.textview00.setVisibility(View.VISIBLE);
					// Buy and sell prices stay neutral; the change and the change rate both take
					// the color of the rate's sign.
					ColorStateList csl = getColorByStr(data.getFld_rate());
					holder.textview02.setTextColor(cslGyan); // 买价
					holder.textview03.setTextColor(cslGyan); // 卖价
					holder.textview04.setTextColor(csl); // 涨跌
					holder.textview05.setTextColor(csl); // 涨跌幅

					holder.textview00.setText(data.getFld_unit()); // 单位
					holder.textview01.setText(data.getFld_name()); // 产品
					holder.textview02.setText(Utility.strRound(data.getFld_buy(), 2)); // 买价
					holder.textview03.setText(Utility.strRound(data.getFld_sell(), 2)); // 卖价
					holder.textview04.setText(formatZDF(Utility.strRound(data.getFld_rise(), 2))); // 涨跌
					// The rate is formatted without rounding, so a value ending in '%' gets no '+'
					// from formatZDF.
					holder.textview05.setText(formatZDF(data.getFld_rate())); // 涨跌幅
					holder.textview06.setText(data.getFld_date()); // 时间

					holder.textview07.setVisibility(View.GONE);
					holder.textview08.setVisibility(View.GONE);
					holder.textview09.setVisibility(View.GONE);
					holder.textview10.setVisibility(View.GONE);
					holder.textview11.setVisibility(View.GONE);
					holder.textview12.setVisibility(View.GONE);
					holder.textview13.setVisibility(View.GONE);
					holder.textview14.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case LIST_TYPE_YH:
				try {
					holder.iventer.setVisibility(View.VISIBLE);
					// Every price is colored against getForexBidPrice, the same value column 8
					// shows under the previous close heading; the middle price in column 2 keeps
					// the neutral color.
					String pro = data.getName();
					holder.textview01.setText(pro);
					// Column 9 is colored by the sign of getBid_pirece and shows that value
					// rounded to 2 places and signed by formatZDF.
					ColorStateList csl = getColorByStr(data.getBid_pirece());
					holder.textview03.setTextColor(compareColor(data.getBidPrice(), data.getForexBidPrice())); // 买价
					holder.textview04.setTextColor(compareColor(data.getAskPrice(), data.getForexBidPrice())); // 卖价
					holder.textview05.setTextColor(compareColor(data.getHighPrice(), data.getForexBidPrice())); // 最高价
					holder.textview06.setTextColor(compareColor(data.getLowPrice(), data.getForexBidPrice())); // 最低价
					holder.textview07.setTextColor(compareColor(data.getOpenBidPrice(), data.getForexBidPrice())); // 今开
					holder.textview08.setTextColor(cslGyan); // 昨收价
					holder.textview09.setTextColor(csl); // 涨跌

					holder.textview02.setText(Utility.strRound(data.getNewPrice(), 2)); // 中间价
					holder.textview03.setText(Utility.strRound(data.getBidPrice(), 2)); // 买价
					holder.textview04.setText(Utility.strRound(data.getAskPrice(), 2)); // 卖价
					holder.textview05.setText(Utility.strRound(data.getHighPrice(), 2)); // 最高
					holder.textview06.setText(Utility.strRound(data.getLowPrice(), 2)); // 最低
					holder.textview07.setText(Utility.strRound(data.getOpenBidPrice(), 2)); // 今开
					holder.textview08.setText(Utility.strRound(data.getForexBidPrice(), 2)); // 昨收 
					holder.textview09.setText(formatZDF(Utility.strRound(data.getBid_pirece(), 2))); //涨跌 
					holder.textview10.setText(data.getUpdatetime()); //行情时间

					holder.textview11.setVisibility(View.GONE);
					holder.textview12.setVisibility(View.GONE);
					holder.textview13.setVisibility(View.GONE);
					holder.textview14.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case LIST_TYPE_SW:
				try {
					// No enter icon in this type; textview00 holds the property value, and the
					// change column is colored from text labels rather than numbers.
					holder.iventer.setVisibility(View.GONE);
					holder.textview00.setVisibility(View.VISIBLE);
					holder.textview00.setText(data.getFld_propvalue()); // 单位
					String pro = data.getFld_name();

					// shrink long names that do not fit the column
					int textSize = (int) holder.textview01.getTextSize();
					int textWidth = holder.textview01.getWidth();
					// The size drops only when CommonUtils.getStringWeight reports a width above
					// the cell's and the name is longer than six characters; getWidth() is 0 until
					// the row has been laid out. The next bind sets the size back to 13.
					if (CommonUtils.getStringWeight(pro, textSize) > textWidth && pro.length()>6) {
						holder.textview01.setTextSize(10);
					}
					holder.textview01.setText(pro); // 名称
					
					
					// getColorByZD matches the exact rise and fall characters; price and change
					// get the same color.
					ColorStateList csl = getColorByZD(data.getFld_exchange());
					holder.textview02.setTextColor(csl); // 价格
					holder.textview03.setTextColor(csl); // 涨跌

					holder.textview02.setText(Utility.strRound(data.getFld_newprice(), 2)); // 价格
					holder.textview03.setText(data.getFld_exchange()); // 涨跌
					// The full value is set first and then replaced by the text before the first
					// space when the value is not empty, so a date with a time shows only the
					// date, and a value with no space is shown whole.
					String date = data.getFld_secudate();
					holder.textview04.setText(date); // 时间 xxxx-x-x x:x:x
					if(!CommonUtils.isNull(date)){
						String[] dates = date.split(" ");
						if(dates!=null && dates.length>0){
							holder.textview04.setText(dates[0]); // 时间 xxxx-x-x
						}
					}
					
					holder.textview05.setVisibility(View.GONE);
					holder.textview06.setVisibility(View.GONE);
					holder.textview07.setVisibility(View.GONE);
					holder.textview08.setVisibility(View.GONE);
					holder.textview09.setVisibility(View.GONE);
					holder.textview10.setVisibility(View.GONE);
					holder.textview11.setVisibility(View.GONE);
					holder.textview12.setVisibility(View.GONE);
					holder.textview13.setVisibility(View.GONE);
					holder.textview14.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case LIST_TYPE_HB:
				try {
					holder.iventer.setVisibility(View.GONE);
					// Columns 2 and 3 take the sign color of getFld_change and columns 4 and 5
					// that of getFld_change2; prices and changes here are rounded to 4 places
					// rather than 2.
					ColorStateList csl = getColorByStr(data.getFld_change());
					holder.textview02.setTextColor(csl);
					holder.textview03.setTextColor(csl);
					csl = getColorByStr(data.getFld_change2());
					holder.textview04.setTextColor(csl);
					holder.textview05.setTextColor(csl);

					holder.textview01.setText(data.getFld_name()); // 品种
					holder.textview02.setText(Utility.strRound(data.getFld_buyprice(),4)); // 最新
					holder.textview03.setText(formatZDF(Utility.strRound(data.getFld_change(), 4))); // 价格变动
					holder.textview04.setText(Utility.strRound(data.getFld_buyprice2(),4)); //兑美元汇率 
					holder.textview05.setText(formatZDF(Utility.strRound(data.getFld_change2(),4))); //汇率变动
					holder.textview06.setText(data.getFld_updatedate()); //行情时间

					holder.textview07.setVisibility(View.GONE);
					holder.textview08.setVisibility(View.GONE);
					holder.textview09.setVisibility(View.GONE);
					holder.textview10.setVisibility(View.GONE);
					holder.textview11.setVisibility(View.GONE);
					holder.textview12.setVisibility(View.GONE);
					holder.textview13.setVisibility(View.GONE);
					holder.textview14.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case LIST_TYPE_NY:
				try {
					holder.iventer.setVisibility(View.GONE);
					String pro = data.getName();
					// The latest price and change follow the change's sign. Bid, ask, open, high
					// and low are compared with getPreSettlement, which column 10 shows in the
					// neutral color. Volumes in columns 5, 7, 8 and 13 keep the neutral color from
					// the reset.
					ColorStateList csl = getColorByStr(data.getUpDown());
					holder.textview02.setTextColor(csl); // 最新
					holder.textview03.setTextColor(csl); // 涨跌

					csl = compareColor(data.getBuyPrice1(), data.getPreSettlement());
					holder.textview04.setTextColor(csl); // 买价

					csl = compareColor(data.getSellPrice1(), data.getPreSettlement());
					holder.textview06.setTextColor(csl); // 卖价

					csl = compareColor(data.getOpen(), data.getPreSettlement());
					holder.textview09.setTextColor(csl); // 今开
					holder.textview10.setTextColor(cslGyan); // 昨结算

					csl = compareColor(data.getHigh(), data.getPreSettlement());
					holder.textview11.setTextColor(csl); // 最高
					csl = compareColor(data.getLow(), data.getPreSettlement());
					holder.textview12.setTextColor(csl); // 最低
					holder.textview01.setText(pro); // 名称
					holder.textview02.setText(Utility.strRound(data.getPrice(), 2)); // 最新
					holder.textview03.setText(formatZDF(Utility.strRound(data.getUpDown(), 2))); // 涨跌
					holder.textview04.setText(Utility.strRound(data.getBuyPrice1(), 2)); // 买价
					holder.textview05.setText(data.getBuyVolume1()); // 买量
					holder.textview06.setText(Utility.strRound(data.getSellPrice1(), 2)); // 卖价 
					holder.textview07.setText(data.getSellVolume1()); // 卖量

					holder.textview08.setText(data.getVolume()); // 成交量
					holder.textview09.setText(Utility.strRound(data.getOpen(), 2)); // 今开
					holder.textview10.setText(Utility.strRound(data.getPreSettlement(), 2)); // 昨结算
					holder.textview11.setText(Utility.strRound(data.getHigh(), 2)); // 最高
					holder.textview12.setText(Utility.strRound(data.getLow(), 2)); // 最低
					holder.textview13.setText(data.getOpenInterest()); // 持仓量

					// Only column 14 is unused in this type, matching the single cell that
					// updateButton hides.
					holder.textview14.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case LIST_TYPE_SQ:
				try {
					holder.iventer.setVisibility(View.VISIBLE);
					// Colors the same way as LIST_TYPE_NY but against gettPreClose. Apart from the
					// change, values are shown exactly as received, without strRound, and all 14
					// columns are used.
					ColorStateList csl = getColorByStr(data.gettUpDown());
					holder.textview02.setTextColor(csl); // 最新
					holder.textview03.setTextColor(csl); // 涨跌

					csl = compareColor(data.gettBuyPrices(), data.gettPreClose());
					holder.textview04.setTextColor(csl); // 买价

					csl = compareColor(data.gettSellPrices(), data.gettPreClose());
					holder.textview06.setTextColor(csl); // 卖价

					csl = compareColor(data.gettOpen(), data.gettPreClose());
					holder.textview09.setTextColor(csl); // 今开
					holder.textview10.setTextColor(cslGyan); // 昨结算

					csl = compareColor(data.gettHigh(), data.gettPreClose());
					holder.textview11.setTextColor(csl); // 最高
					csl = compareColor(data.gettLow(), data.gettPreClose());
					holder.textview12.setTextColor(csl); // 最低
					holder.textview01.setText(data.getName()); // 名称
					holder.textview02.setText(data.gettPrice()); // 最新
					holder.textview03.setText(formatZDF(Utility.strRound(data.gettUpDown(), 2))); // 涨跌
					holder.textview04.setText(data.gettBuyPrices()); // 买价
					holder.textview05.setText(data.getBuyVolume()); // 买量
					holder.textview06.setText(data.gettSellPrices()); // 卖价 
					holder.textview07.setText(data.getSellVolume()); // 卖量

					holder.textview08.setText(data.getVolume()); // 成交量
					holder.textview09.setText(data.gettOpen()); // 今开
					holder.textview10.setText(data.gettPreClose()); // 昨结算
					holder.textview11.setText(data.gettHigh()); // 最高
					holder.textview12.setText(data.gettLow()); // 最低
					holder.textview13.setText(data.getVolumeHold()); // 持仓量
					holder.textview14.setText(data.getVolumeHoldAdd()); // 增仓
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Switches the table to list_type and replaces its rows. The type is stored first because
	 * updateButton reads it. For every type except SQ all sort arrows are hidden, since only SQ
	 * handles header taps; under SQ the arrows keep their state. A null items argument keeps the
	 * current rows; otherwise the existing list is cleared and refilled in place, or created if
	 * there is none. Nothing here notifies the list, so the rows redraw on the next
	 * notifyDataSetChanged.
	 */
	public void setItems(int list_type, List<?> items) {
		this.list_type = list_type;
		if(list_type!=LIST_TYPE_SQ){
			btn02Arrow.setVisibility(View.INVISIBLE);
			btn03Arrow.setVisibility(View.INVISIBLE);
			btn04Arrow.setVisibility(View.INVISIBLE);
			btn05Arrow.setVisibility(View.INVISIBLE);
			btn06Arrow.setVisibility(View.INVISIBLE);
			btn07Arrow.setVisibility(View.INVISIBLE);
			btn08Arrow.setVisibility(View.INVISIBLE);
			btn09Arrow.setVisibility(View.INVISIBLE);
			btn10Arrow.setVisibility(View.INVISIBLE);
			btn11Arrow.setVisibility(View.INVISIBLE);
			btn12Arrow.setVisibility(View.INVISIBLE);
			btn13Arrow.setVisibility(View.INVISIBLE);
			btn14Arrow.setVisibility(View.INVISIBLE);
		}
		updateButton();
		slidableListView.refreshArow();
		if (items != null) {
			if (this.items != null)
				this.items.clear();
			else
				this.items = new ArrayList<>();
			this.items.addAll(items);
		}
	}

	/**
	 * Rewrites the header for list_type: every cell is first made visible, then the cells of
	 * unused columns are hidden and the used buttons get their labels. Hiding the button's
	 * RelativeLayout parent with GONE removes the whole cell from the layout. Buttons that get
	 * hidden keep their old labels.
	 */
	private void updateButton() {
		((RelativeLayout) btn01.getParent()).setVisibility(View.VISIBLE);
		((RelativeLayout) btn02.getParent()).setVisibility(View.VISIBLE);
		((RelativeLayout) btn03.getParent()).setVisibility(View.VISIBLE);
		((RelativeLayout) btn04.getParent()).setVisibility(View.VISIBLE);
		((RelativeLayout) btn05.getParent()).setVisibility(View.VISIBLE);
		((RelativeLayout) btn06.getParent()).setVisibility(View.VISIBLE);
		((RelativeLayout) btn07.getParent()).setVisibility(View.VISIBLE);
		((RelativeLayout) btn08.getParent()).setVisibility(View.VISIBLE);
		((RelativeLayout) btn09.getParent()).setVisibility(View.VISIBLE);
		((RelativeLayout) btn10.getParent()).setVisibility(View.VISIBLE);
		((RelativeLayout) btn11.getParent()).setVisibility(View.VISIBLE);
		((RelativeLayout) btn12.getParent()).setVisibility(View.VISIBLE);
		((RelativeLayout) btn13.getParent()).setVisibility(View.VISIBLE);
		((RelativeLayout) btn14.getParent()).setVisibility(View.VISIBLE);
		
		// Both scroll arrows are shown for every type except SW, which has four columns and sets
		// them INVISIBLE below.
		leftarrow.setVisibility(View.VISIBLE);
		rightarrow.setVisibility(View.VISIBLE);
		switch (list_type) {
		case LIST_TYPE_TJ:
			((RelativeLayout) btn03.getParent()).setVisibility(View.GONE);
			((RelativeLayout) btn06.getParent()).setVisibility(View.GONE);
			((RelativeLayout) btn09.getParent()).setVisibility(View.GONE);
			((RelativeLayout) btn10.getParent()).setVisibility(View.GONE);
			((RelativeLayout) btn11.getParent()).setVisibility(View.GONE);
			((RelativeLayout) btn12.getParent()).setVisibility(View.GONE);
			((RelativeLayout) btn13.getParent()).setVisibility(View.GONE);
			((RelativeLayout) btn14.getParent()).setVisibility(View.GONE);
			btn01.setText("品种");
			btn02.setText("买价");
			btn04.setText("最高价");
			btn05.setText("最低价");
			btn07.setText("涨跌");
			btn08.setText("昨收");
			break;
		case LIST_TYPE_SH:
			((RelativeLayout) btn10.getParent()).setVisibility(View.GONE);
			((RelativeLayout) btn11.getParent()).setVisibility(View.GONE);
			((RelativeLayout) btn12.getParent()).setVisibility(View.GONE);
			((RelativeLayout) btn13.getParent()).setVisibility(View.GONE);	
			((RelativeLayout) btn14.getParent()).setVisibility(View.GONE);	
			btn01.setText("品种");
			btn02.setText("最新");
			btn03.setText("开盘");
			btn04.setText("最高");
			btn05.setText("最低");
			btn06.setText("涨幅%");
			btn07.setText("昨收");
			btn08.setText("成交量");
			btn09.setText("行情时间");
			break;
		case LIST_TYPE_GJ:
			((RelativeLayout) btn07.getParent()).setVisibility(View.GONE);
			((RelativeLayout) btn08.getParent()).setVisibility(View.GONE);
			((RelativeLayout) btn09.getParent()).setVisibility(View.GONE);
			((RelativeLayout) btn10.getParent()).setVisibility(View.GONE);
			((RelativeLayout) btn11.getParent()).setVisibility(View.GONE);
			((RelativeLayout) btn12.getParent()).setVisibility(View.GONE);
			((RelativeLayout) btn13.getParent()).setVisibility(View.GONE);	
			((RelativeLayout) btn14.getParent()).setVisibility(View.GONE);	
			
			btn01.setText("产品");
			btn02.setText("买价");
			btn03.setText("卖价");
			btn04.setText("涨跌");
			btn05.setText("涨幅%");
			btn06.setText("行情时间");
			break;
		case LIST_TYPE_YH:
			((RelativeLayout) btn11.getParent()).setVisibility(View.GONE);
			((RelativeLayout) btn12.getParent()).setVisibility(View.GONE);
			((RelativeLayout) btn13.getParent()).setVisibility(View.GONE);	
			((RelativeLayout) btn14.getParent()).setVisibility(View.GONE);	
			
			btn01.setText("品种");
			btn02.setText("中间价");
			btn03.setText("买价");
			btn04.setText("卖价");
			btn05.setText("最高");
			btn06.setText("最低");
			btn07.setText("今开"); 
			btn08.setText("昨收"); 
			btn09.setText("涨跌"); 
			btn10.setText("行情时间");
			break;
		case LIST_TYPE_SW:
			((RelativeLayout) btn05.getParent()).setVisibility(View.GONE);
			((RelativeLayout) btn06.getParent()).setVisibility(View.GONE);
			((RelativeLayout) btn07.getParent()).setVisibility(View.GONE);
			((RelativeLayout) btn08.getParent()).setVisibility(View.GONE);
			((RelativeLayout) btn09.getParent()).setVisibility(View.GONE);
			((RelativeLayout) btn10.getParent()).setVisibility(View.GONE);
			((RelativeLayout) btn11.getParent()).setVisibility(View.GONE);
			((RelativeLayout) btn12.getParent()).setVisibility(View.GONE);
			((RelativeLayout) btn13.getParent()).setVisibility(View.GONE);	
			((RelativeLayout) btn14.getParent()).setVisibility(View.GONE);	
			
			// INVISIBLE hides the arrows but keeps the space they take in the layout.
			leftarrow.setVisibility(View.INVISIBLE);
			rightarrow.setVisibility(View.INVISIBLE);
			
			btn01.setText("品牌");
			btn02.setText("价格");
			btn03.setText("涨跌");
			btn04.setText("行情时间");
			break;
		case LIST_TYPE_HB:
			((RelativeLayout) btn07.getParent()).setVisibility(View.GONE);
			((RelativeLayout) btn08.getParent()).setVisibility(View.GONE);
			((RelativeLayout) btn09.getParent()).setVisibility(View.GONE);
			((RelativeLayout) btn10.getParent()).setVisibility(View.GONE);
			((RelativeLayout) btn11.getParent()).setVisibility(View.GONE);
			((RelativeLayout) btn12.getParent()).setVisibility(View.GONE);
			((RelativeLayout) btn13.getParent()).setVisibility(View.GONE);	
			((RelativeLayout) btn14.getParent()).setVisibility(View.GONE);	
			
			btn01.setText("品种");
			btn02.setText("最新");
			btn03.setText("价格变动");
			btn04.setText("兑美元汇率");
			btn05.setText("汇率变动");
			btn06.setText("行情时间");
			break;
		case LIST_TYPE_NY:
			((RelativeLayout) btn14.getParent()).setVisibility(View.GONE);
			btn01.setText("名称");
			btn02.setText("最新");
			btn03.setText("涨跌");
			btn04.setText("买价");
			btn05.setText("买量");
			btn06.setText("卖价");
			btn07.setText("卖量");
			btn08.setText("成交量");
			btn09.setText("今开");
			btn10.setText("昨结算");
			btn11.setText("最高");
			btn12.setText("最低");
			btn13.setText("持仓量");
			 
			break;
		// The only type that hides no cell, so all 14 columns show.
		case LIST_TYPE_SQ:
			btn01.setText("名称");
			btn02.setText("最新");
			btn03.setText("涨跌");
			btn04.setText("买价");
			btn05.setText("买量");
			btn06.setText("卖价");
			btn07.setText("卖量");
			btn08.setText("成交量");
			btn09.setText("今开");
			btn10.setText("昨结算");
			btn11.setText("最高");
			btn12.setText("最低");
			btn13.setText("持仓量");
			btn14.setText("增仓");
			break;
		} 
	}

	/**
	 * Colors by the sign of a number given as text, after removing every '%'. For example,
	 * '+1.25%' becomes '+1.25', and 1.25 > 0 gives cslRed; '-0.3' gives cslGreen. '0.00', an empty
	 * value and text that does not parse give cslGyan, and so does NaN, which fails all three
	 * comparisons and lands in the last else.
	 */
	private ColorStateList getColorByStr(String str) {
		ColorStateList csl;
		if (CommonUtils.isNull(str)) {
			csl = cslGyan;
		} else {
			str = str.replaceAll("%", "");
			try {
				float dis = Float.parseFloat(str);
				if (dis>0) {
					csl = cslRed;
				} else if (dis<0.0f) {
					csl = cslGreen;
				} else if (dis==0) {
					csl = cslGyan;
				} else {
					csl = cslGyan;
				}
			} catch (NumberFormatException e) {
				csl = cslGyan;
			}

		}
		return csl;
	}
	
	/**
	 * Maps the exact rise character to cslRed and the fall character to cslGreen; anything else,
	 * including empty input or the character with spaces around it, gives cslGyan.
	 */
	private ColorStateList getColorByZD(String str) {
		if (CommonUtils.isNull(str)) {
			return cslGyan;
		} else {
			if("涨".equals(str)){
				return cslRed;
			}else if("跌".equals(str)){
				return cslGreen;
			}else{
				return cslGyan;
			}
		}
	}

	/**
	 * Adds a leading '+' to a nonzero number that has no sign. '1.25' becomes '+1.25'; '-0.30' and
	 * '+0.30' come back unchanged. Text that Double.parseDouble rejects, such as a value ending in
	 * '%', is returned as it was, and an empty value gives an empty string.
	 */
	private String formatZDF(String str) {
		if (CommonUtils.isNull(str)) {
			return "";
		} else {
			double d;
			try {
				d = Double.parseDouble(str);
			} catch (NumberFormatException e) {
				return str;
			}
			// Zero gets no sign, so '0.00' is never shown as '+0.00'.
			if (d == 0) {
				return str;
			} else {
				if (!(str.startsWith("+") || str.startsWith("-"))) {
					str = "+" + str;
				}
			}
		}
		return str;
	}

	/**
	 * Colors str1 against the reference str2: greater is cslRed, smaller cslGreen, equal cslGyan,
	 * and an empty str1 gives cslGyan. Both numbers start at 0 and are parsed in order. If str1
	 * fails to parse, str2 is never read and the result is cslGyan. If only str2 fails, str1 is
	 * compared with 0, so '5' against an unparsable reference is red and '-1' is green.
	 */
	private ColorStateList compareColor(String str1, String str2) {
		ColorStateList csl;
		if (CommonUtils.isNull(str1)) {
			csl = cslGyan;
		} else {
			double d1 = 0;
			double d2 = 0;
			try {
				d1 = Double.parseDouble(str1);
				d2 = Double.parseDouble(str2);
			} catch (NumberFormatException e) {
			}
			if (d1 > d2) {
				csl = cslRed;
			} else if (d1 < d2) {
				csl = cslGreen;
			} else {
				csl = cslGyan;
			}
		}
		return csl;
	}

	/**
	 * Stores the listener and makes this adapter the click handler of all 14 header buttons;
	 * header taps do nothing until this is called, and even then only taps in LIST_TYPE_SQ reach
	 * the listener.
	 */
	public void setSortListener(SortListener listener) {
		sortListener = listener;
		btn01.setOnClickListener(this);
		btn02.setOnClickListener(this);
		btn03.setOnClickListener(this);
		btn04.setOnClickListener(this);
		btn05.setOnClickListener(this);
		btn06.setOnClickListener(this);
		btn07.setOnClickListener(this);
		btn08.setOnClickListener(this);
		btn09.setOnClickListener(this);
		btn10.setOnClickListener(this);
		btn11.setOnClickListener(this);
		btn12.setOnClickListener(this);
		btn13.setOnClickListener(this);
		btn14.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if(LIST_TYPE_SQ == list_type){
			btn02Arrow.setBackgroundResource(R.drawable.arrow_default);
			btn03Arrow.setBackgroundResource(R.drawable.arrow_default);
			btn04Arrow.setBackgroundResource(R.drawable.arrow_default);
			btn05Arrow.setBackgroundResource(R.drawable.arrow_default);
			btn06Arrow.setBackgroundResource(R.drawable.arrow_default);
			btn07Arrow.setBackgroundResource(R.drawable.arrow_default);
			btn08Arrow.setBackgroundResource(R.drawable.arrow_default);
			btn09Arrow.setBackgroundResource(R.drawable.arrow_default);
			btn10Arrow.setBackgroundResource(R.drawable.arrow_default);
			btn11Arrow.setBackgroundResource(R.drawable.arrow_default);
			btn12Arrow.setBackgroundResource(R.drawable.arrow_default);
			btn13Arrow.setBackgroundResource(R.drawable.arrow_default);
			btn14Arrow.setBackgroundResource(R.drawable.arrow_default);
			ImageView iv = null;
			int tempSortType = -1;
			switch (view.getId()) {
			case R.id.btn01:
				tempSortType = -1;
				break;
			case R.id.btn02:
				tempSortType = 2;
				iv = btn02Arrow;
				break;
			case R.id.btn03:
				tempSortType = 3;
				iv = btn03Arrow;
				break;
			case R.id.btn04:
				tempSortType = 4;
				iv = btn04Arrow;
				break;
			case R.id.btn05:
				tempSortType = 5;
				iv = btn05Arrow;
				break;
			case R.id.btn06:
				tempSortType = 6;
				iv = btn06Arrow;
				break;
			case R.id.btn07:
				tempSortType = 7;
				iv = btn07Arrow;
				break;
			case R.id.btn08:
				tempSortType = 8;
				iv = btn08Arrow;
				break;
			case R.id.btn09:
				tempSortType = 9;
				iv = btn09Arrow;
				break;
			case R.id.btn10:
				tempSortType = 10;
				iv = btn10Arrow;
				break;
			case R.id.btn11:
				tempSortType = 11;
				iv = btn11Arrow;
				break;
			case R.id.btn12:
				tempSortType = 12;
				iv = btn12Arrow;
				break;
			case R.id.btn13:
				tempSortType = 13;
				iv = btn13Arrow;
				break;
			case R.id.btn14:
				tempSortType = 14;
				iv = btn14Arrow;
				break;
			}
			
			// Makes visible again an arrow that setItems may have hidden, on the first tap of its
			// column.
			if(iv!=null){
				iv.setVisibility(View.VISIBLE);
			}
			
			// Updated even for btn01, which sets it to -1.
			sortType = tempSortType;
			if (view.getId()!=R.id.btn01) {
				if (requestType == 0) {
					iv.setBackgroundResource(R.drawable.arrow_rfall);
				} else {
					iv.setBackgroundResource(R.drawable.arrow_grise);
				}
				// toggle the sort direction on each click
				if (requestType == 0) {
					requestType = 1;
				} else {
					requestType = 0;
				}
			} else {
				// The first column always sets the direction back to 0 instead of toggling it, so
				// a tap on btn01 sends sort(-1, 0).
				requestType = 0;
			}
			if (sortListener != null)
				sortListener.sort(sortType, requestType);
		}
	}

	/**
	 * Returns to the unsorted state: sortType -1, direction 0 and every arrow on its default
	 * image. Arrow visibility is left as it was, and the attached list view, when there is one, is
	 * reset as well.
	 */
	public void reset() {
		if (slidableListView != null)
			slidableListView.reset();
		this.sortType = -1;
		this.requestType = 0;
		btn02Arrow.setBackgroundResource(R.drawable.arrow_default);
		btn03Arrow.setBackgroundResource(R.drawable.arrow_default);
		btn04Arrow.setBackgroundResource(R.drawable.arrow_default);
		btn05Arrow.setBackgroundResource(R.drawable.arrow_default);
		btn06Arrow.setBackgroundResource(R.drawable.arrow_default);
		btn07Arrow.setBackgroundResource(R.drawable.arrow_default);
		btn08Arrow.setBackgroundResource(R.drawable.arrow_default);
		btn09Arrow.setBackgroundResource(R.drawable.arrow_default);
		btn10Arrow.setBackgroundResource(R.drawable.arrow_default);
		btn11Arrow.setBackgroundResource(R.drawable.arrow_default);
		btn12Arrow.setBackgroundResource(R.drawable.arrow_default);
		btn13Arrow.setBackgroundResource(R.drawable.arrow_default);
		btn14Arrow.setBackgroundResource(R.drawable.arrow_default);
	}
	
	/**
	 * Applies the header background, the separator backgrounds and the button text color for the
	 * current mode; -1 from getDayNightMode selects the yj_ resources and yj_name_cs, and any
	 * other value selects the day set and name_cs.
	 */
	private void changeNight() {
		if (SharedPreferencesManager.getDayNightMode() == -1) {
			listview_head_layout.setBackgroundResource(R.color.yj_color_listview_title_bg);
			line01.setBackgroundResource(R.color.yj_color_listview_line_bg);
			line02.setBackgroundResource(R.color.yj_color_listview_line_bg);
			line03.setBackgroundResource(R.color.yj_color_listview_line_bg);
			line04.setBackgroundResource(R.color.yj_color_listview_line_bg);
			line05.setBackgroundResource(R.color.yj_color_listview_line_bg);
			line06.setBackgroundResource(R.color.yj_color_listview_line_bg);
			line07.setBackgroundResource(R.color.yj_color_listview_line_bg);
			line08.setBackgroundResource(R.color.yj_color_listview_line_bg);
			line09.setBackgroundResource(R.color.yj_color_listview_line_bg);
			line10.setBackgroundResource(R.color.yj_color_listview_line_bg);
			line11.setBackgroundResource(R.color.yj_color_listview_line_bg);
			line12.setBackgroundResource(R.color.yj_color_listview_line_bg);
			line13.setBackgroundResource(R.color.yj_color_listview_line_bg); 
			ColorStateList x=yj_name_cs;
			btn01.setTextColor(x);
			btn02.setTextColor(x);
			btn03.setTextColor(x);
			btn04.setTextColor(x);
			btn05.setTextColor(x);
			btn06.setTextColor(x);
			btn07.setTextColor(x);
			btn08.setTextColor(x);
			btn09.setTextColor(x);
			btn10.setTextColor(x);
			btn11.setTextColor(x);
			btn12.setTextColor(x);
			btn13.setTextColor(x);
			btn14.setTextColor(x);
		} else {
			listview_head_layout.setBackgroundResource(R.color.color_listview_title_bg);
			line01.setBackgroundResource(R.drawable.headseparate);
			line02.setBackgroundResource(R.drawable.headseparate);
			line03.setBackgroundResource(R.drawable.headseparate);
			line04.setBackgroundResource(R.drawable.headseparate);
			line05.setBackgroundResource(R.drawable.headseparate);
			line06.setBackgroundResource(R.drawable.headseparate);
			line07.setBackgroundResource(R.drawable.headseparate);
			line08.setBackgroundResource(R.drawable.headseparate);
			line09.setBackgroundResource(R.drawable.headseparate);
			line10.setBackgroundResource(R.drawable.headseparate);
			line11.setBackgroundResource(R.drawable.headseparate);
			line12.setBackgroundResource(R.drawable.headseparate);
			line13.setBackgroundResource(R.drawable.headseparate); 
			ColorStateList x=name_cs;
			btn01.setTextColor(x);
			btn02.setTextColor(x);
			btn03.setTextColor(x);
			btn04.setTextColor(x);
			btn05.setTextColor(x);
			btn06.setTextColor(x);
			btn07.setTextColor(x);
			btn08.setTextColor(x);
			btn09.setTextColor(x);
			btn10.setTextColor(x);
			btn11.setTextColor(x);
			btn12.setTextColor(x);
			btn13.setTextColor(x);
			btn14.setTextColor(x);
		}
	}
	
	@Override
	public void notifyDataSetChanged() {
		changeNight();
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		changeNight();
		super.notifyDataSetInvalidated();
	}

}
