package com.dralania.model.reply;

import java.util.List;

/** A reply and its thread: the follow-up questions (type 1) and the answers to them, oldest first. */
public class ReplySubData {
    public String nickName;
    public String content;
    public List<PoliticsReplyThreadItem> meta;

    public List<PoliticsReplyThreadItem> getMeta() { return meta; }
}
