/*
 * Tests the post detail screen, JsbDetailActivity, which is opened by tapping a post's title on
 * the help tab and served by the stub server. Each test takes a different viewer: a reader on
 * another user's post, the asker on their own post, and a helper with helperStatus 1. Each action
 * is checked by polling the stub's posted list for its endpoint for up to 60 idle rounds, then
 * comparing the posted fields joined with '|'.
 */
package com.fenralia.app.appfactory.fragment.jishibang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.Shown;
import com.fenralia.app.user.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import server.StubServer;

/** A post opened from the list shows its text, the helper who answered and the answer; "ask too" is sent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class HelpPostDetailTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
    }

    @After
    public void tearDown() {
        DetailStart.tearDown();
        UserInfo.saveUserInfo("{}", RuntimeEnvironment.getApplication());
    }

    @Test
    public void aPostShowsItsAnswerAndTakesAnAskToo() throws Exception {
        Activity home = HelpBoardTest.helpTab(HelpBoardTest.READER);
        // The intent is only recorded once this tap has run, so the next line must follow it.
        HelpBoardTest.click(HelpBoardTest.waitFor(home.getWindow().getDecorView(), "公交5路什么时候恢复原线路"));
        Intent next = shadowOf(home).getNextStartedActivity();
        Activity detail = DetailStart.open(Robolectric.buildActivity(JsbDetailActivity.class, next));
        View root = detail.getWindow().getDecorView();
        HelpBoardTest.waitFor(root, "修路结束已经一周了，5路公交还在绕行，请问什么时候恢复？");
        HelpBoardTest.waitFor(root, "已联系公交公司，下周一起恢复原线路。");
        // contains needs an exact match, so the answering helper's name is expected with its
        // leading '@'.
        assertTrue(HelpBoardTest.texts(root).contains("@热心王师傅"));
        // only helpers answer: a reader has no answer button
        assertEquals(View.GONE, detail.findViewById(R.id.reply).getVisibility());
        ((JsbDetailActivity) detail).getAskButton().performClick();
        for (int i = 0; i < 60 && StubServer.posted("api/agree/save").isEmpty(); i++) HelpBoardTest.idle();
        List<Map<String, String>> asked = StubServer.posted("api/agree/save");
        // relation_id 7002 is the opened post and user_id 1001 the reader who asked too.
        assertEquals("7002|1001", asked.get(0).get("relation_id") + "|" + asked.get(0).get("user_id"));
    }

    /** The asker's own post: a helper's comment shows 采纳; the confirm dialog (it crashed: no content view) says what accepting does, and 确定 sends the acceptance. */
    @Test
    public void theAskerAcceptsAHelpersComment() throws Exception {
        // The helper's comment is added to post 7001 on the stub before the board opens, so the
        // detail loads it. The nickname and content are URL-encoded because they go in a query
        // string.
        DetailStart.request("POST", "api/comment?id=7001&uid=2001&nickname=" + URLEncoder.encode("热心王师傅", StandardCharsets.UTF_8)
                + "&content=" + URLEncoder.encode("已报给路灯管理所，本周修好。", StandardCharsets.UTF_8));
        Activity home = HelpBoardTest.helpTab(HelpBoardTest.READER);
        HelpBoardTest.click(HelpBoardTest.waitFor(home.getWindow().getDecorView(), "小区门口路灯坏了半个月"));
        Activity detail = DetailStart.open(Robolectric.buildActivity(JsbDetailActivity.class, shadowOf(home).getNextStartedActivity()));
        View root = detail.getWindow().getDecorView();
        Shown.text(root, "已报给路灯管理所，本周修好。");
        Shown.tap(root, "采纳");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog's body is read from its R.id.content view, which must exist for the dialog to
        // open at all.
        assertEquals("回答被采纳后，积分将发放至该用户账户", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        HelpBoardTest.click(HelpBoardTest.waitFor(dialog, "  确定"));
        for (int i = 0; i < 60 && StubServer.posted("api/comment/accept").isEmpty(); i++) HelpBoardTest.idle();
        Map<String, String> sent = StubServer.posted("api/comment/accept").get(0);
        // rela_id is post 7001, uid is the asker 1001, and content is the accepted comment's text.
        assertEquals("7001|1001|已报给路灯管理所，本周修好。", sent.get("rela_id") + "|" + sent.get("uid") + "|" + sent.get("content"));
    }

    /** A helper opens an unresolved post: 我来回答 shows, and the answer typed into the input it opens is sent. */
    @Test
    public void aHelperAnswersAnUnresolvedPost() throws Exception {
        // helpTab takes the user JSON to save. Here that is helper 2001 with helperStatus 1.
        Activity home = HelpBoardTest.helpTab("{\"userid\":\"2001\",\"token\":\"tk-2001\",\"nickname\":\"热心王师傅\",\"helperStatus\":1}");
        HelpBoardTest.click(HelpBoardTest.waitFor(home.getWindow().getDecorView(), "小区门口路灯坏了半个月"));
        Activity detail = DetailStart.open(Robolectric.buildActivity(JsbDetailActivity.class, shadowOf(home).getNextStartedActivity()));
        HelpBoardTest.waitFor(detail.getWindow().getDecorView(), "幸福路12号小区门口的三盏路灯都不亮了，晚上出行很不方便，希望有关部门尽快修理。");
        Shown.tap(detail, "我来回答");
        // The answer input is a popup window outside the activity's view tree, so it is taken from
        // the application's latest popup.
        View input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        android.widget.EditText field = null;
        // Only direct children are scanned, and the last EditText found wins. If there is none,
        // field stays null and the hint check throws.
        for (int i = 0; i < ((android.view.ViewGroup) input).getChildCount(); i++)
            if (((android.view.ViewGroup) input).getChildAt(i) instanceof android.widget.EditText) field = (android.widget.EditText) ((android.view.ViewGroup) input).getChildAt(i);
        assertEquals("写评论...", String.valueOf(field.getHint()));
        field.setText("已联系路灯所，明天来修。");
        HelpBoardTest.click(HelpBoardTest.find(input, "  发送"));
        for (int i = 0; i < 60 && StubServer.posted("api/politics/politics-reply").isEmpty(); i++) HelpBoardTest.idle();
        Map<String, String> sent = StubServer.posted("api/politics/politics-reply").get(0);
        // interactionId is post 7001 and relaId is the answering helper 2001.
        assertEquals("7001|2001|已联系路灯所，明天来修。", sent.get("interactionId") + "|" + sent.get("relaId") + "|" + sent.get("content"));
    }
}
