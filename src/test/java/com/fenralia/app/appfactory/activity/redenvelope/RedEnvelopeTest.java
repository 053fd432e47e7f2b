/*
 * Opens the red-envelope page in its waiting state as member 1002, claims the listed envelope, and
 * confirms on StubServer that the bonus reached the balance. The row is located by its title text
 * and its state label is clicked. The test then polls until the label changes, before it reads the
 * assets endpoint directly over HTTP.
 */
package com.fenralia.app.appfactory.activity.redenvelope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alveto.appfactnet.basic.AppfacNetSDK;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import server.StubServer;

/** My red envelopes: a waiting one is claimed and its money goes to my balance. */
@RunWith(RobolectricTestRunner.class)
public class RedEnvelopeTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
        AppfacNetSDK.init(RuntimeEnvironment.getApplication(), true);
        DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
        UserInfo.saveUserInfo("{\"userid\":\"1002\",\"token\":\"tk-1002-a\",\"nickname\":\"山城记者\"}", RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        DetailStart.tearDown();
    }

    @Test
    public void aWaitingEnvelopeIsClaimed() throws Exception {
        Intent waiting = new Intent(RuntimeEnvironment.getApplication(), MyRedEnvelopeActivity.class).putExtra("status_wait", true);
        Activity page = DetailStart.open(Robolectric.buildActivity(MyRedEnvelopeActivity.class, waiting));
        View claim = null;
        for (int i = 0; i < 40 && (claim = find(page.getWindow().getDecorView(), "新人红包")) == null; i++) idle();
        assertTrue("the waiting envelope is listed", claim != null);
        // The state label shares a parent with the title, so it is looked up from the title's
        // parent and not from the whole page.
        TextView state = ((View) claim.getParent()).findViewById(page.getResources().getIdentifier("tv_red_envelope_state", "id", page.getPackageName()));
        state.performClick();
        for (int i = 0; i < 40 && !"已领取".contentEquals(state.getText()); i++) idle();
        assertEquals("已领取", state.getText().toString());
        // Reads 1002's assets JSON straight from StubServer and not through the app, so the check
        // does not depend on any page refreshing.
        String assets = new String(new URL(StubServer.base() + "/api/payment/1002/assets").openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(assets, assets.contains("\"bonus\":\"0.88\""));
    }

    /**
     * Searches depth-first and returns the first TextView whose text equals the given string, or
     * null when none does. The caller's loop keeps polling on that null.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    static void idle() throws InterruptedException {
        // Sleeps 100 ms of real time for request threads, then runs 300 ms of main-looper time for
        // their callbacks.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
