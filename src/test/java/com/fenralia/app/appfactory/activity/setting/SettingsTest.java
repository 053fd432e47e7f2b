package com.fenralia.app.appfactory.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.fenralia.app.user.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
    }

    @Test
    public void aboutOpensAboutUsAndExitLogsMeOut() throws InterruptedException {
        Activity settings = Robolectric.buildActivity(SettingHomeNewActivity.class).setup().get();
        settings.findViewById(id(settings, "aboutUpLayout")).performClick();
        assertEquals(AboutUsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        Thread.sleep(1100); // the page drops a second tap within a second
        settings.findViewById(id(settings, "exitAccount")).performClick();
        assertFalse(UserInfo.isLogin(settings));
        assertTrue(settings.isFinishing());
    }

    static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }
}
