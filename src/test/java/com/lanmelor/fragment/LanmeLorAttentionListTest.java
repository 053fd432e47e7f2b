package com.lanmelor.fragment;

import static com.fenralia.app.quanzi.ScreenDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.Shown;
import com.fenralia.app.reslib.util.HomePageEntrance;
import com.fenralia.app.user.model.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;

/** The following feed (nav key 30) from the start: home -> 关注: the posts of the accounts I follow; logged out, the invitation to log in. */
@RunWith(RobolectricTestRunner.class)
public class LanmeLorAttentionListTest {
    @After
    public void tearDown() {
        DetailStart.tearDown(); // the start's pages closed, so its late timers reach no later test
    }

    /** The home the start opens (the launcher's intent), with the tab named tab tapped; returns the page of class cls shown there. */
    public static View page(String tab, Class<? extends Fragment> cls) throws Exception {
        Intent i = HomePageEntrance.getHomeActivity(DetailStart.start());
        Activity home = DetailStart.open(Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i));
        DetailStart.idle(10);
        for (TextView v : views(home.getWindow().getDecorView(), TextView.class))
            if (tab.contentEquals(v.getText()) && v.getClass().getSimpleName().contains("PagerTitleView")) {
                DetailStart.afterTapGuards(); // a tab tapped within 1 s of the last tab tap refreshes instead of switching
                v.performClick();
            }
        DetailStart.idle(4);
        Fragment f = find(((FragmentActivity) home).getSupportFragmentManager(), cls);
        assertNotNull("the " + tab + " tab shows " + cls.getSimpleName(), f);
        return f.getView();
    }

    static Fragment find(FragmentManager fm, Class<? extends Fragment> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) return f;
            Fragment c = f.isAdded() ? find(f.getChildFragmentManager(), cls) : null;
            if (c != null) return c;
        }
        return null;
    }

    public static <T> List<T> views(View v, Class<T> cls) {
        List<T> out = new ArrayList<>();
        if (cls.isInstance(v)) out.add(cls.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(views(((ViewGroup) v).getChildAt(i), cls));
        return out;
    }

    @Test
    public void theFeedShowsOnlyTheFollowedAccountsPosts() throws Exception {
        UserInfo.saveUserInfo("{\"userid\":\"1001\",\"token\":\"tk-1001-a\",\"access_token\":\"tk-1001-a\",\"nickname\":\"读者小林\"}", RuntimeEnvironment.getApplication());
        View page = page("关注", LanmeLorAttentionListFragment1.class);
        waitFor(page, "枣农合作社建起烘干房");
        List<String> titles = new ArrayList<>();
        for (ListView l : views(page, ListView.class)) {
            Adapter a = l.getAdapter();
            for (int i = 0; i < a.getCount(); i++) if (a.getItem(i) instanceof ArticleItem) titles.add(((ArticleItem) a.getItem(i)).getTitle());
        }
        assertEquals(Arrays.asList("枣农合作社建起烘干房", "羊肉面的十二道工序", "秋日红枣丰收季"), titles);
    }

    @Test
    public void loggedOutTheFeedAsksToLogIn() throws Exception {
        UserInfo.loginOut(RuntimeEnvironment.getApplication());
        // the start leaves the request constants (tenant) unset, which the neighbouring 关注视频 page sends logged out
        com.fenralia.app.reslib.util.DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
        View page = page("关注", LanmeLorAttentionListFragment1.class);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        Shown.tap(page, "去关注"); // the invitation's button, shown with its word
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().contains("Login"));
    }
}
