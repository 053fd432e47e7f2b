// Stands in for the TRec SDK's launch tracking: reports a launch each time the app comes to the foreground (first activity resumed).
package com.tencent.trec.launch;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.trec.TRecConstants;
import com.tencent.trec.common.logger.TLogger;
import com.tencent.trec.common.util.AppInfo;
import com.tencent.trec.net.HttpHelper;

import java.util.HashSet;
import java.util.Set;

public final class LaunchStateManager {
    /** Cold start in this process, and a return from the background. */
    private static final int LAUNCH_COLD = 1, LAUNCH_HOT = 2;

    private static final Set<Integer> resumed = new HashSet<>();
    private static boolean launchedInProcess = false;
    private static volatile boolean stopped = false;

    public static synchronized void recordResume(Activity activity, String reason) {
        if (stopped || activity == null) return;
        boolean wasBackground = resumed.isEmpty();
        resumed.add(System.identityHashCode(activity));
        if (!wasBackground) return;
        TLogger.d("LaunchStateManager", "foreground by " + reason);
        Context context = activity.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("trec_launch", Context.MODE_PRIVATE);
        LaunchEntity entity = new LaunchEntity(context);
        entity.appVersion = AppInfo.getAppVersion(context);
        entity.sdkVersion = TRecConstants.SDK_VERSION;
        entity.timestamp = System.currentTimeMillis();
        entity.launchType = launchedInProcess ? LAUNCH_HOT : LAUNCH_COLD;
        entity.firstLaunch = sp.getBoolean("launched", false) ? 0 : 1;
        launchedInProcess = true;
        sp.edit().putBoolean("launched", true).apply();
        HttpHelper.reportLaunchEvent(context, entity);
    }

    public static synchronized void recordPause(Activity activity, String reason) {
        if (activity == null) return;
        resumed.remove(System.identityHashCode(activity));
    }

    public static synchronized void stop() {
        stopped = true;
        resumed.clear();
    }
}
