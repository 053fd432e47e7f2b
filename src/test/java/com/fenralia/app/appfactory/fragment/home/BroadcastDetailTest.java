/*
 * Runs each case from the app's start: the intent HomePageEntrance builds from DetailStart.start()
 * names the home class, which is loaded by name and built with that intent. Every path taps 视听,
 * waits for the station 新闻综合广播, taps the first-visit guide away if shown, then taps the current
 * broadcast card and takes the next activity as the station detail. stationDetail packs that path
 * for the play and day cases; the live-comment case repeats it because its comment must be put on
 * the server before the home page is built.
 */
package com.fenralia.app.appfactory.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.model.ProgramListItem;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.Shown;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.HomePageEntrance;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;

/** A radio station's detail page from the start (视听 -> the station card): today's schedule of the station, its rows drawn on the page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class BroadcastDetailTest {
    @After
    public void tearDown() {
        DetailStart.tearDown(); // the start's pages closed, so its late timers reach no later test
    }

    @Test
    public void theStationCardOpensTheStationsSchedule() throws Exception {
        Intent start = HomePageEntrance.getHomeActivity(DetailStart.start());
        // asSubclass gives buildActivity a Class of an Activity type, and passing the intent hands
        // the home page the same extras the start would.
        Activity home = DetailStart.open(Robolectric.buildActivity(Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class), start));
        DetailStart.idle(10);
        View root = home.getWindow().getDecorView();
        BroadcastTabTest.click(BroadcastTabTest.waitFor(root, "视听"));
        BroadcastTabTest.waitFor(root, "新闻综合广播");
        // the first visit shows the tab's guide over it: a tap anywhere puts it away
        View guide = root.findViewById(R.id.clayout_guide);
        // The guide is shown only on a first visit, so it is tapped only when visible; the next
        // line requires it gone either way.
        if (guide.isShown()) guide.performClick();
        assertTrue(!guide.isShown());
        View card = root.findViewById(R.id.current_broadcast);
        Rect shown = new Rect();
        // getGlobalVisibleRect returns false when the view is clipped away entirely; with the
        // 360x740 dp screen this checks real on-screen placement, not mere presence in the tree.
        assertTrue("the station card shows", card.getGlobalVisibleRect(shown) && shown.height() > 0);
        card.performClick();
        Activity detail = DetailStart.openNext(home);

        RecyclerView list = detail.findViewById(R.id.program_recycler);
        DetailStart.until(() -> list.getChildCount() > 0);
        List<String> names = new ArrayList<>();
        // The adapter's data is read rather than the rows, so all six programs are checked,
        // including any laid out off screen.
        for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) names.add(((ProgramListItem) o).name);
        assertEquals(Arrays.asList("早间新闻", "城市之声", "午间快报", "音乐下午茶", "晚间新闻", "夜话"), names);
        // the first program's row is drawn where the user sees it
        View row = list.getChildAt(0);
        assertEquals("早间新闻", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertTrue("the row shows", row.getGlobalVisibleRect(shown) && shown.height() > 0);
    }

    /** The detail's play button pauses the station that plays. */
    @Test
    public void thePlayButtonPausesThePlayingStation() throws Exception {
        Activity detail = stationDetail();
        AudioLiveManager player = AudioLiveManager.Companion.getInstance(RuntimeEnvironment.getApplication());
        DetailStart.until(player::isPlaying);
        DetailStart.afterTapGuards();
        // The player must already be playing, which the wait above ensures, or the tap could start
        // playback instead of pausing it.
        detail.findViewById(R.id.play_status).performClick();
        DetailStart.until(() -> !player.isPlaying());
        assertFalse("the station is paused", player.isPlaying());
    }

    /** Tapping 昨天 in the schedule's days lists yesterday's programs. */
    @Test
    public void yesterdayListsYesterdaysPrograms() throws Exception {
        Activity detail = stationDetail();
        BaseQuickAdapter<?, ?> programs = (BaseQuickAdapter<?, ?>) ((RecyclerView) detail.findViewById(R.id.program_recycler)).getAdapter();
        // The first program's start time in epoch milliseconds, kept to compare against after the
        // day changes.
        long today = ((ProgramListItem) programs.getData().get(0)).start;
        Shown.tap(detail.findViewById(R.id.date_recycler), "昨天");
        DetailStart.until(() -> ((ProgramListItem) programs.getData().get(0)).start != today);
        // 86,400,000 ms is one day: a first program starting at 06:00 today must start at 06:00
        // yesterday after tapping 昨天.
        assertEquals(today - 86_400_000L, ((ProgramListItem) programs.getData().get(0)).start);
    }

    /** A listener's live comment under the welcome line shows the commenter's avatar. */
    @Test
    public void aLiveCommentShowsItsAvatar() throws Exception {
        Intent start = HomePageEntrance.getHomeActivity(DetailStart.start());
        // Put before the home activity is built, so the station's comment request made on the way
        // in already gets this comment.
        StubServer.put("detail/comments", "{\"1021\": [{\"commentid\": 102100, \"content\": \"好听\", \"uid\": \"u9\", \"nickname\": \"听众甲\", \"avatar\": \"{base}/img/ad.png\", \"created_format\": \"刚刚\", \"supports\": 0}]}");
        Activity home = DetailStart.open(Robolectric.buildActivity(Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class), start));
        DetailStart.idle(10);
        View root = home.getWindow().getDecorView();
        BroadcastTabTest.click(BroadcastTabTest.waitFor(root, "视听"));
        BroadcastTabTest.waitFor(root, "新闻综合广播");
        View guide = root.findViewById(R.id.clayout_guide);
        if (guide.isShown()) guide.performClick();
        root.findViewById(R.id.current_broadcast).performClick();
        Activity detail = DetailStart.openNext(home);
        Shown.tap(detail, "互动");
        RecyclerView says = detail.findViewById(R.id.say_recycler);
        // Row 0 is the welcome line, so the commenter's row is child 1; the wait also covers the
        // image finishing its load.
        DetailStart.until(() -> says.getChildCount() > 1 && loaded(says.getChildAt(1).findViewById(R.id.avatar)));
        assertTrue("听众甲's avatar is shown", loaded(says.getChildAt(1).findViewById(R.id.avatar)));
    }

    /** Whether the view shows a picture other than the default one (shown while loading, or when the address is no picture's). */
    private static boolean loaded(ImageView avatar) {
        // Compares bitmaps by identity with the default image's bitmap; any drawable that is not a
        // BitmapDrawable counts as not loaded, and a default drawable of another type would make
        // the cast throw.
        return avatar.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) avatar.getDrawable()).getBitmap() != ((BitmapDrawable) AppFactoryGlobalConfig.getDefaultImageLoadDrawable()).getBitmap();
    }

    /** 视听 -> the station card: the station's detail page, once its schedule is listed. */
    private static Activity stationDetail() throws Exception {
        Intent start = HomePageEntrance.getHomeActivity(DetailStart.start());
        Activity home = DetailStart.open(Robolectric.buildActivity(Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class), start));
        DetailStart.idle(10);
        View root = home.getWindow().getDecorView();
        BroadcastTabTest.click(BroadcastTabTest.waitFor(root, "视听"));
        BroadcastTabTest.waitFor(root, "新闻综合广播");
        View guide = root.findViewById(R.id.clayout_guide);
        if (guide.isShown()) guide.performClick();
        root.findViewById(R.id.current_broadcast).performClick();
        Activity detail = DetailStart.openNext(home);
        RecyclerView list = detail.findViewById(R.id.program_recycler);
        DetailStart.until(() -> list.getChildCount() > 0);
        return detail;
    }
}
