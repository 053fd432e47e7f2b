/*
 * Drives the study-points page from the app start: the home screen, the 我的 tab, the 学习积分 row, then
 * the StudyScoreActivity that row started. It checks the sign-in dialog and its single sign post,
 * the task and log rows, the level header and the progress bar. texts() flattens every TextView
 * under a root into strings for contains checks. Signing in changes state held in
 * server.AccountRoutes, so tearDown undoes it by reflection.
 */
package com.nortanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import android.app.AlertDialog;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.Shown;
import com.fenralia.app.quanzi.ScreenDriver;
import com.fenralia.app.reslib.util.HomePageEntrance;
import com.fenralia.app.user.model.UserInfo;
import com.lanmelor.fragment.LanmeLorAttentionListTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.StubServer;

/** Study points from the start: the user centre's 学习积分 row signs me in for the day (5 points), lists the tasks and the log, and shows my level. */
@RunWith(RobolectricTestRunner.class)
public class StudyScoreTest {
    @After
    @SuppressWarnings("unchecked")
    public void tearDown() throws Exception {
        DetailStart.tearDown(); // the start's pages closed, so its late timers reach no later test
        // the day's sign-in and its 5 points, undone on the stand-in
        Class<?> acc = Class.forName("server.AccountRoutes");
        // remove() returns true only if today's key for member 1001 was present. The record and
        // the 5 points are therefore undone only when this run signed in, taking the total from
        // 125 back to 120, so the next run signs in from the same total.
        if (((Set<String>) field(acc, "SIGNED")).remove("1001|" + LocalDate.now())) {
            ((Map<String, ?>) field(acc, "RECORDS")).remove("1001");
            // members is reached by reflection and made accessible. Each map it returns is edited
            // in place, and redites is stored back as a long.
            Method members = acc.getDeclaredMethod("members");
            members.setAccessible(true);
            for (Map<String, Object> m : (List<Map<String, Object>>) members.invoke(null))
                if ("1001".equals(m.get("userid"))) m.put("redites", ((Number) m.get("redites")).longValue() - 5);
        }
    }

    static Object field(Class<?> c, String name) throws Exception {
        // Reads a static field, hence the null receiver; an instance field would make get() throw.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // views() does not filter on visibility, so text from hidden TextViews is included too.
        for (TextView t : LanmeLorAttentionListTest.views(root, TextView.class)) out.add(t.getText().toString());
        return out;
    }

    @Test
    public void theRowSignsMeInOnceAndShowsTasksAndLog() throws Exception {
        UserInfo.saveUserInfo("{\"userid\":\"1001\",\"token\":\"tk-1001-a\",\"nickname\":\"读者小林\"}", RuntimeEnvironment.getApplication());
        Intent i = HomePageEntrance.getHomeActivity(DetailStart.start());
        // The same home setup as LanmeLorAttentionListTest.page(): the launcher's home intent
        // built into an activity, then ten idle rounds for its tabs to load.
        Activity home = DetailStart.open(Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i));
        DetailStart.idle(10);
        View root = home.getWindow().getDecorView();
        ScreenDriver.click(ScreenDriver.find(root, "我的"));
        Shown.tap(home, "学习积分");
        Intent next;
        // Skips intents until the one for StudyScoreActivity. If there is none, next ends as null
        // and building the activity fails.
        do next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); while (next != null && !StudyScoreActivity.class.getName().equals(next.getComponent().getClassName()));

        Activity page = DetailStart.open(Robolectric.buildActivity(StudyScoreActivity.class, next));
        DetailStart.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog signed = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = signed.findViewById(android.R.id.message);
        assertTrue(message.getText().toString(), message.getText().toString().contains("获得5积分"));
        // Exactly one sign post must reach the server, so the page signs in once per opening.
        assertEquals(1, StubServer.posted("api/integral/sign").size());
        // the tasks to earn points, and the day's 5 points in the log
        DetailStart.until(() -> texts(page.getWindow().getDecorView()).contains("+5"));
        List<String> shown = texts(page.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("阅读新闻") && shown.contains("+5"));
        // the header: the level my 125 points reach (学习能手, 100 to 500) and the total
        DetailStart.until(() -> texts(page.getWindow().getDecorView()).contains("学习能手"));
        shown = texts(page.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("学习能手") && shown.contains("125") && shown.contains("125/500"));
        ProgressBar bar = page.findViewById(R.id.scoreProgress); // the way to the next level, shown
        assertTrue(bar.isShown() && bar.getWidth() > 0 && bar.getHeight() > 0);
        // 125 points against a max of 500 match the 125/500 text in the header.
        assertEquals(125, bar.getProgress());
        assertEquals(500, bar.getMax());
    }
}
