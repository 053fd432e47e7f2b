package com.fenralia.app.newsmodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.model.news.SubPanelData;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.util.ModuleReferenceConfig;
import com.sbhandmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.AccountRoutes;
import server.StubServer;

/** After the first sign-in the interest page (opened by the login when the other configuration asks for it) lists the server's tags; the chosen ones are saved for the member. */
@RunWith(RobolectricTestRunner.class)
public class FollowInterestTest {
    @After
    public void tearDown() {
        DetailStart.tearDown();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** From the start: 我的 → 登录, a login by texted code opens the interest tags, since the other configuration (need_interest_labels 1) asks for them; the tags chosen by their names are saved for the member. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void aLoginOpensTheInterestTagsAndTheChosenOnesAreSaved() throws Exception {
        // the login pop-up's service host reaches the stand-in as through a proxy (as the start command does)
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "18080");
        DetailStart.start();
        Activity home = DetailStart.home();
        DetailStart.tapText(home, "我的");
        DetailStart.until(() -> home.findViewById(id(home, "tvLogin")) != null && home.findViewById(id(home, "tvLogin")).isShown());
        home.findViewById(id(home, "tvLogin")).performClick();
        Activity login = DetailStart.openNext(home);
        ((EditText) login.findViewById(id(login, "et_login_phone_number"))).setText("13800138000");
        login.findViewById(id(login, "getVerifyCodeTv")).performClick();
        DetailStart.until(() -> AccountRoutes.code("13800138000", "5") != null);
        ((EditText) login.findViewById(id(login, "verifyEt"))).setText(AccountRoutes.code("13800138000", "5"));
        ((CheckBox) login.findViewById(id(login, "cb_check_box"))).setChecked(true);
        login.findViewById(id(login, "bt_login")).performClick();
        Intent next = DetailStart.next(login);
        assertNotNull("the login opens the interest tags", next);
        assertEquals(ModuleReferenceConfig.FollowActivity, next.getComponent().getClassName());
        // the tags stand two to a row, each name on its picture; two are chosen by their names and saved
        Activity follow = DetailStart.open(Robolectric.buildActivity(FollowActivity.class, next));
        GridView grid = ((PullToRefreshGridView) follow.findViewById(R.id.follow_gridView)).getRefreshableView();
        TextView politics = Shown.text(follow, "时政"), society = Shown.text(follow, "社会");
        assertEquals("two columns", 2, grid.getNumColumns());
        assertEquals(cell(politics).getTop(), cell(society).getTop());
        ImageView picture = cell(politics).findViewById(R.id.follow_item_img);
        assertTrue("the name lies on its picture", politics.getLeft() >= picture.getLeft() && politics.getRight() <= picture.getRight()
                && politics.getTop() >= picture.getTop() && politics.getBottom() <= picture.getBottom());
        for (String name : new String[]{"时政", "财经"}) {
            View cell = cell(Shown.text(follow, name));
            DetailStart.afterTapGuards();
            grid.performItemClick(cell, grid.getPositionForView(cell), grid.getItemIdAtPosition(grid.getPositionForView(cell)));
        }
        Shown.tap(follow, "确定（2）");
        DetailStart.until(() -> !StubServer.posted("api/member/tag").isEmpty());
        assertTrue(follow.isFinishing());
        assertEquals("1001", StubServer.posted("api/member/tag").get(0).get("user_id"));
        assertEquals("时政,财经", StubServer.posted("api/member/tag").get(0).get("preference"));
    }

    /** The follow panel (opened after a sign-in with a page of accounts) greys its 换一批 out when no further page exists: a tap on it
     *  asks for none (attaching its listener made it clickable again, so it asked for page 2); the chosen account is then followed. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void theFollowPanelsGreyedChangeButtonAsksForNoFurtherPage() throws Exception {
        DetailStart.start();
        DetailStart.signIn("1001", "读者");
        SubPanelData data = new SubPanelData();
        SubPanelData.SubSingleData account = new SubPanelData.SubSingleData();
        account.setUserId(7);
        account.setUserNickName("榆林发布");
        data.getPageRecords().add(account);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        Activity panel = DetailStart.open(Robolectric.buildActivity(SubPanelActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubPanelActivity.class).putExtra("bundleData", bundle)));
        View change = Shown.text(panel, "换一批");
        long t = SystemClock.uptimeMillis();
        change.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        change.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Shown.tap(panel, "榆林发布");
        Shown.tap(panel, "一键关注");
        DetailStart.until(() -> !StubServer.posted("community/communityUser/client/attention").isEmpty());
        assertTrue("no further page is asked for", StubServer.posted("community/communityUser/client/findPage").isEmpty());
    }

    /** The grid's cell holding the view. */
    static View cell(View v) {
        while (!(v.getParent() instanceof GridView)) v = (View) v.getParent();
        return v;
    }

    static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }
}
