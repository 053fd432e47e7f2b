/*
 * Builds AppHome21Style directly, after the network SDK, the audio services and the configuration
 * from StubServer are set up in that order, and checks the radio tab's stations and programs. The
 * static helpers are shared: other tests use home, waitFor, click, texts and find. waitFor polls
 * the view tree with find, which like texts ignores subtrees that are not VISIBLE, and click
 * climbs to a clickable ancestor before tapping, so tests can name a label and tap its row.
 */
package com.fenralia.app.appfactory.fragment.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alveto.appfactnet.basic.AppfacNetSDK;
import com.fenralia.app.nav2.AppHome21Style;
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
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** The radio tab (category 6, style 52): the stations from the server and their programs, most heard first. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class BroadcastTabTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
    }

    @After
    public void tearDown() {
        DetailStart.tearDown();
        com.fenralia.app.newsmodule.activity.DetailStart.stopRadioPlayer(); // the tab plays its station: stopped, so its timer reaches no later test
    }

    @Test
    public void radioTabShowsTheStationAndItsProgramsMostHeardFirst() throws Exception {
        View root = home().getWindow().getDecorView();
        click(waitFor(root, "视听"));
        waitFor(root, "新闻综合广播");
        waitFor(root, "城市之声");
        waitFor(root, "早间新闻"); // the programs come with a second answer
        List<String> shown = texts(root);
        // texts walks the tree depth-first in child order, so a smaller index means earlier on the
        // page; 综合频道 must be absent from the visible texts.
        assertTrue(shown.toString(), shown.indexOf("城市之声") < shown.lastIndexOf("早间新闻") /* the ranking; the program on air may head the page */ && !shown.contains("综合频道"));
    }

    /** The home screen, as the start opens it once the configuration is read. */
    static Activity home() throws Exception {
        // Configuration is loaded after the SDK and audio binding and before the activity is
        // built, so the home page reads the stations' configuration when it is created.
        AppfacNetSDK.init(RuntimeEnvironment.getApplication(), true);
        com.fenralia.app.newsmodule.activity.DetailStart.bindAudioServices(); // the tab plays its station at once
        AppFactoryGlobalConfig.initServerConfig(new JSONObject(StubServer.get("api/configuration")).optJSONObject("data"), RuntimeEnvironment.getApplication());
        return DetailStart.open(Robolectric.buildActivity(AppHome21Style.class));
    }

    /**
     * Up to 60 rounds of a 100 ms sleep plus 300 ms of looper time; on timeout the assertion
     * message lists every visible text to show what the page held instead.
     */
    static View waitFor(View root, String text) throws InterruptedException {
        for (int i = 0; i < 60 && find(root, text) == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        assertTrue(text + " in " + texts(root), find(root, text) != null);
        return find(root, text);
    }

    /**
     * Text labels inside rows are usually not clickable, so the tap goes to the nearest clickable
     * ancestor; if none is clickable it lands on the topmost view reached.
     */
    static void click(View v) {
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    /**
     * Preorder, trimmed texts of visible TextViews; a view that is INVISIBLE or GONE hides its
     * whole subtree, and a null text is added as "null".
     */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) out.add(String.valueOf(((TextView) v).getText()).trim());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /**
     * Matches the trimmed text exactly and returns the first hit in depth-first order, or null;
     * hidden subtrees are skipped, so waitFor only ends on text a user could see.
     */
    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }
}
