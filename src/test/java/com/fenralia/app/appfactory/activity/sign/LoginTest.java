/*
 * Tests the SMS-code login page against StubServer on port 18080 with nobody logged in. It covers
 * a full login from the home tab, the agreement box blocking the login request, a refused wrong
 * code, and a failing WeChat sign-in that sends nothing. The last test first loads
 * api/configuration through AppFactoryGlobalConfig so the WeChat button is shown. Requests are
 * checked through StubServer.posted and messages through ShadowToast.
 */
package com.fenralia.app.appfactory.activity.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alveto.appfactnet.basic.AppfacNetSDK;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.net.AppfacUserSDK;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.AccountRoutes;
import server.StubServer;

/** The SMS-code login's checks (the login itself: UserCenterTabTest): agreement, wrong code; the WeChat sign-in's failure. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
        // as the start does (HomeActivity, then the configuration step)
        AppfacNetSDK.init(RuntimeEnvironment.getApplication(), true);
        AppfacUserSDK.init(RuntimeEnvironment.getApplication(), true);
        DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
        UserInfo.loginOut(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StubServer.reset();
        UserInfo.loginOut(RuntimeEnvironment.getApplication()); // no user left for the next test
        DetailStart.tearDown();
    }

    /** From the start: 我的 → 登录 shows the code login, which logs me in by taps on what it shows. */
    @Test
    public void fromMyTabATextedCodeLogsMeIn() throws Exception {
        DetailStart.start();
        Activity home = DetailStart.home();
        Shown.tap(home, "我的");
        Shown.tap(home, "登录");
        Activity login = DetailStart.openNext(home);
        Shown.field(login, "请输入手机号").setText("13800138000");
        Shown.tap(login, "获取验证码");
        // The code request runs in the background, so the test polls until a type "5" code is kept
        // for the number.
        DetailStart.until(() -> AccountRoutes.code("13800138000", "5") != null);
        Shown.field(login, "请输入验证码").setText(AccountRoutes.code("13800138000", "5"));
        Shown.tap(login, "我已阅读并同意");
        Shown.tap(login, "登录");
        DetailStart.until(login::isFinishing);
        assertEquals("1001", UserInfo.getUserInfo(login).getUserid());
    }


    @Test
    public void theAgreementMustBeTickedAndAWrongCodeIsRefused() throws Exception {
        Activity login = DetailStart.open(Robolectric.buildActivity(LoginBySMSActivity.class));
        this.<EditText>view(login, "et_login_phone_number").setText("13800138000");
        this.<EditText>view(login, "verifyEt").setText("123456");
        view(login, "bt_login").performClick();
        // The expected text is read from the please_check_proxy string resource by name, so the
        // test follows whatever that resource says.
        assertEquals(login.getString(login.getResources().getIdentifier("please_check_proxy", "string", login.getPackageName())), ShadowToast.getTextOfLatestToast());
        // While the box is unticked, the page stops the tap and posts no login.
        assertTrue(StubServer.posted("api/smg-login").isEmpty());
        this.<CheckBox>view(login, "cb_check_box").setChecked(true);
        view(login, "bt_login").performClick();
        // The first wait is for the smg-login post and the second for the server's refusal. No
        // code was requested in this test.
        for (int i = 0; i < 40 && StubServer.posted("api/smg-login").isEmpty(); i++) idle();
        for (int i = 0; i < 40 && !"验证码错误".equals(ShadowToast.getTextOfLatestToast()); i++) idle(); // the server's answer
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(UserInfo.isLogin(login));
    }


    /** The configuration offers WeChat sign-in; the sign-in service (a stand-in) fails, so nothing is sent and nobody is logged in. */
    @Test
    public void aFailedWeChatSignInLogsNobodyIn() throws Exception {
        // The configuration is loaded before the page is opened, so the page can decide at
        // creation to show socialWeiXinLogin.
        AppFactoryGlobalConfig.initServerConfig(new JSONObject(StubServer.get("api/configuration")).optJSONObject("data"), RuntimeEnvironment.getApplication());
        Activity login = DetailStart.open(Robolectric.buildActivity(LoginBySMSActivity.class));
        assertEquals(View.VISIBLE, view(login, "socialWeiXinLogin").getVisibility());
        view(login, "socialWeiXinLogin").performClick();
        // Unticked, the WeChat tap is stopped with the same agreement toast as the code login.
        assertEquals(login.getString(login.getResources().getIdentifier("please_check_proxy", "string", login.getPackageName())), ShadowToast.getTextOfLatestToast());
        this.<CheckBox>view(login, "cb_check_box").setChecked(true);
        view(login, "socialWeiXinLogin").performClick();
        // Five rounds of idle, about 0.5 s of real time and 1.5 s of looper time, give a failing
        // sign-in time to post if it were going to.
        for (int i = 0; i < 5; i++) idle();
        assertTrue(StubServer.posted("api/outward-login").isEmpty());
        // The page must neither log anyone in nor close.
        assertFalse(UserInfo.isLogin(login) || login.isFinishing());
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
