// Stands in for DKVideoPlayer's ControlWrapper (the served dkplayer-java does not fit the callers).
package xyz.doikki.videoplayer.controller;

import xyz.doikki.videoplayer.player.VideoView;

/** What a control component may do with the player and its controller. */
public class ControlWrapper {
    private final VideoView<?> mPlayer;
    private final BaseVideoController mController;

    public ControlWrapper(VideoView<?> player, BaseVideoController controller) {
        mPlayer = player;
        mController = controller;
    }

    public void togglePlay() {
        if (mPlayer.isPlaying()) mPlayer.pause();
        else mPlayer.start();
    }

    public void toggleFullScreen() { mController.toggleFullScreen(); }
    public void startProgress() { mController.startProgress(); }
    public void stopProgress() { mController.stopProgress(); }
    public boolean isPlaying() { return mPlayer.isPlaying(); }
    public void seekTo(long position) { mPlayer.seekTo(position); }
    public long getDuration() { return mPlayer.getDuration(); }
    public long getCurrentPosition() { return mPlayer.getCurrentPosition(); }
}
