/*
 * Shows a list of eight companion apps, each with an icon, title and summary. Tapping a row
 * launches that app if it is installed; otherwise it starts a download of the app's APK.
 * setViewsProperty inflates the layout, sets up the adapter and item-click listener, then starts a
 * background thread that deletes leftover APK files from external storage. The adapter, the click
 * handler and the download step all read the parallel arrays packages, icons, titles, summarys and
 * urls by list position, so those arrays must keep the same order. The day and night scene methods
 * restyle the list background and divider, while getView picks the row text colour from the stored
 * mode.
 */
package com.talrilia.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.activity.basic.SystemMenuActivity;
import com.talrilia.com.ApplicationDialogUtils;
import com.talrilia.com.ApplicationException;
import com.talrilia.metal.R;
import com.talrilia.util.ToastBasic;
import com.talrilia.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 和讯客户端下载Activity。
 */
public class ClientDownLoadActivity extends SystemMenuActivity
{
	private RelativeLayout no_refresh_layout, s5_refresh_layout, s15_refresh_layout, s30_refresh_layout, s60_refresh_layout;

	private TextView no_refresh, s5_refresh, s15_refresh, s30_refresh, s60_refresh;

	private ClientDownLoadAdapter clientDownLoadAdapter;// 和讯客户端下载适配器。

	private ListView listView;// 和讯客户端下载列表控件

	private LayoutInflater layoutInflater;
	
	/**
	 * Package names share their index with icons, titles, summarys and urls. For example, position
	 * 1 pairs com.talrilia.mobile with the stock icon and the TalriliaStock.apk URL.
	 */
	private String []packages = {"com.talrilia.news", "com.talrilia.mobile", "com.talrilia.fund", "com.talrilia.forex", "com.talrilia.report", "com.talrilia.weibo", "com.talrilia.newsHD", "com.talrilia.mobile.licaike"};

	@Override
	public void setViewsProperty() {
		try {
			setContentView(R.layout.clientdownload_layout);
			super.setViewsProperty();

			// The inflater is kept in a field because the adapter's getView uses it to build rows,
			// so it must be assigned before the list first lays out its rows.
			layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			backBtn.setVisibility(View.VISIBLE);
			toptext.setText("和讯客户端下载");
			backBtn.setOnClickListener(backListener);
			
			listView = (ListView) findViewById(R.id.listView);
			clientDownLoadAdapter = new ClientDownLoadAdapter();
			listView.setAdapter(clientDownLoadAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					// Installation is checked by package name on every tap. When the app is
					// installed it is started through an explicit component; otherwise a download
					// is offered.
					if(isAvilible(ClientDownLoadActivity.this,packages[position]))
					{
						Intent i=new Intent();
						ComponentName cn;
						// The class to launch depends on position. Row 4 builds the package name
						// plus ".Report", row 5 ".TalriliaActivity" and row 6
						// ".activity.StockViewGroupActivity". Any other row, such as row 0, falls
						// to the else branch and builds com.talrilia.news.Splash.
						if(position == 4)
						{							
							cn= new ComponentName(packages[position],
									packages[position]+".Report");
						}
						else if(position == 5)
						{							
							cn= new ComponentName(packages[position],
									packages[position]+".TalriliaActivity");
						}
						else if(position == 6)
						{							
							cn= new ComponentName(packages[position],
									packages[position]+".activity.StockViewGroupActivity");	
						}
						else
						{							
							cn= new ComponentName(packages[position],
									packages[position]+".Splash");
						}
						i.setComponent(cn);
						// A negative request code means no result is delivered to
						// onActivityResult, so this behaves like a plain start.
						ClientDownLoadActivity.this.startActivityForResult(i, -1);
					}
					else
					{						
						// Without an active network only a toast is shown. With one, the download
						// dialog receives the APK URL at the same position as the tapped row.
						if(!Utility.CheckNetwork(ClientDownLoadActivity.this))
						{
							ToastBasic.showToast(ClientDownLoadActivity.this,
									R.string.no_active_network);
						}
						else
						{
							ApplicationDialogUtils dialogUtils = new ApplicationDialogUtils();
							dialogUtils.showDownLoadProgressDialog(ClientDownLoadActivity.this, urls[position]);
						}
					}
				}
				
			});
			
			// Old APK cleanup runs last and on its own thread, so the file checks and deletions do
			// not block the UI thread.
			removeOldApk();
		} catch (Exception e) {
			// Any exception during setup is only printed, so the screen can be left partly set up.
			e.printStackTrace();
		}
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public void clearData() {
		
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return null;
	}

	/** 夜间模式UI场景切换 */
	@Override
	public void nightModeScene() {
		try {
			// The night palette uses the yj_ resources for both the background and the divider;
			// dayModeScene repeats the same steps with the plain resources. If a resource fails to
			// load, the catch leaves the list as it was.
			listView.setBackgroundResource(R.color.yj_color_drgable_listview_bg);
			InputStream is = getResources().openRawResource(R.drawable.yj_divider);
			BitmapDrawable bmpDraw = new BitmapDrawable(is);
			listView.setDivider(bmpDraw);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 日间模式UI场景切换 */
	@Override
	public void dayModeScene() {
		try {
			listView.setBackgroundResource(R.color.color_drgable_listview_bg);
			InputStream is = getResources().openRawResource(R.drawable.divider);
			BitmapDrawable bmpDraw = new BitmapDrawable(is);
			listView.setDivider(bmpDraw);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 和讯客户端下载适配器。
	 */
	private class ClientDownLoadAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count comes from icons, so titles and summarys need at least this many
			// entries, and so do packages and urls for every row that can be tapped.
			return icons.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;
			// Only new rows are inflated and given a ViewHolder stored as their tag. Recycled rows
			// reuse their holder, which is why every field below is set again on each call.
			if (view == null) {
				view = layoutInflater.inflate(R.layout.clientlistitem, null);
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.icon = (ImageView) view.findViewById(R.id.icon);
				viewHolder.title = (TextView) view.findViewById(R.id.title);
				viewHolder.summary = (TextView) view.findViewById(R.id.summary);
				view.setTag(viewHolder);
			}
			ViewHolder viewHolder = (ViewHolder) view.getTag();
			viewHolder.icon.setImageResource(icons[position]);// 设置图标

			viewHolder.title.setText(titles[position]);// 设置标题
			viewHolder.summary.setText(summarys[position]);// 设置描述

			/** ----------------------------- 日夜间模式UI场景 ------------------------- */
			ColorStateList cs;
			// A mode of -1 selects the yj_ font colour, the prefix nightModeScene also uses; any
			// other value selects the day colour. Colours are set per row so that recycled views
			// follow the current mode.
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				cs = getResources().getColorStateList(R.color.color_yj_font_color);
			} else {
				cs = getResources().getColorStateList(R.color.color_drgable_listview_gyan);
			}
			viewHolder.title.setTextColor(cs);
			viewHolder.summary.setTextColor(cs);
			/** ---------------------------- 日夜间模式UI场景结束 ------------------------ */
			return view;
		}
	}

	/** 列表项布局控件持有类 */
	class ViewHolder {
		ImageView icon;

		TextView title;

		TextView summary;
	}
	
	/**
	 * Returns true only when packageName is among the installed package names. A null list or any
	 * exception gives false. The full list of installed packages is fetched and copied into pName
	 * on every call.
	 */
	private boolean isAvilible(Context context, String packageName){
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        try{
        	List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        	List<String> pName = new ArrayList<String>();//用于存储所有已安装程序的包名
        	//从pinfo中将包名字逐一取出，压入pName list中
        	if(pinfo != null){				
        		for(int i = 0; i < pinfo.size(); i++){				
        			String pn = ((PackageInfo)pinfo.get(i)).packageName;
        			pName.add(pn);
        		}
        	}
        	return pName.contains(packageName);//判断pName中是否有目标程序的包名，有TRUE，没有FALSE
        }catch(Exception e){	
        	e.printStackTrace();
       	}
        return false;
	}
	
	/**
	 * One icon per row, in the same order as packages.
	 */
	private int[] icons = { com.talrilia.metal.R.drawable.news, com.talrilia.metal.R.drawable.stock,
			com.talrilia.metal.R.drawable.fund,com.talrilia.metal.R.drawable.forex, com.talrilia.metal.R.drawable.report,
			com.talrilia.metal.R.drawable.weibo, com.talrilia.metal.R.drawable.newshd, com.talrilia.metal.R.drawable.licaike };

	private String[] titles = { "和讯财经", "和讯股票", "和讯基金", "和讯外汇", "机构底牌", "和讯微博", "和讯财经（HD）", "和讯理财客" };

	private String[] summarys = { "和气生财，迅达经纬，第一手权威财经新闻，尽在“掌”握！",
			"实用、易用、好用的国内专业炒股软件，资源丰富、一站式服务。",
			"专业理财软件，提供数据解析，动态资讯，权威评级诊断基金优势。", "集行情、资讯、银行牌价、财经日历、理财工具一体的一站式平台。",
			"第一时间提供各大券商权威研报，洞悉机 构聚焦，深入解析个股。", "一起打造投资者乐园，随时随地分享财 经世界的大事小情。",
			"为Pad用户量身定做的和讯财经新闻 客户端。",
			"全国最优理财导购平台：涵盖甄选的各种理财产品、金融资讯" };

	/**
	 * Download URLs in row order. removeOldApk deletes files with these same names from the
	 * storage root, plus TalriliaGold.apk, which has no row here.
	 */
	private String[] urls = {
			"https://apps.example/app/TalriliaNews.apk",
			"https://apps.example/app/TalriliaStock.apk",
			"https://apps.example/app/TalriliaFund.apk",
			"https://apps.example/app/TalriliaForex.apk",
			"https://apps.example/app/TalriliaReport.apk",
			"https://apps.example/app/TalriliaWeibo.apk",
			"https://apps.example/app/TalriliaNewsHD.apk",
			"https://apps.example/app/licaike.apk" };
	
	/** 返回监听器 */
	public View.OnClickListener backListener = new View.OnClickListener() {
		// The back button simply finishes this activity; setViewsProperty attaches this listener
		// to it.
		public void onClick(View v) {
			finish();
		}
	};
	
	public void onResume() {
		super.onResume();
		// This reports the screen to Umeng analytics, and each call here is paired with the
		// onPause call below.
		MobclickAgent.onResume(this);
	}
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/** 删除旧版本apk文件 */
	private void removeOldApk() {
		(new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// Files are looked up directly in the external storage root. Each one that
					// exists is deleted, and the result of delete is ignored. An exception skips
					// all deletions after it.
					String path = Environment.getExternalStorageDirectory().toString();
					File file = new File(path,"TalriliaGold.apk");
					if (file.exists()) {
						file.delete();
					}
					
					file = new File(path,"TalriliaNews.apk");
					if (file.exists()) {
						file.delete();
					}
					
					file = new File(path,"TalriliaStock.apk");
					if (file.exists()) {
						file.delete();
					}
					
					file = new File(path,"TalriliaFund.apk");
					if (file.exists()) {
						file.delete();
					}
					
					file = new File(path,"TalriliaForex.apk");
					if (file.exists()) {
						file.delete();
					}
					
					file = new File(path,"TalriliaReport.apk");
					if (file.exists()) {
						file.delete();
					}
					
					file = new File(path,"TalriliaWeibo.apk");
					if (file.exists()) {
						file.delete();
					}
					
					file = new File(path,"TalriliaNewsHD.apk");
					if (file.exists()) {
						file.delete();
					}
					
					file = new File(path,"licaike.apk");
					if (file.exists()) {
						file.delete();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		})).start();
	}
	
	/**
	 * These overrides tell the base activity that this screen registers no receivers, binds no
	 * service, is not the main activity, needs no view refresh and shows no menu.
	 */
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

	@Override
	public boolean isNeedRefreshView() {
		return false;
	}

	@Override
	public byte getMenuID() {
		return MENUID_NULL;
	}

	@Override
	public boolean isRegisterExitReceiver() {
		return false;
	}
}
