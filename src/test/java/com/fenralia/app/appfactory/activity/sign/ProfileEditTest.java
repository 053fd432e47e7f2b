/*
 * Tests nickname editing for user 1002 against StubServer on port 18080; the user is saved with
 * the nickname 山城记者 before each test. One test reaches UserModifyActivity through 我的, 设置, 编辑资料 and
 * 昵称 and checks the page's result. The other opens the page directly with MODIFY_TITLE and INFO
 * extras and checks that a blank nickname is refused. It then checks the result's INFO and AUDIT
 * extras and that the server holds the new name under nickname_edit. find locates the submit
 * button by its text.
 */
package com.fenralia.app.appfactory.activity.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alveto.appfactnet.basic.AppfacNetSDK;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.Shown;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.net.AppfacUserSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.StubServer;

/** Editing my nickname: an empty one is refused; a new one is sent for review and comes back marked "under review". */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
        AppfacNetSDK.init(RuntimeEnvironment.getApplication(), true);
        AppfacUserSDK.init(RuntimeEnvironment.getApplication(), true);
        DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
        // The user is only saved here; each test reads it in when it needs it.
        UserInfo.saveUserInfo("{\"userid\":\"1002\",\"token\":\"tk-1002-a\",\"nickname\":\"山城记者\"}", RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StubServer.reset();
        UserInfo.loginOut(RuntimeEnvironment.getApplication()); // no user left for the next test
        DetailStart.tearDown();
    }

    /** From the start: 我的 → 设置 → 编辑资料 → 昵称 opens the edit page, whose 提交 sends the new nickname. */
    @Test
    public void fromSettingsANewNicknameIsSubmitted() throws Exception {
        DetailStart.start();
        UserInfo.getUserInfo(RuntimeEnvironment.getApplication()); // read in now, from this test's application (as DetailStart.signIn)
        Activity home = DetailStart.home();
        Shown.tap(home, "我的");
        Shown.tap(home, "设置");
        Activity settings = DetailStart.openNext(home);
        Shown.tap(settings, "编辑资料");
        Activity profile = DetailStart.openNext(settings);
        Shown.tap(profile, "昵称");
        Activity edit = DetailStart.openNext(profile);
        Shown.text(edit, "编辑昵称");
        Shown.field(edit, "请输入昵称").setText("江城记者");
        Shown.tap(edit, "提交");
        DetailStart.until(edit::isFinishing);
        // The edited nickname goes back to the profile page in the result Intent's INFO extra.
        assertEquals("江城记者", shadowOf(edit).getResultIntent().getStringExtra("INFO"));
    }

    @Test
    public void aNewNicknameGoesToReview() throws Exception {
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), UserModifyActivity.class)
                .putExtra("MODIFY_TITLE", "编辑昵称").putExtra("INFO", "山城记者");
        Activity page = DetailStart.open(Robolectric.buildActivity(UserModifyActivity.class, edit));
        // On this page the nickname field has the id name searchText.
        EditText name = page.findViewById(page.getResources().getIdentifier("searchText", "id", page.getPackageName()));
        View submit = find(page.getWindow().getDecorView(), "提交");
        // Two spaces count as empty: the page refuses them with the same prompt as an empty field
        // and sends nothing.
        name.setText("  ");
        submit.performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());

        name.setText("江城记者");
        submit.performClick();
        // Allows up to 40 rounds for the server to answer and the page to finish.
        for (int i = 0; i < 40 && !page.isFinishing(); i++) idle();
        Intent result = shadowOf(page).getResultIntent();
        assertEquals("江城记者", result.getStringExtra("INFO"));
        // AUDIT true marks the returned name as awaiting review rather than applied.
        assertTrue(result.getBooleanExtra("AUDIT", false));
        // Reading the user back through api/renovation-login with 1002's token shows the new name
        // under nickname_edit while review is pending.
        assertTrue(ForgotPasswordTest.post("api/renovation-login", "user_id=1002&token=tk-1002-a").contains("\"nickname_edit\":\"江城记者\""));
    }

    /**
     * Searches depth-first from v and returns the first TextView whose whole text equals the given
     * text, or null when none matches; Button extends TextView, so buttons are found too.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    static void idle() throws InterruptedException {
        // Gives background work 100 ms of real time, then runs main-looper tasks due within 300 ms
        // of Robolectric's clock.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
