/*
 * Runs a background task through CommonWorkingThread that keeps one entry in the "BuglySdkInfos"
 * shared preferences in step with DeviceInfoManager's Bugly-disabled flag. When Bugly is disabled,
 * the entry is removed; otherwise it is set to "1.0.1".
 */
package com.tencent.trec.bugly;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.trec.cloud.DeviceInfoManager;
import com.tencent.trec.common.CommonWorkingThread;
import com.tencent.trec.common.TTask;

public final class BuglyHelper {
    public static void initBuglyInfo(final Context context) {
        CommonWorkingThread instance = CommonWorkingThread.getInstance();

        instance.execute(new TTask("Bugly-T") {
            @Override
            public void TRun() {
                try {
                    final String keyOfId = "a603b03c72";

                    SharedPreferences preferences =
                            context.getSharedPreferences("BuglySdkInfos", 0);
                    SharedPreferences.Editor editor = preferences.edit();
                    if (DeviceInfoManager.getInstance(context).isBuglyDisabled()) {
                        if (preferences.contains(keyOfId)) {
                            editor.remove(keyOfId);
                        }
                    } else {
                        editor.putString(keyOfId, "1.0.1");
                    }
                    // apply writes to disk asynchronously. Any Throwable above is swallowed, so
                    // the preferences stay as they were and nothing is logged.
                    editor.apply();
                } catch (Throwable e) {

                }
            }
        });
    }
}
