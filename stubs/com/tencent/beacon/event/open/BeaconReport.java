// Stands in for the Tencent Beacon analytics SDK: keeps its config, sends no event anywhere.
package com.tencent.beacon.event.open;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.tencent.beacon.base.info.BeaconInfo;
import com.tencent.beacon.lifecycle.ActivityVisibilityWatcher;

public class BeaconReport {
    private static final BeaconReport INSTANCE = new BeaconReport();
    private BeaconConfig beaconConfig;
    private boolean logAble;
    private long lastEventId;

    public static BeaconReport getInstance() {
        return INSTANCE;
    }

    public void start(Context context, String appKey, BeaconConfig config) {
        beaconConfig = config;
        BeaconInfo.getInstance().setGlobalContext(context);
        BeaconInfo.getInstance().setMainAppKey(appKey);
        // as the SDK does at start: notes when an activity of the app is first seen
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new ActivityVisibilityWatcher());
    }

    public synchronized EventResult report(BeaconEvent event) {
        if (logAble) Log.d("BeaconReport", "event " + event.getCode() + " " + event.getParams());
        return new EventResult(0, ++lastEventId, "");
    }

    public BeaconConfig getBeaconConfig() { return beaconConfig; }

    public void setLogAble(boolean b) { logAble = b; }
    public void setCollectProcessInfo(boolean b) { }
    public void setStrictMode(boolean b) { }
    public void setAppVersion(String v) { }
    public void setChannelID(String v) { BeaconInfo.getInstance().setChannelID(v); }
    public void setAndroidID(String v) { }
}
