// Stands in for the JPush SDK's Huawei plugin service (forwards HMS callbacks to JPush; nothing to forward to here).
package cn.jpush.android.service;

import com.huawei.hms.push.RemoteMessage;

public class PluginHuaweiPlatformsService {
    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onMessageSent(String msgId) {
    }

    public void onSendError(String msgId, Exception exception) {
    }

    public void onDeletedMessages() {
    }

    public void onMessageDelivered(String msgId, Exception exception) {
    }
}
