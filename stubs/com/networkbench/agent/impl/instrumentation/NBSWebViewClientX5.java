// Stands in for the Tingyun APM agent's NBSWebViewClientX5 (a plain X5 WebViewClient; records nothing).
package com.networkbench.agent.impl.instrumentation;

import com.tencent.smtt.sdk.WebViewClient;

public class NBSWebViewClientX5 extends WebViewClient {
    public NBSWebViewClientX5(int flags) {
    }
}
