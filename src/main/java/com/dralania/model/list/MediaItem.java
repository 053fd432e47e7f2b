package com.dralania.model.list;

/** A picture or video attached to a post: its cover image; for a video, contentInfo (JSON list whose first entry has the formats to play). */
public class MediaItem {
    public String logo;
    public String contentInfo = "";

    public String getLogo() { return logo; }
}
