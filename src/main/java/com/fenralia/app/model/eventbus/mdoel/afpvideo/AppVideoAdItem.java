package com.fenralia.app.model.eventbus.mdoel.afpvideo;

import com.fenralia.app.cloud.ijkplayersdk.obj.AdItem;

/** An ad from the ad server shown in a video player: a picture or a video (isVideo), its link. */
public class AppVideoAdItem extends AdItem {
    public String title, url, src, clickTracking;
    public boolean isVideo;
    public int showTime;
    private boolean canClose;

    public boolean isCanClose() {
        return canClose;
    }

    public void setCanClose(boolean canClose) {
        this.canClose = canClose;
    }
}
