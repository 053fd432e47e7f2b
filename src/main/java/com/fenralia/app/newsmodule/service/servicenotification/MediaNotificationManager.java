/*
 * Builds and posts one notification for an audio service under a fixed id, on a low-importance
 * channel created on API 26 and above. notify with playing true puts the service in the foreground
 * with an ongoing notification. With playing false it leaves the foreground but keeps the
 * notification, which can now be dismissed. A tap relaunches the app's launch activity with the
 * audio type, item, catalog and album navigation as extras; the setters change these before the
 * next notify, and onDestroy removes the notification.
 */
package com.fenralia.app.newsmodule.service.servicenotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;

/** The ongoing notification of an audio service: what plays, and whether it is playing. */
public class MediaNotificationManager {
    /**
     * Type values sent in the tap intent's audioType extra.
     */
    public static final int TYPE_VOD = 0;
    public static final int TYPE_LIVE = 1;
    public static final int TYPE_ALBUM = 2;
    public static final int TYPE_IMAGE_TEXT = 3;
    private static final String CHANNEL = "audio_play";
    /**
     * Every notify uses this one id, so each call replaces the previous notification instead of
     * adding another; it is also the PendingIntent request code.
     */
    private static final int ID = 0x4155;
    private final Service service;
    private int mType;
    private CatalogItem catalogItem;
    private CatalogItem albumNavigate;

    public MediaNotificationManager(Service service, int type) {
        this.service = service;
        this.mType = type;
    }

    public void setmType(int type) {
        mType = type;
    }

    public void setCatalogItem(CatalogItem catalogItem) {
        this.catalogItem = catalogItem;
    }

    public void setAlbumNavigate(CatalogItem albumNavigate) {
        this.albumNavigate = albumNavigate;
    }

    /** Shows the item as playing (the service in the foreground) or paused. */
    public void notify(ArticleItem item, boolean playing) {
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26 on; the null check means the channel is
        // created on the first call only.
        if (Build.VERSION.SDK_INT >= 26 && nm.getNotificationChannel(CHANNEL) == null) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "音频播放", NotificationManager.IMPORTANCE_LOW));
        }
        Intent open = service.getPackageManager().getLaunchIntentForPackage(service.getPackageName());
        // An app without a launch intent still gets an empty intent, so the extras and the
        // PendingIntent can be built.
        if (open == null) open = new Intent();
        open.putExtra("audioType", mType).putExtra("data", item).putExtra("catalog", catalogItem).putExtra("navigate", albumNavigate);
        // FLAG_UPDATE_CURRENT makes the shared pending intent carry this call's extras;
        // FLAG_IMMUTABLE stops others from changing them.
        PendingIntent content = PendingIntent.getActivity(service, ID, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder b = new NotificationCompat.Builder(service, CHANNEL)
                .setSmallIcon(playing ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause)
                .setContentTitle(item == null ? "" : item.getTitle())
                .setContentText(playing ? "正在播放" : "已暂停")
                .setContentIntent(content)
                .setOngoing(playing);
        if (playing) {
            service.startForeground(ID, b.build());
        } else {
            // stopForeground(false) leaves the notification in place, and posting it again under
            // the same id updates its icon and text to the paused state.
            service.stopForeground(false);
            nm.notify(ID, b.build());
        }
    }

    public void onDestroy() {
        // Removes the notification whether the service was in the foreground or had only posted
        // it.
        service.stopForeground(true);
        ((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(ID);
    }
}
