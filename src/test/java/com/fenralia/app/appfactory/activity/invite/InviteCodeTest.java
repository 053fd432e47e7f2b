/*
 * Drives the invite page against StubServer: typing an inviter's code, opening the share panel,
 * and checking that an accepted code counts on the inviter's own page. Each test starts signed in
 * as member 1002, whose own code is YL1002, and tearDown logs out so that the stored user does not
 * carry over. The direct-page test submits twice on the same screen. It waits first for the
 * server's recorded posts and then for the toast or text that answers them, before it switches the
 * stored user to 1001 and reopens the page.
 */
package com.fenralia.app.appfactory.activity.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.alveto.appfactnet.basic.AppfacNetSDK;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.Shown;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.net.AppfacUserSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.StubServer;

/** Entering my inviter's code: my own code is refused; another member's is taken once and counts for them (their records page shows it). */
@RunWith(RobolectricTestRunner.class)
public class InviteCodeTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
        AppfacNetSDK.init(RuntimeEnvironment.getApplication(), true);
        AppfacUserSDK.init(RuntimeEnvironment.getApplication(), true);
        DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
        UserInfo.saveUserInfo("{\"userid\":\"1002\",\"token\":\"tk-1002-a\",\"nickname\":\"山城记者\",\"invitationCode\":\"YL1002\"}", RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StubServer.reset();
        UserInfo.loginOut(RuntimeEnvironment.getApplication()); // no user left for the next test
        DetailStart.tearDown();
    }

    /** From the start: 我的 → 邀请好友 shows the field for my inviter's code; the typed code is taken. */
    @Test
    public void fromMyTabTheInvitersCodeIsTypedAndTaken() throws Exception {
        DetailStart.start();
        // The user is saved again after start(), this time with a mobile number added to the
        // invitation code.
        UserInfo.saveUserInfo("{\"userid\":\"1002\",\"token\":\"tk-1002-a\",\"nickname\":\"山城记者\",\"mobile\":\"13900139000\",\"invitationCode\":\"YL1002\"}", RuntimeEnvironment.getApplication());
        UserInfo.getUserInfo(RuntimeEnvironment.getApplication()); // read in now, from this test's application (as DetailStart.signIn)
        Activity home = DetailStart.home();
        Shown.tap(home, "我的");
        Shown.tap(home, "邀请好友");
        Activity invite = DetailStart.openNext(home);
        Shown.field(invite, "请输入邀请码").setText("YL1001");
        Shown.tap(invite, "提交");
        Shown.text(invite, "已输入邀请码： YL1001");
    }

    /** From the start: 我的 → 邀请好友 → 我的邀请码's 分享 opens the share panel. */
    @Test
    public void myCodesShareOpensTheSharePanel() throws Exception {
        DetailStart.start();
        UserInfo.getUserInfo(RuntimeEnvironment.getApplication()); // 1002 (setUp), read in from this test's application
        Activity home = DetailStart.home();
        Shown.tap(home, "我的");
        Shown.tap(home, "邀请好友");
        Activity invite = DetailStart.openNext(home);
        Shown.tap(invite, "我的邀请码");
        Shown.tap(invite, "分享");
        // The latest dialog should be the one that the share tap opened, so the check needs it to
        // be that share window class and still showing.
        android.app.Dialog panel = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof com.fenralia.app.newsmodule.view.SharePopGridWindowV2 && panel.isShowing());
    }

    @Test
    public void myInvitersCodeIsTakenAndCountsForThem() throws Exception {
        Activity invite = DetailStart.open(Robolectric.buildActivity(InviteActivity.class));
        // Five idle rounds give the page 0.5 s of real time and 1.5 s of looper time to load
        // before the code is typed.
        for (int i = 0; i < 5; i++) idle();
        TextView code = invite.findViewById(id(invite, "inviteCode"));
        // YL1002 is the signed-in member's own code from setUp, so this first submission must be
        // refused.
        code.setText("YL1002");
        invite.findViewById(id(invite, "submit")).performClick();
        // The test waits first for StubServer to record the post and only then for the toast,
        // because the answer can only come after the request.
        for (int i = 0; i < 40 && StubServer.posted("api/member/invitation-code").isEmpty(); i++) idle();
        for (int i = 0; i < 40 && !"邀请码无效".equals(ShadowToast.getTextOfLatestToast()); i++) idle(); // the server's answer
        assertEquals("邀请码无效", ShadowToast.getTextOfLatestToast());

        code.setText("YL1001");
        // Sleeping 2100 ms clears the two-second gap with 100 ms to spare.
        Thread.sleep(2100); // the button takes one tap per two seconds
        invite.findViewById(id(invite, "submit")).performClick();
        // The check size() < 2 waits for the second post, because the first, refused one stays in
        // the record.
        for (int i = 0; i < 40 && StubServer.posted("api/member/invitation-code").size() < 2; i++) idle();
        for (int i = 0; i < 40 && !shows(invite.getWindow().getDecorView(), "已输入邀请码： YL1001"); i++) idle(); // the server's answer
        assertTrue(shows(invite.getWindow().getDecorView(), "已输入邀请码： YL1001"));
        // the inviter's records page counts me
        UserInfo.saveUserInfo("{\"userid\":\"1001\",\"token\":\"tk-1001-a\",\"invitationCode\":\"YL1001\"}", RuntimeEnvironment.getApplication());
        // A new page instance is opened so that it asks the server again, now as 1001, whose count
        // of invited members should read 1.
        Activity mine = DetailStart.open(Robolectric.buildActivity(InviteActivity.class));
        TextView total = mine.findViewById(id(mine, "totalCount"));
        for (int i = 0; i < 40 && total.getText().length() == 0; i++) idle();
        assertEquals("1", total.getText().toString());
    }

    /**
     * Searches the view tree depth-first for a TextView whose text equals the given string
     * exactly. contentEquals compares characters, so styled text also matches. It returns false
     * when no view matches.
     */
    static boolean shows(android.view.View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
            if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    /**
     * Sleeps 100 ms so that background request threads can finish, then runs 300 ms of queued
     * main-looper work so that their results reach the views.
     */
    static void idle() throws InterruptedException {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
