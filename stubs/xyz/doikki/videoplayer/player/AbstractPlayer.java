// Stands in for DKVideoPlayer's AbstractPlayer (the served dkplayer-java does not fit the callers).
package xyz.doikki.videoplayer.player;

import android.view.Surface;
import android.view.SurfaceHolder;
import java.util.Map;

/** A media engine behind a VideoView; it reports back through PlayerEventListener. */
public abstract class AbstractPlayer {
    protected PlayerEventListener mPlayerEventListener;
    protected VideoView.OnPlayerVideoSizeListener mPlayerVideoSizeListener;

    public interface PlayerEventListener {
        void onError();
        void onCompletion();
        void onInfo(int what, int extra);
        void onPrepared();
        void onVideoSizeChanged(int width, int height);
    }

    /**
     * Unlike DKVideoPlayer's AbstractPlayer, this stub declares no buffered-percentage or
     * playback-speed methods, so engines here cannot report or change them.
     */
    public abstract void initPlayer();
    public abstract void setDataSource(String path, Map<String, String> headers);
    public abstract void start();
    public abstract void pause();
    public abstract void stop();
    public abstract void prepareAsync();
    public abstract void reset();
    public abstract boolean isPlaying();
    public abstract void seekTo(long time);
    public abstract void release();
    public abstract long getCurrentPosition();
    public abstract long getDuration();
    public abstract void setSurface(Surface surface);
    public abstract void setDisplay(SurfaceHolder holder);
    public abstract void setVolume(float v1, float v2);
    public abstract void setLooping(boolean isLooping);
    public abstract void setOptions();

    public void setPlayerEventListener(PlayerEventListener listener) { mPlayerEventListener = listener; }

    public void setPlayerVideoSizeListener(VideoView.OnPlayerVideoSizeListener listener) { mPlayerVideoSizeListener = listener; }
}
