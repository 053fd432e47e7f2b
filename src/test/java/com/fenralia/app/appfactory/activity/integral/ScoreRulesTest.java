/*
 * Opens the score-rules page as member 1002, with StubServer started on port 18080, and checks its
 * task list. The test polls until the outer list holds four tasks and forces a layout so that view
 * holders exist. It then reads the second task's numbered title and the inner list of rule lines
 * nested inside that row.
 */
package com.fenralia.app.appfactory.activity.integral;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alveto.appfactnet.basic.AppfacNetSDK;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.StubServer;

/** The score rules list each task, numbered, with its rule lines. */
@RunWith(RobolectricTestRunner.class)
public class ScoreRulesTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
        AppfacNetSDK.init(RuntimeEnvironment.getApplication(), true);
        DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
        UserInfo.saveUserInfo("{\"userid\":\"1002\",\"token\":\"tk-1002-a\",\"nickname\":\"山城记者\"}", RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        DetailStart.tearDown();
    }

    @Test
    public void eachTaskIsShownWithItsRules() throws Exception {
        Activity a = DetailStart.open(Robolectric.buildActivity(IntevalRuleActivity.class));
        RecyclerView list = a.findViewById(id(a, "recyclerview"));
        // The loop runs at most 40 rounds. Each round sleeps 100 ms of real time so that request
        // threads can answer, then runs 300 ms of main-looper time so that their callbacks reach
        // the views, for at most about 4 s of sleeping in all.
        for (int i = 0; i < 40 && list.getAdapter().getItemCount() < 4; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        assertEquals(4, list.getAdapter().getItemCount());
        // A RecyclerView creates no view holders until it is measured and laid out, so without
        // this step findViewHolderForAdapterPosition would return null. The 4000 px height leaves
        // room for the rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        // The title carries the task's 1-based number, so position 1 reads 2.
        assertEquals("2.阅读新闻", ((TextView) second.findViewById(id(a, "text_name"))).getText().toString());
        // The inner list reuses the id recyclerview, so the lookup starts from the row's own view
        // to reach the nested list and not the outer one.
        RecyclerView lines = second.findViewById(id(a, "recyclerview"));
        assertEquals(2, lines.getAdapter().getItemCount());
    }

    static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }
}
