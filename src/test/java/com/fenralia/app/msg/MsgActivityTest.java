/*
 * Tests the private message list, MsgActivity, and the chat screen it opens, for a member logged
 * in to IM, a member with no chat id, and a visitor. The screens' controllers are kept in fields,
 * so tearDown can pause, stop and destroy whichever ones a test built. tearDown then logs out of
 * IM and of the user and resets the stub. There is no @Before: the tests that need the stub server
 * start it themselves.
 */
package com.fenralia.app.msg;

import static com.fenralia.app.quanzi.ScreenDriver.click;
import static com.fenralia.app.quanzi.ScreenDriver.find;
import static com.fenralia.app.quanzi.ScreenDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.fenralia.app.chat.ChatInfoActivity;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.quanzi.ScreenDriver;
import com.fenralia.app.user.net.AppfacUserSDK;
import com.fenralia.im.sdk.Constant;
import com.fenralia.im.sdk.TXImManager;
import com.fenralia.app.user.model.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** My private messages: a member logged in to IM reads a conversation and sends a message; without a chat id the list is empty; a visitor is asked to log in. */
@RunWith(RobolectricTestRunner.class)
public class MsgActivityTest {
    org.robolectric.android.controller.ActivityController<MsgActivity> screen;
    org.robolectric.android.controller.ActivityController<ChatInfoActivity> chat;

    @After
    public void tearDown() {
        DetailStart.tearDown();
        // The chat screen is torn down before the list that opened it. The null checks cover tests
        // that never built one of the screens.
        if (chat != null) chat.pause().stop().destroy();
        if (screen != null) screen.pause().stop().destroy();
        TXImManager.getInstance().loginOut(null);
        UserInfo.loginOut(RuntimeEnvironment.getApplication());
        StubServer.reset();
    }

    /**
     * Depth-first search of the view tree: returns the first EditText found, or null if there is
     * none.
     */
    static EditText input(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            EditText e = input(((android.view.ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    @Test
    public void aMemberOpensAConversationAndSendsAMessage() throws Exception {
        StubServer.start(18080);
        // The user SDK is initialized only if getUserApi returns null.
        if (AppfacUserSDK.getUserApi() == null) AppfacUserSDK.init(RuntimeEnvironment.getApplication(), true);
        UserInfo.saveUserInfo("{\"userid\":\"u1\",\"token\":\"tk-u1\",\"nickname\":\"读者小林\",\"user_chat_id\":\"chat-u1\"}", RuntimeEnvironment.getApplication());
        // the IM login the home runs for a member: the app server's sign, then the IM login
        Constant.ImSign = AppfacUserSDK.getUserApi().imSign("chat-u1").blockingFirst().optJSONObject("data").optString("sign");
        TXImManager.getInstance().login(RuntimeEnvironment.getApplication());
        // The test waits up to 60 idle rounds for the IM login. If login never completes, the test
        // goes on and fails at the first waitFor.
        for (int i = 0; i < 60 && !TXImManager.getInstance().isLogin(); i++) ScreenDriver.idle();
        screen = Robolectric.buildActivity(MsgActivity.class).setup();
        View root = screen.get().getWindow().getDecorView();
        waitFor(root, "处理结果出来后第一时间告诉您。");
        click(find(root, "编辑部小王"));
        // The chat screen is built from the intent the list recorded when the conversation was
        // tapped.
        chat = Robolectric.buildActivity(ChatInfoActivity.class, shadowOf(screen.get()).getNextStartedActivity()).setup();
        View page = chat.get().getWindow().getDecorView();
        waitFor(page, "您好，您反映的供暖问题已转交相关部门。");
        waitFor(page, "谢谢，麻烦帮忙跟进。");
        // a blank message is not sent
        click(find(page, "发送"));
        ScreenDriver.idle();
        // A send with an empty input must not reach im/send.
        assertEquals(0, StubServer.posted("im/send").size());
        input(page).setText("好的，等您消息。");
        click(find(page, "发送"));
        waitFor(page, "好的，等您消息。");
        // The message goes to the other party's chat id, chat-e1, not to the member's own chat-u1.
        assertEquals("chat-e1", StubServer.posted("im/send").get(0).get("to"));
        assertEquals("好的，等您消息。", StubServer.posted("im/send").get(0).get("text"));
    }

    @Test
    public void aMemberSeesTheEmptyConversationList() throws Exception {
        // This profile has no user_chat_id, which is why the list stays empty.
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
        // No user is saved, so the screen opens as a visitor.
        ScreenDriver.configure();
        screen = Robolectric.buildActivity(MsgActivity.class).setup();
        Activity msg = screen.get();
        View root = msg.getWindow().getDecorView();
        waitFor(root, "去登录");
        click(find(root, "去登录"));
        // The target is compared by class name string rather than by class reference.
        assertEquals("com.fenralia.app.appfactory.activity.sign.LoginBySMSActivity", shadowOf(msg).getNextStartedActivity().getComponent().getClassName());
    }
}
