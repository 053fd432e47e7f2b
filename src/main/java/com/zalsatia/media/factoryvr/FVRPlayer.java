package com.zalsatia.media.factoryvr;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.Glide;
import com.dgw.vrplay.ui.VRVideo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The panorama (VR) video player of the VR detail pages: a poster, a "more" button and the play
 * list. The picture itself needs the device's VR renderer, so the video is not drawn here.
 * Observes its page's lifecycle: the video pauses when the page does.
 */
public class FVRPlayer extends FrameLayout implements LifecycleEventObserver {
    private final Poster poster;
    private final ImageView moreImage;
    private final MediaPlayer ijk = new MediaPlayer();
    private final List<VRVideo> playList = new ArrayList<>();
    private boolean fullScreen, completed, onlyFullScreen;
    private int current = -1;

    public FVRPlayer(Context context) {
        this(context, null);
    }

    public FVRPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        poster = new Poster(context);
        poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(poster, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        moreImage = new ImageView(context);
        addView(moreImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.END));
    }

    public Poster getPoster() { return poster; }
    public ImageView getMoreImage() { return moreImage; }
    /** The media player of the current video (its position and length). */
    public MediaPlayer getIjk() { return ijk; }
    public boolean isFullScreen() { return fullScreen; }
    public boolean isCompleted() { return completed; }
    public void setAutoPlay(boolean autoPlay) { }

    /** A player that only plays full screen never leaves it. */
    public void setOnlyFullScreen(boolean onlyFullScreen) { this.onlyFullScreen = onlyFullScreen; }
    public void onFullScreen() { fullScreen = true; }

    public void addPlayList(VRVideo... videos) {
        playList.addAll(Arrays.asList(videos));
    }

    /** Plays the current video, or the first one of the list. */
    public void play() {
        play(Math.max(current, 0));
    }

    /** Makes video index the current one; its poster stays up while the picture is unavailable. */
    public void play(int index) {
        if (index < 0 || index >= playList.size()) return;
        current = index;
        completed = false;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_PAUSE && ijk.isPlaying()) ijk.pause();
    }

    /** Leaves full screen; false when the player was not in full screen. */
    public boolean exitFullScreen() {
        if (!fullScreen || onlyFullScreen) return false;
        fullScreen = false;
        return true;
    }

    /** The poster image, loaded from a url with a placeholder. */
    public static class Poster extends AppCompatImageView {
        public Poster(Context context) {
            super(context);
        }

        public void load(String url, Drawable placeholder, int imgCut) {
            Glide.with(this).load(url).placeholder(placeholder).into(this);
        }
    }
}
