package com.fenralia.app.newsmodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenralia.app.newsmodule.R;
import com.gardavia.HeBeiXMLDetailActivity;
import com.gardavia.bean.HeBeiLiveDetail;
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** A tap on a micro-live row opens the micro-live page; an ended live shows its end time, host and tabs; a live one plays its seats. */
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
        // a tab is chosen by its title
        Shown.tap(a, "图文直播");
        ViewPager pager = a.findViewById(R.id.xmFooterNorPager);
        DetailStart.until(() -> pager.getCurrentItem() == 1);
        assertEquals(1, pager.getCurrentItem());
    }

    /** A like's burst of hearts (a timer that ends itself after four seconds) ends with the page when the page is left sooner. */
    @Test
    public void leavingDuringALikeBurstEndsIt() throws Exception {
        Activity home = DetailStart.start();
        DetailStart.signIn("1001", "读者小林");
        HeBeiXMLDetailActivity a = (HeBeiXMLDetailActivity) DetailStart.tap(home, 20253, 15, "本地：冬季长跑比赛微直播");
        View like = a.findViewById(R.id.likeBadgeView);
        DetailStart.until(like::hasOnClickListeners);
        like.performClick();
        List<Timer> bursts = new ArrayList<>(a.getTimerList());
        assertEquals(1, bursts.size());
        DetailStart.until(() -> !StubServer.posted("api/content/support").isEmpty());
        assertTrue("still bursting", a.getTimerList().contains(bursts.get(0)));
        DetailStart.tearDown(); // the page is left within the burst
        DetailStart.request("DELETE", "api/content/support?article_id=20253&uid=1001"); // likes outlive the server's reset
        assertThrows("its timer was cancelled", IllegalStateException.class, () -> bursts.get(0).schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }

    /** The address the player was handed last. */
    private static String playing(VideoPlayer p) {
        return p.getMediaObjs().isEmpty() ? "" : p.getMediaObjs().get(0).getMediaItem().get(0).getAddress();
    }

    @Test
    public void liveMicroLivePlaysItsSeats() throws Exception {
        Activity a = DetailStart.tap(DetailStart.start(), 20261, 15, "本地：城市全景慢直播");
        DetailStart.shows(a, "直播中");
        VideoPlayer player = a.findViewById(R.id.xmHeaderVideoPlayer);
        DetailStart.until(() -> player.isPlaying());
        assertTrue(playing(player), player.isPlaying() && playing(player).startsWith(StubServer.base() + "/live/city-1.m3u8?"));
        // the second seat (camera) plays on a tap
        RecyclerView seats = a.findViewById(R.id.xmFooterNorCamera);
        DetailStart.until(() -> seats.findViewHolderForAdapterPosition(1) != null);
        seats.findViewHolderForAdapterPosition(1).itemView.performClick();
        DetailStart.until(() -> playing(player).contains("/live/city-2.m3u8?"));
        assertTrue(playing(player), player.isPlaying() && playing(player).startsWith(StubServer.base() + "/live/city-2.m3u8?"));
    }

    /** The like status is asked for the open micro-live, not for article 0. */
    @Test
    public void likeStatusIsAskedForTheOpenLive() throws Exception {
        Activity home = DetailStart.start();
        DetailStart.signIn("1001", "读者小林");
        DetailStart.tap(home, 20253, 15, "本地：冬季长跑比赛微直播");
        DetailStart.until(() -> !StubServer.posted("api/praise/isLike").isEmpty());
        assertEquals("20253", StubServer.posted("api/praise/isLike").get(0).get("relationId"));
    }

    /** Each live-detail message while the first seat plays rebuilds the seat strip without piling up its seats (a live with one seat). */
    @Test
    public void liveDetailMessagesKeepTheSeats() throws Exception {
        Activity home = DetailStart.start();
        org.json.JSONObject lives = new org.json.JSONObject(StubServer.get("detail/microlive"));
        lives.getJSONObject("20261").getJSONArray("seats").remove(1);
        StubServer.put("detail/microlive", lives.toString());
        HeBeiXMLDetailActivity a = (HeBeiXMLDetailActivity) DetailStart.tap(home, 20261, 15, "本地：城市全景慢直播");
        VideoPlayer player = a.findViewById(R.id.xmHeaderVideoPlayer);
        DetailStart.until(() -> player.isPlaying());
        a.handleSocketMessage(new HeBeiLiveDetail(200, a.getArticleData()), 7, a);
        int seats = a.getMicroAdapter().getItemCount();
        a.handleSocketMessage(new HeBeiLiveDetail(200, a.getArticleData()), 7, a);
        assertEquals(seats, a.getMicroAdapter().getItemCount());
    }
}
