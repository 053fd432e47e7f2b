package com.tencent.liteav.demo.superplayer.ui.videoPlay;

/** One quality line of a video: its address and quality name. */
public interface MediaVideoItem extends com.fenralia.app.cloud.ijkplayersdk.obj.MediaVideoItem {
    String getAddress();

    String getQuality();
}
