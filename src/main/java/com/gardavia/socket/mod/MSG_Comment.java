package com.gardavia.socket.mod;

/**
 * A live-room comment, from the comment history or pushed over the live socket (type 5). A tip
 * row (isTip) is a local notice shown in the comment list, not a user comment.
 */
public class MSG_Comment {
    public String id;
    public String content = "";
    public String title = "";
    public String nickName;
    public String avatar;
    /** "Y" marks a comment by the room's manager. */
    public String prop2;
    public boolean isTip;
}
