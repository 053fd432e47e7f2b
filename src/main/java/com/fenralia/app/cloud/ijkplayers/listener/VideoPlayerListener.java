package com.fenralia.app.cloud.ijkplayers.listener;

/** Video play events, under this package's name for the player's listener. */
public interface VideoPlayerListener extends com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayerListener {
    void onPrepared(int index);

    void onstartBuffer(int index);

    void onEndBuffer(int index);

    void onResume(int index);

    void onpause(int index);

    void onstop(int index);

    void oncomplete(int index);

    void onSeek(int index, long position, long duration);

    void onSeekComplete(int index);

    void onError(int index, int what, int extra);

    void onVideoTimeUpdate(int index, int currentTime);

    void ontoggleFullScreen(int index, boolean isFullScreen);

    default void onFirstFrames(int index) {
    }
}
