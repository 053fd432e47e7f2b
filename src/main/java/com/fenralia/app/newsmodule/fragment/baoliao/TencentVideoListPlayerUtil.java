package com.fenralia.app.newsmodule.fragment.baoliao;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.model.VideoPlayObj;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

/**
 * One shared video player for a RecyclerView of video rows: setPlayerContainer moves the player
 * into the tapped row's container (hiding the row's cover / play button), setVideoData plays the
 * row's video there. The player stops and leaves the row when the row scrolls out of the list.
 */
public class TencentVideoListPlayerUtil {
    /** the list's player; onResume continues a paused video */
    public static class ListVideoPlayer extends com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer {
        private boolean pausedByOwner;

        public ListVideoPlayer(Context context) {
            super(context);
        }

        /** Pauses for the owner (page paused); onResume continues it. */
        public void onPause() {
            if (isPlaying()) {
                pausedByOwner = true;
                pause();
            }
        }

        public void onResume() {
            if (pausedByOwner && getParent() != null) {
                pausedByOwner = false;
                start();
            }
        }
    }

    private final Context context;
    private final RecyclerView recyclerView;
    private ListVideoPlayer player;
    private View rowView;
    private View hiddenView;

    public TencentVideoListPlayerUtil(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
        player = new ListVideoPlayer(context);
        player.setAutoPlay(true);
        player.fullScreenAdd2WindowContentLayer = true;
        if (recyclerView != null) {
            recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(@NonNull View view) {
                }

                @Override
                public void onChildViewDetachedFromWindow(@NonNull View view) {
                    if (view == rowView) stopPlay();
                }
            });
        }
    }

    public ListVideoPlayer getPlayer() {
        return player;
    }

    /**
     * Moves the player into container of the row itemView; coverView (the row's cover or play
     * button) is hidden while the player is there.
     */
    public void setPlayerContainer(View itemView, ViewGroup container, View coverView) {
        if (player == null || container == null) return;
        stopPlay();
        rowView = itemView;
        hiddenView = coverView;
        if (coverView != null) coverView.setVisibility(View.GONE);
        container.addView(player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        player.resetSurface();
    }

    /** Plays videoUrl in the container set last, with posterUrl shown until it starts. */
    public void setVideoData(String posterUrl, String videoUrl) {
        if (player == null || player.getParent() == null || TextUtils.isEmpty(videoUrl)) return;
        player.setPosterVideo(posterUrl, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.img_cut);
        VideoPlayObj video = new VideoPlayObj();
        video.setCdn_iv(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv);
        video.setCdn_key(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key);
        VideoPlayObj.VideoLineItem line = new VideoPlayObj.VideoLineItem();
        line.setAddress(videoUrl);
        video.getMediaItem().add(line);
        player.getMediaObjs().clear();
        player.addMediaObjs(video);
        player.playVideobj(0);
    }

    /** Pauses the playing video (page paused); player.onResume continues it. */
    public void pausePlay() {
        if (player != null) player.onPause();
    }

    /** Stops the video and takes the player out of its row, showing the row's cover again. */
    public void stopPlay() {
        if (player == null) return;
        if (player.getParent() != null) {
            player.stop(true);
            ((ViewGroup) player.getParent()).removeView(player);
            player.resetSurface();
        }
        if (hiddenView != null) hiddenView.setVisibility(View.VISIBLE);
        hiddenView = null;
        rowView = null;
    }

    public void onDestroy() {
        stopPlay();
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
