/*
 * Robolectric tests that drive the app from its home screen into the short-video style's pages,
 * with a stub server answering requests. Before each test, setUp starts the server, grants the
 * start permissions and saves two app-wide configuration values; tearDown puts them back after the
 * test. home rewrites one configuration key on the stub, starts the home, opens a tab and waits
 * for a title. tapRow then clicks that title's row, checks which page the tap starts and opens
 * that page from the tap's intent. Each test checks what the page shows, what it posts and what it
 * starts next.
 */
package com.ralrevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.Shown;
import com.fenralia.app.quanzi.ScreenDriver;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.torvarex.project.shanshipin.activity.ShanShiPinMicroLiveActivity;
import com.torvarex.project.shanshipin.activity.ShanShiPinVideoVodHorizontalStyleActivity;
import com.torvarex.project.shanshipin.listadpter.ShanShiPinVideoHorizontalAdapter;
import com.torvarex.project.shanshipin.listadpter.ShanShiPinVideoStyle;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** The short-video (ShanShiPin) style's pages: a micro-live's comment tab lists its comments and takes one; the landscape video page lists the videos that follow (each row in one look) and opens one. */
@RunWith(RobolectricTestRunner.class)
public class ShanShiPinPagesTest {
    /**
     * The configuration's video_style and content_list_micro_live as they stood before the test,
     * saved so tearDown can restore them.
     */
    private int videoStyle, microLive;

    @Before
    public void setUp() throws Exception {
        StartDriver.startServer();
        StartDriver.grantStartPermissions();
        // Read before any test changes the stubbed configuration.
        AppFactoryGlobalConfig.ServerAppConfigInfo cfg = AppFactoryGlobalConfig.getAppServerConfigInfo(RuntimeEnvironment.getApplication());
        videoStyle = cfg.video_style;
        microLive = cfg.content_list_micro_live;
    }

    @After
    public void tearDown() {
        DetailStart.tearDown();
        // the configuration keeps values its data leaves out: put the app-wide ones back
        AppFactoryGlobalConfig.ServerAppConfigInfo cfg = AppFactoryGlobalConfig.getAppServerConfigInfo(RuntimeEnvironment.getApplication());
        cfg.video_style = videoStyle;
        cfg.content_list_micro_live = microLive;
    }

    /** Starts with the configuration's key set to value, opens the home's tab and returns the home once its list shows the title. */
    static Activity home(String key, int value, String tab, String title) throws Exception {
        // Edits the stub's configuration before the home starts, so the app reads the changed
        // value during its start.
        JSONObject cfg = new JSONObject(StubServer.get("api/configuration"));
        cfg.getJSONObject("data").put(key, value);
        StubServer.put("api/configuration", cfg.toString());
        Activity home = HomeChannelsTest.home();
        HomeChannelsTest.firstList(home, 1);
        HomeChannelsTest.openTab(home, tab);
        // Polls in 300 ms steps, through 40 steps or until 20 s of real time pass
        // (StartDriver.more), until a list shows the title; it gives up silently, and tapRow's
        // assertNotNull then reports the missing list.
        for (int i = 0; StartDriver.more(i, 40) && list(home, title) == null; i++) StartDriver.idle(Duration.ofMillis(300));
        // Clears the starts recorded while the home loaded, so the next intent read from the home
        // is the one the tap starts.
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    /** The home's list showing the title. */
    static ListView list(Activity home, String title) {
        List<ListView> lists = new ArrayList<>();
        HomeChannelsTest.find(home.getWindow().getDecorView(), ListView.class, lists);
        // Returns the first list with an adapter whose titles include the title, or null if no
        // list has it.
        for (ListView l : lists) if (l.getAdapter() != null && HomeChannelsTest.titles(l).contains(title)) return l;
        return null;
    }

    /** Taps the row of the title (drawn, as the list measures all its rows) and opens the page it starts. */
    static Activity tapRow(Activity home, String title, Class<? extends Activity> page) throws Exception {
        ListView list = list(home, title);
        assertNotNull(title + " is listed", list);
        // Item positions count header views, so with one header and the title at index 3 of the
        // titles, at is 4.
        int at = list.getHeaderViewsCount() + HomeChannelsTest.titles(list).indexOf(title);
        DetailStart.afterTapGuards();
        list.performItemClick(null, at, 0);
        Intent next = DetailStart.next(home);
        // The intent's target must be the page the caller expects.
        assertEquals(page.getName(), next.getComponent().getClassName());
        // The page is built from the tap's intent, so it receives the intent's extras.
        return DetailStart.open(Robolectric.buildActivity(page, next));
    }

    @Test
    public void aMicroLivesCommentsAreListedAndOneIsPosted() throws Exception {
        // The signed-in name prefixes the posted comment, as in 读者小林：终点见！.
        DetailStart.signIn("1001", "读者小林");
        // the micro-live heads 本地's list (after the three rows its banner takes), where the list draws it at once
        JSONObject lists = new JSONObject(StubServer.get("channel/lists"));
        org.json.JSONArray rows = lists.getJSONObject("202").getJSONArray("meta"), first = new org.json.JSONArray();
        // Copies every row except 20253 in order, inserting 20253 at the first step that begins
        // with three rows copied; for rows [a, 20253, b, c, d] this yields [a, b, c, 20253, d]. If
        // no row follows the third copied one, 20253 is left out.
        for (int i = 0; i < rows.length(); i++) {
            if (first.length() == 3) for (int j = 0; j < rows.length(); j++) if (rows.getJSONObject(j).getLong("id") == 20253) first.put(rows.getJSONObject(j));
            if (rows.getJSONObject(i).getLong("id") != 20253) first.put(rows.getJSONObject(i));
        }
        lists.getJSONObject("202").put("meta", first);
        StubServer.put("channel/lists", lists.toString());
        // Sets content_list_micro_live to 4 before the home starts.
        Activity page = tapRow(home("content_list_micro_live", 4, "本地", "本地：冬季长跑比赛微直播"), "本地：冬季长跑比赛微直播", ShanShiPinMicroLiveActivity.class);
        DetailStart.shows(page, "网友2：赛道边的风景真好。");
        assertTrue(DetailStart.shown(page.getWindow().getDecorView()).contains("网友1：选手们加油！"));

        Shown.tap(page, "说点什么...");
        // Tapping the placeholder opens a popup, and the comment input is the latest popup window.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        List<android.widget.EditText> field = new ArrayList<>();
        HomeChannelsTest.find(pop.getContentView(), android.widget.EditText.class, field);
        // Writes the comment into the popup's first text field.
        field.get(0).setText("终点见！");
        ScreenDriver.click(ScreenDriver.find(pop.getContentView(), "发送"));
        // Waits until the success toast appears.
        DetailStart.until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // The first comment posted carries the micro-live's id, 20253.
        assertEquals("20253", StubServer.posted("api/comment").get(0).get("id"));
        // the tab loads its list again after a comment; a user pulls it down if it came before the server kept the comment
        if (!DetailStart.shown(page.getWindow().getDecorView()).contains("读者小林：终点见！"))
            ((com.scwang.smartrefresh.layout.SmartRefreshLayout) page.findViewById(com.fenralia.app.newsmodule.R.id.refresh)).autoRefresh();
        // shows waits for the text and returns what the page shows, so the assertion checks the
        // list after it has loaded.
        assertTrue(DetailStart.shows(page, "读者小林：终点见！").contains("读者小林：终点见！"));
    }

    /** Where the view lies in its window. */
    static Rect box(View v) {
        // Turns the view's position in its window into a Rect; at (0, 200) with size 1080×608 this
        // gives Rect(0, 200, 1080, 808).
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi") // a phone's screen
    public void theLandscapeVideoPageListsTheFollowingVideosAndOpensOne() throws Exception {
        Activity page = tapRow(home("video_style", 1, "视频", "视频：非遗文化展在市博物馆开幕"), "视频：非遗文化展在市博物馆开幕", ShanShiPinVideoVodHorizontalStyleActivity.class);
        androidx.recyclerview.widget.RecyclerView list = following(page);
        List<String> following = new ArrayList<>();
        // Titles of the adapter's data, in order: the videos that follow the opened one.
        for (ArticleItem a : ((ShanShiPinVideoHorizontalAdapter) list.getAdapter()).getData()) following.add(a.getTitle());
        assertEquals(List.of("视频：农产品直播带货助农增收", "视频：全民健身长跑比赛开跑", "视频：新能源公交线路再增十条", "视频：市民服务中心延长办理时间", "视频：冬季森林防火进入关键期"), following);
        String shown = DetailStart.shown(list);
        // The list's first shown text is the opened video's own title, so the detail takes
        // position 0 and the following videos start at position 1.
        assertTrue("the detail heads the list: " + shown, shown.startsWith("视频：非遗文化展在市博物馆开幕|"));

        // the first row in one look: its cover across the row at 16:9, the title under it, then the author with 关注 and the 评论/赞 counts on one line
        Shown.text(list, "视频：农产品直播带货助农增收");
        // Position 1 holds the first following video, since the detail heads the list.
        ShanShiPinVideoStyle row = (ShanShiPinVideoStyle) list.findViewHolderForAdapterPosition(1);
        View[] parts = {row.logo, row.title, row.authorName, row.attentionAction, row.getComment().getBadgeTextView(), row.likeBadgeView.getBadgeTextView()};
        // Expected texts, paired with parts by index; null means the cover has no text to check.
        String[] words = {null, "视频：农产品直播带货助农增收", "影像榆林", "关注", "1", "6"};
        for (int i = 0; i < parts.length; i++) {
            // Each part must be shown, have a non-empty box and lie inside its row's box.
            assertTrue(parts[i] + " shows in its row", parts[i].isShown() && !box(parts[i]).isEmpty() && box(row.itemView).contains(box(parts[i])));
            if (words[i] != null) assertEquals(words[i], ((android.widget.TextView) parts[i]).getText().toString());
        }
        Rect cover = box(row.logo), title = box(row.title), comments = box(parts[4]), likes = box(parts[5]);
        // |9w − 16h| < w keeps h between w/2 and 10w/16; for a cover 1000 px wide that means a
        // height between 500 and 625 px, around the 16:9 value of 562.5.
        assertTrue("a 16:9 cover across the row: " + cover, cover.width() > 0.9 * row.itemView.getWidth() && Math.abs(cover.width() * 9 - cover.height() * 16) < cover.width());
        // Top-to-bottom order: cover, then title, then the author line and the counts.
        assertTrue(cover.bottom <= title.top && title.bottom <= box(row.authorName).top && title.bottom <= comments.top);
        assertEquals("the counts on one line", comments.top, likes.top);
        assertTrue("the row fits the list", row.itemView.getHeight() <= list.getHeight());

        list.scrollToPosition(1); // the user scrolls past the detail
        Shown.tap(page, "视频：农产品直播带货助农增收");
        Intent next = DetailStart.next(page);
        // A following video opens in the same activity class, carrying its ArticleItem (id 20301)
        // in the data extra.
        assertEquals(ShanShiPinVideoVodHorizontalStyleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(20301, ((ArticleItem) next.getParcelableExtra("data")).getId());
        assertTrue("the next video takes this page's place", page.isFinishing());
    }

    /** The landscape video page's list, once it shows the videos that follow. */
    static androidx.recyclerview.widget.RecyclerView following(Activity page) throws InterruptedException {
        // Waits until the first following title is shown, so the list exists before it is
        // searched.
        DetailStart.shows(page, "视频：农产品直播带货助农增收");
        List<androidx.recyclerview.widget.RecyclerView> lists = new ArrayList<>();
        HomeChannelsTest.find(page.getWindow().getDecorView(), androidx.recyclerview.widget.RecyclerView.class, lists);
        androidx.recyclerview.widget.RecyclerView list = null;
        // Keeps the last RecyclerView whose adapter is the horizontal video adapter; returns null
        // if there is none.
        for (androidx.recyclerview.widget.RecyclerView r : lists) if (r.getAdapter() instanceof ShanShiPinVideoHorizontalAdapter) list = r;
        return list;
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi") // a phone's screen
    public void aFollowingVideosCoverOpensIt() throws Exception {
        Activity page = tapRow(home("video_style", 1, "视频", "视频：非遗文化展在市博物馆开幕"), "视频：非遗文化展在市博物馆开幕", ShanShiPinVideoVodHorizontalStyleActivity.class);
        androidx.recyclerview.widget.RecyclerView list = following(page);
        Shown.text(list, "视频：农产品直播带货助农增收");
        DetailStart.afterTapGuards();
        ((ShanShiPinVideoStyle) list.findViewHolderForAdapterPosition(1)).logo.performClick(); // the cover, under its play mark
        Intent next = DetailStart.next(page);
        assertNotNull("the cover opens its video", next);
        // Opens the new page from the cover's intent, as a start would.
        Activity video = DetailStart.open(Robolectric.buildActivity(ShanShiPinVideoVodHorizontalStyleActivity.class, next));
        // On the new page, the former second following video is now among its followers.
        DetailStart.shows(video, "视频：全民健身长跑比赛开跑");
        String shown = DetailStart.shown(following(video));
        // The clicked video now heads its own page's list.
        assertTrue("the video's page starts with it: " + shown, shown.startsWith("视频：农产品直播带货助农增收|"));
    }
}
