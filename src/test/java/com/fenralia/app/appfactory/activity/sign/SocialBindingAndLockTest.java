package com.fenralia.app.appfactory.activity.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.appfactory.view.Switchview;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.Shown;
import com.fenralia.app.user.model.UserInfo;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 账号设置's 社交账号绑定 (the sign-in service is a stand-in that fails) and 指纹登录 (the app lock at start). */
@RunWith(RobolectricTestRunner.class)
public class SocialBindingAndLockTest {
    @After
    public void tearDown() {
        // the lock would ask every later start to unlock
        for (String k : new String[]{"USE_SYS_LOCK", "USE_PSW", "USER_FINGER"}) MMKV.defaultMMKV().remove(k);
        DetailStart.tearDown();
    }

    /** From the start, signed in: 我的 → 设置 → 账号设置. */
    private static Activity accountSettings() throws Exception {
        DetailStart.start();
        UserInfo.saveUserInfo("{\"userid\":\"1001\",\"token\":\"tk-1001-a\",\"nickname\":\"读者小林\"}", RuntimeEnvironment.getApplication());
        UserInfo.getUserInfo(RuntimeEnvironment.getApplication()); // read in now, from this test's application (as DetailStart.signIn)
        Activity home = DetailStart.home();
        Shown.tap(home, "我的");
        Shown.tap(home, "设置");
        Activity settings = DetailStart.openNext(home);
        Shown.tap(settings, "账号设置");
        return DetailStart.openNext(settings);
    }

    /** The configuration offers WeChat sign-in: its row's switch asks the sign-in service, which fails, so the switch is off again (no unbinding is asked). */
    @Test
    public void aWeChatSwitchTapAsksTheSignInAndStaysOffWhenItFails() throws Exception {
        Activity account = accountSettings();
        Shown.tap(account, "社交账号绑定");
        Activity binding = DetailStart.openNext(account);
        ViewGroup row = (ViewGroup) Shown.text(binding, "微信").getParent();
        Switchview wechat = null;
        for (int i = 0; i < row.getChildCount(); i++) if (row.getChildAt(i) instanceof Switchview) wechat = (Switchview) row.getChildAt(i);
        assertTrue(wechat.isShown() && wechat.getWidth() > 0 && wechat.getHeight() > 0);
        Dialog before = ShadowDialog.getLatestDialog();
        wechat.performClick();
        DetailStart.idle(2);
        assertSame("no unbinding is asked", before, ShadowDialog.getLatestDialog());
        assertFalse(wechat.isOpened());
        assertTrue(wechat.isClickable());
    }

    /** With the device's lock set, 启动应用时 turns the app lock on with the system password; 不需要 turns it off. */
    @Test
    public void startingTheAppAsksForTheDevicesPasswordOnceChosen() throws Exception {
        shadowOf((KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        Activity account = accountSettings();
        Shown.tap(account, "指纹登录");
        Activity lock = DetailStart.openNext(account);
        Shown.tap(lock, "启动应用时");
        assertTrue(MMKV.defaultMMKV().getBoolean("USE_SYS_LOCK", false));
        assertTrue(MMKV.defaultMMKV().getBoolean("USE_PSW", false));
        View password = (View) Shown.text(lock, "系统密码解锁").getParent();
        assertTrue(((Switchview) ((ViewGroup) password).getChildAt(1)).isOpened());
        Shown.tap(lock, "不需要");
        assertFalse(MMKV.defaultMMKV().getBoolean("USE_SYS_LOCK", true));
        assertEquals(View.GONE, ((View) password.getParent()).getVisibility());
    }
}
