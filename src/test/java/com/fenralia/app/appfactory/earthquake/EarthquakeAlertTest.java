/*
 * Opens the earthquake map activity with a quake id and an area code, after the network SDK is set
 * up and the app's server configuration is loaded from StubServer's api/configuration answer. open
 * waits until "4.6" shows or 30 rounds pass, then returns the visible texts either way, so the
 * unknown-quake test simply runs the wait out.
 */
package com.fenralia.app.appfactory.earthquake;

import static com.fenralia.app.appfactory.fragment.home.BroadcastTabTest.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alveto.appfactnet.basic.AppfacNetSDK;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import server.StubServer;

/** The earthquake early warning a push of type 202 opens: epicentre, magnitude, and the local intensity and distance. */
@RunWith(RobolectricTestRunner.class)
public class EarthquakeAlertTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
        AppfacNetSDK.init(RuntimeEnvironment.getApplication(), true);
        // The configuration's "data" object goes to the global config before any page opens;
        // optJSONObject yields null when the answer has no such object.
        AppFactoryGlobalConfig.initServerConfig(new JSONObject(StubServer.get("api/configuration")).optJSONObject("data"), RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        DetailStart.tearDown();
    }

    private static List<String> open(long quakeId) throws InterruptedException {
        // The quake is chosen by its long id and the local figures by the adCode extra, both read
        // by the activity from its starting intent.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EarthquakeMapActivity.class).putExtra("quakeId", quakeId).putExtra("adCode", "610824");
        Activity a = DetailStart.open(Robolectric.buildActivity(EarthquakeMapActivity.class, i));
        // Up to 30 rounds of a 100 ms sleep plus 300 ms of looper time; texts skips views that are
        // not VISIBLE, so hidden labels do not end the wait.
        for (int n = 0; n < 30 && !texts(a.getWindow().getDecorView()).contains("4.6"); n++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        return texts(a.getWindow().getDecorView());
    }

    @Test
    public void theWarningShowsTheQuakeAndItsIntensityHere() throws Exception {
        List<String> shown = open(202001);
        assertTrue(shown.toString(), shown.contains("4.6") && shown.contains("陕西榆林市横山区") && shown.contains("8.3公里"));
    }

    @Test
    public void anUnknownWarningShowsNoQuake() throws Exception {
        // Quake 5 never shows "4.6", so open runs all 30 rounds, about 3 s of real time, before
        // this check.
        assertFalse(open(5).contains("4.6"));
    }
}
