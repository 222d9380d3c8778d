/*
 * Fills a list of exchange-rate quotes: each row is built from an ExchangeRateContext, and a
 * header row holds sort buttons with arrow icons. setViewsProperty must run first, because it
 * builds the header, looks up every header button, arrow and divider, loads the red, green and
 * gray colour lists and sets the initial sort; getView, setSortListener, onClick and changeNight
 * all use those fields. getView stores the row's ViewHolder in the shared holder field, and
 * bindView then writes through that field, so the two calls must stay paired. Header clicks update
 * sortType and requestType and pass them to the SortListener, and each notify call first reapplies
 * the day or night header colours.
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

import com.talrilia.activity.ExchangeRateActivity;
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

/**
 * 汇率列表适配器
 */

public class ExchRateListAdapter extends SlidableListAdapter implements
        View.OnClickListener {

    /**
     * Sort direction passed to SortListener.sort. onClick flips it between 0 and 1 on every column
     * click and forces it to 0 on the name button; setViewsProperty starts it at 1.
     */
    public int requestType; // 排序方向
    /**
     * Holds one of the RANKBY codes and starts at RANKBYZHANGFU; a click on the name button leaves
     * it unchanged.
     */
    public int sortType; // 排序类型

    public LinearLayout listview_head_layout;
    /**
     * Holder of the row most recently prepared by getView. bindView reads this field rather than
     * taking a parameter, so it is only meaningful right after getView assigns it.
     */
    private ExchRateListAdapter.ViewHolder holder = null;

    private SortListener sortListener; // 排序监听事件

    /**
     * Loaded in setViewsProperty. bindView uses red for a rise, green for a fall, and the gray
     * list for an unchanged or missing value.
     */
    private ColorStateList cslRed; // 列表红颜色
    private ColorStateList cslGreen; // 列表绿颜色
    private ColorStateList cslGyan; // 列表灰颜色

    /**
     * Ten header divider views that changeNight recolours: a night colour resource at night, the
     * headseparate drawable by day.
     */
    public TextView line01, line02, line03, line04, line05, line06, line07, line08,
            line09, line10;
    /**
     * Night and day text colours, copied by reference from ExchangeRateActivity's static fields
     * when setViewsProperty runs; a later reassignment of those statics is not seen here.
     */
    public ColorStateList yj_name_cs, name_cs;

    private Button defaultSort; // 默认排序按钮
    private Button xianjia; // 现价按钮
    /**
     * Four equal rates of 0.25, filled in setViewsProperty and applied with the screen width to
     * both header and row items.
     */
    private float[] childViewWidthRate; // 列宽比率

    private Button zhangfu; // 涨幅按钮
    private Button zhangdie; // 涨跌按钮

    private Button kaipan; // 开盘按钮
    private Button zuigao; // 最高按钮
    private Button zuidi; // 最低按钮
    private Button zuoshou; // 昨收按钮
    private Button buyprice; // 买入按钮
    private Button sellprice; // 卖出按钮
    private Button time; // 时间按钮

    private ImageView xianjiaArrow; // 现价箭头
    private ImageView zhangfuArrow; // 涨幅箭头

    private ImageView zhangdieArrow; // 涨跌箭头

    private ImageView kaipanArrow; // 开盘箭头
    private ImageView zuigaoArrow; // 最高箭头
    private ImageView zuidiArrow; // 最低箭头
    private ImageView zuoshouArrow; // 昨收箭头
    private ImageView buypriceArrow; // 买入箭头
    private ImageView sellpriceArrow; // 卖出箭头
    private ImageView timeArrow; // 时间箭头

    /**
     * Sort codes from 2 to 11 that onClick stores in sortType and passes to SortListener.sort.
     */
    private final int RANKBYXIANJIA = 2; // 按现价排序
    private final int RANKBYZHANGFU = 3; // 按涨幅排序
    private final int RANKBYZHANGDIE = 4; // 按涨跌排序
    private final int RANKBYKAIPAN = 5; // 按开盘排序
    private final int RANKBYZUIGAO = 6; // 按最高排序
    private final int RANKBYZUIDI = 7; // 按最低排序
    private final int RANKBYZUOSHOU = 8; // 按昨收排序
    private final int RANKBYBUYPRICE = 9; // 按买入排序
    private final int RANKBYSELLPRICE = 10; // 按卖出排序
    private final int RANKBYTIME = 11; // 按时间排序

    /**
     * Each constructor only forwards to SlidableListAdapter; the header, colours and initial sort
     * are prepared in setViewsProperty.
     */
    public ExchRateListAdapter(Activity context, List<?> it, ListView lv) {
        super(context, it, lv);
    }

    public ExchRateListAdapter(Context context, List<?> it,
                               SlidableListView slidableListView) {
        super(context, it, slidableListView);
    }

    public ExchRateListAdapter(Context context, List<?> it) {
        super(context, it);
    }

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
     * Builds the header item, looks up its buttons, dividers and arrows, and loads the three
     * colour lists. A Resources.NotFoundException is printed, and every assignment after the
     * failing line is skipped, which leaves those fields null.
     */
    @Override
    public void setViewsProperty() {

        try {
            // 初始化默认字体颜色
            this.yj_name_cs = ExchangeRateActivity.yj_name_cs;
            this.name_cs = ExchangeRateActivity.name_cs;
            // headView is inherited from SlidableListAdapter and is replaced with a fresh header
            // item each time this method runs.
            headView = new SlidableListItem(mContext, getHeadLayoutID());
            childViewWidthRate = new float[]{0.25f, 0.25f, 0.25f, 0.25f};
            headView.setChildViewWidth(childViewWidthRate, Utility.screenWidth);

            Resources res = mContext.getResources();

            cslRed = res.getColorStateList(R.color.color_drgable_listview_red);
            cslGreen = res
                    .getColorStateList(R.color.color_drgable_listview_green);
            cslGyan = res
                    .getColorStateList(R.color.color_drgable_listview_gyan);

            listview_head_layout = (LinearLayout) headView
                    .findViewById(R.id.listview_head_layout);
            // 头部按钮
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

            // 插入头部分割线
            this.line01 = (TextView) headView.findViewById(R.id.linearlayout01);
            this.line02 = (TextView) headView.findViewById(R.id.linearlayout02);
            this.line03 = (TextView) headView.findViewById(R.id.linearlayout03);
            this.line04 = (TextView) headView.findViewById(R.id.linearlayout04);
            this.line05 = (TextView) headView.findViewById(R.id.linearlayout05);
            this.line06 = (TextView) headView.findViewById(R.id.linearlayout06);
            this.line07 = (TextView) headView.findViewById(R.id.linearlayout07);
            this.line08 = (TextView) headView.findViewById(R.id.linearlayout08);
            this.line09 = (TextView) headView.findViewById(R.id.linearlayout09);
            this.line10 = (TextView) headView.findViewById(R.id.linearlayout10);

            // onClick shows at most one of these arrows at a time, to mark the active sort column.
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

            //初始按涨幅排序
            sortType = RANKBYZHANGFU;
            // With 1 here, the first column click shows the arrow_grise arrow and sends direction
            // 0, because onClick picks the arrow from the value before it toggles it.
            requestType = 1;

        } catch (android.content.res.Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * For a recycled convertView, the method reuses the ViewHolder stored as its tag. Otherwise it
     * builds a new SlidableListItem, caches the item's twelve TextViews in a new ViewHolder and
     * tags the row with it. Data is bound only when position lies inside items; for a position out
     * of range the row is returned unchanged.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup par) {

        View rtn = convertView;
        try {
        if (convertView != null) {
            holder = (ExchRateListAdapter.ViewHolder) convertView.getTag();
        }
        if (convertView == null) {
            SlidableListItem itemView = new SlidableListItem(mContext,
                    getItemLayoutID());
            // Rows get the same width rates as the header, so setViewsProperty must have filled
            // childViewWidthRate before the first getView call.
            itemView.setChildViewWidth(childViewWidthRate, Utility.screenWidth);

            holder = new ExchRateListAdapter.ViewHolder();

            holder.currencyTV = (TextView) itemView
                    .findViewById(R.id.currencyTV);
            holder.codeTV = (TextView) itemView.findViewById(R.id.codeTV);
            holder.newpriceTV = (TextView) itemView.findViewById(R.id.newpriceTV);
            holder.markupTV = (TextView) itemView.findViewById(R.id.markupTV);
            holder.riseTV = (TextView) itemView.findViewById(R.id.riseTV);
            holder.openpriceTV = (TextView) itemView.findViewById(R.id.openpriceTV);
            holder.maxpriceTV = (TextView) itemView.findViewById(R.id.maxpriceTV);
            holder.minpriceTV = (TextView) itemView.findViewById(R.id.minpriceTV);
            holder.buypriceTV = (TextView) itemView.findViewById(R.id.buypriceTV);
            holder.sellpriceTV = (TextView) itemView.findViewById(R.id.sellpriceTV);
            holder.lastpriceTV = (TextView) itemView.findViewById(R.id.lastpriceTV);
            holder.timeTV = (TextView) itemView.findViewById(R.id.timeTV);

            rtn = (View) itemView;
            rtn.setTag(holder);
        }
        } catch (Exception e) {
        }
        // bindView writes through the shared holder field, which the code above has just set for
        // the row being returned.
        if (items != null && items.size() > position) {
            ExchangeRateContext temp = (ExchangeRateContext) items.get(position);
            this.bindView(temp);
        }
        return rtn;
    }

    /**
     * 针对可变数据绑定数据
     *
     * @param tmp
     */
    private void bindView(ExchangeRateContext tmp) {
        // A null entry returns before anything is reset, so the row keeps whatever the previous
        // binding left in it.
        if (tmp == null) {
            return;
        }
        // A value of -1 from getDayNightMode selects the night colour list for all twelve fields,
        // and any other value selects the day list. The steps below then override the colours of
        // the price-related fields.
        if (SharedPreferencesManager.getDayNightMode() == -1) {
            /**
             * 夜间模式
             */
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
        } else {
            /**
             * 白天模式
             */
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
        // Every numeric field is reset to "--" first, because the holder's views may still show
        // the previous row's values; the branches below only overwrite fields they have data for.
        holder.newpriceTV.setText("--");
        holder.markupTV.setText("--");
        holder.lastpriceTV.setText("--");
        holder.openpriceTV.setText("--");
        holder.maxpriceTV.setText("--");
        holder.minpriceTV.setText("--");
        holder.buypriceTV.setText("--");
        holder.sellpriceTV.setText("--");
        holder.timeTV.setText("--");
        // 币种名称
        String currency = tmp.getName();
        // CommonUtils.isNull decides emptiness; an empty name or code is shown as "--".
        if (!CommonUtils.isNull(currency)) {
            holder.currencyTV.setText(currency);
        } else {
            holder.currencyTV.setText("--");
        }
        // 代码
        String code = tmp.getCode();
        if (!CommonUtils.isNull(code)) {
            holder.codeTV.setText(code);
        } else {
            holder.codeTV.setText("--");
        }
        // 最新价、涨跌、涨跌幅
        String zhangdie = tmp.getZhangdie();
        // The sign of the change amount sets one colour for the price, rate and change fields. A
        // leading "-" gives green, exactly "0" or "0.0000" gives gray, and anything else gives red
        // plus a "+" prefix; for example, "0.0123" is shown in red as "+0.0123".
        if (!CommonUtils.isNull(zhangdie)) {
            if (zhangdie.startsWith("-")) {
                holder.newpriceTV.setTextColor(cslGreen);
                holder.markupTV.setTextColor(cslGreen);
                holder.riseTV.setTextColor(cslGreen);
            } else if ("0".equals(zhangdie) || "0.0000".equals(zhangdie)) {
                holder.newpriceTV.setTextColor(cslGyan);
                holder.markupTV.setTextColor(cslGyan);
                holder.riseTV.setTextColor(cslGyan);
            } else {
                holder.newpriceTV.setTextColor(cslRed);
                holder.markupTV.setTextColor(cslRed);
                holder.riseTV.setTextColor(cslRed);
                zhangdie = "+" + zhangdie;
            }
            holder.riseTV.setText(zhangdie);
            String newPrice = tmp.getPrice();
            // A price containing "-" anywhere is shown as "--", so a negative or dash-filled price
            // never appears as a number.
            if (!CommonUtils.isNull(newPrice) && !newPrice.contains("-")) {
                holder.newpriceTV.setText(newPrice);
            } else {
                holder.newpriceTV.setText("--");
            }
            String zhangfu = tmp.getZhangdiefu();
            // Rate formatting: "1.25" becomes "+1.25%", "0.00" becomes a gray "0.00%", and "-0.50"
            // becomes "-0.50%" in the colour chosen from the change amount.
            if (!CommonUtils.isNull(zhangfu)) {
                if (!zhangfu.startsWith("-") && !"0.00".equals(zhangfu)) {
                    holder.markupTV.setText("+" + zhangfu + "%");
                } else if ("0.00".equals(zhangfu)) {
                    holder.markupTV.setTextColor(cslGyan);
                    holder.markupTV.setText(zhangfu + "%");
                } else {
                    holder.markupTV.setText(zhangfu + "%");
                }
            } else {
                holder.markupTV.setText("--");
            }
            // Yesterday's close is the baseline that compareWithZuoshou uses to colour the open,
            // high, low, buy and sell fields.
            String zuoshouprice = tmp.getLastClose();
            if (!CommonUtils.isNull(zuoshouprice)) {
                holder.lastpriceTV.setText(zuoshouprice);
            } else {
                holder.lastpriceTV.setText("--");
            }
            String kaipan = tmp.getOpen();
            // colorflag is computed before the emptiness check; an empty value gets 0 from
            // compareWithZuoshou and is then painted gray with "--" anyway.
            int colorflag = compareWithZuoshou(zuoshouprice, kaipan);
            // The remaining quote fields are nested: once open, high, low, buy or sell is empty,
            // every field after it in this chain shows "--" in the default colour.
            if (!CommonUtils.isNull(kaipan)) {
                // A flag of 0 means the value equals the close or one of them is missing, -1 means
                // it is below the close (green), and 1 means above (red). For example, close
                // "6.50" with open "6.48" gives -1 and a green open price.
                if (colorflag == 0) {
                    holder.openpriceTV.setTextColor(cslGyan);
                } else if (-1 == colorflag) {
                    holder.openpriceTV.setTextColor(cslGreen);
                } else {
                    holder.openpriceTV.setTextColor(cslRed);
                }
                holder.openpriceTV.setText(kaipan);
                String highPrice = tmp.getHigh();
                colorflag = compareWithZuoshou(zuoshouprice, highPrice);
                if (!CommonUtils.isNull(highPrice)) {
                    if (colorflag == 0) {
                        holder.maxpriceTV.setTextColor(cslGyan);
                    } else if (-1 == colorflag) {
                        holder.maxpriceTV.setTextColor(cslGreen);
                    } else {
                        holder.maxpriceTV.setTextColor(cslRed);
                    }
                    holder.maxpriceTV.setText(highPrice);
                    String minprice = tmp.getLow();
                    colorflag = compareWithZuoshou(zuoshouprice, minprice);
                    if (!CommonUtils.isNull(minprice)) {
                        if (colorflag == 0) {
                            holder.minpriceTV.setTextColor(cslGyan);
                        } else if (-1 == colorflag) {
                            holder.minpriceTV.setTextColor(cslGreen);
                        } else {
                            holder.minpriceTV.setTextColor(cslRed);
                        }
                        holder.minpriceTV.setText(minprice);
                        String buyprice = tmp.getBuyPrice();
                        colorflag = compareWithZuoshou(zuoshouprice, buyprice);
                        if (!CommonUtils.isNull(buyprice)) {
                            if (colorflag == 0) {
                                holder.buypriceTV.setTextColor(cslGyan);
                            } else if (-1 == colorflag) {
                                holder.buypriceTV.setTextColor(cslGreen);
                            } else {
                                holder.buypriceTV.setTextColor(cslRed);
                            }
                            holder.buypriceTV.setText(buyprice);
                            String sellprice = tmp.getSellPrice();
                            colorflag = compareWithZuoshou(zuoshouprice, sellprice);
                            if (!CommonUtils.isNull(sellprice)) {
                                if (colorflag == 0) {
                                    holder.sellpriceTV.setTextColor(cslGyan);
                                } else if (-1 == colorflag) {
                                    holder.sellpriceTV.setTextColor(cslGreen);
                                } else {
                                    holder.sellpriceTV.setTextColor(cslRed);
                                }
                                holder.sellpriceTV.setText(sellprice);
                                // 时间只显示时分秒
                                String time = tmp.getDateTime();
                                // The time is expected as yyyyMMddHHmmss; "0" is treated as no
                                // time. It is reformatted and only the part after the space is
                                // kept, e.g. "20240105093015" becomes "09:30:15". On a parse
                                // failure the time shows "--".
                                if (!CommonUtils.isNull(time) && !"0".equals(time)) {
                                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                                    try {
                                        Date date = format.parse(time);
                                        SimpleDateFormat format1 = new SimpleDateFormat(
                                                "yyyy-MM-dd HH:mm:ss");
                                        // The reformatted string always contains exactly one space
                                        // from the pattern, so split(" ")[1] is the HH:mm:ss half.
                                        String sfm = format1.format(date);
                                        sfm = sfm.split(" ")[1];
                                        holder.timeTV.setText(sfm);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    holder.timeTV.setText("--");
                                }
                            } else {
                                // An empty sell price grays the field, and the time keeps the "--"
                                // set at the start of the method.
                                holder.sellpriceTV.setTextColor(cslGyan);
                                holder.sellpriceTV.setText("--");
                            }
                        } else {
                            holder.buypriceTV.setTextColor(cslGyan);
                            holder.buypriceTV.setText("--");
                        }
                    } else {
                        holder.minpriceTV.setTextColor(cslGyan);
                        holder.minpriceTV.setText("--");
                    }
                } else {
                    holder.maxpriceTV.setTextColor(cslGyan);
                    holder.maxpriceTV.setText("--");
                }
            } else {
                holder.openpriceTV.setTextColor(cslGyan);
                holder.openpriceTV.setText("--");
            }
        } else {
            // With no change amount, only the three price columns are grayed and the change column
            // set to "--"; the price, rate and all later fields show "--".
            holder.newpriceTV.setTextColor(cslGyan);
            holder.markupTV.setTextColor(cslGyan);
            holder.riseTV.setTextColor(cslGyan);
            holder.riseTV.setText("--");
        }


    }

    /**
     * 与昨收比较
     *
     * @param data1
     * @param data2
     * @return
     */
    private int compareWithZuoshou(String data1, String data2) {
        // Returns 0 when either value is empty, so a missing close makes every compared field
        // gray.
        if (CommonUtils.isNull(data1) || CommonUtils.isNull(data2)) {
            return 0;
        }
        // Both strings are parsed as float. Text that is not a number makes parseFloat throw
        // NumberFormatException, which neither this method nor bindView catches.
        float d1 = Float.parseFloat(data1);
        float d2 = Float.parseFloat(data2);
        if (d1 == d2) {
            return 0;
        }
        // Returns -1 when the close d1 is higher, meaning the value is below the close, and 1 when
        // the value is above it. Because the compare is numeric, "6.5" and "6.50" count as equal.
        return d1 > d2 ? -1 : 1;
    }

    /**
     * 外部接口,设置列表排序监听事件
     *
     * @param sortListener
     */
    public void setSortListener(SortListener sortListener) {
        // Must be called after setViewsProperty, since the buttons it wires are looked up there.
        // It wires the name button and the nine price-column buttons to onClick below.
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
     * 设置头部排序事件---------------------start
     */
    @Override
    public void onClick(View v) {
        // All ten arrows are hidden first, so at most the clicked column's arrow is visible
        // afterwards.
        xianjiaArrow.setVisibility(View.INVISIBLE);
        zhangfuArrow.setVisibility(View.INVISIBLE);
        zhangdieArrow.setVisibility(View.INVISIBLE);
        kaipanArrow.setVisibility(View.INVISIBLE);
        zuigaoArrow.setVisibility(View.INVISIBLE);
        zuidiArrow.setVisibility(View.INVISIBLE);
        zuoshouArrow.setVisibility(View.INVISIBLE);
        buypriceArrow.setVisibility(View.INVISIBLE);
        sellpriceArrow.setVisibility(View.INVISIBLE);
        timeArrow.setVisibility(View.INVISIBLE);
        ImageView iv = null;
        int tempSortType = -1;
        // The name button only raises the activity's isDefaultSort flag, while each price button
        // picks its sort code and its arrow.
        switch (v.getId()) {
            case R.id.fundnameBtn:
                ExchangeRateActivity.isDefaultSort = true;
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
        // The arrow reflects requestType before the toggle: 0 shows arrow_rfall and then becomes
        // 1, while 1 shows arrow_grise and then becomes 0. The toggle is shared by all columns, so
        // with requestType at 1, clicking price and then rate sends 0 for price and 1 for rate.
        if (v.getId() != R.id.fundnameBtn) {
            if (iv != null) {
                iv.setVisibility(View.VISIBLE);
            }
            sortType = tempSortType;
            if (requestType == 0) {
                iv.setBackgroundResource(R.drawable.arrow_rfall);
            } else {
                iv.setBackgroundResource(R.drawable.arrow_grise);
            }

            if (requestType == 0) {
                requestType = 1;
            } else {
                requestType = 0;
            }
        } else {
            // The name button resets the direction to 0 and keeps the last sortType, so the
            // listener receives the previous column's code with direction 0 while isDefaultSort is
            // true.
            requestType = 0;
        }
        // isDefaultSort is cleared only when a listener is set; with no listener, sortType and
        // requestType still change but no sort is requested.
        if (sortListener != null) {
            if (v.getId() != R.id.fundnameBtn) {
                ExchangeRateActivity.isDefaultSort = false;
            }
            sortListener.sort(sortType, requestType);
        }
    }

    /**
     * 设置头部排序事件---------------------end
     */


    class ViewHolder {
        /**
         * Holds one row's twelve TextViews. getView looks them up once and keeps the holder as the
         * row view's tag, so a recycled row skips the findViewById calls.
         */
        TextView currencyTV;
        TextView codeTV;
        TextView newpriceTV;
        TextView markupTV;
        TextView riseTV;
        TextView openpriceTV;
        TextView maxpriceTV;
        TextView minpriceTV;
        TextView buypriceTV;
        TextView sellpriceTV;
        TextView lastpriceTV;
        TextView timeTV;
    }

    @Override
    public void notifyDataSetChanged() {
        // Header colours are reapplied before the list redraws, so a day/night switch followed by
        // this call updates the header and the rows together. This needs the header views created
        // in setViewsProperty.
        changeNight();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        // Applies the same header refresh as notifyDataSetChanged before the list is invalidated.
        changeNight();
        super.notifyDataSetInvalidated();
    }

    /**
     * Reads the mode on each call. Night mode uses colour resources for the header background and
     * dividers; day mode uses the day title colour and the headseparate drawable. Row text colours
     * are not set here, since bindView sets them for each row from the same mode.
     */
    public void changeNight() {
        if (SharedPreferencesManager.getDayNightMode() == -1) {
            /**
             * 夜间模式
             */
            // 背景设置
            listview_head_layout.setBackgroundResource(R.color.yj_color_listview_title_bg);
            // 分割线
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
            // 字体颜色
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
        } else {
            /**
             * 白天模式
             */
            // 背景设置
            listview_head_layout.setBackgroundResource(R.color.color_listview_title_bg);
            // 分割线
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
            // 字体颜色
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

}
