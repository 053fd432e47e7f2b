package com.fenralia.app.newsmodule.fragment.videomonitor.vod;

import android.content.Context;
import android.view.ViewGroup;

import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.newsmodule.model.VideoPlayObj;
import com.fenralia.app.newsmodule.utils.VideoAddressGet;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import org.json.JSONArray;
import org.json.JSONObject;

/** One video player that a panel moves into the container it shows and feeds an item's video (its lines). */
public class ContainerPlayerUtil {
    private final VideoPlayer player;
    private boolean autoPlay;

    public ContainerPlayerUtil(Context context) {
        player = new VideoPlayer(context);
    }

    public VideoPlayer getPlayer() {
        return player;
    }

    /** The next video starts as soon as it is set. */
    public void setAutoPlay() {
        autoPlay = true;
        player.setAutoPlay(true);
    }

    public void stopPlay() {
        player.stop();
    }

    public void pausePlay() {
        player.pause();
    }

    /** Shows the player in container; fullContainer is where it goes for full screen (the same view in the panels). */
    public void setPlayerContainer(ViewGroup container, ViewGroup fullContainer) {
        if (player.getParent() == container) return;
        if (player.getParent() instanceof ViewGroup) ((ViewGroup) player.getParent()).removeView(player);
        container.removeAllViews();
        container.addView(player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Plays the lines of an item's video JSON (its poster shown first). */
    public void setVideoData(JSONObject video) {
        VideoPlayObj obj = new VideoPlayObj();
        obj.cdn_iv = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv;
        obj.cdn_key = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key;
        JSONArray lines = VideoAddressGet.getAddress(video);
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.optJSONObject(i);
            VideoPlayObj.VideoLineItem item = new VideoPlayObj.VideoLineItem();
            item.address = line.optString("url");
            item.quality = line.optString("title");
            item.cdnEncypt = video.optString("cdnConfigEncrypt");
            obj.mediaItem.add(item);
        }
        player.setPoster(video.optString("poster", ""), AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.img_cut);
        player.getMediaObjs().clear();
        player.addMediaObjs(obj);
        if (autoPlay && obj.mediaItem.size() > 0) player.playVideobj(0);
    }
}
