// Stands in for the TRec SDK's task base: a named Runnable whose TRun failures are logged, never thrown.
package com.tencent.trec.common;

import com.tencent.trec.common.logger.TLogger;

public abstract class TTask implements Runnable {
    private final String name;

    public TTask() { this("TRec-T"); }

    public TTask(String name) { this.name = name; }

    public abstract void TRun();

    @Override
    public final void run() {
        try {
            TRun();
        } catch (Throwable e) {
            TLogger.w(name, "task error: " + e);
        }
    }
}
