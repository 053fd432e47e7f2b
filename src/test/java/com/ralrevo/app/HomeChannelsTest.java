/*
 * Tests the home's channel pages against the stub server's lists. home() gets past the start and
 * returns the opened home, and firstList polls until the first ListView holds enough article rows.
 * rows, titles and find read the adapters and the view tree. The tests use these helpers to check
 * paging, tapping into an article, dragging to the end, switching tabs and the empty state. home,
 * find and openTab are also called from other test classes.
 */
package com.ralrevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenralia.app.model.news.ArticleItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** Home channels: the channel pages of the home's second-level tabs, filled from the server's lists. */
@RunWith(RobolectricTestRunner.class)
public class HomeChannelsTest {
    @Before
    public void setUp() throws Exception {
        StartDriver.startServer();
        StartDriver.grantStartPermissions();
    }

    @After
    public void tearDown() {
        com.fenralia.app.newsmodule.activity.DetailStart.tearDown(); // the start's pages closed, so its late timers reach no later test
    }

    /** Agrees to the start and returns the home screen. */
    static Activity home() throws Exception {
        HomeActivity launcher = StartDriver.launch();
        android.app.Dialog privacy = StartDriver.privacyDialog();
        // agreed once per process: later starts go straight on
        if (privacy != null && privacy.isShowing()) StartDriver.click(privacy, "tv_i_known");
        // Takes the home intent that arrives within 60 000 ms; open builds that activity.
        Intent home = StartDriver.waitForNextActivity(launcher, 60_000);
        return StartDriver.open(home);
    }

    /** The list of the first channel page (推荐), once it holds at least min rows. */
    static ListView firstList(Activity a, int min) {
        // Each attempt searches the whole window again and then idles 300 ms. Null means no list
        // reached min rows while more(i, 40) allowed.
        for (int i = 0; StartDriver.more(i, 40); i++) {
            List<ListView> lists = new ArrayList<>();
            find(a.getWindow().getDecorView(), ListView.class, lists);
            // Only the first ListView in depth-first order is taken as the first channel's list.
            if (!lists.isEmpty() && lists.get(0).getAdapter() != null && rows(lists.get(0)).size() >= min) return lists.get(0);
            StartDriver.idle(Duration.ofMillis(300));
        }
        return null;
    }

    static List<ArticleItem> rows(ListView list) {
        List<ArticleItem> out = new ArrayList<>();
        ListAdapter ad = list.getAdapter();
        // Header and footer rows are left out by their counts. Every other item is cast to
        // ArticleItem, so an item of any other type would throw ClassCastException.
        for (int i = list.getHeaderViewsCount(); i < ad.getCount() - list.getFooterViewsCount(); i++) out.add((ArticleItem) ad.getItem(i));
        return out;
    }

    static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (ArticleItem a : rows(list)) out.add(a.getTitle());
        return out;
    }

    /**
     * Pre-order depth-first search that includes v itself, so results come in view-tree order;
     * callers that take the first element rely on this.
     */
    static <T> void find(View v, Class<T> cls, List<T> out) {
        if (cls.isInstance(v)) out.add(cls.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), cls, out);
    }

    @Test
    public void theFirstChannelShowsItsFirstPage() throws Exception {
        ListView list = firstList(home(), 1);
        assertNotNull(list);
        List<String> titles = titles(list);
        assertEquals("高校毕业生就业服务周举行", titles.get(0));
        assertEquals("老旧小区改造完成过半", titles.get(1));
        // At most 20 rows means only the first page was loaded.
        assertFalse("one page of 20 only", titles.size() > 20);
    }

    @Test
    public void pullingUpLoadsTheNextPageAndATapOpensTheArticle() throws Exception {
        Activity home = home();
        ListView list = firstList(home, 1);
        // Row count before paging; the wait below needs at least one more row than this.
        int first = rows(list).size();
        List<com.fenralia.app.view.XSmartRefreshLayout> refresh = new ArrayList<>();
        find(home.getWindow().getDecorView(), com.fenralia.app.view.XSmartRefreshLayout.class, refresh);
        // the user pulls up past the end: the layout goes to its loading state
        refresh.get(0).getRefreshKernel().setState(com.scwang.smartrefresh.layout.constant.RefreshState.Loading);
        list = firstList(home, first + 1);
        assertNotNull("the next page is appended", list);
        // The last row's summary must be the stub's text for the final item of the appended page.
        assertEquals("推荐频道第25条", rows(list).get(rows(list).size() - 1).getSummary());

        // Called before the item tap, as openTab calls it before a tab tap.
        com.fenralia.app.newsmodule.activity.DetailStart.afterTapGuards();
        // Position getHeaderViewsCount() is the first article row. The view is null and the id 0,
        // since only the list's item listener is exercised.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent detail = StartDriver.nextStarted(home);
        assertNotNull(detail);
        assertTrue(detail.getComponent().getClassName().endsWith("ImageTextDetailActivity2"));
    }

    /** Dragged to the end of the first channel and let go, the list stays on its last rows (its header rows are not articles). */
    @Test
    public void aChannelDraggedToItsEndStaysOnItsLastRows() throws Exception {
        ListView list = firstList(home(), 1);
        // Drags repeatedly until the last adapter position is visible; the assert after until
        // checks it is still visible once the dragging has stopped.
        com.fenralia.app.newsmodule.activity.DetailStart.until(() -> {
            drag(list, 8);
            return list.getLastVisiblePosition() == list.getCount() - 1;
        });
        assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
    }

    /** A slow drag of steps times 150 px up on the list, let go at rest. */
    static void drag(View v, int steps) {
        // The touch starts one pixel above the bottom edge at mid-width. Each move is 150 px
        // higher and 1000 ms later, so 8 steps go up 1200 px over 8 s. The up comes 1 s after the
        // last move at the same point, leaving no speed for a fling.
        float x = v.getWidth() / 2f, y = v.getHeight() - 1;
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= steps; i++) v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 1000, android.view.MotionEvent.ACTION_MOVE, x, y - i * 150, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + (steps + 1) * 1000, android.view.MotionEvent.ACTION_UP, x, y - steps * 150, 0));
    }

    /** Taps the second-level tab titled name (its title view in the tab strip). */
    public static void openTab(Activity home, String name) {
        List<android.widget.TextView> views = new ArrayList<>();
        find(home.getWindow().getDecorView(), android.widget.TextView.class, views);
        // Needs the exact text and a class whose simple name contains PagerTitleView, so other
        // views with the same words are skipped. The first match is tapped; no match throws
        // AssertionError.
        for (android.widget.TextView v : views)
            if (name.contentEquals(v.getText()) && v.getClass().getSimpleName().contains("PagerTitleView")) {
                com.fenralia.app.newsmodule.activity.DetailStart.afterTapGuards(); // a tab tapped within 1 s of the last tab tap refreshes instead of switching
                v.performClick();
                return;
            }
        throw new AssertionError("no tab " + name);
    }

    @Test
    public void aComponentChannelListsTheCatalogItsTabWidgetChooses() throws Exception {
        Activity home = home();
        // Waits for the first channel's list before switching tabs.
        firstList(home, 1);
        openTab(home, "要闻");
        List<String> titles = new ArrayList<>();
        // Polls the group items of every ExpandableListView until some titles have been collected.
        for (int i = 0; StartDriver.more(i, 40) && titles.isEmpty(); i++) {
            StartDriver.idle(Duration.ofMillis(300));
            List<android.widget.ExpandableListView> lists = new ArrayList<>();
            find(home.getWindow().getDecorView(), android.widget.ExpandableListView.class, lists);
            for (android.widget.ExpandableListView l : lists) {
                android.widget.ExpandableListAdapter ad = l.getExpandableListAdapter();
                for (int g = 0; ad != null && g < ad.getGroupCount(); g++) titles.add(((ArticleItem) ad.getGroup(g)).getTitle());
            }
        }
        // the page's tab widget chose its first tab, catalog 202 (本地)
        assertTrue(titles.toString(), !titles.isEmpty() && titles.get(0).startsWith("本地："));
    }

    @Test
    public void theTopicChannelListsTopicsAndATapOpensTheTopicPage() throws Exception {
        Activity home = home();
        firstList(home, 1);
        openTab(home, "专题");
        ListView topics = null;
        for (int i = 0; StartDriver.more(i, 40) && topics == null; i++) {
            StartDriver.idle(Duration.ofMillis(300));
            List<ListView> lists = new ArrayList<>();
            find(home.getWindow().getDecorView(), ListView.class, lists);
            for (ListView l : lists)
                if (l.getAdapter() != null && titles(l).contains("专题：全国两会")) topics = l;
        }
        assertNotNull("the topics are listed", topics);
        com.fenralia.app.newsmodule.activity.DetailStart.afterTapGuards();
        // Taps the second data row after the headers and expects some activity to be started.
        topics.performItemClick(null, topics.getHeaderViewsCount() + 1, 0);
        Intent page = StartDriver.nextStarted(home);
        assertNotNull(page);
    }

    @Test
    public void anEmptyChannelShowsTheEmptyRow() throws Exception {
        // Replaces the channel lists with channel 201 holding an empty meta array.
        StubServer.put("channel/lists", "{\"201\": {\"meta\": []}}");
        Activity home = home();
        ListView list = firstList(home, 1);
        assertNotNull(list);
        // The empty channel still shows one row, of type 100864, which is the empty row.
        assertEquals(1, rows(list).size());
        assertEquals(100864, rows(list).get(0).getType());
    }
}
