/*
 * Shows a list of ExchangeRateContext2 rows as four equal-width columns (name, buy price, sell
 * price and the change figures) inside a slidable list, with a matching header row.
 * setSlidableListView builds the header and sets the column widths, so it has to run before rows
 * are drawn or the data set is refreshed. getView creates or recycles a row and stores its
 * ViewHolder in a shared field, and setValue then fills that holder. Row values are colored by
 * their sign, or by comparing them with the previous close. Every style choice reads the day/night
 * mode from SharedPreferencesManager each time.
 */
package com.talrilia.adapter;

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

import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.com.CommonUtils;
import com.talrilia.data.resolver.impl.ExchangeRateContext2;
import com.talrilia.metal.R;
import com.talrilia.ui.component.SlidableListAdapter;
import com.talrilia.ui.component.SlidableListItem;
import com.talrilia.ui.component.SlidableListView;
import com.talrilia.util.Utility;

import java.util.List;

public class GridListAdapter extends SlidableListAdapter {
	/**
	 * Width fractions for the columns, shared by the header and every row; null until
	 * setSlidableListView assigns them.
	 */
	private float[] childViewWidthRate;
	private SlidableListView listView;
	private Context mContext;
	/**
	 * Set by getView: true when the row's item is an ExchangeRateContext2, false otherwise.
	 */
	public boolean isDataNull;
	public Button name, zuojiesuan, price, zhangdie, code, vol, chicangliang,
			zengcang, buyvol, sellvol, xianshou, jinkaipan, zuigaojia,
			zuidijia, buyprice, sellprice;

	public RelativeLayout zengcanglayout, chicanglianglayout,
			zuidijialayout;
	public ImageView arrowprice, arrowzhangdie, arrowbuyvol, arrowsellvol,
			arrowxianshou, arrowvol, arrowzengcang, arrowchicangliang,
			arrowzdf, arrowjinkaipan, arrowzuigaojia, arrowzuidijia;
	public TextView line01, line02, line03, line04, line05, line06, line07,
			line08, line09, line10, line11, line12, line13, line14, line15;
	public LinearLayout listview_head_layout;
	/**
	 * Holder of the row most recently prepared by getView; setValue writes through this field, so
	 * getView must assign it before calling setValue.
	 */
	private ViewHolder holder = null;
	/**
	 * Day (name_cs) and night (yj_name_cs) base text colors; cslRed, cslGreen and cslGyan mark
	 * values above, below or equal to their reference.
	 */
	private ColorStateList name_cs, yj_name_cs;
	private ColorStateList cslRed, cslGreen, cslGyan, cslWhite;
	private Resources res;

	/* 条目上控件 */
	class ViewHolder {
		TextView futurename;
		TextView buyprice;
		TextView sellprice;
		TextView zdf;// 涨跌幅或者涨跌
		TextView zd;// 涨跌额或者涨跌
		ImageView iv_enter;
	}

	@Override
	public void setViewsProperty() {
	}

	/**
	 * Loads every color state list once so that binding a row only reuses them; any exception is
	 * printed and leaves the remaining fields null.
	 */
	public GridListAdapter(Context context, List<?> list) {
		super(context, list);
		try {
			mContext = context;
			setViewsProperty();
			res = mContext.getResources();
			cslRed = res
					.getColorStateList(R.color.color_drgable_listview_red);
			cslGreen = res
					.getColorStateList(R.color.color_drgable_listview_green);
			cslGyan = res
					.getColorStateList(R.color.color_drgable_listview_gyan);
			name_cs = res
					.getColorStateList(R.color.color_drgable_listview_name);
			cslWhite = res.getColorStateList(R.color.white);
			yj_name_cs = res
					.getColorStateList(R.color.yj_color_drgable_listview_name);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same setup as the two-argument constructor, but also passes the ListView to the superclass;
	 * here only a missing resource is caught.
	 */
	public GridListAdapter(Context context, List<?> list, ListView lv) {
		super(context, list,lv);
		try {
			mContext = context;
			setViewsProperty();
			res = mContext.getResources();
			cslRed = res
					.getColorStateList(R.color.color_drgable_listview_red);
			cslGreen = res
					.getColorStateList(R.color.color_drgable_listview_green);
			cslGyan = res
					.getColorStateList(R.color.color_drgable_listview_gyan);
			cslWhite = res.getColorStateList(R.color.white);
			name_cs = res
					.getColorStateList(R.color.color_drgable_listview_name);
			yj_name_cs = res
					.getColorStateList(R.color.yj_color_drgable_listview_name);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}
	@Override
	public int getHeadLayoutID() {
		return R.layout.stocklisthead;
	}

	@Override
	public int getItemLayoutID() {
		return R.layout.stocklistitem;
	}

	/**
	 * Resets the attached list view and hides each sort arrow that has been assigned; null arrows
	 * are skipped.
	 */
	public void reset() {
		if (listView != null) {
			listView.reset();
		}
		if (arrowprice != null) {
			arrowprice.setVisibility(View.INVISIBLE);
		}
		if (arrowzhangdie != null) {
			arrowzhangdie.setVisibility(View.INVISIBLE);
		}

		if (arrowbuyvol != null) {
			arrowbuyvol.setVisibility(View.INVISIBLE);
		}
		if (arrowsellvol != null) {
			arrowsellvol.setVisibility(View.INVISIBLE);
		}
		if (arrowvol != null) {
			arrowvol.setVisibility(View.INVISIBLE);
		}
		if (arrowzdf != null) {
			arrowzdf.setVisibility(View.INVISIBLE);
		}
		if (arrowjinkaipan != null) {
			arrowjinkaipan.setVisibility(View.INVISIBLE);
		}
		if (arrowzuigaojia != null) {
			arrowzuigaojia.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public String setLayoutName() {
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			int layoutResID = getItemLayoutID();
			// Without a view to recycle, builds a SlidableListItem with the shared column widths
			// and caches its child views in the tag; any failure here is swallowed, leaving holder
			// as it was.
			if (convertView == null) {
				SlidableListItem itemView = new SlidableListItem(mContext,
						layoutResID);
				itemView.setChildViewWidth(childViewWidthRate,
						Utility.screenWidth);
				holder = new ViewHolder();
				holder.futurename = (TextView) itemView
						.findViewById(R.id.futurename);
				holder.iv_enter = (ImageView) itemView
						.findViewById(R.id.iv_enter);
				holder.buyprice = (TextView) itemView
						.findViewById(R.id.buyprice);
				holder.sellprice = (TextView) itemView
						.findViewById(R.id.sellprice);
				holder.zdf = (TextView) itemView.findViewById(R.id.zdf);
				holder.zd = (TextView) itemView.findViewById(R.id.zd);
				convertView = itemView;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		} catch (Exception e) {
		}
		try {
			/* 找出对应的数据 */
			ExchangeRateContext2 tmpStock = null;
			// A position past the end of the list, or an item of another type, leaves tmpStock
			// null, and setValue then shows "--" placeholders.
			if (items != null && items.size() > position) {
				Object object = items.get(position);
				if (object != null && object instanceof ExchangeRateContext2) {
					tmpStock = (ExchangeRateContext2) object;
				}
			}
			isDataNull = false;
			if (tmpStock != null) {
				isDataNull = true;
			} else {
				isDataNull = false;
			}
			setValue(tmpStock);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Fills the current holder from bean, falling back to "--" for each text field when bean is
	 * null.
	 */
	private void setValue(ExchangeRateContext2 bean) {
		String futurename = "--";
		if (bean != null) {
			futurename = bean.getName();
		}
		if (futurename != null) {
			// Removes every "、" and space, so "A、B C" is shown as "ABC".
			futurename = futurename.replaceAll("、", "").replaceAll(" ", "");
		}
		holder.futurename.setText(futurename);

		// -1: night mode
		if (SharedPreferencesManager.getDayNightMode() == -1) {
			holder.futurename.setTextColor(yj_name_cs);
			holder.buyprice.setTextColor(yj_name_cs);
			holder.sellprice.setTextColor(yj_name_cs);
			holder.zd.setTextColor(yj_name_cs);
			holder.zdf.setTextColor(yj_name_cs);
		} else {
			holder.futurename.setTextColor(name_cs);
			holder.buyprice.setTextColor(name_cs);
			holder.sellprice.setTextColor(name_cs);
			holder.zd.setTextColor(cslWhite);
			holder.zdf.setTextColor(name_cs);
		}
		try {
			/* 是否有分时数据 */
			String ishaschart = "--";
			if (bean != null) {
				ishaschart = bean.getHaschart();
			}
			// Only "1" shows the enter arrow; any other value, including the "--" placeholder,
			// hides it but keeps its space (INVISIBLE).
			if (ishaschart.equals("1")) {
				holder.iv_enter.setVisibility(View.VISIBLE);
			} else {
				holder.iv_enter.setVisibility(View.INVISIBLE);
			}
			String buyprice = "--";
			if (bean != null) {
				buyprice = bean.getBuyPrice();
			}
			holder.buyprice.setText(buyprice);

			String sellprice = "--";
			if (bean != null) {
				sellprice = bean.getSellPrice();
			}
			holder.sellprice.setText(sellprice);
			String zhangdie = "--";
			if (bean != null) {
				zhangdie = bean.getZhangdie();
			}
			// A positive value gets a leading "+", so "0.35" becomes "+0.35"; zero, negative and
			// unparsable text are left unchanged.
			if (getZhengFu(zhangdie) == 1) {
				zhangdie = "+" + zhangdie;
			}
			holder.zd.setText(zhangdie);
			String zhangdiefu = "--";
			if (bean != null) {
				zhangdiefu = bean.getZhangdiefu();
			}
			if (getZhengFu(zhangdiefu) == 1) {
				zhangdiefu = "+" + zhangdiefu;
			}
			holder.zdf.setText(zhangdiefu);
			String pclose = "--";
			if (bean != null) {
				pclose = bean.getPclose();
			}

			// Each price is compared with pclose: above it is cslRed, below it is cslGreen, and
			// equal or unparsable is cslGyan.
			holder.buyprice.setTextColor(compareColor(buyprice, pclose));
			holder.sellprice.setTextColor(compareColor(sellprice, pclose));
			// zd is colored through its background, chosen from the sign of its possibly
			// "+"-prefixed text, while zdf is colored through its text.
			holder.zd.setBackgroundResource(getBackByStr(zhangdie));
			holder.zdf.setTextColor(getColorByStr(zhangdiefu));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns 1, -1 or 0 for the sign of amount once "%" is removed; "-0.12%" parses to -0.12 and
	 * gives -1, while text flagged by CommonUtils.isNull or text that fails to parse gives 0.
	 */
	private int getZhengFu(String amount) {
		int i = 0;
		try {
			if (!CommonUtils.isNull(amount)) {
				String temStr = amount.replaceAll("%", "");
				float increase = Float.parseFloat(temStr);
				if (increase > 0) {
					i = 1;
				} else if (increase < 0) {
					i = -1;
				}
			}
		} catch (Exception e) {
		}

		return i;
	}

	/**
	 * Chooses a background drawable by sign, with gray as the default; night mode has its own red,
	 * green and gray set, and in day mode zero keeps gray. The parse runs before the try, so text
	 * that doesn't parse, such as "--", throws out to setValue's catch.
	 */
	private int getBackByStr(String amount) {
		int red = R.drawable.gray;
		if (!CommonUtils.isNull(amount)) {
			String temStr = amount.replaceAll("%", "");
			float increase = Float.parseFloat(temStr);
			try {
				if (SharedPreferencesManager.getDayNightMode() == -1) {
					if (increase > 0) {
						red = R.drawable.yj_red;
					} else if (increase < 0) {
						red = R.drawable.yj_green;
					} else if (increase == 0) {
						red = R.drawable.yj_gray;
					}
				} else {
					if (increase > 0) {
						red = R.drawable.red;
					} else if (increase < 0) {
						red = R.drawable.green;
					}
				}
			} catch (NumberFormatException e) {

			}
		}

		return red;
	}

	/**
	 * setValue passes a price first and pclose second, so ("6.52", "6.50") gives cslRed; if either
	 * value fails to parse, the result is cslGyan.
	 */
	private ColorStateList compareColor(String sellprice,
			String buyprice) {
		ColorStateList color = cslGyan;
		if (CommonUtils.isNull(sellprice)) {
			return color;
		}

		double dSell = 0, dBuy = 0;
		try {
			dSell = Double.parseDouble(sellprice);
			dBuy = Double.parseDouble(buyprice);
		} catch (NumberFormatException e) {
			return cslGyan;
		}

		if (dSell > dBuy) {
			color = cslRed;
		} else if (dSell < dBuy) {
			color = cslGreen;
		}

		return color;
	}

	/**
	 * Maps the sign of amount to a text color: "+1.20%" becomes 1.2 and gives cslRed, while empty
	 * or unparsable text stays cslGyan.
	 */
	private ColorStateList getColorByStr(String amount) {
		ColorStateList color = cslGyan;
		if (CommonUtils.isNull(amount)) {
			return color;
		}

		float increase = 0;
		String temStr = amount.replaceAll("%", "");
		try {
			increase = Float.parseFloat(temStr);

			if (increase > 0) {
				color = cslRed;
			} else if (increase < 0) {
				color = cslGreen;
			} else if (increase == 0) {
				color = cslGyan;
			}

		} catch (NumberFormatException e) {

		}

		return color;
	}

	/**
	 * Builds the header row with four 0.25 columns, caches its title buttons and separator views,
	 * and then applies the current mode. getView depends on the widths set here, and
	 * notifyDataSetChanged dereferences these header views.
	 */
	public void setSlidableListView(SlidableListView mystocklist) {
		this.listView = mystocklist;
		headView = listView.mHeaderItem;
		try {
			headView = new SlidableListItem(mContext, getHeadLayoutID());
			childViewWidthRate = new float[] { 0.25f, 0.25f, 0.25f, 0.25f };
			headView.setChildViewWidth(childViewWidthRate, Utility.screenWidth);
			listview_head_layout = (LinearLayout) headView
					.findViewById(R.id.listview_head_layout);
			name = (Button) headView.findViewById(R.id.name);
			zhangdie = (Button) headView.findViewById(R.id.zhangdie);
			buyprice = (Button) headView.findViewById(R.id.buyprice);
			sellprice = (Button) headView.findViewById(R.id.sellprice);
			line01 = (TextView) headView.findViewById(R.id.linearlayout01);
			line02 = (TextView) headView.findViewById(R.id.linearlayout02);
			line03 = (TextView) headView.findViewById(R.id.linearlayout03);
			changeNightMode();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Re-applies the header styling before every refresh, so a mode change appears on the next
	 * notify.
	 */
	@Override
	public void notifyDataSetChanged() {
		changeNightMode();
		super.notifyDataSetChanged();
	}

	/**
	 * Restyles the header background, its three separators and the four column titles; rows are
	 * restyled separately in setValue.
	 */
	private void changeNightMode() {
		SharedPreferencesManager.getDayNightMode();
		if (SharedPreferencesManager.getDayNightMode() == -1) {
			listview_head_layout
					.setBackgroundResource(R.color.yj_color_listview_title_bg);
			line01.setBackgroundResource(R.color.yj_color_listview_line_bg);
			line02.setBackgroundResource(R.color.yj_color_listview_line_bg);
			line03.setBackgroundResource(R.color.yj_color_listview_line_bg);
			name.setTextColor(yj_name_cs);
			zhangdie.setTextColor(yj_name_cs);
			buyprice.setTextColor(yj_name_cs);
			sellprice.setTextColor(yj_name_cs);
		} else {
			listview_head_layout
					.setBackgroundResource(R.color.color_listview_title_bg);
			line01.setBackgroundResource(R.drawable.headseparate);
			line02.setBackgroundResource(R.drawable.headseparate);
			line03.setBackgroundResource(R.drawable.headseparate);
			name.setTextColor(name_cs);
			zhangdie.setTextColor(name_cs);
			buyprice.setTextColor(name_cs);
			sellprice.setTextColor(name_cs);
		}
	}

}
