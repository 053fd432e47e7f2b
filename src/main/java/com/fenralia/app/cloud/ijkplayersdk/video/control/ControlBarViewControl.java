/*
 * Runs the overlay controls of a video player. It finds its views inside the given control layout,
 * wires the click and list listeners, and gives bottom-bar work to a ControllerWarp that calls
 * back through IControllerListener. Most UI changes are posted as messages to a main-looper
 * Handler, so full-screen toggles, time updates, volume and brightness changes can be requested
 * from any thread and are applied in order by handleMessage. Listeners and the handler both read
 * and write shared state such as isFullScreen, selectedIndex, timesSelected and the list-visible
 * flags. Switching to full screen reparents or resizes the VideoPlayer and changes the host
 * activity's window flags and orientation.
 */
package com.fenralia.app.cloud.ijkplayersdk.video.control;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenralia.app.cloud.ijkplayer.R;
import com.fenralia.app.cloud.ijkplayers.listener.VideoPlayerListener;
import com.fenralia.app.cloud.ijkplayersdk.obj.MediaVideoItem;
import com.fenralia.app.cloud.ijkplayersdk.untils.ViewHold;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.cloud.ijkplayersdk.video.inter.ShareListener;
import com.fenralia.app.controller.ControllerWarp;
import com.fenralia.app.controller.IControllerListener;
import com.fenralia.app.controller.live.IProgram;
import com.fenralia.app.controller.live.IProgramList;
import com.fenralia.app.controller.live.OnLookBackTimeStampChangedListener;
import com.fenralia.app.sb.sbplayer.utils.PosterCornerBlurView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Receives the controller callbacks from ControllerWarp and the program-list calls, and forwards
 * most of them to the warp or to the VideoPlayer.
 */
public class ControlBarViewControl  implements IControllerListener,IProgramList {


    private static final String TAG = "ControlBarViewControl";
    public ControllerWarp controllerWarp;
    /**
     * Set to true when togglePlayHandle pauses and to false when it resumes; a quality switch made
     * while the player is not playing copies it into player.isBeforeChangeQualitPause.
     */
    boolean isPause=false;

    /**
     * Returned to the controller through timeShowHour().
     */
    public boolean timeLableShowHour = false;
    Activity activity;
    private VideoPlayer player;
    private boolean isFullScreen = false;
    /**
     * Auto-hide delay in milliseconds, 10 * 1000 = 10000, used when scheduling HIDE_CONTROLE_AMX.
     */
    private static final int HIDE_DELAY = 10 * 1000;
    /**
     * Set to true by message 12 and cleared by the hide paths; isShowControlView() also treats a
     * visible playView as shown.
     */
    public boolean isShowControlView = false;

    private ImageButton btn_back;
    public ImageView centerButton;
    public View shareIco;
    private RelativeLayout player_top_control;
    private TextView playVideoTitle;
    View view;

    private LinearLayout bottomLayout;
    private RelativeLayout layout_sound_light;
    /**
     * Bound to the main looper, so every message handled below runs on the UI thread whatever
     * thread sent it.
     */
    private MessageHandle handler = new MessageHandle();
    /**
     * Message codes handled by MessageHandle; codes 12, 23, 33 and 34 are used as plain numbers
     * elsewhere in this class.
     */
    private final static int SET_TITLE_INFO = 13;
    private final static int UPDATE_TIME_LABLE = 14;
    private final static int SHOW_REPLAY_BTN = 16;

    private final static int HIDE_CONTROLE_AMX = 2;


    private final static int SET_FULL_SCREEN_BTN_VISIBILITY = 21;
    private final static int HIDE_REPLAT_BUTTON = 22;

    private final static int TOGGLE_FULL_SCREEN = 1;
    private final static int TOGGLE_BACK_BTN = 32;
    private final static int TOGGLE_PLAY_BUTTON = 3;
    private final static int SHOW_PAUSE_BUTTON = 4;
    private final static int CHANGE_VOLUME = 7;
    private final static int CHANGE_BRIGHTNESS = 30;
    private final static int SHOW_PLAY_BUTTON = 31;


    /**
     * Together with player.isPlaying(), decides whether hideControlerDelay schedules an auto-hide.
     */
    private boolean mCanAutoHide = true;
    private ClickListener listener;
    /**
     * This flag and isShowTimeList are flipped by the menu-button callbacks and reset to false by
     * hideListView, so the next click opens the list again.
     */
    private boolean isShowQualityList = false;
    private boolean isShowTimeList = false;
    private boolean seekbarEnable = true;
    private boolean isShowdanmu = false;

    private ListView streamLineList;
    private ListView playTimesList;
    private View playView;
    public PosterCornerBlurView poster;

    /**
     * All lookups go through playView, so playView must be assigned first; this must also run
     * before addControlListener, which attaches listeners to these views and animations.
     */
    private void initViewControl() {


        bottomControllerContainer=(FrameLayout) findViewById(R.id.bottomControllerContainer);
        tvScreen = findViewById(R.id.image_tv_screen);
        shareIco = findViewById(R.id.shareIco);
        noWifiHint = findViewById(R.id.notice_toast);

        playVideoTitle = (TextView) findViewById(R.id.playVideoTitle);
        centerButton = (ImageView) findViewById(R.id.repeat_center_btn);
        bottomLayout = (LinearLayout) findViewById(R.id.player_bottom_control);
        layout_sound_light = (RelativeLayout) findViewById(R.id.layout_sound_light);
        streamLineList = (ListView) findViewById(R.id.streamLine);
        playTimesList = (ListView) findViewById(R.id.playTimeList);

        btn_back = (ImageButton) findViewById(R.id.btn_back);
        poster = (PosterCornerBlurView) findViewById(R.id.poster);
        player_top_control = (RelativeLayout) findViewById(R.id.player_top_control);
        streamLineAdaptor = new StreamLineAdaptor();
        streamLineList.setAdapter(streamLineAdaptor);

        playTimesAdaptor = new PlayTimesAdapter();

        pauseTips = findViewById(R.id.pauseTips);
        playTimesList.setAdapter(playTimesAdaptor);
        // The two hide animations are loaded from the same resource as separate objects, so each
        // can carry its own end listener.
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.quality_list_show);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.quality_list_hide);
        hideAnimation2 = AnimationUtils.loadAnimation(context, R.anim.quality_list_hide);
    }

    private FrameLayout bottomControllerContainer;
    private Drawable posterDrawable;
    private String posterUrl;
    /**
     * When the player will not start by itself, the controller is still switched to its playing
     * state.
     */
    public void setAutoStaus() {
        if(!player.isAutoPlay()){
            setPlayingButtonStatus();
        }
    }
    /**
     * Index into PlayTimesAdapter's list; index 2 is the "1X" entry, so normal speed starts
     * highlighted.
     */
    private int timesSelected = 2;

    public View tvScreen;
    public View pauseTips;

    /**
     * Tells the warp that playback is not running, so it can show its paused-state controls.
     */
    public void setPauseButtonStatus() {
       controllerWarp.onPlayerStateChange(false);
    }

    private void setPlayingButtonStatus() {
        controllerWarp.onPlayerStateChange(true);

    }

    private ScreenSLViewControl screenSLViewControl;
    private Animation showAnimation, hideAnimation, hideAnimation2;

    /**
     * Only the quality list is closed here; the speed list is left as it is.
     */
    public void hideAllMenu() {
        hideQualityList();
    }

    /**
     * Index into the player's media item list; StreamLineAdaptor highlights it, and it is passed
     * to player.play when the line changes.
     */
    public int selectedIndex = 0;
    private StreamLineAdaptor streamLineAdaptor;
    private PlayTimesAdapter playTimesAdaptor;
    private VideoPlayer.OnScreenChangeListener screenChangeListener;
    private View noWifiHint;
    public void setOnScreenChangeListener(VideoPlayer.OnScreenChangeListener screenChangeListener) {
        this.screenChangeListener=screenChangeListener;
    }
    private void initView() {

        // Volume and brightness work is delegated to this object, so every volume and light getter
        // depends on it being created here.
        screenSLViewControl = new ScreenSLViewControl(context, this, layout_sound_light, player);

    }

    public void refreshLineList() {
        // Posts message 23, which refreshes the line list and the quality title on the UI thread.
        handler.sendEmptyMessage(23);
    }

    private void addControlListener() {

        listener = new ClickListener();
        shareIco.setOnClickListener(listener);
        centerButton.setOnClickListener(listener);
        btn_back.setOnClickListener(listener);


        // When this animation ends, it closes the lists and hides the whole control layer.
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {


            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hideListView();
                playView.setVisibility(View.GONE);
                isShowControlView = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Used by hideQualityList and hidePlayTimesList; when it ends, only the lists are hidden
        // and their flags are reset.
        hideAnimation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {


            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hideListView();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Stores the chosen speed and, only if it differs from the current one, posts message 33
        // to apply it; for example, tapping "2X" (index 1) while timesSelected is 2 applies a
        // speed of 2.0. The list closes in either case.
        playTimesList.setOnItemClickListener((a, v, i, id) -> {

            playTimes = playTimesAdaptor.getItem(i);
            if (i!= timesSelected){
                timesSelected = i;
                handler.sendEmptyMessage(33);
                playTimesAdaptor.notifyDataSetChanged();
                controllerWarp.setTimesTitle(playTimes.getTitle());
            }
            hidePlayTimesList();

        });
        streamLineList.setOnItemClickListener((a, v, i, iii) -> {
            // i + 1 > header count is the same as i >= header count, so taps on header rows do
            // nothing; with no headers every row passes.
            if (i + 1 > streamLineList.getHeaderViewsCount()) {
                streamLineList.setVisibility(View.GONE);
                // The row position is used as the media index without subtracting headers.
                int position = i;
                if (selectedIndex != position) {
                    selectedIndex = position;

                    refreshLineList();
                    controllerWarp.setQualityTitle(streamLineAdaptor.getItem(selectedIndex).getQuality());

                    // Saves the current position, cast to int, in player.ChangeQuality before
                    // stopping; the replay-after-completion path resets it to 0.
                    player.ChangeQuality = (int) player.getcurrentPlayPosition();
                    player.stopWithChangeQuality();
                    // Records whether the user had paused before the switch, but only when the
                    // player is not playing.
                    if (!player.isPlaying()) {
                        player.isBeforeChangeQualitPause = isPause;
                    }
                    player.showLoadingView();
                    // These flags are set before play(selectedIndex) so that the new line starts
                    // on its own with the wifi hint turned off.
                    player.begin = true;
                    player.setAutoPlay(true);
                    player.showWifiHintView = false;

                    player.play(selectedIndex);

                }
            }
        });
    }

    public boolean getDanmuEnable(){
        return isShowdanmu;
    }

    /**
     * Shows the top bar again and asks the player to hide its danmu send view.
     */
    public void hideDamuWriteVisibility() {

        player_top_control.setVisibility(View.VISIBLE);
        player.hideDamuViewSend();
    }
    public void showDamuWriteVisibility() {
    }
    public void setDamuEnable(boolean enable) {
    }
    public void setProgramList() {
    }
    /**
     * Also stores the value in topControlVisible, which is restored when leaving full screen.
     */
    public void setTopControlViewVisible(int visibility){
        player_top_control.setVisibility(visibility);
        topControlVisible = visibility;
    }
    public void setVisibility(int visibility) {
        playView.setVisibility(visibility);
    }

    /**
     * Lookups are scoped to the control layout passed to the constructor.
     */
    private View findViewById(int id) {
        return playView.findViewById(id);
    }

    public void hideBottomView() {
        bottomLayout.setVisibility(View.GONE);
    }

    public void showBottomView() {
        bottomLayout.setVisibility(View.VISIBLE);
    }

    public void showSoundView() {
        screenSLViewControl.show();
    }

    public void hideSoundView() {
        screenSLViewControl.hide();
    }

    public void hideVideoTitle() {
        playVideoTitle.setVisibility(View.GONE);
    }

    public void showVideoTitle() {
        playVideoTitle.setVisibility(View.VISIBLE);
    }

    private Context context;
    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }


    ShareListener shareListener;
    public void setShareListener(ShareListener shareListener) {
        this.shareListener=shareListener;
    }



    /**
     * Shows the hint with the show animation, then hides it 3000 ms later.
     */
    public void showWifiHintVIew() {

        noWifiHint.setAnimation(showAnimation);
        noWifiHint.setVisibility(View.VISIBLE);
        noWifiHint.setVisibility(View.VISIBLE);
        noWifiHint.postDelayed(() -> {
            noWifiHint.setAnimation(hideAnimation);
            noWifiHint.setVisibility(View.GONE);
        }, 3000);
    }

    public void setTvScreenClickListener(View.OnClickListener listener) {
        tvScreen.setOnClickListener(listener);
    }

    /**
     * The order matters: views are found first, ControllerWarp then takes
     * bottomControllerContainer, and listeners are attached last; the control layer and both lists
     * start hidden.
     */
    public ControlBarViewControl(Context context, VideoPlayer videoPlayer, View view,int type) {
        this.context = context;
        player = videoPlayer;
        this.playView = view;
        initViewControl();
        controllerWarp = new ControllerWarp(context, bottomControllerContainer, this,type);
        addControlListener();
        playView.setVisibility(View.GONE);
        streamLineList.setVisibility(View.GONE);
        playTimesList.setVisibility(View.GONE);
        initView();
    }

    /**
     * This activity is finished by the back button when the player is not in full screen.
     */
    public void setBackBtnActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayButtonClick() {
        togglePlayHandle();
    }

    @Override
    public void onFullScreenButtonClick() {
        toggleFullScreen();
    }

    /**
     * Removes any pending message 34 before showing, so an older 5-second timeout cannot close the
     * newly opened list; the 10-second auto-hide is then restarted.
     */
    @Override
    public void onPlayTimesClick() {
        if (isShowTimeList) {
            hidePlayTimesList();
        } else {
            handler.removeMessages(34);
            showPlayTimesList();
        }
        isShowTimeList = !isShowTimeList;
        cancelHideControlerDelay();
        hideControlerDelay();
    }

    /**
     * Works like onPlayTimesClick, but for the quality list.
     */
    @Override
    public void onQualityClick() {
        if (isShowQualityList) {
            hideQualityList();

        } else {
            handler.removeMessages(34);
            showQualityList();
        }
        isShowQualityList = !isShowQualityList;
        cancelHideControlerDelay();
        hideControlerDelay();
    }

    @Override
    public void onStartTrackingTouch() {
        // Marks the player as seekable while the user drags the seek bar; the seek itself happens
        // on release.
        player.mSeekable = true;
    }

    @Override
    public void onStopTrackingTouch(long progress) {
        player.seek(progress);
    }

    @Override
    public boolean timeShowHour() {
        return timeLableShowHour;
    }

    @Override
    public void showController() {
        showControlerView();
    }

    /**
     * Shows the controls at once, then schedules their hide after HIDE_DELAY if auto-hide is
     * allowed.
     */
    @Override
    public void hideController() {
        showControlerView();
        hideControlerDelay();
    }

    /**
     * Uses the view given to setDanmuVIew, so that must be called first; the beacon listener
     * receives true only for View.VISIBLE.
     */
    @Override
    public void setDanmuVisiable(int visiable) {
        view.setVisibility(visiable);
        player.beaconListener.DanmuVisiable(visiable ==View.VISIBLE);

    }

    /**
     * One listener is shared by the back, center and share buttons, and the clicked view is
     * matched by equals; instrumentation enter and exit calls wrap the handling.
     */
    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (v.equals(btn_back)) {
                toggleBacBtn();
            } else if (v.equals(centerButton)) {
                // The center replay button is hidden before the play state is toggled.
                centerButton.setVisibility(View.GONE);
                togglePlayHandle();

            } else if (v.equals(shareIco)) {
                if (shareListener!=null){
                    shareListener.share(isFullScreen);
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    private void toggleBacBtn() {
        handler.sendEmptyMessage(TOGGLE_BACK_BTN);
    }

    /**
     * The two lists never show at the same time; message 34 is scheduled to close the lists after
     * 5000 ms.
     */
    private void showQualityList() {
        if (playTimesList.getVisibility() == View.VISIBLE) {
            playTimesList.setVisibility(View.GONE);
        }
        streamLineList.setVisibility(View.VISIBLE);
        streamLineList.startAnimation(showAnimation);
        handler.sendEmptyMessageDelayed(34, 5000);

    }

    private void showPlayTimesList() {
        if (streamLineList.getVisibility() == View.VISIBLE) {
            streamLineList.setVisibility(View.GONE);
        }
        playTimesList.setVisibility(View.VISIBLE);
        playTimesList.startAnimation(showAnimation);
        handler.sendEmptyMessageDelayed(34, 5000);
        cancelHideControlerDelay();
        hideControlerDelay();
    }

    /**
     * Resets both flags and hides both lists directly, without animation.
     */
    private void hideListView() {
        isShowQualityList = false;
        isShowTimeList = false;
        if (streamLineList.getVisibility() == View.VISIBLE) {
            streamLineList.setVisibility(View.GONE);
        }
        if (playTimesList.getVisibility() == View.VISIBLE) {
            playTimesList.setVisibility(View.GONE);
        }

    }

    public void refreshVolume() {
        screenSLViewControl.refreshVolume();
    }

    /**
     * When playing, it notifies listeners, marks the pause as manual, pauses and shows the pause
     * tip. Otherwise it shows the controls, clears the pause flags, hides the ad view, starts
     * playback through checkWifiAndPlay, notifies listeners and schedules the auto-hide without
     * checking isPlaying.
     */
    public void togglePlayHandle() {

        if (player.isPlaying()) {
            pause();
            player.isHandModePause=true;
            player.begin = false;
            player.pause();
            isPause=true;
            showPauseToast();

        } else {
            showControlerView();
            isPause=false;
            player.isBeforeChangeQualitPause=false;
            player.isHandModePause=false;
            player.hideAdvertiseView();
            player.checkWifiAndPlay();
            resume();
            handler.sendEmptyMessageDelayed(HIDE_CONTROLE_AMX, HIDE_DELAY);
            showPlayButtonView();
        }

    }
    /**
     * Makes the control layer visible and shows pauseTips for 2000 ms.
     */
    public void showPauseToast(){
        playView.setVisibility(View.VISIBLE);
        pauseTips.setVisibility(View.VISIBLE);
        pauseTips.postDelayed(new Runnable() {
            @Override
            public void run() {
                pauseTips.setVisibility(View.GONE);
            }
        },2000);
    }
    /**
     * Notifies every player listener with the current media index; resume() below does the same
     * for resuming.
     */
    public void pause(){
        for(VideoPlayerListener listener:player.listhandle)
            listener.onpause(player.currentMediaIndex);

    }
    public void resume(){
        for(VideoPlayerListener listener:player.listhandle)
            listener.onResume(player.currentMediaIndex);

    }

    /**
     * Posts TOGGLE_PLAY_BUTTON, which also restarts playback from 0 if it had completed.
     */
    public void showPlayButtonView() {
        handler.sendEmptyMessage(TOGGLE_PLAY_BUTTON);
    }

    public void showPauseButtonView() {
        handler.sendEmptyMessage(SHOW_PAUSE_BUTTON);
    }

    /**
     * Cancels and resets the show animation first so it does not run against the hide; the list
     * becomes GONE only when hideAnimation2 ends.
     */
    private void hideQualityList() {
        showAnimation.cancel();
        showAnimation.reset();
        if (streamLineList.getVisibility() == View.VISIBLE) {
            streamLineList.startAnimation(hideAnimation2);
        }
    }

    private void hidePlayTimesList() {
        showAnimation.cancel();
        showAnimation.reset();
        if (playTimesList.getVisibility() == View.VISIBLE) {
            playTimesList.startAnimation(hideAnimation2);
        }
    }


    public void toggleFullScreen() {
        handler.sendEmptyMessage(TOGGLE_FULL_SCREEN);
    }



    /**
     * Sent as a message with the level in arg1, so it can be called off the UI thread;
     * setBrightness works the same way.
     */
    public void setVolume(int volume) {
        Message message = handler.obtainMessage();
        message.what = CHANGE_VOLUME;
        message.arg1 = volume;
        handler.sendMessage(message);
    }

    public void setBrightness(int light) {
        Message message = handler.obtainMessage();
        message.what = CHANGE_BRIGHTNESS;
        message.arg1 = light;
        handler.sendMessage(message);
    }

    /**
     * Each call adds one more delayed message, which is why callers run cancelHideControlerDelay
     * first; that call removes every pending HIDE_CONTROLE_AMX.
     */
    public void hideControlerDelay() {

        if (mCanAutoHide && player.isPlaying())
            handler.sendEmptyMessageDelayed(HIDE_CONTROLE_AMX, HIDE_DELAY);
    }

    public void cancelHideControlerDelay() {
        handler.removeMessages(HIDE_CONTROLE_AMX);
    }


    public int getMaxVolume() {
        return screenSLViewControl.getMaxVolume();
    }

    public int getVolume() {
        return screenSLViewControl.getVolume();
    }

    public int getLight() {
        return screenSLViewControl.getLight();
    }

    public int getMAXLight() {
        return screenSLViewControl.getMAXLight();
    }

    private void changeVolume(int volume) {
        screenSLViewControl.changeVolume(volume);
    }

    private void changeBrightness(int volume) {
        screenSLViewControl.changeBrightness(volume);
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until it finds an Activity; for
     * example, a ContextThemeWrapper around an Activity returns that Activity after one step. It
     * returns null if the chain ends at a context that is not a wrapper.
     */
    public static Activity searchTintContextHostActivity(Context context) {
        Context tmpContext = context;
        while (tmpContext instanceof ContextWrapper){
            if(tmpContext instanceof Activity)
                return (Activity) tmpContext;
            else
                tmpContext = ((ContextWrapper)tmpContext).getBaseContext();
        }
        return null;
    }
    /**
     * The top-bar visibility to restore when leaving full screen, kept up to date by
     * setTopControlViewVisible.
     */
    int topControlVisible=View.VISIBLE;



    /**
     * Uses the main looper, so UI updates posted from playback threads run on the UI thread.
     */
    private class MessageHandle extends Handler {
        public MessageHandle() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The listener is told before the switch. isFullScreen is checked after
                // changeScreenMode, so the lists close on return to normal mode, or when the
                // switch was refused while already in normal mode.
                case TOGGLE_FULL_SCREEN:
                    if (screenChangeListener!=null){
                        screenChangeListener.onChange();
                    }
                    changeScreenMode();
                    if (!isFullScreen) {
                        hideListView();
                    }
                    break;

                case HIDE_CONTROLE_AMX:
                    isShowControlView = false;
                    playView.setVisibility(View.GONE);
                    hideListView();
                    break;
                case SHOW_REPLAY_BTN:
                    poster.setVisibility(View.VISIBLE);
                    centerButton.setVisibility(View.VISIBLE);
                    break;
                // Refreshes the volume display before showing the control layer.
                case 12:
                    refreshVolume();
                    playView.setVisibility(View.VISIBLE);
                    isShowControlView = true;
                    break;
                case SET_TITLE_INFO:
                    String info = (String) msg.obj;
                    playVideoTitle.setText(info);
                    break;
                // arg1 holds the current position and arg2 the duration, as set by
                // updateVideoTimeLabel.
                case UPDATE_TIME_LABLE:
                    int currentPosition = msg.arg1;
                    int duration = msg.arg2;

                    controllerWarp.onUpdateVideoTimes(currentPosition, duration);

                    break;
                // The full-screen button and the back button get the same visibility.
                case SET_FULL_SCREEN_BTN_VISIBILITY:
                    controllerWarp.changFullScreenButtonVisibility(msg.arg1);
                    btn_back.setVisibility(msg.arg1);
                    break;
                // Outside full screen, back finishes the activity if one was set; in full screen,
                // it only exits full screen.
                case TOGGLE_BACK_BTN:
                    if (screenChangeListener!=null){
                        screenChangeListener.onChange();
                    }
                    if (!isFullScreen) {

                        if (activity != null) {
                            activity.finish();
                        }
                    } else {
                        changeScreenMode();
                        hideListView();
                    }

                    break;
                case HIDE_REPLAT_BUTTON:
                    setPlayingButtonStatus();
                    break;
                case CHANGE_VOLUME:
                    changeVolume(msg.arg1);
                    break;
                case CHANGE_BRIGHTNESS:
                    changeBrightness(msg.arg1);
                    break;
                case SHOW_PLAY_BUTTON:
                    setPlayingButtonStatus();
                    break;
                // A completed video is restarted from position 0 behind the loading view before
                // the controller switches to its playing state.
                case TOGGLE_PLAY_BUTTON:
                    if (player.isComplete()){
                        player.showLoadingView();
                        player.ChangeQuality = 0;
                        player.play();
                    }
                    setPlayingButtonStatus();
                    break;

                case SHOW_PAUSE_BUTTON:
                    setPauseButtonStatus();
                    break;

                // The empty-list check protects getItem, which falls back to index 0 only when the
                // list has items.
                case 23:
                    streamLineAdaptor.notifyDataSetChanged();
                    if (streamLineAdaptor.getCount()>0) {
                        controllerWarp.setQualityTitle(streamLineAdaptor.getItem(selectedIndex).getQuality());
                    }
                    break;
                // Speed is applied only when the engine is an IjkMediaPlayer; playTimes was set by
                // the item click that posted this message.
                case 33:
                    if (player.mediaPlayer  instanceof  IjkMediaPlayer) {
                        ((IjkMediaPlayer) player.mediaPlayer).setSpeed(playTimes.getTimes());
                    }
                    break;
                case 34:
                    hideListView();
                    break;
            }
        }
    }

    /**
     * Requires the context to resolve to an Activity. KitKat and later also add IMMERSIVE_STICKY
     * so the bars hide again after being swiped into view.
     */
    public final void setFullSysUiV() {
        int sysUiV = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sysUiV = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //hide navBar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN //hide statusBar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            sysUiV = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN //hide statusBar
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; //hide navBar
        }
        searchTintContextHostActivity(context).getWindow().getDecorView().setSystemUiVisibility(sysUiV);
    }

    /**
     * Returns without flipping isFullScreen if the player disallows toggling or no host Activity
     * is found.
     */
    private void changeScreenMode() {
        if (!player.isToggleFullScreenEnable()) return;
        Activity activity = searchTintContextHostActivity(context);
        if(activity==null) return;
        // The normal-mode system UI flags are saved into the player only on entry to full screen.
        if(!isFullScreen) player.noFullScreenFlag = activity.getWindow().getDecorView().getSystemUiVisibility();
		// isFullScreen still holds the old mode here, so the window turns black on entry and
		// transparent on exit.
		activity.getWindow().setBackgroundDrawable(new ColorDrawable(isFullScreen?Color.TRANSPARENT:Color.BLACK));

		// A true value here means the player is leaving full screen.
		if (isFullScreen) {
			activity.runOnUiThread(() -> {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				int newUiFlag = activity.getWindow().getDecorView().getSystemUiVisibility();
				// Clears only the hide-navigation and immersive bits that were added on entry, and
				// leaves the other flags as they are.
				newUiFlag &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
				newUiFlag &= ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
				activity.getWindow().getDecorView().setSystemUiVisibility(newUiFlag);
				// The fullscreen window flag is cleared only when player.statusShowFlag is set.
				if (player.statusShowFlag) activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				// If the player was moved into the decor view, it goes back to orginParent;
				// otherwise only its height returns to player.minHeight.
				if(player.fullScreenAdd2WindowContentLayer && player.orginParent!=null) {
					if(player.getParent() != null && player.orginParent != player.getParent())
						((ViewGroup) player.getParent()).removeView(player);
					player.orginParent.addView(player);
				}else{
					final ViewGroup.LayoutParams layoutParams = player.getLayoutParams();
					layoutParams.height = player.minHeight;
					player.setLayoutParams(layoutParams);
				}
			});
			// Small-mode title, share and back visibility come from setSmallView, which defaults
			// to GONE.
			playVideoTitle.setVisibility(smallTitleVisiable);
			shareIco.setVisibility(smallTitleVisiable);
			btn_back.setVisibility(smallTitleVisiable);
			hideAllMenu();
			player_top_control.setVisibility(topControlVisible);
            player.setPosterBg(posterUrl,posterDrawable);
            controllerWarp.onScreenModChange(false);
            // Reapplies the stored live-state icon that was cleared on entry.
            setTitleIcon(microState);
		} else {
			// Orientation follows the video's shape: 1920x1080 gives landscape, while 720x1280 or
			// a square video gives portrait.
			activity.runOnUiThread(() -> {
                //设置横竖屏幕
                if(player.getOriginalVideoWidth() > player.getOriginalVideoHeight()) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }else{
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				// Remembers the current parent in orginParent before moving the player into the
				// activity's decor view; otherwise it stretches the player to match_parent.
				if(player.fullScreenAdd2WindowContentLayer){
					if(player.getParent()!=null){
						player.orginParent = (ViewGroup) player.getParent();
						((ViewGroup) player.getParent()).removeView(player);
					}
					((ViewGroup) ((Activity) player.getContext()).getWindow().getDecorView()).addView(player);
				}else {
					final ViewGroup.LayoutParams layoutParams = player.getLayoutParams();
					layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
					layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
					player.setLayoutParams(layoutParams);

				}
				if (player.isShowInWebView) {
				}
				// Adds hide-navigation and immersive-sticky to the current flags instead of
				// replacing them.
				int newUiFlag = activity.getWindow().getDecorView().getSystemUiVisibility();
				newUiFlag |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
				newUiFlag |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

				activity.getWindow().getDecorView().setSystemUiVisibility(newUiFlag);
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			});
            btn_back.setVisibility(View.VISIBLE);
            playVideoTitle.setVisibility(View.VISIBLE);
            player_top_control.setVisibility(View.VISIBLE);
            shareIco.setVisibility(View.VISIBLE);
            // Passing -1 clears the icon without changing the stored microState.
            setTitleIcon(-1);
            player.setPosterBg(Color.BLACK);
            controllerWarp.onScreenModChange(true);
		}
		// The flag flips only after a real switch, and the player is told the new mode.
		isFullScreen = !isFullScreen;
		player.toggleFullScreen(isFullScreen);
	}

    public boolean isFullScreen() {
        return isFullScreen;
    }


    /**
     * Reports shown if the flag is set or the layer is visible, so a layer shown through showView
     * still counts.
     */
    public boolean isShowControlView() {
        return isShowControlView || playView.getVisibility() == View.VISIBLE;
    }

    /**
     * Hides only once the player is prepared or playing.
     */
    public void hideControlerView() {
        if (player.isPrepared() || player.isPlaying())
            handler.sendEmptyMessage(HIDE_CONTROLE_AMX);
    }

    /**
     * Hides at once, without the handler, and also removes the poster and the lists.
     */
    public void hideView(){
        hidePoster();
        hideListView();
        playView.setVisibility(View.GONE);
        isShowControlView=false;
    }
    /**
     * Cancels a pending auto-hide and shows the layer, but skips the volume refresh and the flag
     * that message 12 sets.
     */
    public void showView(){
        handler.removeMessages(HIDE_CONTROLE_AMX);
        playView.setVisibility(View.VISIBLE);
    }
    public void showControlerView() {
        handler.removeMessages(HIDE_CONTROLE_AMX);
        handler.sendEmptyMessage(12);
    }


    /**
     * Adding 0.5 before truncating rounds to the nearest pixel; 10 dp at density 2.75 gives 27.5 +
     * 0.5 = 28.
     */
    public int dpToPx(float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public void showVideoTitleInfo(String info) {
        Message message = handler.obtainMessage();
        message.what = SET_TITLE_INFO;
        message.obj = info;
        handler.sendMessage(message);

    }

    /**
     * Player listeners are notified right away on the caller's thread; the bottom bar is updated
     * later through the handler.
     */
    public void updateVideoTimeLabel(int currentPosition, int duration) {
        for(VideoPlayerListener listener:player.listhandle) {
            listener.onVideoTimeUpdate(currentPosition,duration);
        }
        Message message = handler.obtainMessage();
        message.what = UPDATE_TIME_LABLE;
        message.arg1 = currentPosition;
        message.arg2 = duration;
        handler.sendMessage(message);
    }

    public void showReplayBtn() {
        handler.sendEmptyMessage(SHOW_REPLAY_BTN);
    }

    public void setFullScreenBtnVisible(int vis) {
        Message message = handler.obtainMessage();
        message.what = SET_FULL_SCREEN_BTN_VISIBILITY;
        message.arg1 = vis;
        handler.sendMessage(message);
    }

    public void resume_button_playstatus() {
        Message message = handler.obtainMessage();
        message.what = SHOW_PLAY_BUTTON;
        handler.sendMessage(message);
    }

    public boolean seekbarEnable() {
        return seekbarEnable;
    }


    /**
     * A longer title keeps stringCount - 1 characters plus "..."; "Evening" with 5 gives
     * "Even...". stringCount must be at least 1 when truncation happens, or substring throws.
     */
    protected String formatString(String title, int stringCount) {
        if (title.length() > stringCount) return title.substring(0, stringCount - 1) + "...";
        return title;
    }

    public void hideReplayAction() {
        handler.sendEmptyMessage(HIDE_REPLAT_BUTTON);
    }

    /**
     * Remembers the url and drawable so leaving full screen can restore the poster background, and
     * loads the poster now; the two-argument overload only remembers them.
     */
    public void setPoster(String posterUrl, Drawable drawable, int placeholder){
        this.posterUrl=posterUrl;
        this.posterDrawable=drawable;
        poster.setVisibility(View.VISIBLE);
        poster.load(posterUrl,drawable,placeholder);
    }
    public void setPoster(String posterUrl, Drawable drawable){
        this.posterUrl=posterUrl;
        this.posterDrawable=drawable;
    }
    public void hidePoster(){
        poster.setVisibility(View.GONE);
    }
    public void showPoster(){
        hideListView();
        poster.setVisibility(View.VISIBLE);
    }
    public void setPosterClickListener(View.OnClickListener listener){
        poster.setOnClickListener(listener);
    }

    /**
     * A negative argument leaves that margin unchanged, so -1 skips a side.
     */
    public void setTitleMargin(int start, int top, int end, int bottom){
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) playVideoTitle.getLayoutParams();
        if(top > -1) params.topMargin = top;
        if(bottom > -1) params.bottomMargin = bottom;
        if(start > -1) params.setMarginStart(start);
        if(end > -1) params.setMarginEnd(end);
        playVideoTitle.setLayoutParams(params);
    }
    private int smallTitleVisiable=View.GONE;
    public void setSmallView(int vis){
        this.smallTitleVisiable=vis;
        playVideoTitle.setVisibility(vis);
        shareIco.setVisibility(vis);
        btn_back.setVisibility(vis);
    }

    public void setPlayControllerType(int type){
        controllerWarp.setControllerType(type);
    }
    public void setPlayControllerType(int type, boolean isComponentLiving){
        controllerWarp.setControllerType(type,isComponentLiving);
    }
    public void setPlayedTime(long second,int microState){
        controllerWarp.setMircoPlayerTime(second, microState);
    }
    public void setLiveProgressBarTimeLimit(int CloudServerTimeGap) {
        controllerWarp.setLiveProgressBarTimeLimit(CloudServerTimeGap);
    }
    public void setDanmuVIew(View view,boolean isLive) {
        this.view=view;
        controllerWarp.setFirstDanmuVisiable(isLive);
    }
    int microState = -1;
    /**
     * -1 leaves the stored state unchanged; state 3 and state 1 each get their own left icon, and
     * any other value clears it.
     */
    public void setTitleIcon(int microState) {
        if (microState!=-1) {
            this.microState = microState;
        }
        if (microState==3) {
            playVideoTitle.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,R.drawable.hebei_icon_component_live_status_huikan),null,null,null);
        } else if (microState==1) {
            playVideoTitle.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,R.drawable.hebei_icon_component_live_status_zhibozhong),null,null,null);
        }else {
            playVideoTitle.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        }
    }

    /**
     * A fixed list of five speeds, fastest first; the row matching the outer timesSelected is
     * shown in blue.
     */
    public  class PlayTimesAdapter extends BaseAdapter {
        List<PlayTimes> playTimes = new ArrayList<>();

        public PlayTimesAdapter(){
            playTimes.add(new PlayTimes("3X",3.0f));
            playTimes.add(new PlayTimes("2X",2.0f));
            playTimes.add(new PlayTimes("1X",1.0f));
            playTimes.add(new PlayTimes("0.75X",0.75f));
            playTimes.add(new PlayTimes("0.5X",0.5f));
        }
        @Override
        public int getCount() {
            return playTimes.size();
        }

        @Override
        public PlayTimes getItem(int position) {
            return playTimes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHold vh;
            if (convertView == null) {
                // Each new row caches its text view in a ViewHold tag, so recycled rows skip the
                // lookup.
                convertView = LayoutInflater.from(context).inflate(R.layout.quality_item, null);
                vh = new ViewHold();
                vh.content = (TextView) convertView.findViewById(R.id.tv_content);
                convertView.setTag(vh);
            } else {
                vh = (ViewHold) convertView.getTag();
            }
            vh.content.setText(getItem(position).getTitle());
            if (timesSelected == position) {
                vh.content.setTextColor(context.getResources().getColor(R.color.quality_blue));
            } else {
                vh.content.setTextColor(context.getResources().getColor(R.color.white));
            }
            return convertView;
        }
    }
    /**
     * The last speed picked in the list, read by message 33.
     */
    PlayTimes playTimes;

    /**
     * Reads the player's media list on every call instead of keeping a copy, so message 23 is
     * enough to show changes.
     */
    public class StreamLineAdaptor extends BaseAdapter {

        @Override
        public int getCount() {


            return player.getMediaItemList().size();
        }

        @Override
        public MediaVideoItem getItem(int position) {
            // An index past the end falls back to the first item; an empty list still throws on
            // get(0).
            if (position > player.getMediaItemList().size() - 1) {
                return player.getMediaItemList().get(0);
            } else {
                return player.getMediaItemList().get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHold vh;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.quality_item, null);
                vh = new ViewHold();
                vh.content = (TextView) convertView.findViewById(R.id.tv_content);
                convertView.setTag(vh);
            } else {
                vh = (ViewHold) convertView.getTag();
            }
            vh.content.setText(getItem(position).getQuality());

            if (selectedIndex == position) {
                vh.content.setTextColor(context.getResources().getColor(R.color.quality_blue));
            } else {
                vh.content.setTextColor(context.getResources().getColor(R.color.white));
            }
            return convertView;
        }
    }

    /**
     * Program list, look-back component and look-back result calls are passed straight to the
     * warp.
     */
    @Override
    public void setProgramList(List<IProgram> list) {
       controllerWarp.setProgramList(list);
    }

    @Override
    public void setProgramComponentLookBack(String componentId) {
        controllerWarp.setProgramComponentLookBack(componentId);
    }

    @Override
    public void onLookBackResult(boolean is) {
        controllerWarp.onLookBackResult(is);
    }

    /**
     * Optional; while it is null, look-back timestamp changes are dropped.
     */
    public OnLookBackTimeStampChangedListener iPlayerProgramLookBack;
    @Override
    public void onLookBackTimeStampChanged(long curent) {
        if (iPlayerProgramLookBack!=null) {
            iPlayerProgramLookBack.onLookBackTimeStampChanged(curent);
        }
    }
}
