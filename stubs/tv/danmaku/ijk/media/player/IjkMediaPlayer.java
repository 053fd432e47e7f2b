// Stands in for ijkplayer's IjkMediaPlayer (a native player; this JVM stand-in decodes nothing).
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the player state machine and calls the listeners like a player would (prepared, seek
 * complete), but decodes nothing: no video size is reported and playback never completes; the
 * position advances with the clock while playing.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int SDL_FCC_RV32 = 0x32335652;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> mOptions = new HashMap<>();
    private String mDataSource;
    private boolean mPrepared, mPlaying, mReleased, mLooping;
    private long mPosition, mPlayStartedAt;
    private float mSpeed = 1f;
    private Surface mSurface;
    private OnPreparedListener mOnPrepared;
    private OnCompletionListener mOnCompletion;
    private OnBufferingUpdateListener mOnBufferingUpdate;
    private OnSeekCompleteListener mOnSeekComplete;
    private OnVideoSizeChangedListener mOnVideoSizeChanged;
    private OnErrorListener mOnError;
    private OnInfoListener mOnInfo;

    /**
     * Options are only stored here and never reach a native player; of all of them, this stub
     * reads only the player category's start-on-prepared.
     */
    public void setOption(int category, String name, long value) { mOptions.put(category + ":" + name, value); }

    public void setOption(int category, String name, String value) { mOptions.put(category + ":" + name, value); }

    public void setSpeed(float speed) {
        mPosition = getCurrentPosition();
        if (mPlaying) mPlayStartedAt = SystemClock.uptimeMillis();
        mSpeed = speed;
    }

    @Override public void setDataSource(String path) { mDataSource = path; }

    public String getDataSource() { return mDataSource; }

    @Override
    public void prepareAsync() {
        // Prepares at once on the main looper without loading anything, then reports buffering at
        // 100 percent; ijkplayer prepares the media natively and posts its events on the creating
        // thread's looper when that thread has one.
        mHandler.post(() -> {
            if (mReleased || mDataSource == null) return;
            mPrepared = true;
            if (mOnPrepared != null) mOnPrepared.onPrepared(this);
            Object startOnPrepared = mOptions.get(OPT_CATEGORY_PLAYER + ":start-on-prepared");
            if (!(startOnPrepared instanceof Long) || (Long) startOnPrepared != 0) start();
            if (mOnBufferingUpdate != null) mOnBufferingUpdate.onBufferingUpdate(this, 100);
        });
    }

    @Override
    public void start() {
        if (!mPrepared || mPlaying) return;
        mPlaying = true;
        mPlayStartedAt = SystemClock.uptimeMillis();
    }

    @Override
    public void pause() {
        if (!mPlaying) return;
        mPosition = getCurrentPosition();
        mPlaying = false;
    }

    @Override public void stop() { pause(); mPrepared = false; }

    @Override
    public void reset() {
        stop();
        mPosition = 0;
        mDataSource = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override public void release() { reset(); mReleased = true; }

    @Override public boolean isPlaying() { return mPlaying; }

    @Override
    public void seekTo(long msec) {
        mPosition = Math.max(0, msec);
        if (mPlaying) mPlayStartedAt = SystemClock.uptimeMillis();
        mHandler.post(() -> {
            if (mOnSeekComplete != null && !mReleased) mOnSeekComplete.onSeekComplete(this);
        });
    }

    @Override
    public long getCurrentPosition() {
        return mPlaying ? mPosition + (long) ((SystemClock.uptimeMillis() - mPlayStartedAt) * mSpeed) : mPosition;
    }

    /** Unknown (0): nothing is decoded. */
    @Override public long getDuration() { return 0; }
    @Override public int getVideoWidth() { return 0; }
    @Override public int getVideoHeight() { return 0; }
    /**
     * Volume is ignored, and no frames are drawn to the stored surface, unlike ijkplayer.
     */
    @Override public void setVolume(float leftVolume, float rightVolume) {}
    @Override public void setLooping(boolean looping) { mLooping = looping; }
    @Override public void setSurface(Surface surface) { mSurface = surface; }
    @Override public void setDisplay(SurfaceHolder holder) { mSurface = holder == null ? null : holder.getSurface(); }

    @Override public void setOnPreparedListener(OnPreparedListener l) { mOnPrepared = l; }
    @Override public void setOnCompletionListener(OnCompletionListener l) { mOnCompletion = l; }
    @Override public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) { mOnBufferingUpdate = l; }
    @Override public void setOnSeekCompleteListener(OnSeekCompleteListener l) { mOnSeekComplete = l; }
    @Override public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) { mOnVideoSizeChanged = l; }
    /**
     * The error and info listeners are stored but never called in this stub.
     */
    @Override public void setOnErrorListener(OnErrorListener l) { mOnError = l; }
    @Override public void setOnInfoListener(OnInfoListener l) { mOnInfo = l; }
}
