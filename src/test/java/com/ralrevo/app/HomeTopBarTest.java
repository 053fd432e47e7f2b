/*
 * Edits the empty left list of the stub configuration's top bar before the start. The test then
 * gets past the start through HomeChannelsTest.home() and looks for XUserView icons in the home.
 * tearDown closes the start's pages and loads the plain configuration into AppFactoryGlobalConfig,
 * so the edited top bar does not reach later tests.
 */
package com.ralrevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fenralia.app.nav2.XUserView;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** The home's server-configured top bar (app shell): its member icon opens the user centre. */
@RunWith(RobolectricTestRunner.class)
public class HomeTopBarTest {
    @Before
    public void setUp() throws Exception {
        StartDriver.startServer();
        StartDriver.grantStartPermissions();
    }

    @After
    public void tearDown() throws Exception {
        DetailStart.tearDown();
        // the plain configuration again (no member item) for the tests after this one
        AppFactoryGlobalConfig.initServerConfig(new JSONObject(StubServer.get("api/configuration")).optJSONObject("data"), RuntimeEnvironment.getApplication());
    }

    @Test
    public void theMemberIconOpensTheUserCentre() throws Exception {
        // The item replaces the literal "left": [] text, so the stub must contain it exactly as
        // written.
        String cfg = StubServer.get("api/configuration");
        StubServer.put("api/configuration", cfg.replace("\"left\": []",
                "\"left\": [{\"type\": \"member\", \"content\": \"我的\", \"logo\": \"{base}/img/tab_s.png\"}]"));
        Activity home = HomeChannelsTest.home();
        List<XUserView> icons = new ArrayList<>();
        HomeChannelsTest.find(home.getWindow().getDecorView(), XUserView.class, icons);
        // Exactly one member icon is built from the single member item.
        assertEquals(1, icons.size());
        android.graphics.Rect shown = new android.graphics.Rect();
        // getGlobalVisibleRect must report a visible rect the full size of the view and taller
        // than 1 px, so the icon is neither clipped nor collapsed.
        assertTrue("shown whole", icons.get(0).getGlobalVisibleRect(shown) && shown.width() == icons.get(0).getWidth() && shown.height() == icons.get(0).getHeight() && shown.height() > 1);
        assertNotNull("the logo is shown", icons.get(0).getDrawable());
        // Earlier starts are cleared so that nextStarted returns the click's intent.
        shadowOf(home).clearNextStartedActivities();
        icons.get(0).performClick();
        Intent next = StartDriver.nextStarted(home);
        assertEquals("com.fenralia.app.appfactory.activity.UserCeneterHomeActivity", next.getComponent().getClassName());
    }

    /** A control type this version does not know (a newer server's) is left out; the rest of the bar is still built. */
    @Test
    public void anUnknownControlTypeIsLeftOut() throws Exception {
        String cfg = StubServer.get("api/configuration");
        // The unknown shop item comes first, so the member icon found after it shows the bar is
        // still built past that item.
        StubServer.put("api/configuration", cfg.replace("\"left\": []",
                "\"left\": [{\"type\": \"shop\", \"content\": \"商城\"}, {\"type\": \"member\", \"content\": \"我的\", \"logo\": \"{base}/img/tab_s.png\"}]"));
        Activity home = HomeChannelsTest.home();
        List<XUserView> icons = new ArrayList<>();
        HomeChannelsTest.find(home.getWindow().getDecorView(), XUserView.class, icons);
        assertEquals(1, icons.size());
    }
}
