/*
 * On each broadcast, reads the active network from ConnectivityManager and calls both overloads of
 * the handle. The first call passes the connected flag and the second a status code.
 */
package com.fenralia.app.assembly.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Hears network changes and tells its handle whether the device is online, and on which network. */
public class NetStatusBroadcast extends BroadcastReceiver {

    public static final int NO_NETWORK = -1;
    public static final int MOBILE = 0;
    public static final int WIFI = 1;

    public interface NetStatusHandle {
        default void netstatusChange(boolean connected) {
        }

        /** status: NO_NETWORK, MOBILE or WIFI. */
        default void netstatusChange(int status) {
        }
    }

    public NetStatusHandle handle;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (handle == null) return;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network, that is,
        // as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        handle.netstatusChange(connected);
        // Not connected gives NO_NETWORK, a Wi-Fi network gives WIFI, and any other connected
        // type, such as Ethernet, gives MOBILE.
        handle.netstatusChange(!connected ? NO_NETWORK : info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE);
    }
}
