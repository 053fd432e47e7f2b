package com.fenralia.app.appfactory.activity.integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.alveto.appfactnet.basic.AppfacNetSDK;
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

import java.time.Duration;

import server.StubServer;

/** My points: opening the page signs me in for the day once (5 points) and shows the new total. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
        AppfacNetSDK.init(RuntimeEnvironment.getApplication(), true);
        DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
        // a member signed in before (the login itself is LoginTest's)
        UserInfo.saveUserInfo("{\"userid\":\"1002\",\"token\":\"tk-1002-a\",\"nickname\":\"山城记者\"}", RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StubServer.reset();
        UserInfo.loginOut(RuntimeEnvironment.getApplication()); // no user left for the next test
    }

    @Test
    public void openingMyPointsSignsInOncePerDay() throws Exception {
        Activity first = Robolectric.buildActivity(MyIntegralActivty.class).setup().get();
        TextView total = first.findViewById(first.getResources().getIdentifier("integral_text", "id", first.getPackageName()));
        for (int i = 0; i < 40 && !"45".equals(total.getText().toString()); i++) idle();
        assertEquals("45", total.getText().toString());
        Dialog signed = ShadowDialog.getLatestDialog();
        TextView tips = signed.findViewById(first.getResources().getIdentifier("tips", "id", first.getPackageName()));
        assertTrue(tips.getText().toString(), tips.getText().toString().contains("45"));

        Activity again = Robolectric.buildActivity(MyIntegralActivty.class).setup().get();
        TextView total2 = again.findViewById(again.getResources().getIdentifier("integral_text", "id", again.getPackageName()));
        for (int i = 0; i < 40 && total2.getText().length() == 0; i++) idle();
        assertEquals("45", total2.getText().toString());
        assertEquals(1, StubServer.posted("api/integral/sign").size());
    }

    static void idle() throws InterruptedException {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
