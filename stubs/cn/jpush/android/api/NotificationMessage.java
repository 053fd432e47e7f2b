// Stands in for the JPush SDK's NotificationMessage (a pushed notification; none arrive here).
package cn.jpush.android.api;

public class NotificationMessage {
    public String msgId;
    public String appId;
    public String targetPkgName;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;
    public int notificationType;
}
