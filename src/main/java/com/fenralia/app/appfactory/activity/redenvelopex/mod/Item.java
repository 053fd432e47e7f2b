package com.fenralia.app.appfactory.activity.redenvelopex.mod;

/** A social account bound to the user. */
public class Item {
    public String openid;
    public String platform;
    public String nickname;
    public String avatar;
}
