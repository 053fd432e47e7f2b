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

/** 视听's radio from the start: 下一个 moves to the next station and plays it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class BroadcastNextTest {
    @After
    public void tearDown() {
        DetailStart.tearDown();
    }

    @Test
    public void nextPlaysTheNextStation() throws Exception {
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
        ArrayList<View> next = new ArrayList<>();
        root.findViewsWithText(next, "下一个", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertTrue("下一个 shows", next.size() == 1 && next.get(0).isShown());
        next.get(0).performClick();

        BroadcastTabTest.waitFor(root.findViewById(R.id.current_broadcast), "交通文艺广播");
        DetailStart.until(() -> player.isPlaying());
        assertTrue("the next station plays", player.isPlaying());
        assertEquals("交通文艺广播", player.getCurrentLiveItem().getTitle());
    }
}
