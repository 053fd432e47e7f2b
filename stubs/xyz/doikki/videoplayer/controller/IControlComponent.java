// Stands in for DKVideoPlayer's IControlComponent (the served dkplayer-java does not fit the callers).
package xyz.doikki.videoplayer.controller;

import android.view.View;
import android.view.animation.Animation;

/** A piece of a controller's UI; it hears the player's states and progress. */
public interface IControlComponent {
    void attach(ControlWrapper controlWrapper);
    View getView();
    void onVisibilityChanged(boolean isVisible, Animation anim);
    void onPlayStateChanged(int playState);
    void onPlayerStateChanged(int playerState);
    void setProgress(int duration, int position);
    void onLockStateChanged(boolean isLocked);
}
