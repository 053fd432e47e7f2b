package com.fenralia.app.newsmodule.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** A tap on a gallery row opens the photo pager with the server's pictures and captions. */
@RunWith(RobolectricTestRunner.class)
public class GalleryDetailTest {
    @After
    public void tearDown() {
        DetailStart.tearDown();
    }

    @Test
    public void galleryShowsItsCaptions() throws Exception {
        Activity g = DetailStart.tap(DetailStart.start(), 20400, 2, "图集：全民健身长跑比赛开跑");
        String shown = DetailStart.shows(g, "全民健身长跑比赛开跑（1）");
        assertTrue(g.getClass().getName() + " " + shown, g instanceof GroupPhotoNewsDetailActivity && shown.contains("全民健身长跑比赛开跑（1）"));
    }
}
