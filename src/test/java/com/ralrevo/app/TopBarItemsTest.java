/*
 * Drives the home screen's server-configured top bar under Robolectric. Each test starts the local
 * server, grants the start permissions and opens the home through HomeChannelsTest. It then finds
 * a top-bar control by its content description, taps it and checks the next started activity's
 * class and data. Tests that need a member call signIn before opening the home. tearDown saves
 * "{}" as the user, clears the global location and calls DetailStart.tearDown, so no member or
 * location carries over to the next test.
 */
package com.ralrevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.view.plugin.WeatherView;
import com.fenralia.app.user.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.StubServer;

/** 首页's server-configured top bar: web link, QR scan, weather, points, refresh and creator controls. */
@RunWith(RobolectricTestRunner.class)
public class TopBarItemsTest {
    @Before
    public void setUp() throws Exception {
        StartDriver.startServer();
        StartDriver.grantStartPermissions();
    }

    @After
    public void tearDown() {
        DetailStart.tearDown();
        // Saving "{}" and then reading it back with getUserInfo, the same pair signIn uses, leaves
        // the app logged out for whatever test runs next.
        UserInfo.saveUserInfo("{}", RuntimeEnvironment.getApplication());
        UserInfo.getUserInfo(RuntimeEnvironment.getApplication());
        // The weather test simulates a location, and clearing AppFactoryGlobalConfig.location
        // keeps that value out of the following test.
        AppFactoryGlobalConfig.location = null;
    }

    /**
     * Saves member as the stored user JSON and reads it back at once, so the app treats that
     * member as signed in when the home opens afterwards.
     */
    private static void signIn(String member) {
        UserInfo.saveUserInfo(member, RuntimeEnvironment.getApplication());
        UserInfo.getUserInfo(RuntimeEnvironment.getApplication());
    }

    /** The top-bar control the server named content (its content description), once it shows at an icon's height at least. */
    private static View item(Activity home, String content) {
        // The dimen19 size is the least visible height accepted, so a control that is attached but
        // still collapsed or clipped below an icon's height is not returned yet.
        int icon = home.getResources().getDimensionPixelSize(com.fenralia.app.reslib.R.dimen.dimen19);
        android.graphics.Rect shown = new android.graphics.Rect();
        for (int i = 0; StartDriver.more(i, 40); i++) {
            View v = find(home.getWindow().getDecorView(), content);
            // getGlobalVisibleRect returns false when no part of the view is on screen, so a match
            // that is hidden or off screen keeps the loop polling every 300 ms.
            if (v != null && v.getGlobalVisibleRect(shown) && shown.height() >= icon) return v;
            StartDriver.idle(Duration.ofMillis(300));
        }
        throw new AssertionError("no top-bar item " + content + " shown");
    }

    /**
     * Depth-first search for the first view whose content description equals content.
     * String.valueOf turns a missing description into "null", so views without one never match a
     * real label.
     */
    private static View find(View v, String content) {
        if (content.contentEquals(String.valueOf(v.getContentDescription()))) return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), content);
                if (f != null) return f;
            }
        return null;
    }

    /**
     * Opens the home with its first list loaded, then drops every activity start recorded so far,
     * so that nextStarted sees only the start caused by the test's tap.
     */
    private static Activity home() throws Exception {
        Activity home = HomeChannelsTest.home();
        HomeChannelsTest.firstList(home, 1);
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    /** The points text of the 积分 control once it shows text. */
    private static TextView points(Activity home, String want) {
        // The 积分 control is a LinearLayout whose second child is the points TextView. Polling
        // stops once its trimmed text equals want, and the view is returned either way so the
        // caller's assert shows the actual text.
        TextView t = (TextView) ((LinearLayout) item(home, "积分")).getChildAt(1);
        for (int i = 0; StartDriver.more(i, 40) && !want.equals(t.getText().toString().trim()); i++) StartDriver.idle(Duration.ofMillis(300));
        return t;
    }

    @Test
    public void theWebLinkOpensItsPage() throws Exception {
        Activity home = home();
        item(home, "帮助").performClick();
        Intent page = StartDriver.nextStarted(home);
        assertEquals("com.fenralia.app.newsmodule.activity.WebViewPageActivity", page.getComponent().getClassName());
        // The web page's address is read from the "url" query parameter of the intent's data, not
        // from an extra, and is built on the server's base address.
        assertEquals(StubServer.base() + "/help/help", page.getData().getQueryParameter("url"));
    }

    @Test
    public void theScanIconOpensTheScannerWhenTheCameraMayBeUsed() throws Exception {
        // The camera permission is granted before the home opens, so the scan tap goes straight to
        // the scanner activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity home = home();
        item(home, "扫一扫").performClick();
        assertEquals("com.fenralia.app.cloud.qrcodescan.MipcaActivityCapture", StartDriver.nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void theWeatherShowsTheDefaultPlaceAndATapOpensItsPage() throws Exception {
        Activity home = home();
        WeatherView w = (WeatherView) item(home, "天气");
        TextView t = w.findViewById(com.fenralia.app.reslib.R.id.temperature);
        // no fix yet: the weather of the default coordinates (西安 雁塔区 is the nearest place)
        for (int i = 0; StartDriver.more(i, 40) && !"4℃".equals(t.getText().toString()); i++) StartDriver.idle(Duration.ofMillis(300));
        assertEquals("4℃", t.getText().toString());
        // A GPS location is simulated only after the default weather shows, and the tap is then
        // expected to give the page for city yanta.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(34.21);
        fix.setLongitude(108.95);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        w.performClick();
        Intent page = null;
        // The weather page starts after asynchronous work, so the next started activity is polled
        // every 200 ms instead of being read once.
        for (int i = 0; StartDriver.more(i, 40) && page == null; i++) {
            StartDriver.idle(Duration.ofMillis(200));
            page = StartDriver.nextStarted(home);
        }
        assertEquals("com.fenralia.app.newsmodule.activity.WeatherDetailH5Activity", page.getComponent().getClassName());
        assertEquals(StubServer.base() + "/weather/h5?city=yanta", page.getStringExtra("WEATHER_URL"));
    }

    @Test
    public void theMembersPointsShowAndATapOpensThePointsPage() throws Exception {
        signIn("{\"userid\":\"1001\",\"token\":\"tk-1001-a\",\"access_token\":\"tk-1001-a\",\"nickname\":\"读者小林\"}");
        Activity home = home();
        TextView t = points(home, "120");
        assertEquals("120", t.getText().toString().trim());
        t.performClick();
        // the points page is asked for by its action
        Intent next = shadowOf(home).getNextStartedActivity();
        while (next != null && next.getComponent() != null) next = shadowOf(home).getNextStartedActivity();
        // The loop above skips intents that name a component. The points page is started by action
        // alone, so the first intent left without a component is the one whose action is checked.
        assertEquals("com.fenralia.app.appfactory.activity.integral.MyIntegralActivty", next.getAction());
    }

    @Test
    public void loggedOutThePointsShowADashAndATapAsksForTheLogin() throws Exception {
        Activity home = home();
        TextView t = points(home, "—");
        assertEquals("—", t.getText().toString().trim());
        t.performClick();
        assertTrue(StartDriver.nextStarted(home).getComponent().getClassName().contains(".sign.Login"));
    }

    @Test
    public void refreshLoadsTheShownChannelAgain() throws Exception {
        Activity home = home();
        // The same ListView object is kept and watched after the refresh, so a changed first title
        // shows that the list reloaded in place.
        ListView list = HomeChannelsTest.firstList(home, 1);
        assertEquals("高校毕业生就业服务周举行", HomeChannelsTest.titles(list).get(0));
        // Rewriting the served channel/lists body swaps the first title, so the new title can only
        // appear through a fresh request made by the refresh tap.
        StubServer.put("channel/lists", StubServer.get("channel/lists").replace("高校毕业生就业服务周举行", "供暖热线今日开通"));
        item(home, "刷新").performClick();
        for (int i = 0; StartDriver.more(i, 40) && !"供暖热线今日开通".equals(HomeChannelsTest.titles(list).get(0)); i++)
            StartDriver.idle(Duration.ofMillis(300));
        assertEquals("供暖热线今日开通", HomeChannelsTest.titles(list).get(0));
    }

    @Test
    public void theCreatorIconOpensTheAuthChoiceForAnUnverifiedMember() throws Exception {
        // This member's JSON carries a spider_userid, and the creator tap is expected to open
        // AuthChooseActivity for them.
        signIn("{\"userid\":\"1002\",\"token\":\"tk-1002-a\",\"access_token\":\"tk-1002-a\",\"spider_userid\":\"9102\",\"nickname\":\"山城记者\"}");
        Activity home = home();
        item(home, "创作").performClick();
        Intent next = StartDriver.nextStarted(home);
        assertNotEquals(null, next);
        assertEquals("com.fenralia.app.appfactory.activity.auth.AuthChooseActivity", next.getComponent().getClassName());
    }
}
