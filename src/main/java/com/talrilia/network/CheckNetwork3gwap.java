/*
 * Checks on a background thread whether the device is on a 3G mobile network through an access
 * point named 3gwap, and if so asks the user to switch access points. The worker thread only sends
 * message 0 to mHandler. That handler runs on the looper of the thread that created this object,
 * and it shows a dialog whose positive button opens the system APN settings screen. Any exception
 * in either step is swallowed, so a failed check shows nothing.
 */
package com.talrilia.network;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

public class CheckNetwork3gwap {
	private Context context;

	private TelephonyManager phoneMgr;

	private AlertDialog.Builder builder;

	public CheckNetwork3gwap(Context context, TelephonyManager phoneMgr) {
		this.context = context;
		this.phoneMgr = phoneMgr;
	}

	public void startCheck() {
		new Thread(new Runnable() {
			public void run() {
				checkNetwork();
			}
		}).start();
	}

	private void checkNetwork() {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// With no active network, or one that is not available, the check ends without a
			// prompt.
			if (info == null || !info.isAvailable()) {
				return;
			}
			// Without a TelephonyManager the network type can't be read, so no prompt is shown.
			if (phoneMgr != null) {
				int networkType = phoneMgr.getNetworkType();
				String extra = info.getExtraInfo();
				// 3G网络且接入点为3gwap时提示切换
				if ((TelephonyManager.NETWORK_TYPE_UMTS == networkType || TelephonyManager.NETWORK_TYPE_HSDPA == networkType
						|| TelephonyManager.NETWORK_TYPE_EVDO_0 == networkType || TelephonyManager.NETWORK_TYPE_EVDO_A == networkType)
						&& extra != null && !"".equals(extra)
						&& "3gwap".equalsIgnoreCase(extra)) {
					Message msg = new Message();
					msg.what = 0;
					mHandler.sendMessage(msg);
				}
			}
		} catch (Exception e) {

		}

	}

	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showNetworkInfoDialog();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 显示 3gwap->3gnet
	 */
	private void showNetworkInfoDialog() {
		try {
			// The builder is kept across calls, so each prompt sets its title, message and buttons
			// again before creating a new dialog.
			if (builder == null) {
				builder = new AlertDialog.Builder(context);
			}
			builder.setTitle("提示");
			builder.setMessage("您的网络接入点为3gwap,建议您切换到3gnet,以便更好的使用示例外汇服务,谢谢!");
			builder.setPositiveButton("网络设置", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent i = new Intent(
							android.provider.Settings.ACTION_APN_SETTINGS);
					context.startActivity(i);
					dialog.dismiss();
				}
			});
			builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			AlertDialog aDilag = builder.create();
			aDilag.show();

		} catch (Exception e) {

		}
	}

}
