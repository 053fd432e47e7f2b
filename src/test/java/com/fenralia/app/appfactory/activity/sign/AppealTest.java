/*
 * Walks from the home through the password login's problem dialog to the appeal form. It submits
 * the form first with only a contact number and then with a reason, and checks the stub's recorded
 * post and the form's state. tearDown resets the stub after the test as well as before it.
 */
package com.fenralia.app.appfactory.activity.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.alveto.appfactnet.basic.AppfacNetSDK;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.Shown;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

import server.StubServer;

/** Cannot log in: a manual appeal (reason and contact number) is sent and the form gives way to "submitted". */
@RunWith(RobolectricTestRunner.class)
public class AppealTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
        AppfacNetSDK.init(RuntimeEnvironment.getApplication(), true);
        DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StubServer.reset();
        DetailStart.tearDown();
    }

    /** From the start: the password login's 遇到问题 → 人工申诉; the reason and contact number are sent and the form gives way to 申诉已提交. */
    @Test
    public void fromThePasswordLoginAnAppealIsSentAndConfirmed() throws Exception {
        DetailStart.start();
        Activity home = DetailStart.home();
        Shown.tap(home, "我的");
        Shown.tap(home, "登录");
        Activity code = DetailStart.openNext(home);
        Shown.tap(code, "密码登录");
        Activity login = DetailStart.openNext(code);
        Shown.tap(login, "遇到问题");
        // The menu is a dialog with its own window, so the tap searches that dialog's decor view
        // rather than the page.
        Shown.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "人工申诉");
        Activity appeal = DetailStart.openNext(login);
        Shown.field(appeal, "请输入联系手机号").setText("13800138000");
        Shown.tap(appeal, "提交");
        // One round gives a post, if one were sent, time to reach the stub before the check.
        idle();
        assertTrue("no reason, nothing sent", StubServer.posted("api/member/appeal").isEmpty());
        Shown.field(appeal, "请输入申诉原因（至少5个字）").setText("换了手机收不到验证码");
        Shown.tap(appeal, "提交");
        // The confirmation text must show before the post is read.
        Shown.text(appeal, "申诉已提交");
        // The first recorded post holds the form fields content and mobile.
        Map<String, String> sent = StubServer.posted("api/member/appeal").get(0);
        assertEquals("换了手机收不到验证码", sent.get("content"));
        assertEquals("13800138000", sent.get("mobile"));
        // The form's container is gone once it is sent.
        assertEquals(View.GONE, appeal.findViewById(id(appeal, "linear_submit_content")).getVisibility());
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
