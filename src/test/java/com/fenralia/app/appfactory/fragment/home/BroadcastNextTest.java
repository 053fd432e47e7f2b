/*
 * Goes from the app's start to 视听, dismisses the first-visit guide, and waits until the first
 * station plays. It then finds the previous and next controls by content description, taps
 * previous and checks the first station still plays, waits until over a second has passed since
 * that tap, and taps next. The case ends once the station card shows 交通文艺广播 and the player reports
 * it as current and playing.
 */
package com.fenralia.app.appfactory.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.reslib.util.HomePageEntrance;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** 视听's radio from the start: 上一个 on the first station keeps it, 下一个 moves to the next station and plays it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class BroadcastNextTest {
    @After
    public void tearDown() {
        DetailStart.tearDown();
    }

    @Test
    public void lastKeepsTheFirstStationAndNextPlaysTheNext() throws Exception {
        Intent start = HomePageEntrance.getHomeActivity(DetailStart.start());
        Activity home = DetailStart.open(Robolectric.buildActivity(Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class), start));
        DetailStart.idle(10);
        View root = home.getWindow().getDecorView();
        BroadcastTabTest.click(BroadcastTabTest.waitFor(root, "视听"));
        BroadcastTabTest.waitFor(root, "新闻综合广播");
        View guide = root.findViewById(R.id.clayout_guide);
        if (guide.isShown()) guide.performClick(); // the first visit's guide: a tap anywhere puts it away
        AudioLiveManager player = AudioLiveManager.Companion.getInstance(RuntimeEnvironment.getApplication());
        DetailStart.until(player::isPlaying); // the tab plays its first station
        ArrayList<View> last = new ArrayList<>(), next = new ArrayList<>();
        // FIND_VIEWS_WITH_CONTENT_DESCRIPTION matches content descriptions, so icon-only buttons
        // are found; the check below demands exactly one of each, shown.
        root.findViewsWithText(last, "上一个", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        root.findViewsWithText(next, "下一个", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertTrue("上一个 and 下一个 show", last.size() == 1 && last.get(0).isShown() && next.size() == 1 && next.get(0).isShown());
        // Taken just before the first tap, so the wait before the second tap is measured from it.
        long tapped = System.currentTimeMillis();
        last.get(0).performClick(); // on the first station: nothing before it to move to
        DetailStart.idle(2);
        assertEquals("新闻综合广播", player.getCurrentLiveItem().getTitle());
        assertTrue("the first station plays on", player.isPlaying());
        while (System.currentTimeMillis() - tapped <= 1000) DetailStart.idle(1); // the two buttons' shared tap guard
        // Reached only once more than 1000 ms of real time has passed since the first tap; an
        // earlier tap could be swallowed by the shared guard.
        next.get(0).performClick();

        // The search is limited to the station card, so the title found elsewhere in a list does
        // not end the wait early.
        BroadcastTabTest.waitFor(root.findViewById(R.id.current_broadcast), "交通文艺广播");
        DetailStart.until(() -> player.isPlaying());
        assertTrue("the next station plays", player.isPlaying());
        assertEquals("交通文艺广播", player.getCurrentLiveItem().getTitle());
    }
}
