package com.fenralia.app.quanzi.model;

/** A user who liked a post, and when. */
public class PraiseUserInfo {
    public String userId;
    public String userLogo;
    public String userNickName;
    public String addTime;
}
