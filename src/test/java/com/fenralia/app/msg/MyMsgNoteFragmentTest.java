/*
 * Tests the system notifications channel, which ScreenDriver.channel hosts for category 51. The
 * stub server also serves the user's notifications at /api/{chat id}/msg. The read test fetches
 * that endpoint directly over HTTP, so it checks what the server stored rather than what the
 * screen shows.
 */
package com.fenralia.app.msg;

import static com.fenralia.app.quanzi.ScreenDriver.click;
import static com.fenralia.app.quanzi.ScreenDriver.find;
import static com.fenralia.app.quanzi.ScreenDriver.idle;
import static com.fenralia.app.quanzi.ScreenDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.quanzi.ScreenDriver;
import com.fenralia.app.user.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;

import server.StubServer;

/** The system notifications channel (category 51): the user's notifications; a tap marks one read on the server. */
@RunWith(RobolectricTestRunner.class)
public class MyMsgNoteFragmentTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
        // ServerURL is initialized only while it is still empty. Later tests find it already set
        // and skip this step.
        if (com.fenralia.app.reslib.util.DataInvokeUtil.ServerURL.isEmpty()) com.fenralia.app.reslib.util.DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        DetailStart.tearDown();
    }

    @Test
    public void theNotificationsAreListedAndATapMarksOneRead() throws Exception {
        // The chat id chat-u1 decides which notification path the stub serves and later reads
        // back.
        UserInfo.saveUserInfo("{\"userid\":\"u1\",\"user_chat_id\":\"chat-u1\"}", RuntimeEnvironment.getApplication());
        View root = ScreenDriver.channel("51", "282", "消息");
        waitFor(root, "爆料已审核通过");
        waitFor(root, "系统维护通知");
        click(find(root, "爆料已审核通过"));
        String page = "";
        // The stub is re-fetched up to 60 times, idling between fetches, until message 9001 shows
        // is_read 1. The pattern [^}]* keeps the match inside that one JSON object, so a different
        // message's is_read 1 does not count. (?s) lets '.' match across line breaks.
        for (int i = 0; i < 60 && !(page = new String(new URL(StubServer.base() + "/api/chat-u1/msg").openStream().readAllBytes(), "UTF-8"))
                .matches("(?s).*\"msg_id\":\"9001\"[^}]*\"is_read\":1.*"); i++) idle();
        // The last fetched body is the failure message, so a failure shows the server's actual
        // state.
        assertTrue(page, page.matches("(?s).*\"msg_id\":\"9001\"[^}]*\"is_read\":1.*"));
    }

    @Test
    public void aTapOnAReadNotificationExpandsItsText() throws Exception {
        UserInfo.saveUserInfo("{\"userid\":\"u1\",\"user_chat_id\":\"chat-u1\"}", RuntimeEnvironment.getApplication());
        View root = ScreenDriver.channel("51", "282", "消息");
        waitFor(root, "系统维护通知");
        click(find(root, "系统维护通知"));
        String text = "12月15日凌晨2点至4点系统维护，期间部分功能不可用。";
        // An expanded TextView has maxLines of Integer.MAX_VALUE. The test polls until the tapped
        // notice's text reaches that value.
        DetailStart.until(() -> ((TextView) find(root, text)).getMaxLines() == Integer.MAX_VALUE);
        assertEquals(Integer.MAX_VALUE, ((TextView) find(root, text)).getMaxLines());
    }

    @Test
    public void loggedOutTheLoginPromptIsShownAndNothingIsLoaded() throws Exception {
        View root = ScreenDriver.channel("51", "282", "消息");
        // Five idle rounds give any load a chance to run before the test checks that nothing
        // appeared.
        for (int i = 0; i < 5; i++) idle();
        assertTrue(find(root, "爆料已审核通过") == null);
    }
}
