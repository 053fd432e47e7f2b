package com.fenralia.app.newsmodule.activity;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** A tap on a radio row fetches the item again (its chat room), opens the radio page and takes the stream's line. */
@RunWith(RobolectricTestRunner.class)
public class AudioLiveDetailTest {
    @After
    public void tearDown() {
        DetailStart.tearDown();
    }

    @Test
    public void radioPageTakesTheStream() throws Exception {
        AudioLiveDetailActivity a = (AudioLiveDetailActivity) DetailStart.tap(DetailStart.start(), 20252, 10, "本地：交通广播直播");
        DetailStart.until(() -> a.url != null && !a.url.isEmpty());
        assertEquals(StubServer.base() + "/live/fm.m3u8", a.url);
    }
}
