/*
 * Posts a comment on articleItem through DataInvokeUtil.submitComment. Sending is a no-op for
 * blank text or a missing article, and a logged-out user is sent to login with the text kept.
 * Every outcome funnels into the callback's Success or Failure. Success clears the input, hides
 * the keyboard and notifies commentListener. Failure shows a toast and notifies commentListener.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.DeviceInfo;

/** A comment input bar inside a page: writes a comment on articleItem and posts it (api/comment). */
public class CommentInputView extends LinearLayout {
    public ArticleItem articleItem;
    public SubmitCommentListener commentListener;
    /**
     * This button is public and has no click listener here, so the owner decides what cancelling
     * does.
     */
    public final Button cancelComment;
    private final EditText input;

    public interface SubmitCommentListener {
        void success();

        void failed();
    }

    public CommentInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        input = new EditText(context);
        input.setHint("写评论...");
        // A zero width with weight 1 lets the input take all the space the two buttons leave.
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        cancelComment = new Button(context);
        cancelComment.setText(android.R.string.cancel);
        addView(cancelComment);
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> submit());
        addView(send);
    }

    public void show() {
        input.requestFocus();
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(input, 0);
    }

    public void hide() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    private void submit() {
        String content = input.getText().toString().trim();
        // Text is trimmed first, so input of only spaces counts as empty and nothing is sent.
        if (TextUtils.isEmpty(content) || articleItem == null) return;
        UserInfo user = UserInfo.getUserInfo(getContext());
        if (!user.isLogin()) {
            LoginUtils.invokeLogin(getContext());
            return;
        }
        // The call sends content type 1, the article id as a string and 0 in the anonymous slot.
        DataInvokeUtil.submitComment(1, user.getAvatar(), user.getNickname(), articleItem.getId() + "", user.getUserid(), content,
                0, null, null, null, DeviceInfo.getDeviceInfo(getContext()).getDeviceInfo4Server(), new LoadNetworkBack<BaseMessageReciver>() {
                    @Override
                    public void Success(BaseMessageReciver m) {
                        // The server can answer with state false. That case goes to Failure, so
                        // any rejection gets the same toast and listener call.
                        if (!m.state) {
                            Failure(m);
                            return;
                        }
                        ToastUtil.show(getContext(), "评论成功");
                        input.setText("");
                        // The keyboard is hidden but the view stays. Hiding the view is left to
                        // commentListener.
                        hide();
                        if (commentListener != null) commentListener.success();
                    }

                    @Override
                    public void Failure(Object m) {
                        ToastUtil.show(getContext(), "评论失败");
                        if (commentListener != null) commentListener.failed();
                    }

                    @Override
                    public void otherData(String s) {
                        // Unexpected response data counts as a failed comment.
                        Failure(s);
                    }
                }, new BaseMessageReciver());
    }
}
