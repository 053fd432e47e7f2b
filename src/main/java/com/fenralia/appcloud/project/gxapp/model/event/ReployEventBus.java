package com.fenralia.appcloud.project.gxapp.model.event;

import com.fenralia.appcloud.project.gxapp.model.beans.CommentBean;

/** Posted when a comment is tapped: reply to it. */
public class ReployEventBus {
    private final CommentBean commentBean;

    public ReployEventBus(CommentBean commentBean) {
        this.commentBean = commentBean;
    }

    public CommentBean getCommentBean() {
        return commentBean;
    }
}
