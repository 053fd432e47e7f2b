// Stand-in for the ijkplayer SDK's video view: the app's superplayer VideoPlayer plus the calls these screens make; advertisements, paid-content layers and the look-back bar are not drawn.
package com.fenralia.app.cloud.ijkplayersdk.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenralia.app.cloud.ijkplayers.listener.AdPlayListener;
import com.fenralia.app.cloud.ijkplayersdk.obj.AdItem;
import com.fenralia.app.cloud.ijkplayersdk.video.inter.AdCliclkListenter;
import com.fenralia.app.cloud.ijkplayersdk.video.inter.PlayLoginCondition;
import com.fenralia.app.controller.live.IProgram;
import com.fenralia.app.controller.live.OnLookBackTimeStampChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds to the superclass player the calls the app's pages make. Ad lists, listeners, the
 * controller type and the program list are only stored here, and several calls have empty bodies,
 * so calling them changes nothing on screen.
 */
public class VideoPlayer extends com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayer {

    /**
     * Static, so one condition is shared by every player instance in the process.
     */
    public static PlayLoginCondition playLoginCondition;

    public boolean _16_9;
    public boolean fullScreenAdd2WindowContentLayer;
    /** Whether the decoder may use the hardware codec (this stand-in plays through the platform player either way). */
    public boolean allowHardDecode = true;
    public boolean statusShowFlag = true;
    /** Set by live pages before playing; playVideobj then puts the player in live mode. */
    public boolean isLive;
    public int mVideoWidth, mVideoHeight;
    public OnLookBackTimeStampChangedListener iPlayerProgramLookBack;
    /**
     * Filled by addAdstartItem and emptied by clearAdStartItem. The field is final, so the list
     * object is never replaced and code holding it sees each change.
     */
    public final List<AdItem> adstartList = new ArrayList<>();
    public final List<AdItem> adendList = new ArrayList<>();
    private AdPlayListener adPlayListener;
    private AdCliclkListenter adCliclkListenter;
    private OnClickListener shareClickListener, payAmountClickListener, vipPayAmountClickListener;
    private Activity smallBackBtnActivity;
    /**
     * A separate list that setProgramList copies into, so later changes to the caller's list do
     * not reach it.
     */
    private final List<IProgram> programs = new ArrayList<>();
    /**
     * One control per player, made with the player. As an inner class it reaches this player's
     * cover view.
     */
    private final LoadingViewControl loadingViewControl = new LoadingViewControl();
    /**
     * Both start at 0, so a player never configured reports controller type 0 (look-back) and a
     * limit of 0 hours.
     */
    private int playControllerType, liveProgressBarTimeLimit;

    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // LocalBroadcastManager delivers on the main thread, so stop() runs there whenever
            // ACTION_CLOSE_PLAYER is sent, for example by MultiUtils.sendClosePlayerBrode.
            stop();
        }
    };

    public VideoPlayer(Context context) {
        super(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The receiver is registered on attach and unregistered on detach. A player off screen
        // therefore hears no close broadcast, and the manager drops its reference once the view
        // leaves the window.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(closeReceiver,
                new IntentFilter(MultiUtils.ACTION_CLOSE_PLAYER));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistered before super runs, so no close broadcast reaches the player while the
        // superclass tears down.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(closeReceiver);
        super.onDetachedFromWindow();
    }

    /** The poster shown over the video while it loads. */
    public class LoadingViewControl {
        public void hidePoster() {
            // GONE rather than INVISIBLE, so the cover also gives up its layout space.
            getCoverView().setVisibility(View.GONE);
        }
    }

    public LoadingViewControl getLoadingViewControl() {
        return loadingViewControl;
    }

    public void addAdstartItem(List<? extends AdItem> items) {
        // Appends without checking for duplicates, so repeated calls add up. A null list throws
        // NullPointerException.
        adstartList.addAll(items);
    }

    public void addAdEndItem(List<? extends AdItem> items) {
        adendList.addAll(items);
    }

    public void clearAdStartItem() {
        adstartList.clear();
    }

    public void clearAdEndItem() {
        adendList.clear();
    }

    /** Advertisements are not played here, so they take no time. */
    public void setAdStartTotalTime() {
    }

    /**
     * Empty body: this call, like the other empty ad, surface and pay methods below, has no effect
     * here.
     */
    public void setAdEndTotalTime() {
    }

    public void showAdPausevertiseView(AdItem item) {
    }

    public void adResume() {
    }

    public void setAdPlayListener(AdPlayListener listener) {
        adPlayListener = listener;
    }

    public void setAdCliclkListenter(AdCliclkListenter listener) {
        adCliclkListenter = listener;
    }

    public void hideDamuViewSend() {
        // Passes GONE to the superclass's setDanmuVisibility.
        setDanmuVisibility(View.GONE);
    }

    public void onLookBackResult(boolean ok) {
        // Only a failure is reported, as timestamp -1, which the listener reads as back to live. A
        // success sends nothing, and with no listener the call does nothing.
        if (!ok && iPlayerProgramLookBack != null) iPlayerProgramLookBack.onLookBackTimeStampChanged(-1);
    }

    public void resetSurface() {
    }

    public void setBegin(boolean begin) {
        // Writes the superclass's begin field directly.
        this.begin = begin;
    }

    /** How many hours back the live progress bar reaches (the server's live_progress_bar_time_limit). */
    public void setLiveProgressBarTimeLimit(int hours) {
        // Stored unchecked for the getter, so a negative or zero hour count is kept as given.
        liveProgressBarTimeLimit = hours;
    }

    public int getLiveProgressBarTimeLimit() {
        return liveProgressBarTimeLimit;
    }

    public void setPlayedTime(long startTime, int limitHours) {
    }

    public void setLoadingViewBgTransparent() {
        // Colour 0 is fully transparent in ARGB, so whatever lies behind the cover shows through.
        getCoverView().setBackgroundColor(0);
    }

    public void setOnShareClickListener(OnClickListener listener) {
        shareClickListener = listener;
        // The listener is stored and also handed to setMoreClick.
        setMoreClick(listener);
    }

    public void setPayAmountClickListener(OnClickListener listener) {
        payAmountClickListener = listener;
    }

    public void setVipPayAmountClickListener(OnClickListener listener) {
        vipPayAmountClickListener = listener;
    }

    public void showPayAmountLayout(boolean show, String price, String tips) {
    }

    public void showPayAmountLayout(boolean show, String price, String vipPrice, String tips) {
    }

    /** The lines, as the MediaVideoObj list the news pages read (every VideoPlayObj is one). */
    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public List getMediaObjs() {
        // Only widens the return type to a raw List. The elements are whatever the superclass
        // returns.
        return super.getMediaObjs();
    }

    @Override
    public void playVideobj(int i) {
        // Live mode is switched on before the superclass plays line i. A false isLive never calls
        // setLive(false), so an earlier live setting stays as it was.
        if (isLive) setLive(true);
        super.playVideobj(i);
    }

    public void playobj(int i) {
        playVideobj(i);
    }

    public void setPlayControllerType(int type) {
        // lookBack is false here, so type 0 set through this overload leaves isLiveReplay false.
        setPlayControllerType(type, false);
    }

    /** 0 look-back, 1 live, 2 on demand. */
    public void setPlayControllerType(int type, boolean lookBack) {
        playControllerType = type;
        // For example, (0, true) gives isLiveReplay true, while (0, false) and (2, true) give
        // false. The type is stored unchecked, so values outside 0 to 2 are kept.
        isLiveReplay = type == 0 && lookBack;
    }

    public int getPlayControllerType() {
        return playControllerType;
    }

    /** The poster shown before playing; imgCut is the server's image-cut mode (not applied here). */
    public void setPoster(String path, Drawable placeholder, int imgCut) {
        // placeholder and imgCut are dropped; only the path reaches the superclass setPoster.
        setPoster(path);
    }

    public void setPosterVideo(String path, Drawable placeholder, int imgCut) {
        setPoster(path, placeholder, imgCut);
    }

    public void setProgramComponentLookBack(String startTime) {
    }

    public void setProgramList(List<IProgram> list) {
        // Clears first, so a null list throws only after the old programs are gone.
        programs.clear();
        programs.addAll(list);
    }

    public void setSmallBacBtnActivity(Activity activity) {
        smallBackBtnActivity = activity;
        // The back listener calls onBackPressed on the activity passed in and holds that activity
        // for as long as the listener is set.
        setBackClick(v -> activity.onBackPressed());
    }

    /** Shows the quality title; pages call it after going full screen in activity. */
    public void setvideoQualityTitleViseble(Activity activity) {
        // Only View.VISIBLE reaches the overload that takes a visibility.
        setvideoQualityTitleViseble(View.VISIBLE);
    }

    public void setSmallView(int visibility) {
    }

    public void toggleFullScreen() {
        // Sets the opposite of isFull(); for example, full screen becomes small.
        setFullScreen(!isFull());
    }
}
