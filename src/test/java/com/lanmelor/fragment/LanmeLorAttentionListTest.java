package com.lanmelor.fragment;

import static com.fenralia.app.quanzi.ScreenDriver.click;
import static com.fenralia.app.quanzi.ScreenDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;

import com.fenralia.app.model.news.ArticleItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.quanzi.ScreenDriver;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** The following feed (nav key 30): the posts of the accounts I follow; logged out, the invitation to log in. */
@RunWith(RobolectricTestRunner.class)
public class LanmeLorAttentionListTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
        if (DataInvokeUtil.ServerURL.isEmpty()) DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StubServer.reset();
    }

    @Test
    public void theFeedShowsOnlyTheFollowedAccountsPosts() throws Exception {
        UserInfo.saveUserInfo("{\"userid\":\"1001\",\"token\":\"tk-1001-a\",\"access_token\":\"tk-1001-a\",\"nickname\":\"读者小林\"}", RuntimeEnvironment.getApplication());
        View root = ScreenDriver.channel("30", "291", "关注");
        waitFor(root, "羊肉面的十二道工序");
        assertEquals(Arrays.asList("羊肉面的十二道工序", "秋日红枣丰收季"), titles(root));
    }

    /** The titles of the feed's rows, on screen or not. */
    static List<String> titles(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof ListView) {
            Adapter a = ((ListView) v).getAdapter();
            for (int i = 0; i < a.getCount(); i++) if (a.getItem(i) instanceof ArticleItem) out.add(((ArticleItem) a.getItem(i)).getTitle());
        } else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(titles(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    @Test
    public void loggedOutTheFeedAsksToLogIn() throws Exception {
        UserInfo.loginOut(RuntimeEnvironment.getApplication());
        View root = ScreenDriver.channel("30", "291", "关注");
        View invite = root.findViewById(R.id.attentionButton);
        assertEquals(View.VISIBLE, ((View) invite.getParent()).getVisibility());
        click(invite);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().contains("Login"));
    }
}
