package com.tencent.liteav.demo.superplayer.ui.videoPlay;

/** Told what a VideoPlayer does; index is the position of the playing video in its list. */
public interface VideoPlayerListener {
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

    default void onPlayingBufferCache(int index, int percent) {
    }

    /** The advertisement before the video has finished. */
    default void onVideoComletionAd() {
    }
}
