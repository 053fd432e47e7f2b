/*
 * Robolectric tests that drive the home screen to its live tab and its combined watch-and-listen
 * tab against a stub server, then check the channel, day, program, catalog and radio lists and
 * what taps on them start or post. Each test starts the stub server and grants start permissions
 * first. tearDown empties the saved user and re-applies the configuration the stub currently
 * serves, so a login or a configuration change made in one test does not carry into the next. The
 * static helpers find views by resource name and copy adapter data out of RecyclerViews. They poll
 * with 300 ms StartDriver.idle steps until a condition holds or StartDriver.more ends the loop.
 */
package com.ralrevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ProgramListItem;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.fragment.navlive.NavDateItem;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import server.StubServer;

/** The live tab (直播, category 6 style 3): channels, their day schedules, the drop-down and program reminders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class LiveTabTest {
    @Before
    public void setUp() throws Exception {
        StartDriver.startServer();
        StartDriver.grantStartPermissions();
    }

    @After
    public void tearDown() throws Exception {
        DetailStart.tearDown();
        UserInfo.saveUserInfo("{}", RuntimeEnvironment.getApplication());
        AppFactoryGlobalConfig.initServerConfig(new JSONObject(StubServer.get("api/configuration")).optJSONObject("data"), RuntimeEnvironment.getApplication());
    }

    /**
     * Resolves the id by name at run time. findViewById's generic return is cast to RecyclerView,
     * so a view of another type under that name throws ClassCastException.
     */
    static RecyclerView list(Activity a, String idName) {
        return a.findViewById(a.getResources().getIdentifier(idName, "id", a.getPackageName()));
    }

    /**
     * Returns a new list holding the adapter's current data, so later adapter updates do not
     * change what a caller is checking; the elements themselves are the adapter's own objects. A
     * missing list or adapter gives an empty list. The adapter must be a BaseRecyclerAdapter, and
     * T is unchecked, so a wrong T fails only where an element is used.
     */
    @SuppressWarnings("unchecked")
    static <T> List<T> items(RecyclerView list) {
        return list == null || list.getAdapter() == null ? new ArrayList<>() : new ArrayList<>(((BaseRecyclerAdapter<T>) list.getAdapter()).getData());
    }

    static List<String> programs(Activity a) {
        List<String> names = new ArrayList<>();
        for (Object p : items(list(a, "programList"))) names.add(((ProgramListItem) p).getName());
        return names;
    }

    /** Waits until the program list satisfies done. */
    static List<String> programsWhen(Activity a, Predicate<List<String>> done) {
        // Reads the names again after each idle, so done always sees fresh data. If
        // StartDriver.more stops the loop first, the last names are still returned and the
        // caller's assertion reports the failure.
        for (int i = 0; StartDriver.more(i, 40) && !done.test(programs(a)); i++) StartDriver.idle(Duration.ofMillis(300));
        return programs(a);
    }

    /** Home, then the 直播 tab, until its channels and today's programs are shown. */
    static Activity liveTab() throws Exception {
        Activity home = HomeChannelsTest.home();
        HomeChannelsTest.firstList(home, 1);
        HomeChannelsTest.openTab(home, "直播");
        // Waiting for any program is what lets callers read today's schedule right away.
        programsWhen(home, p -> !p.isEmpty());
        return home;
    }

    /** Taps row i of a strip (its row view, as the user does). */
    static void tap(RecyclerView list, int i) {
        // Idles first so the RecyclerView lays out; findViewHolderForAdapterPosition gives null
        // for a row that is not laid out, which the assertion reports by index.
        StartDriver.idle(Duration.ofMillis(100));
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
        assertNotNull("row " + i + " is shown", h);
        h.itemView.performClick();
    }

    @Test
    public void theLiveTabShowsChannelsAndTheChosenChannelsScheduleOfToday() throws Exception {
        Activity home = liveTab();
        List<String> channels = new ArrayList<>();
        for (Object c : items(list(home, "liveChannelTableList"))) channels.add(((ArticleItem) c).getTitle());
        assertEquals("[综合频道, 新闻频道, 交通广播]", channels.toString());
        // The day strip has 8 slots, and index 6 is the current day, so index 7 is the next day
        // that the booking tests use.
        List<NavDateItem> days = items(list(home, "programDateList"));
        assertEquals(8, days.size());
        assertEquals("today's slot is chosen", "今", days.get(6).getText());
        assertEquals("午夜剧场", programs(home).get(0));

        // the second channel: its own schedule
        tap(list(home, "liveChannelTableList"), 1);
        // Checks the first name rather than non-emptiness, because the first channel's schedule
        // already satisfies non-emptiness.
        assertEquals("整点新闻", programsWhen(home, p -> !p.isEmpty() && p.get(0).equals("整点新闻")).get(0));

        // the drop-down lists every channel, the chosen one marked
        home.findViewById(home.getResources().getIdentifier("moreChannelLayout", "id", home.getPackageName())).performClick();
        StartDriver.idle(Duration.ofMillis(300));
        assertEquals(3, list(home, "dropDownChannelList").getAdapter().getItemCount());
    }

    @Test
    public void aMemberBooksTomorrowsProgramAndCancelsIt() throws Exception {
        // Stores a member before the tab opens, so the program tap runs with a logged-in user;
        // tearDown empties it again.
        UserInfo.saveUserInfo(new JSONObject("{\"userid\":\"1001\",\"nickname\":\"读者小林\"}"), RuntimeEnvironment.getApplication());
        Activity home = liveTab();
        RecyclerView days = list(home, "programDateList");
        tap(days, 7);
        // getDate is read as an eight-digit year-month-day string, and the assertion below
        // reshapes it into the dashed prefix of the booked program's start time.
        String tomorrow = ((NavDateItem) items(days).get(7)).getDate();
        programsWhen(home, p -> !p.isEmpty());
        RecyclerView programList = list(home, "programList");
        // Row 1 of the next day's schedule is tapped, and the loop then waits until the stub has
        // recorded a post to the add endpoint.
        tap(programList, 1);
        for (int i = 0; StartDriver.more(i, 20) && StubServer.posted("api/appointment/add").isEmpty(); i++) StartDriver.idle(Duration.ofMillis(300));
        // Exactly one post shows that the tap sent a single booking request.
        assertEquals(1, StubServer.posted("api/appointment/add").size());
        assertEquals("26001", StubServer.posted("api/appointment/add").get(0).get("content_id"));
        ProgramListItem booked = (ProgramListItem) items(programList).get(1);
        assertTrue(booked.getStarttime().startsWith(tomorrow.substring(0, 4) + "-" + tomorrow.substring(4, 6) + "-" + tomorrow.substring(6)));
        // the server's answer marks it
        for (int i = 0; StartDriver.more(i, 40) && !StartDriver.texts(programList).contains("已预约"); i++) StartDriver.idle(Duration.ofMillis(300));
        // The state is checked only after the list shows 已预约, the label set by the server's
        // answer.
        assertEquals(ProgramListItem.GuideItemState.APPOINTMENTED, ProgramListItem.getItemState(booked));
        assertTrue(StartDriver.texts(programList).contains("已预约"));

        // A second tap on the booked row sends the cancel. The state loop then waits until the row
        // is back at COMING_SOON, the state a program in the future shows when it is not booked.
        tap(programList, 1);
        for (int i = 0; StartDriver.more(i, 20) && StubServer.posted("api/appointment/cancel").isEmpty(); i++) StartDriver.idle(Duration.ofMillis(300));
        for (int i = 0; StartDriver.more(i, 40) && ProgramListItem.getItemState(booked) != ProgramListItem.GuideItemState.COMING_SOON; i++) StartDriver.idle(Duration.ofMillis(300)); // the server's answer
        assertEquals(ProgramListItem.GuideItemState.COMING_SOON, ProgramListItem.getItemState(booked));
    }

    @Test
    public void aProgramStartingTooSoonCannotBeBooked() throws Exception {
        // the server refuses reminders for programs less than 2000 minutes away
        JSONObject config = new JSONObject(StubServer.get("api/configuration"));
        // The edited configuration is served by the stub before the home starts, so the start can
        // read it. The test relies on the next day's row 1 starting inside the 2000-minute window.
        config.getJSONObject("data").getJSONObject("other_function").put("push_appointment_time", 2000);
        StubServer.put("api/configuration", config.toString());
        UserInfo.saveUserInfo(new JSONObject("{\"userid\":\"1001\"}"), RuntimeEnvironment.getApplication());
        Activity home = liveTab();
        // the app applies the server's configuration it reads (a start may have used its cached one)
        AppFactoryGlobalConfig.initServerConfig(config.optJSONObject("data"), home);
        tap(list(home, "programDateList"), 7);
        programsWhen(home, p -> !p.isEmpty());
        tap(list(home, "programList"), 1);
        // Uses one fixed idle instead of a poll, because the expected result is that no post ever
        // appears.
        StartDriver.idle(Duration.ofMillis(600));
        assertTrue(StubServer.posted("api/appointment/add").isEmpty());
        // The row stays in the unbooked state, as it does after the cancel above.
        assertEquals(ProgramListItem.GuideItemState.COMING_SOON, ProgramListItem.getItemState((ProgramListItem) items(list(home, "programList")).get(1)));
    }

    /** The view idName in the panel around the view anchorName (the nearest ancestor holding it). */
    static View inPanel(Activity a, String anchorName, String idName) {
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        View anchor = a.findViewById(a.getResources().getIdentifier(anchorName, "id", a.getPackageName()));
        // Walks from the anchor up through its parents and returns the first match under each
        // ancestor, so the match nearest the anchor wins when several views share idName. The walk
        // ends with null at the first parent that is not a View. An unresolved anchorName leaves
        // anchor null, and the loop does not run.
        for (View v = anchor; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null)
            if (v.findViewById(id) != null) return v.findViewById(id);
        return null;
    }

    static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // A row must be an ArticleItem, read by title, or a CatalogItem, read by category name;
        // any other element type throws ClassCastException.
        for (Object o : items(list)) out.add(o instanceof ArticleItem ? ((ArticleItem) o).getTitle() : ((com.fenralia.app.model.news.CatalogItem) o).getCatname());
        return out;
    }

    /** Waits until the list of the panel around anchorName shows n rows. */
    static RecyclerView panelList(Activity a, String anchorName, String idName, int n) {
        // Finds the view again on each pass, because the panel may replace its RecyclerView. Only
        // a RecyclerView with exactly n rows ends the wait, so a list still showing an older row
        // count keeps the loop going.
        for (int i = 0; StartDriver.more(i, 40); i++) {
            View v = inPanel(a, anchorName, idName);
            if (v instanceof RecyclerView && items((RecyclerView) v).size() == n) return (RecyclerView) v;
            StartDriver.idle(Duration.ofMillis(300));
        }
        throw new AssertionError("no " + n + " rows in " + idName + " of " + anchorName);
    }

    static void click(Activity a, String idName) {
        // A name that matches no view gives null, and the click then throws NullPointerException;
        // the idle after it lets the click's work run.
        a.findViewById(a.getResources().getIdentifier(idName, "id", a.getPackageName())).performClick();
        StartDriver.idle(Duration.ofMillis(300));
    }

    @Test
    public void theCombinedTabPlaysLiveChannelsListsVideosAndRadio() throws Exception {
        Activity home = HomeChannelsTest.home();
        HomeChannelsTest.firstList(home, 1);
        HomeChannelsTest.openTab(home, "看听");
        // player_container anchors the lookup in the live-video panel, whose recyclerview must
        // hold two channels.
        RecyclerView live = panelList(home, "player_container", "recyclerview", 2);
        assertEquals("[卫视频道, 都市频道]", titles(live).toString());
        StartDriver.idle(Duration.ofMillis(300));
        // the first channel plays; its row names what is on air now
        assertEquals(1, ((android.view.ViewGroup) inPanel(home, "player_container", "player_container")).getChildCount());
        assertTrue(StartDriver.texts(live).toString(), StartDriver.texts(live).get(0).equals("卫视频道") && StartDriver.texts(live).get(1).startsWith("正在播出：卫视"));

        // 点播: the video catalogs, the first one's videos; another catalog, then a tap opens the video
        click(home, "video_vod");
        // channel_list is both anchor and target here, so inPanel returns the anchor itself; the
        // recyclerview beside it holds the chosen catalog's videos.
        RecyclerView catalogs = panelList(home, "channel_list", "channel_list", 2);
        assertEquals("[纪录片, 综艺]", titles(catalogs).toString());
        assertEquals("[纪录片：黄土高原, 纪录片：长城脚下]", titles(panelList(home, "channel_list", "recyclerview", 2)).toString());
        tap(catalogs, 1);
        // Waiting for one row tells that the list switched catalogs, since the first catalog had
        // two videos.
        RecyclerView videos = panelList(home, "channel_list", "recyclerview", 1);
        assertEquals("[综艺：周末大舞台]", titles(videos).toString());
        tap(videos, 0);
        assertNotNull(StartDriver.nextStarted(home));

        // 听广播: the radio channels, the first one playing
        click(home, "listen_radio");
        RecyclerView radio = panelList(home, "radioLoading", "recyclerview", 2);
        assertEquals("[新闻广播, 音乐广播]", titles(radio).toString());
        // After switching to radio, the video-on-demand control in the watch_tv panel is gone.
        assertEquals(View.GONE, inPanel(home, "watch_tv", "video_vod").getVisibility());
        // the second station's row is on the screen too; its play control plays it
        StartDriver.idle(Duration.ofMillis(300));
        RecyclerView.ViewHolder second = radio.findViewHolderForAdapterPosition(1);
        assertNotNull("the second station is shown", second);
        // The row's play control is clicked, not the row itself.
        second.itemView.findViewById(home.getResources().getIdentifier("play_status_icon", "id", home.getPackageName())).performClick();
        String played = null;
        for (int i = 0; StartDriver.more(i, 20) && played == null; i++) {
            StartDriver.idle(Duration.ofMillis(300));
            // Drains every started-service intent on each pass and keeps the string form of any
            // Bundle whose text contains the second station's marker.
            for (android.content.Intent started; (started = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
                if (String.valueOf(started.getExtras()).contains("v26402")) played = String.valueOf(started.getExtras());
        }
        assertNotNull("the second station plays", played);
    }

    @Test
    public void aLiveTabWithoutANavigateStyleShowsItsChannels() throws Exception {
        // the live catalog (260) comes without its navigate style
        JSONObject data = new JSONObject(StubServer.get("live/livenav"));
        data.getJSONObject("catalogs").getJSONObject("260").remove("navigate");
        // The edited feed goes to the stub before the home is created, so the tab's first load
        // already sees it.
        StubServer.put("live/livenav", data.toString());
        Activity home = liveTab();
        assertEquals("[综合频道, 新闻频道, 交通广播]", titles(list(home, "liveChannelTableList")).toString());
    }

    @Test
    public void aRadioRowShowsTheTimesOfTheProgramOnAir() throws Exception {
        Activity home = HomeChannelsTest.home();
        HomeChannelsTest.firstList(home, 1);
        HomeChannelsTest.openTab(home, "看听");
        panelList(home, "player_container", "recyclerview", 2);
        click(home, "listen_radio");
        RecyclerView radio = panelList(home, "radioLoading", "recyclerview", 2);
        JSONObject onAir = ((ArticleItem) items(radio).get(0)).orginDataObject.getJSONObject("nowPlayBill");
        // substring(11) drops the first eleven characters, which for a dashed date and a space
        // leaves the clock time. The row is then expected to show "start - end" of the program on
        // air.
        String times = onAir.getString("starttime").substring(11) + " - " + onAir.getString("endtime").substring(11);
        // Waits until row 0 has a holder before reading its texts.
        DetailStart.until(() -> radio.findViewHolderForAdapterPosition(0) != null);
        assertTrue(StartDriver.texts(radio.findViewHolderForAdapterPosition(0).itemView).toString(), StartDriver.texts(radio.findViewHolderForAdapterPosition(0).itemView).contains(times));
    }

    @Test
    public void aLiveCatalogWithoutChannelsSaysSo() throws Exception {
        // the video live catalog (262) has no channels
        JSONObject data = new JSONObject(StubServer.get("live/livenav"));
        // An empty meta array leaves catalog 262 with no channels.
        data.getJSONObject("catalogs").getJSONObject("262").put("meta", new org.json.JSONArray());
        StubServer.put("live/livenav", data.toString());
        Activity home = HomeChannelsTest.home();
        HomeChannelsTest.firstList(home, 1);
        HomeChannelsTest.openTab(home, "看听");
        List<String> shown = new ArrayList<>();
        // Keeps the texts of the panel around the loading view, or the earlier ones while the
        // panel is not found. The exact-list assertion after the loop also requires 暂无内容 to be the
        // panel's only text.
        for (int i = 0; StartDriver.more(i, 40) && !shown.contains("暂无内容"); i++) {
            StartDriver.idle(Duration.ofMillis(300));
            View panel = inPanel(home, "player_container", "loading");
            shown = panel == null ? shown : StartDriver.texts(panel);
        }
        assertEquals("[暂无内容]", shown.toString());
    }
}
