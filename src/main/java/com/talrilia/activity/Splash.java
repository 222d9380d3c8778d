/*
 * Runs the launch sequence. onCreate copies screen width, a 12dp font size in pixels, the channel
 * and the version into Utility statics. It then re-adds the launcher shortcut after an upgrade and
 * starts a worker thread. On first run the worker opens the guide screen. Otherwise checkUpdate
 * parses a server update record and either posts message 0 to msgHandler, which shows a
 * non-cancelable update dialog, or moves on to SplashAD or GridActivity. The static instance lets
 * SplashAD finish this activity once it is resumed.
 */
package com.talrilia.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.activity.basic.SystemBasicActivity;
import com.talrilia.com.ApplicationDialogUtils;
import com.talrilia.com.ApplicationException;
import com.talrilia.com.CommonUtils;
import com.talrilia.com.data.request.DataPackage;
import com.talrilia.metal.R;
import com.talrilia.util.ForexBaseInfoUtil;
import com.talrilia.util.ToastBasic;
import com.talrilia.util.Utility;

import java.io.File;

public class Splash extends SystemBasicActivity {
	public static boolean isNeedMoveToPushNews = false;// 是否需要跳转到推送新闻列表
	public static boolean isCheckNetwork = true;// 是否需要检查网络
	public static boolean isConnectNetwork = false;
	/**
	 * Points to the live splash screen; SplashAD's onResume finishes it through this field and
	 * sets it back to null.
	 */
	public static Splash instance = null;

	/**
	 * Picked in checkUpdate from the update record and read later by positiveButtonListener when
	 * the download starts.
	 */
	private String updateUrl;// 版本更新下载地址
	private String channel;
	/**
	 * The launch intent's nid extra; moveNextActivity2 passes it on unchanged to the next
	 * activity.
	 */
	public String nid;

	/**
	 * Built as a field on the main thread, so its messages run there even though checkUpdate posts
	 * from the worker thread. Message 0 carries the dialog text under VersionName. Any exception
	 * while handling it is swallowed.
	 */
	Handler msgHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0: {
					Bundle bundle = msg.getData();
					String versionName = bundle.getString("VersionName");
					String versionCode = bundle.getString("VersionCode");
					Utility.isAvaiableSpace(Splash.this);
					dialog(versionName, versionCode);
					removeOldApk();
				}
					break;
				}
			} catch (Exception e) {
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void setViewsProperty() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		try {
			Utility.initInfo(this);
			Utility.initDeviceInfo(this);

			instance = this;
			// When the stored start flag is set, the stored instrument data is refreshed on its
			// own thread and the flag is cleared.
			if (SharedPreferencesManager.readStartFlag(this)) {
				initLocalSearchInfo();
				SharedPreferencesManager.writeStartFalseFlag(Splash.this);
			}

			nid = getIntent().getStringExtra("nid");

			// 初始化Toast
			ToastBasic.initToast(this);

			// 根据不同手机型号设置不同屏幕大小
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);

			int screenWidth;

			screenWidth = dm.widthPixels;
			Utility.systemWidth = screenWidth;
			Utility.screenWidth = screenWidth;

			// Rounds 12dp to whole pixels: density 1.5 gives 18 + 0.5 = 18.5, which becomes 18;
			// density 1.33 gives 16.46, which becomes 16.
			int rate = (int) (12.0f * dm.density + 0.5f);
			Utility.imageFontSize = rate;

			SharedPreferencesManager.writeStartTrueFlag(this);

			// 版本名称，版本号,渠道

			try {
				// The channel and version are read before addSelfShortcut and checkUpdate, which
				// depend on them. A missing meta-data bundle or key throws here, and the Utility
				// fields keep whatever values they held before.
				PackageManager manager = getPackageManager();
				ApplicationInfo appInfo = getPackageManager()
						.getApplicationInfo(getPackageName(),
								PackageManager.GET_META_DATA);
				Utility.CHANNEL = appInfo.metaData.getString("UMENG_CHANNEL");
				Utility.CHANNEL = Utility.CHANNEL.replace(" ", "");
				PackageInfo info;
				info = manager.getPackageInfo(getPackageName(), 0);
				Utility.VERSIONNAME = info.versionName;
				Utility.VERSIONCODE = info.versionCode;
				Utility.isShowLandspaceInfo = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Placed after the version read because it compares the stored value with VERSIONCODE.
			addSelfShortcut();

			// 启动一个线程
			new Thread(new Runnable() {
				public void run() {
					try {
						Looper.prepare();
						// The first-run branch marks the first flag, sets the main setting to 3,
						// opens the guide screen and finishes. Every later launch goes through the
						// update check instead.
						if (SharedPreferencesManager.readFirstFlag(Splash.this)) {
							SharedPreferencesManager
									.writeFirstFlag(Splash.this);
							SharedPreferencesManager.writeMainSetValue(3,
									Splash.this);
							moveNextActivity(FundGuideActivity.class, true,
									Utility.DEFAULT_MOVETYEP);
							finish();
						} else {
							checkUpdate();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 更新本地存储的品种数据
	private void initLocalSearchInfo() {
		try {
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// 更新品种信息
						ForexBaseInfoUtil forexBaseInfo = new ForexBaseInfoUtil();
						forexBaseInfo.updateStockBaseInfoFromService();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		} catch (Exception e) {

		}
	}

	public void moveNextActivity2(Class<?> tagetAcitivityClass,
			DataPackage context, int moveTyep) {
		// Uses FLAG_ACTIVITY_CLEAR_TOP only for GridActivity and MainActivity, matched by simple
		// class name, so an existing instance in the task is brought forward with the activities
		// above it closed. A non-null DataPackage travels as the serializable "initRequest" extra.
		// Any moveTyep other than the two known types keeps the default transition.
		Intent intent = new Intent();

		if (tagetAcitivityClass.getSimpleName().toString()
				.equals("GridActivity")
				|| tagetAcitivityClass.getSimpleName().toString()
						.equals("MainActivity")) {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}

		if (context != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("initRequest", context);
			intent.putExtras(bundle);
		}

		intent.setClass(this, tagetAcitivityClass);
		intent.putExtra("nid", nid);
		startActivity(intent);

		if (Utility.DEFAULT_MOVETYEP == moveTyep) {
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		} else if (Utility.IMAGE_MOVETYPE == moveTyep) {
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}

	// 获取更新信息
	private void checkUpdate() {
		// A stored main setting of 1 marks the grid as the main screen. When the stored setting
		// version is older than the running version, for example 200 against 2.1.0 (210), the flag
		// is cleared and the setting is reset to 3.
		int MainFlag = SharedPreferencesManager.readMainSetValue(this);
		int MainSetVersion = SharedPreferencesManager
				.readMainSetVersion(Splash.this);
		if (MainFlag == 1) {
			GridActivity.isMoveToGrid = true;
		} else {
			GridActivity.isMoveToGrid = false;
		}
		try {
			// Versions are compared as integers after removing the dots: 2.1.0 becomes 210. A
			// shorter name such as 2.10 gives 210 as well and compares equal. An unset or
			// non-numeric name goes to the grid from the catch below.
			if (MainSetVersion < Integer.parseInt(Utility.VERSIONNAME.replace(".",
					""))) {
				GridActivity.isMoveToGrid = false;
				SharedPreferencesManager.writeMainSetValue(3, Splash.this);
			}

			// The literal string "null" means there is no update record, so the user goes straight
			// to the grid.
			String val = Utility.getSoftUpdateData(Splash.this);
			if ("null".equals(val)) {
				moveNextActivity2(GridActivity.class, null,
						Utility.DEFAULT_MOVETYEP);
				finish();
			} else {
				// Record fields, as used below: [0] dotted version, [2] default download URL, [3]
				// dialog message, [4] channel, [5] value that Utility.getSoftUpdate resolves into
				// a URL.
				String[] items = CommonUtils.split(val, "$|");
				int version = Integer
						.parseInt(Utility.VERSIONNAME.replace(".", ""));
				int newversion = Integer.parseInt(items[0].replace(".", ""));

				try {
					// When the channel field contains the tested substring, items[5] is resolved
					// and falls back to items[2] on null. Every other path uses items[2].
					if (items.length > 4) {
						channel = items[4];// 渠道信息
						if (channel.indexOf("360") != -1) {
							updateUrl = Utility.getSoftUpdate(items[5]);
							if (updateUrl == null)
								updateUrl = items[2];
						} else {
							if (channel.indexOf("wap") != -1) {
								updateUrl = items[2];
							} else {
								updateUrl = items[2];
							}
						}
					} else {
						updateUrl = items[2];
					}
				} catch (Exception e) {
					// Reached when items[5] is missing. If items[2] is missing too, this throws
					// again and the outer catch sends the user to the grid.
					updateUrl = items[2];
					e.printStackTrace();
				}

				// Example: running 2.0.9 (209) against record 2.1.0 (210) shows the dialog. A
				// record with only three fields fails on items[3] and ends at the grid.
				if (version < newversion) {// 当被检测版本号小于新版本时
					if (updateUrl != null) {
						// 更新操作
						Message m = new Message();
						m.what = 0;
						Bundle bundle = new Bundle();
						bundle.putString("VersionName", items[3]);
						bundle.putString("VersionCode", items[0]);
						m.setData(bundle);
						msgHandler.sendMessage(m);
					} else {
						moveNextActivity2(GridActivity.class, null,
								Utility.DEFAULT_MOVETYEP);
						finish();
					}
				} else {// 直接启动应用程序
					// Splash is not finished here; SplashAD finishes it through instance when it
					// resumes.
					moveNextActivity(SplashAD.class, null,
							Utility.DEFAULT_MOVETYEP);
				}
			}
		} catch (Exception e) {
			// Catches a bad number, too few fields or an unset version name, and falls back to the
			// grid.
			moveNextActivity2(GridActivity.class, null,
					Utility.DEFAULT_MOVETYEP);
			finish();
		}
	}

	// 下载更新对话框
	protected void dialog(String versionName, String versionCode) {
		// The dialog cannot be cancelled, so the user has to choose one of its two buttons.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(versionName);
		builder.setTitle("提示");
		builder.setPositiveButton("确 定", positiveButtonListener);
		builder.setNegativeButton("取 消", negativeButtonListener);
		final AlertDialog alertDialog = builder.create();
		alertDialog.setCancelable(false);
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Menu, search and key code 4 (KEYCODE_BACK) are consumed so the dialog stays up.
				// Other keys go to the default handling.
				if (keyCode == KeyEvent.KEYCODE_MENU
						|| keyCode == KeyEvent.KEYCODE_SEARCH
						|| keyCode == 4) {
					alertDialog.show();
					return true;
				}
				return false;
			}
		});
		alertDialog.show();
	}

	// (对话框的确定按钮)// 更新操作
	public DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Dismisses the prompt and opens the download progress dialog for the updateUrl that
			// checkUpdate chose.
			dialog.dismiss();
			ApplicationDialogUtils dialogUtils = new ApplicationDialogUtils();
			dialogUtils.showDownLoadProgressDialog(Splash.this, updateUrl);

		}
	};

	// (对话框的否定按钮)
	public DialogInterface.OnClickListener negativeButtonListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Declining the update leaves the splash and opens the grid.
			dialog.dismiss();
			moveNextActivity(GridActivity.class, true,
					Utility.DEFAULT_MOVETYEP);
			finish();
		}
	};

	// 删除SD卡根目录下的旧安装包
	private void removeOldApk() {
		// 启动一个线程
		new Thread(new Runnable() {
			public void run() {
				// Deletes two fixed package file names and every entry whose name starts with the
				// package prefix from the external storage root. This runs on its own thread so
				// file I/O stays off the main thread.
				String sdpath = Environment.getExternalStorageDirectory()
						.toString();
				File tmpFile = new File(sdpath, "gold.apk");
				if (tmpFile.exists()) {
					tmpFile.delete();
				}
				tmpFile = new File(sdpath, "TalriliaGold.apk");
				if (tmpFile.exists()) {
					tmpFile.delete();
				}
				tmpFile = new File(sdpath);
				if (!tmpFile.exists() || !tmpFile.isDirectory())
					return;
				// listFiles returns null when the directory cannot be read, so the loop is
				// skipped.
				File[] files = tmpFile.listFiles();
				if (files == null)
					return;
				for (int i = 0; i < files.length; i++) {
					if (files[i].getName().startsWith("com.talrilia.metal")) {
						files[i].delete();
					}
				}
			}
		}).start();
	}

	public void moveToGrid() {
		finish();
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	public class ExitReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing msg extra becomes an empty string and does nothing. Only "1", in any case,
			// finishes this activity.
			String msg = "";
			if (intent.getStringExtra("msg") != null) {
				msg = intent.getStringExtra("msg");
			}
			if (msg.equalsIgnoreCase("1")) {
				Splash.this.finish();
			}
		}
	}

	@Override
	public void setViewsProperty2() {
		
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return null;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public boolean isNeedBindService() {
		return false;
	}

	@Override
	public boolean isRegisterReceiver() {
		return false;
	}

	// 判断是否存在桌面快捷方式
	private boolean hasShortcut() {
		// Queries the launcher favorites provider for rows titled with the trimmed app name. The
		// result is true only when the cursor is non-null and holds at least one row.
		boolean isInstallShortcut = false;
		final ContentResolver cr = getContentResolver();
		final Uri CONTENT_URI = Uri
				.parse("content://com.android.launcher.settings/favorites?notify=true");
		final Cursor c = cr.query(CONTENT_URI, new String[] { "title",
				"iconResource" }, "title=?", new String[] { getString(
				R.string.app_name).trim() }, null);
		if (c != null && c.getCount() > 0) {
			isInstallShortcut = true;
		}
		return isInstallShortcut;
	}

	// 添加桌面快捷方式、程序升级后
	private void addSelfShortcut() {
		try {
			// A stored version of 0 or less, or one below VERSIONCODE, triggers a reinstall; for
			// example stored 5 with VERSIONCODE 6 removes the old shortcut and adds a new one. Any
			// failure is swallowed.
			int currentversion = SharedPreferencesManager
					.readSharedPreferences(Splash.this);
			if (currentversion <= 0 || currentversion < Utility.VERSIONCODE) {
				delShortcut();
				// 创建快捷方式的Intent
				Intent shortcutIntent = new Intent(
						"com.android.launcher.action.INSTALL_SHORTCUT");
				shortcutIntent.putExtra("android.intent.extra.shortcut.NAME",
						this.getResources().getString(R.string.app_name));// 快捷方式的标题
				Parcelable icon = Intent.ShortcutIconResource.fromContext(this,
						R.drawable.ic_launcher);// 快捷方式的图标
				shortcutIntent.putExtra(
						"android.intent.extra.shortcut.ICON_RESOURCE", icon);
				shortcutIntent.putExtra("duplicate", false);// 不允许重复创建
				// The shortcut opens this activity through a MAIN/LAUNCHER intent, the same way
				// the app icon does.
				Intent intent = new Intent("android.intent.action.MAIN");
				intent.setComponent(new ComponentName(getPackageName(),
						"com.talrilia.activity.Splash"));
				intent.addCategory("android.intent.category.LAUNCHER");
				shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT",
						intent);// 快捷方式对应的应用程序入口
				sendBroadcast(shortcutIntent);
				// Stores the marker that the next launch compares with VERSIONCODE, so the
				// shortcut is only rebuilt after an upgrade.
				SharedPreferencesManager.writeSharedPreferences(Splash.this);
			}
		} catch (Exception e) {
		}
	}

	// 删除桌面快捷方式
	private void delShortcut() {
		// Asks the launcher to remove the shortcut named with the app name whose MAIN/LAUNCHER
		// intent points at the package name plus getLocalClassName.
		final Intent shortcut = new Intent(
				"com.android.launcher.action.UNINSTALL_SHORTCUT");

		// 设置快捷名称
		final String shortCutName = getString(R.string.app_name);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortCutName);

		final String appClass = getPackageName() + "."
				+ getLocalClassName();
		final ComponentName comp = new ComponentName(getPackageName(),
				appClass);
		final Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent
				.setComponent(comp));
		sendBroadcast(shortcut);
	}

}
