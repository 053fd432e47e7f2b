package com.fenralia.app.cloud.ijkplayersdk.obj;

/** A track: its address, length (s) and the CDN signing data that goes with it. */
public interface MediaMusicItem {
    int getDuration();

    String getAddress();

    String getCdnEncrypt();

    String getCDN_KEY();

    String getCDN_IV();
}
