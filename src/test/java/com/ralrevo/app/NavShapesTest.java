/*
 * Checks third-level navigation: opening the 城区 tab shows its children as
 * RadioButton4ThirdNavigate tabs, the first checked with its list shown, and choosing the second
 * shows that tab's list, whose first article opens the image-text detail page. Lists are found by
 * polling with listWith, which matches a shown ListView by the titles HomeChannelsTest.titles
 * reads from it.
 */
package com.ralrevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.fenralia.app.assembly.widget.RadioButton4ThirdNavigate;

import com.fenralia.app.newsmodule.activity.DetailStart;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


/** Third level: a second-level tab whose navigate has children (城区 2188) shows them as third-level tabs (HammerNavigateSub). */
@RunWith(RobolectricTestRunner.class)
public class NavShapesTest {
    @Before
    public void setUp() throws Exception {
        StartDriver.startServer();
        StartDriver.grantStartPermissions();
    }

    @After
    public void tearDown() {
        DetailStart.tearDown();
    }

    /**
     * Collects views of cls under the decor view and keeps only the shown ones; cls must be a View
     * type, since each element is cast to View.
     */
    static <T> List<T> shown(Activity a, Class<T> cls) {
        List<T> out = new ArrayList<>();
        HomeChannelsTest.find(a.getWindow().getDecorView(), cls, out);
        out.removeIf(v -> !((android.view.View) v).isShown());
        return out;
    }

    /** The shown list that holds the article titled title, once there is one. */
    static ListView listWith(Activity a, String title) {
        // Idles 300 ms before every scan, so even the first scan runs after the page has had time
        // to bind.
        for (int i = 0; StartDriver.more(i, 40); i++) {
            StartDriver.idle(Duration.ofMillis(300));
            for (ListView l : shown(a, ListView.class))
                if (l.getAdapter() != null && HomeChannelsTest.titles(l).contains(title)) return l;
        }
        return null;
    }

    @Test
    public void aTabWithChildrenShowsThirdLevelTabsEachWithItsList() throws Exception {
        Activity home = HomeChannelsTest.home();
        HomeChannelsTest.firstList(home, 1);
        HomeChannelsTest.openTab(home, "城区");
        assertNotNull("the first third-level tab's list shows", listWith(home, "城东：新菜场开门迎客"));
        List<RadioButton4ThirdNavigate> tabs = shown(home, RadioButton4ThirdNavigate.class);
        // Two child tabs: the first is named 城东 and starts checked.
        assertEquals(2, tabs.size());
        assertEquals("城东", tabs.get(0).getText().toString());
        assertTrue(tabs.get(0).isChecked());

        tabs.get(1).performClick();
        ListView west = listWith(home, "城西：湿地公园冬季开放");
        assertNotNull("the chosen tab's list shows", west);
        com.fenralia.app.newsmodule.activity.DetailStart.afterTapGuards();
        // Position getHeaderViewsCount() is the first article row after any headers; the id passed
        // is 0.
        west.performItemClick(null, west.getHeaderViewsCount(), 0);
        Intent detail = StartDriver.nextStarted(home);
        assertNotNull(detail);
        assertTrue(detail.getComponent().getClassName().endsWith("ImageTextDetailActivity2"));
    }
}
