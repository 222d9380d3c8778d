/*
 * Forwards the broadcast's message and extra strings unchanged to PushNotificationUtil.showNotify;
 * each is null when the intent lacks that extra.
 */
package com.talrilia.pushJG;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送自定义消息的接收者：把消息（通知正文）和附加字段（含新闻 nid 的 JSON）交给
 * PushNotificationUtil 显示成通知，点开通知进入推送新闻页面。
 */
public class PushMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		PushNotificationUtil.showNotify(context,
				intent.getStringExtra(JPushInterface.EXTRA_MESSAGE),
				intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
	}
}
