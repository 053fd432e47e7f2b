/*
 * Drives the home screen under Robolectric against the stub server, opens the 便民 tab and checks
 * that each widget kind there shows its stub content and that a tap opens the right page. setUp
 * starts the server and grants start permissions. Every test but the direct player test goes
 * through HomeChannelsTest.home, firstList and openTab, then polls the window's view tree for
 * text, grids or ids, idling between rounds because the widgets bind asynchronously. Before each
 * tap the shadow's started-activity queue is cleared, so StartDriver.nextStarted returns only the
 * page that tap opened, and its "data" extra is checked. tearDown resets DetailStart and the video
 * player's static start mod so no test sees another's state.
 */
package com.ralrevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.fragment.ugc.detail.LiteAvDetailActivity;
import com.fenralia.app.newsmodule.fragment.ugc.detail.LiteAvStartMod;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


/** Widgets on the 便民 component page: notice (39), service grid (2), list (1), featured (6), title bar (4), divider (5), event card (19), headline flipper (23), short-video strip (32). */
@RunWith(RobolectricTestRunner.class)
public class MoreWidgetsTest {
    /**
     * Runs before every test: the home and the tests' edits to StubServer responses rely on the
     * server running.
     */
    @Before
    public void setUp() throws Exception {
        StartDriver.startServer();
        StartDriver.grantStartPermissions();
    }

    @After
    public void tearDown() {
        // Called after every test, including those that never open a detail page.
        DetailStart.tearDown();
        // The short-video tests leave a start mod in the player activity's companion; clearing it
        // stops a later test from reading this test's items and position.
        LiteAvDetailActivity.Companion.setStaticMod(null);
    }

    /** A shown text view saying text, once there is one. */
    static TextView shown(Activity home, String text) {
        // Each round re-collects every TextView under the decor view, since widgets appear as
        // their data arrives; on a miss it idles 300 ms and tries again until StartDriver.more
        // ends the loop, then returns null.
        for (int i = 0; StartDriver.more(i, 40); i++) {
            List<TextView> all = new ArrayList<>();
            HomeChannelsTest.find(home.getWindow().getDecorView(), TextView.class, all);
            // isShown needs the view and every ancestor to be visible, so copies on neighbouring
            // pager pages are skipped; contentEquals compares the CharSequence itself, so styled
            // text with the same characters matches.
            for (TextView v : all) if (v.isShown() && text.contentEquals(v.getText())) return v;
            StartDriver.idle(Duration.ofMillis(300));
        }
        return null;
    }

    @Test
    public void theNoticeShowsAndAGridTileOpensItsItem() throws Exception {
        // The usual path: build the home, wait for the first channel's list, then switch to the 便民
        // tab.
        Activity home = HomeChannelsTest.home();
        HomeChannelsTest.firstList(home, 1);
        HomeChannelsTest.openTab(home, "便民");
        assertNotNull("the notice is shown", shown(home, "公告：12月20日起市民中心延长办公时间至晚8点"));
        assertNotNull("the grid's title is shown", shown(home, "便民服务"));
        GridView grid = null;
        // The service grid is recognised only by its adapter holding exactly two items; if several
        // shown grids match in one round, the last one wins.
        for (int i = 0; StartDriver.more(i, 40) && grid == null; i++) {
            List<GridView> grids = new ArrayList<>();
            HomeChannelsTest.find(home.getWindow().getDecorView(), GridView.class, grids);
            for (GridView g : grids) if (g.isShown() && g.getAdapter() != null && g.getAdapter().getCount() == 2) grid = g;
            if (grid == null) StartDriver.idle(Duration.ofMillis(300));
        }
        assertNotNull("the service grid is shown", grid);
        assertEquals(2, grid.getNumColumns());
        // Clearing first makes sure the intent read below comes from this tap and not from
        // starting the home.
        shadowOf(home).clearNextStartedActivities();
        com.fenralia.app.newsmodule.activity.DetailStart.afterTapGuards();
        // Clicks position 1 with id 1, the second tile; the item click listener gets a null view.
        grid.performItemClick(null, 1, 1);
        Intent page = StartDriver.nextStarted(home);
        assertNotNull(page);
        // The tile opens the image-text detail page, carrying its ArticleItem under "data".
        assertTrue(page.getComponent().getClassName().endsWith("ImageTextDetailActivity2"));
        assertEquals("公积金", ((ArticleItem) page.getParcelableExtra("data")).getTitle());
    }

    @Test
    public void theArticleListWidgetOpensAnArticle() throws Exception {
        Activity home = HomeChannelsTest.home();
        HomeChannelsTest.firstList(home, 1);
        HomeChannelsTest.openTab(home, "便民");
        assertNotNull("the list's title is shown", shown(home, "办事动态"));
        android.view.View row = shown(home, "不动产登记实现一窗办理");
        assertNotNull("the list's articles are shown", row);
        while (!row.hasOnClickListeners()) row = (android.view.View) row.getParent();
        shadowOf(home).clearNextStartedActivities();
        row.performClick();
        Intent page = StartDriver.nextStarted(home);
        assertNotNull(page);
        assertEquals("不动产登记实现一窗办理", ((ArticleItem) page.getParcelableExtra("data")).getTitle());
    }

    @Test
    public void theFeaturedGridOpensAnArticle() throws Exception {
        Activity home = HomeChannelsTest.home();
        HomeChannelsTest.firstList(home, 1);
        HomeChannelsTest.openTab(home, "便民");
        assertNotNull("the featured widget's title is shown", shown(home, "精选"));
        GridView grid = null;
        for (int i = 0; StartDriver.more(i, 40) && grid == null; i++) {
            List<GridView> grids = new ArrayList<>();
            HomeChannelsTest.find(home.getWindow().getDecorView(), GridView.class, grids);
            // Three items identify the featured grid, so it cannot be confused with the two-item
            // service grid.
            for (GridView g : grids) if (g.isShown() && g.getAdapter() != null && g.getAdapter().getCount() == 3) grid = g;
            if (grid == null) StartDriver.idle(Duration.ofMillis(300));
        }
        assertNotNull("the featured grid is shown", grid);
        shadowOf(home).clearNextStartedActivities();
        com.fenralia.app.newsmodule.activity.DetailStart.afterTapGuards();
        // Position 2 is the third and last featured article.
        grid.performItemClick(null, 2, 2);
        Intent page = StartDriver.nextStarted(home);
        assertNotNull(page);
        assertEquals("年货市场分布", ((ArticleItem) page.getParcelableExtra("data")).getTitle());
    }

    /** An empty title_color (none set) leaves the title black; the featured grid still shows its articles. */
    @Test
    public void theFeaturedGridWithoutATitleColourShowsItsArticles() throws Exception {
        // Rewrites the stub so the featured widget (essence_id 2) gets an empty title_color; the
        // search text must match the stub's spacing exactly, or replace changes nothing and the
        // colour check below fails.
        server.StubServer.put("channel/lists", server.StubServer.get("channel/lists").replace("\"essence_id\": 2, \"title_color\": \"#333333\"", "\"essence_id\": 2, \"title_color\": \"\""));
        Activity home = HomeChannelsTest.home();
        HomeChannelsTest.firstList(home, 1);
        HomeChannelsTest.openTab(home, "便民");
        TextView title = shown(home, "精选");
        assertNotNull("the featured widget's title is shown", title);
        // 0xFF000000 is opaque black as an ARGB int.
        assertEquals(0xFF000000, title.getCurrentTextColor());
        assertNotNull("its articles are shown", shown(home, "年货市场分布"));
    }

    /** On a later start of the day a widget meant for the day's first start is left out, and the page shows the others. */
    @Test
    public void aLaterStartOfTheDayLeavesOutTheFirstStartsWidget() throws Exception {
        // Adds "trigger": 2 to the start of every object that begins with notice_content, which
        // marks the notice widget.
        server.StubServer.put("channel/lists", server.StubServer.get("channel/lists").replace("{\"notice_content\"", "{\"trigger\": 2, \"notice_content\""));
        new com.fenralia.app.appfactory.cache.AppConfig(org.robolectric.RuntimeEnvironment.getApplication()).isTodayFirst(); // the day's first start was earlier
        Activity home = HomeChannelsTest.home();
        HomeChannelsTest.firstList(home, 1);
        HomeChannelsTest.openTab(home, "便民");
        assertNotNull("the other widgets are shown", shown(home, "便民服务"));
        List<TextView> all = new ArrayList<>();
        HomeChannelsTest.find(home.getWindow().getDecorView(), TextView.class, all);
        // Checks every collected view, so a shown copy of the notice anywhere in the window fails
        // the test.
        for (TextView v : all) assertFalse("the notice is left out", v.isShown() && "公告：12月20日起市民中心延长办公时间至晚8点".contentEquals(v.getText()));
    }

    @Test
    public void theTitleBarWidgetsMoreOpensItsItemUnderTheWidgetsTitle() throws Exception {
        Activity home = HomeChannelsTest.home();
        HomeChannelsTest.firstList(home, 1);
        HomeChannelsTest.openTab(home, "便民");
        android.view.View row = shown(home, "政务服务");
        assertNotNull("the title bar is shown", row);
        assertNotNull("its more is shown", shown(home, "更多"));
        while (!row.hasOnClickListeners()) row = (android.view.View) row.getParent();
        shadowOf(home).clearNextStartedActivities();
        row.performClick();
        Intent page = StartDriver.nextStarted(home);
        assertNotNull(page);
        assertTrue(page.getComponent().getClassName().endsWith("ImageTextDetailActivity2"));
        ArticleItem item = page.getParcelableExtra("data");
        // The item is the widget's own entry, with its id and the bar's title.
        assertEquals(21831, item.getId());
        assertEquals("政务服务", item.getTitle());
    }

    @Test
    public void theDividerTakesItsColourAndTheWidthToHeightRatio() throws Exception {
        Activity home = HomeChannelsTest.home();
        HomeChannelsTest.firstList(home, 1);
        HomeChannelsTest.openTab(home, "便民");
        // The divider has no text to wait for, so the test waits for the title bar and then scans
        // once.
        assertNotNull(shown(home, "政务服务"));
        android.view.View line = null;
        List<android.view.View> views = new ArrayList<>();
        HomeChannelsTest.find(home.getWindow().getDecorView(), android.view.View.class, views);
        for (android.view.View v : views)
            if (v.getId() == com.fenralia.app.newsmodule.R.id.sliceLine && v.isShown() && v.getBackground() != null) line = v;
        assertNotNull("the divider is shown", line);
        // The background is a ColorDrawable built from the stub's #EEEEEE, opaque.
        assertEquals(0xFFEEEEEE, ((android.graphics.drawable.ColorDrawable) line.getBackground()).getColor());
        int width = home.getResources().getDisplayMetrics().widthPixels;
        // The height scales the 20-unit height against a 750-unit design width: on a
        // 1080-pixel-wide screen 1080 / 37.5 = 28.8, truncated to 28.
        assertEquals((int) (width / (750 / 20f)), line.getLayoutParams().height);
    }

    /** A divider without a colour keeps its height and the widgets after it show (binding it threw). */
    @Test
    public void aDividerWithoutAColourKeepsItsHeightAndThePageShows() throws Exception {
        server.StubServer.put("channel/lists", server.StubServer.get("channel/lists").replace("\"height\": 20, \"color\": \"#EEEEEE\"", "\"height\": 20, \"color\": \"\""));
        Activity home = HomeChannelsTest.home();
        HomeChannelsTest.firstList(home, 1);
        HomeChannelsTest.openTab(home, "便民");
        assertNotNull("the widget after the divider is shown", shown(home, "惠民活动"));
        List<android.view.View> views = new ArrayList<>();
        HomeChannelsTest.find(home.getWindow().getDecorView(), android.view.View.class, views);
        // Keeps only shown sliceLine views, whether or not they have a background.
        views.removeIf(v -> v.getId() != com.fenralia.app.newsmodule.R.id.sliceLine || !v.isShown());
        assertEquals(1, views.size());
        // Same ratio as the coloured divider: the missing colour does not change the height.
        assertEquals((int) (home.getResources().getDisplayMetrics().widthPixels / (750 / 20f)), views.get(0).getLayoutParams().height);
    }

    @Test
    public void theEventCardShowsItsTimeAndRunningBadgeAndOpensItsItem() throws Exception {
        Activity home = HomeChannelsTest.home();
        HomeChannelsTest.firstList(home, 1);
        HomeChannelsTest.openTab(home, "便民");
        assertNotNull("the card's title bar is shown", shown(home, "惠民活动"));
        android.view.View card = shown(home, "冬日暖心义诊进社区");
        assertNotNull("the event is shown", card);
        // An event with no end shows only its start time.
        assertNotNull("open-ended: only its start", shown(home, "2026.12.01 09:00"));
        assertNotNull("it is running", shown(home, "进行中"));
        while (!card.hasOnClickListeners()) card = (android.view.View) card.getParent();
        shadowOf(home).clearNextStartedActivities();
        card.performClick();
        Intent page = StartDriver.nextStarted(home);
        assertNotNull(page);
        assertEquals("冬日暖心义诊进社区", ((ArticleItem) page.getParcelableExtra("data")).getTitle());
    }

    @Test
    public void theHeadlineFlipperOpensTheShownHeadline() throws Exception {
        Activity home = HomeChannelsTest.home();
        HomeChannelsTest.firstList(home, 1);
        HomeChannelsTest.openTab(home, "便民");
        assertNotNull("the flipper's title is shown", shown(home, "便民快讯"));
        TextView line = shown(home, "12路公交临时改道");
        assertNotNull("the first headline is shown", line);
        // The headline's parent holds exactly two child views.
        assertEquals(2, ((android.view.ViewGroup) line.getParent()).getChildCount());
        shadowOf(home).clearNextStartedActivities();
        line.performClick();
        Intent page = StartDriver.nextStarted(home);
        assertNotNull(page);
        assertEquals("12路公交临时改道", ((ArticleItem) page.getParcelableExtra("data")).getTitle());
    }

    @Test
    public void theShortVideoStripOpensTheTappedVideoInThePlayer() throws Exception {
        Activity home = HomeChannelsTest.home();
        HomeChannelsTest.firstList(home, 1);
        HomeChannelsTest.openTab(home, "便民");
        assertNotNull("the strip's title is shown", shown(home, "身边短视频"));
        assertNotNull("its more is shown", shown(home, "看更多短视频"));
        android.view.View card = shown(home, "早市烟火气");
        assertNotNull("the second video is shown", card);
        while (!card.hasOnClickListeners()) card = (android.view.View) card.getParent();
        shadowOf(home).clearNextStartedActivities();
        card.performClick();
        Intent page = StartDriver.nextStarted(home);
        assertNotNull(page);
        assertTrue(page.getComponent().getClassName().endsWith("LiteAvDetailActivity"));
        // The player reads its list and position from this static mod, which the tap filled in.
        LiteAvStartMod mod = LiteAvDetailActivity.Companion.getStaticMod();
        // Both strip videos are handed over, and the position points at the tapped one.
        assertEquals(2, mod.getItems().size());
        assertEquals("早市烟火气", mod.getItems().get(mod.getPosition()).getTitle());
        // Builds the player activity from the started intent through DetailStart.open; a player
        // that could not start would be finishing.
        assertFalse("the player plays it", DetailStart.open(Robolectric.buildActivity(LiteAvDetailActivity.class, page)).isFinishing()); // its elements carry the video's address
    }

    /** The strip's player, handed the playing card's video box and loading mark, puts its video view in that box and hides the mark when it runs (it kept neither). */
    @Test
    public void theStripPlayerShowsItsVideoInTheCardItWasGiven() throws Exception {
        Activity home = HomeChannelsTest.home();
        // Uses the player directly, without opening any tab.
        com.fenralia.app.newsmodule.utils.SimpleVideoUtil player = new com.fenralia.app.newsmodule.utils.SimpleVideoUtil(home);
        android.widget.FrameLayout box = new android.widget.FrameLayout(home);
        android.view.View loading = new android.view.View(home);
        // Hands over the box, a video address on the stub server, the loading view and an empty
        // last argument.
        player.setData(box, server.StubServer.base() + "/video/night-market.mp4", loading, "");
        player.run();
        assertEquals("the video view is in the box", 1, box.getChildCount());
        assertEquals("the loading mark is hidden", android.view.View.GONE, loading.getVisibility());
    }

    /** The strip plays its first card's video: the player gets its address and, once ready, shows the video in that card and hides its loading mark (no player was ever made). */
    @Test
    public void theShortVideoStripPlaysItsFirstVideoInItsCard() throws Exception {
        Activity home = HomeChannelsTest.home();
        HomeChannelsTest.firstList(home, 1);
        HomeChannelsTest.openTab(home, "便民");
        android.view.View card = shown(home, "雪后古城");
        assertNotNull("the first video is shown", card);
        while (!card.hasOnClickListeners()) card = (android.view.View) card.getParent();
        // Waits until a view with id mSurfaceView appears inside the first card.
        for (int i = 0; StartDriver.more(i, 40) && card.findViewById(com.fenralia.app.newsmodule.R.id.mSurfaceView) == null; i++) StartDriver.idle(Duration.ofMillis(300));
        // About 0.9 s more, so the later rebinds of the card have run before the check.
        for (int i = 0; i < 3; i++) StartDriver.idle(Duration.ofMillis(300)); // the card's later rebinds keep it there
        assertNotNull("its video is shown in the card", card.findViewById(com.fenralia.app.newsmodule.R.id.mSurfaceView));
        assertEquals("its loading mark is hidden", android.view.View.GONE, card.findViewById(com.fenralia.app.newsmodule.R.id.mLoadingView).getVisibility());
    }

    /** A strip whose more_position is 0 lays its videos out as portrait cards (component32_item; the holder found none of its views before). */
    @Test
    public void thePortraitShortVideoStripShowsItsCardsAndOpensTheTappedVideo() throws Exception {
        Activity home = HomeChannelsTest.home();
        HomeChannelsTest.firstList(home, 1);
        HomeChannelsTest.openTab(home, "便民");
        assertNotNull("the strip's title is shown", shown(home, "竖屏短视频"));
        android.view.View card = shown(home, "夜市小吃一条街");
        assertNotNull("the second video is shown", card);
        while (!card.hasOnClickListeners()) card = (android.view.View) card.getParent();
        // A height above zero means the poster was laid out in the portrait card.
        assertTrue("its poster has room", card.findViewById(com.fenralia.app.newsmodule.R.id.videoPoster).getHeight() > 0);
        shadowOf(home).clearNextStartedActivities();
        card.performClick();
        Intent page = StartDriver.nextStarted(home);
        assertNotNull(page);
        assertTrue(page.getComponent().getClassName().endsWith("LiteAvDetailActivity"));
        LiteAvStartMod mod = LiteAvDetailActivity.Companion.getStaticMod();
        assertEquals("夜市小吃一条街", mod.getItems().get(mod.getPosition()).getTitle());
    }
}
