package com.gardavia.socket.mod;

/** Live socket message type 2: whether the bullet screen (danmu) is on (1). */
public class MSG_BulletScreenFlag {
    public int bulletscreenFlag;
}
