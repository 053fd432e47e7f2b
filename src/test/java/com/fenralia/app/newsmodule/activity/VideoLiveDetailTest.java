package com.fenralia.app.newsmodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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
    /** tomorrow's 早间新闻 in the guide (the server numbers a program by its day and place) */
    private static final long TOMORROW_MORNING = java.time.LocalDate.now().plusDays(1).toEpochDay() * 100 + 1;

    @After
    public void tearDown() {
        DetailStart.request("POST", "api/appointment/cancel?playbill_id=" + TOMORROW_MORNING); // reminders outlive the server's reset
        DetailStart.tearDown();
    }

    @Test
    public void livePageLoadsTheChannelStream() throws Exception {
        VideoLiveDetailActivity v = (VideoLiveDetailActivity) DetailStart.tap(DetailStart.start(), 20250, 3, "本地：新闻综合频道直播");
        DetailStart.until(() -> !v.videoPlayObj.getMediaItem().isEmpty());
        assertEquals(StubServer.base() + "/live/news.m3u8", v.videoPlayObj.getMediaItem().get(0).getAddress());
        assertTrue(DetailStart.shown(v.getWindow().getDecorView()).contains("本地：新闻综合频道直播"));
    }

    /** The channel's program guide (component 1006) replaces the page's text: day tabs around today, today's programs from the server, the one on air marked. */
    @Test
    public void livePageShowsTheChannelsProgramGuide() throws Exception {
        VideoLiveDetailActivity v = (VideoLiveDetailActivity) DetailStart.tap(DetailStart.start(), 20250, 3, "本地：新闻综合频道直播");
        String shown = DetailStart.shows(v, "早间新闻|");
        assertTrue(shown, shown.contains("今天"));
        assertEquals(android.view.View.VISIBLE, v.findViewById(R.id.liveListContent).getVisibility());
        // today's list marks the program on air (whichever row the clock puts it in)
        LiveProgramItemFragment today = day(v, 3);
        assertEquals("直播中", state(today, today.liveProgramAdaptor.livingIndex));
        // tomorrow's programs have not begun: a tap plays nothing
        android.widget.ListView list = day(v, 4).programList;
        DetailStart.afterTapGuards();
        list.performItemClick(list, 0, 0);
        assertEquals("还没到播放时间", String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /** Booking in the guide: a signed-in member's reminder (booked from the broadcast pages) marks its program "已预约"; other coming programs offer "预约". */
    @Test
    public void guideMarksTheMembersBookedProgram() throws Exception {
        Activity home = DetailStart.start();
        DetailStart.signIn("1001", "读者小林");
        String day = java.time.LocalDate.now().plusDays(1).toString();
        DetailStart.request("POST", "api/appointment/add?user_id=1001&content_id=20250&playbill_id=" + TOMORROW_MORNING
                + "&start_time=" + day + "%2006:00:00&end_time=" + day + "%2007:00:00");
        VideoLiveDetailActivity v = (VideoLiveDetailActivity) DetailStart.tap(home, 20250, 3, "本地：新闻综合频道直播");
        DetailStart.shows(v, "早间新闻|");
        // the bookings may come after the program list, which applies them when it loads again (as after a login)
        if (!"已预约".equals(state(day(v, 4), 1))) {
            ((com.fenralia.app.newsmodule.fragment.recommend.ComponentLiveListFragment) v.getSupportFragmentManager()
                    .findFragmentByTag("ComponentLiveListFragment")).getRelateNewsList();
            DetailStart.until(() -> "已预约".equals(state(day(v, 4), 1)));
        }
        assertEquals("预约", state(day(v, 4), 0));
        assertEquals("已预约", state(day(v, 4), 1));
    }

    /** The guide's list of the day at tab index (3 is today). */
    private static LiveProgramItemFragment day(VideoLiveDetailActivity v, int index) {
        androidx.fragment.app.Fragment guide = v.getSupportFragmentManager().findFragmentByTag("ComponentLiveListFragment");
        for (androidx.fragment.app.Fragment f : guide.getChildFragmentManager().getFragments())
            if (f instanceof LiveProgramItemFragment && ((LiveProgramItemFragment) f).liveTableIndex == index) return (LiveProgramItemFragment) f;
        throw new AssertionError("no guide for day " + index);
    }

    private static String state(LiveProgramItemFragment day, int row) {
        android.view.View v = day.liveProgramAdaptor.getView(row, null, day.programList);
        return String.valueOf(((android.widget.TextView) v.findViewById(R.id.tv_back_booking)).getText());
    }
}
