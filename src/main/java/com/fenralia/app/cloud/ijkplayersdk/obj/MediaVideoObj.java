package com.fenralia.app.cloud.ijkplayersdk.obj;

import java.util.List;

/** A video to play, with its quality lines. */
public interface MediaVideoObj {
    List<? extends MediaVideoItem> getMediaItem();
}
