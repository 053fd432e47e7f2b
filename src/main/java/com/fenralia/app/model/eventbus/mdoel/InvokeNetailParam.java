package com.fenralia.app.model.eventbus.mdoel;

/** What an article detail request asks for; otherData names the request in the answers. */
public class InvokeNetailParam {
    public String articleId, navigateId, userId;
    public Object otherData;
}
