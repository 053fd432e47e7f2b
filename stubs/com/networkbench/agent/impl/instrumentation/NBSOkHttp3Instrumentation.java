// Stands in for the Tingyun APM agent's NBSOkHttp3Instrumentation (builds the real OkHttp client).
package com.networkbench.agent.impl.instrumentation;

import okhttp3.OkHttpClient;

public class NBSOkHttp3Instrumentation {
    public static OkHttpClient builderInit(OkHttpClient.Builder builder) {
        return builder.build();
    }
}
