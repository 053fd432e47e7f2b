/*
 * Tests the JPush notification-open handler by calling onReceive directly. Each call passes a
 * NOTIFICATION_OPENED intent with a fixed title, a fixed alert and the given EXTRA JSON. The tests
 * then check the activity the handler started, read from the application's shadow. The app counts
 * as open when the ActivityManager shadow holds a task whose base and top are the first home
 * activity class. Tests that set no task leave the task list as Robolectric starts it.
 */
package com.fenralia.app.msgpush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.fenralia.app.newsmodule.fragment.ugc.detail.LiteAvDetailActivity;
import com.fenralia.app.quanzi.ScreenDriver;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.reslib.util.HomePageEntrance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Tapping a JPush notification: with the app open the article screen is picked by the message's type; a bad message just opens the app. */
@RunWith(RobolectricTestRunner.class)
public class MJPushMessageReceiverTest {

    static Intent tap(String extras) {
        Application app = RuntimeEnvironment.getApplication();
        DataInvokeUtil.initVariable(app); // as the app's start does
        new MJPushMessageReceiver().onReceive(app, new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "地铁三号线试运行")
                .putExtra("cn.jpush.android.ALERT", "今天起试运行")
                .putExtra("cn.jpush.android.EXTRA", extras));
        // This returns null if the receiver started nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void withTheAppOpenAnArticlePushOpensItsDetail() {
        ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo();
        // A single task with the home activity at both the bottom and the top makes the app look
        // open on its home screen.
        home.baseActivity = home.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), HomePageEntrance.HomeActivityClasses.get(0));
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(home));
        // Type 1 opens the image-text detail with article_id 31 and the notification's title as
        // the "title" extra.
        Intent next = tap("{\"type\":1,\"article_id\":\"31\",\"url\":\"http://x/31\",\"unique_key\":\"k1\"}");
        assertEquals("com.fenralia.app.newsmodule.activity.ImageTextDetailActivity2", next.getComponent().getClassName());
        assertEquals("31", next.getStringExtra("article_id"));
        assertEquals("地铁三号线试运行", next.getStringExtra("title"));
    }

    @Test
    public void withTheAppOpenAShortVideoPushOpensTheVideo() throws Exception {
        // Only this test starts the stub, because the video page loads its data from the server.
        server.StubServer.start(18080);
        server.StubServer.reset();
        ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo();
        home.baseActivity = home.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), HomePageEntrance.HomeActivityClasses.get(0));
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(home));
        Intent next = tap("{\"type\":28,\"article_id\":\"8001\",\"unique_key\":\"k2\"}");
        assertEquals(LiteAvDetailActivity.class.getName(), next.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<LiteAvDetailActivity> page = Robolectric.buildActivity(LiteAvDetailActivity.class, next).setup();
        try {
            ScreenDriver.waitFor(page.get().getWindow().getDecorView(), "江边晨跑的人们 #城市随手拍");
        } finally {
            // The finally block destroys the video page even if waitFor fails, so it does not
            // carry into the next test.
            page.pause().stop().destroy();
        }
    }

    @Test
    public void aMessageOfAnUnknownTypeJustOpensTheApp() {
        // Type 99 matches no case, so the result is a MAIN intent for this app's own package.
        Intent next = tap("{\"type\":99}");
        assertEquals(Intent.ACTION_MAIN, next.getAction());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), next.getComponent().getPackageName());
    }

    /** A direct link carries its url and no article id: the tap still opens the link's page, from the background too. */
    @Test
    public void aDirectLinkWithoutAnArticleIdOpensItsPage() {
        // No task is set here, so this case runs with the app in the background. The message has a
        // category and a url but no type or article_id.
        Intent next = tap("{\"category\":\"7\",\"url\":\"http://127.0.0.1:18080/act/42\",\"unique_key\":\"k3\"}");
        assertEquals("com.fenralia.app.newsmodule.activity.ActivityDetailPage", next.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/act/42", next.getStringExtra("url"));
    }
}
