package com.fenralia.app.cloud.ijkplayersdk.video.inter;

import com.fenralia.app.cloud.ijkplayersdk.obj.AdItem;

/** Told when a player advertisement is clicked: its link, whether it came from a back-key event, and the ad. */
public interface AdCliclkListenter {
    void OnAdCliclkListenter(String url, boolean isBackKeyEvent, AdItem item);
}
