// Stands in for DKVideoPlayer's VideoView (the served dkplayer-java is not generic and does not fit the callers).
package xyz.doikki.videoplayer.player;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.ijk.IjkPlayerFactory;
import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.render.RenderViewFactory;
import xyz.doikki.videoplayer.render.TextureRenderView;

/**
 * A player view: a container with the render view and the controller; start() creates the player
 * from the factory, prepares the url and plays. State changes go to the listeners and the controller.
 */
public class VideoView<P extends AbstractPlayer> extends FrameLayout implements AbstractPlayer.PlayerEventListener {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_BUFFERED = 7;
    public static final int STATE_START_ABORT = 8;
    public static final int PLAYER_NORMAL = 10;
    public static final int PLAYER_FULL_SCREEN = 11;
    public static final int SCREEN_SCALE_DEFAULT = 0;
    public static final int SCREEN_SCALE_CENTER_CROP = 5;

    public interface OnStateChangeListener {
        void onPlayerStateChanged(int playerState);
        void onPlayStateChanged(int playState);
    }

    public interface OnPlayerVideoSizeListener {
        void onVideoSizeChange(int width, int height, int originWidth, int originHeight);
    }

    protected P mMediaPlayer;
    /**
     * This stub defaults to IjkPlayer, whereas DKVideoPlayer's VideoView takes its factory from
     * its global config, whose default is the Android MediaPlayer.
     */
    @SuppressWarnings("unchecked")
    protected PlayerFactory<P> mPlayerFactory = (PlayerFactory<P>) (PlayerFactory<?>) IjkPlayerFactory.create();
    protected BaseVideoController mVideoController;
    protected FrameLayout mPlayerContainer;
    protected IRenderView mRenderView;
    protected RenderViewFactory mRenderViewFactory = new RenderViewFactory() {
        @Override
        public IRenderView createRenderView(Context context) { return new TextureRenderView(context); }
    };
    protected int mCurrentScreenScaleType = SCREEN_SCALE_DEFAULT;
    protected int[] mVideoSize = {0, 0};
    protected boolean mIsMute;
    protected boolean mIsLooping;
    protected String mUrl;
    protected Map<String, String> mHeaders;
    protected long mCurrentPosition;
    protected int mCurrentPlayState = STATE_IDLE;
    protected int mCurrentPlayerState = PLAYER_NORMAL;
    protected boolean mIsFullScreen;
    protected final List<OnStateChangeListener> mOnStateChangeListeners = new ArrayList<>();

    public VideoView(Context context) { this(context, null); }

    public VideoView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPlayerContainer = new FrameLayout(context);
        mPlayerContainer.setBackgroundColor(0xff000000);
        addView(mPlayerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUrl(String url) { setUrl(url, null); }

    public void setUrl(String url, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers;
    }

    public void setPlayerFactory(PlayerFactory<P> playerFactory) { mPlayerFactory = playerFactory; }

    public void setRenderViewFactory(RenderViewFactory renderViewFactory) { mRenderViewFactory = renderViewFactory; }

    public void setVideoController(BaseVideoController controller) {
        if (mVideoController != null) mPlayerContainer.removeView(mVideoController);
        mVideoController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            mPlayerContainer.addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setPlayerBackgroundColor(int color) { mPlayerContainer.setBackgroundColor(color); }

    public void setLooping(boolean looping) {
        mIsLooping = looping;
        if (mMediaPlayer != null) mMediaPlayer.setLooping(looping);
    }

    public void setMute(boolean isMute) {
        mIsMute = isMute;
        if (mMediaPlayer != null) mMediaPlayer.setVolume(isMute ? 0f : 1f, isMute ? 0f : 1f);
    }

    public void addOnStateChangeListener(OnStateChangeListener listener) { mOnStateChangeListeners.add(listener); }

    /** Makes listener the only state listener. */
    public void setOnStateChangeListener(OnStateChangeListener listener) {
        mOnStateChangeListeners.clear();
        mOnStateChangeListeners.add(listener);
    }

    public boolean isFullScreen() { return mIsFullScreen; }

    protected boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentPlayState != STATE_ERROR && mCurrentPlayState != STATE_IDLE
                && mCurrentPlayState != STATE_PREPARING && mCurrentPlayState != STATE_START_ABORT
                && mCurrentPlayState != STATE_PLAYBACK_COMPLETED;
    }

    /**
     * Unlike DKVideoPlayer's VideoView, this stub requests no audio focus before playing and
     * abandons none on pause or release.
     */
    public void start() {
        if (mCurrentPlayState == STATE_IDLE || mCurrentPlayState == STATE_START_ABORT) {
            if (mUrl == null || mUrl.isEmpty()) {
                setPlayState(STATE_START_ABORT);
                return;
            }
            initPlayer();
            addDisplay();
            startPrepare();
        } else if (isInPlaybackState()) {
            mMediaPlayer.start();
            setPlayState(STATE_PLAYING);
        } else if (mCurrentPlayState == STATE_PLAYBACK_COMPLETED || mCurrentPlayState == STATE_ERROR) {
            replay();
        }
        setKeepScreenOn(true);
    }

    protected void initPlayer() {
        mMediaPlayer = mPlayerFactory.createPlayer(getContext());
        mMediaPlayer.setPlayerEventListener(this);
        mMediaPlayer.initPlayer();
        mMediaPlayer.setOptions();
        mMediaPlayer.setLooping(mIsLooping);
        if (mIsMute) mMediaPlayer.setVolume(0f, 0f);
    }

    protected void addDisplay() {
        if (mRenderView != null) {
            mPlayerContainer.removeView(mRenderView.getView());
            mRenderView.release();
        }
        mRenderView = mRenderViewFactory.createRenderView(getContext());
        mRenderView.attachToPlayer(mMediaPlayer);
        mPlayerContainer.addView(mRenderView.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    protected void startPrepare() {
        mMediaPlayer.setDataSource(mUrl, mHeaders);
        mMediaPlayer.prepareAsync();
        setPlayState(STATE_PREPARING);
    }

    protected void replay() {
        mCurrentPosition = 0;
        mMediaPlayer.reset();
        addDisplay();
        startPrepare();
    }

    public void pause() {
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            setPlayState(STATE_PAUSED);
            setKeepScreenOn(false);
        }
    }

    public void resume() {
        if (isInPlaybackState() && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            setPlayState(STATE_PLAYING);
            setKeepScreenOn(true);
        }
    }

    public void release() {
        if (mCurrentPlayState == STATE_IDLE) return;
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mRenderView != null) {
            mPlayerContainer.removeView(mRenderView.getView());
            mRenderView.release();
            mRenderView = null;
        }
        mCurrentPosition = 0;
        setKeepScreenOn(false);
        setPlayState(STATE_IDLE);
    }

    public void seekTo(long pos) {
        if (isInPlaybackState()) mMediaPlayer.seekTo(pos);
        else mCurrentPosition = pos;
    }

    public boolean isPlaying() { return isInPlaybackState() && mMediaPlayer.isPlaying(); }

    public long getDuration() { return isInPlaybackState() ? mMediaPlayer.getDuration() : 0; }

    public long getCurrentPosition() {
        if (isInPlaybackState()) mCurrentPosition = mMediaPlayer.getCurrentPosition();
        return mCurrentPosition;
    }

    /** Moves the player container into the activity's content view (full screen) and back. */
    public void toggleFullScreen() {
        // This stub only moves the container, whereas DKVideoPlayer's full-screen switch also
        // hides the system bars.
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
        if (!(context instanceof Activity)) return;
        ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        ((ViewGroup) mPlayerContainer.getParent()).removeView(mPlayerContainer);
        mIsFullScreen = !mIsFullScreen;
        (mIsFullScreen ? decor : this).addView(mPlayerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setPlayerState(mIsFullScreen ? PLAYER_FULL_SCREEN : PLAYER_NORMAL);
    }

    protected void setPlayState(int playState) {
        mCurrentPlayState = playState;
        if (mVideoController != null) mVideoController.setPlayState(playState);
        for (OnStateChangeListener l : new ArrayList<>(mOnStateChangeListeners)) l.onPlayStateChanged(playState);
    }

    protected void setPlayerState(int playerState) {
        mCurrentPlayerState = playerState;
        if (mVideoController != null) mVideoController.setPlayerState(playerState);
        for (OnStateChangeListener l : new ArrayList<>(mOnStateChangeListeners)) l.onPlayerStateChanged(playerState);
    }

    /**
     * Here the state goes to STATE_PLAYING as soon as the engine is prepared, whereas
     * DKVideoPlayer's VideoView sets it when the engine reports that rendering has started.
     */
    @Override
    public void onPrepared() {
        setPlayState(STATE_PREPARED);
        if (mCurrentPosition > 0) mMediaPlayer.seekTo(mCurrentPosition);
        if (!mMediaPlayer.isPlaying()) mMediaPlayer.start();
        setPlayState(STATE_PLAYING);
    }

    @Override
    public void onCompletion() {
        setKeepScreenOn(false);
        mCurrentPosition = 0;
        setPlayState(STATE_PLAYBACK_COMPLETED);
    }

    @Override
    public void onError() {
        setKeepScreenOn(false);
        setPlayState(STATE_ERROR);
    }

    @Override
    public void onInfo(int what, int extra) {
        // This stub ignores the rendering-start info, which DKVideoPlayer's VideoView turns into
        // STATE_PLAYING.
        if (what == 701) setPlayState(STATE_BUFFERING);
        else if (what == 702) setPlayState(STATE_BUFFERED);
        else if (what == 10001 && mRenderView != null) mRenderView.setVideoRotation(extra);
    }

    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {
        mVideoSize[0] = videoWidth;
        mVideoSize[1] = videoHeight;
        if (mRenderView != null) {
            mRenderView.setScaleType(mCurrentScreenScaleType);
            mRenderView.setVideoSize(videoWidth, videoHeight);
        }
    }
}
