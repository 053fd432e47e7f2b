package com.fenralia.app.newsmodule.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.service.servicenotification.MediaNotificationManager;

/** Base of the audio play services: the play state, the notification, and the binder pages read. */
public abstract class AbsAudioPlayService extends Service {
    protected boolean isPlay;
    protected MediaNotificationManager mMediaNotificationManager;

    /** Stops the play-time ticks. */
    protected abstract void stopUpdateTime();

    /** Forgets the album item last played, so the album page no longer marks it as playing. */
    protected void clearLastPlayAudioInfo() {
        AppConfig.albumItemId = -1;
        AppConfig.albumCatalogId = "";
    }

    protected void startNotification(ArticleItem item, boolean playing) {
        if (mMediaNotificationManager != null) mMediaNotificationManager.notify(item, playing);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new AudioPlayBinder();
    }

    public class AudioPlayBinder extends Binder {
        public boolean isPlay() {
            return isPlay;
        }

        public void stopUpdateTimeLabel() {
            stopUpdateTime();
        }
    }
}
