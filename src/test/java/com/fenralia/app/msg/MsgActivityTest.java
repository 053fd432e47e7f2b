package com.fenralia.app.msg;

import static com.fenralia.app.quanzi.ScreenDriver.click;
import static com.fenralia.app.quanzi.ScreenDriver.find;
import static com.fenralia.app.quanzi.ScreenDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.fenralia.app.quanzi.ScreenDriver;
import com.fenralia.app.user.model.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** Job 20, my private messages: the IM stand-in holds no conversations, so a member sees the empty list; a visitor is asked to log in. */
@RunWith(RobolectricTestRunner.class)
public class MsgActivityTest {
    org.robolectric.android.controller.ActivityController<MsgActivity> screen;

    @After
    public void tearDown() {
        if (screen != null) screen.pause().stop().destroy();
        UserInfo.loginOut(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aMemberSeesTheEmptyConversationList() throws Exception {
        UserInfo.saveUserInfo("{\"userid\":\"1001\",\"token\":\"tk-1001-a\",\"nickname\":\"读者小林\"}", RuntimeEnvironment.getApplication());
        screen = Robolectric.buildActivity(MsgActivity.class).setup();
        Activity msg = screen.get();
        ScreenDriver.idle();
        View empty = msg.findViewById(com.fenralia.app.newsmodule.R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void aVisitorIsAskedToLogIn() throws Exception {
        StubServer.start(18080);
        ScreenDriver.configure();
        screen = Robolectric.buildActivity(MsgActivity.class).setup();
        Activity msg = screen.get();
        View root = msg.getWindow().getDecorView();
        waitFor(root, "去登录");
        click(find(root, "去登录"));
        assertEquals("com.fenralia.app.appfactory.activity.sign.LoginBySMSActivity", shadowOf(msg).getNextStartedActivity().getComponent().getClassName());
    }
}
