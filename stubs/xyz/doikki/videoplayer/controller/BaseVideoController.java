// Stands in for DKVideoPlayer's BaseVideoController (the served dkplayer-java does not fit the callers).
package xyz.doikki.videoplayer.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.List;
import xyz.doikki.videoplayer.player.VideoView;

/** The overlay over a VideoView: hosts control components, passes them states and (once a second) progress. */
public abstract class BaseVideoController extends FrameLayout {
    protected ControlWrapper mControlWrapper;
    protected VideoView<?> mVideoView;
    protected boolean mEnableOrientation;
    private final List<IControlComponent> mComponents = new ArrayList<>();
    private boolean mProgressing;
    private final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            if (mVideoView == null || !mProgressing) return;
            int duration = (int) mVideoView.getDuration();
            int position = (int) mVideoView.getCurrentPosition();
            setProgress(duration, position);
            postDelayed(this, 1000);
        }
    };

    /**
     * Unlike DKVideoPlayer's controller, this stub does not show or hide itself on a timeout.
     */
    public BaseVideoController(Context context) {
        super(context);
        if (getLayoutId() != 0) LayoutInflater.from(context).inflate(getLayoutId(), this, true);
    }

    protected abstract int getLayoutId();

    /** Called by VideoView.setVideoController. */
    public void setMediaPlayer(VideoView<?> videoView) {
        mVideoView = videoView;
        mControlWrapper = new ControlWrapper(videoView, this);
        for (IControlComponent component : mComponents) component.attach(mControlWrapper);
    }

    public void addControlComponent(IControlComponent... components) {
        for (IControlComponent component : components) addControlComponent(component, false);
    }

    /** isDissociate: the component's view lives elsewhere and is not added over the player. */
    public void addControlComponent(IControlComponent component, boolean isDissociate) {
        mComponents.add(component);
        if (mControlWrapper != null) component.attach(mControlWrapper);
        View view = component.getView();
        if (!isDissociate && view != null && view != this && view.getParent() == null) {
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * The value is only stored here; this stub turns nothing with the device orientation, unlike
     * DKVideoPlayer's controller.
     */
    public void setEnableOrientation(boolean enableOrientation) { mEnableOrientation = enableOrientation; }

    public void startProgress() {
        if (mProgressing) return;
        mProgressing = true;
        post(mShowProgress);
    }

    public void stopProgress() {
        mProgressing = false;
        removeCallbacks(mShowProgress);
    }

    protected void setProgress(int duration, int position) {
        for (IControlComponent component : mComponents) component.setProgress(duration, position);
    }

    protected void toggleFullScreen() {
        if (mVideoView != null) mVideoView.toggleFullScreen();
    }

    /** From VideoView: a VideoView.STATE_* change. */
    protected void onPlayStateChanged(int playState) {
        for (IControlComponent component : mComponents) component.onPlayStateChanged(playState);
        if (playState == VideoView.STATE_IDLE || playState == VideoView.STATE_ERROR
                || playState == VideoView.STATE_PLAYBACK_COMPLETED) stopProgress();
    }

    /** From VideoView: a VideoView.PLAYER_* (normal/full screen) change. */
    protected void onPlayerStateChanged(int playerState) {
        for (IControlComponent component : mComponents) component.onPlayerStateChanged(playerState);
    }

    public void setPlayState(int playState) { onPlayStateChanged(playState); }

    public void setPlayerState(int playerState) { onPlayerStateChanged(playerState); }
}
