/*
 * A bottom popup that turns typed text into one of several actions, chosen in submit. replyAnswer
 * hands the text to mReplyAnswerListener only. Otherwise onCommentListener hears it first. Then,
 * unless isIm or articleItem is null, one request is sent. isSpider wins over isReply, which wins
 * over a plain comment. Reply targets come from setReplyData, so isReply needs it to be called
 * first. A successful post runs published, which notifies the listeners.
 */
package com.fenralia.app.newsmodule.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.model.interfaces.ICommentObj;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.model.NewsCommentItem;
import com.fenralia.app.newsmodule.model.ReplyCommentItem;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.DeviceInfo;

/**
 * The comment input at the bottom of a page: writes a comment on articleItem, or a reply to a
 * comment (isReply after setReplyData), and posts it (api/comment, api/comment/reply, or the
 * community comment of a self-media article when isSpider).
 */
public class CommentPopupWindow extends PopupWindow {
    /** the content commented on */
    public ICommentObj articleItem;
    /** content type sent with the comment */
    public int type = 1;
    /**
     * When set, the hint names the reply target, and the reply fields go into the request.
     */
    public boolean isReply;
    public boolean isSpider;
    /**
     * The token is sent only on the isSpider path.
     */
    public String access_token;
    /** the text is an answer handed to mReplyAnswerListener, not a comment */
    public boolean replyAnswer;
    public ReplyAnswerListener mReplyAnswerListener;
    /** the text goes to the chat room through the OnCommentListener only */
    public boolean isIm;
    public SubmitCommentListener commentListener;
    public OnCommentPublishListener onCommentPublishListener;
    public EditText commentInputText;
    private final Activity activity;
    private final CheckBox anonymous;
    private OnCommentListener onCommentListener;
    /**
     * These stay null until setReplyData is called. They are kept across shows, so they persist
     * until the next setReplyData.
     */
    private String replyCommentId, replyName, replyUid, replyAvatar;

    public interface OnCommentListener {
        void onComment(String content, String beReplayUserName, String beReplayUserId);
    }

    public interface OnCommentPublishListener {
        void onComment(String content);
    }

    public interface ReplyAnswerListener {
        void onReplyAnswer(String content);
    }

    public interface SubmitCommentListener {
        default void onSubmitComment() {
        }

        default void success() {
        }

        default void failed() {
        }
    }

    public CommentPopupWindow(Activity activity) {
        // The popup is focusable, so the EditText can take focus and the soft keyboard.
        super(new LinearLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        float d = activity.getResources().getDisplayMetrics().density;
        LinearLayout root = (LinearLayout) getContentView();
        root.setGravity(Gravity.CENTER_VERTICAL);
        // Padding is in dp converted by density. At density 3 it is 36 px at the sides and 24 px
        // at top and bottom.
        root.setPadding((int) (12 * d), (int) (8 * d), (int) (12 * d), (int) (8 * d));
        root.setBackgroundColor(Color.WHITE);
        commentInputText = new EditText(activity);
        commentInputText.setMaxLines(4);
        root.addView(commentInputText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        anonymous = new CheckBox(activity);
        anonymous.setText("匿名");
        anonymous.setVisibility(View.GONE);
        root.addView(anonymous);
        Button send = new Button(activity);
        send.setText("发送");
        send.setOnClickListener(v -> submit());
        root.addView(send);
        // A background is set together with outside-touchable, so touches outside the popup
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // Adjust-resize lets the window shrink for the keyboard, keeping the input visible above
        // it.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void setOnCommentListener(OnCommentListener listener) {
        onCommentListener = listener;
    }

    /** Lets the comment be posted anonymously. */
    public void setAnonymousView() {
        anonymous.setVisibility(View.VISIBLE);
    }

    public void setReplyData(NewsCommentItem item) {
        setReply(String.valueOf(item.getCommentid()), item.getNickname(), item.getUid(), item.getAvatar());
    }

    public void setReplyData(ReplyCommentItem item) {
        // Reply items use parentCid, so a reply to a reply is attached to the parent comment.
        setReply(String.valueOf(item.parentCid), item.nickName, item.uid, item.avatar);
    }

    private void setReply(String commentId, String name, String uid, String avatar) {
        replyCommentId = commentId;
        replyName = name;
        replyUid = uid;
        // A missing avatar becomes an empty string, so the reply request never carries null here.
        replyAvatar = avatar == null ? "" : avatar;
    }

    /** Opens the input at the bottom of parent's window; a user who is not logged in is sent to login. */
    public void show(View parent) {
        // A finishing activity's window cannot host the popup, so showing is skipped.
        if (parent == null || activity.isFinishing()) return;
        if (!UserInfo.getUserInfo(activity).isLogin()) {
            LoginUtils.invokeLogin(activity);
            return;
        }
        commentInputText.setHint(isReply && replyName != null ? "回复 " + replyName : "写评论...");
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        commentInputText.requestFocus();
        // The keyboard request is posted so it runs after the popup window is attached.
        commentInputText.post(() -> ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(commentInputText, InputMethodManager.SHOW_IMPLICIT));
    }

    private void submit() {
        String content = commentInputText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(activity, "请输入评论内容");
            return;
        }
        // In answer mode nothing is posted and no other listener runs. If mReplyAnswerListener is
        // null, the text falls through to the normal comment path.
        if (replyAnswer && mReplyAnswerListener != null) {
            mReplyAnswerListener.onReplyAnswer(content);
            return;
        }
        if (onCommentListener != null) {
            // This listener is told before any request and is not told if the request later fails.
            // Plain comments pass empty strings for the replied user.
            onCommentListener.onComment(content, isReply ? replyName : "", isReply ? replyUid : "");
        }
        // Chat-room text, or text with no content to attach to, stops here after
        // onCommentListener.
        if (isIm || articleItem == null) return;
        UserInfo user = UserInfo.getUserInfo(activity);
        String articleId = String.valueOf(articleItem.getId());
        LoadNetworkBack<BaseMessageReciver> back = new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Success(BaseMessageReciver m) {
                if (m.state) published(content);
                else Failure(m);
            }

            @Override
            public void Failure(Object m) {
                ToastUtil.show(activity, "评论失败");
                if (commentListener != null) commentListener.failed();
            }

            @Override
            public void otherData(String s) {
                Failure(s);
            }
        };
        DeviceInfo.Device4SeverInfo device = DeviceInfo.getDeviceInfo(activity).getDeviceInfo4Server();
        // The anonymous flag is "1" only when the checkbox was made visible and then checked. A
        // hidden but checked box still sends "0".
        String anonymousFlag = anonymous.getVisibility() == View.VISIBLE && anonymous.isChecked() ? "1" : "0";
        if (isSpider) {
            DataInvokeUtil.publishCommunityComment(articleId, access_token, content,
                    isReply ? replyCommentId : null, isReply ? replyUid : null, back, new BaseMessageReciver());
        } else if (isReply) {
            DataInvokeUtil.submitReplayComment(type, user.getAvatar(), replyCommentId, content, user.getNickname(), articleId,
                    replyAvatar, replyName, replyUid, user.getUserid(), anonymousFlag, "", "", "", device, back, new BaseMessageReciver());
        } else {
            // submitComment takes the flag as an int, so "0" or "1" is parsed to 0 or 1.
            DataInvokeUtil.submitComment(type, user.getAvatar(), user.getNickname(), articleId, user.getUserid(), content,
                    Integer.parseInt(anonymousFlag), null, null, null, device, back, new BaseMessageReciver());
        }
    }

    private void published(String content) {
        ToastUtil.show(activity, "评论成功");
        commentInputText.setText("");
        // Clearing and dismissing come before the listeners, so a listener that shows the popup
        // again starts with an empty input.
        dismiss();
        if (onCommentPublishListener != null) onCommentPublishListener.onComment(content);
        if (commentListener != null) {
            // onSubmitComment always comes before success, and both have empty defaults.
            commentListener.onSubmitComment();
            commentListener.success();
        }
    }

    public void destory() {
        // Listeners are dropped so a request still running only shows its toast when it returns.
        if (isShowing()) dismiss();
        onCommentListener = null;
        commentListener = null;
        onCommentPublishListener = null;
        mReplyAnswerListener = null;
    }
}
