/*
 * Exercises the hotline channel end to end against StubServer: the order list and an order's
 * detail, a tab limited to one type, publishing with its title check, the ranking, the member's
 * own orders, and the search with and without results. setUp starts the server before each test
 * and points plain HTTP at it through proxy properties, and tearDown closes what the start opened.
 * Screens the channel starts are built by hand from their intents. Most checks wait on the text a
 * screen shows rather than on its data.
 */
package com.dralania.fragment;

import static com.fenralia.app.quanzi.ScreenDriver.click;
import static com.fenralia.app.quanzi.ScreenDriver.find;
import static com.fenralia.app.quanzi.ScreenDriver.idle;
import static com.fenralia.app.quanzi.ScreenDriver.texts;
import static com.fenralia.app.quanzi.ScreenDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dralania.adapter.PoliticsRankAdapter;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.fragment.baoliao.model.add.PoliticsRankBean;
import com.fenralia.app.user.model.UserInfo;
import com.lanmelor.fragment.LanmeLorAttentionListTest;
import com.fenralia.app.quanzi.ScreenDriver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import com.fenralia.app.newsmodule.activity.Shown;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;

/** The hotline channel (nav key 39): orders by type, an order's detail, and publishing one. */
@RunWith(RobolectricTestRunner.class)
public class PoliticsChannelTest {
    @Before
    public void setUp() throws Exception {
        // Port 18080 must match the proxy port set below.
        StubServer.start(18080);
        StubServer.reset();
        // Initialized only while the server URL is still empty, so the variables are set once and
        // kept for later tests.
        if (DataInvokeUtil.ServerURL.isEmpty()) DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
        // the ranking service is named by IP address: it reaches the stand-in as through a proxy (as StartDriver sets)
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "18080");
    }

    @After
    public void tearDown() {
        com.fenralia.app.newsmodule.activity.DetailStart.tearDown(); // the start's pages closed, so its late timers reach no later test
    }

    @Test
    public void theChannelListsOrdersAndATapShowsTheOrder() throws Exception {
        View root = ScreenDriver.channel("39", "206", "问政");
        waitFor(root, "小区门口路灯不亮");
        click(find(root, "小区门口路灯不亮"));
        // The first started screen must be the detail page for the tapped order.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PoliticsDetailActivity.class.getName(), next.getComponent().getClassName());
        // Built from that intent, so the detail page loads the order the intent names.
        Activity detail = DetailStart.open(Robolectric.buildActivity(PoliticsDetailActivity.class, next));
        waitFor(detail.getWindow().getDecorView(), "榆阳区新建路小区门口三盏路灯已坏一周，夜间出行不便。");
        // The order number is checked as a separate text on the page.
        assertTrue(texts(detail.getWindow().getDecorView()).contains("NO.20261101001"));
    }

    @Test
    public void aTypeTabShowsOnlyItsOrders() throws Exception {
        ScreenDriver.Host host = DetailStart.open(Robolectric.buildActivity(ScreenDriver.Host.class));
        // commitNow attaches the fragment at once, so its view exists before the wait starts; the
        // tab shows the type named in newInstance.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content + 1, PoliticsContentFragment.Companion.newInstance("投诉工单")).commitNow();
        View root = host.getWindow().getDecorView();
        waitFor(root, "夜间工地施工噪音扰民");
        // An order of another type must not appear on this tab.
        assertFalse(texts(root).contains("小区门口路灯不亮"));
    }

    /** The channel's controls, once they show with their words: a tap on the one named text. */
    static void tap(View root, String text) throws InterruptedException {
        waitFor(root, text);
        View v = find(root, text);
        // Fails when the control exists but is hidden or has no size, which a plain find would not
        // catch.
        assertTrue(text + " has room", v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        click(v);
    }

    /** From the start, logged in: 问政 -> 发布工单 needs a title; the order sent is stored and listed with its area. The form's fields and 提交 show at the phone's size. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp")
    public void publishingNeedsATitleThenTheOrderIsStoredAndListed() throws Exception {
        // Runs at the phone width and height that the qualifiers give, so the form's layout is
        // checked at that size; the user is saved first.
        UserInfo.saveUserInfo("{\"userid\":\"1001\",\"token\":\"tk-1001-a\",\"nickname\":\"读者小林\"}", RuntimeEnvironment.getApplication());
        tap(ScreenDriver.channel("39", "206", "问政"), "发布工单");
        Activity a = DetailStart.open(Robolectric.buildActivity(PoliticsPublishActivity.class, DetailStart.opened(PoliticsPublishActivity.class)));
        // The first tap, with nothing filled in, must be refused with a toast and no post.
        Shown.tap(a, "提交");
        // The toast has a custom view, so its message is read from that view's texts.
        assertTrue(texts(ShadowToast.getLatestToast().getView()).contains("请输入标题"));
        assertTrue(StubServer.posted("api/polity/add").isEmpty());
        Shown.field(a, "请输入工单标题").setText("人行道井盖缺失");
        Shown.field(a, "请详细描述工单内容").setText("南大街人行道井盖缺失，存在安全隐患。");
        Shown.field(a, "所在区县").setText("佳县");
        RadioGroup g = a.findViewById(R.id.typeGroup);
        // Checks the fifth radio button by taking its id from the group's child at index 4.
        g.check(g.getChildAt(4).getId());
        Shown.tap(a, "提交");
        // Allows up to 60 idle passes for the screen to finish; finishing is taken as the sign
        // that the send went through.
        for (int i = 0; i < 60 && !a.isFinishing(); i++) idle();
        assertTrue(a.isFinishing());
        assertEquals(1, StubServer.posted("api/polity/add").size());
        // Reopening the channel shows the list afresh, now holding the new order.
        View root = ScreenDriver.channel("39", "206", "问政");
        waitFor(root, "人行道井盖缺失");
        // A row must read as a date, a time, four spaces and the county typed above.
        assertTrue(texts(root).toString(), texts(root).stream().anyMatch(t -> t.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}    佳县")));
    }

    /** From the start, logged in: 问政 -> 排行 lists the public orders. */
    @Test
    public void theRankingListsThePublicOrders() throws Exception {
        UserInfo.saveUserInfo("{\"userid\":\"1001\",\"token\":\"tk-1001-a\",\"nickname\":\"读者小林\"}", RuntimeEnvironment.getApplication());
        // The finally block logs the user out even when an assertion fails, so later tests do not
        // start logged in.
        try {
            // Opens the channel's page. The empty loop after it drains the screens started while
            // opening, so only those the next tap starts remain queued.
            View root = LanmeLorAttentionListTest.page("问政", NewPoliticsListFragment.class);
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
            tap(root, "工单排行");
            Activity rank = DetailStart.open(Robolectric.buildActivity(PoliticsRankActivity.class, DetailStart.opened(PoliticsRankActivity.class)));
            PoliticsRankAdapter list = (PoliticsRankAdapter) ((RecyclerView) rank.findViewById(R.id.recycler_rank)).getAdapter();
            // Waits up to 60 idle passes for the ranking data.
            for (int i = 0; i < 60 && list.getData().isEmpty(); i++) idle();
            List<String> titles = new ArrayList<>();
            for (PoliticsRankBean.DataDTO.ContentDTO c : list.getData()) titles.add(c.title);
            // The titles must come in exactly this order.
            assertEquals(Arrays.asList("小区门口路灯不亮", "咨询医保异地备案办理流程", "夜间工地施工噪音扰民", "建议增加公交线路", "举报无证经营餐馆"), titles);
        } finally {
            UserInfo.loginOut(RuntimeEnvironment.getApplication());
        }
    }

    /** From the start, logged in: 问政 -> 我的工单 lists the orders sent from the member's phone, by their state. */
    @Test
    public void myOrdersListTheOrdersFromMyPhone() throws Exception {
        // This user also has a mobile number, which the own-orders list goes by.
        UserInfo.saveUserInfo("{\"userid\":\"1001\",\"token\":\"tk-1001-a\",\"mobile\":\"13800000000\",\"nickname\":\"读者小林\"}", RuntimeEnvironment.getApplication());
        View root = LanmeLorAttentionListTest.page("问政", NewPoliticsListFragment.class);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        tap(root, "我的工单");
        View mine = DetailStart.open(Robolectric.buildActivity(MyPoliticsActivity.class, DetailStart.opened(MyPoliticsActivity.class))).getWindow().getDecorView();
        // 已提交 (the first tab) holds the order waiting to be received
        waitFor(mine, "夜间工地施工噪音扰民");
        // An order in another state must not show on the first tab.
        assertFalse(texts(mine).contains("咨询医保异地备案办理流程"));
    }

    /** From the start: 问政's search icon -> a keyword typed and 搜索 tapped lists the orders whose title holds it. */
    @Test
    public void theSearchListsTheOrdersHoldingTheKeyword() throws Exception {
        View root = LanmeLorAttentionListTest.page("问政", NewPoliticsListFragment.class);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        View icon = root.findViewById(R.id.searchIv);
        assertTrue("the search icon shows", icon.isShown() && icon.getWidth() > 0 && icon.getHeight() > 0);
        icon.performClick();
        Activity search = DetailStart.open(Robolectric.buildActivity(PoliticsSearchActivity.class, DetailStart.opened(PoliticsSearchActivity.class)));
        View page = search.getWindow().getDecorView();
        EditText field = search.findViewById(R.id.searchText);
        assertTrue("the field shows", field.isShown() && field.getWidth() > 0);
        field.setText("路灯");
        tap(page, "搜索");
        // Waits until the matching order shows and the other one is gone, then asserts the same,
        // using the texts as the failure message.
        com.fenralia.app.newsmodule.activity.DetailStart.until(() -> texts(page).contains("小区门口路灯不亮") && !texts(page).contains("夜间工地施工噪音扰民"));
        assertTrue(texts(page).toString(), texts(page).contains("小区门口路灯不亮") && !texts(page).contains("夜间工地施工噪音扰民"));
    }

    /** A keyword no order holds: the search ends with its "no related content" line, not a spinner left loading. */
    @Test
    public void aSearchWithNoResultEndsItsLoading() throws Exception {
        View root = LanmeLorAttentionListTest.page("问政", NewPoliticsListFragment.class);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        root.findViewById(R.id.searchIv).performClick();
        Activity search = DetailStart.open(Robolectric.buildActivity(PoliticsSearchActivity.class, DetailStart.opened(PoliticsSearchActivity.class)));
        ((EditText) search.findViewById(R.id.searchText)).setText("桥梁");
        tap(search.getWindow().getDecorView(), "搜索");
        // The keyword matches nothing, so the wait is for the no-result layout to show.
        com.fenralia.app.newsmodule.activity.DetailStart.until(() -> search.findViewById(R.id.searchKeyLayout).isShown());
        // Once that layout shows, the loading view must be hidden.
        assertFalse("the loading view is closed", search.findViewById(R.id.mLoadingView).isShown());
    }
}
