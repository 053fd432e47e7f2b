package com.dralania.fragment;

import static com.fenralia.app.quanzi.ScreenDriver.waitFor;
import static com.lanmelor.fragment.LanmeLorAttentionListTest.page;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fenralia.app.quanzi.ScreenDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** County news (a channel named 县市区): one tab per area, each listing its area's news. */
@RunWith(RobolectricTestRunner.class)
public class AreaNewsTest {
    @After
    public void tearDown() {
        com.fenralia.app.newsmodule.activity.DetailStart.tearDown(); // the start's pages closed, so its late timers reach no later test
    }

    @Test
    public void eachAreaTabListsItsAreasNews() throws Exception {
        View page = page("县市区", AreaNewsFragment.class);
        waitFor(page, "榆阳区：冬季供暖保障工作会召开");
        assertTrue(ScreenDriver.texts(page).toString(), ScreenDriver.texts(page).contains("榆阳区：老旧小区改造全面完工"));
        ScreenDriver.click(ScreenDriver.find(page, "神木市"));
        waitFor(page, "神木市：新建三所幼儿园投入使用");
    }
}
