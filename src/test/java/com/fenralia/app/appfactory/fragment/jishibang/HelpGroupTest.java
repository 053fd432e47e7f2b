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

import server.StubServer;

/** I4: the join card of the board's helper strip opens the join form, which checks its fields. */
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
}
