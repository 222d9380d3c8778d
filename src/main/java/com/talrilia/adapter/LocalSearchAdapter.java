/*
 * Binds comma-separated search result strings to list rows, highlights where the current search
 * text occurs in each row's code and name, and lets each row's add icon toggle that item in or out
 * of the shared list kept in Utility.shareStockRecent. getView stores the parsed fields on the
 * icon and the icon on its clickable layout, so itemListener can recover them on click. The
 * listener then swaps the icon, shows a reused toast, records analytics events and, for a
 * logged-in user whose state is 1, queues an add or delete request on the search activity. The
 * holder field is shared, so setViewsProperty styles whichever row getView bound last.
 */
package com.talrilia.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.activity.ForexSearchActivity;
import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.activity.basic.SystemBasicAdapter;
import com.talrilia.com.ResourceManagerUtils;
import com.talrilia.com.data.request.MyGoodsManage;
import com.talrilia.data.resolver.impl.LocalStockData;
import com.talrilia.data.resolver.impl.UserLogin;
import com.talrilia.metal.R;
import com.talrilia.util.ToastBasic;
import com.talrilia.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocalSearchAdapter extends SystemBasicAdapter{

	private Context context;//上下文对象
	private ViewHolder holder = null; //赋予汇市搜索列表项的文本
	/**
	 * A single Toast is created once and reused, so repeated clicks replace its text instead of
	 * queuing new toasts.
	 */
	private Toast toast;
	private UserLogin userLogin;//存储登录用户信息
	/**
	 * Assigned from ResourceManagerUtils.getActivity() in getView and again on each click; the
	 * cast assumes the current activity is a ForexSearchActivity, whose searchtext drives
	 * highlighting and whose request cache receives the add and delete requests.
	 */
	private ForexSearchActivity activity;
	/**代表颜色变量*/
	private ColorStateList name_cs,yj_name_cs;
	/**
	 * Reads the row fields via the tag chain set in getView: the clicked layout's tag is the icon,
	 * and the icon's tag is the String[] of fields. Only NumberFormatException is caught here; any
	 * other failure propagates to the caller.
	 */
	private View.OnClickListener itemListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try{
				if(!Utility.CheckNetwork(context)){
					ToastBasic.showToast(context, R.string.no_active_network);
				}else{
					ImageView temp = (ImageView)v.getTag();
					activity = (ForexSearchActivity) ResourceManagerUtils.getActivity();
					String[] stockcontext = (String[])temp.getTag();
					String stockCode = stockcontext[0];
					LocalStockData tempStock = new LocalStockData();
					tempStock.setCode(stockcontext[0]);
					tempStock.setName(stockcontext[1]);
					tempStock.setMarket(stockcontext[3]);
					tempStock.setHaschart(stockcontext[4]);
					tempStock.setBgtime(stockcontext[5]);
					tempStock.setEndtime(stockcontext[6]);
					// Any market other than "1" to "7" leaves this label empty, so those analytics
					// events carry only the action prefix.
					String umString = "";
					if("1".equals(stockcontext[3])){
						umString = "上海黄金";
					}else if("2".equals(stockcontext[3])){
						umString = "上海期货";
					}else if("3".equals(stockcontext[3])){
						umString = "国际黄金";
					}else if("4".equals(stockcontext[3])){
						umString = "天交所";
					}else if("5".equals(stockcontext[3])){
						umString = "纸黄金";
					}else if("6".equals(stockcontext[3])){
						umString = "纽期金";
					}else if("7".equals(stockcontext[3])){
						umString = "外汇";
					}
					// The toggle direction depends on whether the code is already in the shared
					// list at click time, not on the icon that is currently shown.
					if (!Utility.isHaveStock(stockcontext[0] , Utility.shareStockRecent)) {
						String showtoast = Utility.addStockRecent2(tempStock, Utility.shareStockRecent, false);
						// Only this exact success message changes the icon and shows a toast; any
						// other message from addStockRecent2 leaves the row unchanged.
						if("添加成功".equals(showtoast)){
							if(SharedPreferencesManager.getDayNightMode() == -1){
								//弱九模式
								temp.setBackgroundResource(R.drawable.yj_addsuccess);
							}else{
								temp.setBackgroundResource(R.drawable.addsuccess);
							}
							// A state that does not parse as an integer throws
							// NumberFormatException here; the icon has then already changed, but
							// the analytics events and the toast are skipped.
							if(Utility.userinfo != null && !Utility.userinfo.getName().equals("") && Integer.parseInt(Utility.userinfo.getState().trim()) == 1){
								MyGoodsManage my_mygoods = new MyGoodsManage(R.string.COMMAND_ADD_MYGOODS, stockCode, Utility.userinfo.getState());
								activity.addRequestToRequestCache(my_mygoods);
							}
							MobclickAgent.onEvent(context,context.getString(R.string.OnClickModuleType),"添加自选-"+umString);
							MobclickAgent.onEvent(context,context.getString(R.string.OnClickMyStock),"添加自选-"+stockcontext[1]);
							if(toast == null){
								toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
							}
							toast.setText("已添加至自选");
							toast.show();
						}
				    }else{
				    	boolean showtoast = false;
				    	showtoast = Utility.deleteStockRecent(stockCode, Utility.shareStockRecent);
				    	if(showtoast){
				    		if(SharedPreferencesManager.getDayNightMode() == -1){
								//弱九模式
				    			temp.setBackgroundResource(R.drawable.yj_add);
							}else{
								temp.setBackgroundResource(R.drawable.add);
							}
				    		if(toast == null){
							   toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
						    }
				    		toast.setText("已删除自选");
				    		toast.show();
				    		if(Utility.userinfo != null && !Utility.userinfo.getName().equals("") && Integer.parseInt(Utility.userinfo.getState().trim()) == 1){
					    		MyGoodsManage my_mygoods = new MyGoodsManage(R.string.COMMAND_DEL_MYGOODS, stockCode, Utility.userinfo.getState());
								activity.addRequestToRequestCache(my_mygoods);
							}
				    	}
				    	// These removal events are recorded even when deleteStockRecent returns
				    	// false.
				    	MobclickAgent.onEvent(context,context.getString(R.string.OnClickModuleType),"删除自选-"+umString);
						MobclickAgent.onEvent(context,context.getString(R.string.OnClickMyStock),"删除自选-"+stockcontext[1]);
					}
				}
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
		}
	};
 
	/**
	 * 构造函数
	 * @param context
	 * @param items 数据源
	 * @param listView 映射对象
	 */
	public LocalSearchAdapter(Context context, List<?> items, ListView listView)
	{
		super(context, items, listView);
		this.context = context;
		userLogin = SharedPreferencesManager.readUser(context, "user_info");
		// Both colour lists are loaded once. getView picks the yj variant when the day/night mode
		// is -1.
		name_cs = context.getResources().getColorStateList(R.color.color_drgable_listview_name);
		yj_name_cs = context.getResources().getColorStateList(R.color.yj_color_drgable_listview_name);
	}

	@Override
	public String setLayoutName() 
	{
		// getView turns this name into a layout id with getResourceId("layout",
		// getLayoutRoot(...)).
		return "searchitem_layout";
	}

	/**
	 * 设置listView中各项的属性.
	 */
	@Override
	public void setViewsProperty() {
		try{
			// If getView has not run yet, holder is null and the resulting exception is only
			// printed.
			holder.forexCode.setTextSize(15.0F);
			holder.forexCode.setMinimumHeight(30);
			/**设置汇市代码的左间距*/
			holder.forexCode.setPadding(20 , 0, 0, 0);
			holder.forexName.setTextSize(15.0F);
			holder.forexName.setMinimumHeight(30);
			/**设置汇市名称的左间距*/
			holder.forexName.setPadding(20 , 0, 0, 0);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 重写getView，复用convertView并高亮与搜索文本匹配的代码和名称
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		try{
			// The views are inflated once per recycled row; reused rows get their holder back from
			// the tag instead of calling findViewById again.
			if (convertView == null) 
			{
				// 获取所有item的根view 名字
				int layout = getResourceId("layout", getLayoutRoot(setLayoutName()));
				// 初始化相关内容
				convertView = mInflater.inflate(layout, null);
				holder = new ViewHolder();
				//与布局的名字取得连接
				holder.forexName = (TextView) convertView.findViewById(R.id.forex_name);
				holder.forexCode = (TextView) convertView.findViewById(R.id.forex_code);
				holder.imgView = (ImageView) convertView.findViewById(R.id.forex_arrow);
				holder.iv_enter = (ImageView)convertView.findViewById(R.id.iv_enter);
				holder.imgViewLayout = (RelativeLayout) convertView.findViewById(R.id.search_btnLayout);
				convertView.setTag(holder);
			} 
			else 
			{
				holder = (ViewHolder) convertView.getTag();
			}
			// 列表项为逗号分隔的字段：代码,名称,...,市场,是否有图表,开始时间,结束时间
			String[] stockcontext = ((String)items.get(position)).split(",");
			holder.forexName.setText(stockcontext[1]);
			
			// A chart flag other than "1" or "0" leaves the arrow's visibility as the recycled row
			// last had it.
			if(stockcontext[4].equals("1")){
				holder.iv_enter.setVisibility(View.VISIBLE);
			}else if(stockcontext[4].equals("0")){
				holder.iv_enter.setVisibility(View.GONE);
			}
			String text = stockcontext[0];

			//搜索证券文本
			if(activity == null){
				activity = (ForexSearchActivity) ResourceManagerUtils.getActivity();
			}
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			Resources res = activity.getResources();
			// The default colour of this state list becomes the highlight background for both the
			// name and the code.
			ColorStateList redColor = res.getColorStateList(R.color.color_drgable_listview_red);
			// Each match gets its own spans: setting one span again would move it to the last match.
			// -1 is 0xFFFFFFFF, which draws matched text in opaque white on the red background.
			//搜索证券名文本
			String text2 = stockcontext[1];
			SpannableStringBuilder style2 = new SpannableStringBuilder(stockcontext[1]);
			// The search text is matched literally. Both sides are upper-cased so matching
			// ignores case.
			Pattern p2 = Pattern.compile(activity.searchtext.trim().toUpperCase(), Pattern.LITERAL);
			// For example, a searchtext of " au " becomes "AU". Against "Gold" upper-cased to
			// "GOLD" it finds nothing, while against "Aurum" it finds a match at 0 to 2, so
			// characters 0 to 2 of the displayed name are highlighted.
			Matcher m2 = p2.matcher(text2.toUpperCase());
			while (m2.find()) {
				// Highlighting is applied only when the raw search text is non-empty.
				if (!activity.searchtext.equals("")) {
					style2.setSpan(new BackgroundColorSpan(redColor.getDefaultColor()), m2.start(), m2.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					style2.setSpan(new ForegroundColorSpan(-1), m2.start(), m2.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			// The name matching has no inner try, so a failure there reaches the outer catch and
			// empties the whole list.
			holder.forexName.setText(style2);
		
			if(SharedPreferencesManager.getDayNightMode() == -1){
				//弱九模式
				holder.forexCode.setTextColor(yj_name_cs);
				holder.forexName.setTextColor(yj_name_cs);
			}else{
				holder.forexCode.setTextColor(name_cs);
				holder.forexName.setTextColor(name_cs);
			}
			
			//搜索代码文本
			String searchKey = activity.searchtext.trim().toUpperCase();
			// The code is matched literally too, as the name is.
			try{
			// If compiling or matching fails, the inner catch still shows the code, without any
			// spans that were not yet added.
			Pattern p = Pattern.compile(searchKey, Pattern.LITERAL);
			Matcher m = p.matcher(text.toUpperCase());
			while (m.find()) {
				if (!activity.searchtext.equals("")) {
					style.setSpan(new BackgroundColorSpan(redColor.getDefaultColor()), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					style.setSpan(new ForegroundColorSpan(-1), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			holder.forexCode.setText(style);
			}catch (Exception e) {
				holder.forexCode.setText(style);
			}
			
			// The icon shows whether the item was in the shared list when the row was bound. The
			// click listener later updates it directly.
			if(Utility.isHaveStock(stockcontext[0], Utility.shareStockRecent)){
				if(SharedPreferencesManager.getDayNightMode() == -1){
					//弱九模式
					holder.imgView.setBackgroundResource(R.drawable.yj_addsuccess);
				}else{
					holder.imgView.setBackgroundResource(R.drawable.addsuccess);
				}
			}else{
				//添加自选Image
				if(SharedPreferencesManager.getDayNightMode() == -1){
					//弱九模式
					holder.imgView.setBackgroundResource(R.drawable.yj_add);
				}else{
					holder.imgView.setBackgroundResource(R.drawable.add);
				}
			}
			holder.imgView.setTag(stockcontext);
			holder.imgViewLayout.setTag(holder.imgView);
			// Each bind reattaches the same shared listener, which tells rows apart only through
			// the tags set just above.
			holder.imgViewLayout.setOnClickListener(itemListener);
		}catch(Exception e){
			// Any binding failure clears every item and refreshes the list, so the whole list goes
			// empty, not just the bad row.
			e.printStackTrace();
			//捕获到异常时清空数据列表
			items.clear();
			notifyDataSetChanged();
		}
		return convertView;
	}

	/**
	 * 列表项视图缓存
	 */
	class ViewHolder 
	{
		/** 汇市名称 */
		TextView forexName;
		/** 汇市代码 */
		TextView forexCode;
		/** 自选图标 */
		ImageView imgView;
		/** 是否有个下一级箭头 */
		ImageView iv_enter;
		/** 自选图标布局  */
		RelativeLayout imgViewLayout;
	}
}
