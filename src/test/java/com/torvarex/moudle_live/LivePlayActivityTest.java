/*
 * Drives a tap on a pushed micro-live notification through to the live screen under Robolectric.
 * The stub server is started and emptied, the SDK, server variables and configuration are set up,
 * and the first home activity class is made the running task. The receiver is then fed a
 * notification-opened intent of type 15. The test polls for the activity it starts, checks that it
 * is LivePlayActivity, and builds it from that same intent to wait for the title and the host's
 * name.
 */
package com.torvarex.moudle_live;

import static com.fenralia.app.quanzi.ScreenDriver.idle;
import static com.fenralia.app.quanzi.ScreenDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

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

/** A pushed micro-live whose live detail says liveStyle 2 opens the user-hosted live screen, showing the live and its host. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayActivityTest {
    ActivityController<LivePlayActivity> live;

    @After
    public void tearDown() {
        DetailStart.tearDown();
        // JUnit runs tear-down even when the test fails before the controller is built, so the
        // null check keeps this line from throwing over the real failure.
        if (live != null) live.pause().stop().destroy(); // it leaves the event bus
        StubServer.reset();
    }

    @Test
    public void aPushedHostedLiveOpensTheLiveScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.start(18080);
        StubServer.reset();
        AppfacNetSDK.init(app, true); // as the start does
        DataInvokeUtil.initVariable(app);
        ScreenDriver.configure();
        ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo();
        home.baseActivity = home.topActivity = new ComponentName(app, HomePageEntrance.HomeActivityClasses.get(0));
        // The shadow activity manager now reports one task whose base and top are the first home
        // activity class, so the receiver finds the home screen already running.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(home));
        new MJPushMessageReceiver().onReceive(app, new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "本地：冬季长跑比赛微直播")
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":15,\"article_id\":\"20253\",\"url\":\"http://x/micro/20253.html\"}"));
        Intent next = null;
        // getNextStartedActivity consumes what it returns, so the loop ends as soon as one start
        // is recorded, or after 40 idle rounds.
        for (int i = 0; i < 40 && next == null; i++) {
            idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(LivePlayActivity.class.getName(), next.getComponent().getClassName());

        // setup() runs create, start and resume with the pushed intent, and the field keeps the
        // controller so tear-down can wind it down.
        live = Robolectric.buildActivity(LivePlayActivity.class, next).setup();
        waitFor(live.get().getWindow().getDecorView(), "本地：冬季长跑比赛微直播");
        waitFor(live.get().getWindow().getDecorView(), "体育部");
    }
}
