/*
 * Cancels an account against the stub server, once by taps from the home and once by opening the
 * code and confirm pages directly. signUp asks the stub for a type 5 code, logs in with it through
 * api/smg-login and saves the returned meta as the signed-in user; setUp and the first test both
 * call it. Both tests then read the type 9 code the stub issued for PHONE, submit it and confirm.
 * They check that the user is logged out and that the stub no longer knows the number.
 */
package com.fenralia.app.appfactory.activity.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alveto.appfactnet.basic.AppfacNetSDK;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.Shown;
import com.fenralia.app.user.model.UserInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.AccountRoutes;
import server.StubServer;

/** Cancelling my account: the texted code (type 9) proves it; the server drops me and I am logged out. */
@RunWith(RobolectricTestRunner.class)
public class CancelAccountTest {
    /**
     * The one number used to sign up, to read codes for and to ask the stub about afterwards.
     */
    static final String PHONE = "13700137000";

    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
        AppfacNetSDK.init(RuntimeEnvironment.getApplication(), true);
        DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
        signUp();
    }

    /** A member who signed up with a texted code before, signed in here. */
    static void signUp() throws Exception {
        ForgotPasswordTest.post("api/mobile-verify", "mobile=" + PHONE + "&type=5");
        // AccountRoutes.code gives the code the stub issued for this number and type, so the login
        // needs no texted message.
        JSONObject meta = new JSONObject(ForgotPasswordTest.post("api/smg-login", "mobile=" + PHONE + "&verify_msg=" + AccountRoutes.code(PHONE, "5")))
                .getJSONObject("data").getJSONObject("meta");
        UserInfo.saveUserInfo(meta, RuntimeEnvironment.getApplication());
        UserInfo.getUserInfo(RuntimeEnvironment.getApplication()); // read in now, from this test's application (as DetailStart.signIn)
    }

    @After
    public void tearDown() {
        StubServer.reset();
        UserInfo.loginOut(RuntimeEnvironment.getApplication()); // no user left for the next test
        DetailStart.tearDown();
    }

    /** From the start: 我的 → 设置 → 账号设置 → 注销账号, its notice agreed, the texted code cancels my account by taps on what shows. */
    @Test
    public void fromTheAccountSettingsTheCodeCancelsMyAccount() throws Exception {
        DetailStart.start();
        signUp(); // the start emptied the server
        Activity home = DetailStart.home();
        Shown.tap(home, "我的");
        Shown.tap(home, "设置");
        Activity settings = DetailStart.openNext(home);
        Shown.tap(settings, "账号设置");
        Activity account = DetailStart.openNext(settings);
        Shown.tap(account, "注销账号");
        Activity notice = DetailStart.openNext(account);
        Shown.tap(notice, "我已阅读并同意注销须知");
        Shown.tap(notice, "注销账号");
        Activity ask = DetailStart.openNext(notice);
        Shown.tap(ask, "获取验证码");
        // Waits until the stub has issued a type 9 code for the number.
        DetailStart.until(() -> AccountRoutes.code(PHONE, "9") != null);
        Shown.field(ask, "请输入验证码").setText(AccountRoutes.code(PHONE, "9"));
        Shown.tap(ask, "下一步");
        Activity confirm = DetailStart.openNext(ask);
        Shown.tap(confirm, "确认注销");
        // The confirm page closing marks the end of the cancel request.
        DetailStart.until(confirm::isFinishing);
        assertFalse(UserInfo.isLogin(confirm));
        // A fresh type 9 request is answered with 该手机号未注册, so the stub dropped the member.
        assertTrue(ForgotPasswordTest.post("api/mobile-verify", "mobile=" + PHONE + "&type=9").contains("该手机号未注册"));
    }

    @Test
    public void theCodeCancelsMyAccount() throws Exception {
        // The id is read before the cancel, while the user is still saved here.
        String id = UserInfo.getUserInfo(RuntimeEnvironment.getApplication()).getUserid();
        Activity ask = DetailStart.open(Robolectric.buildActivity(UserLogoutActivity.class));
        ask.findViewById(id(ask, "tv_get_verification_code")).performClick();
        // At most 40 idle rounds until the type 9 code exists.
        for (int i = 0; i < 40 && AccountRoutes.code(PHONE, "9") == null; i++) idle();
        ((EditText) ask.findViewById(id(ask, "ed_code"))).setText(AccountRoutes.code(PHONE, "9"));
        ask.findViewById(id(ask, "tv_submit")).performClick();
        // The submit only records the start of the confirm page, which is opened from that intent.
        Intent sure = shadowOf(ask).getNextStartedActivity();
        assertEquals(UserLogoutSureActivity.class.getName(), sure.getComponent().getClassName());

        Activity confirm = DetailStart.open(Robolectric.buildActivity(UserLogoutSureActivity.class, sure));
        confirm.findViewById(id(confirm, "tv_submit")).performClick();
        for (int i = 0; i < 40 && !confirm.isFinishing(); i++) idle();
        assertFalse(UserInfo.isLogin(confirm));
        // Re-login with the old user id now gets code 401 from the stub.
        assertTrue(ForgotPasswordTest.post("api/renovation-login", "user_id=" + id + "&token=x").contains("\"code\":401"));
        assertTrue(ForgotPasswordTest.post("api/mobile-verify", "mobile=" + PHONE + "&type=9").contains("该手机号未注册"));
    }

    static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    static void idle() throws InterruptedException {
        // One round: 100 ms of real time, then 300 ms of main-looper time.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
