/*
 * Base screen class that subclasses extend to get a shared top bar, an optional refresh panel, and
 * a six-tab bottom bar. The bottom bar appears only when getMenuID returns something other than
 * MENUID_NULL; it highlights that tab and starts each tab's activity when pressed.
 * setViewsProperty records the menu ID, registers the broadcast receivers and finds the views, and
 * onDestroy unregisters the receivers again. Screens talk through one broadcast action whose "msg"
 * extra either asks every live screen to re-theme (NIGHTMODEBROADCAST) or to finish ("1").
 * networkError turns request IDs and error codes into toasts, the refresh panel, or closing dialog
 * 0.
 */
package com.talrilia.activity.basic;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.activity.DaSaiActivity;
import com.talrilia.activity.ExchangeRateActivity;
import com.talrilia.activity.GridActivity;
import com.talrilia.activity.NewsActivity;
import com.talrilia.activity.SettingActivity;
import com.talrilia.activity.Splash;
import com.talrilia.activity.ToolActivity;
import com.talrilia.com.CommonUtils;
import com.talrilia.event.impl.basic.ExchangeRate2EventImpl;
import com.talrilia.metal.R;
import com.talrilia.ui.component.MyRefreshImageView;
import com.talrilia.util.ToastBasic;
import com.talrilia.util.Utility;
import com.umeng.analytics.MobclickAgent;

public abstract class SystemMenuActivity extends SystemBasicActivity implements
		OnClickListener {
	/***************************************** 按钮ID ****************************************************************************/
	/**
	 * 自选按钮
	 */
	protected static final byte MENUID_ZIXUAN = 0;
	/**
	 * 行情按钮
	 */
	protected static final byte MENUID_HANGQING = 1;
	/**
	 * 资讯按钮
	 */
	protected static final byte MENUID_NEWS = 2;
	/**
	 * 工具按钮
	 */
	protected static final byte MENUID_TOOL = 3;
	
	/**
	 * 大赛按钮
	 */
	protected static final byte MENUID_DASAI = 4;
	
	/**
	 * 没有按钮
	 */
	protected static final byte MENUID_NULL = -1;
	/**
	 * 设置按钮
	 */
	protected static final byte MENUID_SET = 5;
	
	/**
	 * 当前按钮ID
	 */
	public  byte currentMenuID;

	//顶部取消，刷新，确认
	public Button backBtn;
	/**
	 * Each top-bar field can be null when a subclass layout lacks that ID, which is why
	 * changeNightMode checks each one before use.
	 */
	public TextView firstbtn;
	public Button refreshBtn;
	
	
	//底部按钮
	protected Button btn_gongju;
	protected Button btn_dasai;
	protected Button btn_hangqing;
	protected Button btn_shezhi;
	protected Button btn_zixun;
	protected Button btn_zixuan;

	
	// 刷新Id
	protected ImageView refreshView;
	/**
	 * Shares refreshClickListener with refreshView, so tapping either one calls doRefresh.
	 */
	protected MyRefreshImageView refreshViewSelf;
	
	
	//上下个按钮
	protected TextView btn_pre; 
	protected TextView btn_next;
	protected TextView toptext;
	protected TextView subText;
	// 菜单底层
	protected LinearLayout btmnav;
	
	/**
	 * Stays null unless isNeedRefreshView returned true during setup, which is why the show and
	 * hide methods check it for null.
	 */
	protected LinearLayout refreshLayout;
	
	protected RelativeLayout topbarbg;

	/**
	 * Stays 0 in landscape, because it is only computed when the screen is taller than it is wide.
	 */
	protected int navHeight;

	/**
	 * Value of the "msg" extra that ExitReceiver compares case-insensitively to trigger
	 * changeNightMode.
	 */
	protected static final String NIGHTMODEBROADCAST = "NIGHTMODEBROADCAST";

	public static boolean isNewsDetail = false;

	public static boolean isHangQingDetail = false;

	/**
	 * Setup order matters: currentMenuID is read first because the MENUID_NULL test and changeMenu
	 * both depend on it. Everything is in one try, so a failed lookup or cast skips the rest of
	 * setup and only prints the trace.
	 */
	@Override
	public void setViewsProperty() {
		try {
			// 初始化菜单ID
			currentMenuID = this.getMenuID();
			ToastBasic.initToast(this);
			// Registered on every screen, so each live screen gets night-mode and finish messages
			// sent on this action.
			receiver = new ExitReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.talrilia.forex.action.MY_ACTION");
			this.registerReceiver(receiver, filter);
			// Only screens that opt in get pushReceiver; on the others it stays null.
			if (this.isRegisterPushExitReceiver()) {
				pushReceiver = new PushExitReceiver();
				filter = new IntentFilter();
				filter.addAction("com.talrilia.action.forex.push.exit");
				this.registerReceiver(pushReceiver, filter);
			}

			// The refresh views are looked up only here, so a subclass that returns true must have
			// all three IDs in its layout; otherwise the cast or the listener call throws.
			if (isNeedRefreshView()) {
				// 刷新页面
				refreshLayout = (LinearLayout) findViewById(R.id.refresh);
				refreshView = (ImageView) findViewById(R.id.refresh_view);
				refreshView.setOnClickListener(refreshClickListener);
				refreshViewSelf=(MyRefreshImageView)findViewById(R.id.self_refresh_view);
				refreshViewSelf.setOnClickListener(refreshClickListener);
			}
			
			//顶部控件
			toptext = (TextView) findViewById(R.id.toptext);
			subText = (TextView) findViewById(R.id.subtext);
			backBtn = (Button) findViewById(R.id.btnback);
			btn_pre = (TextView) findViewById(R.id.btn_pre);
			btn_next = (TextView) findViewById(R.id.btn_next);
			refreshBtn = (Button) findViewById(R.id.btnrefresh);
			firstbtn = (TextView) findViewById(R.id.firstbtn);
			topbarbg = (RelativeLayout) this.findViewById(R.id.topbar);
			// 有底部菜单的页面
			if (this.currentMenuID != this.MENUID_NULL) {
				// 底层菜单
				btmnav = (LinearLayout) findViewById(R.id.btmnav);
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				// Screen size is stored in Utility's static fields, where other code can read it.
				Utility.systemWidth = dm.widthPixels;
				Utility.systemHeight = dm.heightPixels;
				Utility.screenWidth = Utility.systemWidth;
				// 竖屏下按 111/798 的比例计算底部菜单高度
				if(Utility.systemHeight > Utility.screenWidth){
					navHeight = Utility.screenWidth * 111 / 798;
					LayoutParams params = new LayoutParams(Utility.screenWidth, navHeight);
					btmnav.setLayoutParams(params);
				}
				btn_gongju = (Button) findViewById(R.id.btn_gongju);
				btn_dasai = (Button) findViewById(R.id.btn_dasai);
				btn_hangqing = (Button) findViewById(R.id.btn_hangqing);
				btn_shezhi = (Button) findViewById(R.id.btn_shezhi);
				btn_zixun = (Button) findViewById(R.id.btn_zixun);
				btn_zixuan = (Button) findViewById(R.id.btn_zixuan);

				// Each tab listener follows the same pattern. The analytics call has its own empty
				// catch so a failure there cannot stop navigation. changeMenu then repaints the
				// bar for this screen's own currentMenuID before the target activity is started.
				btn_zixuan.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						try{
							MobclickAgent.onEvent(SystemMenuActivity.this,getString(R.string.OnClickModuleType), "自选");
						}catch(Exception e){
						}
						SystemMenuActivity.this.changeMenu();
						// Set before moveNextActivity, so the flag is already true when
						// GridActivity starts.
						GridActivity.isMoveToGrid = true;
						SystemMenuActivity.this.moveNextActivity(GridActivity.class,null,Utility.DEFAULT_MOVETYEP);
					}
				});

				btn_zixun.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						try{
							MobclickAgent.onEvent(SystemMenuActivity.this,getString(R.string.OnClickModuleType), "资讯");
						}catch(Exception e){
						}
						SystemMenuActivity.this.changeMenu();
						SystemMenuActivity.this.moveNextActivity(NewsActivity.class,null,Utility.DEFAULT_MOVETYEP);
					}
				});

				btn_hangqing.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						try{
							MobclickAgent.onEvent(SystemMenuActivity.this,getString(R.string.OnClickModuleType), "实时行情");
						}catch(Exception e){
						}
						SystemMenuActivity.this.changeMenu();
						SystemMenuActivity.this.moveNextActivity(ExchangeRateActivity.class,null,Utility.DEFAULT_MOVETYEP);
					}
				});

				btn_gongju.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						try{
							MobclickAgent.onEvent(SystemMenuActivity.this,getString(R.string.OnClickModuleType), "换算工具");
						}catch(Exception e){
						}
						SystemMenuActivity.this.changeMenu();
						SystemMenuActivity.this.moveNextActivity(ToolActivity.class,null,Utility.DEFAULT_MOVETYEP);
					}
				});
				
				btn_dasai.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						try{
							MobclickAgent.onEvent(SystemMenuActivity.this,getString(R.string.OnClickModuleType), "大赛");
						}catch(Exception e){
						}
						SystemMenuActivity.this.changeMenu();
						SystemMenuActivity.this.moveNextActivity(DaSaiActivity.class,null,Utility.DEFAULT_MOVETYEP);
					}
				});

				btn_shezhi.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						try{
							MobclickAgent.onEvent(SystemMenuActivity.this,getString(R.string.OnClickModuleType), "个人设置");
						}catch(Exception e){
						}
						SystemMenuActivity.this.changeMenu();
						SystemMenuActivity.this.moveNextActivity(SettingActivity.class,null,Utility.DEFAULT_MOVETYEP);
					}
				});
				
				// Applies the first highlight once every button field has been filled.
				this.changeMenu();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * 发送广播
	 */
	public void sendNightMode(){
		// Sends on the same action that ExitReceiver listens for, so every screen with a
		// registered receiver calls changeNightMode, including this one.
		Intent intent = new Intent().setAction("com.talrilia.forex.action.MY_ACTION");
		intent.putExtra("msg", NIGHTMODEBROADCAST);
		sendBroadcast(intent);
	}

	/**
	 * 再设置
	 */
	@Override
	public void setViewsProperty2() {
		// Runs after setViewsProperty, so the top-bar fields it themes have already been looked
		// up.
		changeNightMode();
	}

	
	/**
	 * 更换页面按钮状态，主要是为了更换按钮背景
	 */
	public void changeMenu() {
		// First resets all six tabs to the normal look, then the switch highlights at most one.
		// MENUID_NULL or any unknown ID leaves all six normal. If the bottom bar was never set up,
		// the first call here throws and the exception is only printed.
		try {

			btn_zixuan.setBackgroundResource(R.drawable.btnzx_n);
			btn_zixuan.setTextColor(getResources().getColorStateList(R.color.daohangtext));
			
			btn_hangqing.setBackgroundResource(R.drawable.hangqing);
			btn_hangqing.setTextColor(getResources().getColorStateList(R.color.daohangtext));
			
			btn_zixun.setBackgroundResource(R.drawable.zixun);
			btn_zixun.setTextColor(getResources().getColorStateList(R.color.daohangtext));
			
			btn_gongju.setBackgroundResource(R.drawable.gongju);
			btn_gongju.setTextColor(getResources().getColorStateList(R.color.daohangtext));
			
			btn_dasai.setBackgroundResource(R.drawable.dasai);
			btn_dasai.setTextColor(getResources().getColorStateList(R.color.daohangtext));
			
			btn_shezhi.setBackgroundResource(R.drawable.shezhi);
			btn_shezhi.setTextColor(getResources().getColorStateList(R.color.daohangtext));
				
			switch (currentMenuID) {
			case MENUID_ZIXUAN:
				btn_zixuan.setBackgroundResource(R.drawable.btnzx_p);
				btn_zixuan.setTextColor(getResources().getColorStateList(R.color.daohangtextp));
				break;
			case MENUID_HANGQING:
				btn_hangqing.setBackgroundResource(R.drawable.hangqing2);
				btn_hangqing.setTextColor(getResources().getColorStateList(R.color.daohangtextp));
				break;
			case MENUID_NEWS:
				btn_zixun.setBackgroundResource(R.drawable.zixun2);
				btn_zixun.setTextColor(getResources().getColorStateList(R.color.daohangtextp));
				break;
			case MENUID_TOOL:
				btn_gongju.setBackgroundResource(R.drawable.gongju2);
				btn_gongju.setTextColor(getResources().getColorStateList(R.color.daohangtextp));
				break;
			case MENUID_DASAI:
				btn_dasai.setBackgroundResource(R.drawable.dasai2);
				btn_dasai.setTextColor(getResources().getColorStateList(R.color.daohangtextp));
				break;
			case MENUID_SET:
				btn_shezhi.setBackgroundResource(R.drawable.shezhi2);
				btn_shezhi.setTextColor(getResources().getColorStateList(R.color.daohangtextp));
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public abstract boolean isRegisterExitReceiver();

	/**
	 * 是否登记退出消息接受者，默认不登记
	 * 
	 * @return
	 * 
	 */
	public boolean isRegisterPushExitReceiver() {
		// Subclasses return true so that setViewsProperty registers a PushExitReceiver.
		return false;
	}

	/**
	 * 得到按钮ID
	 * 
	 * @return
	 */
	public abstract byte getMenuID();

	/**
	 * 处理通知消息
	 * 
	 * @param currentMsg
	 */
	public void reciverBrocastForOnLineDown(String currentMsg,Intent intent) {
	
	}

	@Override
	public void onResume() {
		// When both Utility.DEVICE and Utility.DEVICEID are empty, this screen restarts at Splash
		// in a cleared task, finishes itself and exits the whole process.
		super.onResume();
		// 回收后如果程序结果，则关闭进程
		if (CommonUtils.isNull(Utility.DEVICE)
				&& CommonUtils.isNull(Utility.DEVICEID)) {
			Intent intent = new Intent(this, Splash.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startActivity(intent);
			this.finish();
			System.exit(0);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// clearData runs before the receivers are unregistered. If any step throws, for example
		// unregistering a pushReceiver that was never registered, the steps after it are skipped
		// with no message.
		super.onDestroy();

		try {
			clearData();
			this.unregisterReceiver(this.receiver);
			this.receiver = null;
			this.unregisterReceiver(pushReceiver);
			this.pushReceiver = null;
		} catch (Exception e) {
		}

	}

	/**
	 * 页面执行了清理以后的清理资源工作
	 */
	public abstract void clearData();

	/**
	 * Handles every message sent on the shared action. It passes the message to
	 * reciverBrocastForOnLineDown first, then reacts itself to the night-mode and finish messages.
	 */
	public class ExitReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// A missing extra becomes the empty string, so the equalsIgnoreCase calls below
				// never see null.
				String currentMsg = "";
				if (intent.getStringExtra("msg") != null) {
					currentMsg = intent.getStringExtra("msg");
				}
				reciverBrocastForOnLineDown(currentMsg,intent);
				if(currentMsg.equalsIgnoreCase(NIGHTMODEBROADCAST)){
					try {
						changeNightMode();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// "1" is the message that showTips sends on confirm, so every screen listening
				// closes.
				if (currentMsg.equalsIgnoreCase("1")){
					SystemMenuActivity.this.finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected ExitReceiver receiver;

	/** 需要注册退出广播接收消息 */
	protected PushExitReceiver pushReceiver;

	/**
	 * 接收PUSH退出消息，清除Push跳转标志并关闭页面
	 * 
	 */
	public class PushExitReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Both branches clear the same flag, so the screen always ends up finishing with
			// isNeedMoveToPushNews set to false.
			if (isMainActive) {
				Splash.isNeedMoveToPushNews = false;
			} else {
				Splash.isNeedMoveToPushNews = false;
			}
			SystemMenuActivity.this.finish();
		}
	}

	/**
	 * 点击事件
	 */
	public void onClick(View v) {
		// The switch has only an empty case, so the result depends on currentMenuID alone: the
		// five listed tab screens finish, while MENUID_DASAI and MENUID_NULL screens stay open.
		switch (v.getId()) {
		case 0:
		}
		if (currentMenuID == MENUID_ZIXUAN || currentMenuID == MENUID_HANGQING
				|| currentMenuID == MENUID_NEWS || currentMenuID == MENUID_TOOL
				|| currentMenuID == MENUID_SET) {
			finish();
		}
	}

	public void showTips() {
		// Builds a confirm/cancel dialog; the cancel handler is empty, so cancelling only closes
		// the dialog.
		try {
			AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(
					getResources().getString(R.string.notice)).setMessage(
					getResources().getString(R.string.exitnotice))
					.setPositiveButton(
							getResources().getString(R.string.confirm),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// On confirm, any pending network toast is cancelled and the
									// "1" message is broadcast, which makes every registered
									// ExitReceiver finish its screen.
									if(Utility.netToast!=null){
										Utility.netToast.cancel();
									}
									Utility.isShowLandspaceInfo = true;
									dialog.dismiss();
									Intent intent = new Intent().setAction("com.talrilia.forex.action.MY_ACTION");
									intent.putExtra("msg", "1");
									sendBroadcast(intent);
								}
							}).setNegativeButton(
							getResources().getString(R.string.cancel),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			alertDialog.show();
		} catch (Exception e) { 
			e.printStackTrace();
		}
	}

	/**
	 * 网络错误信息回调
	 * 
	 * @param requestID
	 * @param errorID
	 */
	public void networkError(int requestID, int errorID) {
		try {
			// Only the listed request IDs are handled, and only error codes -100 and -102; any
			// other combination does nothing. For the price requests, -100 adds a toast before
			// showing the refresh panel. For the forex base-code requests, both codes close dialog
			// 0, show a toast and clear the isFirstNetError flag.
			switch (requestID) {
			case R.string.COMMAND_BRAND_PRICE:
			case R.string.COMMAND_CURRENCY_BRAND_PRICE:
				if (errorID == -100) {
					ToastBasic.showToast(this, "数据请求超时，请重新加载");
					showRefreashPage();
				} else if (errorID == -102) {
					showRefreashPage();
				}
				break;
			case R.string.COMMAND_FOREX_BASECODE:
			case R.string.COMMAND_FOREX_BASECODE2:
			case R.string.COMMAND_FOREX_BASECODE22:
				if (errorID == -100) {
					this.closeDialog(0);
					ToastBasic.showToast(this, R.string.outtime_network);
					ExchangeRate2EventImpl.isFirstNetError = false;
				} else if (errorID == -102) {
					this.closeDialog(0);
					ToastBasic.showToast(this, R.string.no_active_network);
					ExchangeRate2EventImpl.isFirstNetError = false;
				}
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 网络错误信息回调（包括是否是第一次错误）
	 * 
	 * @param requestID
	 * @param errorID
	 * @param isFirst
	 */
	public void networkError(int requestID, int errorID, boolean isFirst) {
		// Acts only when isFirst is true. In that case its three base-code branches match the
		// base-code group in the two-argument version above.
		if (isFirst) {
			switch (requestID) {
			case R.string.COMMAND_FOREX_BASECODE:
				if (errorID == -100) {
					this.closeDialog(0);
					ToastBasic.showToast(this, R.string.outtime_network);
					ExchangeRate2EventImpl.isFirstNetError = false;
				} else if (errorID == -102) {
					this.closeDialog(0);
					ToastBasic.showToast(this, R.string.no_active_network);
					ExchangeRate2EventImpl.isFirstNetError = false;
				}
				break;
			case R.string.COMMAND_FOREX_BASECODE2:
				if (errorID == -100) {
					this.closeDialog(0);
					ToastBasic.showToast(this, R.string.outtime_network);
					ExchangeRate2EventImpl.isFirstNetError = false;
				} else if (errorID == -102) {
					this.closeDialog(0);
					ToastBasic.showToast(this, R.string.no_active_network);
					ExchangeRate2EventImpl.isFirstNetError = false;
				}
				break;
			case R.string.COMMAND_FOREX_BASECODE22:
				if (errorID == -100) {
					this.closeDialog(0);
					ToastBasic.showToast(this, R.string.outtime_network);
					ExchangeRate2EventImpl.isFirstNetError = false;
				} else if (errorID == -102) {
					this.closeDialog(0);
					ToastBasic.showToast(this, R.string.no_active_network);
					ExchangeRate2EventImpl.isFirstNetError = false;
				}
				break;
			}
		}
	}

	/**
	 * A true return makes setViewsProperty look up and wire up the refresh panel views.
	 */
	public abstract boolean isNeedRefreshView();

	/** 数据刷新监听器 */
	private OnClickListener refreshClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			doRefresh();
		}
	};

	/**
	 * In this base class it only shows dialog 0 and hides the panel; subclasses can override it to
	 * add the actual reload.
	 */
	protected void doRefresh(){
		this.showDialog(0);
		hideRefreshPage();
	}
	
	/**
	 * 显示刷新页面
	 */
	protected void showRefreashPage() {
		if (refreshLayout != null) {
			refreshLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏刷新页面
	 */
	protected void hideRefreshPage() {
		if (refreshLayout != null) {
			refreshLayout.setVisibility(View.GONE);
		}
	}
	
	protected boolean isRefreshViewShow(){
		// Has no null check, so it works only on screens where isNeedRefreshView returned true.
		return refreshLayout.getVisibility() == View.VISIBLE;
	}
	

	public void changeNightMode() {
		// The stored mode value -1 selects the night look; any other value selects the day look.
		// The top-bar views are each null-checked before being styled. After that the activity's
		// content view gets the matching background, and then the subclass scene hook runs. Any
		// exception is swallowed.
		try {
			ViewGroup content = (ViewGroup) this.getWindow().getDecorView().findViewById(android.R.id.content);
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				// 夜间模式
				//调整顶部控件
				if(topbarbg != null){
					topbarbg.setBackgroundResource(R.drawable.yj_topbarback);
				}
				if(this.firstbtn != null){
					this.firstbtn.setTextColor(getResources().getColorStateList(R.color.color_yj_titleFont));
				}
				if(this.toptext != null){
					this.toptext.setTextColor(getResources().getColorStateList(R.color.color_yj_titleFont));
				}
				if(this.subText != null){
					this.subText.setTextColor(getResources().getColorStateList(R.color.color_yj_titleFont));
				}
				if(this.btn_pre != null){
					this.btn_pre.setBackgroundResource(R.drawable.yj_up);
				}
				if(this.btn_next != null){
					this.btn_next.setBackgroundResource(R.drawable.yj_down);
				}
				if(this.backBtn != null){
					this.backBtn.setBackgroundResource(R.drawable.yj_back);
				}
				if(this.refreshBtn != null){
					this.refreshBtn.setBackgroundResource(R.drawable.yj_refresh);
				}
				
				//调整页面背景控件
				if(content != null){
					content.setBackgroundResource(R.color.color_yj_bg);
				}
				//调整子页面控件
				nightModeScene();
			}else{
				//日间模式
				//调整顶部控件
				if(topbarbg != null){
					topbarbg.setBackgroundResource(R.drawable.topbarback);
				}
				if(this.firstbtn != null){
					this.firstbtn.setTextColor(getResources().getColorStateList(R.color.color_titleFont));
				}
				if(this.toptext != null){
					this.toptext.setTextColor(getResources().getColorStateList(R.color.color_titleFont));
				}
				if(this.subText != null){
					this.subText.setTextColor(getResources().getColorStateList(R.color.color_titleFont));
				}
				if(this.refreshBtn != null){
				  this.refreshBtn.setBackgroundResource(R.drawable.refresh);
				}
				if(this.btn_pre != null){
					this.btn_pre.setBackgroundResource(R.drawable.up);
				}
				if(this.btn_next != null){
					this.btn_next.setBackgroundResource(R.drawable.down);
				}
				if(this.backBtn != null){
					this.backBtn.setBackgroundResource(R.drawable.back);
				}
				
				//调整页面背景控件
				if(content != null){
					content.setBackgroundResource(R.color.color_normal_bg);
				}
				//调整子页面控件
				dayModeScene();
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Empty hook that changeNightMode calls after the shared night theming, so subclasses can
	 * restyle their own views.
	 */
	public void nightModeScene(){
		
	}
	

	/**
	 * Empty hook that changeNightMode calls after the shared day theming.
	 */
	public void dayModeScene(){
		
	}

}
