/*
 * Tests password reset and change against StubServer on port 18080, reading each texted code from
 * AccountRoutes under type "2" for PHONE. The first test changes the signed-in user's password
 * from RetrievePasswordActivity. The second walks from the password login's 遇到问题 dialog through
 * the find, verify and reset pages. The third drives FindPasswordActivity and VerificationActivity
 * by view id to check that a short number and a wrong code are stopped. Success is judged by the
 * next started activity and by a POST to api/login with the new password; ProfileEditTest reuses
 * the static post helper.
 */
package com.fenralia.app.appfactory.activity.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alveto.appfactnet.basic.AppfacNetSDK;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.Shown;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import com.fenralia.app.user.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import server.AccountRoutes;
import server.StubServer;

/** Forgotten or changed password: the texted code (kept by the stand-in server), then a new password the server takes. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
    /**
     * The number every test here uses; the later logins with it show the server knows it as an
     * account's mobile.
     */
    static final String PHONE = "13900139000";

    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
        // as the start does (HomeActivity, then the configuration step)
        AppfacNetSDK.init(RuntimeEnvironment.getApplication(), true);
        DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StubServer.reset();
        UserInfo.loginOut(RuntimeEnvironment.getApplication());
        DetailStart.tearDown();
    }

    /** Logged in, "change password" (user-centre row retrievePassword) takes my number's texted code and a new password; I am logged out. */
    @Test
    public void myPasswordIsChangedWithTheTextedCode() throws Exception {
        UserInfo.saveUserInfo("{\"userid\":\"1002\",\"token\":\"tk-1002-a\",\"mobile\":\"" + PHONE + "\"}", RuntimeEnvironment.getApplication());
        // The user is only saved, not read back, and the page is opened directly without
        // DetailStart.start; a successful change must log this user out.
        Activity page = DetailStart.open(Robolectric.buildActivity(RetrievePasswordActivity.class));
        Shown.tap(page, "获取验证码");
        // the server's answer starts the countdown (the code an earlier test had texted and not used may still be kept)
        DetailStart.shows(page, "s后重新获取");
        Shown.field(page, "请输入新密码").setText("newpass99");
        Shown.field(page, "请输入验证码").setText(AccountRoutes.code(PHONE, "2"));
        Shown.tap(page, "确认修改");
        // DetailStart.next returns the Intent of the next started activity; only its target class
        // is checked, and the success page is never opened.
        assertEquals(ReSetPasswordSuccessActivity.class.getName(), DetailStart.next(page).getComponent().getClassName());
        assertFalse(UserInfo.isLogin(page));
        // A login with the new password that answers "state":true shows the server took the
        // password, not just the page.
        assertTrue(post("api/login", "mobile=" + PHONE + "&password=newpass99").contains("\"state\":true"));
    }

    /** From the start: the password login's 遇到问题 → 忘记密码, my number's texted code, then a new password that logs in. */
    @Test
    public void fromThePasswordLoginATextedCodeLetsMeSetANewPasswordThatLogsIn() throws Exception {
        DetailStart.start();
        Activity home = DetailStart.home();
        Shown.tap(home, "我的");
        Shown.tap(home, "登录");
        Activity code = DetailStart.openNext(home);
        Shown.tap(code, "密码登录");
        Activity login = DetailStart.openNext(code);
        Shown.tap(login, "遇到问题");
        // 遇到问题 opens a dialog, so 忘记密码 is searched for in that dialog's decor view rather than on
        // the login page.
        Shown.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "忘记密码");
        Activity find = DetailStart.openNext(login);
        Shown.field(find, "请输入手机号").setText(PHONE);
        Shown.tap(find, "获取验证码");
        Activity verify = DetailStart.openNext(find);
        Shown.field(verify, "验证码").setText(AccountRoutes.code(PHONE, "2"));
        Shown.tap(verify, "下一步");
        Activity reset = DetailStart.openNext(verify);
        Shown.field(reset, "请输入新密码").setText("newpass88");
        Shown.field(reset, "请再次输入新密码").setText("newpass88");
        Shown.tap(reset, "确认修改");
        assertEquals(ReSetPasswordSuccessActivity.class.getName(), DetailStart.next(reset).getComponent().getClassName());
        assertTrue(post("api/login", "mobile=" + PHONE + "&password=newpass88").contains("\"state\":true"));
    }

    @Test
    public void aWrongCodeIsRefusedAndABadNumberIsNotSent() throws Exception {
        Activity find = DetailStart.open(Robolectric.buildActivity(FindPasswordActivity.class));
        // The explicit type argument is needed because in a chained call Java infers View for T,
        // and View has no setText.
        this.<EditText>view(find, "et_phone_number").setText("1390013");
        view(find, "bt_send_verification_code").performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // A seven-digit number fails the page's check, so no code is kept for it on the server.
        assertNull(AccountRoutes.code("1390013", "2"));

        this.<EditText>view(find, "et_phone_number").setText(PHONE);
        view(find, "bt_send_verification_code").performClick();
        // The local next polls for the started Intent, and the verification page is then built
        // from it.
        Intent toCode = next(find);
        Activity verify = DetailStart.open(Robolectric.buildActivity(VerificationActivity.class, toCode));
        // Picks a code that cannot match: "111111" only when the real code is "000000". For a real
        // code of 583201 it is 000000.
        String wrong = AccountRoutes.code(PHONE, "2").equals("000000") ? "111111" : "000000";
        ((EditText) ((ViewGroup) view(verify, "VerificationCodeInputView")).getChildAt(0)).setText(wrong);
        view(verify, "bt_next_step").performClick();
        // Allows up to 60 rounds of idle, about 6 s of real sleep and 18 s of looper time, for the
        // server's refusal toast.
        for (int i = 0; i < 60 && !"验证码不正确!".equals(ShadowToast.getTextOfLatestToast()); i++) idle();
        assertEquals("验证码不正确!", ShadowToast.getTextOfLatestToast());
        // After a wrong code no further page may start.
        assertNull(shadowOf(verify).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    <T extends android.view.View> T view(Activity a, String id) {
        return (T) a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    static Intent next(Activity a) throws InterruptedException {
        Intent i = null;
        // getNextStartedActivity removes the Intent it returns, so each start is seen once. After
        // 40 rounds, about 4 s of real sleep, assertNotNull fails.
        for (int n = 0; n < 40 && (i = shadowOf(a).getNextStartedActivity()) == null; n++) idle();
        assertNotNull(i);
        return i;
    }

    static void idle() throws InterruptedException {
        // The sleep gives background threads such as network calls real time to finish. idleFor
        // then runs main-looper tasks due within the next 300 ms of Robolectric's clock, which
        // delivers their callbacks.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.base() + "/" + path).openConnection();
        // setDoOutput makes HttpURLConnection send a POST. The body is closed before the response
        // is read, and an error status makes getInputStream throw.
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
