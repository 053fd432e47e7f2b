/*
 * Builds the home activity from HomePageEntrance's intent, opens the 视频 tab, and watches two
 * videos for 60 and 20 idle steps. For each video it keeps the 观看至 text the history should show.
 * It then opens 我的 → 播放历史 and compares the history text after its title against today's date, the
 * second video and then the first, each with its text. Last, it waits until both covers are drawn.
 */
package com.fenralia.app.newsmodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateUtils;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenralia.app.assembly.util.DateParse;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.util.HomePageEntrance;
import com.lanmelor.fragment.LanmeLorAttentionListTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Play history from the start: two videos of the 视频 tab watched for a while, then 我的 → 播放历史 lists them under today, latest first, with their covers and how far each was watched. */
@RunWith(RobolectricTestRunner.class)
public class UserWatchHistoryTest {
    @After
    public void tearDown() {
        DetailStart.tearDown();
    }

    @Test
    public void theVideosWatchedAreListedByDayWithHowFarEachWasWatched() throws Exception {
        Intent i = HomePageEntrance.getHomeActivity(DetailStart.start());
        // The class named in the intent's component is loaded by name and built with that same
        // intent, so the home page receives whatever extras the entrance put in it.
        Activity home = DetailStart.open(Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i));
        DetailStart.idle(10);
        com.ralrevo.app.HomeChannelsTest.openTab(home, "视频");
        String first = watch(home, "视频：非遗文化展在市博物馆开幕", 60), second = watch(home, "视频：农产品直播带货助农增收", 20);
        // A text of 00:00 would mean playback never advanced, and two equal texts would not show
        // which row carries which time; either case would make the later listing check prove
        // little.
        assertTrue(first, !first.equals("观看至00:00") && !first.equals(second));

        Shown.tap(home, "我的");
        Shown.tap(home, "播放历史");
        Activity history = DetailStart.open(Robolectric.buildActivity(UserWatchHistoryActivity.class, DetailStart.opened(UserWatchHistoryActivity.class)));
        String shown = DetailStart.shows(history, first);
        assertEquals(DateParse.getNowDate("yyyy-MM-dd") + "||视频：农产品直播带货助农增收|" + second + "||视频：非遗文化展在市博物馆开幕|" + first + "|",
                shown.substring(shown.indexOf("播放历史|") + 5));
        DetailStart.until(() -> covers(history) == 2);
        assertEquals(2, covers(history));
    }

    /** Opens the video's row, lets it play for the given steps of 500 ms, leaves it; what the history should say of it. */
    private static String watch(Activity home, String title, int steps) throws Exception {
        DetailStart.afterTapGuards();
        DetailStart.until(() -> listHolding(home, title) != null);
        ListView list = listHolding(home, title);
        for (int k = 0; k < list.getCount(); k++)
            if (list.getItemAtPosition(k) instanceof ArticleItem && title.equals(((ArticleItem) list.getItemAtPosition(k)).getTitle())) list.performItemClick(null, k, 0);
        Intent[] opened = {null};
        // opened is a one-slot array because a lambda can capture only effectively final locals;
        // the condition stores the intent in the same step that tests it.
        DetailStart.until(() -> (opened[0] = DetailStart.opened(VideoVodDetailActivity.class)) != null);
        VideoVodDetailActivity page = DetailStart.open(Robolectric.buildActivity(VideoVodDetailActivity.class, opened[0]));
        DetailStart.shows(page, title);
        DetailStart.idle(steps);
        // formatElapsedTime reads its argument as seconds, so a position of 75 becomes 01:15 and
        // the expected text becomes 观看至01:15.
        String watchedTo = "观看至" + DateUtils.formatElapsedTime(page.mBaiduPlayer.getcurrentPlayPosition());
        page.finish(); // back (Robolectric's back does not reach the page's own finish)
        return watchedTo;
    }

    /** The shown list that holds the row. */
    private static ListView listHolding(Activity home, String title) {
        // Only lists on screen are scanned, and the first whose items include an ArticleItem with
        // this exact title wins. When no list matches, the method returns null, which the caller
        // waits out.
        for (ListView l : LanmeLorAttentionListTest.views(home.getWindow().getDecorView(), ListView.class))
            for (int k = 0; l.isShown() && k < l.getCount(); k++)
                if (l.getItemAtPosition(k) instanceof ArticleItem && title.equals(((ArticleItem) l.getItemAtPosition(k)).getTitle())) return l;
        return null;
    }

    private static int covers(Activity a) {
        int n = 0;
        for (ImageView v : LanmeLorAttentionListTest.views(a.getWindow().getDecorView(), ImageView.class))
            if (v.getId() == R.id.guideImg && v.isShown() && v.getDrawable() != null) n++;
        return n;
    }
}
