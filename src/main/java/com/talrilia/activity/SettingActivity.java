/*
 * Runs the app's personal settings screen. setViewsProperty builds the page: rows open other
 * screens through moveNextActivity, and three SlipButton switches control news push, no-picture
 * mode on 2G/3G, and night mode. The switch states live in SharedPreferencesManager and in static
 * fields of PushNotificationUtil. For updates, softupdate saves the server's update record,
 * checkUpdate parses the saved record into version fields, updateUrl and currentflag, and the
 * dialog methods read those fields on the main thread. When push is toggled, requestHuawei reports
 * the new state from a worker thread, and the handler puts the switch back if that fails; logout
 * clears the saved user, favorites and the local stock lists.
 */
package com.talrilia.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.activity.basic.SystemMenuActivity;
import com.talrilia.com.ApplicationDialogUtils;
import com.talrilia.com.ApplicationException;
import com.talrilia.com.CommonUtils;
import com.talrilia.com.data.request.DataPackage;
import com.talrilia.com.data.request.HuaweiPushRegisterPackage;
import com.talrilia.com.data.request.MyNewsCollectionPackge;
import com.talrilia.com.data.request.SoftwareUpdate;
import com.talrilia.data.resolver.impl.UserLogin;
import com.talrilia.event.impl.basic.GridEventImpl;
import com.talrilia.metal.R;
import com.talrilia.network.Network;
import com.talrilia.pushJG.PushNotificationUtil;
import com.talrilia.ui.component.SlipButton;
import com.talrilia.util.FavNewsUtils;
import com.talrilia.util.PushStatistics;
import com.talrilia.util.ToastBasic;
import com.talrilia.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Vector;

public class SettingActivity extends SystemMenuActivity
{
	private TextView mainSetTv;
	private LinearLayout mainSet_layout;
	private TextView tuiSongTV;//推送记录label
	
	private LinearLayout tuiSong_layout;
	private Button logoutBtn;//注销钮
	private LinearLayout collect_layout;
	/**
	 * Result of the last update check: 1 means a newer version with a download URL, 2 means up to
	 * date, 3 means offline or a failed check, and 0 is the starting value, which shows no dialog.
	 * checkUpdate writes it on worker threads and showResult reads it on the main thread. It is
	 * not reset before a check, so a check that sets nothing leaves the earlier value in place.
	 */
	private int currentflag;
	public LinearLayout haveLoginLayout, noLoginLayout, nologin_ll, havelogin_ll;
	private LinearLayout client_layout;
	private LinearLayout push_ll;
	private SlipButton sb;//推送开关
	private SlipButton sb2;
	private SlipButton sb3;//夜间模式更改
	private LinearLayout soft_update_layout;
	private LinearLayout guider_layout;
	private LinearLayout feed_back_btn;
	private LinearLayout version_btn;
	private LinearLayout pic_ll;
	private LinearLayout black_ll;
	private LinearLayout refresh_btn;
	private AlertDialog.Builder builder, builder2, builder3;
	/**
	 * Installed and offered versions as integers, made by removing the dots from the version
	 * names. For example "2.3.1" becomes 231 and "2.4.0" becomes 240, so checkUpdate compares 231
	 * < 240.
	 */
	private int version, newversion;
	private String versioncheck;
	private String channel;
	private TextView tv_name, userName, tv_name2, loginTv, push_tv, pic_tv,
			black_tv, refresh_tv, update_tv, guide_tv, problem_tv, version_tv,
			more_tv;
	/**
	 * Message code handled by mHandler, which expects a device token in msg.obj.
	 */
	public static final int MSG_TOKEN = 1;
	private TextView collectTv;
	private String updateUrl;
	private String versionName;
	public static final int VIEWMODEALPHA = 0x82;// 130
	/**
	 * Set in setViewsProperty, so getInstance returns null until a settings screen has been built,
	 * and afterwards the one built most recently.
	 */
	private static SettingActivity instance;
	public static SettingActivity getInstance()
	{
		return instance;
	}
	@Override
	public void setViewsProperty()
	{
		// The layout is inflated before the superclass setup runs and before any findViewById
		// below, since every lookup in this method searches this layout.
		this.setContentView(R.layout.set_layout);
		super.setViewsProperty();
		// Any exception here, such as a view missing from the layout, stops the wiring of every
		// later row and switch and is only printed. The fields assigned after that point stay
		// null.
		try
		{
			toptext.setText("个人设置");
			push_tv = (TextView) findViewById(R.id.push_tv);
			pic_tv = (TextView)findViewById(R.id.pic_tv);
			black_tv = (TextView)findViewById(R.id.black_tv);
			refresh_tv = (TextView)findViewById(R.id.refresh_tv);
			update_tv = (TextView)findViewById(R.id.update_tv);
			guide_tv = (TextView)findViewById(R.id.guide_tv);
			problem_tv = (TextView)findViewById(R.id.problem_tv);
			version_tv = (TextView)findViewById(R.id.version_tv);
			more_tv = (TextView)findViewById(R.id.more_tv);
			push_ll = (LinearLayout)findViewById(R.id.push_ll);
			pic_ll = (LinearLayout)findViewById(R.id.pic_ll);
			black_ll = (LinearLayout)findViewById(R.id.black_ll);
			collectTv=(TextView)findViewById(R.id.collectTv);
			instance = this;
			logoutBtn = (Button) findViewById(R.id.logoutBtn);
			sb = (SlipButton) findViewById(R.id.splitbutton);
			sb2 = (SlipButton) findViewById(R.id.splitbutton2);
			sb3 = (SlipButton) findViewById(R.id.splitbutton3);
			client_layout = (LinearLayout) findViewById(R.id.client_layout);
			// Each navigation row passes no data package and uses the default move type.
			client_layout.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					moveNextActivity(HXAppActivity.class, null, Utility.DEFAULT_MOVETYEP);
				}
			});
			//账号注销
			logoutBtn.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					logoutDialog(SettingActivity.this);
				}
			});
			//主题设置
			mainSet_layout = (LinearLayout) findViewById(R.id.mainSet_btn);
			mainSetTv = (TextView)findViewById(R.id.mainSetTv);
			mainSet_layout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					moveNextActivity(MainAcSet.class, null, Utility.DEFAULT_MOVETYEP);
				}
			});
			//收藏列表
			collect_layout = (LinearLayout) findViewById(R.id.collect_btn);
			collect_layout.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View arg0)
				{
					// The saved user is reloaded into Utility.userinfo first. An empty id or token
					// opens the collection screen with no request, and a logged-in user gets a
					// request package.
					SharedPreferencesManager.readUser(SettingActivity.this, "user_info");
					if (CommonUtils.isNull(Utility.userinfo.getId())
							|| CommonUtils.isNull(Utility.userinfo.getToken()))
					{	// 添加是否已经登录的判断
						Intent intent = new Intent(SettingActivity.this,MyNewsCollectionActivity.class);
						SettingActivity.this.startActivity(intent);
						return;
					}
					// The cookie text for token T, state cookie S and snap cookie P reads
					// "userToken=T;loginStateCookie=S;snapCookie=P".
					MyNewsCollectionPackge collectionPackge = 
							new MyNewsCollectionPackge(R.string.COMMAND_NEWS_GET_COLLECTION,
							"userToken="+ Utility.userinfo.getToken()+ ";" 
							+ "loginStateCookie="+ Utility.userinfo.getStatecookie()+ ";" 
							+ "snapCookie=" + Utility.userinfo.getSnapcookie());
					moveNextActivity(MyNewsCollectionActivity.class,collectionPackge, Utility.DEFAULT_MOVETYEP);
				}
			});
			//推送记录
			tuiSong_layout = (LinearLayout) findViewById(R.id.tuiSong_btn);
			tuiSong_layout.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View arg0)
				{
					moveNextActivity(GoldLiShiTuiSongActivity.class, null, Utility.DEFAULT_MOVETYEP);
				}
			});
			tuiSongTV = (TextView) findViewById(R.id.tuiSongTv);
			//问题反馈
			feed_back_btn = (LinearLayout) findViewById(R.id.feed_back_btn);
			feed_back_btn.setTag("onClickFeed_back_btn");
			feed_back_btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					moveNextActivity(ProblemActivity.class, null, Utility.DEFAULT_MOVETYEP);
				}
			});
			// The on-screen back button closes the page directly, while the hardware Back key goes
			// through onKeyDown and its tips dialog.
			backBtn.setOnClickListener(new View.OnClickListener(){
				
				@Override
				public void onClick(View v)
				{
					SettingActivity.this.finish();
				}});
			//版本说明
			version_btn = (LinearLayout) findViewById(R.id.version_btn);
			version_btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					moveNextActivity(VersionExplainActivity.class, null, Utility.DEFAULT_MOVETYEP);
				}
			});
			//数据更新
			refresh_btn = (LinearLayout) findViewById(R.id.refresh_btn);
			refresh_btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					moveNextActivity(RefreshActivity.class, null, Utility.DEFAULT_MOVETYEP);
				}
			});
			guider_layout = (LinearLayout) findViewById(R.id.newer_guider_btn);
			guider_layout.setTag("onClickGuider_layout");
			soft_update_layout = (LinearLayout) findViewById(R.id.soft_update_layout);
			noLoginLayout = (LinearLayout) findViewById(R.id.noLoginLayout);
			haveLoginLayout = (LinearLayout) findViewById(R.id.haveLoginLayout);
			havelogin_ll = (LinearLayout) findViewById(R.id.havelogin_ll);
			nologin_ll = (LinearLayout) findViewById(R.id.nologin_ll);
			userName = (TextView) findViewById(R.id.userName);
			tv_name = (TextView) findViewById(R.id.tv_name);
			tv_name2 = (TextView) findViewById(R.id.tv_name2);
			loginTv = (TextView) findViewById(R.id.loginTv);
			guider_layout.setTag("onClickGuider_layout");
			soft_update_layout.setTag("onClickSoft_update_layout");
			guider_layout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					moveNextActivity(FundGuideActivity.class, null, Utility.DEFAULT_MOVETYEP);
				}
			});
			noLoginLayout.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					moveNextActivity(AcountSetActivity.class, null,
							Utility.DEFAULT_MOVETYEP);
				}
			});
			soft_update_layout.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// Offline, no check thread is started and flag 3 selects the "no network"
					// dialog.
					boolean flag = Utility.CheckNetwork(getApplicationContext());
					// The dialog is chosen once currentflag holds this tap's result: at once
					// offline, and on the main thread after checkUpdate() online.
					final Runnable showResult = new Runnable()
					{
						public void run()
						{
							if (currentflag == 1)
							{
								dialog(versionName, newversion);
								removeOldApk();
							}
							else if (currentflag == 2)
							{
								alreadyDialog();
							}
							else if (currentflag == 3)
							{
								fallDialog();
							}
						}
					};
					// Offline, the result is shown at once on the main thread, and checkUpdate is
					// not called.
					if (flag == false)
					{
						currentflag = 3;
						showResult.run();
					}
					else
					{
						// checkUpdate reads the record already saved by an earlier softupdate, not
						// the one requested by the call below.
						new Thread(new Runnable()
						{
							@Override
							public void run()
							{
								checkUpdate();
								runOnUiThread(showResult);
							}
						}).start();
					}
					// softupdate() fetches the record on its own thread and saves it for a later
					// check.
					softupdate();
				}
			});
			// The saved flags are copied into the PushNotificationUtil statics, and those statics
			// then set the switch positions.
			PushNotificationUtil.isOpenPush = SharedPreferencesManager
					.readNewsPushFlag(this);
			PushNotificationUtil.isOpenPush2 = SharedPreferencesManager
					.read2gFlag(this);
			sb.setCheck(PushNotificationUtil.isOpenPush);
			sb2.setCheck(PushNotificationUtil.isOpenPush2);
			// Night is stored as -1 and day as 1. Any other stored value leaves sb3 in its layout
			// default.
			if (SharedPreferencesManager.getDayNightMode() == -1) 
			{
				sb3.setCheck(true);
			} 
			else if (SharedPreferencesManager.getDayNightMode() == 1) //白天
			{
				sb3.setCheck(false);
			}
			sb.SetOnChangedListener(new SlipButton.OnChangedListener()
			{
				public void OnChanged(boolean CheckState)
				{
					boolean flag = Utility.CheckNetwork(getApplicationContext());
					// Offline, a toast is shown and the switch is set back to the stored flag.
					// Nothing is saved and the server is not called.
					if (flag == false)
					{
						ToastBasic.showToast(SettingActivity.this, R.string.cannot_change_push);
						sb.setCheck(PushNotificationUtil.isOpenPush);
					}
					else
					{
						// The new flag is saved before the server is told. On failure, handler
						// restores both the flag and the switch.
						PushNotificationUtil.isOpenPush = CheckState;
						SharedPreferencesManager.writeNewsPushFlag(SettingActivity.this);
						// initDeviceInfo fills the device fields that requestHuawei puts in its
						// package. When tmid is empty it falls back to the JPush registration id.
						// If tmid is still null, the saved flag changes but JPush and the server
						// are left as they were.
						Utility.initDeviceInfo(SettingActivity.this);
						if(CommonUtils.isNull(Utility.tmid))
						{
							Utility.tmid = JPushInterface.getRegistrationID(getApplicationContext());
						}
						// The JPush state is changed locally first and the server is told through
						// requestHuawei. If that request fails, the handler flips the switch and JPush back.
						if(Utility.tmid!=null&&PushNotificationUtil.isOpenPush)
						{
							JPushInterface.resumePush(getApplicationContext());
							requestHuawei("enabled");
						}
						else if(Utility.tmid!=null&&!PushNotificationUtil.isOpenPush)
						{
							JPushInterface.stopPush(getApplicationContext());		
							requestHuawei("disabled");
						}
					}
				}
			});
			sb2.SetOnChangedListener(new SlipButton.OnChangedListener()
			{
				public void OnChanged(boolean CheckState)
				{
					// This switch needs no network. Its analytics call sits in a try with an empty
					// catch, so an analytics failure cannot stop the flag from being saved below.
					PushNotificationUtil.isOpenPush2 = CheckState;
					try{
						if(CheckState)
						{
							MobclickAgent.onEvent(SettingActivity.this, getString(R.string.OnClickModuleType), "开启2g/3g网络启动无图模式");
						}else{
							MobclickAgent.onEvent(SettingActivity.this, getString(R.string.OnClickModuleType), "关闭2g/3g网络启动无图模式");
						}
						}catch(Exception e)
						{
							
						}
					SharedPreferencesManager.write2gFlag(SettingActivity.this);
				}
			});
			sb3.SetOnChangedListener(new SlipButton.OnChangedListener()// 夜间模式
					{
						public void OnChanged(boolean CheckState)
						{
							// A checked switch stores -1 (night) and an unchecked one stores 1
							// (day), the same coding read when the page is built.
							if (CheckState) 
							{
								SharedPreferencesManager.writeDayNightMode(SettingActivity.this, -1);
							}
							else 
							{
								SharedPreferencesManager.writeDayNightMode(SettingActivity.this, 1);
							}
							 changeNightMode();
							 sendNightMode();
						}
					});
			// This check runs when the page opens and only fills the update fields and
			// currentflag; it shows no dialog.
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					checkUpdate();
				}
			}).start();
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// 注销
	private void logoutDialog(Context context)
	{
    	try
    	{
    		AlertDialog.Builder builder = new AlertDialog.Builder(context);
	        builder.setMessage("注销提示信息：注销操作会清空账号信息，以及本地自选信息。确认要注销吗？");
	        builder.setTitle("提示");
	        builder.setPositiveButton("确 定", positiveButtonListener);
	        builder.setNegativeButton("取 消", negativeButtonListener);
	        builder.create().show();	    
    	}
		catch (Exception e)
		{
			e.printStackTrace();
		}
    }
    public DialogInterface.OnClickListener negativeButtonListener = new DialogInterface.OnClickListener()
    {
        public void onClick(DialogInterface dialog, int which)
        {
            dialog.dismiss();
        }
    };
    
    /**
     * On confirm, this swaps the panels to logged-out and clears favorites. It empties the recent
     * stock list and both GridActivity lists, then saves the empty list under "ZXG" and sets
     * GridEventImpl.isClearZXG. Last, Utility.userinfo is replaced with a UserLogin whose fields
     * are all empty strings, and that same record is saved, so later reads find an empty id and
     * token, which the collection row and onResume check with CommonUtils.isNull.
     */
    public DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener()
    {
        public void onClick(DialogInterface dialog, int which)
        {
            try
            {
                // These panels are null if setViewsProperty failed before assigning them, so they
                // are checked first.
                if (haveLoginLayout != null)
                {
                    haveLoginLayout.setVisibility(View.GONE);
                }
                if (noLoginLayout != null)
                {                           
                    noLoginLayout.setVisibility(View.VISIBLE);
                }
                FavNewsUtils.clearFavNews();
                Utility.userinfo = null;
                // 将自选也清空（本地）
                Utility.shareStockRecent.clear();
                GridActivity.mystockdatalist.clear();
                GridActivity.stockList.clear();
                Utility.saveStockRecent(SettingActivity.this, "ZXG", Utility.getSaveStockRecent(Utility.shareStockRecent));
                GridEventImpl.isClearZXG=true;
                UserLogin userLogin = new UserLogin();
                userLogin.setId("");
                userLogin.setName("");
                userLogin.setToken("");
                userLogin.setState("");
                userLogin.setSnapcookie("");
                userLogin.setStatecookie("");
                Utility.userinfo = userLogin;
                SharedPreferencesManager.writeUser("user_info", userLogin);
                dialog.dismiss();
                LoginActivity.clearCookie();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };
    
	/**
	 * Fetches the update record on its own thread. If the request throws, responseData stays null
	 * and the earlier saved record is kept, so nothing new is saved.
	 */
	public void softupdate()
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				SoftwareUpdate su = new SoftwareUpdate(R.string.COMMAND_SOFT_UPDATE);
				String responseData = null;
				try
				{
					Network.processPackage(su);
					responseData = String.valueOf(su.getData());
				}
				catch (Exception e1)
				{
					e1.printStackTrace();
				}
				if(!CommonUtils.isNull(responseData)){
					Utility.saveSoftUpdateData(getApplicationContext(), responseData);
				}

			}
		}).start();
	}
	/**
	 * Parses the saved record, which is split on "$|". Field 0 is the offered version, field 2 is
	 * the default download URL, field 3 is the prompt text, field 4 is a channel, and field 5 is
	 * passed to Utility.getSoftUpdate for channels containing "360". For example,
	 * "2.4.0$|a$|U$|notes" has four fields, so updateUrl is U, newversion is 240 and versionName
	 * is "notes".
	 */
	private void checkUpdate()
	{
		try
		{
			String updateResult = Utility.getSoftUpdateData(SettingActivity.this);
			// A stored text of "null" means there is no record. In that case no field and no
			// currentflag change is made.
			if(!"null".equals(updateResult))
			{
				String[] updateStr = CommonUtils.split(updateResult, "$|");
				version = Integer.parseInt((Utility.VERSIONNAME).replace(".", ""));
				newversion = Integer.parseInt((updateStr[0]).replace(".", ""));
				try
				{
					// Only a channel containing "360" gets a different URL, and it uses field 2
					// when getSoftUpdate returns null. Any exception in this block, such as a
					// "360" record without field 5, also falls back to field 2.
					if (updateStr.length > 4) 
					{
					    channel = updateStr[4];
					    
						if (channel.indexOf("360") != -1 ) 
						{
							updateUrl = Utility.getSoftUpdate(updateStr[5]);
							if (updateUrl == null)
								updateUrl = updateStr[2];
						}
						else if(channel.indexOf("wap") != -1)
						{
							updateUrl = updateStr[2];
						}
						else 
						{
							updateUrl = updateStr[2];
						}
					}
					else 
					{
						updateUrl = updateStr[2];
					}
				}
				catch (Exception e) 
				{
					updateUrl = updateStr[2];
					e.printStackTrace();
				}
				versionName = updateStr[3];
				// A newer version with a null updateUrl leaves currentflag unchanged. A parse
				// error or a record with fewer than four fields lands in the outer catch and sets
				// 3, which shows the no-network dialog.
				if (version < newversion)
				{
					if(updateUrl != null){
						currentflag = 1;
					}
				}
				else
				{
					currentflag = 2;
				}
			}
		}
		catch (Exception e)
		{
			currentflag = 3;
		}

	}
	
	/**
	 * The builder is kept in builder2 and reused on later taps. Exceptions while showing the
	 * dialog are swallowed.
	 */
	protected void alreadyDialog()
	{
		int version = this.version;
		try
		{
			if (builder2 == null)
			{
				builder2 = new AlertDialog.Builder(this);
			} 
	
			builder2.setMessage("您当前已经是最新版本！");
			builder2.setTitle("更新");
	
			builder2.setPositiveButton("确定", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});
	
			builder2.create().show();
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Shows the "no network" dialog for currentflag 3, reusing builder3 the same way.
	 */
	protected void fallDialog()
	{
		int version = this.version;
		try
		{
			if (builder3 == null)
			{
				builder3 = new AlertDialog.Builder(this);
			}
	
			builder3.setMessage("当前没有可用网络，请检测网络设置");
			builder3.setTitle("更新");
	
			builder3.setPositiveButton("确定", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});
	
			builder3.create().show();
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * The message is the record's field 3. Upgrading hands updateUrl to ApplicationDialogUtils for
	 * the download. The offered version is saved before the dialog is shown, so it is recorded
	 * whether the user upgrades or cancels.
	 */
	protected void dialog(String versionName, int saveNewVersion)
	{
		try
		{
			if (builder == null)
			{
				builder = new AlertDialog.Builder(this);
			}
	
			builder.setMessage(versionName);
			builder.setTitle("提示");
			builder.setPositiveButton("立即升级", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					ApplicationDialogUtils dialogUtils = new ApplicationDialogUtils();
					dialogUtils.showDownLoadProgressDialog(SettingActivity.this,updateUrl);
				}
			});
			builder.setNeutralButton("取消", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});
			saveSoftNewVersionData(SettingActivity.this, saveNewVersion);
			builder.create().show();
		}
		catch (Exception e) 
		{
		}
	}
	
	/**
	 * On a worker thread, deletes earlier downloaded packages from the root of external storage.
	 * These are "gold.apk", "TalriliaGold.apk" and any file whose name starts with "com.talrilia.metal".
	 */
	private void removeOldApk()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					File fileTmp = null;
					String path = Environment.getExternalStorageDirectory().toString();
					File file = new File(path, "gold.apk");
					if (file.exists())
					{
						file.delete();
					}

					file = new File(path, "TalriliaGold.apk");
					if (file.exists())
					{
						file.delete();
					}

					fileTmp = new File(path);
					if (fileTmp.exists() && fileTmp.isDirectory())
					{

						File[] files = fileTmp.listFiles();
						for (int i = 0; i < files.length; i++)
						{
							if (files[i].getName().startsWith("com.talrilia.metal"))
								files[i].delete();
						}
						path = null;
						files = null;
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * Writes to the preferences file "talrilia_soft_newVersion" under the key "newVersion". commit
	 * writes synchronously on the calling thread, which is the main thread when dialog calls it.
	 */
	private void saveSoftNewVersionData(Context context, int newVersion)
	{
		SharedPreferences sp = context.getSharedPreferences("talrilia_soft_newVersion", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("newVersion", newVersion);
		editor.commit();
	}
	/**
	 * JPush is initialised again and asked for its registration id. An empty id is only copied
	 * into tmid and no request is sent, so the switch stays as toggled. Otherwise a worker thread
	 * sends the state with the device details. A 200 state adds an AT0001 or AT0002 statistic,
	 * chosen by isOpenPush when the reply arrives. Any other state, or an exception, shows a toast
	 * and posts CHANGESB.
	 */
	private void requestHuawei(final String state)
	{
		JPushInterface.init(getApplicationContext());
		String registeredId =  JPushInterface.getRegistrationID(getApplicationContext());
		
			if(CommonUtils.isNull(registeredId))
			{				
				Utility.tmid = JPushInterface.getRegistrationID(getApplicationContext());
			}else{
	    	final String f_state = state;
	    	final String devicetoken = registeredId;
			new Thread(new Runnable()
	        {
	        	 public void run()
		               {  
	        		 	try
						{
						    // This gives the worker thread a Looper, which Android requires of a
						    // thread that creates a Toast or Handler; the failure paths below show
						    // toasts. On a thread that already has one, the resulting exception is
						    // printed and ignored.
						    Looper.prepare();
						}
				    	catch(Exception e)
						{
							e.printStackTrace();
						}
				    	
	        		 	HuaweiPushRegisterPackage pack = null;
		            	pack = new HuaweiPushRegisterPackage(R.string.COMMAND_HUAWEI_PUSH_REGISTER, f_state);
		            	pack.setAppname(getString(R.string.app_name));
		            	pack.setAppversion(Utility.VERSIONNAME);
		            	pack.setDeviceuid(Utility.DEVICEID);
		            	pack.setDevicetoken(devicetoken);
		            	pack.setDevicename(Utility.DEVICE);
		            	pack.setDevicemodel(Utility.OS);
		            	pack.setDeviceversion(Utility.DEVICEVERSION);
		            	pack.setClientid(Utility.PRODUCTID);
		            	// Records which way the request went, so handler knows to undo "enabled"
		            	// (true) or "disabled" (false).
		            	boolean currentalert = true;
		            	if("disabled".equals(f_state))
		            	{
		            		currentalert = false;
		            	}
						try {
			            	Network.processPackage(pack);
			            	int result = pack.getState();
			            	if(result == 200)
			            	{
			            		if(PushNotificationUtil.isOpenPush)
			                	{
			                    	PushStatistics.getInstance().addStatistiscs("AT0001", Utility.PRODUCTID, Utility.DEVICEID, Utility.DEVICE, Utility.OS, Utility.DEVICEVERSION, Utility.getFormatTime(),"switch on");
			                	}else{
			                    	PushStatistics.getInstance().addStatistiscs("AT0002", Utility.PRODUCTID, Utility.DEVICEID, Utility.DEVICE, Utility.OS, Utility.DEVICEVERSION, Utility.getFormatTime(),"switch off");
			                	}
			            	}else{
			            		ToastBasic.showToast(SettingActivity.this,"当前没有可用网络，请检测网络设置");
			                	// handler was created with the activity on the main thread, so
			                	// this message is handled there, where sb may be changed.
			                	Message message = handler.obtainMessage();
			        			message.what = CHANGESB;
			        			Bundle data = new Bundle();
			        			data.putBoolean("currentalert", currentalert);
			        			message.setData(data);
			        			handler.sendMessage(message);
			            	}
			            		
							
						} catch (Exception e) {
							e.printStackTrace();
							ToastBasic.showToast(SettingActivity.this,"当前没有可用网络，请检测网络设置");
		                	Message message = handler.obtainMessage();
		        			message.what = CHANGESB;
		        			Bundle data = new Bundle();
		        			data.putBoolean("currentalert", currentalert);
		        			message.setData(data);
		        			handler.sendMessage(message);
							
						}
		            	
		               }
	            }).start();
	}
		}
	
	/**
	 * Fixed answers to hooks of SystemMenuActivity; what each answer does is decided in the
	 * superclass.
	 */
	@Override
    public byte getMenuID()
    {
        return MENUID_SET;
    }
	@Override
    public boolean isNeedBindService()
    {
    	return true;
    }
	@Override
    public boolean isMainActivity()
    {
    	return true;
    }
    @Override
    public void clearData()
    {
    	
    }
    @Override
    public String SetViewOnClickListener()
    {
        return null;
    }
    @Override
    public boolean isNeedRefreshView()
    {
        return false;
    }
    @Override
    public boolean isRegisterReceiver()
    {
        return true;
    }
    @Override
    public boolean isRegisterExitReceiver()
    {
        return false;
    }
    @Override
    public Object setEventHandlerInterface() throws ApplicationException
    {
        return null;
    }
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Only the first press of a held Back key shows the tips; that press is taken here, so the
		// screen stays behind the dialog until the user confirms.
		if ((keyCode == android.view.KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) 
		{
			showTips();
			return true;
		}
		return super.onKeyDown(keyCode, event);
    }
	/**
	 * Message code for handler meaning the push request failed, hexadecimal c9, which is 201.
	 */
	private final int CHANGESB = 0xc9;
	/**
	 * For MSG_TOKEN, when push is on and the token is not empty, an "enabled" registration package
	 * is built and queued with addRequestToRequestCache instead of being sent here. A null obj
	 * becomes the text "null".
	 */
	public Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			int what = msg.what;
			switch (what)
			{
				case SettingActivity.MSG_TOKEN:
				try
				{
					String devicetoken = String.valueOf(msg.obj);
					if(PushNotificationUtil.isOpenPush && !CommonUtils.isNull(devicetoken))
					{
				            	HuaweiPushRegisterPackage pack = null;
				            	pack = new HuaweiPushRegisterPackage(R.string.COMMAND_HUAWEI_PUSH_REGISTER, "enabled");
				            	pack.setAppname(getString(R.string.app_name));
				            	pack.setAppversion(Utility.VERSIONNAME);
				            	pack.setDeviceuid(Utility.DEVICEID);
				            	pack.setDevicetoken(devicetoken);
				            	pack.setDevicename(Utility.DEVICE);
				            	pack.setDevicemodel(Utility.OS);
				            	pack.setDeviceversion(Utility.DEVICEVERSION);
				            	pack.setClientid(Utility.PRODUCTID);
				            	addRequestToRequestCache(pack);
					}
				} catch(Exception e)
				{
					e.printStackTrace();
				}
					break;
				default:
					break;
			}
		}
	};
	
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{

				switch (msg.what)
				{
					// currentalert true means an "enabled" request failed, so push is turned back
					// off. False means a "disabled" request failed, so push is turned back on.
					// The switch, the stored flag and JPush are all reset.
					case CHANGESB:
					{	
						// 推送开关请求失败时恢复原来的开关状态
						try
						{
							Bundle data = new Bundle();
							data = msg.getData(); 		
							boolean currentalert = data.getBoolean("currentalert");				 
							if(currentalert)
							{
								PushNotificationUtil.isOpenPush = false;
								JPushInterface.stopPush(getApplicationContext());
								sb.setCheck(false);
								// The switch is redrawn so the restored position shows at once,
								// and the flag is saved again so the next page load matches it.
								sb.invalidate();
								SharedPreferencesManager.writeNewsPushFlag(SettingActivity.this);
							}else{
								PushNotificationUtil.isOpenPush = true;
								JPushInterface.resumePush(getApplicationContext());
								sb.setCheck(true);	
								sb.invalidate();
								SharedPreferencesManager.writeNewsPushFlag(SettingActivity.this);
							}

						}catch(Exception e)
						{
							
						}

		                		
					}
					break;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			super.handleMessage(msg);
		}
	};
	
	@Override
	public void onResume()
	{
		super.onResume();
		try
		{
			MobclickAgent.onResume(this);
			// The account row is always shown; the logged-in panel (name and logout) only with a token.
			noLoginLayout.setVisibility(View.VISIBLE);
			// The user is reloaded on every resume, so a login made on the account screen shows
			// when the user comes back.
			SharedPreferencesManager.readUser(this, "user_info");
			haveLoginLayout.setVisibility(CommonUtils.isNull(Utility.userinfo.getToken()) ? View.GONE : View.VISIBLE);
			// The name is set even when logged out, when it comes from the empty saved record.
			userName.setText(Utility.userinfo.getName());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/***
	 * 页面分析代码
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		// Paired with MobclickAgent.onResume so the analytics page visit is closed.
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Views without a field are found by id; the others are used through fields, so this needs
	 * setViewsProperty to have assigned them. Otherwise the exception is caught and the remaining
	 * views keep their old look. The logout button gets its own drawable and colour, and all
	 * labels share one colour list.
	 */
	@Override
	public void nightModeScene()
	{
		try
		{
			findViewById(R.id.refresh_btn).setBackgroundResource(R.drawable.yj_input);
			findViewById(R.id.soft_update_layout).setBackgroundResource(R.drawable.yj_input);
			findViewById(R.id.newer_guider_btn).setBackgroundResource(R.drawable.yj_input);
			findViewById(R.id.feed_back_btn).setBackgroundResource(R.drawable.yj_input);
			findViewById(R.id.version_btn).setBackgroundResource(R.drawable.yj_input);
			findViewById(R.id.client_layout).setBackgroundResource(R.drawable.yj_input);
			
			mainSet_layout.setBackgroundResource(R.drawable.yj_input);
			collect_layout.setBackgroundResource(R.drawable.yj_input);
			tuiSong_layout.setBackgroundResource(R.drawable.yj_input);
			
			push_ll.setBackgroundResource(R.drawable.yj_input);
			havelogin_ll.setBackgroundResource(R.drawable.yj_input);
			nologin_ll.setBackgroundResource(R.drawable.yj_input);
			pic_ll.setBackgroundResource(R.drawable.yj_input);
			logoutBtn.setBackgroundResource(R.drawable.yj_zhuxiao);
			logoutBtn.setTextColor(getResources().getColorStateList(R.color.set_zhuxiao));
			black_ll.setBackgroundResource(R.drawable.yj_input);
			ColorStateList cs = null;
			cs = getResources().getColorStateList(R.color.color_yj_font_color);
			push_tv.setTextColor(cs);
			tv_name.setTextColor(cs);
			tv_name2.setTextColor(cs);
			loginTv.setTextColor(cs);
			userName.setTextColor(cs);
			pic_tv.setTextColor(cs);
			black_tv.setTextColor(cs);
			
			refresh_tv.setTextColor(cs);
			update_tv.setTextColor(cs);
			guide_tv.setTextColor(cs);
			problem_tv.setTextColor(cs);
			version_tv.setTextColor(cs);
			more_tv.setTextColor(cs);
			
			collectTv.setTextColor(cs);
			tuiSongTV.setTextColor(cs);
			mainSetTv.setTextColor(cs);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Mirrors nightModeScene for the same views, using the day drawables, white logout text and a
	 * shared label colour list.
	 */
	@Override
	public void dayModeScene()
	{
		try
		{
			findViewById(R.id.refresh_btn).setBackgroundResource(R.drawable.input);
			findViewById(R.id.soft_update_layout).setBackgroundResource(R.drawable.input);
			findViewById(R.id.newer_guider_btn).setBackgroundResource(R.drawable.input);
			findViewById(R.id.feed_back_btn).setBackgroundResource(R.drawable.input);
			
			findViewById(R.id.version_btn).setBackgroundResource(R.drawable.input);
			findViewById(R.id.client_layout).setBackgroundResource(R.drawable.input);
			
			mainSet_layout.setBackgroundResource(R.drawable.input);
			collect_layout.setBackgroundResource(R.drawable.input);
			tuiSong_layout.setBackgroundResource(R.drawable.input);
			push_ll.setBackgroundResource(R.drawable.input);
			havelogin_ll.setBackgroundResource(R.drawable.input);
			logoutBtn.setBackgroundResource(R.drawable.zhuxiao);
			logoutBtn.setTextColor(getResources().getColorStateList(R.color.white));
			
			nologin_ll.setBackgroundResource(R.drawable.input);
			pic_ll.setBackgroundResource(R.drawable.input);
			black_ll.setBackgroundResource(R.drawable.input);
			ColorStateList cs = null;
			cs = getResources().getColorStateList(R.color.color_drgable_listview_gyan);
			push_tv.setTextColor(cs);
			tv_name.setTextColor(cs);
			tv_name2.setTextColor(cs);
			loginTv.setTextColor(cs);
			userName.setTextColor(cs);
			pic_tv.setTextColor(cs);
			black_tv.setTextColor(cs);
			
			refresh_tv.setTextColor(cs);
			update_tv.setTextColor(cs);
			guide_tv.setTextColor(cs);
			problem_tv.setTextColor(cs);
			version_tv.setTextColor(cs);
			more_tv.setTextColor(cs);
			
			collectTv.setTextColor(cs);
			tuiSongTV.setTextColor(cs);
			mainSetTv.setTextColor(cs);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
