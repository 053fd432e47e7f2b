/*
 * Converts each result of an ad server answer into an AppVideoAdItem, copying its title, click
 * link, source and show time, and marks the items whose source is a video file.
 */
package com.fenralia.app.model.utils;

import com.fenralia.app.admode.ssp.bean.SSPAdModel;
import com.fenralia.app.model.eventbus.mdoel.afpvideo.AppVideoAdItem;

import java.util.ArrayList;
import java.util.List;

/** Turns an ad server answer into the player's ad items. */
public class AdvParse {
    public static List<AppVideoAdItem> parse(SSPAdModel model) {
        List<AppVideoAdItem> items = new ArrayList<>();
        // A null model or a null result list yields an empty list, never null.
        if (model == null || model.getAdResults() == null) return items;
        for (SSPAdModel.AdResult result : model.getAdResults()) {
            AppVideoAdItem item = new AppVideoAdItem();
            item.title = result.getAdTitle();
            item.url = result.getClickJumpUrl();
            item.src = result.getSrcUrl();
            item.showTime = result.getShowTime();
            // The check ignores case and allows a query string: ".../a.MP4?x=1" counts as video,
            // while ".../a.jpg", ".../mp4" (no dot) and a null src do not.
            item.isVideo = item.src != null && item.src.toLowerCase().matches(".*\\.(mp4|m3u8|flv)(\\?.*)?");
            items.add(item);
        }
        return items;
    }
}
