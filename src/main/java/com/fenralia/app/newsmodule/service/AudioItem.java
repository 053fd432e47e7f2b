package com.fenralia.app.newsmodule.service;

import com.fenralia.app.cloud.ijkplayersdk.obj.MediaMusicItem;

/** An audio stream to play: its url, shown name and CDN signing data. */
public class AudioItem implements MediaMusicItem {
    public String url;
    public String audioName;
    public String cdnEncrypt;
    public String cdnKey;
    public String cdnIv;
    /** length in seconds, 0 when unknown (live) */
    public int duration;

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public String getAddress() {
        return url;
    }

    @Override
    public String getCdnEncrypt() {
        return cdnEncrypt;
    }

    @Override
    public String getCDN_KEY() {
        return cdnKey;
    }

    @Override
    public String getCDN_IV() {
        return cdnIv;
    }
}
