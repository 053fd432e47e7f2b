/*
 * Drives the change-phone screens end to end for signed-in user 1002 against StubServer on port
 * 18080, reading each texted code from AccountRoutes rather than a phone. setUp starts and resets
 * the server, initialises the network SDK and signs in. The test walks from the home tab through
 * settings to the new-number page. tearDown moves the number back with the same
 * code-then-api/mobile requests the app makes, before the server is reset and the user logged out.
 */
package com.fenralia.app.appfactory.activity.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.AccountRoutes;
import server.StubServer;

/** The new number's texted code moves my account to it; my own number is refused before any code is sent. */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
        AppfacNetSDK.init(RuntimeEnvironment.getApplication(), true);
        DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
        signIn();
    }

    @After
    public void tearDown() throws Exception {
        // the number goes back as the app changed it (texted code, then api/mobile)
        get("api/mobile-verify?mobile=13900139000&type=3");
        get("api/mobile?user_id=1002&token=tk-1002-a&mobile=13900139000&verify=" + AccountRoutes.code("13900139000", "3"));
        StubServer.reset();
        UserInfo.loginOut(RuntimeEnvironment.getApplication());
        DetailStart.tearDown();
    }

    /** From the start: 账号设置 → 手机号; my number's texted code, then the new number's, move the account; my own number is refused. */
    @Test
    public void fromTheAccountSettingsTheNewNumbersCodeMovesTheAccount() throws Exception {
        DetailStart.start();
        signIn();
        Activity home = DetailStart.home();
        Shown.tap(home, "我的");
        Shown.tap(home, "设置");
        Activity settings = DetailStart.openNext(home);
        Shown.tap(settings, "账号设置");
        Activity account = DetailStart.openNext(settings);
        Shown.tap(account, "手机号");
        Activity mine = DetailStart.openNext(account);
        Shown.field(mine, "请输入手机号").setText("13900139000");
        Shown.tap(mine, "获取验证码");
        Activity verify = DetailStart.openNext(mine);
        Shown.field(verify, "验证码").setText(AccountRoutes.code("13900139000", "10"));
        Shown.tap(verify, "下一步");
        Activity page = DetailStart.openNext(verify);
        EditText phone = Shown.field(page, "请输入新手机号");
        // This field stays in use below; only its text changes, from the account's own number to
        // 13500135000.
        phone.setText("13900139000");
        Shown.tap(page, "获取验证码");
        assertEquals("与原手机号一致", ShadowToast.getTextOfLatestToast());

        phone.setText("13500135000");
        Shown.tap(page, "获取验证码");
        // The code request runs in the background, so the test polls until AccountRoutes holds a
        // type "3" code for the new number before typing it.
        DetailStart.until(() -> AccountRoutes.code("13500135000", "3") != null);
        Shown.field(page, "请输入验证码").setText(AccountRoutes.code("13500135000", "3"));
        Shown.tap(page, "保存");
        DetailStart.until(page::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Logging in by the new number with the account's password and getting userid 1002 back
        // shows that the server moved the account itself, not only the text on screen.
        assertTrue(get("api/login?mobile=13500135000&password=abcdef").contains("\"userid\":\"1002\""));
    }

    static void signIn() {
        // Stores user 1002 with token tk-1002-a and mobile 13900139000, the same pair that
        // tearDown's api/mobile call uses.
        UserInfo.saveUserInfo("{\"userid\":\"1002\",\"token\":\"tk-1002-a\",\"mobile\":\"13900139000\"}", RuntimeEnvironment.getApplication());
        UserInfo.getUserInfo(RuntimeEnvironment.getApplication()); // read in now, from this test's application (as DetailStart.signIn)
    }

    static String get(String pathAndQuery) throws Exception {
        // Sends a plain GET to StubServer.base() plus the given path, reads the whole body and
        // decodes it as UTF-8; an HTTP error status makes openStream throw, which fails the
        // caller.
        return new String(new URL(StubServer.base() + "/" + pathAndQuery).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
