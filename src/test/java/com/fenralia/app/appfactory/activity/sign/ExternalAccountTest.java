package com.fenralia.app.appfactory.activity.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.fenralia.app.appfactory.activity.sign.wheel.CertificateWheelMod;

import com.alveto.appfactnet.basic.AppfacNetSDK;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.tencent.mmkv.MMKV;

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

/** C9: binding the government-service account by its phone and texted code, or by the password of one registered here, keeps its token; a wrong code or password binds nothing. */
@RunWith(RobolectricTestRunner.class)
public class ExternalAccountTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
        AppfacNetSDK.init(RuntimeEnvironment.getApplication(), true);
        DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
        UserInfo.saveUserInfo("{\"userid\":\"1001\",\"token\":\"tk-1001-a\",\"nickname\":\"读者小林\"}", RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        new java.net.URL(StubServer.base() + "/api/member/qwy/unbound?uid=1001&token=tk-1001-a").openStream().close(); // the binding kept for 1001
        StubServer.reset();
        // the app's logout clears both (settings "exit account")
        MMKV.defaultMMKV().remove("QWY_TOKEN");
        MMKV.defaultMMKV().remove("QWY_MOBILE");
        UserInfo.loginOut(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theTextedCodeBindsTheAccount() throws Exception {
        Activity bind = Robolectric.buildActivity(LoginYLBySMSActivity.class).setup().get();
        ((EditText) bind.findViewById(id(bind, "phoneEt"))).setText("13700137000");
        bind.findViewById(id(bind, "getVerifyCodeTv")).performClick();
        for (int i = 0; i < 40 && AccountRoutes.code("13700137000", "11") == null; i++) idle();
        String code = AccountRoutes.code("13700137000", "11");

        ((EditText) bind.findViewById(id(bind, "verifyEt"))).setText(code.equals("000000") ? "111111" : "000000");
        bind.findViewById(id(bind, "loginBt")).performClick();
        for (int i = 0; i < 40 && StubServer.posted("api/member/qwy/sms-login").isEmpty(); i++) idle();
        for (int i = 0; i < 40 && !"绑定失败".equals(ShadowToast.getTextOfLatestToast()); i++) idle(); // the server's answer
        assertEquals("绑定失败", ShadowToast.getTextOfLatestToast());
        assertNull(MMKV.defaultMMKV().getString("QWY_TOKEN", null));

        ((EditText) bind.findViewById(id(bind, "verifyEt"))).setText(code);
        bind.findViewById(id(bind, "loginBt")).performClick();
        for (int i = 0; i < 40 && !bind.isFinishing(); i++) idle();
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(MMKV.defaultMMKV().getString("QWY_TOKEN", "").startsWith("qwy-"));
        assertEquals("13700137000", MMKV.defaultMMKV().getString("QWY_MOBILE", null));
    }

    @Test
    public void aRegisteredAccountBindsByPassword() throws Exception {
        LogonYLActivity form = Robolectric.buildActivity(LogonYLActivity.class).setup().get();
        form.setCertificate(new CertificateWheelMod("身份证", "111"));
        String[][] fields = {{"phone", "13600136000"}, {"certificateNo", "110101199003051234"}, {"realName", "林晓"},
                {"certificateDateStart", "2020年3月5日"}, {"certificateDateEnd", "2025年3月5日"}, {"password1", "qwy54321"}, {"password2", "qwy5432"}};
        for (String[] f : fields) ((TextView) form.findViewById(id(form, f[0]))).setText(f[1]);
        form.findViewById(id(form, "nextStep")).performClick();
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(id(form, "password2"))).setText("qwy54321");
        form.findViewById(id(form, "nextStep")).performClick();
        Intent next = shadowOf(form).getNextStartedActivity();

        Activity verify = Robolectric.buildActivity(LogonYLVerifyActivity.class, next).setup().get();
        verify.findViewById(id(verify, "getVerifyCodeTv")).performClick();
        for (int i = 0; i < 40 && AccountRoutes.code("13600136000", "12") == null; i++) idle();
        ((EditText) verify.findViewById(id(verify, "verifyEt"))).setText(AccountRoutes.code("13600136000", "12"));
        verify.findViewById(id(verify, "submit")).performClick();
        for (int i = 0; i < 40 && !verify.isFinishing(); i++) idle();
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        Activity bind = Robolectric.buildActivity(LoginYLByPasswordActivity.class).setup().get();
        ((EditText) bind.findViewById(id(bind, "phoneEt"))).setText("13600136000");
        ((EditText) bind.findViewById(id(bind, "passwordEt"))).setText("qwy54320");
        bind.findViewById(id(bind, "loginBt")).performClick();
        for (int i = 0; i < 40 && StubServer.posted("api/member/qwy/password-login").isEmpty(); i++) idle();
        for (int i = 0; i < 40 && !"绑定失败".equals(ShadowToast.getTextOfLatestToast()); i++) idle(); // the server's answer
        assertEquals("绑定失败", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(id(bind, "passwordEt"))).setText("qwy54321");
        bind.findViewById(id(bind, "loginBt")).performClick();
        for (int i = 0; i < 40 && !bind.isFinishing(); i++) idle();
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13600136000", MMKV.defaultMMKV().getString("QWY_MOBILE", null));
    }

    static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    static void idle() throws InterruptedException {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
