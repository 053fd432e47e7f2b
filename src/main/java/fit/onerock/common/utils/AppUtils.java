package fit.onerock.common.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The open screens of the module, in the order they were created. */
public class AppUtils {
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
