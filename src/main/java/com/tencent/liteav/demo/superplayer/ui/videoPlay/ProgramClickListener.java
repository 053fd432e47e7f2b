package com.tencent.liteav.demo.superplayer.ui.videoPlay;

/** Told of taps on the player's program list. */
public interface ProgramClickListener {
}
