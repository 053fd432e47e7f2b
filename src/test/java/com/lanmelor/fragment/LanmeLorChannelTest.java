package com.lanmelor.fragment;

import static com.fenralia.app.quanzi.ScreenDriver.click;
import static com.fenralia.app.quanzi.ScreenDriver.find;
import static com.fenralia.app.quanzi.ScreenDriver.texts;
import static com.fenralia.app.quanzi.ScreenDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.quanzi.ScreenDriver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** The self-media channel (nav key 29): the accounts' posts in a grid; opening one or publishing needs a login. */
@RunWith(RobolectricTestRunner.class)
public class LanmeLorChannelTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
        if (DataInvokeUtil.ServerURL.isEmpty()) DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StubServer.reset();
    }

    @Test
    public void theChannelShowsThePostsAndALoggedOutTapAsksToLogIn() throws Exception {
        View root = ScreenDriver.channel("29", "290", "自媒体");
        waitFor(root, "秋日红枣丰收季");
        assertTrue(texts(root).toString(), texts(root).contains("榆林乡村号"));
        click(find(root, "秋日红枣丰收季"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().contains("Login"));
        root.findViewById(R.id.publish).performClick();
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().contains("Login"));
    }
}
