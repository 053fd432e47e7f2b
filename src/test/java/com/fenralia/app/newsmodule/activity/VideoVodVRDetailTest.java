package com.fenralia.app.newsmodule.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** A tap on a VR video row opens the VR page with the video's details from the server. */
@RunWith(RobolectricTestRunner.class)
public class VideoVodVRDetailTest {
    @After
    public void tearDown() {
        DetailStart.tearDown();
    }

    @Test
    public void vrPageShowsTheVideo() throws Exception {
        VideoVodVRDetailActivity v = (VideoVodVRDetailActivity) DetailStart.tap(DetailStart.start(), 20251, 13, "本地：沙漠绿洲VR全景");
        String shown = DetailStart.shows(v, "责任编辑：视频部");
        assertTrue(shown, shown.contains("本地：沙漠绿洲VR全景") && shown.contains("责任编辑：视频部"));
    }

    /** Live VR (type 12): the live VR page shows the channel's detail. */
    @Test
    public void liveVrPageShowsTheChannel() throws Exception {
        Activity v = DetailStart.tap(DetailStart.start(), 20260, 12, "本地：红石峡VR直播");
        assertTrue(v instanceof VideoLiveVRDetailActivity);
        String shown = DetailStart.shows(v, "责任编辑：视频部");
        assertTrue(shown, shown.contains("本地：红石峡VR直播"));
    }
}
