/*
 * A Robolectric test that opens the comments of article 20200 without signing in and checks how a
 * comment with three replies is laid out. The comment's list shows the comment, two of its replies
 * and a more row sized 3. Tapping that row's text opens a ReplyListDialogFragment added under the
 * tag "bottom", whose own CommentAdapter list is read by replies() and must hold all three replies
 * in the server's order.
 */
package com.fenralia.app.newsmodule.adaptor.comment.x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.Shown;
import com.fenralia.app.newsmodule.activity.StyleSetActivity;
import com.fenralia.app.newsmodule.model.ReplyCommentItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A comment with three replies lists two under it and a row for all; the row opens the whole reply list from the server. */
@RunWith(RobolectricTestRunner.class)
public class ReplyListTest {
    @After
    public void tearDown() {
        DetailStart.tearDown();
    }

    /** The replies the open reply list holds. */
    private static java.util.List<String> replies(XCommentActivity comments) {
        // Returns an empty list while the dialog is not added, is some other fragment or has no
        // view yet, so the test can keep polling it before the dialog shows.
        java.util.List<String> out = new java.util.ArrayList<>();
        androidx.fragment.app.Fragment d = comments.getSupportFragmentManager().findFragmentByTag("bottom");
        if (!(d instanceof ReplyListDialogFragment) || d.getView() == null) return out;
        RecyclerView list = d.requireView().findViewById(R.id.mRecyclerView);
        // Only ReplyCommentItem rows are collected, so any other row in the dialog's list is left
        // out.
        if (list != null && list.getAdapter() instanceof CommentAdapter)
            for (Object o : ((CommentAdapter) list.getAdapter()).getDataList()) if (o instanceof ReplyCommentItem) out.add(((ReplyCommentItem) o).content);
        return out;
    }

    @Test
    public void allRepliesOpenFromTheMoreRow() throws Exception {
        StyleSetActivity detail = (StyleSetActivity) DetailStart.tap(DetailStart.start(), 20200, 1, "本地：高校毕业生就业服务周举行");
        DetailStart.until(() -> detail.commentBadgeView.isShown());
        assertTrue("the comment icon shows", detail.commentBadgeView.isShown());
        detail.commentBadgeView.performClick();
        XCommentActivity comments = (XCommentActivity) DetailStart.openNext(detail);
        XCommentFragment f = (XCommentFragment) comments.getSupportFragmentManager().findFragmentById(R.id.commentContent);
        // More than three rows means the comment, its two shown replies and the more row have all
        // loaded.
        DetailStart.until(() -> f.adapter.getDataList().size() > 3);
        RecyclerView list = f.requireView().findViewById(R.id.mRecyclerView);
        // the comment, its first two replies, then the row for all of them
        java.util.List<?> rows = f.adapter.getDataList();
        // rows.toString() is the message on failure; the more row's size of 3 is the count named
        // in the text tapped below.
        assertTrue(rows.toString(), ((ReplyCommentItem) rows.get(2)).content.equals("去年也办过，效果不错。") && ((MoreReplyItem) rows.get(3)).getSize() == 3);
        // Row 3 may sit below the screen, and its text can only be tapped once it is laid out.
        list.scrollToPosition(3);
        DetailStart.until(() -> list.findViewHolderForAdapterPosition(3) != null);
        Shown.tap(comments, "查看全部3条回复");
        // All three replies, not just the two in the list, come from the server once the dialog
        // opens.
        DetailStart.until(() -> replies(comments).size() == 3);
        // The reply that showed second in the comment list also comes second here, between the two
        // others.
        assertEquals("[同感，服务周很及时。, 去年也办过，效果不错。, 希望多办几场。]", replies(comments).toString());
    }
}
