/*
 * Runs commands on the Android main thread: mainThread() returns one executor whose execute posts
 * each command to a main-Looper Handler, so it runs later, never inline.
 */
package com.alveto.appfactnet.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class AppExecutors {
    private final Executor mainThread = new MainThreadExecutor();

    public Executor mainThread() {
        return mainThread;
    }

    private static class MainThreadExecutor implements Executor {
        private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            mainThreadHandler.post(command);
        }
    }
}
