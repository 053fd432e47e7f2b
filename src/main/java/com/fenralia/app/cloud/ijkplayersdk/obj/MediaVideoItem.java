package com.fenralia.app.cloud.ijkplayersdk.obj;

/** One quality line of a video: its address. */
public interface MediaVideoItem {
    String getAddress();
}
