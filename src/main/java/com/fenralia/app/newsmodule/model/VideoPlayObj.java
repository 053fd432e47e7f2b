package com.fenralia.app.newsmodule.model;

/** The news module's name for the player's media object (title, VID, CDN keys, quality lines). */
public class VideoPlayObj extends com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayObj {

    /** One quality line (address) of the media. */
    public static class VideoLineItem extends com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayObj.VideoLineItem {
    }
}
