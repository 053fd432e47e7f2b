package com.fenralia.app.newsmodule.datacollect;

/** Collects the button actions on a detail page. */
public interface IButtonClickDataCollect extends IButtonClickComment, IButtonClickLike {
    void initButtonClick();

    void collectForward(String url, String moduleName, String channelId, String id, String referName, String title);

    void collectAttention(boolean attention, String id, String channelId);
}
