/*
 * Receives HMS push service callbacks and forwards each one unchanged to a
 * PluginHuaweiPlatformsService instance, then logs the event name under the JIGUANG-JPush tag. In
 * every override the forward happens before the log, so the plugin receives tokens, messages and
 * send results as they arrive.
 */
package com.fenralia.app.msgpush;

import android.util.Log;

import cn.jpush.android.service.PluginHuaweiPlatformsService;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

public class HuaweiPushMessageReceiver extends HmsMessageService {

    /**
     * One plugin instance, created with this service object and shared by all six callbacks.
     */
    final PluginHuaweiPlatformsService service = new PluginHuaweiPlatformsService();

    @Override
    public void onNewToken(String token) {
        service.onNewToken(token);
        Log.e("JIGUANG-JPush", "onNewToken");
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        service.onMessageReceived(message);
        Log.e("JIGUANG-JPush", "onMessageReceived");
    }

    @Override
    public void onMessageSent(String msgId) {
        service.onMessageSent(msgId);
        Log.e("JIGUANG-JPush", "onMessageSent");
    }

    @Override
    public void onSendError(String msgId, Exception exception) {
        service.onSendError(msgId, exception);
        Log.e("JIGUANG-JPush", "onSendError");
    }

    @Override
    public void onDeletedMessages() {
        service.onDeletedMessages();
        Log.e("JIGUANG-JPush", "onDeletedMessages");
    }

    @Override
    public void onMessageDelivered(String s, Exception e) {
        service.onMessageDelivered(s, e);
        Log.e("JIGUANG-JPush", "onMessageDelivered");
    }
}
