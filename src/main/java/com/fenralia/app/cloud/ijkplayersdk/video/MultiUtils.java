package com.fenralia.app.cloud.ijkplayersdk.video;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class MultiUtils {

    public static final String ACTION_CLOSE_PLAYER = "com.fenralia.app.cloud.ijkplayersdk.CLOSE_PLAYER";

    /** Tells every player on screen to stop, e.g. when the user leaves the page it plays on. */
    public static void sendClosePlayerBrode(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_CLOSE_PLAYER));
    }
}
