package com.fenralia.app.newsmodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** A tap on a live TV row opens the live page: the channel's name, and the player given the channel's stream. */
@RunWith(RobolectricTestRunner.class)
public class VideoLiveDetailTest {
    @After
    public void tearDown() {
        DetailStart.tearDown();
    }

    @Test
    public void livePageLoadsTheChannelStream() throws Exception {
        VideoLiveDetailActivity v = (VideoLiveDetailActivity) DetailStart.tap(DetailStart.start(), 20250, 3, "本地：新闻综合频道直播");
        DetailStart.until(() -> !v.videoPlayObj.getMediaItem().isEmpty());
        assertEquals(StubServer.base() + "/live/news.m3u8", v.videoPlayObj.getMediaItem().get(0).getAddress());
        assertTrue(DetailStart.shown(v.getWindow().getDecorView()).contains("本地：新闻综合频道直播"));
    }
}
