package com.fenralia.app.newsmodule.fragment.ugc;

import static com.fenralia.app.quanzi.ScreenDriver.click;
import static com.fenralia.app.quanzi.ScreenDriver.find;
import static com.fenralia.app.quanzi.ScreenDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.fenralia.app.newsmodule.fragment.ugc.detail.LiteAvDetailActivity;
import com.fenralia.app.quanzi.ScreenDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** The short-video channel (category 81): a grid of the channel's videos with their play counts; a tap opens the swipe player at that video. */
@RunWith(RobolectricTestRunner.class)
public class LiteAvHomeFragmentTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
        com.fenralia.app.reslib.util.DataInvokeUtil.initVariable(org.robolectric.RuntimeEnvironment.getApplication()); // as the start does
    }

    @After
    public void tearDown() {
        StubServer.reset();
    }

    @Test
    public void theGridShowsTheVideosAndATapOpensThePlayerAtIt() throws Exception {
        View root = ScreenDriver.channel("81", "281", "小视频");
        waitFor(root, "江边晨跑的人们");
        waitFor(root, "老街豆花制作过程");
        waitFor(root, "107次播放"); // its play count as the server formats it
        click(find(root, "老街豆花制作过程"));
        Intent next = shadowOf(ScreenDriver.host).getNextStartedActivity();
        assertEquals(LiteAvDetailActivity.class.getName(), next.getComponent().getClassName());
    }
}
