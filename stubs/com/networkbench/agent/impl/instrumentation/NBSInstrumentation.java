// Stands in for the Tingyun APM agent's NBSInstrumentation (returns the connection it is given).
package com.networkbench.agent.impl.instrumentation;

import java.net.URLConnection;

public class NBSInstrumentation {
    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
