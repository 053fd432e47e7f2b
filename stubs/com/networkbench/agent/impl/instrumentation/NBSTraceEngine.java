// Stands in for the Tingyun APM agent's NBSTraceEngine (trace begin hooks; records nothing).
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceEngine {
    public static void startTracing(String name) {
    }

    public static void startTracingInFragment(String name) {
    }
}
