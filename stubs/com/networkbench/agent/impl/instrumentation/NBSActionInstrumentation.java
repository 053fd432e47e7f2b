// Stands in for the Tingyun APM agent's NBSActionInstrumentation (event enter/exit hooks; records nothing).
package com.networkbench.agent.impl.instrumentation;

public class NBSActionInstrumentation {
    public static void onClickEventEnter(Object view, Object owner) {
    }

    public static void onClickEventExit() {
    }

    public static void onLongClickEventEnter(Object view, Object owner) {
    }

    public static void onLongClickEventExit() {
    }

    public static void onItemClickEnter(Object view, int position, Object owner) {
    }

    public static void onItemClickExit() {
    }

    public static void onItemSelectedEnter(Object view, int position, Object owner) {
    }

    public static void onItemSelectedExit() {
    }

    public static void onPageSelectedEnter(int position, Object owner) {
    }

    public static void onPageSelectedExit() {
    }
}
