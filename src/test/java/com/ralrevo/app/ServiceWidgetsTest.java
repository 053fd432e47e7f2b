/*
 * Checks the 服务 tab, where each widget shows its stub content and opens its own article; the code
 * tile opens a pop with its code, and the tab strip switches both the list below the widgets and
 * the 110 banner's title. setUp builds the home itself, keeping its controller, and opens the tab
 * before every test; tearDown destroys the home so its pages can unregister from EventBus, then
 * resets DetailStart. page() finds the ExpandableListView that holds the widgets by climbing from
 * the marquee label. tapOpens clicks the nearest clickable ancestor of a text and returns the
 * ArticleItem that the detail page receives.
 */
package com.ralrevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.fenralia.app.model.news.ArticleItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import server.StubServer;

/** Widgets on the 服务 component page: marquee (10), icon grid (3), headline banner (9), coupons (35), entry row (8080), two titles (31), pinned list (36), guide list (27), cover (30), tab strip (11) with the banner (110) that shows the chosen tab. */
@RunWith(RobolectricTestRunner.class)
public class ServiceWidgetsTest {
    /**
     * Both are set in setUp; controller stays null if setUp fails before building the home, which
     * tearDown allows for.
     */
    private Activity home;
    private org.robolectric.android.controller.ActivityController<? extends Activity> controller;

    @Before
    public void setUp() throws Exception {
        StartDriver.startServer();
        StartDriver.grantStartPermissions();
        // as HomeChannelsTest.home(), keeping the home's controller: the home is closed after the test
        Activity launcher = StartDriver.launch();
        android.app.Dialog privacy = StartDriver.privacyDialog();
        if (privacy != null && privacy.isShowing()) StartDriver.click(privacy, "tv_i_known");
        Intent next = StartDriver.waitForNextActivity(launcher, 60_000);
        // asSubclass checks that the started class is an Activity before it is built and set up.
        controller = org.robolectric.Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        home = controller.get();
        HomeChannelsTest.firstList(home, 1);
        HomeChannelsTest.openTab(home, "服务");
    }

    @After
    public void tearDown() {
        // closing the home lets its pages undo their EventBus registrations (the 110 banner, the lists below tab strips)
        if (controller != null) controller.pause().stop().destroy();
        com.fenralia.app.newsmodule.activity.DetailStart.tearDown(); // the start's pages closed, so its late timers reach no later test
    }

    /** The 服务 page: the list holding its widgets (the pager also holds the neighbouring pages). */
    private ExpandableListView page() {
        // Waits for the marquee label; it must be shown, or the climb below has no view to start
        // from.
        View v = MoreWidgetsTest.shown(home, "办事提醒");
        while (!(v instanceof ExpandableListView)) v = (View) v.getParent();
        return (ExpandableListView) v;
    }

    /** Taps the shown text's nearest clickable view and returns the article it opens. */
    private ArticleItem tapOpens(String text) {
        View v = MoreWidgetsTest.shown(home, text);
        assertNotNull(text + " is shown", v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        shadowOf(home).clearNextStartedActivities();
        // Called between clearing the queue and clicking, as in every other tap here.
        com.fenralia.app.newsmodule.activity.DetailStart.afterTapGuards();
        v.performClick();
        Intent page = StartDriver.nextStarted(home);
        assertNotNull(page);
        assertTrue(page.getComponent().getClassName().endsWith("ImageTextDetailActivity2"));
        return page.getParcelableExtra("data");
    }

    @Test
    public void theMarqueeShowsItsLabelAndOpensTheShownNotice() {
        assertNotNull("no logo: the title is the label", MoreWidgetsTest.shown(home, "办事提醒"));
        // The marquee's shown notice opens article 25000.
        assertEquals(25000, tapOpens("户籍窗口周六照常受理").getId());
    }

    @Test
    public void aCouponCardShowsItsTermsAndOpensItsItem() {
        assertNotNull(MoreWidgetsTest.shown(home, "满100元减20元"));
        assertEquals("家电以旧换新补贴", tapOpens("最高补贴500元").getTitle());
    }

    @Test
    public void theEntryRowOpensTheTappedEntry() {
        assertEquals(25021, tapOpens("电费").getId());
    }

    @Test
    public void theIconGridOpensTheTileTouched() {
        assertNotNull(MoreWidgetsTest.shown(home, "便民入口"));
        android.widget.GridView grid = null;
        java.util.List<android.widget.GridView> grids = new java.util.ArrayList<>();
        HomeChannelsTest.find(page(), android.widget.GridView.class, grids);
        // Searches only inside the 服务 list and takes the grid with exactly four items; if several
        // match, the last one wins.
        for (android.widget.GridView g : grids) if (g.isShown() && g.getAdapter() != null && g.getAdapter().getCount() == 4) grid = g;
        assertNotNull("the grid is shown", grid);
        assertEquals(4, grid.getNumColumns());
        // The third laid-out tile.
        View tile = grid.getChildAt(2);
        shadowOf(home).clearNextStartedActivities();
        // Only an ACTION_UP is sent, one pixel inside the tile's top-left corner in the grid's
        // coordinates.
        android.view.MotionEvent up = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, tile.getLeft() + 1, tile.getTop() + 1, 0);
        com.fenralia.app.newsmodule.activity.DetailStart.afterTapGuards();
        grid.dispatchTouchEvent(up);
        Intent page = StartDriver.nextStarted(home);
        assertNotNull(page);
        assertEquals(25102, ((ArticleItem) page.getParcelableExtra("data")).getId());
    }

    /** A tile of type 135 shows its code in a pop, 保存图片 under it (the pop's image is sized as a ConstraintLayout child: its layout crashed the tap before). */
    @Test
    public void aCodeTileShowsItsCodeToSave() throws Exception {
        assertNotNull(MoreWidgetsTest.shown(home, "扫码关注"));
        android.widget.GridView grid = null;
        java.util.List<android.widget.GridView> grids = new java.util.ArrayList<>();
        HomeChannelsTest.find(page(), android.widget.GridView.class, grids);
        // The code tile's grid is the one with a single item.
        for (android.widget.GridView g : grids) if (g.isShown() && g.getAdapter() != null && g.getAdapter().getCount() == 1) grid = g;
        assertNotNull("the grid is shown", grid);
        View tile = grid.getChildAt(0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, tile.getLeft() + 1, tile.getTop() + 1, 0);
        grid.dispatchTouchEvent(up);
        StartDriver.idle(Duration.ofMillis(300));
        // Reads the most recent PopupWindow the application's shadow recorded.
        android.widget.PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the code pops up", pop != null && pop.isShowing());
        View code = pop.getContentView().findViewById(com.fenralia.app.newsmodule.R.id.logoIv);
        // The code image is 0.6 of the screen width tall: 1080 pixels wide gives 648.
        assertEquals((int) (home.getResources().getDisplayMetrics().widthPixels * 0.6f), code.getLayoutParams().height);
        assertNotNull(com.fenralia.app.newsmodule.activity.Shown.text(pop.getContentView(), "保存图片"));
    }

    @Test
    public void theTwoTitlesOpenTheirOwnArticles() throws InterruptedException {
        assertEquals(25030, tapOpens("市政务服务中心新址启用").getId());
        assertEquals(25031, tapOpens("百项事项实现掌上办").getId());
    }

    @Test
    public void thePinnedListMarksItsArticlesAndOpensOne() {
        // The pinned mark is part of the title's own text, after a space.
        View row = MoreWidgetsTest.shown(home, "医保异地结算再扩围 置顶");
        assertNotNull("the pinned mark follows the title", row);
        androidx.recyclerview.widget.RecyclerView list = null;
        // Climbs until a RecyclerView is found; this assumes the row sits inside one.
        for (View v = row; list == null; v = (View) v.getParent())
            if (v instanceof androidx.recyclerview.widget.RecyclerView) list = (androidx.recyclerview.widget.RecyclerView) v;
        shadowOf(home).clearNextStartedActivities();
        com.fenralia.app.newsmodule.activity.DetailStart.afterTapGuards();
        // Adapter position 1 is the list's second article, whose id is 25041.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent page = StartDriver.nextStarted(home);
        assertNotNull(page);
        assertEquals(25041, ((ArticleItem) page.getParcelableExtra("data")).getId());
    }

    @Test
    public void theGuideListOpensARow() {
        assertNotNull(MoreWidgetsTest.shown(home, "服务指南"));
        View row = MoreWidgetsTest.shown(home, "居住证办理流程");
        assertNotNull(row);
        android.widget.ListView list = null;
        View item = row;
        for (View v = row; list == null; v = (View) v.getParent()) {
            // Remembers the ancestor whose parent is the ListView, which is the row view that
            // getPositionForView needs.
            if (v.getParent() instanceof android.widget.ListView) item = v;
            if (v instanceof android.widget.ListView) list = (android.widget.ListView) v;
        }
        shadowOf(home).clearNextStartedActivities();
        // The position counts any header views, so it can be passed straight to performItemClick.
        int pos = list.getPositionForView(item);
        com.fenralia.app.newsmodule.activity.DetailStart.afterTapGuards();
        list.performItemClick(item, pos, pos);
        Intent page = StartDriver.nextStarted(home);
        assertNotNull(page);
        assertEquals("居住证办理流程", ((ArticleItem) page.getParcelableExtra("data")).getTitle());
    }

    @Test
    public void theCoverTakesTheWidgetsRatioAndOpensItsArticle() {
        View title = MoreWidgetsTest.shown(home, "一图读懂冬季供暖政策");
        assertNotNull(title);
        View image = ((View) title.getParent()).findViewById(com.fenralia.app.newsmodule.R.id.mImageView);
        int width = home.getResources().getDisplayMetrics().widthPixels;
        // The cover keeps the widget's 750:300 ratio: 1080 / 2.5 gives 432.
        assertEquals((int) (width / (750 / 300f)), image.getLayoutParams().height);
        View other = MoreWidgetsTest.shown(home, "冬季安全用电提示");
        image = ((View) other.getParent()).findViewById(com.fenralia.app.newsmodule.R.id.mImageView);
        // With no size given, 1080 / (16 / 9) = 607.5, truncated to 607.
        assertEquals("a cover given without its size is 16:9", (int) (width / (16 / 9f)), image.getLayoutParams().height);
        assertEquals(25060, tapOpens("一图读懂冬季供暖政策").getId());
    }

    @Test
    public void theHeadlineBannerTurnsVerticallyAndOpensTheShownHeadline() {
        assertNotNull("the widget's title", MoreWidgetsTest.shown(home, "便民头条"));
        View line = MoreWidgetsTest.shown(home, "供热服务热线延长至24小时");
        assertNotNull("the first headline", line);
        com.youth.banner2.Banner2<?, ?> banner = null;
        // Climbs from the headline to the Banner2 that holds it.
        for (View v = line; banner == null; v = (View) v.getParent())
            if (v instanceof com.youth.banner2.Banner2) banner = (com.youth.banner2.Banner2<?, ?>) v;
        assertEquals(androidx.viewpager2.widget.ViewPager2.ORIENTATION_VERTICAL, banner.getViewPager2().getOrientation());
        assertEquals(25070, tapOpens("供热服务热线延长至24小时").getId());
    }

    /** The first article title of the list below the page's widgets, once it starts with prefix. */
    private String firstRow(String prefix) {
        // Polls the first group of the expandable adapter, whose groups are ArticleItems, until
        // its title starts with prefix; returns null if StartDriver.more ends the loop first.
        ExpandableListView list = page();
        for (int i = 0; StartDriver.more(i, 40); i++) {
            ExpandableListAdapter ad = list.getExpandableListAdapter();
            if (ad != null && ad.getGroupCount() > 0 && ((ArticleItem) ad.getGroup(0)).getTitle().startsWith(prefix))
                return ((ArticleItem) ad.getGroup(0)).getTitle();
            StartDriver.idle(Duration.ofMillis(300));
        }
        return null;
    }

    /** The shown title of the 110 banner (it shows the title the tab strip chose). */
    private String bannerTitle() {
        java.util.List<android.widget.TextView> all = new java.util.ArrayList<>();
        HomeChannelsTest.find(page(), android.widget.TextView.class, all);
        // Only a titleTv directly inside a ConstraintLayout counts as the banner's title, and
        // exactly one must be shown.
        all.removeIf(t -> t.getId() != com.fenralia.app.newsmodule.R.id.titleTv || !t.isShown() || !(t.getParent() instanceof androidx.constraintlayout.widget.ConstraintLayout));
        assertEquals(1, all.size());
        return all.get(0).getText().toString();
    }

    @Test
    public void theTabStripSwitchesTheListBelowAndTheBannersTitle() {
        assertNotNull("its first tab (本地) is chosen at the start", firstRow("本地："));
        // the page shows what it has kept first, then reloads it (choosing the first tab again)
        for (int i = 0; i < 10; i++) StartDriver.idle(Duration.ofMillis(300));
        assertEquals("本地", bannerTitle());
        java.util.List<android.widget.TextView> tabs = new java.util.ArrayList<>();
        HomeChannelsTest.find(page(), android.widget.TextView.class, tabs);
        // Tabs are the shown views with id table_single_title; the stub gives two.
        tabs.removeIf(t -> t.getId() != com.fenralia.app.newsmodule.R.id.table_single_title || !t.isShown());
        assertEquals(2, tabs.size());
        android.widget.TextView tab = tabs.get(1);
        assertEquals("推荐", tab.getText().toString());
        ((View) tab.getParent()).performClick();
        assertEquals("全市冬季供暖全面启动", firstRow("全市"));
        // The chosen tab's text view is marked selected, and the banner follows it.
        assertTrue(tab.isSelected());
        assertEquals("推荐", bannerTitle());
    }
}
