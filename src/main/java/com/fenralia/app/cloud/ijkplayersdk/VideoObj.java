package com.fenralia.app.cloud.ijkplayersdk;

import com.fenralia.app.cloud.ijkplayersdk.obj.MediaVideoItem;
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayObj;

import java.util.ArrayList;
import java.util.List;

/** A video for the player made of its sources (list), e.g. VideoM items. */
public class VideoObj extends VideoPlayObj {
    public List<MediaVideoItem> list = new ArrayList<>();

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public List<VideoLineItem> getMediaItem() {
        return (List) list;
    }
}
