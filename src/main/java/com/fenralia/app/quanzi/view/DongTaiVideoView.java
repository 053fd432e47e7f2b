package com.fenralia.app.quanzi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;

/**
 * The video area of a post: holds the poster, the play button and the player. While the player is
 * stopped ("restart" mode) a tap asks the listener to (re)start playing. Joined to a player's
 * controller as a control component, it gives the controls of that player.
 */
public class DongTaiVideoView extends FrameLayout implements IControlComponent {

    public interface OnReStartPlayListener {
        void onReStartPlay();
    }

    private boolean reStartPlay;
    private OnReStartPlayListener listener;
    private ControlWrapper controlWrapper;

    public DongTaiVideoView(Context context) {
        super(context);
    }

    public DongTaiVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReStartPlay(boolean reStartPlay) {
        this.reStartPlay = reStartPlay;
    }

    public void setOnReStartPlayListener(OnReStartPlayListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return reStartPlay || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (reStartPlay && event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onReStartPlay();
            return true;
        }
        return reStartPlay || super.onTouchEvent(event);
    }

    /** Controls of the player this view is attached to as a control component, or null when none is attached. */
    public ControlWrapper getControlWrapper() {
        return controlWrapper;
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        this.controlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
