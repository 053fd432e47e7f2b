/*
 * Opens the home, switches to the 视频 tab and polls every 300 ms until some ListView with an
 * adapter lists "视频：全民健身长跑比赛开跑". It then checks that the list holds at most six titles and that
 * tapping its first row opens VideoVodDetailActivity. Starts recorded before the tap are cleared,
 * and afterTapGuards waits out the repeated-tap window so the click is not dropped.
 */
package com.ralrevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.fenralia.app.newsmodule.activity.DetailStart;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


/** The video channel: the 视频 tab lists the catalog's videos; a tap opens the video page. */
@RunWith(RobolectricTestRunner.class)
public class VideoChannelTest {
    @Before
    public void setUp() throws Exception {
        StartDriver.startServer();
        StartDriver.grantStartPermissions();
    }

    @After
    public void tearDown() {
        DetailStart.tearDown();
    }

    @Test
    public void theVideoTabListsVideosAndATapOpensTheVideo() throws Exception {
        Activity home = HomeChannelsTest.home();
        HomeChannelsTest.firstList(home, 1);
        HomeChannelsTest.openTab(home, "视频");
        ListView videos = null;
        for (int i = 0; StartDriver.more(i, 40) && videos == null; i++) {
            StartDriver.idle(Duration.ofMillis(300));
            List<ListView> lists = new ArrayList<>();
            HomeChannelsTest.find(home.getWindow().getDecorView(), ListView.class, lists);
            for (ListView l : lists)
                if (l.getAdapter() != null && HomeChannelsTest.titles(l).contains("视频：全民健身长跑比赛开跑")) videos = l;
        }
        assertNotNull("the videos are listed", videos);
        assertTrue(HomeChannelsTest.titles(videos).size() <= 6);
        shadowOf(home).clearNextStartedActivities();
        com.fenralia.app.newsmodule.activity.DetailStart.afterTapGuards();
        // Position getHeaderViewsCount() is the first data row past any header views. Only the
        // position matters here, so a null view and id 0 are passed.
        videos.performItemClick(null, videos.getHeaderViewsCount(), 0);
        Intent page = StartDriver.nextStarted(home);
        assertNotNull(page);
        assertEquals("com.fenralia.app.newsmodule.activity.VideoVodDetailActivity", page.getComponent().getClassName());
    }
}
