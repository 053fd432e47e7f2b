package com.ralrevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenralia.app.appfactory.view.HomeNavigateLinearV2;
import com.fenralia.app.newsmodule.R;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StubServer;

/** Bottom tabs (app shell): one tab checked at a time, each left and reached again; 31 the tip-off form and 40 the ask-politics form open a screen instead of switching, 首页 stays selected. */
@RunWith(RobolectricTestRunner.class)
public class BottomTabsTest {
    @Before
    public void setUp() throws Exception {
        StartDriver.startServer();
        StartDriver.grantStartPermissions();
    }

    @After
    public void tearDown() throws Exception {
        com.fenralia.app.newsmodule.activity.DetailStart.tearDown(); // the start's pages closed, so its late timers reach no later test
        AppFactoryGlobalConfig.initServerConfig(new JSONObject(StubServer.get("api/configuration")).optJSONObject("data"), RuntimeEnvironment.getApplication());
    }

    /** Starts the home with the second bottom tab (of five shown at most) made a tab of the given category, taps it and returns what it opened. */
    static Intent tapTab(String id, String name, String category) throws Exception {
        JSONObject cfg = new JSONObject(StubServer.get("api/configuration"));
        JSONArray navs = cfg.getJSONObject("data").getJSONArray("navigate");
        navs.put(1, new JSONObject(navs.getJSONObject(3).toString()).put("id", id).put("catid", id).put("name", name).put("category", category));
        StubServer.put("api/configuration", cfg.toString());
        Activity home = HomeChannelsTest.home();
        List<HomeNavigateLinearV2> tabs = new ArrayList<>();
        HomeChannelsTest.find(home.getWindow().getDecorView(), HomeNavigateLinearV2.class, tabs);
        assertEquals(category, tabs.get(1).getTag(R.id.tag_radio_ModuleItem_type));
        shadowOf(home).clearNextStartedActivities();
        tabs.get(1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue("首页 stays selected", tabs.get(0).isChecked());
        assertFalse(tabs.get(1).isChecked());
        return StartDriver.nextStarted(home);
    }

    @Test
    public void theTipOffTabOpensTheTipOffForm() throws Exception {
        Intent next = tapTab("106", "爆料", "31");
        assertEquals("com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoActivity", next.getComponent().getClassName());
        assertEquals("106", next.getStringExtra("catalogId"));
        assertEquals("爆料", next.getStringExtra("title"));
    }

    @Test
    public void theAskTabOpensTheAskFormForItsCatalog() throws Exception {
        Intent next = tapTab("107", "我要问", "40");
        assertEquals("com.dralania.activity.NeedToAskingPoliticsActivity", next.getComponent().getClassName());
        assertEquals("107", next.getStringExtra("targetDepartment"));
        assertEquals("我要问", next.getStringExtra("title"));
    }

    /** From the start: 我的, then 首页 shows 首页's page again with only 首页 checked; each tab (问政, 43, opens a screen) is left and reached again, showing its own page. */
    @Test
    public void eachTabCanBeLeftAndReachedAgain() throws Exception {
        FragmentActivity home = (FragmentActivity) HomeChannelsTest.home();
        List<HomeNavigateLinearV2> tabs = new ArrayList<>();
        HomeChannelsTest.find(home.getWindow().getDecorView(), HomeNavigateLinearV2.class, tabs);
        Map<Integer, Fragment> pages = new HashMap<>();
        pages.put(0, shownPage(home));
        for (int tab : new int[]{3, 0, 1, 2, 3, 2, 1, 0}) {
            tabs.get(tab).performClick();
            StartDriver.idle(Duration.ZERO);
            for (int i = 0; i < 4; i++) assertEquals("tab " + i + " after a tap on " + tab, i == tab, tabs.get(i).isChecked());
            Fragment page = shownPage(home);
            if (pages.containsKey(tab)) assertSame(pages.get(tab), page);
            else for (Fragment other : pages.values()) assertNotSame(other, page);
            pages.put(tab, page);
        }
    }

    /** The one page the home shows in its tab frame. */
    static Fragment shownPage(FragmentActivity home) {
        List<Fragment> shown = new ArrayList<>();
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f.getId() == home.getResources().getIdentifier("fragmentLayout", "id", home.getPackageName()) && f.isAdded() && !f.isHidden()) shown.add(f);
        assertEquals(shown.toString(), 1, shown.size());
        return shown.get(0);
    }
}
