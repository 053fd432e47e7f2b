/*
 * Opens the about page with the stub server started and the data URLs set, then polls until its
 * appIntroduce text fills and compares it.
 */
package com.fenralia.app.appfactory.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.alveto.appfactnet.basic.AppfacNetSDK;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.StubServer;

/** About us shows the slogan the server gives. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
        AppfacNetSDK.init(RuntimeEnvironment.getApplication(), true);
        DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        DetailStart.tearDown();
    }

    @Test
    public void showsTheSlogan() throws Exception {
        Activity about = DetailStart.open(Robolectric.buildActivity(AboutUsActivity.class));
        // The view id is resolved by its resource name at run time.
        TextView slogan = about.findViewById(about.getResources().getIdentifier("appIntroduce", "id", about.getPackageName()));
        // Up to 40 rounds of 100 ms sleep and 300 ms of looper time, ending once the text is no
        // longer empty; a text that stays empty then fails the equality check below.
        for (int i = 0; i < 40 && slogan.getText().length() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        assertEquals("读懂家乡 · 连接你我", slogan.getText().toString());
    }
}
