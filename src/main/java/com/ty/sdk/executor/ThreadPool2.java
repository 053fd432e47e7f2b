/*
 * Shared cached thread pool: threads are created on demand and idle ones are reused.
 */
package com.ty.sdk.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ThreadPool2 {
    public static final Executor executor = Executors.newCachedThreadPool();
}
