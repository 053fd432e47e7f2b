package com.fenralia.app.quanzi;

import static com.fenralia.app.quanzi.ScreenDriver.click;
import static com.fenralia.app.quanzi.ScreenDriver.find;
import static com.fenralia.app.quanzi.ScreenDriver.idle;
import static com.fenralia.app.quanzi.ScreenDriver.texts;
import static com.fenralia.app.quanzi.ScreenDriver.waitFor;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** The circle channel (category 80): topic chips and posts from the server; a chip filters the posts by topic. */
@RunWith(RobolectricTestRunner.class)
public class QuanZiTabTest {
    static final String RIVER = "滨江公园的银杏叶黄了，周末人特别多", TOFU = "老街新开的豆花店，味道很正宗";

    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
        if (com.fenralia.app.reslib.util.DataInvokeUtil.ServerURL.isEmpty()) com.fenralia.app.reslib.util.DataInvokeUtil.initVariable(org.robolectric.RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StubServer.reset();
    }

    @Test
    public void theCircleShowsTopicsAndPostsAndAChipFiltersThem() throws Exception {
        View root = ScreenDriver.channel("80", "205", "圈子");
        waitFor(root, RIVER);
        assertTrue(texts(root).toString(), find(root, "#美食探店") != null && find(root, TOFU) != null);
        click(find(root, "#美食探店"));
        for (int i = 0; i < 30 && find(root, RIVER) != null; i++) idle();
        assertNull(find(root, RIVER));
        waitFor(root, TOFU);
    }
}
