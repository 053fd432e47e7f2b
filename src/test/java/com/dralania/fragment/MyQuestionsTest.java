/*
 * Sends a question through AskPoliticsChannelTest.form, then goes to the user centre's 我的 tab and
 * finds the 我的问政 entry in its list. It starts that entry and checks for the new question among the
 * rows PoliticsListActivity draws. The list screen is built by hand from the intent found in the
 * application's started queue.
 */
package com.dralania.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralania.activity.PoliticsListActivity;
import com.fenralia.app.appfactory.adaptor.NewUserCenterRecyclerAdaptor;
import com.fenralia.app.model.H5LinkItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.quanzi.ScreenDriver;
import com.fenralia.app.user.model.UserInfo;
import com.lanmelor.activity.MySubscribeActivityTest;
import com.lanmelor.fragment.LanmeLorAttentionListTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** My questions from the start: a question asked on 我要问政 is listed under the user centre's 我的问政. */
@RunWith(RobolectricTestRunner.class)
public class MyQuestionsTest {
    @After
    public void tearDown() {
        DetailStart.tearDown(); // the start's pages closed, so its late timers reach no later test
    }

    /**
     * Collects every TextView's text under root, in traversal order.
     */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (TextView t : LanmeLorAttentionListTest.views(root, TextView.class)) out.add(t.getText().toString());
        return out;
    }

    @Test
    public void aQuestionIAskedIsListedUnderMyQuestions() throws Exception {
        View f = AskPoliticsChannelTest.form("小区路灯不亮", "榆阳区新建路的路灯坏了一个月");
        ((TextView) f.findViewById(R.id.tv_location)).setText("榆林市榆阳区新建路");
        f.findViewById(R.id.tv_submit).performClick();
        DetailStart.until(() -> !StubServer.posted("api/politics/add-politics").isEmpty());

        FragmentActivity home = FragmentManager.findFragment(f).requireActivity();
        View root = home.getWindow().getDecorView();
        ScreenDriver.click(ScreenDriver.find(root, "我的"));
        RecyclerView rows = null;
        // The list may not exist yet, and may then have no rows until its data loads. So it is
        // looked up again on each of at most 30 idle passes.
        for (int k = 0; k < 30 && (rows == null || rows.getAdapter().getItemCount() == 0); k++) {
            DetailStart.idle(1);
            rows = root.findViewById(R.id.otherFunctionList);
        }
        H5LinkItem row = null;
        // All groups are searched and the last entry titled 我的问政 wins; row stays null when none
        // matches.
        for (H5LinkItem.UserCenterH5linkData group : ((NewUserCenterRecyclerAdaptor<?>) rows.getAdapter()).getmContentListData())
            for (H5LinkItem item : group.getH5LinkItems()) if ("我的问政".equals(item.getTitle())) row = item;
        // Calls the user centre's item handler directly with the entry found, a null view and
        // position 0.
        MySubscribeActivityTest.userCentre(home.getSupportFragmentManager()).onItemClick(null, 0, row);
        Intent next;
        // Started screens that are not PoliticsListActivity are skipped and consumed; next ends as
        // null if none is found.
        do next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); while (next != null && !PoliticsListActivity.class.getName().equals(next.getComponent().getClassName()));

        Activity mine = DetailStart.open(Robolectric.buildActivity(PoliticsListActivity.class, next));
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        // the rows the list draws (it has room on its page)
        DetailStart.until(() -> list.getChildCount() > 0);
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("小区路灯不亮"));
        // Exactly one post shows that the question was not sent twice.
        assertEquals(1, StubServer.posted("api/politics/add-politics").size());
    }
}
