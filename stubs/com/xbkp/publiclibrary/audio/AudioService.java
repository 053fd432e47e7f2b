// Stands in for the xbkp public library's AudioService (a bound service that owns the MediaPlayer).
package com.xbkp.publiclibrary.audio;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

/**
 * The MediaPlayer is made on the first getPlayer call and released in onDestroy.
 */
public class AudioService extends Service {
    private MediaPlayer player;

    public class MyBinder extends Binder {
        public AudioService getService() {
            return AudioService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder();
    }

    MediaPlayer getPlayer() {
        if (player == null) player = new MediaPlayer();
        return player;
    }

    @Override
    public void onDestroy() {
        if (player != null) player.release();
        player = null;
        super.onDestroy();
    }
}
