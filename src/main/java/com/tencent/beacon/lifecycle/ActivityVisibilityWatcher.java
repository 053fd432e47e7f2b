/*
 * Records that the app has shown an Activity and then stops listening. Once registered, the first
 * lifecycle callback of any kind sets a shared AppInfo flag and unregisters this watcher, so it
 * acts at most once per registration.
 */
package com.tencent.beacon.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tencent.beacon.base.info.AppInfo;

/**
 * 应用中有Activity可见后, 则停止监听Activity状态, 并标记.
 */
public class ActivityVisibilityWatcher implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        markActivityVisible(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        markActivityVisible(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        markActivityVisible(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        markActivityVisible(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        markActivityVisible(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        markActivityVisible(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        markActivityVisible(activity);
    }

    /**
     * Every callback counts as visible, including paused, stopped and destroyed. The watcher
     * unregisters itself from inside the callback, so no further events reach it.
     */
    public void markActivityVisible(Activity activity) {
        AppInfo.hasEverActivityVisible = true;
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
    }
}
