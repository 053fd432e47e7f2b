// Stands in for QMUI arch's QMUISwipeBackActivityManager (com.qmuiteam:arch is not served by Maven Central).
package com.qmuiteam.qmui.arch;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;

/** Keeps the stack of live activities, so a swipe-back can show the activity below the current one. */
public class QMUISwipeBackActivityManager implements Application.ActivityLifecycleCallbacks {
    private static QMUISwipeBackActivityManager sInstance;
    private final List<Activity> mActivityStack = new ArrayList<>();

    public static void init(Application application) {
        if (sInstance == null) {
            sInstance = new QMUISwipeBackActivityManager();
            application.registerActivityLifecycleCallbacks(sInstance);
        }
    }

    public static QMUISwipeBackActivityManager getInstance() { return sInstance; }

    /** The activity under the given one, or null. */
    public Activity getPenultimateActivity(Activity currentActivity) {
        int index = mActivityStack.indexOf(currentActivity);
        return index > 0 ? mActivityStack.get(index - 1) : null;
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { mActivityStack.add(activity); }
    @Override public void onActivityDestroyed(Activity activity) { mActivityStack.remove(activity); }
    @Override public void onActivityStarted(Activity activity) {}
    @Override public void onActivityResumed(Activity activity) {}
    @Override public void onActivityPaused(Activity activity) {}
    @Override public void onActivityStopped(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
}
