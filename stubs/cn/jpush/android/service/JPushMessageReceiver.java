// Stands in for the JPush SDK's JPushMessageReceiver (push callbacks): a notification broadcast it receives goes to the callbacks.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    /** A notification shown (...NOTIFICATION_RECEIVED) or tapped (...NOTIFICATION_OPENED), its fields in the SDK's extras. */
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationMessage m = new NotificationMessage();
        m.msgId = intent.getStringExtra("cn.jpush.android.MSG_ID");
        m.notificationTitle = intent.getStringExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        m.notificationContent = intent.getStringExtra("cn.jpush.android.ALERT");
        m.notificationExtras = intent.getStringExtra("cn.jpush.android.EXTRA");
        m.appId = intent.getStringExtra("cn.jpush.android.APPKEY");
        m.targetPkgName = context.getPackageName();
        if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) onNotifyMessageOpened(context, m);
        else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) onNotifyMessageArrived(context, m);
    }

    public void onMessage(Context context, CustomMessage message) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }
}
