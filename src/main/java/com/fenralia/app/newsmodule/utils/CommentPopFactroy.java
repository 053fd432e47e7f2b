package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.ICommentObj;

/** What the comment screens share: the content being commented on and the pressed comment's like state. */
public class CommentPopFactroy {
    private static final CommentPopFactroy instance = new CommentPopFactroy();
    /** the content the open comment list belongs to */
    public static ICommentObj articleItem;
    /** issupport of the comment last long-pressed (1 liked) */
    public int pKey;

    public static CommentPopFactroy getInstance() {
        return instance;
    }

    /** The actions of the long-press menu of a comment. */
    public interface OnSelectListener {
        void onPraise();

        void onShare();

        void onSharePoster();

        void onCopy();

        void onReply();

        void onDelete();
    }
}
