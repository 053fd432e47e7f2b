/*
 * Robolectric tests that drive an article's comments against StubServer through the DetailStart
 * helpers, checking both the form fields the server recorded and what the screen then shows.
 * article() opens the article signed in as reader 1001. The openComments overloads open the
 * comment screen from the article's icon and wait for its list to load. send types into the
 * fragment's popup and presses its send control. listed flattens the list's top-level comments
 * into one "|"-joined string, so order can be checked with startsWith. Each test ends in tearDown,
 * which clears the comment like one test records before DetailStart.tearDown runs.
 */
package com.fenralia.app.newsmodule.adaptor.comment.x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.Shown;
import com.fenralia.app.newsmodule.activity.StyleSetActivity;
import com.fenralia.app.newsmodule.model.NewsCommentItem;
import com.fenralia.app.newsmodule.model.ReplyCommentItem;
import com.fenralia.app.newsmodule.view.CommentPopupWindow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The comments of an article: its page shows the comment box and icon, a comment from the box is listed by the icon; replying to one, liking one, deleting one's own, and an empty one refused. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {
    @After
    public void tearDown() {
        // Removes the like that likingACommentIsSentAndCounted records for comment 201000 by
        // reader 1001, so that like stays in no later test.
        DetailStart.request("DELETE", "api/comment/support?id=201000&uid=1001");
        DetailStart.tearDown();
    }

    /** The article's page, once it shows its comment box and comment icon. */
    private static StyleSetActivity article() throws Exception {
        // Signing in before the article opens makes every test that builds on article() act as
        // reader 1001 (读者小林), the uid the server is expected to receive.
        Activity home = DetailStart.start();
        DetailStart.signIn("1001", "读者小林");
        StyleSetActivity detail = (StyleSetActivity) DetailStart.tap(home, 20100, 1, "全市冬季供暖全面启动");
        // Both views must show: the box is what the first test taps, and the icon is what
        // openComments taps.
        DetailStart.until(() -> detail.tvLetmeSay.isShown() && detail.commentBadgeView.isShown());
        // Repeats the wait's condition as an assertion, so a page that never showed both fails
        // here with a message.
        assertTrue("the comment box and the comment icon show", detail.tvLetmeSay.isShown() && detail.commentBadgeView.isShown());
        return detail;
    }

    private static XCommentFragment openComments() throws Exception {
        // Goes through article(), so a test using this overload is already signed in.
        return openComments(article());
    }

    /** The article's comments, opened by its comment icon. */
    private static XCommentFragment openComments(StyleSetActivity detail) throws Exception {
        detail.commentBadgeView.performClick();
        // openNext gives the activity the icon's click started, which must be an XCommentActivity
        // for the cast below.
        Activity comments = DetailStart.openNext(detail);
        XCommentFragment f = (XCommentFragment) ((XCommentActivity) comments).getSupportFragmentManager().findFragmentById(R.id.commentContent);
        // The list counts as loaded once it holds at least one top-level comment; reply rows alone
        // would leave listed empty and keep the wait going.
        DetailStart.until(() -> !listed(f).isEmpty());
        return f;
    }

    private static void send(XCommentFragment f, String text) throws Exception {
        // The fragment's own input is found by its hint text; tapping it is what fills
        // f.commentPop, used on the next line.
        Shown.tap(f.requireView(), "说点什么吧…");
        f.commentPop.commentInputText.setText(text);
        ViewGroup bar = (ViewGroup) f.commentPop.getContentView();
        // The send control is taken as the popup content's last child, by position rather than by
        // text.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        // A blank text like "   " trims to empty, so the wait ends at once for a comment that is
        // refused; any other text waits until it heads the list.
        DetailStart.until(() -> text.trim().isEmpty() || listed(f).startsWith(text));
    }

    /** The comments the list holds, in order. */
    private static String listed(XCommentFragment f) {
        // Only NewsCommentItem rows count, so replies and other rows are skipped.
        StringBuilder b = new StringBuilder();
        for (Object o : f.adapter.getDataList())
            if (o instanceof NewsCommentItem) b.append(((NewsCommentItem) o).getContent()).append('|');
        // Each content is followed by '|', e.g. "a|b|"; an empty list gives "".
        return b.toString();
    }

    @Test
    public void aCommentFromTheArticlesBoxIsKeptAndListedFirst() throws Exception {
        StyleSetActivity detail = article();
        detail.tvLetmeSay.performClick();
        // The box opens a CommentPopupWindow, taken as the latest popup the application shadow
        // saw.
        CommentPopupWindow pop = (CommentPopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.commentInputText.setText("供暖来得及时");
        Shown.tap(pop.getContentView(), "发送");
        DetailStart.until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // StubServer.posted returns the posted forms for a path, oldest first, so index 0 is this
        // comment.
        assertEquals("供暖来得及时", StubServer.posted("api/comment").get(0).get("content"));
        assertEquals("1001", StubServer.posted("api/comment").get(0).get("uid"));
        // Reuses the signed-in page, so the comment screen opens for the same reader.
        XCommentFragment f = openComments(detail);
        // The new comment must come before the two comments the server already had.
        assertTrue(listed(f), listed(f).startsWith("供暖来得及时|说得好，支持！|期待后续报道。"));
    }

    @Test
    public void replyToACommentIsPostedAndListedUnderIt() throws Exception {
        XCommentFragment f = openComments();
        RecyclerView list = f.requireView().findViewById(R.id.mRecyclerView);
        // Tapping a comment's text opens a dialog whose entries offer reply and, for one's own
        // comment, delete.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.commentContent).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.replyTxt).performClick();
        f.commentPop.commentInputText.setText("同意，暖气很足");
        ViewGroup bar = (ViewGroup) f.commentPop.getContentView();
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        // The reply is expected as row 1, straight after the comment it answers at row 0.
        DetailStart.until(() -> f.adapter.getDataList().size() > 1 && f.adapter.getDataList().get(1) instanceof ReplyCommentItem);
        java.util.Map<String, String> sent = StubServer.posted("api/comment/reply").get(0);
        // 201000 is the id of the first listed comment, the same id the like test and tearDown
        // use.
        assertEquals("201000", sent.get("comment_id"));
        assertEquals("1001", sent.get("uid"));
        assertEquals("网友1", sent.get("reply_nickname"));
        // the reply's row under its comment
        ReplyCommentItem reply = (ReplyCommentItem) f.adapter.getDataList().get(1);
        assertEquals("同意，暖气很足", reply.content);
        assertEquals("读者小林", reply.nickName);
        // A row that is not laid out has no view holder, so the list is scrolled and then waited
        // on before row 1's view is read.
        list.scrollToPosition(1);
        DetailStart.until(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("同意，暖气很足", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.commentContent)).getText().toString());
    }

    @Test
    public void likingACommentIsSentAndCounted() throws Exception {
        XCommentFragment f = openComments();
        RecyclerView list = f.requireView().findViewById(R.id.mRecyclerView);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The like is made from row 0, the comment 201000 that tearDown unlikes.
        row.findViewById(R.id.likeAction).performClick();
        // Waits on the row's shown count, so the assertions below run only after the server
        // answered.
        DetailStart.until(() -> "1".equals(((TextView) row.findViewById(R.id.likeNum)).getText().toString()));
        assertEquals("201000", StubServer.posted("api/comment/support").get(0).get("id"));
        assertEquals("1001", StubServer.posted("api/comment/support").get(0).get("uid"));
        assertEquals("1", ((TextView) row.findViewById(R.id.likeNum)).getText().toString());
    }

    @Test
    public void ownCommentCanBeDeletedOthersCannot() throws Exception {
        XCommentFragment f = openComments();
        // Sending first puts the reader's own comment at row 0, the row the delete dialog is
        // opened on.
        send(f, "供暖来得及时");
        RecyclerView list = f.requireView().findViewById(R.id.mRecyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.commentContent).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.deleteTxt).performClick();
        // Once the own comment is gone, the server's first comment is back at the head.
        DetailStart.until(() -> listed(f).startsWith("说得好，支持！"));
        assertEquals("1001", StubServer.posted("api/comment/delete").get(0).get("uid"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(listed(f), listed(f).startsWith("说得好，支持！|期待后续报道。"));
        // another reader's comment offers no delete
        DetailStart.until(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.commentContent).performClick();
        // The same dialog now hides its delete entry, because row 0 belongs to another reader.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.deleteTxt).getVisibility());
    }

    @Test
    public void aReaderNotSignedInIsOfferedNoDelete() throws Exception {
        // No signIn here, and article() is not used because it signs in; only the comment icon is
        // waited on.
        StyleSetActivity detail = (StyleSetActivity) DetailStart.tap(DetailStart.start(), 20100, 1, "全市冬季供暖全面启动");
        DetailStart.until(() -> detail.commentBadgeView.isShown());
        XCommentFragment f = openComments(detail);
        RecyclerView list = f.requireView().findViewById(R.id.mRecyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.commentContent).performClick();
        // Without a signed-in reader, even the dialog of the first comment hides delete.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.deleteTxt).getVisibility());
    }

    @Test
    public void emptyCommentIsNotSent() throws Exception {
        XCommentFragment f = openComments();
        // send returns at once for this blank text, since its wait holds for any text that trims
        // to empty.
        send(f, "   ");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // Nothing reached api/comment, so the refusal happened before any request.
        assertTrue(StubServer.posted("api/comment").isEmpty());
    }
}
