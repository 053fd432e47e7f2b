/*
 * Robolectric tests of search, run against a local stub server that setUp starts, resets and loads
 * the app configuration from. The helpers read only visible views: shown joins their texts, find
 * looks for one exact text or description, and waitFor idles the main looper until one appears;
 * open, search and tap build on them. search returns the intent a page started, so each test opens
 * the next page itself from it. tearDown clears the saved search history so tests do not share it.
 */
package com.fenralia.app.appfactory.activity.search;

import static com.fenralia.app.appfactory.fragment.home.BroadcastTabTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alveto.appfactnet.basic.AppfacNetSDK;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.Shown;
import com.fenralia.app.newsmodule.utils.SearchDataInvoker;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import server.StubServer;

/** Search: the home's search icon, the search page and the typed result tabs. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Before
    public void setUp() throws Exception {
        // Each test starts from the stub server's reset state.
        StubServer.start(18080);
        StubServer.reset();
        AppfacNetSDK.init(RuntimeEnvironment.getApplication(), true);
        // Runs only while the static ServerURL is still empty, so a URL set by an earlier test in
        // the same process is kept.
        if (DataInvokeUtil.ServerURL.isEmpty()) DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
        // Global configuration that later pages read comes from the data object of the stub's
        // api/configuration reply.
        AppFactoryGlobalConfig.initServerConfig(new JSONObject(StubServer.get("api/configuration")).optJSONObject("data"), RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        DetailStart.tearDown();
        new SearchDataInvoker(null, "").clearSearchHistory();
    }

    /**
     * Callers split on "\\|" again so that a check matches a whole text, not part of a longer one.
     */
    static String shown(Activity a) {
        return String.join("|", texts(a.getWindow().getDecorView()));
    }

    /**
     * Up to 40 rounds, each sleeping 100 ms so other threads can reply and then advancing the
     * looper 300 ms, which is about 4 s real and 12 s looper time. Returns the texts whether found
     * or not; the caller asserts.
     */
    static String waitFor(Activity a, String text) throws InterruptedException {
        for (int n = 0; n < 40 && !shown(a).contains(text) && find(a.getWindow().getDecorView(), text) == null; n++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        return shown(a);
    }

    static Activity open(Class<? extends Activity> c, Intent i, String until) throws InterruptedException {
        Activity a = DetailStart.open(Robolectric.buildActivity(c, i));
        waitFor(a, until);
        return a;
    }

    /**
     * The field is found by its hint; getNextStartedActivity gives null when no page was started,
     * as happens for an empty keyword.
     */
    static Intent search(Activity a, String keyword) throws InterruptedException {
        EditText field = com.fenralia.app.newsmodule.activity.Shown.field(a, "请输入关键字搜索");
        field.setText(keyword);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * A hidden view cuts off its whole subtree, so a match needs every ancestor visible. The first
     * exact description or text match in child order is returned, else null.
     */
    static View find(View v, String what) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (what.equals(v.getContentDescription()) || v instanceof TextView && what.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), what);
            if (f != null) return f;
        }
        return null;
    }

    static void tap(Activity a, String what) {
        View v = find(a.getWindow().getDecorView(), what);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Rect onScreen(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    @Test
    public void theHomeSearchIconOpensTheSearchWhichKeepsTheKeywordAndOpensItsResults() throws Exception {
        Activity home = open(AppHome21Style.class, new Intent(RuntimeEnvironment.getApplication(), AppHome21Style.class), "首页");
        waitFor(home, "搜索");
        tap(home, "搜索");
        Intent toSearch = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), toSearch.getComponent().getClassName());

        Activity page = open(SearchActivity.class, toSearch, "供暖");
        assertTrue(shown(page), Arrays.asList(shown(page).split("\\|")).containsAll(Arrays.asList("供暖", "地铁", "非遗")));
        Intent next = search(page, "公园");
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("公园", next.getStringExtra("keyWord"));
        // A page reopened from the same intent lists "公园" as a whole entry, so the searched
        // keyword was kept.
        assertTrue(Arrays.asList(waitFor(open(SearchActivity.class, toSearch, "供暖"), "公园").split("\\|")).contains("公园"));
    }

    @Test
    public void theResultTabsListWhatHoldsTheKeywordByType() throws Exception {
        Intent next = search(open(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class), "供暖"), "地铁");
        Activity results = open(SearchResultActivity.class, next, "地铁二号线延伸段开工");
        List<String> listed = Arrays.asList(shown(results).split("\\|"));
        assertTrue(listed.toString(), listed.containsAll(Arrays.asList("全部", "新闻", "短视频", "地铁二号线延伸段开工")));
        assertFalse(listed.toString(), listed.contains("全市冬季供暖全面启动"));
        // a result's cover sits beside its title, not over it
        View title = Shown.text(results, "地铁二号线延伸段开工");
        View row = title;
        while (row.findViewById(R.id.guideImg) == null) row = (View) row.getParent();
        assertFalse(onScreen(title).intersect(onScreen(row.findViewById(R.id.guideImg))));
        // Switching to the 短视频 tab must bring in the matching results of that type.
        Shown.tap(results, "短视频");
        assertTrue(waitFor(results, "地铁三号线试运行"), shown(results).contains("地铁三号线试运行"));
    }

    /** A pull on 全部 when no section holds the keyword ends its refresh. */
    @Test
    public void aPullOnAnAllTabWithNoResultEndsItsRefresh() throws Exception {
        // A keyword that no section of the stub holds, so the 全部 tab comes back empty.
        Intent next = search(open(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class), "供暖"), "无此关键词");
        SearchResultActivity results = DetailStart.open(Robolectric.buildActivity(SearchResultActivity.class, next));
        View all = results.getAllFragment().requireView();
        // Waiting for the empty view makes sure the first load has finished before the pull.
        DetailStart.until(() -> all.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        SmartRefreshLayout refresh = all.findViewById(R.id.refresh);
        // autoRefresh returns true only when it started a refresh, so the pull is known to be
        // under way.
        assertTrue(refresh.autoRefresh());
        DetailStart.idle(1);
        DetailStart.until(() -> refresh.getState() == RefreshState.None);
        assertEquals(RefreshState.None, refresh.getState());
    }

    @Test
    public void anEmptyKeywordSearchesNothingAndKeepsNoHistory() throws Exception {
        Activity a = open(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class), "供暖");
        // No page is started for an empty keyword, and the history cleared after earlier tests
        // stays empty.
        assertNull(search(a, ""));
        assertTrue(new SearchDataInvoker(null, "").getSearchHistory().isEmpty());
    }

    /** The circle search with third-party search on, before any search: a tap on its 应用 tab keeps the hot panel (no search without a keyword). */
    @Test
    public void aSourceTabOfTheCircleSearchBeforeASearchKeepsTheHotPanel() throws Exception {
        int thirdParty = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.search_thirdparty;
        // The flag is static, so its value is saved here and restored in finally for the tests
        // that follow.
        AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.search_thirdparty = 1;
        try {
            Activity page = open(QuanZiSearchActivityV2.class, new Intent(RuntimeEnvironment.getApplication(), QuanZiSearchActivityV2.class), "供暖");
            View hot = page.findViewById(R.id.recyclerView);
            assertTrue(hot.isShown());
            tap(page, "应用");
            // The wait gives the panel time to hide if the tap hid it; the assert then checks that
            // it still shows.
            DetailStart.until(() -> !hot.isShown());
            assertTrue("the hot panel stays", hot.isShown());
        } finally {
            AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.search_thirdparty = thirdParty;
        }
    }
}
