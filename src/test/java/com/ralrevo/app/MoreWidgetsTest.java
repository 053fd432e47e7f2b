package com.ralrevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.fenralia.app.model.news.ArticleItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** Widgets on the 便民 component page: the notice (39) and the service grid (2). */
@RunWith(RobolectricTestRunner.class)
public class MoreWidgetsTest {
    @Before
    public void setUp() throws Exception {
        StartDriver.startServer();
        StartDriver.grantStartPermissions();
    }

    @After
    public void tearDown() {
        StubServer.reset();
    }

    /** A shown text view saying text, once there is one. */
    static TextView shown(Activity home, String text) {
        for (int i = 0; i < 40; i++) {
            List<TextView> all = new ArrayList<>();
            HomeChannelsTest.find(home.getWindow().getDecorView(), TextView.class, all);
            for (TextView v : all) if (v.isShown() && text.contentEquals(v.getText())) return v;
            StartDriver.idle(Duration.ofMillis(300));
        }
        return null;
    }

    @Test
    public void theNoticeShowsAndAGridTileOpensItsItem() throws Exception {
        Activity home = HomeChannelsTest.home();
        HomeChannelsTest.firstList(home, 1);
        HomeChannelsTest.openTab(home, "便民");
        assertNotNull("the notice is shown", shown(home, "公告：12月20日起市民中心延长办公时间至晚8点"));
        assertNotNull("the grid's title is shown", shown(home, "便民服务"));
        GridView grid = null;
        List<GridView> grids = new ArrayList<>();
        HomeChannelsTest.find(home.getWindow().getDecorView(), GridView.class, grids);
        for (GridView g : grids) if (g.isShown() && g.getAdapter() != null && g.getAdapter().getCount() == 2) grid = g;
        assertNotNull("the service grid is shown", grid);
        assertEquals(2, grid.getNumColumns());
        shadowOf(home).clearNextStartedActivities();
        grid.performItemClick(null, 1, 1);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertNotNull(page);
        assertTrue(page.getComponent().getClassName().endsWith("ImageTextDetailActivity2"));
        assertEquals("公积金", ((ArticleItem) page.getParcelableExtra("data")).getTitle());
    }

    @Test
    public void theArticleListWidgetOpensAnArticle() throws Exception {
        Activity home = HomeChannelsTest.home();
        HomeChannelsTest.firstList(home, 1);
        HomeChannelsTest.openTab(home, "便民");
        assertNotNull("the list's title is shown", shown(home, "办事动态"));
        android.view.View row = shown(home, "不动产登记实现一窗办理");
        assertNotNull("the list's articles are shown", row);
        while (!row.hasOnClickListeners()) row = (android.view.View) row.getParent();
        shadowOf(home).clearNextStartedActivities();
        row.performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertNotNull(page);
        assertEquals("不动产登记实现一窗办理", ((ArticleItem) page.getParcelableExtra("data")).getTitle());
    }

    @Test
    public void theFeaturedGridOpensAnArticle() throws Exception {
        Activity home = HomeChannelsTest.home();
        HomeChannelsTest.firstList(home, 1);
        HomeChannelsTest.openTab(home, "便民");
        assertNotNull("the featured widget's title is shown", shown(home, "精选"));
        GridView grid = null;
        List<GridView> grids = new ArrayList<>();
        HomeChannelsTest.find(home.getWindow().getDecorView(), GridView.class, grids);
        for (GridView g : grids) if (g.isShown() && g.getAdapter() != null && g.getAdapter().getCount() == 3) grid = g;
        assertNotNull("the featured grid is shown", grid);
        shadowOf(home).clearNextStartedActivities();
        grid.performItemClick(null, 2, 2);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertNotNull(page);
        assertEquals("年货市场分布", ((ArticleItem) page.getParcelableExtra("data")).getTitle());
    }
}
