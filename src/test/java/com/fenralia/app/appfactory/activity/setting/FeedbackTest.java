/*
 * Drives the feedback page with the stub server: it waits for the problem types to load, submits
 * once with no text, then fills the content and contact fields, submits again and checks the form
 * fields the stub recorded. id and idle are the shared lookup by resource name and one polling
 * round.
 */
package com.fenralia.app.appfactory.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.alveto.appfactnet.basic.AppfacNetSDK;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.Shown;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import server.StubServer;

/** Feedback: the server's problem types are offered; an empty text is refused, a filled one is sent. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
        AppfacNetSDK.init(RuntimeEnvironment.getApplication(), true);
        DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        DetailStart.tearDown();
    }

    @Test
    public void anEmptyTextIsRefusedAndAFilledOneIsSent() throws Exception {
        Activity page = DetailStart.open(Robolectric.buildActivity(SuggesstionActivity.class));
        RecyclerView types = page.findViewById(id(page, "rv_question_type"));
        // Polls until the adapter exists and holds at least 4 types, at most 40 rounds.
        for (int i = 0; i < 40 && (types.getAdapter() == null || types.getAdapter().getItemCount() < 4); i++) idle();
        assertEquals(4, types.getAdapter().getItemCount());

        Shown.tap(page, "提交");
        // An empty content must raise the suggestion_notice toast, read from resources by name.
        assertEquals(page.getString(page.getResources().getIdentifier("suggestion_notice", "string", page.getPackageName())), ShadowToast.getTextOfLatestToast());

        Shown.field(page, "请输入反馈内容").setText("视频播放时常卡住");
        Shown.field(page, "请输入联系方式（手机号或邮箱）").setText("13800138000");
        Thread.sleep(600); // the page drops a second tap within half a second
        Shown.tap(page, "提交");
        // Rounds repeat until the stub has recorded a post to api/feedback, at most 40 times.
        for (int i = 0; i < 40 && StubServer.posted("api/feedback").isEmpty(); i++) idle();
        // posted gives the recorded form fields, one map per post; the first is the one from this
        // tap.
        Map<String, String> sent = StubServer.posted("api/feedback").get(0);
        assertEquals("视频播放时常卡住", sent.get("content"));
        assertEquals("1", sent.get("category")); // the first type is chosen at first
        assertEquals("13800138000", sent.get("contact"));
        // The page closes itself once the feedback is sent.
        assertTrue(page.isFinishing());
    }

    static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    static void idle() throws InterruptedException {
        // One round: 100 ms of real time for other threads, then 300 ms of main-looper time.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
