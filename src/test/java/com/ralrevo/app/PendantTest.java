package com.ralrevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.assembly.views.CircularImageViewX;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.view.floatwin.FloatButtonGroup;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.view.XSmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StubServer;

/** A channel whose list carries a pendant floats its buttons over the page (channel 城事, catalog 9950). */
@RunWith(RobolectricTestRunner.class)
public class PendantTest {
    @Before
    public void setUp() throws Exception {
        StartDriver.startServer();
        StartDriver.grantStartPermissions();
    }

    @After
    public void tearDown() {
        DetailStart.tearDown();
    }

    /** The shown pendant group of the home once there is one (null when none shows). */
    static FloatButtonGroup pendant(Activity home) {
        for (int i = 0; StartDriver.more(i, 20); i++) {
            StartDriver.idle(Duration.ofMillis(300));
            List<FloatButtonGroup> out = new ArrayList<>();
            HomeChannelsTest.find(home.getWindow().getDecorView(), FloatButtonGroup.class, out);
            out.removeIf(g -> !g.isShown());
            if (!out.isEmpty()) return out.get(0);
        }
        return null;
    }

    static Activity openCityChannel() throws Exception {
        Activity home = HomeChannelsTest.home();
        HomeChannelsTest.firstList(home, 1);
        HomeChannelsTest.openTab(home, "城事");
        return home;
    }

    /** The open button slides out the pendant's items; a tap on one opens the article it names. */
    @Test
    public void thePendantOpensItsItemsAndAnItemOpensItsArticle() throws Exception {
        Activity home = openCityChannel();
        FloatButtonGroup group = pendant(home);
        assertNotNull("the pendant floats over the channel", group);
        assertTrue("laid out at the page's bottom end", group.getWidth() > 0 && group.getBottom() > group.getHeight());
        ViewGroup strip = (ViewGroup) group.getChildAt(1);
        assertEquals("the strip is closed", 0, strip.getLayoutParams().width);

        group.getChildAt(0).performClick();
        StartDriver.idle(Duration.ofMillis(500));
        assertTrue("the strip slid out", strip.getLayoutParams().width > 0);
        List<CircularImageViewX> items = new ArrayList<>();
        HomeChannelsTest.find(strip, CircularImageViewX.class, items);
        assertEquals(2, items.size());

        shadowOf(home).clearNextStartedActivities();
        items.get(1).performClick(); // the items stand in reverse order: the first element is the last
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertNotNull(detail);
        assertTrue(detail.getComponent().getClassName().endsWith("ImageTextDetailActivity2"));
        assertEquals(29810, ((ArticleItem) detail.getParcelableExtra("data")).getId());
    }

    /** A first page that comes without a pendant takes the buttons away (pull-down refresh). */
    @Test
    @SuppressWarnings("unchecked")
    public void aFirstPageWithoutPendantTakesTheButtonsAway() throws Exception {
        Activity home = openCityChannel();
        FloatButtonGroup group = pendant(home);
        assertNotNull(group);
        View page = (View) group.getParent();

        Map<String, Object> lists = (Map<String, Object>) StubServer.data("channel/lists");
        ((Map<String, Object>) lists.get("9950")).remove("pendant");
        StubServer.put("channel/lists", StubServer.write(lists));
        List<XSmartRefreshLayout> refresh = new ArrayList<>();
        HomeChannelsTest.find(page, XSmartRefreshLayout.class, refresh);
        for (int i = 0; StartDriver.more(i, 20) && group.getParent() != null; i++) {
            // pulls again while the list is idle (a pull during a page load is dropped by the layout)
            if (refresh.get(0).getState() == com.scwang.smartrefresh.layout.constant.RefreshState.None)
                refresh.get(0).getRefreshKernel().setState(com.scwang.smartrefresh.layout.constant.RefreshState.Refreshing);
            StartDriver.idle(Duration.ofMillis(300));
        }
        assertNull("the buttons are gone", group.getParent());
    }
}
