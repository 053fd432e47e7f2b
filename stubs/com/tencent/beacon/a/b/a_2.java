// Stands in for the Tencent Beacon analytics SDK: its background task runner.
package com.tencent.beacon.a.b;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(Runnable task) {
        executor.execute(task);
    }
}
