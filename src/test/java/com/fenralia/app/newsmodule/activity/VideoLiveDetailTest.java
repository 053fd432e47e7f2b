package com.fenralia.app.newsmodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.video.live.LiveProgramItemFragment;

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

    /** Job 29: the channel's program guide (component 1006) replaces the page's text: day tabs around today, today's programs from the server, the one on air marked. */
    @Test
    public void livePageShowsTheChannelsProgramGuide() throws Exception {
        VideoLiveDetailActivity v = (VideoLiveDetailActivity) DetailStart.tap(DetailStart.start(), 20250, 3, "本地：新闻综合频道直播");
        String shown = DetailStart.shows(v, "直播中");
        assertTrue(shown, shown.contains("今天") && shown.contains("早间新闻|") && shown.contains("直播中"));
        assertEquals(android.view.View.VISIBLE, v.findViewById(R.id.liveListContent).getVisibility());
        // tomorrow's programs have not begun: a tap plays nothing
        androidx.fragment.app.Fragment guide = v.getSupportFragmentManager().findFragmentByTag("ComponentLiveListFragment");
        for (androidx.fragment.app.Fragment f : guide.getChildFragmentManager().getFragments())
            if (f instanceof LiveProgramItemFragment && ((LiveProgramItemFragment) f).liveTableIndex == 4) {
                android.widget.ListView list = ((LiveProgramItemFragment) f).programList;
                list.performItemClick(list, 0, 0);
            }
        assertEquals("还没到播放时间", String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }
}
