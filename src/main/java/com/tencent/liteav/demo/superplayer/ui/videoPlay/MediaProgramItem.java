package com.tencent.liteav.demo.superplayer.ui.videoPlay;

/** An entry of a channel's program list, as the player keeps them per day. */
public interface MediaProgramItem {
}
