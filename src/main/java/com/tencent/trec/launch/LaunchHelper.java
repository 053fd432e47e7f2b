/*
 * Hooks the SDK into activity lifecycle events. Each call records the current foreground activity
 * as resumed, and the first successful call registers one callback set on the Application. Created
 * and started activities are recorded as resumed and paused or destroyed ones as paused. A pause
 * also schedules a delayed flush of cached events, and a resume cancels it.
 */
package com.tencent.trec.launch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.tencent.trec.common.logger.TLogger;
import com.tencent.trec.common.util.AndroidUtil;

public class LaunchHelper {

    /**
     * Keeps the callbacks to a single registration even when register runs again.
     */
    private static volatile boolean registered = false;

    public static void register(Context context) {
        try {
            Application tmpApplication = null;
            // A context that is neither an Application nor an Activity is cast directly; if that
            // cast fails, the call ends in the catch below and nothing is recorded or registered.
            if (context instanceof Application) {
                tmpApplication = (Application) context;
            } else if (context instanceof Activity) {
                tmpApplication = ((Activity) context).getApplication();
            } else {
                tmpApplication = (Application) context;
            }

            // 记录当前已在前台的Activity
            Activity foregroundActivity = AndroidUtil.getForegroundOrSomeActivity(context);
            if (foregroundActivity != null) {
                LaunchStateManager.recordResume(foregroundActivity, "SDK init");
            }

            if (tmpApplication == null) {
                return;
            }

            if (registered) {
                return;
            }

            tmpApplication.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    LaunchStateManager.recordResume(activity, "onActivityCreated");
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    LaunchStateManager.recordResume(activity, "onActivityStarted");
                }

                // Moving between two activities pauses one and resumes the next, so the flush
                // scheduled on the pause is cancelled if the resume arrives before the delay ends.
                @Override
                public void onActivityResumed(Activity activity) {

                    // 当activity可见后,取消延时发送上报数据任务
                    EventSendTask.cancel(activity);
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    // Activity进入未显示状态
                    LaunchStateManager.recordPause(activity, "onActivityPaused");

                    // 延时上报本地事件
                    EventSendTask.schedule(activity);
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    LaunchStateManager.recordPause(activity, "onActivityDestroyed");
                }
            });

            registered = true;
        } catch (Throwable e) {
            TLogger.d("LaunchHelper", "unexpected for checkAppLunch");
        }
    }
}
