package com.fenralia.app.newsmodule.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.gardavia.HeBeiXMLDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A tap on a micro-live row opens the micro-live page; an ended live shows its end time, host and tabs. */
@RunWith(RobolectricTestRunner.class)
public class MicroLiveDetailTest {
    @After
    public void tearDown() {
        DetailStart.tearDown();
    }

    @Test
    public void endedLiveShowsItsEndAndTabs() throws Exception {
        Activity a = DetailStart.tap(DetailStart.start(), 20253, 15, "本地：冬季长跑比赛微直播");
        String shown = DetailStart.shows(a, "评论");
        assertTrue(shown, a instanceof HeBeiXMLDetailActivity && shown.startsWith("2026-12-01 11:00:00|本地：冬季长跑比赛微直播|体育部|"));
        assertTrue(shown, shown.contains("简介") && shown.contains("图文直播"));
    }
}
