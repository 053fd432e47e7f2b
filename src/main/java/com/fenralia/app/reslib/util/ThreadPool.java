package com.fenralia.app.reslib.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** A few worker threads for a batch of tasks: submit them, shutDown, then wait for isTerminated. */
public class ThreadPool {
    private final ExecutorService executor = Executors.newFixedThreadPool(4);

    public void submit(Runnable task) {
        executor.submit(task);
    }

    public void shutDown() {
        executor.shutdown();
    }

    public boolean isTerminated() {
        return executor.isTerminated();
    }
}
