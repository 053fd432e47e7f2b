/*
 * Robolectric tests for the widgets on the home's 发现 page. discover() builds the home activity
 * itself through an ActivityController and keeps it in a field, so that tearDown can pause, stop
 * and destroy it and its widgets drop their event-bus registrations. row() finds an account row by
 * widget code and name, tap() returns the next start that is not the home again, and member() logs
 * in a reader before the page is built. tearDown also resets the logged-in user and
 * SpiderCollection's static status map, so follow state from one test cannot reach the next.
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

import com.fenralia.app.newsmodule.activity.Shown;
import com.fenralia.app.newsmodule.adaptor.component.CSubscribeStyleAdapter;
import com.fenralia.app.spider.SpiderCollection;
import com.fenralia.app.user.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** Widgets on the 发现 component page: self-media follow widgets (16, 17, 21, 49), the tip-off ranking (24) and the inline player (13). */
@RunWith(RobolectricTestRunner.class)
public class DiscoverWidgetsTest {
    /**
     * home is set by discover and ranking only by the ranking test, so either may be null in
     * tearDown.
     */
    ActivityController<? extends Activity> home, ranking;

    @Before
    public void setUp() throws Exception {
        StartDriver.startServer();
        StartDriver.grantStartPermissions();
    }

    @After
    public void tearDown() {
        // the page drops its widgets (and their event-bus registrations) when the home is destroyed
        if (ranking != null) ranking.pause().stop().destroy();
        if (home != null) home.pause().stop().destroy();
        // The 积分 page's holders are unregistered too.
        PointsWidgetsTest.unregisterHolders(); // the 积分 page beside 发现 is built too
        UserInfo.saveUserInfo("{}", RuntimeEnvironment.getApplication());
        // SpiderCollection.INSTANCE is static, so its status map outlives the test unless cleared.
        SpiderCollection.INSTANCE.getStatusMap().clear();
        com.fenralia.app.newsmodule.activity.DetailStart.tearDown(); // the start's pages closed, so its late timers reach no later test
    }

    /** Starts the home as HomeChannelsTest.home does (keeping it, to close it afterwards) and opens 发现. */
    Activity discover() throws Exception {
        // The privacy dialog is dismissed only when it shows, then the launcher is given up to 60
        // 000 ms to start the next activity.
        HomeActivity launcher = StartDriver.launch();
        android.app.Dialog privacy = StartDriver.privacyDialog();
        if (privacy != null && privacy.isShowing()) StartDriver.click(privacy, "tv_i_known");
        Intent next = StartDriver.waitForNextActivity(launcher, 60_000);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        home = Robolectric.buildActivity(cls, next).setup();
        // Twenty idles of 200 ms let the home lay out before its tabs are used.
        for (int i = 0; i < 20; i++) StartDriver.idle(Duration.ofMillis(200));
        Activity a = home.get();
        HomeChannelsTest.firstList(a, 1);
        HomeChannelsTest.openTab(a, "发现");
        return a;
    }

    /**
     * This must be called before discover, so the page is built for a logged-in reader with user
     * id 1001.
     */
    static void member() {
        UserInfo.saveUserInfo("{\"userid\":\"1001\",\"token\":\"tk-1001-a\",\"access_token\":\"tk-1001-a\",\"nickname\":\"读者小林\"}", RuntimeEnvironment.getApplication());
    }

    /** The row saying name in the account strip of widget code widget, once it is shown. */
    static View row(Activity a, int widget, String name) {
        for (int i = 0; StartDriver.more(i, 40); i++) {
            List<RecyclerView> lists = new ArrayList<>();
            HomeChannelsTest.find(a.getWindow().getDecorView(), RecyclerView.class, lists);
            for (RecyclerView l : lists) {
                // A list belongs to the widget when its CSubscribeStyleAdapter's component has
                // that widget code; for 999949 the list must instead have an adapter whose class
                // is named SpiderAdapter.
                boolean mine = l.getAdapter() instanceof CSubscribeStyleAdapter ? ((CSubscribeStyleAdapter) l.getAdapter()).component.getWidget() == widget
                        : widget == 999949 && l.getAdapter() != null && l.getAdapter().getClass().getSimpleName().equals("SpiderAdapter");
                // Only laid-out children are searched, so a row scrolled out of the list is not
                // found.
                for (int c = 0; mine && c < l.getChildCount(); c++) {
                    List<String> texts = StartDriver.texts(l.getChildAt(c));
                    if (texts.contains(name)) return l.getChildAt(c);
                }
            }
            StartDriver.idle(Duration.ofMillis(300));
        }
        return null;
    }

    static View view(View in, String id) {
        return ComponentWidgetsTest.view(in, id);
    }

    Intent tap(View v) {
        // The started queue is cleared first, so only this tap's start is read.
        shadowOf(home.get()).clearNextStartedActivities();
        v.performClick();
        // A short idle lets the click's start be recorded.
        StartDriver.idle(Duration.ofMillis(100));
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        // a late start of the home page by the launcher may sit on top
        while (next != null && next.getComponent().getClassName().equals(home.get().getClass().getName())) next = shadowOf(home.get()).getNextStartedActivity();
        // The assertion means callers always get a non-null intent.
        assertNotNull(next);
        return next;
    }

    @Test
    public void theGuessYouLikeStripOpensAnAuthorAndItsMoreTheAccountList() throws Exception {
        Activity a = discover();
        View account = row(a, 999916, "陕北味道");
        assertNotNull("the strip shows the accounts to follow", account);
        Intent author = tap(account);
        assertTrue(author.getComponent().getClassName().endsWith("MediaAuthorDetailActivity"));
        // The tapped account opens the author page with author_id 902.
        assertEquals("902", author.getStringExtra("author_id"));
        // The strip's more link is found by its text 更多号 and opens the account list titled 猜你喜欢.
        Intent more = tap(MoreWidgetsTest.shown(a, "更多号"));
        assertTrue(more.getComponent().getClassName().endsWith("XSubscribeMoreActivity"));
        assertEquals("猜你喜欢", more.getStringExtra("title"));
    }

    @Test
    public void aMemberFollowsAnAccountFromTheStripAndMyFollowsListIt() throws Exception {
        member();
        Activity a = discover();
        // My follows already list 陕北味道 before anything is followed.
        assertNotNull("my follows list the followed accounts", row(a, 999949, "陕北味道"));
        View button = Shown.text(row(a, 999916, "影像榆林"), "关注"); // the follow button, by its word
        button.performClick();
        // The loop waits until the follow request is posted.
        for (int i = 0; StartDriver.more(i, 30) && StubServer.posted("api/spider/attention").isEmpty(); i++) StartDriver.idle(Duration.ofMillis(300));
        // The first recorded follow names account 901.
        assertEquals("901", StubServer.posted("api/spider/attention").get(0).get("hisUserId"));
        View followed = row(a, 999949, "影像榆林");
        assertNotNull("my follows show it now", followed);
        // The follow button is selected once the follow is done.
        assertTrue(button.isSelected());
        Intent author = tap(followed);
        // The newly listed account opens its own author page.
        assertEquals("901", author.getStringExtra("author_id"));
    }

    @Test
    public void loggedOutMyFollowsOffersTheAccountListAndFollowingAsksForTheLogin() throws Exception {
        Activity a = discover();
        // Logged out, my follows show the offer 发现更多> instead of accounts.
        TextView offer = MoreWidgetsTest.shown(a, "发现更多>");
        assertNotNull("my follows offer the account list", offer);
        View widget = offer;
        while (!widget.isClickable()) widget = (View) widget.getParent(); // the offer takes the tap
        Intent more = tap(widget);
        assertTrue(more.getComponent().getClassName().endsWith("XSubscribeMoreActivity"));
        // A logged-out follow tap starts the login instead of posting.
        Intent login = tap(Shown.text(row(a, 999916, "影像榆林"), "关注"));
        assertTrue(login.getComponent().getClassName().contains(".sign.Login"));
        // No follow request was posted.
        assertTrue(StubServer.posted("api/spider/attention").isEmpty());
    }

    @Test
    public void theRecommendedAccountsWidgetOpensAnAuthorAndItsMore() throws Exception {
        Activity a = discover();
        View account = row(a, 999917, "榆林乡村号");
        assertNotNull("the widget shows the accounts", account);
        // The first recommended account opens author 900.
        assertEquals("900", tap(account).getStringExtra("author_id"));
        View widget = account;
        while (view(widget, "headerMore") == null) widget = (View) widget.getParent();
        Intent more = tap(view(widget, "headerMore"));
        assertTrue(more.getComponent().getClassName().endsWith("XSubscribeMoreActivity"));
        assertEquals("推荐关注", more.getStringExtra("title"));
    }

    @Test
    public void theSwitchingAccountsWidgetShowsThreeAccountsAndOpensTheShownOne() throws Exception {
        Activity a = discover();
        assertNotNull("its switch is offered (four accounts for three places)", MoreWidgetsTest.shown(a, "换一换"));
        // Which account the switcher shows is not fixed, so the test reads the shown name and
        // checks the id mapped to it.
        java.util.Map<String, String> ids = java.util.Map.of("榆林乡村号", "900", "影像榆林", "901", "陕北味道", "902", "榆林市住房和城乡建设局", "3102");
        View widget = MoreWidgetsTest.shown(a, "换个号看看");
        while (view(widget, "second") == null) widget = (View) widget.getParent();
        View place = view(widget, "second");
        // The name is read from the ViewFlipper's current child.
        String name = ((TextView) ((android.widget.ViewFlipper) view(place, "textSwitcher")).getCurrentView()).getText().toString();
        assertTrue(name, ids.containsKey(name));
        Intent author = tap(place);
        assertTrue(author.getComponent().getClassName().endsWith("MediaAuthorDetailActivity"));
        assertEquals(ids.get(name), author.getStringExtra("author_id"));
    }

    @Test
    public void theTipOffRankOpensATipOffAndTheWholeRanking() throws Exception {
        Activity a = discover();
        View card = MoreWidgetsTest.shown(a, "暴雨后路口积水");
        assertNotNull("the first card is shown", card);
        while (!(card.getParent() instanceof RecyclerView)) card = (View) card.getParent();
        // The first card shows its rank 1.
        assertTrue(StartDriver.texts(card).contains("1"));
        Intent tip = tap(card);
        assertTrue(tip.getComponent().getClassName().endsWith("BaoLiaoDetailActivity"));
        // The tip-off id is passed as a long extra.
        assertEquals(3L, tip.getLongExtra("id", 0));
        View widget = card;
        while (view(widget, "text_all_rank") == null) widget = (View) widget.getParent();
        // The whole-ranking link opens BaoLiaoRankActivity with the title 爆料榜 and id 2183.
        Intent rank = tap(view(widget, "text_all_rank"));
        assertTrue(rank.getComponent().getClassName().endsWith("BaoLiaoRankActivity"));
        assertEquals("爆料榜", rank.getStringExtra("title"));
        assertEquals("2183", rank.getStringExtra("id"));
        // the whole ranking: the published tip-offs, most viewed first
        ranking = Robolectric.buildActivity(com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoRankActivity.class, rank).setup();
        Activity all = ranking.get();
        List<String> titles = new ArrayList<>();
        // The loop polls until at least three titles are listed, reading them fresh each round.
        for (int i = 0; StartDriver.more(i, 30) && titles.size() < 3; i++) {
            StartDriver.idle(Duration.ofMillis(300));
            titles.clear();
            RecyclerView list = (RecyclerView) view(all.getWindow().getDecorView(), "mRecyclerView");
            for (Object t : ((com.fenralia.app.newsmodule.fragment.baoliao.adapter.BaoLiaoRankListAdapter) list.getAdapter()).getData())
                titles.add(((com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoListItem) t).getTitle());
        }
        assertEquals(java.util.Arrays.asList("暴雨后路口积水", "人行道井盖破损", "小区垃圾清运不及时"), titles);
    }

    /** A ranking whose more is shown but that has no other_field opens the whole ranking too (its more tap threw). */
    @Test
    public void theTipOffRankWithoutOtherFieldsOpensTheWholeRanking() throws Exception {
        // The other_field block is removed from the stored channel/lists response before the page
        // loads; String.replace leaves the response unchanged if the text does not match exactly.
        StubServer.put("channel/lists", StubServer.get("channel/lists").replace(", \"other_field\": {\"more_name\": \"爆料榜\", \"title_color\": \"#333333\"}", ""));
        Activity a = discover();
        View widget = MoreWidgetsTest.shown(a, "暴雨后路口积水");
        assertNotNull("the first card is shown", widget);
        while (view(widget, "text_all_rank") == null) widget = (View) widget.getParent();
        Intent rank = tap(view(widget, "text_all_rank"));
        assertTrue(rank.getComponent().getClassName().endsWith("BaoLiaoRankActivity"));
        assertEquals("2183", rank.getStringExtra("id"));
    }

    @Test
    public void theInlinePlayerPlaysTheCoverVideoAndThenTheChosenOne() throws Exception {
        Activity a = discover();
        View entry = MoreWidgetsTest.shown(a, "红石峡雪景");
        assertNotNull("the switcher lists the videos", entry);
        View widget = entry;
        while (view(widget, "player_bPlay") == null) widget = (View) widget.getParent();
        android.widget.ImageView play = (android.widget.ImageView) view(widget, "player_bPlay");
        // A positive width and a drawable show that the play mark is laid out and drawn, not only
        // set visible.
        assertTrue("the play mark shows", play.isShown() && play.getWidth() > 0 && play.getDrawable() != null);
        play.performClick();
        android.view.ViewGroup players = (android.view.ViewGroup) view(widget, "players");
        com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayer player = (com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayer) players.getChildAt(0);
        // Playing hides the players_control overlay.
        assertEquals(View.GONE, view(widget, "players_control").getVisibility());
        // The first play object is the cover video.
        assertTrue(player.videoPlayObjs.get(0).getMediaItem().get(0).address.endsWith("/video/hukou.mp4"));
        while (!entry.hasOnClickListeners()) entry = (View) entry.getParent();
        entry.performClick();
        // The same player instance plays the chosen video, and the last play object is that video.
        assertEquals(player, players.getChildAt(0));
        assertTrue(player.videoPlayObjs.get(player.videoPlayObjs.size() - 1).getMediaItem().get(0).address.endsWith("/video/hongshixia.mp4"));
    }
}
