/*
 * Robolectric tests of the "my" tab against the local server on port 18080, which setUp starts,
 * resets and names as the HTTP proxy before initialising the network, user and data layers and
 * logging any user out; tearDown undoes all of this. The tests open screens, tap views by their
 * text, and read the next started intent from the activity's shadow instead of launching it. The
 * shared helpers work together: idle advances the main looper, waitFor calls find in rounds, find
 * walks the view tree for a visible TextView whose trimmed text equals the wanted text exactly,
 * and click climbs to the nearest clickable ancestor.
 */
package com.fenralia.app.appfactory.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.appfactory.adaptor.NewUserCenterRecyclerAdaptor;
import com.fenralia.app.model.H5LinkItem;

import com.fenralia.app.appfactory.activity.sign.LoginBySMSActivity;
import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.net.AppfacUserSDK;
import com.alveto.appfactnet.basic.AppfacNetSDK;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.Shown;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.AccountRoutes;
import server.StubServer;

/** The "my" tab (category 13): the function rows from the server; logging in from its button shows me there. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTabTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
        // the login pop-up's service host reaches the stand-in as through a proxy (as the start tests do)
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The port must match the one StubServer.start is given above; changing one needs the
        // other.
        System.setProperty("http.proxyPort", "18080");
        // as the start does (HomeActivity, SDKKit, then the configuration step)
        AppfacNetSDK.init(RuntimeEnvironment.getApplication(), true);
        AppfacUserSDK.init(RuntimeEnvironment.getApplication(), true);
        DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
        // Each test begins logged out; the tests that need a member sign in themselves.
        UserInfo.loginOut(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StubServer.reset();
        UserInfo.loginOut(RuntimeEnvironment.getApplication()); // no user left for the next test
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        DetailStart.tearDown();
    }

    /** From the start, signed in: 我的's 退出登录 row asks first; its 退出登录 logs me out. */
    @Test
    public void theExitRowAsksThenLogsMeOut() throws Exception {
        DetailStart.start();
        DetailStart.signIn("1001", "读者小林");
        Activity home = DetailStart.home();
        Shown.tap(home, "我的");
        Shown.tap(home, "退出登录");
        // getLatestDialog returns the most recently created dialog, so the confirmation must be
        // the last dialog the row's tap made.
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The tap searches the dialog's own window, so it hits the dialog's 退出登录 button and not
        // the row of the same text behind it.
        Shown.tap(ask.getWindow().getDecorView(), "退出登录");
        assertFalse(UserInfo.isLogin(home));
        assertFalse(ask.isShowing());
    }

    /** From the start: 我的's 消息 opens my messages. */
    @Test
    public void theMessageEntryOpensMyMessages() throws Exception {
        DetailStart.start();
        DetailStart.signIn("1001", "读者小林");
        Activity home = DetailStart.home();
        Shown.tap(home, "我的");
        Shown.tap(home, "消息");
        // Only the started intent's class name is compared; the messages screen itself is never
        // created.
        assertEquals(com.fenralia.app.msg.MsgActivity.class.getName(), DetailStart.next(home).getComponent().getClassName());
    }

    @Test
    public void myTabListsTheRowsAndItsLoginButtonOpensTheLoginScreen() throws Exception {
        // AppHome21Style is opened directly rather than through the start, so the server's
        // configuration from api/configuration is loaded first by hand.
        AppFactoryGlobalConfig.initServerConfig(new JSONObject(StubServer.get("api/configuration")).optJSONObject("data"), RuntimeEnvironment.getApplication());
        Activity home = DetailStart.open(Robolectric.buildActivity(AppHome21Style.class));
        View root = home.getWindow().getDecorView();
        waitFor(root, "我的");
        click(find(root, "我的"));
        // the function rows of the server's list (logged out: no "logout" row) reach the list
        int listId = home.getResources().getIdentifier("otherFunctionList", "id", home.getPackageName());
        RecyclerView list = null;
        // Up to 60 rounds of about 400 ms each; the list is looked up again every round because
        // findViewById returns null until the tab's list is in the tree.
        for (int i = 0; i < 60 && (list == null || list.getAdapter().getItemCount() == 0); i++) {
            idle();
            list = root.findViewById(listId);
        }
        List<String> rows = new ArrayList<>();
        // Rows are read from the adapter's grouped data rather than from views, so rows not yet
        // laid out still count.
        for (H5LinkItem.UserCenterH5linkData group : ((NewUserCenterRecyclerAdaptor<?>) list.getAdapter()).getmContentListData())
            for (H5LinkItem item : group.getH5LinkItems()) rows.add(item.getTitle());
        assertTrue(rows.toString(), rows.contains("我的积分") && rows.contains("邀请好友") && !rows.contains("退出登录"));
        waitFor(root, "我的积分"); // the row is laid out and shown
        root.findViewById(home.getResources().getIdentifier("tvLogin", "id", home.getPackageName())).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals("com.fenralia.app.appfactory.activity.sign.LoginBySMSActivity", next.getComponent().getClassName());
    }

    @Test
    public void loggingInFromTheTabShowsMyNameAndPointsThere() throws Exception {
        AppFactoryGlobalConfig.initServerConfig(new JSONObject(StubServer.get("api/configuration")).optJSONObject("data"), RuntimeEnvironment.getApplication());
        Activity home = DetailStart.open(Robolectric.buildActivity(AppHome21Style.class));
        View root = home.getWindow().getDecorView();
        waitFor(root, "我的");
        click(find(root, "我的"));
        // Ten rounds, about 3 s of looper time, with no condition to wait on, before tvLogin is
        // looked up.
        for (int i = 0; i < 10; i++) idle();
        root.findViewById(id(home, "tvLogin")).performClick();
        Intent toLogin = shadowOf(home).getNextStartedActivity();
        // The login screen is built from the very intent the home started, so any extras it
        // carries reach it.
        Activity login = DetailStart.open(Robolectric.buildActivity(LoginBySMSActivity.class, toLogin));
        ((EditText) login.findViewById(id(login, "et_login_phone_number"))).setText("13800138000");
        login.findViewById(id(login, "getVerifyCodeTv")).performClick();
        // AccountRoutes.code stays null until the code request has reached the server; the loop
        // waits up to 40 rounds for it.
        for (int i = 0; i < 40 && AccountRoutes.code("13800138000", "5") == null; i++) idle();
        ((EditText) login.findViewById(id(login, "verifyEt"))).setText(AccountRoutes.code("13800138000", "5"));
        ((CheckBox) login.findViewById(id(login, "cb_check_box"))).setChecked(true);
        login.findViewById(id(login, "bt_login")).performClick();
        // The login screen finishes itself after a successful login; the name is only checked
        // after that.
        for (int i = 0; i < 40 && !login.isFinishing(); i++) idle();
        TextView name = null;
        for (int i = 0; i < 40 && (name == null || !"读者小林".contentEquals(name.getText())); i++) {
            idle();
            name = root.findViewById(id(home, "tv_user_nick_name"));
        }
        assertEquals("读者小林", String.valueOf(name.getText()));
        // Read once, without waiting, because it is checked only after the name has shown.
        assertEquals("120", String.valueOf(((TextView) root.findViewById(id(home, "integralTv"))).getText()));
        // the home screen hands the login result (request 119) on: the list reloads with the logged-in rows
        shadowOf(home).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        waitFor(root, "退出登录");
    }

    /** 我的's downloads play a file in DownloadPlayActivity, 1.5 s after it opens: back before that plays nothing (the delayed start played it on the closed page). */
    @Test
    public void backBeforeADownloadStartsPlayingPlaysNothing() throws Exception {
        Intent play = new Intent(RuntimeEnvironment.getApplication(), com.fenralia.app.newsmodule.activity.DownloadPlayActivity.class).putExtra("path", "/sdcard/appfactory/videocach/a.mp4");
        Activity page = DetailStart.open(Robolectric.buildActivity(com.fenralia.app.newsmodule.activity.DownloadPlayActivity.class, play));
        // The back key is sent before any looper time passes, so the 1.5 s delayed start is still
        // pending when the page finishes.
        page.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
        // Two seconds of looper time runs past the 1.5 s delay, so a still-pending start would run
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer player = page.findViewById(id(page, "videoPlayer"));
        assertTrue("nothing was handed to the player", player.getMediaObjs().isEmpty());
    }

    /**
     * getIdentifier returns 0 for an unknown name, and findViewById(0) then returns null.
     */
    static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    /**
     * The real sleep lets background threads progress; idleFor then moves the main looper's clock
     * 300 ms and runs every task that falls due.
     */
    static void idle() throws InterruptedException {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    static void waitFor(View root, String text) throws InterruptedException {
        // At most 60 rounds, about 24 s; the assertion message is the text that never showed.
        for (int i = 0; i < 60 && find(root, text) == null; i++) idle();
        assertTrue(text, find(root, text) != null);
    }

    static void click(View v) {
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    static View find(View v, String text) {
        // An INVISIBLE or GONE view hides its whole subtree, even children marked visible.
        if (v.getVisibility() != View.VISIBLE) return null;
        // Exact after trimming: asking for 我的 does not match 我的积分.
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }
}
