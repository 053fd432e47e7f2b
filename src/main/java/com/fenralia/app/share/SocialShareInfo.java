/*
 * This is a plain holder passed to SocialShareControl.share. Its fields are public and mutable, so
 * callers may change them after construction.
 */
package com.fenralia.app.share;

import android.graphics.Bitmap;

/** What is shared: link, title, summary and picture. */
public class SocialShareInfo {
    public String shareUrl;
    public String title;
    public String summary;
    public String imageUrl;
    /**
     * The constructor does not set this field, so it stays null until a caller assigns it.
     */
    public Bitmap imageBitmap;

    public SocialShareInfo(String shareUrl, String title, String summary, String imageUrl) {
        this.shareUrl = shareUrl;
        this.title = title;
        this.summary = summary;
        this.imageUrl = imageUrl;
    }
}
