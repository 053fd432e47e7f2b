/*
 * Tests password login against StubServer on port 18080, with AppfacUserSDK initialised and nobody
 * logged in. One test reaches the password page through the home tab and logs in as 1001. The
 * other drives LoginByPasswordActivity by view id: it sends three wrong passwords, checks that the
 * fourth tap starts AuthenticationActivity, solves the picture code, and returns the result so the
 * held attempt is posted and a later correct login goes through. Posts are counted through
 * StubServer.posted and toasts through ShadowToast.
 */
package com.fenralia.app.appfactory.activity.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alveto.appfactnet.basic.AppfacNetSDK;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.net.AppfacUserSDK;
import com.fenralia.app.user.utils.DeviceInfo;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.Shown;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.AccountRoutes;
import server.StubServer;

/** Logging in with the password; three wrong ones ask for the human check first. */
@RunWith(RobolectricTestRunner.class)
public class LoginByPasswordTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
        // as the start does (HomeActivity, then the configuration step)
        AppfacNetSDK.init(RuntimeEnvironment.getApplication(), true);
        AppfacUserSDK.init(RuntimeEnvironment.getApplication(), true);
        DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
        // A user left by any earlier test is cleared before each test starts.
        UserInfo.loginOut(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StubServer.reset();
        UserInfo.loginOut(RuntimeEnvironment.getApplication()); // no user left for the next test
        DetailStart.tearDown();
    }

    /** From the start: 我的 → 登录 → 密码登录, whose form logs me in by taps on what it shows. */
    @Test
    public void fromTheCodeLoginMyPasswordLogsMeIn() throws Exception {
        DetailStart.start();
        Activity home = DetailStart.home();
        Shown.tap(home, "我的");
        Shown.tap(home, "登录");
        Activity code = DetailStart.openNext(home);
        Shown.tap(code, "密码登录");
        Activity login = DetailStart.openNext(code);
        Shown.field(login, "请输入手机号").setText("13800138000");
        EditText password = Shown.field(login, "请输入密码");
        password.setText("123456");
        shadowOf(login).setCurrentFocus(password); // the user has typed into it
        Shown.tap(login, "我已阅读并同意");
        Shown.tap(login, "登录");
        DetailStart.until(login::isFinishing);
        assertEquals("1001", UserInfo.getUserInfo(login).getUserid());
    }


    @Test
    public void thePasswordLogsMeInAndThreeFailuresAskForTheHumanCheck() throws Exception {
        Activity login = DetailStart.open(Robolectric.buildActivity(LoginByPasswordActivity.class));
        this.<CheckBox>view(login, "cb_check_box").setChecked(true);
        this.<EditText>view(login, "et_login_phone_number").setText("13900139000");
        // Each round sends a different wrong password: wrong0x, wrong1x and then wrong2x.
        for (int n = 0; n < 3; n++) {
            this.<EditText>view(login, "ed_password").setText("wrong" + n + "x");
            // the user has tapped into the field (Robolectric keeps getCurrentFocus apart from requestFocus)
            shadowOf(login).setCurrentFocus(view(login, "ed_password"));
            // Counting toasts before the tap lets the wait below tell this round's toast from the
            // previous round's identical text.
            int toasts = ShadowToast.shownToastCount();
            view(login, "bt_login").performClick();
            // Round n is answered once n+1 logins have been posted; for example, the third round
            // (n = 2) waits for a third post.
            for (int i = 0; i < 40 && StubServer.posted("api/login").size() <= n; i++) idle();
            for (int i = 0; i < 40 && ShadowToast.shownToastCount() == toasts; i++) idle(); // the server's answer
            assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        }
        view(login, "bt_login").performClick();
        // No wait comes before this read, because after three failures the tap itself starts the
        // human check.
        Intent check = shadowOf(login).getNextStartedActivity();
        assertEquals(AuthenticationActivity.class.getName(), check.getComponent().getClassName());
        // the human check: the picture's code typed back lets the next try through
        Activity human = DetailStart.open(Robolectric.buildActivity(AuthenticationActivity.class, check));
        // The picture code is kept under "img" and this device's flag, so the test reads the same
        // flag from DeviceInfo.
        String device = DeviceInfo.getDeviceInfo(login).getDeviceInfo4Server().device_flag;
        DetailStart.until(() -> AccountRoutes.code("img", device) != null);
        Shown.field(human, "请输入图中的验证码").setText(AccountRoutes.code("img", device));
        Shown.tap(human, "下一步");
        DetailStart.until(human::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(human).getResultCode());
        // Passing the check's result to the login page makes it post the login again. The count
        // must be exactly four: three failures plus this retry.
        shadowOf(login).receiveResult(check, Activity.RESULT_OK, shadowOf(human).getResultIntent());
        for (int i = 0; i < 40 && StubServer.posted("api/login").size() < 4; i++) idle();
        assertEquals(4, StubServer.posted("api/login").size());

        // The correct pair, 13800138000 and 123456, logs in as user 1001 once the check has been
        // passed.
        this.<EditText>view(login, "et_login_phone_number").setText("13800138000");
        this.<EditText>view(login, "ed_password").setText("123456");
        view(login, "bt_login").performClick();
        for (int i = 0; i < 40 && !login.isFinishing(); i++) idle();
        assertEquals("1001", UserInfo.getUserInfo(login).getUserid());
    }


    @SuppressWarnings("unchecked")
    <T extends android.view.View> T view(Activity a, String id) {
        // Looks a view up by its id name; the unchecked cast moves any type error to the caller.
        return (T) a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    static void idle() throws InterruptedException {
        // Gives background work 100 ms of real time, then runs main-looper tasks due within 300 ms
        // of Robolectric's clock.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
