package com.fenralia.app.newsmodule.model;

/** The news module's name for the player's listener with empty callbacks. */
public class VideoPlayerListenerImpl extends com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayerListenerImpl {
}
