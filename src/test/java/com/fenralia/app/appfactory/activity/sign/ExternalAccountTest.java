package com.fenralia.app.appfactory.activity.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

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

/** C9: binding the government-service account by its phone and texted code keeps its token; a wrong code binds nothing. */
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
    public void tearDown() {
        StubServer.reset();
        // the app's logout clears both (settings "exit account")
        MMKV.defaultMMKV().remove("QWY_TOKEN");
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
        for (int i = 0; i < 5; i++) idle();
        assertEquals("绑定失败", ShadowToast.getTextOfLatestToast());
        assertNull(MMKV.defaultMMKV().getString("QWY_TOKEN", null));

        ((EditText) bind.findViewById(id(bind, "verifyEt"))).setText(code);
        bind.findViewById(id(bind, "loginBt")).performClick();
        for (int i = 0; i < 40 && !bind.isFinishing(); i++) idle();
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(MMKV.defaultMMKV().getString("QWY_TOKEN", "").startsWith("qwy-"));
        assertEquals("13700137000", MMKV.defaultMMKV().getString("QWY_MOBILE", null));
    }

    static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    static void idle() throws InterruptedException {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
