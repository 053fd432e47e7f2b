// Stands in for the TRec SDK's shared worker thread: one HandlerThread running tasks in order.
package com.tencent.trec.common;

import android.os.Handler;
import android.os.HandlerThread;

public final class CommonWorkingThread {
    private static volatile CommonWorkingThread instance;
    private final Handler handler;

    private CommonWorkingThread() {
        HandlerThread thread = new HandlerThread("TRec-common");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static CommonWorkingThread getInstance() {
        if (instance == null) {
            synchronized (CommonWorkingThread.class) {
                if (instance == null) instance = new CommonWorkingThread();
            }
        }
        return instance;
    }

    public boolean execute(Runnable task) { return handler.post(task); }

    public boolean execute(Runnable task, long delayMillis) { return handler.postDelayed(task, delayMillis); }

    public void remove(Runnable task) { handler.removeCallbacks(task); }
}
