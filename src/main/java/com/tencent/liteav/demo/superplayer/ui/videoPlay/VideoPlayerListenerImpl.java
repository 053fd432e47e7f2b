package com.tencent.liteav.demo.superplayer.ui.videoPlay;

/** A VideoPlayerListener that ignores everything; callers override what they need. */
public class VideoPlayerListenerImpl implements VideoPlayerListener {
    @Override public void onPrepared(int index) { }
    @Override public void onstartBuffer(int index) { }
    @Override public void onEndBuffer(int index) { }
    @Override public void onResume(int index) { }
    @Override public void onpause(int index) { }
    @Override public void onstop(int index) { }
    @Override public void oncomplete(int index) { }
    @Override public void onSeek(int index, long position, long duration) { }
    @Override public void onSeekComplete(int index) { }
    @Override public void onError(int index, int what, int extra) { }
    @Override public void onVideoTimeUpdate(int index, int currentTime) { }
    @Override public void ontoggleFullScreen(int index, boolean isFullScreen) { }
}
