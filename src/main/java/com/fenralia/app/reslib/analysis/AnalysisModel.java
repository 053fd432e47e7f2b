package com.fenralia.app.reslib.analysis;

/** Which of the server's systems an article comes from, by article type. */
public class AnalysisModel {

    /** "vms" for video and audio (live or on demand), else "cms". */
    public static String getNewsFromSystem(int type) {
        switch (type) {
            case 3:
            case 5:
            case 10:
            case 11:
            case 12:
            case 13:
                return "vms";
            default:
                return "cms";
        }
    }
}
