package com.fenralia.app.quanzi.model;

import com.luck.picture.lib.entity.LocalMedia;

/** An entry of the post-composing list: the picked media, if any. */
public class FaBuDongTaiBean {
    public LocalMedia localMedia;

    public LocalMedia getLocalMedia() { return localMedia; }

    public void setLocalMedia(LocalMedia localMedia) { this.localMedia = localMedia; }
}
