package com.fenralia.app.assembly.app;

import android.app.Application;

import com.fenralia.app.assembly.util.FileUtil;

/** Application that writes the trace of an uncaught exception to the log folder before the app dies. */
public class ExceptionApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> {
            FileUtil.saveCrashInfo2FileDaemon(ex);
            if (previous != null) previous.uncaughtException(thread, ex);
        });
    }
}
