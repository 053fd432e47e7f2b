package com.fenralia.appcloud.project.gxapp.model.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The open screens of one flow (e.g. the account settings), kept together. */
public class ActivityGroupUtils {

    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        if (!activities.contains(activity)) activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Starts a new group. */
    public static void clear() {
        activities.clear();
    }
}
