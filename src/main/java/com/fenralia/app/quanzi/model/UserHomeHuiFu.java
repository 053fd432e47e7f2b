/*
 * Groups a dynamic post with its main comment and a reply to it in one plain holder. It has no
 * logic of its own.
 */
package com.fenralia.app.quanzi.model;

public class UserHomeHuiFu {

    /**
     * Each of the three references stays null until its setter is called, so callers should expect
     * any of them to be missing.
     */
    private DongTaiBean circleDynamic;
    private UserHomeHuiFuComment commentMain;
    private UserHomeHuiFuComment reply;

    public DongTaiBean getCircleDynamic() {
        return circleDynamic;
    }

    public void setCircleDynamic(DongTaiBean circleDynamic) {
        this.circleDynamic = circleDynamic;
    }

    public UserHomeHuiFuComment getCommentMain() {
        return commentMain;
    }

    public void setCommentMain(UserHomeHuiFuComment commentMain) {
        this.commentMain = commentMain;
    }

    public UserHomeHuiFuComment getReply() {
        return reply;
    }

    public void setReply(UserHomeHuiFuComment reply) {
        this.reply = reply;
    }
}
