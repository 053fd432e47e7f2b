package com.fenralia.app.appfactory.activity.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alveto.appfactnet.basic.AppfacNetSDK;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
    }

    @Test
    public void anAppealIsSentAndConfirmed() throws Exception {
        Activity appeal = Robolectric.buildActivity(ComplainActivity.class).setup().get();
        View form = appeal.findViewById(id(appeal, "linear_submit_content"));
        ((EditText) appeal.findViewById(id(appeal, "account"))).setText("13800138000");
        appeal.findViewById(id(appeal, "submit_complain")).performClick();
        idle();
        assertTrue("no reason, nothing sent", StubServer.posted("api/member/appeal").isEmpty());
        ((EditText) appeal.findViewById(id(appeal, "reason"))).setText("换了手机收不到验证码");
        appeal.findViewById(id(appeal, "submit_complain")).performClick();
        for (int i = 0; i < 40 && form.getVisibility() == View.VISIBLE; i++) idle();
        Map<String, String> sent = StubServer.posted("api/member/appeal").get(0);
        assertEquals("换了手机收不到验证码", sent.get("content"));
        assertEquals("13800138000", sent.get("mobile"));
        assertEquals(View.GONE, form.getVisibility());
    }

    static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    static void idle() throws InterruptedException {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
