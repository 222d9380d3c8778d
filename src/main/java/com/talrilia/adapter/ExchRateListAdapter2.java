/*
 * Binds a list of exchange-rate records to a horizontally slidable table whose header row also
 * works as a set of sort controls. setViewsProperty has to run first: it builds the header row,
 * the column width ratios, the red, green and gray color lists and the default sort state, then
 * applies day or night styling to the header. getView creates or reuses a row, caches its
 * TextViews in the shared holder field, and bindView fills each column. Price-change columns are
 * colored by the sign of the change, while open, high, low, buy and sell are colored by comparing
 * them with the last close through compareWithZuoshou. Once setSortListener wires the header
 * buttons, each click updates sortType and the toggling requestType and passes both to the
 * SortListener.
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
import android.widget.TextView;

import com.talrilia.activity.ExchangeRateActivity2;
import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.com.CommonUtils;
import com.talrilia.data.resolver.impl.ExchangeRateContext;
import com.talrilia.listener.SortListener;
import com.talrilia.metal.R;
import com.talrilia.ui.component.SlidableListAdapter;
import com.talrilia.ui.component.SlidableListItem;
import com.talrilia.ui.component.SlidableListView;
import com.talrilia.util.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ExchRateListAdapter2 extends SlidableListAdapter implements View.OnClickListener{

	/**
	 * Holder of the row currently being bound. getView sets it just before calling bindView, and
	 * bindView reads it instead of taking a parameter, so the two calls must stay paired in that
	 * order.
	 */
	private ViewHolder holder = null;
	/** 标题栏和数据项各列宽度占屏幕宽度的比例 */
	private float[] childViewWidthRate ;
	/** 标题项之间的分隔线 */
	public TextView  line01,  line02,  line03,  line04,  line05,
	line06,  line07,  line08,  line09,  line10;
	/** 存放标题项的布局 */
	public LinearLayout listview_head_layout ;
	/**
	 * Header buttons found in setViewsProperty. They stay null until it runs, so setSortListener
	 * and changeNight depend on it having run.
	 */
	private Button defaultSort,xianjia,zhangfu,zhangdie,kaipan,zuoshou,zuigao,zuidi,buyprice,sellprice,time;
	private ImageView xianjiaArrow,zhangfuArrow,zhangdieArrow,kaipanArrow,zuoshouArrow,zuigaoArrow,zuidiArrow,buypriceArrow,sellpriceArrow,timeArrow;
	private SortListener sortListener;
	/**
	 * sortType holds one of the RANKBY codes, or is left unchanged by the default-name button.
	 * requestType is 0 or 1 and flips on each column click. Both values are passed unchanged to
	 * SortListener.sort.
	 */
	public int requestType,sortType;
	/**
	 * Sort codes handed to the listener. They start at 2, and sortType starts at RANKBYZHANGFU.
	 * RANKBYTIME is declared, but the time button is never given a click listener.
	 */
	private final int RANKBYXIANJIA = 2,
    RANKBYZHANGFU = 3,
    RANKBYZHANGDIE = 4,
    RANKBYKAIPAN = 5,
    RANKBYZUIGAO = 6,
    RANKBYZUIDI = 7,
    RANKBYZUOSHOU = 8,
    RANKBYBUYPRICE = 9,
    RANKBYSELLPRICE = 10,
    RANKBYTIME = 11;
	
	/** 红色 */
	private ColorStateList cslRed;
	/** 绿色 */
	private ColorStateList cslGreen;
	/** 灰色 */
	private ColorStateList cslGyan;
	/**
	 * Text colors for rows and header, copied from static fields of ExchangeRateActivity2 in
	 * setViewsProperty. yj_name_cs is used when the day/night mode is -1, and name_cs otherwise.
	 */
	public ColorStateList yj_name_cs;
	public ColorStateList name_cs;
	
	public ExchRateListAdapter2(Activity c, List<?> list, ListView listView) {
		super(c, list, listView);
	}

	public ExchRateListAdapter2(Context c, List<?> list, SlidableListView listView) {
		super(c, list, listView);
	}
	
	public ExchRateListAdapter2(Context c, List<?> list){
		super(c, list);
	}

	/**
	 * Returns a row for the given position. It inflates a SlidableListItem only when there is no
	 * recycled view, and otherwise reuses the holder stored in the view's tag. Rows are bound only
	 * when the position lies inside items, so an out-of-range position returns the view unchanged.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try{ 
			if (convertView == null) {
				// The width ratios come from setViewsProperty. They are applied against
				// Utility.screenWidth so that row columns line up with the header built there.
				convertView = new SlidableListItem(mContext, getItemLayoutID());
				((SlidableListItem)convertView).setChildViewWidth(childViewWidthRate, Utility.screenWidth);
				holder = new ViewHolder();
				holder.currencyTV = (TextView) convertView.findViewById(R.id.currencyTV);
				holder.codeTV = (TextView) convertView.findViewById(R.id.codeTV);
				holder.newpriceTV = (TextView) convertView.findViewById(R.id.newpriceTV);
				holder.markupTV = (TextView) convertView.findViewById(R.id.markupTV);
				holder.riseTV = (TextView) convertView.findViewById(R.id.riseTV);
				holder.openpriceTV = (TextView) convertView.findViewById(R.id.openpriceTV);
				holder.maxpriceTV = (TextView) convertView.findViewById(R.id.maxpriceTV);
				holder.minpriceTV = (TextView) convertView.findViewById(R.id.minpriceTV);
				holder.buypriceTV = (TextView) convertView.findViewById(R.id.buypriceTV);
				holder.sellpriceTV = (TextView) convertView.findViewById(R.id.sellpriceTV);
				holder.lastpriceTV = (TextView) convertView.findViewById(R.id.lastpriceTV);
				holder.timeTV = (TextView) convertView.findViewById(R.id.timeTV);
				// Storing the holder in the tag lets the else branch skip all twelve findViewById
				// lookups when a view is recycled.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		}catch(Exception e){}
		if(items != null && items.size()>position){
			ExchangeRateContext temp = (ExchangeRateContext) items.get(position);
			bindView( temp) ;
		}
		return convertView;
	}

	/**
	 * Fills all twelve cells of the current holder. It first sets a base text color for the
	 * day/night mode, then overrides the price columns with red, green or gray. Every cell that is
	 * empty or fails its check gets "--". Because rows are recycled, each branch sets both text
	 * and color wherever the base color would otherwise be wrong.
	 */
	private void bindView(ExchangeRateContext exchangeRate) {
		if(exchangeRate!=null){
			if(SharedPreferencesManager.getDayNightMode() == -1){
				holder.currencyTV.setTextColor(yj_name_cs);
				holder.codeTV.setTextColor(yj_name_cs);
				holder.newpriceTV.setTextColor(yj_name_cs);
				holder.markupTV.setTextColor(yj_name_cs);
				holder.riseTV.setTextColor(yj_name_cs);
				holder.openpriceTV.setTextColor(yj_name_cs);
				holder.maxpriceTV.setTextColor(yj_name_cs);
				holder.minpriceTV.setTextColor(yj_name_cs);
				holder.buypriceTV.setTextColor(yj_name_cs);
				holder.sellpriceTV.setTextColor(yj_name_cs);
				holder.lastpriceTV.setTextColor(yj_name_cs);
				holder.timeTV.setTextColor(yj_name_cs);
			}else{
				holder.currencyTV.setTextColor(name_cs);
				holder.codeTV.setTextColor(name_cs);
				holder.newpriceTV.setTextColor(name_cs);
				holder.markupTV.setTextColor(name_cs);
				holder.riseTV.setTextColor(name_cs);
				holder.openpriceTV.setTextColor(name_cs);
				holder.maxpriceTV.setTextColor(name_cs);
				holder.minpriceTV.setTextColor(name_cs);
				holder.buypriceTV.setTextColor(name_cs);
				holder.sellpriceTV.setTextColor(name_cs);
				holder.lastpriceTV.setTextColor(name_cs);
				holder.timeTV.setTextColor(name_cs);
			}
			
			// Receives -1, 0 or 1 from compareWithZuoshou for each price column below. A result of
			// 0 means gray, -1 means green and 1 means red.
			int colorflag = 0;
			// 币种名称或代码：若为空则为--
			String currency = exchangeRate.getName();
			if(!CommonUtils.isNull(currency)){
				holder.currencyTV.setText(currency);
			}else{
				holder.currencyTV.setText("--");
			}
			String code = exchangeRate.getCode();
			if(!CommonUtils.isNull(code)){
				holder.codeTV.setText(code);
			}else{
				holder.codeTV.setText("--");
			}
			// 最新：若为空则为--
			String newPrice;
			// 涨跌，涨为红，跌为绿，平为灰 ，若为空则为--
			String zhangdie = exchangeRate.getZhangdie();
			if(!CommonUtils.isNull(zhangdie)){
				// The change sign sets the color of three cells at once: latest price, percent
				// change and change. For example, "0.0123" turns all three red and is shown as
				// "+0.0123", while "-0.0123" turns them green and is shown unchanged.
				if(zhangdie.startsWith("-")){
					holder.newpriceTV.setTextColor(cslGreen);
					holder.markupTV.setTextColor(cslGreen);
					holder.riseTV.setTextColor(cslGreen);
				}else if("0".equals(zhangdie) || "0.0000".equals(zhangdie)){
					holder.newpriceTV.setTextColor(cslGyan);
					holder.markupTV.setTextColor(cslGyan);
					holder.riseTV.setTextColor(cslGyan);
				}else{
					holder.newpriceTV.setTextColor(cslRed);
					holder.markupTV.setTextColor(cslRed);
					holder.riseTV.setTextColor(cslRed);
					zhangdie = "+"+zhangdie;
				}
				holder.riseTV.setText(zhangdie);
				
				newPrice = exchangeRate.getPrice();
				// A latest price containing "-" anywhere is treated as missing and shown as "--",
				// even when the change is present.
				if (!CommonUtils.isNull(newPrice) && !newPrice.contains("-")) {
					holder.newpriceTV.setText(newPrice);
				} else {
					holder.newpriceTV.setText("--");
				}
				
			}else{
				holder.newpriceTV.setTextColor(cslGyan);
				holder.markupTV.setTextColor(cslGyan);
				holder.riseTV.setTextColor(cslGyan);
				holder.riseTV.setText("--");
				holder.newpriceTV.setText("--");
				// When zhangdie is empty the latest price shows "--" and the remaining columns
				// are still filled below.
			}
			// 涨跌幅，同涨跌 ，若为空则为--
			String zhangfu = exchangeRate.getZhangdiefu();
			if(!CommonUtils.isNull(zhangfu)){
				// A negative percent change keeps the color that the change sign already gave
				// markupTV. Only the exact text "0.00" forces gray here. A positive value such as
				// "1.25" is shown as "+1.25%".
				if(zhangfu.startsWith("-")||"0.00".equals(zhangfu)){
					if("0.00".equals(zhangfu)){
						holder.markupTV.setTextColor(cslGyan);
						holder.markupTV.setText(zhangfu + "%");
					}else{
						holder.markupTV.setText(zhangfu + "%");
					}
				}else{
					holder.markupTV.setText("+"+zhangfu + "%");
				}
			}else{
				holder.markupTV.setText("--");
			}
			
			String zuoshouprice = exchangeRate.getLastClose();
			// Any "-" in the last close shows "--". The raw string is still passed to
			// compareWithZuoshou for every column below.
			if (!CommonUtils.isNull(zuoshouprice) && !zuoshouprice.contains("-")) {
				holder.lastpriceTV.setText(zuoshouprice);
			}else{
				holder.lastpriceTV.setText("--");
			}
			
			// 今开： 若为空则为--，不涨不跌灰色，涨红，跌绿
			String kaipan = exchangeRate.getOpen();
			// Compares against last close before the open value is validated, so colorflag is only
			// used when the open price passes the check on the next line.
			colorflag = this.compareWithZuoshou(zuoshouprice, kaipan);
			if (!CommonUtils.isNull(kaipan) && !kaipan.contains("-")) {
				// Example: last close "6,512.30" and open "6,500.00" parse to 6512.3 > 6500, so
				// the result is -1 and the open price is shown in green.
				if (colorflag == 0) {
					holder.openpriceTV.setTextColor(cslGyan);
				} else if (-1 == colorflag) {
					holder.openpriceTV.setTextColor(cslGreen);
				} else {
					holder.openpriceTV.setTextColor(cslRed);
				}
				holder.openpriceTV.setText(kaipan);
			}else{
				holder.openpriceTV.setTextColor(cslGyan);
				holder.openpriceTV.setText("--");
				// A missing open price does not skip high, low, buy, sell and time; each is
				// filled on its own below.
			}
			// 最高 若为空则为--，不涨不跌灰色，涨红，跌绿
			String highPrice = exchangeRate.getHigh();
			// Same rule as the open price: the cell is red above last close, green below it, and
			// gray when equal or when either value cannot be compared.
			colorflag = this.compareWithZuoshou(zuoshouprice, highPrice);
			if (!CommonUtils.isNull(highPrice) && !highPrice.contains("-")) {
				if (colorflag == 0) {
					holder.maxpriceTV.setTextColor(cslGyan);
				} else if (-1 == colorflag) {
					holder.maxpriceTV.setTextColor(cslGreen);
				} else {
					holder.maxpriceTV.setTextColor(cslRed);
				}
				holder.maxpriceTV.setText(highPrice);
			}else{
				holder.maxpriceTV.setTextColor(cslGyan);
				holder.maxpriceTV.setText("--");
			}
			
			// 最低 若为空则为--，不涨不跌灰色，涨红，跌绿
			String minprice = exchangeRate.getLow();
			// Low price uses the same comparison and fallback as high price.
			colorflag = this.compareWithZuoshou(zuoshouprice, minprice);
			if (!CommonUtils.isNull(minprice) && !minprice.contains("-")) {
				if (colorflag == 0) {
					holder.minpriceTV.setTextColor(cslGyan);
				} else if (-1 == colorflag) {
					holder.minpriceTV.setTextColor(cslGreen);
				} else {
					holder.minpriceTV.setTextColor(cslRed);
				}
				holder.minpriceTV.setText(minprice);
			}else{
				holder.minpriceTV.setTextColor(cslGyan);
				holder.minpriceTV.setText("--");
			}
			
			// 买入 若为空则为--，不涨不跌灰色，涨红，跌绿
			String buyprice = exchangeRate.getBuyPrice();
			// Buy price is colored against last close in the same way as the other price columns.
			colorflag = this.compareWithZuoshou(zuoshouprice, buyprice);
			if (!CommonUtils.isNull(buyprice) && !buyprice.contains("-")) {
				if (colorflag == 0) {
					holder.buypriceTV.setTextColor(cslGyan);
				} else if (-1 == colorflag) {
					holder.buypriceTV.setTextColor(cslGreen);
				} else {
					holder.buypriceTV.setTextColor(cslRed);
				}
				holder.buypriceTV.setText(buyprice);
			}else{
				holder.buypriceTV.setTextColor(cslGyan);
				holder.buypriceTV.setText("--");
			}
			
			// 卖出 若为空则为--，不涨不跌灰色，涨红，跌绿
			String sellprice = exchangeRate.getSellPrice();
			// Sell price follows the same comparison and "--" fallback.
			colorflag = this.compareWithZuoshou(zuoshouprice, sellprice);
			if (!CommonUtils.isNull(sellprice) && !sellprice.contains("-")) {
				if (colorflag == 0) {
					holder.sellpriceTV.setTextColor(cslGyan);
				} else if (-1 == colorflag) {
					holder.sellpriceTV.setTextColor(cslGreen);
				} else {
					holder.sellpriceTV.setTextColor(cslRed);
				}
				holder.sellpriceTV.setText(sellprice);
			}else{
				holder.sellpriceTV.setTextColor(cslGyan);
				holder.sellpriceTV.setText("--");
			}
			
			// 时间 若为空则为--
			// 格式如 20150101070237，只显示时分秒
			String time = exchangeRate.getDateTime();
			// The time arrives as a 14-digit yyyyMMddHHmmss string. An empty value or "0" is shown
			// as "--".
			if(!CommonUtils.isNull(time) && !"0".equals(time)){
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
				Date date;
				
				try {
					date = format.parse(time);
					SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String sfm = format1.format(date);
					// Splitting the reformatted text on its single space keeps only the HH:mm:ss
					// part, so a stamp ending in 070237 is shown as 07:02:37.
					sfm = sfm.split(" ")[1];
					holder.timeTV.setText(sfm);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}else{
				holder.timeTV.setText("--");
			}
		}
	}
	
	/**
     * 跟昨收比较颜色显示,用于逻辑涨跌的比较
     * 昨收较大返回-1，较小返回1，相等或无法比较返回0
     * */
    private int compareWithZuoshou(String data1, String data2) {
        try {
            // An empty value on either side counts as equal, which gives the neutral gray color.
            if (CommonUtils.isNull(data1) || CommonUtils.isNull(data2))
                return 0;
            
            // Thousands separators are removed because Float.parseFloat rejects commas. Any other
            // parse failure is caught below and also returns 0.
            data1 = data1.replace(",", "");
            data2 = data2.replace(",", "");
            float d1 = Float.parseFloat(data1);
            float d2 = Float.parseFloat(data2);
            if (d1 == d2) {
                return 0;
            }
            // Last close above the other value means a drop, so -1 is returned and callers map it
            // to green. A smaller last close falls through to 1, which callers map to red.
            if (d1 > d2) {
                return -1;
            }
            return 1;
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return 0;
    }

	/**
	 * Header and row layouts must hold matching columns, because both are split with the same
	 * width ratios.
	 */
	@Override
	public int getHeadLayoutID() {
		return R.layout.exchratelisthead;
	}

	@Override
	public int getItemLayoutID() {
		return R.layout.exchratelistitem;
	}
	
	@Override
	public String setLayoutName() {
		return null;
	}

	/**
	 * Prepares everything getView and the header depend on, and must be called before rows are
	 * bound or setSortListener is used. All failures inside are swallowed, so a missing view ID
	 * leaves the later fields null without any error being reported.
	 */
	@Override
	public void setViewsProperty() {
		try {
			yj_name_cs = ExchangeRateActivity2.yj_name_cs;
			name_cs = ExchangeRateActivity2.name_cs;
			headView = new SlidableListItem(mContext, getHeadLayoutID());
			// Four ratios of 0.25 each give every visible column a quarter of the screen width.
			// The same array is reused for every row in getView.
			childViewWidthRate = new float[]{(float) 0.25, (float) 0.25, (float) 0.25, (float) 0.25};
			((SlidableListItem)headView).setChildViewWidth(childViewWidthRate, Utility.screenWidth);
			Resources res = mContext.getResources();
			cslRed = res.getColorStateList(R.color.color_drgable_listview_red);
			cslGreen = res.getColorStateList(R.color.color_drgable_listview_green);
			cslGyan = res.getColorStateList(R.color.color_drgable_listview_gyan);
			listview_head_layout = (LinearLayout)headView.findViewById(R.id.listview_head_layout);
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
			defaultSort = (Button) headView.findViewById(R.id.fundnameBtn);
			xianjia = (Button) headView.findViewById(R.id.xianjiaBtn);
			zhangfu = (Button) headView.findViewById(R.id.zhangfuBtn);
			zhangdie = (Button) headView.findViewById(R.id.zhangdieBtn);
			kaipan = (Button) headView.findViewById(R.id.kaipanBtn);
			zuigao = (Button) headView.findViewById(R.id.zuigaoBtn);
			zuidi = (Button) headView.findViewById(R.id.zuidiBtn);
			zuoshou = (Button) headView.findViewById(R.id.zuoshouBtn);
			buyprice = (Button) headView.findViewById(R.id.buypriceBtn);
			sellprice = (Button) headView.findViewById(R.id.sellpriceBtn);
			time = (Button) headView.findViewById(R.id.timeBtn);
			xianjiaArrow = (ImageView) headView.findViewById(R.id.xianjiaArrow);
			zhangfuArrow = (ImageView) headView.findViewById(R.id.zhangfuArrow);
			zhangdieArrow = (ImageView) headView.findViewById(R.id.zhangdieArrow);
			kaipanArrow = (ImageView) headView.findViewById(R.id.kaipanArrow);
			zuigaoArrow = (ImageView) headView.findViewById(R.id.zuigaoArrow);
			zuidiArrow = (ImageView) headView.findViewById(R.id.zuidiArrow);
			zuoshouArrow = (ImageView) headView.findViewById(R.id.zuoshouArrow);
			buypriceArrow = (ImageView) headView.findViewById(R.id.buypriceArrow);
			sellpriceArrow = (ImageView) headView.findViewById(R.id.sellpriceArrow);
			timeArrow = (ImageView) headView.findViewById(R.id.timeArrow);
			
			// Initial state before any click: percent-change sort with requestType 1. Because of
			// that, the first column click shows the rising arrow and flips requestType to 0.
			sortType = RANKBYZHANGFU;
			requestType = 1;
			// Header colors depend on the fields assigned above, so changeNight has to run last.
			changeNight();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Wires ten header buttons to this adapter's onClick. The time button is left without a
	 * listener. The buttons must already exist, so setViewsProperty has to come first.
	 */
	public void setSortListener(SortListener sortListener){
		this.sortListener = sortListener;
		defaultSort.setOnClickListener(this);
		xianjia.setOnClickListener(this);
		zhangfu.setOnClickListener(this);
		zhangdie.setOnClickListener(this);
		kaipan.setOnClickListener(this);
		zuigao.setOnClickListener(this);
		zuidi.setOnClickListener(this);
		zuoshou.setOnClickListener(this);
		buyprice.setOnClickListener(this);
		sellprice.setOnClickListener(this);
	}

	/**
	 * Resets nine column arrows to the default image, then marks the clicked column. The arrow
	 * image is chosen from the current requestType before it is flipped. Example starting from
	 * requestType 1: the first click on the latest-price column shows arrow_grise and calls
	 * sort(2, 0), and a second click shows arrow_rfall and calls sort(2, 1).
	 */
	@Override
	public void onClick(View v) {
		int tempSortType = -1;
		ImageView iv=null;
		xianjiaArrow.setBackgroundResource(R.drawable.arrow_default);
		zhangfuArrow.setBackgroundResource(R.drawable.arrow_default);
		zhangdieArrow.setBackgroundResource(R.drawable.arrow_default);
		kaipanArrow.setBackgroundResource(R.drawable.arrow_default);
		zuigaoArrow.setBackgroundResource(R.drawable.arrow_default);
		zuidiArrow.setBackgroundResource(R.drawable.arrow_default);
		zuoshouArrow.setBackgroundResource(R.drawable.arrow_default);
		buypriceArrow.setBackgroundResource(R.drawable.arrow_default);
		sellpriceArrow.setBackgroundResource(R.drawable.arrow_default);
		switch (v.getId()) {
		// The name button does not change sortType. It sets the activity's static default-sort
		// flag and resets requestType to 0, so the listener receives the previous sortType.
		case R.id.fundnameBtn:
			ExchangeRateActivity2.isDefaultSort = true;
			break;
		case R.id.xianjiaBtn:
			tempSortType = RANKBYXIANJIA;
			iv = xianjiaArrow;
			break;
		case R.id.zhangfuBtn:
			tempSortType = RANKBYZHANGFU;
			iv = zhangfuArrow;
			break;
		case R.id.zhangdieBtn:
			tempSortType = RANKBYZHANGDIE;
			iv = zhangdieArrow;
			break;
		case R.id.kaipanBtn:
			tempSortType = RANKBYKAIPAN;
			iv = kaipanArrow;
			break;
		case R.id.zuoshouBtn:
			tempSortType = RANKBYZUOSHOU;
			iv = zuoshouArrow;
			break;
		case R.id.zuigaoBtn:
			tempSortType = RANKBYZUIGAO;
			iv = zuigaoArrow;
			break;
		case R.id.zuidiBtn:
			tempSortType = RANKBYZUIDI;
			iv = zuidiArrow;
			break;
		case R.id.buypriceBtn:
			tempSortType = RANKBYBUYPRICE;
			iv = buypriceArrow;
			break;
		case R.id.sellpriceBtn:
			tempSortType = RANKBYSELLPRICE;
			iv = sellpriceArrow;
			break;

		default:
			break;
		}
		if(v.getId() != R.id.fundnameBtn){
			if(iv != null){
				iv.setVisibility(View.VISIBLE);
			}
			// Every column switches to its own code, and clicking a different column does not
			// reset requestType, so direction keeps alternating across columns.
			sortType = tempSortType;
			// requestType 为 0 时降序，为 1 时升序，每次点击切换
			if(requestType == 0){
				iv.setBackgroundResource(R.drawable.arrow_rfall);
			}else{
				iv.setBackgroundResource(R.drawable.arrow_grise);
			}
			if (requestType == 0) {
				requestType = 1;
			} else {
				requestType = 0;
			}
		}else{
			requestType = 0;
		}
		// The activity's default-sort flag is cleared only when a listener is present, and only
		// for column clicks.
		if(sortListener!=null){
			if(v.getId() != R.id.fundnameBtn){
				ExchangeRateActivity2.isDefaultSort = false;
			}
			sortListener.sort(sortType, requestType);
		}
	}
	
	/**
	 * 
	 * 日夜间模式更换效果
	 */
	private void changeNight(){
		// Mode -1 selects the yj color resources for the header background, all ten separators and
		// all eleven button labels. Any other mode uses the standard title color and headseparate
		// drawable.
		if(SharedPreferencesManager.getDayNightMode() == -1){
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
			
			ColorStateList cs = yj_name_cs;
			defaultSort.setTextColor(cs);
			xianjia.setTextColor(cs);
			zhangfu.setTextColor(cs);
			zhangdie.setTextColor(cs);
			kaipan.setTextColor(cs);
			zuigao.setTextColor(cs);
			zuidi.setTextColor(cs);
			zuoshou.setTextColor(cs);
			buyprice.setTextColor(cs);
			sellprice.setTextColor(cs);
			time.setTextColor(cs);
		}else{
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
			
			ColorStateList cs = name_cs;
			defaultSort.setTextColor(cs);
			xianjia.setTextColor(cs);
			zhangfu.setTextColor(cs);
			zhangdie.setTextColor(cs);
			kaipan.setTextColor(cs);
			zuigao.setTextColor(cs);
			zuidi.setTextColor(cs);
			zuoshou.setTextColor(cs);
			buyprice.setTextColor(cs);
			sellprice.setTextColor(cs);
			time.setTextColor(cs);
		}
	}
	
	/**
	 * Caches the twelve cell views of one row. One instance is created per inflated row and stored
	 * in its tag, and the field holder points at the one being bound.
	 */
	class ViewHolder{
		/*
		 * 币种名称
		 * 代码
		 * 最新
		 * 涨幅
		 * 涨跌
		 * 今开
		 * 最高
		 * 最低
		 * 买入
		 * 卖出
		 * 昨收
		 * 时间
		 */
		TextView currencyTV,codeTV,newpriceTV,markupTV,
			riseTV,openpriceTV,maxpriceTV,minpriceTV,
			buypriceTV,sellpriceTV,lastpriceTV,timeTV;
	}

}
