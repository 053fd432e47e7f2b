package com.fenralia.app.reslib.enums;

/** App-wide switches for what list entries may show; all on unless the app turns one off. */
public class GlobalSwitch {
    public static boolean allowShowHitCount = true;
    public static boolean allowShowInteractionCount = true;
    public static boolean allowShowPublishDate = true;
    public static boolean allowShowSource = true;
    public static boolean allowShowComment = true;
}
