/*
 * Tests binding the government-service account from the 我的 tab for signed-in user 1001, against
 * StubServer on port 18080. bindPage adds the binding row to the server's other-interface list and
 * opens the page that row leads to. Each test then binds by texted code or by password, reading
 * codes from AccountRoutes and checking what the app stored under QWY_TOKEN and QWY_MOBILE in the
 * default MMKV. tearDown removes 1001's binding on the server, resets it and clears both MMKV keys
 * before logging out, so each test starts with nothing bound.
 */
package com.fenralia.app.appfactory.activity.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alveto.appfactnet.basic.AppfacNetSDK;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.Shown;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import server.AccountRoutes;
import server.StubServer;

/** From 我的 (when the server lists its row): binding the government-service account by its phone and texted code, or by the password of one registered here, keeps its token; a wrong code or password binds nothing. */
@RunWith(RobolectricTestRunner.class)
public class ExternalAccountTest {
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
        // The stream is opened only to send the request and is closed at once; its body is never
        // read.
        new java.net.URL(StubServer.base() + "/api/member/qwy/unbound?uid=1001&token=tk-1001-a").openStream().close(); // the binding kept for 1001
        StubServer.reset();
        // the app's logout clears both (settings "exit account")
        MMKV.defaultMMKV().remove("QWY_TOKEN");
        MMKV.defaultMMKV().remove("QWY_MOBILE");
        UserInfo.loginOut(RuntimeEnvironment.getApplication());
        DetailStart.tearDown();
    }

    /** From the start, signed in: 我的's row for the external account (when the server lists it) opens its binding by texted code. */
    private Activity bindPage() throws Exception {
        DetailStart.start();
        signIn();
        // The server's row list is read, one row titled 绑定政务账号 with type bindYLAccount is
        // appended, and the list is written back before the 我的 tab is opened, so the tab has that
        // row to tap.
        JSONObject rows = new JSONObject(StubServer.get("api/other-interface"));
        rows.getJSONArray("data").put(new JSONObject().put("title", "绑定政务账号").put("type", "bindYLAccount").put("url", "").put("icon", "[]").put("tag", 0));
        StubServer.put("api/other-interface", rows.toString());
        Activity home = DetailStart.home();
        Shown.tap(home, "我的");
        Shown.tap(home, "绑定政务账号");
        return DetailStart.openNext(home);
    }

    @Test
    public void fromMyTabTheTextedCodeBindsTheAccount() throws Exception {
        Activity bind = bindPage();
        Shown.field(bind, "请输入手机号").setText("13700137000");
        Shown.tap(bind, "获取验证码");
        // The code request runs in the background; the wait ends once AccountRoutes keeps a type
        // "11" code for the number.
        DetailStart.until(() -> AccountRoutes.code("13700137000", "11") != null);
        String code = AccountRoutes.code("13700137000", "11");

        EditText verify = Shown.field(bind, "请输入验证码");
        // Picks a code that cannot match: "111111" when the real code is "000000", otherwise
        // "000000". For a real code of 482915 the field gets 000000.
        verify.setText(code.equals("000000") ? "111111" : "000000");
        Shown.tap(bind, "绑定");
        // The wait needs the sms-login post as well as the toast, so the failure is known to
        // follow a request that reached StubServer.
        DetailStart.until(() -> !StubServer.posted("api/member/qwy/sms-login").isEmpty() && "绑定失败".equals(ShadowToast.getTextOfLatestToast())); // the server's answer
        assertEquals("绑定失败", ShadowToast.getTextOfLatestToast());
        // A refused code must leave no token; the null default makes an absent key read as null.
        assertNull(MMKV.defaultMMKV().getString("QWY_TOKEN", null));

        verify.setText(code);
        Shown.tap(bind, "绑定");
        DetailStart.until(bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The "" default turns a missing token into a failed startsWith instead of a
        // NullPointerException.
        assertTrue(MMKV.defaultMMKV().getString("QWY_TOKEN", "").startsWith("qwy-"));
        assertEquals("13700137000", MMKV.defaultMMKV().getString("QWY_MOBILE", null));
    }

    /** 注册 on the binding page registers an account (certificate type and start date from their wheels); 密码绑定 then binds it by its password. */
    @Test
    public void aRegisteredAccountBindsByPassword() throws Exception {
        Activity bind = bindPage();
        Shown.tap(bind, "注册");
        // The 注册 tap yields only the started Intent. The form is built from it with
        // Robolectric.buildActivity, and the same Intent is kept to route the form's result back
        // to the binding page later.
        Intent toForm = DetailStart.next(bind);
        Activity form = DetailStart.open(Robolectric.buildActivity(LogonYLActivity.class, toForm));
        Shown.field(form, "请输入手机号").setText("13600136000");
        Shown.tap(form, "证件类型");
        Shown.tap(wheel(), "确定"); // the first type, 身份证
        Shown.field(form, "请输入证件号码").setText("110101199003051234");
        Shown.field(form, "请输入真实姓名").setText("林晓");
        Shown.tap(form, "证件有效期起始");
        Shown.tap(wheel(), "确定"); // today
        Shown.tap(form, "10年");
        Shown.field(form, "请设置密码").setText("qwy54321");
        // The repeat lacks the final 1, so 下一步 must stop with the mismatch toast before the
        // corrected repeat is entered.
        Shown.field(form, "请再次输入密码").setText("qwy5432");
        Shown.tap(form, "下一步");
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        Shown.field(form, "请再次输入密码").setText("qwy54321");
        Shown.tap(form, "下一步");
        Intent toVerify = DetailStart.next(form);

        Activity verify = DetailStart.open(Robolectric.buildActivity(LogonYLVerifyActivity.class, toVerify));
        Shown.tap(verify, "获取验证码");
        // The registration code is kept under type "12" for the number typed on the form, which
        // the verify page got through toVerify.
        DetailStart.until(() -> AccountRoutes.code("13600136000", "12") != null);
        Shown.field(verify, "请输入验证码").setText(AccountRoutes.code("13600136000", "12"));
        Shown.tap(verify, "注册");
        DetailStart.until(verify::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // StubServer.list returns the registered accounts and where filters them by mobile. The
        // first match is read as a field map, in which the wheel's first certificate type appears
        // as certType "111".
        Map<String, Object> account = (Map<String, Object>) StubServer.where(StubServer.list("api/member/qwy-accounts"), "mobile", "13600136000").get(0);
        assertEquals("111", account.get("certType"));
        assertEquals("林晓", account.get("userName"));
        // the registration closes the form and the binding page (their callers are told 10086)
        shadowOf(form).receiveResult(toVerify, 10086, null);
        shadowOf(bind).receiveResult(toForm, 10086, null);
        assertTrue(form.isFinishing() && bind.isFinishing());

        Activity home = DetailStart.home();
        Shown.tap(home, "我的");
        Thread.sleep(1100); // a tap within a second of the last is dropped
        Shown.tap(home, "绑定政务账号");
        // A new binding page opens from the same home activity, since the earlier one has
        // finished.
        Activity sms = DetailStart.openNext(home);
        Shown.tap(sms, "密码绑定");
        Activity byPassword = DetailStart.openNext(sms);
        Shown.field(byPassword, "请输入手机号").setText("13600136000");
        EditText password = Shown.field(byPassword, "请输入密码");
        // This differs from the registered password only in its last digit, so the server refuses
        // the bind.
        password.setText("qwy54320");
        Shown.tap(byPassword, "绑定");
        // As with the code bind, the wait needs the password-login post as well as the failure
        // toast.
        DetailStart.until(() -> !StubServer.posted("api/member/qwy/password-login").isEmpty() && "绑定失败".equals(ShadowToast.getTextOfLatestToast())); // the server's answer
        assertEquals("绑定失败", ShadowToast.getTextOfLatestToast());
        password.setText("qwy54321");
        Shown.tap(byPassword, "绑定");
        DetailStart.until(byPassword::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13600136000", MMKV.defaultMMKV().getString("QWY_MOBILE", null));
    }

    /** The wheel sheet the form opened. */
    private static android.view.View wheel() throws InterruptedException {
        // DetailStart.idle(2) lets the tap open the sheet before the latest dialog is read, and
        // searching that dialog's decor view means 确定 is looked for inside the sheet.
        DetailStart.idle(2);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static void signIn() {
        // Stores user 1001 with token tk-1001-a, the pair that the unbound call in tearDown uses.
        UserInfo.saveUserInfo("{\"userid\":\"1001\",\"token\":\"tk-1001-a\",\"nickname\":\"读者小林\"}", RuntimeEnvironment.getApplication());
        UserInfo.getUserInfo(RuntimeEnvironment.getApplication()); // read in now, from this test's application (as DetailStart.signIn)
    }

    static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    static void idle() throws InterruptedException {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
