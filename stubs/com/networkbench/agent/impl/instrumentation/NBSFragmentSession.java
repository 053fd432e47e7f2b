// Stands in for the Tingyun APM agent's NBSFragmentSession (fragment lifecycle hooks; records nothing).
package com.networkbench.agent.impl.instrumentation;

public class NBSFragmentSession {
    private static final NBSFragmentSession INSTANCE = new NBSFragmentSession();

    public static NBSFragmentSession getInstance() {
        return INSTANCE;
    }

    public static void fragmentOnCreateEnd(String name) {
    }

    public static void fragmentOnCreateViewBegin(String name, String declaring, Object container) {
    }

    public static void fragmentOnCreateViewEnd(String name, String declaring) {
    }

    public static void fragmentSessionResumeBegin(String name, String declaring) {
    }

    public static void fragmentSessionResumeEnd(String name, String declaring) {
    }

    public static void fragmentStartEnd(String name, String declaring) {
    }

    public static void setUserVisibleHint(boolean visible, String name) {
    }

    public void fragmentSessionStarted(String name, String declaring, Object fragment) {
    }

    public void fragmentSessionPause(String name, Object fragment) {
    }
}
