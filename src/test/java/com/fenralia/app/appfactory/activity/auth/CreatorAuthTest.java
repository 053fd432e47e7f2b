package com.fenralia.app.appfactory.activity.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alveto.appfactnet.basic.AppfacNetSDK;
import com.fenralia.app.reslib.model.SpiderAuthTypeData;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.StubServer;

/** C10: the creator certification offers the server's account kinds; the personal one opens its form. */
@RunWith(RobolectricTestRunner.class)
public class CreatorAuthTest {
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
        UserInfo.loginOut(RuntimeEnvironment.getApplication()); // no user left for the next test
    }

    @Test
    public void theKindsAreOfferedAndThePersonalOneOpensItsForm() throws Exception {
        Activity choose = Robolectric.buildActivity(AuthChooseActivity.class).setup().get();
        View person = choose.findViewById(id(choose, "layout_personal")), org = choose.findViewById(id(choose, "layout_personal_2"));
        for (int i = 0; i < 40 && (person.getVisibility() != View.VISIBLE || org.getVisibility() != View.VISIBLE); i++) idle();
        assertTrue(person.getVisibility() == View.VISIBLE && org.getVisibility() == View.VISIBLE);

        choose.findViewById(id(choose, "text_auth_person")).performClick();
        Intent form = shadowOf(choose).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), form.getComponent().getClassName());
        assertTrue(form.getBooleanExtra("isPerson", false));
        assertEquals("个人号", form.<SpiderAuthTypeData.Person>getParcelableExtra("person").authorTypeName);
    }

    static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    static void idle() throws InterruptedException {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
