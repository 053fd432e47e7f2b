// Stands in for the Tingyun APM agent's NBSAppAgent (performance agent; not rebuilt here: it records nothing).
package com.networkbench.agent.impl;

import android.content.Context;

public class NBSAppAgent {
    private NBSAppAgent() {
    }

    public static NBSAppAgent setLicenseKey(String key) {
        return new NBSAppAgent();
    }

    public NBSAppAgent setRedirectHost(String host) {
        return this;
    }

    public void start(Context context) {
    }

    public static void setUserIdentifier(String userId) {
    }
}
