/*
 * Robolectric tests of the helper group screen and its join form, reached from the help tab and
 * run against a local stub server on port 18080 that records what the app posts. Each test opens
 * the help tab as a signed-in user through HelpBoardTest.helpTab and taps through the UI. It reads
 * the intent the tap recorded, builds the target activity from it with DetailStart.open, and then
 * checks either the screen or the forms the stub received. Posted fields are joined with '|' into
 * one string, so a single assertion shows every field that differs.
 */
package com.fenralia.app.appfactory.fragment.jishibang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.Shown;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import server.StubServer;

/** The helper group behind the board's helper strip, and its join form, which checks its fields. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class HelpGroupTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        // Resetting after start clears posts left by earlier tests, so the later isEmpty() and
        // get(0) checks only see this test's requests.
        StubServer.reset();
    }

    @After
    public void tearDown() {
        DetailStart.tearDown();
        // Saving an empty JSON object replaces the signed-in profile, so no user carries over into
        // the next test.
        UserInfo.saveUserInfo("{}", RuntimeEnvironment.getApplication());
    }

    /** The join form, opened from the join card at the end of the board's helper strip. */
    private static Activity joinForm() throws Exception {
        Activity home = HelpBoardTest.helpTab(HelpBoardTest.READER);
        // the user swipes the helper strip to its end, where the join card is
        androidx.recyclerview.widget.RecyclerView strip = home.findViewById(R.id.help_recycler);
        // The join card sits at the adapter's last position (itemCount - 1), and a RecyclerView
        // only lays out rows near the visible range, so the strip is scrolled there before the
        // card's text is searched for.
        strip.scrollToPosition(strip.getAdapter().getItemCount() - 1);
        HelpBoardTest.click(HelpBoardTest.waitFor(home.getWindow().getDecorView(), "  加入帮帮团"));
        // getNextStartedActivity consumes the recorded intent, so this must be read once, right
        // after the tap, before anything else starts an activity.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(JoinHelpGroupActivity.class.getName(), next.getComponent().getClassName());
        // The form is built from the card's own intent, so it gets the same extras the app would
        // pass.
        return DetailStart.open(Robolectric.buildActivity(JoinHelpGroupActivity.class, next));
    }

    @Test
    public void joiningWithoutAnOccupationIsRefused() throws Exception {
        Activity join = joinForm();
        Shown.tap(join, "申请加入");
        assertEquals("请选择职业", ShadowToast.getTextOfLatestToast());
        // The refusal must happen on the device: the submit endpoint received nothing.
        assertTrue(StubServer.posted("api/apply-record/submit-apply").isEmpty());
    }

    /** An occupation picked, an intro typed, both ID-card photos picked from the album and uploaded: the application is sent with them. */
    @Test
    public void joiningSendsTheFormWithBothIdPhotos() throws Exception {
        DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication()); // as the start does (the upload's tenant)
        Activity join = joinForm();
        join.findViewById(R.id.occupation).performClick();
        // Confirming the picker without changing its selection gives the occupation that the final
        // field check expects in third place.
        HelpBoardTest.click(HelpBoardTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "  确定"));
        Shown.field(join, "请输入个人简介").setText("退休教师，愿意帮邻里办事");
        // Both storage permissions are granted before the first photo tap, so the picker flow is
        // not interrupted by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The face photo is handled first and the background second, because the final check
        // expects the face upload to end in 1.jpg and the background in 2.jpg.
        for (int side : new int[]{R.id.upload_face, R.id.upload_background}) {
            Thread.sleep(900); // the album ignores a second opening within 0.8 s (its own wall-clock guard)
            join.findViewById(side).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.photo).performClick();
            File photo = new File(join.getCacheDir(), side + ".jpg");
            // Each side gets its own file, named after its view id, with a few plain bytes, which
            // is enough for the upload step.
            Files.write(photo.toPath(), "id card".getBytes());
            LocalMedia picked = new LocalMedia();
            picked.setPath(photo.getPath());
            ShadowActivity.IntentForResult album;
            // Other activities may have been started for a result first, so requests are skipped
            // until one carries PictureConfig.SINGLE.
            do album = shadowOf(join).getNextStartedActivityForResult(); while (album.requestCode != PictureConfig.SINGLE);
            // The album's answer is a one-item list holding the written file's path, returned with
            // RESULT_OK to the request it answers.
            shadowOf(join).receiveResult(album.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new java.util.ArrayList<>(List.of(picked))));
            // the upload's progress dialog closes when the picture's address is back
            for (int i = 0; i < 60 && ShadowDialog.getLatestDialog().isShowing(); i++) HelpBoardTest.idle();
        }
        Shown.tap(join, "申请加入");
        // Up to 60 idle rounds are allowed for the submit to reach the server and the form to
        // close.
        for (int i = 0; i < 60 && !join.isFinishing(); i++) HelpBoardTest.idle();
        Map<String, String> sent = StubServer.posted("api/apply-record/submit-apply").get(0);
        // Expected values: member 1001 (the reader), the reader's name, the picked occupation and
        // the typed intro, in that order.
        assertEquals("1001|读者小林|记者|退休教师，愿意帮邻里办事", sent.get("member_id") + "|" + sent.get("name") + "|" + sent.get("occupation") + "|" + sent.get("introduction"));
        // The message is the whole form, so a failure shows every field. endsWith ignores the
        // stub's base address in front of each upload path.
        assertTrue(sent.toString(), sent.get("id_portrait").endsWith("/upload/avatar/1.jpg") && sent.get("id_emblem").endsWith("/upload/avatar/2.jpg"));
        assertTrue(join.isFinishing());
    }

    /** The helper group from the strip's 更多: 推荐 lists the most followed helper first; following one posts it. */
    @Test
    public void theHelperGroupListsTheMostFollowedFirstAndFollowsOne() throws Exception {
        Activity home = HelpBoardTest.helpTab(HelpBoardTest.READER);
        HelpBoardTest.click(HelpBoardTest.waitFor(home.getWindow().getDecorView(), "  更多"));
        Intent next = shadowOf(home).getNextStartedActivity();
        Activity group = DetailStart.open(Robolectric.buildActivity(HelpGroupActivity.class, next));
        View root = group.getWindow().getDecorView();
        HelpBoardTest.click(HelpBoardTest.waitFor(root, "  推荐"));
        View first = HelpBoardTest.waitFor(root, "  社区李姐");
        List<String> shown = HelpBoardTest.texts(root);
        // Worked example: if the first helper's row text is at index 3 and the second's at 7, then
        // 3 < 7 passes. If the second helper is missing, its index is -1, and since waitFor
        // already found the first helper, 3 < -1 fails.
        assertTrue(shown.toString(), shown.indexOf("社区李姐") < shown.indexOf("热心王师傅"));
        ((View) first.getParent()).findViewById(R.id.status).performClick();
        for (int i = 0; i < 60 && StubServer.posted("api/member/attention-save").isEmpty(); i++) HelpBoardTest.idle();
        // 2002 is the followed helper's uid.
        assertEquals("2002", StubServer.posted("api/member/attention-save").get(0).get("attentioned_uids"));
    }

    /** A second name searched in 推荐 is found among all the helpers, not only among the first search's matches. */
    @Test
    public void aSecondSearchFindsItsHelperAmongAllHelpers() throws Exception {
        Activity home = HelpBoardTest.helpTab(HelpBoardTest.READER);
        HelpBoardTest.click(HelpBoardTest.waitFor(home.getWindow().getDecorView(), "  更多"));
        Activity group = DetailStart.open(Robolectric.buildActivity(HelpGroupActivity.class, shadowOf(home).getNextStartedActivity()));
        View root = group.getWindow().getDecorView();
        HelpBoardTest.click(HelpBoardTest.waitFor(root, "  推荐"));
        View page = HelpBoardTest.waitFor(root, "  社区李姐");
        while (page.findViewById(R.id.search) == null) page = (View) page.getParent();
        EditText search = page.findViewById(R.id.search);
        // The two searches are run back to back with no wait in between, so the second query must
        // start from all helpers rather than from the first query's matches.
        for (String name : new String[]{"社区李姐", "热心王师傅"}) {
            search.setText(name);
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        View rows = page.findViewById(R.id.content);
        // The first helper's row must disappear before the second helper is awaited, which proves
        // the list was replaced and not appended to.
        DetailStart.until(() -> HelpBoardTest.find(rows, "  社区李姐") == null);
        HelpBoardTest.waitFor(rows, "  热心王师傅");
    }
}
