/*
 * Downloads an update APK from the "url" extra to a fixed file with xUtils HttpUtils, then either
 * opens the package installer or sends a local broadcast. When the "isWifi" extra is false,
 * setUpNotification posts an ongoing notification with a custom progress layout before the
 * download starts, and the progress callback keeps updating that same layout. When it is true, no
 * notification is built, so the callbacks touch contentView and show user-facing UI only in the
 * non-wifi case. On success or failure the notification is cancelled and the service stops itself.
 * Bound clients get the service instance through the binder.
 */
package com.fenralia.app.assembly.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fenralia.app.assembly.util.FileUtil;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.reslib.R;

import java.io.File;

public class UpdateDownloadService extends Service {

    /**
     * The service itself, used as the Context for package, notification, toast and activity calls.
     */
    private Context mContext = this;
    private NotificationManager mNotificationManager;
    private Notification mNotification;
    /**
     * One id is shared by every notify and cancel, so each update replaces the single progress
     * notification.
     */
    private static final int NOTIFY_ID = 0;
    String sdPath;
    boolean isWifi = false;
    private HttpHandler handler;

    @Override
    public IBinder onBind(Intent intent) {

        return serviceBinder;
    }

    /**
     * Hands bound clients this service instance through getService.
     */
    private Binder serviceBinder = new DownLoadServiceBinder();

    public class DownLoadServiceBinder extends Binder {
        public UpdateDownloadService getService() {
            return UpdateDownloadService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String downloadUrl = "";
        try {
            // The default sticky return value lets the system restart the service with a null
            // intent, and that case stops here without downloading.
            if (intent != null) {
                downloadUrl = intent.getStringExtra("url");
                isWifi = intent.getBooleanExtra("isWifi", false);
            } else {
                stopSelf();
                return super.onStartCommand(intent, flags, startId);
            }

        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        // A missing or empty URL stops the service before any notification or request is made.
        if (downloadUrl == null || downloadUrl.equals("")) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        if (!isWifi) {
            setUpNotification();
        }

        toDownLoad(downloadUrl);

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * App label and the layout shown in the notification, filled by setUpNotification and reused
     * by the download callbacks.
     */
    String names = "";
    RemoteViews contentView = null;

    /**
     * 创建一个通知
     */
    private void setUpNotification() {
        mNotification = new Notification();
        mNotification.flags= Notification.FLAG_ONGOING_EVENT;
        PackageManager pm = mContext.getPackageManager();
        ApplicationInfo applicationInfo = null;
        // If the label lookup fails, names stays empty and the texts show without the app name.
        try {
            applicationInfo = pm.getApplicationInfo(getPackageName(), 0);
            names = (String) pm.getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        contentView = new RemoteViews(mContext.getPackageName(), R.layout.download_notification_layou);
        Notification.Builder nb;
        // From Android O a notification must name a channel, so a low-importance channel is
        // created first. Creating the same id again on later runs leaves the existing channel in
        // place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "update_channel";
            CharSequence name = "APP更新通知";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel(id, name, importance);
            mNotificationManager.createNotificationChannel(notificationChannel);
            Notification.Builder builder = new Notification.Builder(mContext, id);
            nb = builder;
        } else {
            Notification.Builder builder = new Notification.Builder(mContext);
            nb = builder;
        }
        mNotification = nb.setAutoCancel(false).setContent(contentView).
                setSmallIcon(R.drawable.ic_launcher).setContentText(getResources().getString(R.string.update_downloading))
                .setContentTitle(getResources().getString(R.string.update_download))
                .setWhen(System.currentTimeMillis())
                .setTicker(names + getResources().getString(R.string.app_is_downloading)).build();
        mNotification.tickerText = names + getResources().getString(R.string.app_is_downloading);
        mNotification.icon = R.drawable.img_down_icon;
        // The built notification is given the same contentView instance that onLoading later
        // edits, so those edits appear in this notification.
        mNotification.contentView = contentView;
        contentView.setTextViewText(R.id.tx_names, names + getResources().getString(R.string.update_download_progress));
        // Progress is shown in percent: maximum 100, starting at 0.
        contentView.setProgressBar(R.id.process_jindu, 100, 0, false);
        mNotificationManager.notify(NOTIFY_ID, mNotification);

    }


    /**
     * 执行下载并且修改通知
     */
    private void toDownLoad(String url) {
        HttpUtils http = new HttpUtils();
        // The fixed file name means each download overwrites the previous one, so any existing
        // file is deleted first.
        sdPath = FileUtil.FILEAPK + "/update.apk";
        File file = new File(sdPath);
        if (file.exists()) {
            file.delete();//如果原来存在更新包，先进行删除
        }
        handler = http.download(url, sdPath, true, false, new RequestCallBack<File>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                if (isWifi) {
                    Log.i("test", "onLoading:rate===>?" + "total:" + total
                            + "  current:?" + current);
                } else {
                    // The percentage truncates. For example, 2,500,000 of 10,000,000 bytes gives
                    // 0.25 × 100 = 25.
                    int rate = (int) ((current * 1.0f) / (1.0f * total) * 100); //计算完成百分比
                    Log.i("test", "onLoading:rate===>?" + rate);
                    // Edits to RemoteViews only show once the notification is posted again, so
                    // after the text and bar change it is re-posted under NOTIFY_ID.
                    contentView.setTextViewText(R.id.tx_names, names + getResources().getString(R.string.app_down_loading) + rate + "%");

                    // show the progress on the Progressbar
                    contentView.setProgressBar(R.id.process_jindu, 100, rate, false);

                    // 重新通知系统
                    mNotificationManager.notify(NOTIFY_ID, mNotification);
                }


            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // Cancelling first removes the progress notification before the installer opens.
                // In wifi mode nothing was posted.
                mNotificationManager.cancel(NOTIFY_ID);
                if (!isWifi) {
                    // 转成安装提示界面
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_VIEW);
                    // The context here is a Service, not an Activity, so the new-task flag is
                    // required to start an activity from it.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // From API 24 the installer receives a content URI, so it is granted read
                        // access to it.
                        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//7.0 增加读取权限
                    }
                    i.setDataAndType(Utility.getFileUrlSafety(mContext, sdPath), "application/vnd.android.package-archive");
                    mContext.startActivity(i);
                } else {
                    // Delivered only inside this app through LocalBroadcastManager, to receivers
                    // registered for this action.
                    Intent i = new Intent("com.fenralia.app.chinalmcloud.updateapps");
                    LocalBroadcastManager.getInstance(UpdateDownloadService.this).sendBroadcast(i);
                }
                stopSelf();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("test", "download failed: " + s, e);
                mNotificationManager.cancel(NOTIFY_ID);
                if (!isWifi) {
                    // The failure toast appears only in notification mode; the wifi mode fails
                    // silently apart from the log.
                    Toast.makeText(mContext, names + "更新下载失败", Toast.LENGTH_LONG).show();
                }
                stopSelf();
            }
        });
    }
}
