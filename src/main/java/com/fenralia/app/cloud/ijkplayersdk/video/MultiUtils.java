package com.fenralia.app.cloud.ijkplayersdk.video;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class MultiUtils {

    /** Broadcast to the page of a multi-camera player: leave full screen / close the player. */
    public static final String outFullbord = "com.fenralia.app.cloud.ijkplayersdk.OUT_FULL_SCREEN";
    public static final String closeThe = "com.fenralia.app.cloud.ijkplayersdk.CLOSE_MULTI_PLAYER";

    public static final String ACTION_CLOSE_PLAYER = "com.fenralia.app.cloud.ijkplayersdk.CLOSE_PLAYER";

    /** Tells every player on screen to stop, e.g. when the user leaves the page it plays on. */
    public static void sendClosePlayerBrode(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_CLOSE_PLAYER));
    }
}
