/*
 * Turns a push message's extras JSON into an Intent for the screen the push should open and, when
 * asked, posts it as a notification. build2 copies the common extras into the intent. It then
 * picks a target class by category (7, 202 or 201), or otherwise by article type. When no class is
 * found, it uses the home activity's intent instead. build always notifies, and notify sets up the
 * channel and wraps the intent in a PendingIntent keyed by the notification id.
 */
package com.fenralia.app.model.utils;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.fenralia.app.reslib.util.HomePageEntrance;

import org.json.JSONObject;

/**
 * Builds the screen a push message opens, from its extras ("category", "type", "article_id", "url",
 * "ReferTarget"), and shows a push as a notification.
 */
public class CustomPushBuilder {

    /** True when one of the recent tasks is based on a home activity of this app. */
    public static synchronized boolean isRunFrontApp(Context context) {
        // getRunningTasks inspects at most 30 tasks, and on newer Android it reports only the
        // caller's own tasks. That is enough to tell whether one of this app's home activities is
        // at the base of a task.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningTaskInfo task : manager.getRunningTasks(30)) {
            if (task.baseActivity != null && HomePageEntrance.HomeActivityClasses.contains(task.baseActivity.getClassName())) return true;
        }
        return false;
    }

    /** Shows the push as a notification whose tap opens the screen build2 picks. */
    public static void build(String title, String content, String extras, int notificationId, Context context, boolean ongoing) {
        // build always passes notify as true and drops the returned intent.
        build2(title, content, extras, notificationId, context, true, ongoing);
    }

    /**
     * The intent of the screen for the push (by category, else by article type); with notify it is
     * also shown as notification notificationId. Null when the extras are no JSON.
     */
    public static Intent build2(String title, String content, String extras, int notificationId, Context context, boolean notify, boolean ongoing) {
        JSONObject json;
        try {
            // Malformed or null extras make the JSONObject constructor throw. The catch turns that
            // into a null intent and no notification.
            json = new JSONObject(extras);
        } catch (Exception e) {
            return null;
        }
        // A missing category becomes an empty string, which reaches the default branch below.
        String category = json.optString("category");
        int type = json.optInt("type");
        String articleId = json.optString("article_id");
        String url = json.optString("url");
        Intent intent = new Intent();
        intent.putExtra("ISPUSH_TAG", true);
        intent.putExtra("category", category);
        intent.putExtra("navigate_id", json.optString("navigate_id"));
        intent.putExtra("article_id", articleId);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        // summary falls back to the push title when absent, and isComment falls back to "0".
        intent.putExtra("summary", json.optString("summary", title));
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        intent.putExtra("isComment", json.optString("isComment", "0"));
        String cls = null;
        switch (category) {
            case "7":
                intent.putExtra("share", true);
                intent.putExtra("tag", json.optInt("tag", 1));
                cls = "com.fenralia.app.newsmodule.activity.ActivityDetailPage";
                break;
            case "202":
                // Category 202 reads article_id as a long, while 201 reads it as an int; a missing
                // or non-numeric id yields 0.
                intent.putExtra("quakeId", json.optLong("article_id"));
                cls = "com.fenralia.app.appfactory.earthquake.EarthquakeMapActivity";
                break;
            case "201":
                intent.putExtra("id", json.optInt("article_id"));
                cls = "com.fenralia.app.appfactory.fragment.jishibang.JsbDetailActivity";
                break;
            default:
                // byType is indexed by type: for example, type 2 gives
                // GroupPhotoNewsDetailActivity and type 10 gives AudioLiveDetailActivity. Null
                // slots and types outside 1 to 13 leave cls null unless a branch below sets it.
                String[] byType = {null, "ImageTextDetailActivity2", "GroupPhotoNewsDetailActivity", "VideoLiveDetailActivity",
                        "WebViewPageActivity", "VideoVodDetailActivity", null, null, "WebViewPageActivity", null,
                        "AudioLiveDetailActivity", "AudioVodDetailActivity", null, "VideoVodVRDetailActivity"};
                if (type > 0 && type < byType.length && byType[type] != null) cls = "com.fenralia.app.newsmodule.activity." + byType[type];
                // Types 4, 8 and 16 all open the web page with share and collection turned on.
                // Type 16 lies beyond the table and is reached only here, where it also passes tag
                // 2.
                if (type == 4 || type == 8 || type == 16) {
                    intent.putExtra("share", true);
                    intent.putExtra("collection", true);
                    if (type == 16) intent.putExtra("tag", 2);
                    cls = "com.fenralia.app.newsmodule.activity.WebViewPageActivity";
                } else if (type == 15) {
                    cls = "com.gardavia.HeBeiXMLDetailActivity";
                } else if (type == 19) {
                    // Type 19 passes ReferTarget as the id, and 0 when that key is missing.
                    intent.putExtra("id", json.optLong("ReferTarget", 0));
                    cls = "com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoDetailActivity";
                } else if (type == 20) {
                    // Type 20 also uses ReferTarget, but falls back to article_id, and passes the
                    // push url as share_url.
                    intent.putExtra("id", json.optLong("ReferTarget", json.optLong("article_id")));
                    intent.putExtra("share_url", url);
                    cls = "com.dralania.activity.PoliticsItemDetailActivity";
                } else if (type == 28) {
                    cls = "com.fenralia.app.newsmodule.fragment.ugc.detail.LiteAvDetailActivity";
                }
        }
        // With no class, the intent built so far is replaced, along with all its extras, by the
        // one HomePageEntrance.getHomeActivity returns.
        if (cls == null) intent = HomePageEntrance.getHomeActivity(context);
        else intent.setClassName(context, cls);
        // notify adds FLAG_ACTIVITY_NEW_TASK to the intent object, so when notify is true the
        // returned intent carries that flag too.
        if (notify) notify(context, title, content, notificationId, intent, ongoing);
        return intent;
    }

    static void notify(Context context, String title, String content, int id, Intent intent, boolean ongoing) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 on, a notification shows only on an existing channel. Creating "push" again
        // on each call leaves an already existing channel in place.
        if (Build.VERSION.SDK_INT >= 26) nm.createNotificationChannel(new NotificationChannel("push", "push", NotificationManager.IMPORTANCE_DEFAULT));
        // NEW_TASK is added because the activity is started from the notification, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The notification id doubles as the request code, giving one PendingIntent per id.
        // FLAG_UPDATE_CURRENT replaces the extras of an earlier one with the same id, and
        // FLAG_IMMUTABLE satisfies the mutability flag newer Android requires.
        PendingIntent pi = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // An ongoing notification is neither cleared on tap nor swipeable; otherwise a tap
        // dismisses it. The small icon is the application's own icon.
        nm.notify(id, new NotificationCompat.Builder(context, "push").setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title).setContentText(content).setContentIntent(pi).setAutoCancel(!ongoing).setOngoing(ongoing).build());
    }
}
