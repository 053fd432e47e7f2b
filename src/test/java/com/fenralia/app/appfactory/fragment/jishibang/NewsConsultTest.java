/*
 * Tests the news-consult tabs without the home screen. page() builds a category-90 CatalogItem
 * under parent nav 101, asks AppModuleUtils for the fragment the app would show for it, and adds
 * that fragment to a bare AppCompatActivity. The tests then wait for titles served by the stub
 * server and check that titles belonging to other lists are absent.
 */
package com.fenralia.app.appfactory.fragment.jishibang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.AppModuleUtils;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.user.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import server.StubServer;

/** The news-consult tabs (category 90): 问记者 lists the questions to reporters, 最新鲜 the fresh posts under a banner. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class NewsConsultTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
    }

    @After
    public void tearDown() {
        DetailStart.tearDown();
        UserInfo.saveUserInfo("{}", RuntimeEnvironment.getApplication());
    }

    @Test
    public void askReporterTabListsQuestionsToReporters() throws Exception {
        View root = page("2093", "问记者");
        HelpBoardTest.waitFor(root, "暖气什么时候能热起来");
        List<String> shown = HelpBoardTest.texts(root);
        // An index below 0 means the text is not on screen. The help board's post and the fresh
        // tab's article must both stay out of 问记者.
        assertTrue(shown.toString(), HelpBoardTest.indexOf(shown, "小区门口路灯坏了半个月") < 0 && HelpBoardTest.indexOf(shown, "雪后的古城墙") < 0);
    }

    /** 问记者's 更多, signed in, opens the helper group. */
    @Test
    public void askReportersMoreOpensTheHelperGroup() throws Exception {
        // The reader is saved before the page is built, so the fragment starts out signed in.
        UserInfo.saveUserInfo(HelpBoardTest.READER, RuntimeEnvironment.getApplication());
        View root = page("2093", "问记者");
        HelpBoardTest.waitFor(root, "暖气什么时候能热起来");
        com.fenralia.app.newsmodule.activity.Shown.tap(root, "更多");
        // The started intent is read from the application's shadow, not from the host activity's
        // shadow.
        android.content.Intent next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HelpGroupActivity.class.getName(), next.getComponent().getClassName());
    }

    /** 最新鲜: the channel's banner (the parent channel's list) above the fresh posts. */
    @Test
    public void freshestTabShowsTheBannerAndTheFreshPosts() throws Exception {
        View root = page("2091", "最新鲜");
        HelpBoardTest.waitFor(root, "城区首场降雪来了");
        HelpBoardTest.waitFor(root, "地铁二号线延伸段开工");
        // The fresh tab must not show questions addressed to reporters.
        assertTrue(HelpBoardTest.indexOf(HelpBoardTest.texts(root), "暖气什么时候能热起来") < 0);
    }

    /** The page the home's second-level tab name (category 90, under 首页 101) opens. */
    static View page(String id, String name) throws Exception {
        HelpBoardTest.initNet();
        CatalogItem tab = new CatalogItem();
        tab.setCatid(id);
        tab.setCatname(name);
        tab.setCatalog_type("90");
        tab.setParentNavId("101");
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before DetailStart.open creates the activity, because AppCompat
        // requires an AppCompat theme when its views are created.
        c.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        AppCompatActivity host = DetailStart.open(c);
        // commitNow adds the fragment synchronously, so its views are already inside the decor
        // view that is returned.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, AppModuleUtils.getViewContentFragment(host, tab)).commitNow();
        return host.getWindow().getDecorView();
    }
}
