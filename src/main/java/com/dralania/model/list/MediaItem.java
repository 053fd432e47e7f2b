package com.dralania.model.list;

/** A picture or video attached to a post: its cover image. */
public class MediaItem {
    public String logo;

    public String getLogo() { return logo; }
}
