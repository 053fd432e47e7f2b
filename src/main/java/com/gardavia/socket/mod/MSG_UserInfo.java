package com.gardavia.socket.mod;

/** Live socket message type 3: the current user's state; forbidden 1 means muted. */
public class MSG_UserInfo {
    public int forbidden;
}
