package com.utils.read;

import static com.fenralia.app.quanzi.ScreenDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dralania.fragment.AreaNewsFragment;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.lanmelor.fragment.LanmeLorAttentionListTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;
import java.util.Timer;

import server.StubServer;

/** Read an article aloud: an article with a spoken version shows the read button; a tap plays its audio. */
@RunWith(RobolectricTestRunner.class)
public class ReadNewsTest {
    @After
    public void tearDown() throws Exception {
        // the player is process-wide: stop its fold-away timer and drop it, so no later test meets this one
        Field one = ReadNewsObject.class.getDeclaredField("instance"), timer = ReadNewsObject.class.getDeclaredField("mTimer");
        one.setAccessible(true);
        timer.setAccessible(true);
        if (one.get(null) != null && timer.get(one.get(null)) != null) ((Timer) timer.get(one.get(null))).cancel();
        one.set(null, null);
        DetailStart.tearDown(); // the start's pages closed, so its late timers reach no later test
    }

    @Test
    public void theReadButtonPlaysTheArticlesAudio() throws Exception {
        View page = LanmeLorAttentionListTest.page("县市区", AreaNewsFragment.class);
        waitFor(page, "榆阳区：老旧小区改造全面完工");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        com.fenralia.app.newsmodule.activity.DetailStart.afterTapGuards();
        for (ListView l : LanmeLorAttentionListTest.views(page, ListView.class))
            for (int i = 0; i < l.getCount(); i++)
                if (l.getItemAtPosition(i) instanceof ArticleItem && ((ArticleItem) l.getItemAtPosition(i)).getId() == 207100L)
                    l.performItemClick(null, i, i);
        Intent open; // (past the home the start may open again meanwhile)
        do open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); while (open.getComponent().getClassName().contains("AppHome"));
        Activity detail = DetailStart.open(Robolectric.buildActivity(Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open));
        DetailStart.shows(detail, "三千余户");
        View read = detail.findViewById(R.id.readNews);
        assertEquals(View.VISIBLE, read.getVisibility());
        ShadowSettings.setCanDrawOverlays(true); // the player floats over the app: the user allows it
        read.performClick();
        // (other players are paused first)
        Intent play;
        do play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); while (play.getIntExtra("Action", 0) != 7);
        assertEquals(StubServer.base() + "/audio/207100.mp3", play.getStringExtra("url"));
    }
}
