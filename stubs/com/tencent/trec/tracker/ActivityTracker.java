// Stands in for the TRec SDK's tracker: once started, reports the device info once (device.ActivityTracker) on the worker thread.
package com.tencent.trec.tracker;

import android.content.Context;

import com.tencent.trec.common.CommonWorkingThread;
import com.tencent.trec.common.TTask;

public final class ActivityTracker {
    private static volatile boolean started = false;

    public static void start(final Context context) {
        if (started) return;
        started = true;
        CommonWorkingThread.getInstance().execute(new TTask("TRec-tracker") {
            @Override
            public void TRun() {
                com.tencent.trec.device.ActivityTracker.report(context);
            }
        });
    }

    public static void stop() {
        started = false;
        com.tencent.trec.device.ActivityTracker.reset();
    }
}
