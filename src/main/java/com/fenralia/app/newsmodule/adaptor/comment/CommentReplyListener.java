package com.fenralia.app.newsmodule.adaptor.comment;

import com.fenralia.app.newsmodule.model.NewsCommentItem;
import com.fenralia.app.newsmodule.model.ReplyCommentItem;

/** Reply tapped on a comment or on a reply in a comment list. */
public interface CommentReplyListener {
    void onCommentReply(NewsCommentItem item);

    void onCommentReply(ReplyCommentItem item);
}
