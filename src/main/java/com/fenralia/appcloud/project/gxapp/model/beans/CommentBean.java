/*
 * Holds one comment from a getComment answer; replies nest as further CommentBean objects, so a
 * thread forms a tree.
 */
package com.fenralia.appcloud.project.gxapp.model.beans;

import java.util.List;

/** One comment: author, time, text and the replies under it. */
public class CommentBean {
    private String avatar;
    private String nickname;
    private String created;
    private String content;
    /**
     * Replies use this same type, so each reply can carry replies of its own; null when none were
     * set.
     */
    private List<CommentBean> replays;

    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getCreated() { return created; }
    public void setCreated(String created) { this.created = created; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public List<CommentBean> getReplays() { return replays; }
    public void setReplays(List<CommentBean> replays) { this.replays = replays; }
}
