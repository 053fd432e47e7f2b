package com.fenralia.app.newsmodule.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The open video and audio detail screens, so a new one can close the earlier ones. */
public class VideoAudioActivityRunningTask {
    public static final List<Activity> VideoActivity = new ArrayList<>();
    public static final List<Activity> AudioActivity = new ArrayList<>();

    public static void clearAllVideoTask() {
        finishAll(VideoActivity);
    }

    public static void clearAllAudioTask() {
        finishAll(AudioActivity);
    }

    private static void finishAll(List<Activity> list) {
        for (Activity activity : new ArrayList<>(list)) {
            if (activity != null && !activity.isFinishing()) activity.finish();
        }
        list.clear();
    }
}
