package com.dralania.model.list;

/** A picture or video attached to a post: its cover image; for a video, contentInfo (JSON list whose first entry has the formats to play). */
public class MediaItem {
    public String logo;
    public String contentInfo = "";

    public String getLogo() { return logo; }

    /** One entry of contentInfo: the formats the player reads. */
    public static class ContentInfo { public Object formats; }

    /** contentInfo parsed; null when there is none. */
    public java.util.List<ContentInfo> getContentInfoBean() {
        return contentInfo == null || contentInfo.isEmpty() ? null : com.alibaba.fastjson.JSON.parseArray(contentInfo, ContentInfo.class);
    }
}
