// Stands in for the click statistics upload: records are only logged.
package com.fenralia.app.reslib.util;

import android.content.Context;
import android.util.Log;

public class StatisticUtil {
    public static void addClickBuffer(Context context, Object record) {
        Log.d("StatisticUtil", "click " + record);
    }
}
