// Stands in for the app's analytics reporting: events are only logged.
package com.fenralia.app.reslib.analysis;

import android.content.Context;
import android.util.Log;

import com.fenralia.app.model.news.ArticleItem;

public class AnalysisUtils {
    private static final String TAG = "AnalysisUtils";

    /**
     * Logs the article id and the read increment at debug level; a null item logs an empty id, and
     * context is not read.
     */
    public static void readsAnalysis(Context context, ArticleItem item, long increment) {
        Log.d(TAG, "read " + (item == null ? "" : item.getId()) + " +" + increment);
    }

    public static void likeAnalysis(Context context, ArticleItem item) {
        Log.d(TAG, "like " + (item == null ? "" : item.getId()));
    }

    public static void shareAnalysis(Context context, String platform, ArticleItem item) {
        // platform is joined in as given, so a null platform shows as null in the log.
        Log.d(TAG, "share " + (item == null ? "" : item.getId()) + " to " + platform);
    }

    public static void registAnalysis(Context context) {
        Log.d(TAG, "register");
    }

    /**
     * Logs a fixed message; context is not read.
     */
    public static void killAppAnalysis(Context context) {
        Log.d(TAG, "app closed");
    }
}
