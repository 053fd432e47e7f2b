/*
 * Checks that the full-screen player Video, started with a video_url extra, creates exactly one
 * media player and leaves it in the END state once the activity is destroyed. The shadow media
 * player is given the URL's media info beforehand. A create listener collects every player the
 * activity makes. The controller then drives the lifecycle down to destroy.
 */
package com.raltetix.news.yulinrb.page;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.fenralia.app.newsmodule.activity.DetailStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** The full-screen player plays its video_url and gives its player back when it closes. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @After
    public void tearDown() {
        // The create listener is static on ShadowMediaPlayer, so it is cleared here; otherwise it
        // would keep adding to a finished test's list.
        ShadowMediaPlayer.setCreateListener(null);
        DetailStart.tearDown();
    }

    @Test
    public void closingThePlayerReleasesIt() throws Exception {
        String url = "http://127.0.0.1:18080/video/1.mp4";
        // Media info is registered for exactly this URL: 60 000 ms long, prepared with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ActivityController<Video> c = Robolectric.buildActivity(Video.class, new Intent(RuntimeEnvironment.getApplication(), Video.class).putExtra("video_url", url)).setup();
        DetailStart.idle(2);
        // Two idle rounds let the player be set up before the lifecycle runs down. Afterwards
        // there must be one player, and it must be in END, the state that follows release().
        c.pause().stop().destroy();
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }
}
