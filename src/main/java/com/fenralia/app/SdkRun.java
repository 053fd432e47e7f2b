package com.fenralia.app;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs calls into third-party SDKs one after another on a background thread, off the UI thread. */
public class SdkRun {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void addTask(Runnable task) {
        EXECUTOR.execute(() -> {
            try {
                task.run();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        });
    }
}
