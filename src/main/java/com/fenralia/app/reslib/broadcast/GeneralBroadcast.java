/*
 * Forwards each received intent to the handle set on the receiver; while handle is null,
 * broadcasts are dropped.
 */
package com.fenralia.app.reslib.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hands every broadcast it receives to handle. */
public class GeneralBroadcast extends BroadcastReceiver {
    /**
     * Read on every onReceive, so a replacement applies to later broadcasts.
     */
    public BroadcastReciveHandle handle;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (handle != null) handle.broadcastRecivehandle(intent);
    }

    public interface BroadcastReciveHandle {
        void broadcastRecivehandle(Intent intent);
    }
}
