package com.ralrevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.activity.home.HomeSlidingMenu;
import com.fenralia.app.nav2.AppHome22Style;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import org.json.JSONArray;
import org.json.JSONObject;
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
import java.util.Arrays;
import java.util.List;

import server.StubServer;

/** The side-menu home (frame "22"): 首页's menu icon opens the navigates' menu on the left, its member icon the user centre on the right. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuHomeTest {
    ActivityController<? extends Activity> controller;

    @Before
    public void setUp() throws Exception {
        StartDriver.startServer();
        StartDriver.grantStartPermissions();
    }

    @After
    public void tearDown() throws Exception {
        // closing the home undoes its listener and its pages' registrations
        if (controller != null) controller.pause().stop().destroy();
        com.fenralia.app.newsmodule.activity.DetailStart.tearDown(); // the start's pages closed, so its late timers reach no later test
        AppFactoryGlobalConfig.initServerConfig(new JSONObject(StubServer.get("api/configuration")).optJSONObject("data"), RuntimeEnvironment.getApplication());
    }

    /** Starts the program on a configuration of frame "22" whose 首页 top bar has a menu icon (left) and a member icon (right). */
    private Activity home() throws Exception {
        JSONObject cfg = new JSONObject(StubServer.get("api/configuration"));
        JSONObject data = cfg.getJSONObject("data").put("frame", "22");
        JSONObject bar = data.getJSONArray("navigate").getJSONObject(0).getJSONObject("top_bar");
        bar.put("left", new JSONArray().put(new JSONObject().put("type", "navigate").put("content", "栏目").put("logo", "{base}/img/tab_n.png")));
        bar.put("right", new JSONArray().put(new JSONObject().put("type", "member").put("content", "会员")));
        StubServer.put("api/configuration", cfg.toString());
        HomeActivity launcher = StartDriver.launch();
        android.app.Dialog privacy = StartDriver.privacyDialog();
        if (privacy != null && privacy.isShowing()) StartDriver.click(privacy, "tv_i_known");
        Intent next = StartDriver.waitForNextActivity(launcher, 60_000);
        controller = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        Activity home = controller.get();
        assertEquals(AppHome22Style.class, home.getClass());
        HomeChannelsTest.firstList(home, 1);
        // the menus are put in a moment after the start
        for (int i = 0; StartDriver.more(i, 20) && home.findViewById(R.id.mLeftMenuList) == null; i++) StartDriver.idle(Duration.ofMillis(300));
        return home;
    }

    /** The top-bar control the server named content. */
    private static View item(View v, String content) {
        if (content.contentEquals(String.valueOf(v.getContentDescription()))) return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = item(((android.view.ViewGroup) v).getChildAt(i), content);
                if (f != null) return f;
            }
        return null;
    }

    /** The menus after they have slid, frame by frame as the screen draws them. */
    private static HomeSlidingMenu slid(Activity home) {
        List<HomeSlidingMenu> menus = new ArrayList<>();
        HomeChannelsTest.find(home.getWindow().getDecorView(), HomeSlidingMenu.class, menus);
        for (int i = 0; i < 10; i++) {
            StartDriver.idle(Duration.ofMillis(100));
            menus.get(0).computeScroll();
        }
        return menus.get(0);
    }

    private static List<String> shown(View v, String want) {
        List<String> t = StartDriver.texts(v);
        for (int i = 0; StartDriver.more(i, 40) && !t.contains(want); i++) {
            StartDriver.idle(Duration.ofMillis(300));
            t = StartDriver.texts(v);
        }
        return t;
    }

    @Test
    public void theMenuIconOpensTheNavigatesAndARowSwitchesThePage() throws Exception {
        Activity home = home();
        View icon = item(home.getWindow().getDecorView(), "栏目");
        assertTrue("the menu icon shows at an icon's size", icon.isShown() && icon.getWidth() > 0 && icon.getHeight() >= home.getResources().getDimensionPixelSize(com.fenralia.app.reslib.R.dimen.dimen19));
        icon.performClick();
        assertTrue(slid(home).isMenuShowing());
        ListView menu = home.findViewById(R.id.mLeftMenuList);
        assertEquals(Arrays.asList("首页", "视听", "帮办", "我的", "问政"), StartDriver.texts(menu));
        com.fenralia.app.newsmodule.activity.DetailStart.afterTapGuards();
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        assertFalse("a row closes the menu", slid(home).isMenuShowing());
        List<String> page = shown(home.findViewById(R.id.fragmentLayout), "新闻综合广播");
        assertTrue("视听's page shows", page.contains("新闻综合广播"));
        assertFalse("首页's page is hidden", page.contains("推荐"));
    }

    @Test
    public void theMemberIconOpensTheUserCentreWithItsSettingsBar() throws Exception {
        Activity home = home();
        item(home.getWindow().getDecorView(), "会员").performClick();
        assertTrue(slid(home).isSecondaryMenuShowing());
        // as a menu the user centre puts 设置 / 退出登录 in its bottom bar
        TextView setting = home.findViewById(R.id.tv_left_setting);
        shown(setting, "设置");
        assertEquals("设置", setting.getText().toString());
        home.findViewById(R.id.linear_left_setting).performClick();
        assertEquals("com.fenralia.app.appfactory.activity.setting.SettingHomeNewActivity", StartDriver.nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void backClosesAnOpenMenuAndTheHomeStays() throws Exception {
        Activity home = home();
        item(home.getWindow().getDecorView(), "栏目").performClick();
        assertTrue(slid(home).isMenuShowing());
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(slid(home).isMenuShowing());
        assertFalse(home.isFinishing());
    }

    /** Backing out of the app closes its home; the next start opens a new one, whose 我的 resets the member icons to their default (the closed home's icon among them, before XUserView left the list with its page). */
    @Test
    public void theAppStartsAgainAfterItsHomeWasClosed() throws Exception {
        home();
        controller.pause().stop().destroy();
        assertEquals(AppHome22Style.class, home().getClass());
    }
}
