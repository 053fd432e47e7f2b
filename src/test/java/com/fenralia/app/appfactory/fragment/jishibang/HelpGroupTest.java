package com.fenralia.app.appfactory.fragment.jishibang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.user.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.StubServer;

/** I3/I4: the helper group behind the board's helper strip, and its join form, which checks its fields. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class HelpGroupTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
    }

    @After
    public void tearDown() {
        StubServer.reset();
        UserInfo.saveUserInfo("{}", RuntimeEnvironment.getApplication());
    }

    @Test
    public void joiningWithoutAnOccupationIsRefused() throws Exception {
        Activity home = HelpBoardTest.helpTab(HelpBoardTest.READER);
        // the user swipes the helper strip to its end, where the join card is
        androidx.recyclerview.widget.RecyclerView strip = home.findViewById(R.id.help_recycler);
        strip.scrollToPosition(strip.getAdapter().getItemCount() - 1);
        HelpBoardTest.click(HelpBoardTest.waitFor(home.getWindow().getDecorView(), "  加入帮帮团"));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(JoinHelpGroupActivity.class.getName(), next.getComponent().getClassName());
        Activity join = Robolectric.buildActivity(JoinHelpGroupActivity.class, next).setup().get();
        join.findViewById(R.id.join).performClick();
        assertEquals("请选择职业", ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.posted("api/apply-record/submit-apply").isEmpty());
    }

    /** I3: the helper group from the strip's 更多: 推荐 lists the most followed helper first; following one posts it. */
    @Test
    public void theHelperGroupListsTheMostFollowedFirstAndFollowsOne() throws Exception {
        Activity home = HelpBoardTest.helpTab(HelpBoardTest.READER);
        HelpBoardTest.click(HelpBoardTest.waitFor(home.getWindow().getDecorView(), "  更多"));
        Intent next = shadowOf(home).getNextStartedActivity();
        Activity group = Robolectric.buildActivity(HelpGroupActivity.class, next).setup().get();
        View root = group.getWindow().getDecorView();
        HelpBoardTest.click(HelpBoardTest.waitFor(root, "  推荐"));
        View first = HelpBoardTest.waitFor(root, "  社区李姐");
        List<String> shown = HelpBoardTest.texts(root);
        assertTrue(shown.toString(), shown.indexOf("社区李姐") < shown.indexOf("热心王师傅"));
        ((View) first.getParent()).findViewById(R.id.status).performClick();
        for (int i = 0; i < 20 && StubServer.posted("api/member/attention-save").isEmpty(); i++) HelpBoardTest.idle();
        assertEquals("2002", StubServer.posted("api/member/attention-save").get(0).get("attentioned_uids"));
    }
}
