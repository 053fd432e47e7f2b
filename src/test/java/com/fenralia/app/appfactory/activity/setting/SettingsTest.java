package com.fenralia.app.appfactory.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fenralia.app.appfactory.activity.sign.UserProfileNewActivity;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.Shown;
import com.fenralia.app.user.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings: "about" opens About us; "exit account" logs me out here on the device. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Before
    public void setUp() {
        UserInfo.saveUserInfo("{\"userid\":\"1001\",\"token\":\"tk-1001-a\",\"nickname\":\"读者小林\"}", RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        UserInfo.loginOut(RuntimeEnvironment.getApplication()); // no user left for the next test
        DetailStart.tearDown();
    }

    /** From the start, signed in: 我的 → 设置 shows its rows; 关于我们 and 账号设置 open their pages, 退出登录 logs me out. */
    @Test
    public void fromMyTabTheRowsOpenTheirPagesAndExitLogsMeOut() throws Exception {
        DetailStart.start();
        DetailStart.signIn("1001", "读者小林");
        Activity home = DetailStart.home();
        Shown.tap(home, "我的");
        Shown.tap(home, "设置");
        Activity settings = DetailStart.openNext(home);
        Shown.tap(settings, "关于我们");
        assertEquals(AboutUsActivity.class.getName(), DetailStart.next(settings).getComponent().getClassName());
        Thread.sleep(1100); // the page drops a second tap within a second
        Shown.tap(settings, "账号设置");
        assertEquals(UserProfileNewActivity.class.getName(), DetailStart.next(settings).getComponent().getClassName());
        Thread.sleep(1100);
        Shown.tap(settings, "退出登录");
        assertFalse(UserInfo.isLogin(settings));
        assertTrue(settings.isFinishing());
    }
}
