package com.lanmelor.details;

import static com.fenralia.app.quanzi.ScreenDriver.click;
import static com.fenralia.app.quanzi.ScreenDriver.find;
import static com.fenralia.app.quanzi.ScreenDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dralania.activity.PoliticsItemDetailActivity;
import com.dralania.activity.PoliticsReplyActivity;
import com.dralania.adapter.PoliticsListAdapter;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.Shown;
import com.fenralia.app.spider.SpiderCollection;
import com.fenralia.app.user.model.UserInfo;
import com.lanmelor.activity.SubscribeMoreFragment;
import com.lanmelor.fragment.LanmeLorAttentionListTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.StubServer;

/** An account's page from the start: 订阅 -> a tap on the account's row -> its profile and only its own posts. */
@RunWith(RobolectricTestRunner.class)
public class MediaAuthorDetailTest {
    @After
    public void tearDown() {
        SpiderCollection.INSTANCE.getStatusMap().clear(); // the follow states heard, which the next test's member has not
        DetailStart.tearDown(); // the start's pages closed, so its late timers reach no later test
    }

    @Test
    public void anAccountRowOpensItsPageWithItsPosts() throws Exception {
        UserInfo.loginOut(RuntimeEnvironment.getApplication());
        View page = LanmeLorAttentionListTest.page("订阅", SubscribeMoreFragment.class);
        waitFor(page, "榆林乡村号");
        click(find(page, "榆林乡村号"));
        Intent next = DetailStart.opened(MediaAuthorDetailActivity.class);
        assertEquals("900", next.getStringExtra("author_id"));

        Activity author = DetailStart.open(Robolectric.buildActivity(MediaAuthorDetailActivity.class, next));
        String shown = DetailStart.shows(author, "秋日红枣丰收季");
        assertTrue(shown, shown.contains("|榆林乡村号|") && shown.contains("|120|") && shown.contains("秋日红枣丰收季"));
        assertFalse(shown, shown.contains("古城夜景延时摄影"));
    }

    /** A department's account has a 问政 tab (menu type 2): the questions addressed to it; a tap opens one: its text and pictures,
     *  its handling and the department's reply, which its asker rates. */
    @Test
    public void aDepartmentsPoliticsTabListsTheQuestionsToIt() throws Exception {
        Activity detail = question();
        String question = DetailStart.shows(detail, "问政进度");
        assertTrue(question, question.contains("我们小区想加装电梯") && question.contains("问政进度|榆林市住房和城乡建设局已答复"));
        DetailStart.until(() -> pictures(detail).startsWith("2"));
        assertTrue(pictures(detail), pictures(detail).startsWith("2")); // the question's two pictures
        // scrolled down to the reply and its picture
        RecyclerView rows = (RecyclerView) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        String reply = DetailStart.shows(detail, "问政评价");
        assertTrue(reply, reply.contains("问政回复|") && reply.contains("详见附图清单"));
        assertTrue(pictures(detail), pictures(detail).endsWith("1"));
        Shown.tap(detail, "问政评价");
        Dialog rating = ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.ratingbar)).setRating(4);
        Shown.tap(rating.getWindow().getDecorView(), "确定");
        Shown.text(detail, "问政评价  ★★★★");
        assertEquals("4", StubServer.posted("api/politics/interaction-score").get(0).get("score"));
    }

    /** The department's reply opens its thread, where the question's asker asks a follow-up. */
    @Test
    public void theAskerFollowsUpTheDepartmentsReply() throws Exception {
        Activity detail = question();
        DetailStart.shows(detail, "问政进度");
        RecyclerView rows = (RecyclerView) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1); // down to the department's reply
        String reply = "您好，老旧小区加装电梯补贴可由业主委员会向所在区住建部门申请，需准备加装方案、业主同意书和施工合同，详见附图清单。";
        Shown.tap(detail, reply);
        Activity thread = DetailStart.open(Robolectric.buildActivity(PoliticsReplyActivity.class, DetailStart.opened(PoliticsReplyActivity.class)));
        String shown = DetailStart.shows(thread, reply);
        assertTrue(shown, shown.contains("榆林市住房和城乡建设局的回复") && shown.contains("业主同意书需要全体业主签字吗？"));
        EditText field = Shown.field(thread, "问政对象可再次回复");
        field.setText("补贴什么时候发放？");
        Shown.tap(thread, "发送");
        DetailStart.until(() -> field.length() == 0); // sent, the field emptied
        Shown.text(thread, "补贴什么时候发放？");
        Map<String, String> sent = StubServer.posted("api/politics/politics-reply").get(0);
        assertEquals("7201|720101|补贴什么时候发放？", sent.get("interactionId") + "|" + sent.get("parentId") + "|" + sent.get("content"));
    }

    /** Member 1003 opens the question they asked the department (7201): 订阅 -> 政务 -> the department -> its 问政 tab -> the question. */
    private static Activity question() throws Exception {
        DetailStart.signIn("1003", "读者小王");
        Activity author = department();
        DetailStart.shows(author, "问政");
        click(find(author.getWindow().getDecorView(), "问政"));
        String shown = DetailStart.shows(author, "老旧小区加装电梯补贴怎么申请");
        assertTrue(shown, shown.contains("榆林市住房和城乡建设局"));
        // a question opens its detail: a tap on its shown row
        for (RecyclerView rv : LanmeLorAttentionListTest.views(author.getWindow().getDecorView(), RecyclerView.class))
            if (rv.getAdapter() instanceof PoliticsListAdapter)
                for (int c = 0; c < rv.getChildCount(); c++) if (rv.getChildAt(c).isShown() && rv.getChildAt(c).hasOnClickListeners()) rv.getChildAt(c).performClick();
        Intent q = DetailStart.opened(PoliticsItemDetailActivity.class);
        assertEquals(7201L, q.getLongExtra("id", 0));
        assertEquals("3102", q.getStringExtra("authorId"));
        return DetailStart.open(Robolectric.buildActivity(PoliticsItemDetailActivity.class, q));
    }

    /** The department's page: 订阅 -> 政务 -> 榆林市住房和城乡建设局. */
    private static Activity department() throws Exception {
        View page = LanmeLorAttentionListTest.page("订阅", SubscribeMoreFragment.class);
        waitFor(page, "榆林乡村号");
        for (RadioButton b : LanmeLorAttentionListTest.views(page, RadioButton.class)) if ("政务".contentEquals(b.getText())) b.performClick();
        waitFor(page, "榆林市住房和城乡建设局");
        click(find(page, "榆林市住房和城乡建设局"));
        return DetailStart.open(Robolectric.buildActivity(MediaAuthorDetailActivity.class, DetailStart.opened(MediaAuthorDetailActivity.class)));
    }

    /** The pictures each shown picture grid of the page shows, e.g. "2,1". */
    private static String pictures(Activity a) {
        StringBuilder out = new StringBuilder();
        for (RecyclerView rv : LanmeLorAttentionListTest.views(a.getWindow().getDecorView(), RecyclerView.class))
            if (rv.getId() == R.id.picGrid && rv.isShown()) out.append(out.length() > 0 ? "," : "").append(rv.getChildCount());
        return out.toString();
    }

    /** The page of an account the member does not follow reads ＋ 关注 (the server's answer), and one tap follows it. */
    @Test
    public void anUnfollowedAccountsPageFollowsItInOneTap() throws Exception {
        UserInfo.saveUserInfo("{\"userid\":\"1001\",\"token\":\"tk-1001-a\",\"nickname\":\"读者小林\"}", RuntimeEnvironment.getApplication());
        Activity author = department();
        View follow = author.findViewById(com.fenralia.app.newsmodule.R.id.infoAttention);
        // the status asked (the buttons wait for it)
        DetailStart.until(() -> !StubServer.posted("community/communityUser/client/checkIsAttentioned").isEmpty() && follow.isEnabled());
        assertTrue(follow.isEnabled());
        Shown.tap(author, "＋ 关注");
        Shown.text(author, "已关注");
        assertEquals("3102", StubServer.posted("api/spider/attention").get(0).get("hisUserId"));
        assertTrue(StubServer.posted("api/spider/un-attention").isEmpty());
    }

    /** On 订阅, a followed account's row reads 已关注 (the list's states asked of the server), and one tap unfollows it. */
    @Test
    public void aFollowedAccountsRowReadsFollowedAndOneTapUnfollows() throws Exception {
        UserInfo.saveUserInfo("{\"userid\":\"1001\",\"token\":\"tk-1001-a\",\"nickname\":\"读者小林\"}", RuntimeEnvironment.getApplication());
        View page = LanmeLorAttentionListTest.page("订阅", SubscribeMoreFragment.class);
        waitFor(page, "已关注");
        String rows = DetailStart.shown(page);
        assertTrue(rows, rows.matches("(?s).*\\|榆林乡村号\\|.*\\|已关注\\|.*"));
        Shown.tap(page, "已关注");
        DetailStart.until(() -> !DetailStart.shown(page).contains("已关注"));
        assertFalse(DetailStart.shown(page).contains("已关注"));
        assertEquals("900", StubServer.posted("api/spider/un-attention").get(0).get("hisUserId"));
    }

    private static final String REASONS = "{\"state\":true,\"data\":{\"meta\":[{\"name\":\"内容低俗\"},{\"name\":\"虚假信息\"}]}}";

    /** The report dialog the system brings back when the screen turns loads the server's reasons and reports the page's author. */
    @Test
    public void theReportDialogBroughtBackByATurnReportsTheAuthor() throws Exception {
        DetailStart.signIn("1003", "读者小王");
        View page = LanmeLorAttentionListTest.page("订阅", SubscribeMoreFragment.class);
        waitFor(page, "榆林乡村号");
        click(find(page, "榆林乡村号"));
        ActivityController<MediaAuthorDetailActivity> c = Robolectric.buildActivity(MediaAuthorDetailActivity.class, DetailStart.opened(MediaAuthorDetailActivity.class));
        StubServer.put("api/content/report", REASONS);
        openReport(DetailStart.open(c));
        c.recreate(); // the system recreates the page and the dialog from their saved state
        AlertDialog report = (AlertDialog) reportDialog(c.get());
        ListView reasons = report.getListView();
        TextView reason = Shown.text(report.getWindow().getDecorView(), "虚假信息");
        reasons.performItemClick(reason, reasons.getPositionForView(reason), 0);
        Shown.tap(report.getWindow().getDecorView(), "提交");
        DetailStart.until(() -> !StubServer.posted("api/content/report").isEmpty());
        Map<String, String> sent = StubServer.posted("api/content/report").get(0);
        assertEquals("虚假信息|900", sent.get("reported_content") + "|" + sent.get("reported_id"));
    }

    /** A report cancelled before the server's reasons arrive closes, and the late reasons crash nothing. */
    @Test
    public void aReportCancelledBeforeItsReasonsArriveCloses() throws Exception {
        MediaAuthorDetailActivity author = (MediaAuthorDetailActivity) department();
        CountDownLatch asked = new CountDownLatch(1), answer = new CountDownLatch(1);
        StubServer.put("api/content/report", REASONS);
        StubServer.route("api/content/report", r -> { asked.countDown(); answer.await(20, TimeUnit.SECONDS); return StubServer.get(r.path); });
        AlertDialog report = (AlertDialog) openReport(author);
        DetailStart.until(() -> asked.getCount() == 0); // the reasons asked, not yet answered
        Shown.tap(report.getWindow().getDecorView(), "取消");
        DetailStart.until(() -> reportDialog(author) == null);
        answer.countDown();
        DetailStart.until(() -> report.getListView().getCount() == 2); // the late answer reached the closed dialog
        assertEquals(2, report.getListView().getCount());
    }

    /** 举报 from the share panel of the page's more button; returns the report dialog. */
    private static Dialog openReport(MediaAuthorDetailActivity author) throws Exception {
        DetailStart.afterTapGuards();
        author.mTitlebar_More.performClick();
        Shown.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报");
        DetailStart.until(() -> reportDialog(author) != null);
        return reportDialog(author);
    }

    /** The report dialog the page shows, or null. */
    private static Dialog reportDialog(FragmentActivity a) {
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(ReportDialogFragment.class.getName());
        return f == null ? null : f.getDialog();
    }
}
