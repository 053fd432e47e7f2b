/*
 * Checks how the 专题 channel draws topic rows, depending on the served configuration field
 * content_list_special. The value "4" gives a horizontal RecyclerView backed by
 * HorzionalTopicAdapter, and "5" gives a TopicHorionalPullContainer paging through a ViewPager.
 * topics() rewrites the served configuration and channel 212's list before the home opens, waits
 * until either strip kind shows, and clears the recorded starts. The tests then tap cards, titles
 * or the more control, or drag the pager, and check the next started page. setUp reads the
 * app-wide content_list_special so that tearDown can restore it.
 */
package com.ralrevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.adaptor.topic.HorzionalTopicAdapter;
import com.fenralia.app.newsmodule.adaptor.topic.TopicHorionalPullContainer;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import org.json.JSONArray;
import org.json.JSONObject;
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

/** 专题's topic rows drawn as a horizontal strip (configuration content_list_special "4") or a paged pull-more strip ("5"). */
@RunWith(RobolectricTestRunner.class)
public class TopicRowsTest {
    /**
     * The app-wide content_list_special as read before each test, written back in tearDown.
     */
    private String special;

    @Before
    public void setUp() throws Exception {
        StartDriver.startServer();
        StartDriver.grantStartPermissions();
        special = AppFactoryGlobalConfig.getAppServerConfigInfo(RuntimeEnvironment.getApplication()).content_list_special;
    }

    @After
    public void tearDown() {
        DetailStart.tearDown();
        // the configuration keeps a value its data leaves out: put the app-wide one back
        AppFactoryGlobalConfig.getAppServerConfigInfo(RuntimeEnvironment.getApplication()).content_list_special = special;
    }

    /**
     * Builds one topic JSON object of type 8 with the given id and title and the url
     * {base}/topic/<id>.html. Its "special" array holds one type 1 article per title, with ids
     * counting on from id + 1; for example, topic(39100, t, "a", "b") gives articles 39101 and
     * 39102. AppCustomParams is itself a JSON string, so its quotes are escaped inside the outer
     * JSON.
     */
    static String topic(int id, String title, String... articles) {
        StringBuilder s = new StringBuilder();
        // Items after the first get a leading comma, so the array body joins without a trailing
        // comma.
        for (int i = 0; i < articles.length; i++)
            s.append(i > 0 ? "," : "").append("{\"id\":").append(id + 1 + i).append(",\"catalogId\":212,\"type\":1,\"title\":\"").append(articles[i])
                    .append("\",\"logo\":\"{base}/img/ad.png\",\"publishdate\":\"2026-12-08 10:00:00\"}");
        return "{\"id\":" + id + ",\"catalogId\":212,\"type\":8,\"title\":\"" + title + "\",\"summary\":\"专题\",\"logo\":\"{base}/img/ad.png\","
                + "\"publishdate\":\"2026-12-08 09:00:00\",\"url\":\"{base}/topic/" + id + ".html\",\"AppCustomParams\":\"{\\\"customStyle\\\":{\\\"type\\\":0}}\","
                + "\"special\":[" + s + "]}";
    }

    /** Starts the home with content_list_special set to special and 专题 listing rows (after three topics the list's banner takes),
     *  opens 专题 and returns the home once its rows are drawn. */
    static Activity topics(String special, String rows) throws Exception {
        // Three filler topics with ids 39190, 39193 and 39196 are prepended one at a time, each
        // going in front. The final order is 39196, 39193, 39190 and then the caller's rows, so
        // the caller's topics follow the three that the banner takes.
        for (int i = 0; i < 3; i++) rows = topic(39190 + i * 3, "专题：要闻" + i, "要闻" + i) + "," + rows;
        // The served configuration is edited under "data" before the home is launched, so the home
        // opened below gets the chosen content_list_special.
        JSONObject cfg = new JSONObject(StubServer.get("api/configuration"));
        cfg.getJSONObject("data").put("content_list_special", special);
        StubServer.put("api/configuration", cfg.toString());
        JSONObject lists = new JSONObject(StubServer.get("channel/lists"));
        // Channel "212" in channel/lists gets its meta array replaced by the built rows, matching
        // the catalogId 212 written into each topic and article.
        lists.getJSONObject("212").put("meta", new JSONArray("[" + rows + "]"));
        StubServer.put("channel/lists", lists.toString());
        Activity home = HomeChannelsTest.home();
        HomeChannelsTest.firstList(home, 1);
        HomeChannelsTest.openTab(home, "专题");
        // Waits until either a RecyclerView or a pull container shows inside the 专题 list, then
        // idles once more before the recorded starts are cleared.
        for (int i = 0; StartDriver.more(i, 40) && shown(home, RecyclerView.class).isEmpty() && shown(home, TopicHorionalPullContainer.class).isEmpty(); i++)
            StartDriver.idle(Duration.ofMillis(300));
        StartDriver.idle(Duration.ofMillis(300));
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    /** The shown views of a kind inside 专题's list. */
    static <T extends View> List<T> shown(Activity home, Class<T> cls) {
        List<ListView> lists = new ArrayList<>();
        HomeChannelsTest.find(home.getWindow().getDecorView(), ListView.class, lists);
        List<T> out = new ArrayList<>();
        for (ListView l : lists) {
            // Lists with no adapter are skipped before their titles are read. Only a list whose
            // titles include a "专题：" topic title is searched, which keeps other channels' lists
            // out.
            if (l.getAdapter() == null || !HomeChannelsTest.titles(l).toString().contains("专题：")) continue;
            List<T> all = new ArrayList<>();
            HomeChannelsTest.find(l, cls, all);
            // isShown is true only when the view and all its ancestors are visible and attached,
            // so views recycled out of the list or hidden are left out.
            for (T v : all) if (v.isShown()) out.add(v);
        }
        return out;
    }

    static void assertTopic(Intent page, int id) {
        assertEquals("com.fenralia.app.newsmodule.activity.WebViewPageActivity", page.getComponent().getClassName());
        // Unlike the top bar's web link, the topic page's address is checked in the "url" extra.
        assertEquals(StubServer.base() + "/topic/" + id + ".html", page.getStringExtra("url"));
    }

    /** Waits past the 1.5 s in which the lists drop a repeated tap (NewsItemClickUtils). */
    static void later() throws InterruptedException {
        com.fenralia.app.newsmodule.activity.DetailStart.afterTapGuards();
    }

    /**
     * Sends a down, a move to the midpoint and an up, all at y 20 with event times 0, 10 and 20.
     * For example, drag(two, 600, 200) passes through 400 and ends at 200, a leftward pull.
     */
    static void drag(View v, float from, float to) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 20, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (from + to) / 2, 20, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, to, 20, 0));
    }

    @Test
    public void theStripShowsTheTopicsArticlesACardOpensOneAndTheTitleTheTopic() throws Exception {
        Activity home = topics("4", topic(39100, "专题：冬季旅游", "冰雪乐园开园", "温泉小镇迎客"));
        RecyclerView strip = null;
        // When more than one strip matches, the last RecyclerView whose adapter is a
        // HorzionalTopicAdapter is kept.
        for (RecyclerView r : shown(home, RecyclerView.class)) if (r.getAdapter() instanceof HorzionalTopicAdapter) strip = r;
        assertNotNull("the topic is drawn as a strip", strip);
        // The topic was built with two articles, so the strip's adapter holds two items in the
        // given order.
        assertEquals(2, strip.getAdapter().getItemCount());
        assertEquals("冰雪乐园开园", ((HorzionalTopicAdapter) strip.getAdapter()).getItem(0).getTitle());
        View card = strip.getChildAt(0);
        assertEquals("冰雪乐园开园", ((TextView) card.findViewById(R.id.itemTitle)).getText().toString());
        card.performClick();
        Intent article = StartDriver.nextStarted(home);
        assertNotNull("a card opens its article", article);
        // Only the simple class name is compared: the regex strips everything up to the last dot.
        assertEquals("ImageTextDetailActivity2", article.getComponent().getShortClassName().replaceAll(".*\\.", ""));

        // A card was just tapped, so the test waits out the repeated-tap window before tapping the
        // open-topic control.
        later();
        // The strip's direct parent is the topic row holding the title and the open-topic control.
        View row = (View) strip.getParent();
        assertEquals("专题：冬季旅游", ((TextView) row.findViewById(R.id.newsTitle)).getText().toString().trim());
        TextView open = row.findViewById(R.id.clickOpenTopic);
        assertTrue("the row's open-topic control shows its word", open.isShown() && open.getHeight() > 0 && open.getText().length() > 0);
        open.performClick();
        Intent page = StartDriver.nextStarted(home);
        assertNotNull("the title row opens the topic", page);
        assertTopic(page, 39100);
    }

    @Test
    public void thePagedStripOpensTheTopicWhenPulledOnPastItsLastPage() throws Exception {
        Activity home = topics("5", topic(39110, "专题：冬季旅游", "冰雪乐园开园", "温泉小镇迎客") + "," + topic(39120, "专题：年货节", "年货大集开市"));
        // The first shown container is topic 39110, whose two articles give two pages.
        TopicHorionalPullContainer two = shown(home, TopicHorionalPullContainer.class).get(0);
        assertEquals(2, two.getViewPager().getAdapter().getCount());
        assertEquals("only the last page shows more", View.INVISIBLE, two.getMoreText().getVisibility());
        two.getViewPager().setCurrentItem(1);
        assertEquals(View.VISIBLE, two.getMoreText().getVisibility());
        // a pull dragged back to the right opens nothing
        two.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 600, 20, 0));
        two.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 300, 20, 0));
        two.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 700, 20, 0));
        // This pull moved left to 300 but was released at 700, right of where it began, and the
        // assert expects no page from it.
        assertNull(StartDriver.nextStarted(home));
        // A plain leftward drag from 600 to 200 on the last page is expected to open topic 39110.
        drag(two, 600, 200);
        Intent page = StartDriver.nextStarted(home);
        assertNotNull("pulling on past the last page opens the topic", page);
        assertTopic(page, 39110);

        // a topic of one article shows more at once; tapping it opens the topic
        ListView list = (ListView) two.getParent().getParent().getParent();
        // The ListView sits three parents above the container. Selecting the header count plus one
        // moves to the row after the first, which the asserts below expect to be topic 39120.
        list.setSelection(list.getHeaderViewsCount() + 1);
        StartDriver.idle(Duration.ofMillis(300));
        // After scrolling, the first shown container is expected to be the single-page one, which
        // shows its more text without paging.
        TopicHorionalPullContainer one = shown(home, TopicHorionalPullContainer.class).get(0);
        assertEquals(1, one.getViewPager().getAdapter().getCount());
        assertEquals(View.VISIBLE, one.getMoreText().getVisibility());
        // A tap on the strip came shortly before, so the guard window is waited out before the
        // more text is tapped.
        later();
        one.getMoreText().performClick();
        assertTopic(StartDriver.nextStarted(home), 39120);
    }
}
