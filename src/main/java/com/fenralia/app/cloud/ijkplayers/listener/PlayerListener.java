package com.fenralia.app.cloud.ijkplayers.listener;

/** Play events of a list player; each names the index of the item in play. */
public interface PlayerListener {
    void onPrepared(int index);

    void onstartBuffer(int index);

    void onEndBuffer(int index);

    void onPlayingBufferCache(int index, int percent);

    void onpause(int index);

    void onstop(int index);

    void oncomplete(int index);

    void onSeek(int index, long position, long duration);

    void onSeekComplete(int index);

    void onError(int index, int what, int extra);
}
