package com.fenralia.app.newsmodule.fragment.baoliao.model;

import com.luck.picture.lib.entity.LocalMedia;

/** A picked picture or video with its upload progress (0..100) and whether the upload finished. */
public class LocalMediaWithState {
    public LocalMedia localMedia;
    public int progress;
    public boolean state;

    public LocalMediaWithState(LocalMedia localMedia) {
        this.localMedia = localMedia;
    }
}
