/*
 * Checks the 积分 tab: the points widget shows the logged-in member's points, name and answer count
 * and opens the score page, or shows dashes and opens login when nobody is logged in, and the
 * recommendation strip opens its tapped article. points() builds the home itself and keeps its
 * controller in the home field, so tearDown can destroy it. tearDown then clears the saved user,
 * drops the widget holders still registered on EventBus and resets DetailStart, so no member,
 * subscriber or timer reaches a later test. tap clears the started-activity queue, clicks and
 * returns the intent that the click started.
 */
package com.ralrevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.adaptor.component.Component28Holder;
import com.fenralia.app.newsmodule.adaptor.component.Component80Holder;
import com.fenralia.app.user.model.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import server.StubServer;

/** Widgets on the 积分 component page: the member's points and answers (28) and the recommendation strip (80). */
@RunWith(RobolectricTestRunner.class)
public class PointsWidgetsTest {
    /**
     * Set by points(); stays null in any test that fails before the home is built.
     */
    ActivityController<? extends Activity> home;

    @Before
    public void setUp() throws Exception {
        StartDriver.startServer();
        StartDriver.grantStartPermissions();
    }

    @After
    public void tearDown() {
        // Saving an empty JSON object as the user info makes the next test start logged out.
        UserInfo.saveUserInfo("{}", RuntimeEnvironment.getApplication());
        // Destroying the home before unregistering lets its own teardown run first;
        // unregisterHolders then removes whatever holders are still registered.
        if (home != null) home.pause().stop().destroy();
        unregisterHolders();
        com.fenralia.app.newsmodule.activity.DetailStart.tearDown(); // the start's pages closed, so its late timers reach no later test
    }

    /** The points (28) and recommendation (80) holders register on the default bus and nothing in the program unregisters them: drop every one the page builds made. */
    @SuppressWarnings("unchecked")
    static void unregisterHolders() {
        try {
            // Reads EventBus's private subscriber map by reflection, since the bus offers no
            // public list of subscribers.
            Field f = EventBus.class.getDeclaredField("typesBySubscriber");
            f.setAccessible(true);
            // Copies the keys first: unregister removes entries from this map, and iterating it
            // directly while doing so would fail.
            for (Object o : new ArrayList<>(((Map<Object, ?>) f.get(EventBus.getDefault())).keySet()))
                if (o instanceof Component28Holder || o instanceof Component80Holder) EventBus.getDefault().unregister(o);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test loudly instead of leaving holders registered.
            throw new AssertionError(e);
        }
    }

    /** Starts the home (kept, to close it afterwards) and opens 积分. */
    Activity points() throws Exception {
        HomeActivity launcher = StartDriver.launch();
        android.app.Dialog privacy = StartDriver.privacyDialog();
        // The privacy dialog is dismissed through its tv_i_known button when it shows.
        if (privacy != null && privacy.isShowing()) StartDriver.click(privacy, "tv_i_known");
        // Waits up to 60 s for the launcher to start the next activity, which is then built by its
        // class name.
        Intent next = StartDriver.waitForNextActivity(launcher, 60_000);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        home = Robolectric.buildActivity(cls, next).setup();
        // Idles 20 × 200 ms, 4 s in all, before waiting for the first list.
        for (int i = 0; i < 20; i++) StartDriver.idle(Duration.ofMillis(200));
        Activity a = home.get();
        HomeChannelsTest.firstList(a, 1);
        HomeChannelsTest.openTab(a, "积分");
        return a;
    }

    /** The shown points widget's view with id, once its points say text. */
    static View pointsView(Activity a, String text, String id) {
        // Resolves the text_point id by name at run time and waits for the points text to equal
        // text, so the check waits for the data rather than the first binding.
        TextView point = shown(a, TextView.class, v -> v.getId() == a.getResources().getIdentifier("text_point", "id", a.getPackageName()) && text.contentEquals(v.getText()));
        assertNotNull("the points widget shows " + text, point);
        // The requested view is looked up by id name inside the points text's parent.
        return ComponentWidgetsTest.view((View) point.getParent(), id);
    }

    /** The first shown view of class cls that ok accepts, once there is one. */
    static <T extends View> T shown(Activity home, Class<T> cls, java.util.function.Predicate<T> ok) {
        for (int i = 0; StartDriver.more(i, 40); i++) {
            java.util.List<T> all = new ArrayList<>();
            HomeChannelsTest.find(home.getWindow().getDecorView(), cls, all);
            for (T v : all) if (v.isShown() && ok.test(v)) return v;
            StartDriver.idle(Duration.ofMillis(300));
        }
        return null;
    }

    Intent tap(View v) {
        // Clearing first makes the returned intent the one this click started.
        shadowOf(home.get()).clearNextStartedActivities();
        v.performClick();
        Intent next = StartDriver.nextStarted(home.get());
        assertNotNull(next);
        return next;
    }

    @Test
    public void aMembersPointsAndAnswersShowAndATapOpensTheScore() throws Exception {
        // Logs a member in before the home is built, so the widget loads that member's points.
        UserInfo.saveUserInfo("{\"userid\":\"1001\",\"token\":\"tk-1001-a\",\"access_token\":\"tk-1001-a\",\"nickname\":\"读者小林\"}", RuntimeEnvironment.getApplication());
        Activity a = points();
        View content = pointsView(a, "120", "layout_content");
        TextView answers = (TextView) ComponentWidgetsTest.view((View) content.getParent(), "text_answer_count");
        // The answer count can arrive after the points, so this waits for "7" before asserting it.
        for (int i = 0; StartDriver.more(i, 20) && !"7".contentEquals(answers.getText()); i++) StartDriver.idle(Duration.ofMillis(300));
        assertEquals("7", answers.getText().toString());
        assertEquals("读者小林", ((TextView) ComponentWidgetsTest.view((View) content.getParent(), "text_name")).getText().toString());
        assertTrue(tap(content).getComponent().getClassName().endsWith("StudyScoreActivity"));
    }

    @Test
    public void loggedOutThePointsShowDashesAndATapAsksForTheLogin() throws Exception {
        Activity a = points();
        // Without a member, the points show an em dash.
        View content = pointsView(a, "—", "layout_content");
        assertEquals("—", ((TextView) ComponentWidgetsTest.view((View) content.getParent(), "text_answer_count")).getText().toString());
        assertTrue(tap(content).getComponent().getClassName().contains(".sign.Login"));
    }

    @Test
    public void theRecommendationStripOpensTheTappedArticle() throws Exception {
        Activity a = points();
        // The strip is the RecyclerView whose adapter is the recommendation adapter and that
        // already has a child laid out.
        RecyclerView strip = shown(a, RecyclerView.class, r -> r.getAdapter() instanceof Component80Holder.RecommentAdapter && r.getChildCount() > 0);
        assertNotNull("the strip is shown", strip);
        assertTrue(StartDriver.texts(strip.getChildAt(0)).contains("积分商城上新冬季好物"));
        Intent page = tap(strip.getChildAt(0));
        assertTrue(page.getComponent().getClassName().endsWith("ImageTextDetailActivity2"));
        assertEquals(27001, ((com.fenralia.app.model.news.ArticleItem) page.getParcelableExtra("data")).getId());
    }
}
