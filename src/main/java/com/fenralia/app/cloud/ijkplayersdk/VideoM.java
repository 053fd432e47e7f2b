package com.fenralia.app.cloud.ijkplayersdk;

import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayObj;

/** One playable source of a video: its address and the name of its quality (Quality). */
public class VideoM extends VideoPlayObj.VideoLineItem {
    public String Quality;

    @Override
    public String getQuality() {
        return Quality;
    }
}
