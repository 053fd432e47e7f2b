package com.fenralia.app.newsmodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.util.ModuleReferenceConfig;
import com.sbhandmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** After the first sign-in the interest page lists the server's tags; the chosen ones are saved for the member. */
@RunWith(RobolectricTestRunner.class)
public class FollowInterestTest {
    @After
    public void tearDown() {
        DetailStart.tearDown();
    }

    @Test
    public void chosenTagsAreSaved() throws Exception {
        Activity home = DetailStart.start();
        DetailStart.signIn("1001", "读者小林");
        Intent intent = new Intent().setClassName(home, ModuleReferenceConfig.FollowActivity);
        Activity follow = Robolectric.buildActivity(FollowActivity.class, intent).setup().get();
        GridView grid = ((PullToRefreshGridView) follow.findViewById(R.id.follow_gridView)).getRefreshableView();
        DetailStart.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        assertEquals(8, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 2, 2);
        follow.findViewById(R.id.follow_sure).performClick();
        DetailStart.until(() -> !StubServer.posted("api/member/tag").isEmpty());
        assertTrue(follow.isFinishing());
        assertEquals("1001", StubServer.posted("api/member/tag").get(0).get("user_id"));
        assertEquals("时政,财经", StubServer.posted("api/member/tag").get(0).get("preference"));
    }
}
