package com.fenralia.app.appfactory.activity.integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alveto.appfactnet.basic.AppfacNetSDK;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.Shown;
import com.fenralia.app.quanzi.ScreenDriver;
import com.fenralia.app.reslib.util.HomePageEntrance;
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

import server.AccountRoutes;
import server.StubServer;

/** My points: opening the page signs me in for the day once (5 points) and shows the new total; the record lists it. */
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
        DetailStart.tearDown(); // the start's pages closed; the server's kept posts and the member gone
    }

    @Test
    public void openingMyPointsSignsInOncePerDay() throws Exception {
        Activity first = DetailStart.open(Robolectric.buildActivity(MyIntegralActivty.class));
        TextView total = first.findViewById(first.getResources().getIdentifier("integral_text", "id", first.getPackageName()));
        // the page asks for its total on resume too, so the new total may come before the sign-in's dialog
        for (int i = 0; i < 40 && !("45".equals(total.getText().toString()) && ShadowDialog.getLatestDialog() != null); i++) idle();
        assertEquals("45", total.getText().toString());
        Dialog signed = ShadowDialog.getLatestDialog();
        TextView tips = signed.findViewById(first.getResources().getIdentifier("tips", "id", first.getPackageName()));
        assertEquals("已连续签到1天，获得5积分，现有45积分", tips.getText().toString()); // the total the server gives as to_integral

        Activity again = DetailStart.open(Robolectric.buildActivity(MyIntegralActivty.class));
        TextView total2 = again.findViewById(again.getResources().getIdentifier("integral_text", "id", again.getPackageName()));
        for (int i = 0; i < 40 && total2.getText().length() == 0; i++) idle();
        assertEquals("45", total2.getText().toString());
        assertEquals(1, StubServer.posted("api/integral/sign").size());
    }

    /** From the start: logged in by texted code in 我的, its 我的积分 row signs me in; 积分记录 lists the day's 5 points. */
    @Test
    public void theRecordListsTheDaysSignIn() throws Exception {
        UserInfo.loginOut(RuntimeEnvironment.getApplication()); // a new user, who logs in
        Intent i = HomePageEntrance.getHomeActivity(DetailStart.start());
        Activity home = DetailStart.open(Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i));
        DetailStart.idle(10);
        View root = home.getWindow().getDecorView();
        ScreenDriver.click(ScreenDriver.find(root, "我的"));
        DetailStart.idle(4);
        root.findViewById(id(home, "tvLogin")).performClick();
        Activity login = DetailStart.openNext(home);
        ((EditText) login.findViewById(id(login, "et_login_phone_number"))).setText("13800138000");
        login.findViewById(id(login, "getVerifyCodeTv")).performClick();
        DetailStart.until(() -> AccountRoutes.code("13800138000", "5") != null);
        ((EditText) login.findViewById(id(login, "verifyEt"))).setText(AccountRoutes.code("13800138000", "5"));
        ((CheckBox) login.findViewById(id(login, "cb_check_box"))).setChecked(true);
        login.findViewById(id(login, "bt_login")).performClick();
        DetailStart.until(login::isFinishing);

        Shown.tap(home, "我的积分");
        Activity points = DetailStart.openNext(home);
        DetailStart.shows(points, "125");
        Shown.tap(points, "积分记录");
        Activity record = DetailStart.openNext(points);
        String shown = DetailStart.shows(record, "每日签到");
        assertTrue(shown, shown.contains("每日签到|+5|"));
    }

    static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    static void idle() throws InterruptedException {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
