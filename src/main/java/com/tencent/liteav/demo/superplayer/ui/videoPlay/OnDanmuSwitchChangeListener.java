package com.tencent.liteav.demo.superplayer.ui.videoPlay;

/** Told when the user turns the bullet screen (danmu) on or off in the player. */
public interface OnDanmuSwitchChangeListener {
    void onDanmuSwitchChange(boolean isOpen);
}
