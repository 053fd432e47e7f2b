// Stands in for the Tencent LiteAV SuperPlayer (video player SDK demo): the player view. Nothing is decoded here; it keeps the player's mode and state and reports them as a player would.
package com.tencent.liteav.demo.superplayer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenralia.app.cloud.ijkplayersdk.untils.Tools;
import com.fenralia.app.model.news.ArticleItem;
import com.tencent.liteav.demo.superplayer.model.SuperPlayerImpl;
import com.tencent.liteav.demo.superplayer.ui.player.FullScreenPlayer;
import com.tencent.liteav.demo.superplayer.ui.player.WindowPlayer;
import com.tencent.liteav.demo.superplayer.ui.videoPlay.CodeSnippet;
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayObj;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SuperPlayerView extends RelativeLayout {
    /** The codes given to the play callback. */
    public static final int CODE_PREPARED = 0, CODE_PAUSE = 1, CODE_END = 2, CODE_RESUME = 3, CODE_TOGGLE_FULLSCREEN = 6, CODE_FIRST_FRAME = 8;

    /** What the controls ask the player to do. */
    public interface ControllerCallback {
        void onSwitchPlayMode(SuperPlayerDef.PlayerMode mode);

        void onPause();

        void onResume();
    }

    protected final ControllerCallback mControllerCallback = new ControllerCallback() {
        @Override
        public void onSwitchPlayMode(SuperPlayerDef.PlayerMode mode) {
            switchPlayMode(mode);
        }

        @Override
        public void onPause() {
            SuperPlayerView.this.onPause();
        }

        @Override
        public void onResume() {
            SuperPlayerView.this.onResume();
        }
    };
    protected WindowPlayer mWindowPlayer;
    protected FullScreenPlayer mFullScreenPlayer;
    public List<VideoPlayObj> videoPlayObjs = new ArrayList<>();
    protected String playId = UUID.randomUUID().toString();
    protected boolean isLiving;
    protected boolean pauseAtStart;
    protected int lastBackgroundColor;
    /** Full screen puts the player over the whole window rather than resizing it in place. */
    public boolean fullScreenAdd2WindowContentLayer;
    /** The player sits inside a web page. */
    public boolean isShowInWebView;
    private final SuperPlayerImpl superPlayer = new SuperPlayerImpl();
    private SuperPlayerDef.PlayerMode playerMode = SuperPlayerDef.PlayerMode.WINDOW;
    private RelativeLayout coverView;
    private CodeSnippet playCallback;
    private OnResumeAndPauseCallBack resumeAndPauseCallBack;

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mWindowPlayer = new WindowPlayer(context);
        mFullScreenPlayer = new FullScreenPlayer(context);
        mFullScreenPlayer.hide();
        coverView = new RelativeLayout(context);
        ImageView cover = new ImageView(context);
        cover.setId(R.id.superplayer_cover_image);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverView.addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addCoverChild(new RelativeLayout(context), R.id.cover_top, ALIGN_PARENT_TOP);
        ImageView back = new ImageView(context);
        back.setId(R.id.superplayer_iv_back);
        ((RelativeLayout) coverView.findViewById(R.id.cover_top)).addView(back);
        addCoverChild(new ImageView(context), R.id.dynamic_play_icon, CENTER_IN_PARENT);
        addCoverChild(new ImageView(context), R.id.cover_loading_icon, CENTER_IN_PARENT).setVisibility(GONE);
        addCoverChild(new TextView(context), R.id.stateLayout, ALIGN_PARENT_BOTTOM).setVisibility(GONE);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mWindowPlayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mFullScreenPlayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private <T extends android.view.View> T addCoverChild(T view, int id, int rule) {
        view.setId(id);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(rule);
        coverView.addView(view, lp);
        return view;
    }

    public WindowPlayer getmWindowPlayer() { return mWindowPlayer; }
    public FullScreenPlayer getmFullScreenPlayer() { return mFullScreenPlayer; }
    public SuperPlayerImpl getmSuperPlayer() { return superPlayer; }
    public RelativeLayout getCoverView() { return coverView; }
    public ImageView getCoverImageView() { return coverView.findViewById(R.id.superplayer_cover_image); }
    public SuperPlayerDef.PlayerMode getPlayerMode() { return playerMode; }
    public SuperPlayerDef.PlayerState getPlayerState() { return superPlayer.getPlayerState(); }
    public boolean isFull() { return playerMode == SuperPlayerDef.PlayerMode.FULLSCREEN; }
    public boolean isFullScreen() { return isFull(); }
    public void resume() { onResume(); }
    public void setPlayCallback(CodeSnippet callback) { playCallback = callback; }
    public void setOnResumeAndPauseCallBack(OnResumeAndPauseCallBack callBack) { resumeAndPauseCallBack = callBack; }
    /** The item's listed duration ("mm:ss") is the length of its stream. */
    public void setArticleItem(ArticleItem articleItem) { superPlayer.getmVodPlayer().duration = articleItem == null ? 0 : Tools.formatDuration2Int(articleItem.getDuration()); }
    /** Which of the live's camera seats is playing. */
    public void setChildIndex(int index) { }
    public void setLiving(boolean living) { isLiving = living; }
    public void setEnableMoreButtons(int[] enable) { }

    public void setEnableDanmu(boolean enable) {
        int v = enable ? VISIBLE : GONE;
        mWindowPlayer.getIv_danmu().setVisibility(v);
        mFullScreenPlayer.getIv_danmu().setVisibility(v);
    }

    public void displayCover(boolean show) {
        coverView.setVisibility(show ? VISIBLE : GONE);
    }

    public void updateTitle(String title) {
        ((TextView) mWindowPlayer.findViewById(R.id.superplayer_tv_title)).setText(title);
        ((TextView) mFullScreenPlayer.findViewById(R.id.superplayer_tv_title)).setText(title);
    }

    private void report(int code) {
        if (playCallback != null) playCallback.code(code);
    }

    /** Starts the model's stream (for a micro-live, with its audio stream and live state). */
    public void playWithModel(SuperPlayerModel model, String audioUrl, int microState) {
        superPlayer.isCallStop = false;
        superPlayer.setPlayURL(model.playUrl());
        updateTitle(model.title);
        superPlayer.setPlayerState(SuperPlayerDef.PlayerState.SETTING_FINISH);
        report(CODE_PREPARED);
        if (pauseAtStart) {
            pauseAtStart = false;
            onPause();
            return;
        }
        superPlayer.setPlayerState(SuperPlayerDef.PlayerState.PLAYING);
        displayCover(false);
        report(CODE_FIRST_FRAME);
    }

    public void onPause() {
        if (superPlayer.getPlayerState() == SuperPlayerDef.PlayerState.END) return;
        superPlayer.setPlayerState(SuperPlayerDef.PlayerState.PAUSE);
        report(CODE_PAUSE);
        if (resumeAndPauseCallBack != null) resumeAndPauseCallBack.onPauseCallBack();
    }

    public void onResume() {
        if (superPlayer.getPlayerState() != SuperPlayerDef.PlayerState.PAUSE) return;
        superPlayer.setPlayerState(SuperPlayerDef.PlayerState.PLAYING);
        report(CODE_RESUME);
        if (resumeAndPauseCallBack != null) resumeAndPauseCallBack.onResumeCallBack();
    }

    public void resetPlayer() {
        superPlayer.setPlayerState(SuperPlayerDef.PlayerState.INIT);
        displayCover(true);
    }

    public void release() {
        if (superPlayer.getPlayerState() == SuperPlayerDef.PlayerState.INIT) return;
        superPlayer.setPlayerState(SuperPlayerDef.PlayerState.END);
        report(CODE_END);
    }

    /**
     * In this stub a mode change only swaps the two players' visibility, so FLOAT hides both; the
     * SDK's view also turns the screen for full screen and opens a floating window for FLOAT.
     */
    public void switchPlayMode(SuperPlayerDef.PlayerMode mode) {
        if (mode == playerMode) return;
        playerMode = mode;
        mWindowPlayer.setVisibility(mode == SuperPlayerDef.PlayerMode.WINDOW ? VISIBLE : GONE);
        mFullScreenPlayer.setVisibility(mode == SuperPlayerDef.PlayerMode.FULLSCREEN ? VISIBLE : GONE);
        report(CODE_TOGGLE_FULLSCREEN);
    }

    /** Leaves full screen for the window; nothing when already in the window. */
    public void quitFullScreen() {
        switchPlayMode(SuperPlayerDef.PlayerMode.WINDOW);
    }

    /** Leaves full screen (to the window) on back; true when it did. */
    public boolean onBackPressed(SuperPlayerDef.PlayerMode mode, Activity activity) {
        if (playerMode != SuperPlayerDef.PlayerMode.FULLSCREEN) return false;
        switchPlayMode(SuperPlayerDef.PlayerMode.WINDOW);
        return true;
    }
}
