/*
 * Turns an incoming push payload into a status-bar notification and records a statistics event for
 * it. showNotify parses the text into a PushEntity. getNotification then fills one shared
 * Notification with the alert text and a PendingIntent to PushActivity, and saves the push time
 * and type 41 to preferences. showNotify next queues message 0 for MyHandler, whose handler sends
 * an AT0003 record with a parameter chosen by MSG_TYPE, and finally posts the notification under a
 * fixed id. Static fields keep the context, the manager and the notification across calls.
 */
package com.talrilia.pushJG;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import com.talrilia.activity.PushActivity;
import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.com.CommonUtils;
import com.talrilia.data.resolver.impl.PushEntity;
import com.talrilia.metal.R;
import com.talrilia.util.PushStatistics;
import com.talrilia.util.Utility;

public class PushNotificationUtil {
    private static final int notifyid = 10311031;
    private static Context mContext;
    private static Notification mNotification;
    private static NotificationManager mNotificationManager;
    public static boolean isOpenPush = true;
    public static boolean isOpenPush2 = false;
    /**
     * Selects the statistics parameter in MyHandler: 41 uses fday_data_time, 42 and 43 use the
     * week fields, 40 uses msg_nid, and any other value sends null.
     */
    public static int MSG_TYPE = -1;
    public static String msg_nid;
    public static String fday_data_time;
    public static String fweek_data_time;
    public static String fweek_event_time;

    public static void showNotify(Context context, String msg, String extras) {
        // Null or empty text, as judged by CommonUtils.isNull, ends here without a notification,
        // and so does a payload that PushEntity cannot turn into an entity.
        if (CommonUtils.isNull(msg)) {
            return;
        }
        PushEntity entity = PushEntity.createIntance(msg, extras);
        if (entity == null) {
            return;
        }

        Notification notification = getNotification(context, entity);
        if (notification != null) {
            // Looper.prepare throws if this thread already has a looper, so the exception is
            // caught and that existing looper is used below.
            try {
                Looper.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
            MyHandler mHandler = new MyHandler(Looper.myLooper(), context);
            Message msgm = mHandler.obtainMessage(0, 0);
            mHandler.sendMessage(msgm);
            // Every push uses the same notifyid, so a new push replaces the one already shown.
            mNotificationManager.cancel(notifyid);
            mNotificationManager.notify(notifyid, notification);
        }
    }

    static class MyHandler extends Handler {
        private Context context = null;

        public MyHandler(Looper mLooper, Context context) {
            super(mLooper);
            this.context = context;
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Utility.initDeviceInfo(context);
                    String param = null;
                    // For example, with MSG_TYPE 41 and a push time of 0930, param becomes
                    // FDT_0930.
                    if (MSG_TYPE == 41) {
                        param = "FDT_" + fday_data_time;
                    } else if (MSG_TYPE == 42) {
                        param = "FDN_" + fweek_data_time;
                    } else if (MSG_TYPE == 43) {
                        param = "FEN_" + fweek_event_time;
                    } else if (MSG_TYPE == 40) {
                        param = msg_nid;
                    }
                    PushStatistics.getInstance().addStatistiscs("AT0003",
                            Utility.PRODUCTID, Utility.DEVICEID, Utility.DEVICE,
                            Utility.OS, Utility.DEVICEVERSION,
                            Utility.getFormatTime(), param);
                    break;
            }
        }
    }

    public static Notification getNotification(Context context, PushEntity entity) {
        if (entity == null) {
            return null;
        }

        entity.getMsg();
        String contentText = entity.getAlert();
        if (mContext == null) {
            mContext = context;
        }
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // The notification is built only once, with the custom layout, sound and auto-cancel.
        // Later calls only replace its intent, time and text.
        if (mNotification == null) {
            mNotification = new Notification();
            mNotification.icon = context.getApplicationInfo().icon;

            RemoteViews contentView = new RemoteViews(context.getPackageName(),
                    R.layout.my_notification);
            contentView.setImageViewResource(R.id.noticationImage,
                    context.getApplicationInfo().icon);
            mNotification.contentView = contentView;
            mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
            mNotification.defaults |= Notification.DEFAULT_SOUND;
        }

        Intent intent = new Intent(context, PushActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The entity's pid travels as the nid extra, so PushActivity can tell which push was
        // opened.
        intent.putExtra("nid", entity.getPid());
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0x10000000);
        mNotification.contentIntent = pi;

        // Every notification is recorded as type 41. Its time and type go to preferences, so they
        // survive after the static fields are gone.
        MSG_TYPE = 41;
        fday_data_time = entity.getTime();
        SharedPreferencesManager.writePushNewsDayTime(context, fday_data_time);
        SharedPreferencesManager.writePushNewsType(context, MSG_TYPE);

        if (mNotification != null) {
            mNotification.when = System.currentTimeMillis();
            mNotification.tickerText = contentText;
        }
         mNotification.setLatestEventInfo(context, "示例贵金属", contentText, pi);

        return mNotification;
    }
}
