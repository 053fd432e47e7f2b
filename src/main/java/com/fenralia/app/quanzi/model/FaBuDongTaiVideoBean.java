/*
 * Subclass of FaBuDongTaiBean that holds one extra LocalMedia, null until set, which can be
 * reached through the public field or its getter and setter.
 */
package com.fenralia.app.quanzi.model;

import com.luck.picture.lib.entity.LocalMedia;

public class FaBuDongTaiVideoBean extends FaBuDongTaiBean {
    public LocalMedia localVideoFengmianMedia;

    public LocalMedia getLocalVideoFengmianMedia() {
        return localVideoFengmianMedia;
    }

    public void setLocalVideoFengmianMedia(LocalMedia localVideoFengmianMedia) {
        this.localVideoFengmianMedia = localVideoFengmianMedia;
    }

}
