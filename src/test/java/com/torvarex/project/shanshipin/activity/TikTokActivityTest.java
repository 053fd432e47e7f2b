/*
 * Drives a pushed short-video notification to the full-screen player and checks that the read is
 * reported. With the stub server, SDK, variables and configuration set up, the home activity is
 * posed as the running task. The receiver then gets a type 5 intent whose url lies under
 * 19/19js/dsp/. The first activity started within 40 idle rounds must be TikTokActivity, and it is
 * built from that intent. The test then waits for the article's title and polls the server's
 * recorded posts to api/content/read until one names article 20300.
 */
package com.torvarex.project.shanshipin.activity;

import static com.fenralia.app.quanzi.ScreenDriver.idle;
import static com.fenralia.app.quanzi.ScreenDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alveto.appfactnet.basic.AppfacNetSDK;
import com.fenralia.app.msgpush.MJPushMessageReceiver;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.quanzi.ScreenDriver;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.reslib.util.HomePageEntrance;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import server.StubServer;

/** A pushed short video (its url under 19/19js/dsp/) is fetched and plays full-screen, its read counted. */
@RunWith(RobolectricTestRunner.class)
public class TikTokActivityTest {
    ActivityController<TikTokActivity> player;

    @After
    public void tearDown() {
        DetailStart.tearDown();
        if (player != null) player.pause().stop().destroy(); // it leaves the event bus
        StubServer.reset();
    }

    @Test
    public void aPushedShortVideoOpensTheFullScreenPlayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.start(18080);
        // Resetting straight after starting clears what the server kept from an earlier test in
        // this process.
        StubServer.reset();
        AppfacNetSDK.init(app, true); // as the start does
        DataInvokeUtil.initVariable(app);
        ScreenDriver.configure(); // the server's configuration, as the start loads it
        ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo();
        home.baseActivity = home.topActivity = new ComponentName(app, HomePageEntrance.HomeActivityClasses.get(0));
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(home));
        new MJPushMessageReceiver().onReceive(app, new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "非遗文化展")
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":5,\"article_id\":\"20300\",\"url\":\"http://x/19/19js/dsp/20300.html\"}"));
        Intent next = null;
        // Each call to getNextStartedActivity removes the recorded start, so the loop stops at the
        // first one found.
        for (int i = 0; i < 40 && next == null; i++) {
            idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(TikTokActivity.class.getName(), next.getComponent().getClassName());

        player = Robolectric.buildActivity(TikTokActivity.class, next).setup();
        View root = player.get().getWindow().getDecorView();
        // The awaited title is longer than the push's title and is not in the intent, so it can
        // only have come from the article fetched from the server.
        waitFor(root, "视频：非遗文化展在市博物馆开幕");
        // The read report arrives asynchronously, so the test idles up to 60 rounds until a post
        // is recorded. get(0) then reads the first post's form fields.
        for (int i = 0; i < 60 && StubServer.posted("api/content/read").isEmpty(); i++) idle();
        assertEquals("20300", StubServer.posted("api/content/read").get(0).get("article_id"));
    }
}
