// Stands in for DKVideoPlayer's player-ijk IjkPlayer (not served by Maven Central).
package xyz.doikki.videoplayer.ijk;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;
import java.util.Map;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import xyz.doikki.videoplayer.player.AbstractPlayer;

/** An AbstractPlayer over an IjkMediaPlayer; subclasses add engine options in setOptions(). */
public class IjkPlayer extends AbstractPlayer {
    protected IjkMediaPlayer mMediaPlayer;
    protected final Context mAppContext;

    public IjkPlayer(Context context) { mAppContext = context == null ? null : context.getApplicationContext(); }

    @Override
    public void initPlayer() {
        mMediaPlayer = new IjkMediaPlayer();
        mMediaPlayer.setOnPreparedListener(mp -> mPlayerEventListener.onPrepared());
        mMediaPlayer.setOnCompletionListener(mp -> mPlayerEventListener.onCompletion());
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            mPlayerEventListener.onError();
            return true;
        });
        mMediaPlayer.setOnInfoListener((mp, what, extra) -> {
            mPlayerEventListener.onInfo(what, extra);
            return true;
        });
        mMediaPlayer.setOnVideoSizeChangedListener((IMediaPlayer mp, int width, int height, int sarNum, int sarDen) -> {
            int shown = sarNum > 0 && sarDen > 0 ? width * sarNum / sarDen : width;
            if (shown == 0 || height == 0) return;
            mPlayerEventListener.onVideoSizeChanged(shown, height);
            if (mPlayerVideoSizeListener != null) mPlayerVideoSizeListener.onVideoSizeChange(shown, height, width, height);
        });
    }

    @Override public void setOptions() {}

    /**
     * This stub ignores headers, while DKVideoPlayer's IjkPlayer passes them on to the engine, so
     * any request headers set through VideoView.setUrl never reach the server here.
     */
    @Override
    public void setDataSource(String path, Map<String, String> headers) {
        try {
            mMediaPlayer.setDataSource(path);
        } catch (Exception e) {
            mPlayerEventListener.onError();
        }
    }

    @Override public void start() { mMediaPlayer.start(); }
    @Override public void pause() { mMediaPlayer.pause(); }
    @Override public void stop() { mMediaPlayer.stop(); }
    @Override public void prepareAsync() { mMediaPlayer.prepareAsync(); }
    @Override public void reset() { mMediaPlayer.reset(); }
    @Override public boolean isPlaying() { return mMediaPlayer.isPlaying(); }
    @Override public void seekTo(long time) { mMediaPlayer.seekTo(time); }
    /**
     * This stub releases the engine directly on the calling thread, whereas DKVideoPlayer's
     * IjkPlayer first drops its listeners and then releases on a new thread.
     */
    @Override public void release() { mMediaPlayer.release(); }
    @Override public long getCurrentPosition() { return mMediaPlayer.getCurrentPosition(); }
    @Override public long getDuration() { return mMediaPlayer.getDuration(); }
    @Override public void setSurface(Surface surface) { mMediaPlayer.setSurface(surface); }
    @Override public void setDisplay(SurfaceHolder holder) { mMediaPlayer.setDisplay(holder); }
    @Override public void setVolume(float v1, float v2) { mMediaPlayer.setVolume(v1, v2); }
    @Override public void setLooping(boolean isLooping) { mMediaPlayer.setLooping(isLooping); }
}
