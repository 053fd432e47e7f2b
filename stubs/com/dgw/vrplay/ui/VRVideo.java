// Stands in for the VR player library's VRVideo playlist entry (no artifact is served).
package com.dgw.vrplay.ui;

import android.net.Uri;

/** One entry of a VR player's playlist: a title, the stream address and whether it is live. */
public class VRVideo {
    private final String title;
    private final Uri uri;
    private final boolean live;

    public VRVideo(String title, Uri uri, boolean live) {
        this.title = title;
        this.uri = uri;
        this.live = live;
    }

    public String getTitle() { return title; }
    public Uri getUri() { return uri; }
    public boolean isLive() { return live; }
}
