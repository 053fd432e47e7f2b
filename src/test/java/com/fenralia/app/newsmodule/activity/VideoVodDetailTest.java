package com.fenralia.app.newsmodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** A tap on a video row opens the on-demand page: its title, and the player given the served stream. */
@RunWith(RobolectricTestRunner.class)
public class VideoVodDetailTest {
    @After
    public void tearDown() {
        DetailStart.tearDown();
    }

    @Test
    public void videoPageLoadsTheStream() throws Exception {
        VideoVodDetailActivity v = (VideoVodDetailActivity) DetailStart.tap(DetailStart.start(), 20300, 5, "视频：非遗文化展在市博物馆开幕");
        assertTrue(DetailStart.shows(v, "视频：非遗文化展在市博物馆开幕").contains("视频：非遗文化展在市博物馆开幕"));
        assertEquals(StubServer.base() + "/media/v.mp4", v.mBaiduPlayer.getMediaObjs().get(0).getMediaItem().get(0).getAddress());
    }
}
