package com.gardavia.socket.mod;

/** Live socket message type 1: whether commenting is open (1) for the whole room. */
public class MSG_CommentFlag {
    public int commentFlag;
}
