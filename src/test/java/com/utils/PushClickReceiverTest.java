/*
 * Drives PushClickReceiver.onReceive directly with hand-built push intents, then reads the
 * activity it started through Robolectric's shadow of the application. The click report and the
 * app-start report are both checked by polling the StubServer's posted requests while advancing
 * the main looper. Every test starts from a freshly reset stub server on port 18080, and
 * DetailStart.tearDown runs after each one.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fenralia.app.reslib.util.DataInvokeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.StubServer;

/** A tapped notification: the receiver opens the screen its category/type name and reports the click. */
@RunWith(RobolectricTestRunner.class)
public class PushClickReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
        // ServerURL is static, so initVariable runs only while it is still empty, and later tests
        // keep the value set by the first.
        if (DataInvokeUtil.ServerURL.isEmpty()) DataInvokeUtil.initVariable(app);
    }

    @After
    public void tearDown() {
        com.fenralia.app.newsmodule.activity.DetailStart.tearDown(); // the start's pages closed, so its late timers reach no later test
    }

    @Test
    public void anActivityPushOpensTheActivityPageAndReportsTheClick() throws Exception {
        // unique_key is what the click report must carry. CUSTOM_CONTENT is a JSON string whose
        // category "7" and url decide the page that opens.
        Intent push = new Intent().putExtra("unique_key", "k42").putExtra("TITLE", "冬季长跑报名")
                .putExtra("CUSTOM_CONTENT", "{\"category\":\"7\",\"article_id\":\"42\",\"url\":\"http://127.0.0.1:18080/act/42\"}");
        new PushClickReceiver().onReceive(app, push);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("com.fenralia.app.newsmodule.activity.ActivityDetailPage", next.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/act/42", next.getStringExtra("url"));
        // The report is sent off the test thread. Each round sleeps 100 ms of real time and
        // advances the main looper by 300 ms so posted callbacks run. After 40 rounds (about 4 s)
        // the loop gives up, and get(0) below then fails on an empty list.
        for (int i = 0; i < 40 && StubServer.posted("api/push/click").isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        assertEquals("k42", StubServer.posted("api/push/click").get(0).get("unique_key"));
    }

    @Test
    public void aPushWithoutExtrasOpensNothing() {
        // With no extras at all, no activity is started, so getNextStartedActivity gives null.
        new PushClickReceiver().onReceive(app, new Intent());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The start tells the push service the app was opened (device, package, system), once the location is known. */
    @Test
    public void theStartReportsTheAppStart() throws Exception {
        com.fenralia.app.newsmodule.activity.DetailStart.start();
        for (int i = 0; i < 40 && StubServer.posted("api/push-log/start-app").isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        java.util.Map<String, String> sent = StubServer.posted("api/push-log/start-app").get(0);
        assertEquals(app.getPackageName(), sent.get("package_name"));
        assertEquals("2", sent.get("system_name"));
        // If device_id were missing from the report, get would give null and this line would throw
        // a NullPointerException rather than fail the assertion.
        org.junit.Assert.assertFalse(sent.get("device_id").isEmpty());
    }

    /** An activity push carries its url and no article id: the tap still opens the activity page. */
    @Test
    public void anActivityPushWithoutAnArticleIdOpensTheActivityPage() {
        // This is the same push as the first test without article_id. Only the page choice is
        // checked, so there is no wait for the report.
        Intent push = new Intent().putExtra("unique_key", "k43").putExtra("TITLE", "冬季长跑报名")
                .putExtra("CUSTOM_CONTENT", "{\"category\":\"7\",\"url\":\"http://127.0.0.1:18080/act/42\"}");
        new PushClickReceiver().onReceive(app, push);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("com.fenralia.app.newsmodule.activity.ActivityDetailPage", next.getComponent().getClassName());
    }
}
