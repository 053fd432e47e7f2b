/*
 * Robolectric tests that open the home screen on its 要闻 component page and check its widgets: the
 * focus banner, the live-booking widget and the live list it leads to, the topic widget and the
 * live grid. Because the page fills in asynchronously, every lookup polls the view tree, idling
 * 300 ms between rounds, and gives up with null when StartDriver.more ends the loop. The static
 * helpers (banner, page, view, tapBooking, next, lives, text) are shared with the other widget
 * tests. Each test that checks a started activity first clears the queue of started intents, so
 * only the tap's own start is read back.
 */
package com.ralrevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.view.BannerX;
import com.fenralia.app.user.model.UserInfo;
import com.youth.banner2.Banner2;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;

/** Home-page widgets on the 要闻 component page. */
@RunWith(RobolectricTestRunner.class)
public class ComponentWidgetsTest {
    /**
     * The stub server must be running and the start permissions granted before any test launches
     * the home.
     */
    @Before
    public void setUp() throws Exception {
        StartDriver.startServer();
        StartDriver.grantStartPermissions();
    }

    @After
    public void tearDown() {
        // Saving the empty "{}" user logs out the member that the booking test saves, so the next
        // test starts logged out.
        DetailStart.tearDown();
        UserInfo.saveUserInfo("{}", RuntimeEnvironment.getApplication());
    }

    /** The banner of class cls on the 要闻 page, once it holds its pages. */
    static <B extends Banner2<?, ?>> B banner(Activity home, Class<B> cls) {
        // The tab is switched only after firstList has seen the first list.
        HomeChannelsTest.firstList(home, 1);
        HomeChannelsTest.openTab(home, "要闻");
        // The candidate lists are rebuilt every round, because the page replaces its views while
        // it loads.
        for (int i = 0; StartDriver.more(i, 40); i++) {
            StartDriver.idle(Duration.ofMillis(300));
            List<B> found = new ArrayList<>();
            // Only banners inside ExpandableListView pages are searched, which leaves out the 推荐
            // page's own banner.
            List<android.widget.ExpandableListView> pages = new ArrayList<>(); // component pages (not 推荐's own banner)
            HomeChannelsTest.find(home.getWindow().getDecorView(), android.widget.ExpandableListView.class, pages);
            for (android.widget.ExpandableListView p : pages) HomeChannelsTest.find(p, cls, found);
            // BannerX satisfies the Banner2 bound, so without the exact class check a request for
            // Banner2 could return the focus banner; a non-null adapter and isShown mean the
            // banner holds its pages and is visible.
            for (B b : found) if (b.getAdapter() != null && b.isShown() && b.getClass() == cls) return b;
        }
        return null;
    }

    /** The banner's current page. */
    static View page(Banner2<?, ?> banner) {
        // The shown page must already be laid out, because findViewHolderForAdapterPosition gives
        // null for a position with no bound holder.
        ViewPager2 pager = banner.getViewPager2();
        return ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView;
    }

    static View view(View in, String id) {
        // Ids are resolved by name at run time in the view's own package; callers rely on a null
        // result when the subtree has no such view, to walk up parents until it does.
        return in.findViewById(in.getResources().getIdentifier(id, "id", in.getContext().getPackageName()));
    }

    /** Taps the live card's 预约 button and returns how many reminders path then got. */
    static int tapBooking(View card, String path) {
        // When logged out, no booking is posted, so the first loop runs to its limit and the
        // method returns 0.
        view(card, "iv_yuyue").performClick();
        for (int i = 0; StartDriver.more(i, 50) && StubServer.posted(path).isEmpty(); i++) StartDriver.idle(Duration.ofMillis(300));
        // the button takes taps again once the answer is in (the booking is then known to the card)
        for (int i = 0; StartDriver.more(i, 50) && !view(card, "iv_yuyue").isClickable(); i++) StartDriver.idle(Duration.ofMillis(300));
        // The result is the number of posts recorded for path, so 1 means exactly one request was
        // sent.
        return StubServer.posted(path).size();
    }

    @Test
    public void aTapOnTheFocusBannerOpensItsArticle() throws Exception {
        Activity home = HomeChannelsTest.home();
        BannerX<?, ?> banner = banner(home, BannerX.class);
        assertNotNull("the focus banner is shown", banner);
        // The focus banner holds two real pages.
        assertEquals(2, banner.getAdapter().getRealCount());
        shadowOf(home).clearNextStartedActivities();
        page(banner).performClick();
        Intent page = StartDriver.nextStarted(home);
        assertNotNull(page);
        assertTrue(page.getComponent().getClassName().endsWith("ImageTextDetailActivity2"));
        // The tapped page hands its ArticleItem to the detail page under "data", and the page is
        // checked to be one of the 焦点 articles.
        assertTrue(((ArticleItem) page.getParcelableExtra("data")).getTitle().startsWith("焦点："));
    }

    @Test
    public void aMemberBooksAnUpcomingLiveFromTheLiveWidget() throws Exception {
        // The member is saved before the home starts, so the widget is built for a logged-in user.
        UserInfo.saveUserInfo(new JSONObject("{\"userid\":\"1001\"}"), RuntimeEnvironment.getApplication());
        Activity home = HomeChannelsTest.home();
        Banner2<?, ?> lives = banner(home, Banner2.class);
        assertNotNull("the live widget is shown", lives);
        View card = page(lives);
        assertEquals("直播：新年音乐会", ((TextView) view(card, "tv_title")).getText().toString());
        assertEquals("直播时间：01月01日 20:00", ((TextView) view(card, "tv_date")).getText().toString());
        assertEquals(1, tapBooking(card, "api/appointment/add"));
        // The first recorded booking carries the live's content_id.
        assertEquals("21120", StubServer.posted("api/appointment/add").get(0).get("content_id"));
        // booked: a second tap cancels
        assertEquals(1, tapBooking(page(lives), "api/appointment/cancel"));
        shadowOf(home).clearNextStartedActivities();
        // The more link sits in the banner's parent, not in the banner itself.
        view((View) lives.getParent(), "tv_more").performClick();
        Intent more = StartDriver.nextStarted(home);
        assertTrue(more.getComponent().getClassName().endsWith("LivingListActivity"));
        // The live list is opened for catId 2110.
        assertEquals("2110", more.getStringExtra("catId"));
    }

    @Test
    public void bookingLoggedOutAsksForTheLogin() throws Exception {
        Activity home = HomeChannelsTest.home();
        View card = page(banner(home, Banner2.class));
        shadowOf(home).clearNextStartedActivities();
        // 0 proves that a logged-out tap posts no booking.
        assertEquals(0, tapBooking(card, "api/appointment/add"));
        // the latest start comes first: a late start of the home page by the launcher may sit on top of the login
        Intent next = shadowOf(home).getNextStartedActivity();
        while (next != null && next.getComponent().getClassName().endsWith("AppHome21Style")) next = shadowOf(home).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().contains(".sign.Login"));
    }

    /** The latest start from home that is not a late start of the home page itself by the launcher. */
    static Intent next(Activity home) {
        // The loop drains queued starts whose class name ends with AppHome21Style; the result is
        // null when only such starts were queued.
        Intent next = shadowOf(home).getNextStartedActivity();
        while (next != null && next.getComponent().getClassName().endsWith("AppHome21Style")) next = shadowOf(home).getNextStartedActivity();
        return next;
    }

    /** The titles the live list (LivingListActivity) shows, once it shows n. */
    static List<String> lives(Activity list, int n) {
        // The loop stops at exactly n titles; clearing each round keeps only the adapter's latest
        // data, and on timeout the last read is returned, so a failed assertion shows what the
        // list held.
        List<String> out = new ArrayList<>();
        for (int i = 0; StartDriver.more(i, 30) && out.size() != n; i++) {
            StartDriver.idle(Duration.ofMillis(300));
            out.clear();
            // The adapter is read as a BaseQuickAdapter whose items are ArticleItems.
            for (Object a : ((BaseQuickAdapter<?, ?>) ((RecyclerView) view(list.getWindow().getDecorView(), "recyclerview")).getAdapter()).getData())
                out.add(((ArticleItem) a).getTitle());
        }
        return out;
    }

    @Test
    public void theWidgetsMoreListsTheLivesByStatus() throws Exception {
        Activity home = HomeChannelsTest.home();
        Banner2<?, ?> lives = banner(home, Banner2.class);
        view((View) lives.getParent(), "tv_more").performClick();
        // StartDriver.open starts the activity from the intent that next returned.
        Activity list = StartDriver.open(next(home));
        // opened on 直播预约 (the upcoming lives)
        assertEquals(Arrays.asList("直播：新年音乐会"), lives(list, 1));
        // the user picks 直播结束 in the status list
        view(list.getWindow().getDecorView(), "text_status").performClick();
        // The status list is given time to show before its holder is looked up.
        StartDriver.idle(Duration.ofMillis(300));
        RecyclerView status = (RecyclerView) view(list.getWindow().getDecorView(), "recycler_status");
        // Position 3 of the status list is the status the test expects to read back as 直播结束.
        status.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(Arrays.asList("直播：市民文化节闭幕式"), lives(list, 1));
        assertEquals("直播结束", ((TextView) view(list.getWindow().getDecorView(), "text_status")).getText().toString());
    }

    @Test
    public void theLiveListShowsTheLivesOfTheChosenMonth() throws Exception {
        Activity home = HomeChannelsTest.home();
        view((View) banner(home, Banner2.class).getParent(), "tv_more").performClick();
        Activity list = StartDriver.open(next(home));
        View root = list.getWindow().getDecorView();
        // This waits for the initially opened list before the status is changed.
        lives(list, 1);
        view(root, "text_status").performClick();
        StartDriver.idle(Duration.ofMillis(300));
        ((RecyclerView) view(root, "recycler_status")).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(4, lives(list, 4).size());
        // the user picks November 2025 in the month picker
        view(root, "text_date").performClick();
        // The month picker is a dialog, so it is taken from the latest dialog's window.
        View picker = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<android.widget.NumberPicker> wheels = new ArrayList<>();
        HomeChannelsTest.find(picker, android.widget.NumberPicker.class, wheels);
        // The first wheel holds the year and the second the month, so 2025 and 11 pick November
        // 2025.
        wheels.get(0).setValue(2025);
        wheels.get(1).setValue(11);
        List<TextView> buttons = new ArrayList<>();
        HomeChannelsTest.find(picker, TextView.class, buttons);
        // Every TextView in the dialog that reads 确定 is tapped.
        for (TextView b : buttons) if ("确定".contentEquals(b.getText())) b.performClick();
        assertEquals(Arrays.asList("直播：秋季运动会回看"), lives(list, 1));
        assertEquals("2025-11", ((TextView) view(root, "text_date")).getText().toString());
    }

    /** A shown text view saying text, once there is one. */
    static TextView text(View root, String text) {
        for (int i = 0; StartDriver.more(i, 40); i++) {
            List<TextView> all = new ArrayList<>();
            HomeChannelsTest.find(root, TextView.class, all);
            // Only shown views count, so a hidden copy of the same text is skipped.
            for (TextView t : all) if (t.isShown() && text.contentEquals(t.getText())) return t;
            StartDriver.idle(Duration.ofMillis(300));
        }
        return null;
    }

    @Test
    public void theTopicWidgetShowsItsArticlesAndItsMoreOpensTheNavigatesChannels() throws Exception {
        Activity home = HomeChannelsTest.home();
        HomeChannelsTest.firstList(home, 1);
        HomeChannelsTest.openTab(home, "要闻");
        View root = home.getWindow().getDecorView();
        View widget = text(root, "榆阳区：老旧小区改造全面完工");
        assertNotNull("the widget shows its articles", widget);
        shadowOf(home).clearNextStartedActivities();
        while (view(widget, "clickOpenTopic") == null) widget = (View) widget.getParent();
        TextView more = (TextView) view(widget, "clickOpenTopic");
        assertEquals("更多", more.getText().toString());
        more.performClick();
        Intent next = StartDriver.nextStarted(home);
        assertTrue(next.getComponent().getClassName().endsWith("NavigateActivity"));
        // The topic's id is passed as the id query parameter of the intent's data URI.
        assertEquals("207", next.getData().getQueryParameter("id"));
        Activity navigate = StartDriver.open(next);
        assertNotNull("the navigate's channels are shown", text(navigate.getWindow().getDecorView(), "榆阳区：冬季供暖保障工作会召开"));
    }

    @Test
    public void theLiveGridShowsWhatIsOnAirAndItsMoreListsTheLivesOnAir() throws Exception {
        Activity home = HomeChannelsTest.home();
        HomeChannelsTest.firstList(home, 1);
        HomeChannelsTest.openTab(home, "要闻");
        View card = text(home.getWindow().getDecorView(), "直播：冬季长跑比赛");
        assertNotNull("the grid shows the live on air", card);
        while (!(card.getParent() instanceof RecyclerView)) card = (View) card.getParent();
        shadowOf(home).clearNextStartedActivities();
        card.performClick();
        assertTrue(StartDriver.nextStarted(home).getComponent().getClassName().endsWith("VideoLiveDetailActivity"));
        View widget = card;
        while (view(widget, "tv_more") == null) widget = (View) widget.getParent();
        text(widget, "更多").performClick(); // the configuration's more_name
        Activity list = StartDriver.open(StartDriver.nextStarted(home));
        assertEquals(Arrays.asList("直播：冬季长跑比赛"), lives(list, 1));
        // The list opens with the status 正在直播 selected.
        assertEquals("正在直播", ((TextView) view(list.getWindow().getDecorView(), "text_status")).getText().toString());
    }
}
