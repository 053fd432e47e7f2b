package com.fenralia.app.assembly.clickutils;

public class NoDoubleClickUtils {

    private static final long INTERVAL = 500;
    private static long lastClick;

    /** True when called again within half a second of the previous call. */
    public static synchronized boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        boolean doubleClick = now - lastClick < INTERVAL;
        lastClick = now;
        return doubleClick;
    }
}
