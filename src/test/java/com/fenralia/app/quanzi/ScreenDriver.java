/*
 * Test helpers that host a channel page in a bare activity, then read and operate its views.
 * channel loads the server's configuration, opens Host, builds the fragment for a CatalogItem,
 * adds it to Host's frame and marks it chosen. The static host field is shared with the tests,
 * which read the intents started from it. idle and waitFor combine real sleeps with advancing the
 * main looper, so answers from other threads can post back. find and texts search only visible
 * views.
 */
package com.fenralia.app.quanzi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.fenralia.app.model.fragment.INaviateState;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.AppModuleUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** Opens a channel page as the home's navigation does (by its category) and reads what it shows. */
public final class ScreenDriver {
    private ScreenDriver() {
    }

    /**
     * Bare activity whose only content is a frame with id android.R.id.content + 1, where channel
     * and the tests add fragments.
     */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // AppCompatActivity needs an AppCompat theme set before super.onCreate, or it throws.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout f = new FrameLayout(this);
            f.setId(android.R.id.content + 1);
            setContentView(f);
        }
    }

    /** The activity holding the last page opened by channel. */
    public static Host host;

    /** The server's configuration loaded as the start loads it. */
    public static void configure() throws Exception {
        // Reads the data object from the server's configuration answer and applies it as the app's
        // configuration.
        AppFactoryGlobalConfig.initServerConfig(new JSONObject(StubServer.get("api/configuration")).optJSONObject("data"), RuntimeEnvironment.getApplication());
    }

    /** The page of a channel of this category, shown and chosen; returns the host's content. */
    public static View channel(String category, String catid, String name) throws Exception {
        configure();
        host = com.fenralia.app.newsmodule.activity.DetailStart.open(Robolectric.buildActivity(Host.class)); // closed by the test's DetailStart.tearDown()
        CatalogItem item = new CatalogItem();
        item.setCatalog_type(category);
        item.setCatid(catid);
        item.setCatname(name);
        Fragment f = AppModuleUtils.getViewContentFragment(host, item);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content + 1, f).commitNow();
        // Only pages implementing INaviateState are told they are chosen.
        if (f instanceof INaviateState) ((INaviateState) f).choosed();
        idle();
        return host.getWindow().getDecorView();
    }

    public static void idle() throws InterruptedException {
        // The real sleep gives other threads time to answer, then the main looper's clock is moved
        // on 300 ms so posted work and timers run.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    public static void waitFor(View root, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000; // on a loaded machine the server's answers come late
        // Keeps polling while fewer than 60 tries are done or 20 seconds have not passed, so it
        // stops early only once the text is found.
        for (int i = 0; (i < 60 || System.currentTimeMillis() < end) && find(root, text) == null; i++) idle();
        assertTrue(text + " in " + texts(root), find(root, text) != null);
    }

    public static void click(View v) {
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    public static View find(View v, String text) {
        // An invisible view hides its whole subtree from the search.
        if (v.getVisibility() != View.VISIBLE) return null;
        // a post's text shows behind its "#topic# " mark
        String shown = v instanceof TextView ? String.valueOf(((TextView) v).getText()).trim() : null;
        // Text is trimmed and must equal the target or end with "# " plus it, so "#城市随手拍# "
        // followed by RIVER matches RIVER.
        if (shown != null && (text.equals(shown) || shown.endsWith("# " + text))) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        // Collects trimmed texts in depth-first order, skipping invisible subtrees.
        if (v instanceof TextView) out.add(String.valueOf(((TextView) v).getText()).trim());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
