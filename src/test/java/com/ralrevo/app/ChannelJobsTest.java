package com.ralrevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenralia.app.newsmodule.fragment.ugc.detail.LiteAvDetailActivity;
import com.fenralia.app.user.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** Home channel jobs no other test drove: started from the home's tabs. */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {
    @Before
    public void setUp() throws Exception {
        StartDriver.startServer();
        StartDriver.grantStartPermissions();
    }

    @After
    public void tearDown() {
        UserInfo.saveUserInfo("{}", RuntimeEnvironment.getApplication());
        LiteAvDetailActivity.Companion.setStaticMod(null);
        com.fenralia.app.newsmodule.activity.DetailStart.tearDown(); // the start's pages closed, so its late timers reach no later test
    }

    private static long pollStart;

    /** Whether a poll may take its step i: 40 steps, and on a loaded machine on until 20 s of real time since its step 0. */
    static boolean more(int i) {
        if (i == 0) pollStart = System.currentTimeMillis();
        return i < 40 || System.currentTimeMillis() - pollStart < 20_000;
    }

    /** The shown text view reading text once there is one. */
    static android.widget.TextView shownText(Activity a, String text) {
        List<android.widget.TextView> out = new ArrayList<>();
        for (int i = 0; more(i) && out.isEmpty(); i++) {
            StartDriver.idle(Duration.ofMillis(300));
            HomeChannelsTest.find(a.getWindow().getDecorView(), android.widget.TextView.class, out);
            out.removeIf(v -> !text.contentEquals(v.getText()) || !v.isShown());
        }
        return out.isEmpty() ? null : out.get(0);
    }

    static View clickable(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    /** The shown views with the id idName once there are any. */
    static List<View> shownById(Activity a, String idName) {
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        List<View> out = new ArrayList<>();
        for (int i = 0; more(i) && out.isEmpty(); i++) {
            StartDriver.idle(Duration.ofMillis(300));
            HomeChannelsTest.find(a.getWindow().getDecorView(), View.class, out);
            out.removeIf(v -> v.getId() != id || !v.isShown());
        }
        return out;
    }

    /** On the 问记者 channel the second nav floats its publish button: logged out it asks for the login, a member gets the question form. */
    @Test
    public void theAskReporterChannelsPublishButtonAsksToLogInThenOpensTheForm() throws Exception {
        Activity home = HomeChannelsTest.home();
        HomeChannelsTest.firstList(home, 1);
        HomeChannelsTest.openTab(home, "问记者");
        List<View> button = shownById(home, "help_release");
        assertEquals(1, button.size());
        shadowOf(home).clearNextStartedActivities();
        button.get(0).performClick();
        Intent login = shadowOf(home).getNextStartedActivity();
        assertTrue(login.getComponent().getClassName(), login.getComponent().getClassName().contains(".sign.Login"));

        UserInfo.saveUserInfo("{\"userid\":\"1001\",\"token\":\"tk-1001-a\",\"nickname\":\"读者小林\"}", RuntimeEnvironment.getApplication());
        button.get(0).performClick();
        Intent form = shadowOf(home).getNextStartedActivity();
        assertNotNull(form);
        assertEquals("com.fenralia.app.appfactory.fragment.jishibang.ReleaseJsbActivity", form.getComponent().getClassName());
        assertTrue("a question to the reporters", form.getBooleanExtra("isHelp", false));
    }

    /** On the 问记者 channel a tap on a recommended helper's card opens that helper's author page. */
    @Test
    public void theAskReporterChannelsHelperCardOpensTheHelpersAuthorPage() throws Exception {
        Activity home = HomeChannelsTest.home();
        HomeChannelsTest.firstList(home, 1);
        HomeChannelsTest.openTab(home, "问记者");
        android.widget.TextView card = shownText(home, "社区李姐"); // the most followed helper, first in the strip
        assertNotNull(card);
        shadowOf(home).clearNextStartedActivities();
        clickable(card).performClick();
        Intent author = shadowOf(home).getNextStartedActivity();
        assertEquals("com.lanmelor.details.MediaAuthorDetailActivity", author.getComponent().getClassName());
        assertEquals("2002", author.getStringExtra("author_id"));
    }

    /** The error path: a first page the server fails leaves the channel on its network state; a tap on it loads the page again. */
    @Test
    public void aChannelThatFailsToLoadOffersToLoadAgainOnATap() throws Exception {
        StubServer.put("channel/lists", "{}"); // every list request now fails (500)
        Activity home = HomeChannelsTest.home();
        shownById(home, "image_loading");
        android.widget.ListView list = HomeChannelsTest.firstList(home, 0);
        assertEquals(0, HomeChannelsTest.titles(list).size());
        // the state image of the channel's own page (推荐)
        int id = home.getResources().getIdentifier("image_loading", "id", home.getPackageName());
        View page = list;
        while (page.findViewById(id) == null) page = (View) page.getParent();
        View state = page.findViewById(id);
        assertTrue(state.isShown());

        StubServer.put("channel/lists", null);
        state.performClick();
        assertEquals("高校毕业生就业服务周举行", HomeChannelsTest.titles(HomeChannelsTest.firstList(home, 1)).get(0));
    }

    /** The short-video strip's more opens the grid of the strip's catalog; a tap plays its videos from the tapped one. */
    @Test
    public void theShortVideoStripsMoreListsTheCatalogsVideosInAGrid() throws Exception {
        Activity home = HomeChannelsTest.home();
        HomeChannelsTest.firstList(home, 1);
        HomeChannelsTest.openTab(home, "便民");
        android.widget.TextView more = shownText(home, "看更多短视频");
        assertNotNull(more);
        shadowOf(home).clearNextStartedActivities();
        clickable(more).performClick();
        Intent grid = shadowOf(home).getNextStartedActivity();
        assertEquals("com.fenralia.app.newsmodule.activity.SmallVideoGridActivity", grid.getComponent().getClassName());
        assertEquals("218", grid.getStringExtra("id"));
        Activity page = StartDriver.open(grid);
        android.widget.TextView second = shownText(page, "短视频：黄河岸边的落日");
        assertNotNull("the catalog's videos are shown", second);
        assertNotNull(shownText(page, "短视频：城南早市开张"));
        View item = second;
        while (!(item.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) item = (View) item.getParent();
        item.performClick();
        assertEquals(LiteAvDetailActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals("短视频：黄河岸边的落日", LiteAvDetailActivity.Companion.getStaticMod().getItems().get(LiteAvDetailActivity.Companion.getStaticMod().getPosition()).getTitle());
    }

    /** The short-video grid, turned (made again from its saved state), keeps its one list of the catalog's videos. */
    @Test
    public void theShortVideoGridKeepsOneListWhenTurned() throws Exception {
        Activity home = HomeChannelsTest.home();
        HomeChannelsTest.firstList(home, 1);
        HomeChannelsTest.openTab(home, "便民");
        android.widget.TextView more = shownText(home, "看更多短视频");
        assertNotNull(more);
        shadowOf(home).clearNextStartedActivities();
        clickable(more).performClick();
        Intent grid = shadowOf(home).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<com.fenralia.app.newsmodule.activity.SmallVideoGridActivity> page =
                org.robolectric.Robolectric.buildActivity(com.fenralia.app.newsmodule.activity.SmallVideoGridActivity.class, grid);
        com.fenralia.app.newsmodule.activity.DetailStart.open(page);
        assertNotNull(shownText(page.get(), "短视频：黄河岸边的落日"));
        page.recreate();
        assertEquals(1, page.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.fenralia.app.newsmodule.fragment.video.vod.SmallVideoNewsListFragment).count());
    }

    /** The token rule: a web page channel whose page wants the member (tag 1) asks a visitor to log in, then loads the page with the member's token. */
    @Test
    public void aWebChannelThatWantsTheMemberAsksToLogInThenLoadsItsPageWithTheToken() throws Exception {
        Activity home = HomeChannelsTest.home();
        HomeChannelsTest.firstList(home, 1);
        HomeChannelsTest.openTab(home, "我的办事");
        android.widget.TextView go = shownText(home, "去登录");
        assertNotNull("a visitor is asked to log in", go);
        shadowOf(home).clearNextStartedActivities();
        go.performClick();
        Intent login = shadowOf(home).getNextStartedActivity();
        while (login != null && login.getComponent().getClassName().endsWith("AppHome21Style")) login = shadowOf(home).getNextStartedActivity();
        assertTrue(login.getComponent().getClassName(), login.getComponent().getClassName().contains(".sign.Login"));

        UserInfo.saveUserInfo("{\"userid\":\"1001\",\"token\":\"tk-1001-a\",\"nickname\":\"读者小林\"}", RuntimeEnvironment.getApplication());
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.fenralia.app.model.eventbus.event.LoginEvent());
        String url = null;
        for (int i = 0; more(i) && url == null; i++) {
            StartDriver.idle(Duration.ofMillis(300));
            List<android.webkit.WebView> views = new ArrayList<>();
            HomeChannelsTest.find(home.getWindow().getDecorView(), android.webkit.WebView.class, views);
            for (android.webkit.WebView w : views) {
                String u = shadowOf(w).getLastLoadedUrl();
                if (u != null && u.contains("/a/mine9903.html")) url = u;
            }
        }
        assertNotNull("the page is loaded", url);
        assertTrue(url, url.contains("userid=1001") && url.contains("token=tk-1001-a"));
    }

    /** Choosing the live tab's radio channel puts the radio player where the video played; its play button plays the channel's stream. */
    @Test
    public void theLiveTabsRadioChannelPlaysInTheRadioPlayer() throws Exception {
        Activity home = HomeChannelsTest.home();
        HomeChannelsTest.firstList(home, 1);
        HomeChannelsTest.openTab(home, "直播");
        androidx.recyclerview.widget.RecyclerView channels = home.findViewById(id(home, "liveChannelTableList"));
        for (int i = 0; more(i) && (channels == null || channels.findViewHolderForAdapterPosition(2) == null); i++) {
            StartDriver.idle(Duration.ofMillis(300));
            channels = home.findViewById(id(home, "liveChannelTableList"));
        }
        // the page plays its first channel (综合频道) once that channel's answer came; a tap on another channel before it would race it (the later answer takes the player)
        View page = channels;
        while (page.findViewById(id(home, "videoPlayerContainer")) == null) page = (View) page.getParent();
        View player = page.findViewById(id(home, "videoPlayerContainer"));
        for (int i = 0; more(i) && !com.fenralia.app.newsmodule.activity.DetailStart.shown(player).contains("综合频道"); i++) StartDriver.idle(Duration.ofMillis(300));
        channels.findViewHolderForAdapterPosition(2).itemView.performClick(); // 交通广播
        List<com.fenralia.app.newsmodule.fragment.navlive.AudioLiveView> radio = new ArrayList<>();
        for (int i = 0; more(i) && radio.isEmpty(); i++) {
            StartDriver.idle(Duration.ofMillis(300));
            HomeChannelsTest.find(home.getWindow().getDecorView(), com.fenralia.app.newsmodule.fragment.navlive.AudioLiveView.class, radio);
            radio.removeIf(v -> !v.isShown());
        }
        assertEquals("the radio player is shown", 1, radio.size());
        List<android.widget.ImageView> buttons = new ArrayList<>();
        HomeChannelsTest.find(radio.get(0), android.widget.ImageView.class, buttons);
        buttons.removeIf(b -> !b.hasOnClickListeners());
        buttons.get(0).performClick();
        for (int i = 0; more(i) && !radio.get(0).isPlaying(); i++) StartDriver.idle(Duration.ofMillis(200));
        assertTrue("the channel's stream plays", radio.get(0).isPlaying());
        radio.get(0).release();
    }

    /** A drama channel (a news list of type 21 rows, catalog style 1): its first row shows its dramas as a grid of posters; a tap opens the series, which lists its episodes; a tap on one plays it. */
    @Test
    public void aDramaRowShowsTheDramasAndATapOpensTheSeriesAndPlaysAnEpisode() throws Exception {
        Activity home = HomeChannelsTest.home();
        HomeChannelsTest.firstList(home, 1);
        HomeChannelsTest.openTab(home, "短剧");
        android.widget.TextView title = shownText(home, "短剧：大漠星河");
        assertNotNull("the drama row shows its dramas", title);
        View cell = title;
        while (!(cell.getParent() instanceof android.widget.GridView)) cell = (View) cell.getParent();
        android.widget.GridView grid = (android.widget.GridView) cell.getParent();
        assertEquals(3, grid.getAdapter().getCount());
        shadowOf(home).clearNextStartedActivities();
        int at = grid.getPositionForView(cell);
        com.fenralia.app.newsmodule.activity.DetailStart.afterTapGuards();
        grid.performItemClick(cell, at, grid.getItemIdAtPosition(at));
        Intent series = StartDriver.nextStarted(home);
        assertEquals("com.fenralia.app.newsmodule.drama.DramaPlayActivity", series.getComponent().getClassName());
        Activity page = com.fenralia.app.newsmodule.activity.DetailStart.open(org.robolectric.Robolectric.buildActivity(com.fenralia.app.newsmodule.drama.DramaPlayActivity.class, series));
        assertNotNull("the series page shows the drama", shownText(page, "短剧：大漠星河"));
        // its episodes are listed under the player: a tap plays that one
        com.fenralia.app.newsmodule.activity.Shown.tap(page, "第2集");
        com.fenralia.app.newsmodule.activity.DetailStart.until(() -> ((com.fenralia.app.newsmodule.drama.DramaPlayActivity) page).getArticleItem().getId() == 219142);
        assertEquals(StubServer.base() + "/media/drama21914-2.mp4", ((com.fenralia.app.newsmodule.drama.DramaPlayActivity) page).mBaiduPlayer.getMediaObjs().get(0).getMediaItem().get(0).getAddress());
    }

    static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }
}
