/*
 * Shows a live audio article and drives playback through AudioLivePlayService by sending it
 * intents with an Action code, while two broadcast receivers bring progress, completion and toggle
 * events back. On create it loads the article detail; the detail callback parses the audio JSON in
 * sendPlayCMD and either starts playback or waits for the user's first toggle. A program-list
 * overlay is inflated lazily, attached to the window's decor view and filled by a second request.
 * Picking a past program fetches a replay URL and restarts the service on it, while picking the
 * live program replays the live line. The flags isPlay, isPause, isComplete, isFirst and
 * isAutoPlay are shared by user taps, service broadcasts and callbacks, and finish() releases the
 * invokers and receivers.
 */
package com.fenralia.app.newsmodule.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torvarex.collect.AcquisitionManager;
import com.fenralia.app.appfactory.cache.UserRecommend;
import com.fenralia.app.assembly.util.DateParse;
import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.cloud.ijkplayersdk.auth.AuthMode;
import com.fenralia.app.cloud.ijkplayersdk.auth.URLAuth;
import com.fenralia.app.cloud.ijkplayersdk.untils.Tools;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.LiveProgramListReciver;
import com.fenralia.app.model.news.ProgramListItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.broadcast.AudioLiveBroadcast;
import com.fenralia.app.newsmodule.broadcast.LiveReplayBroadcast;
import com.fenralia.app.newsmodule.fragment.audio.live.AudioLiveProgramTable;
import com.fenralia.app.newsmodule.service.AudioLivePlayService;
import com.fenralia.app.newsmodule.utils.Addintegral;
import com.fenralia.app.newsmodule.utils.DomainUtil;
import com.fenralia.app.newsmodule.utils.KillMusicUtils;
import com.fenralia.app.newsmodule.utils.LiveMediaPlayBackInvoker;
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.newsmodule.utils.VideoAudioActivityRunningTask;
import com.fenralia.app.newsmodule.utils.VideoLiveProgramListInvoker;
import com.fenralia.app.newsmodule.view.BaseSpiderView;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.DeviceInfo;
import com.fenralia.app.util.BeaconReportManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.mmkv.MMKV;
import com.track.TYReportManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the replay-item, toggle and live-audio callbacks so the two receivers created in
 * initBroad can call straight back into this activity.
 */
public  class AudioLiveDetailActivityHalf extends BaseAudioActivityHalf implements LiveReplayBroadcast.LiveReplayHandle, AudioLiveBroadcast.AudioLiveBroad, LiveReplayBroadcast.ToggleHandle  {

    public NBSTraceUnit _nbs_trace;

    /**
     * Set only by togglePauseAudio; while it is true, time updates from the service do not flip
     * isPlay back to true.
     */
    boolean isPause;

    VideoLiveProgramListInvoker liveProgramListInvoker;

    /**
     * Null means the list was never loaded, and an empty list means a load finished with no
     * programs; openProgramList and showStreamLine branch on exactly these two states.
     */
    List<LiveProgramListReciver.ProgramWeekItem> programListItems;
    AudioLiveProgramTable audioLiveProgramTable;
    View programView;
    AudioDetailCallBack audioDetailCallBack;
    NewsDetailInvoker newsDetailInvoker;
    ProgramListCallBack programListCallBack;
    LiveMediaPlayBackInvoker liveMediaPlayBackInvoker;
    /**
     * Start and end of the chosen replay in epoch milliseconds; both are 0 while the live program
     * plays.
     */
    long startLong = 0, endLong = 0;
    LivePlayBackUrlReciver livePlayBackUrlReciver;
    private Animation showAnimation;
    /**
     * True until showOrHide first attaches the overlay and commits the program fragment; later
     * calls only re-show the existing view.
     */
    private boolean firstOpen = true;
    /**
     * Entry time, which finish() uses to report the length of the stay in whole seconds.
     */
    long inTime = 0;
    /**
     * -1 and -1 are MATCH_PARENT for both sides, so the overlay covers the whole decor view.
     */
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        inTime = System.currentTimeMillis();
        VideoAudioActivityRunningTask.clearAllVideoTask();
        VideoAudioActivityRunningTask.clearAllAudioTask();
        VideoAudioActivityRunningTask.AudioActivity.add(this);
        super.onCreate(savedInstanceState);
        // Runs in this class, where hasChatRoom() is false: the line button becomes a program-list
        // icon, loop mode is hidden and the seek bar is pinned full and disabled, leaving only its
        // time text to update.
        if (!hasChatRoom()) {
            ViewGroup.LayoutParams params = streamLineBtn.getLayoutParams();
            params.width = dp2px(this, 27).intValue();
            params.height = dp2px(this, 31).intValue();
            streamLineBtn.setLayoutParams(params);
            streamLineBtn.setText("");
            streamLineBtn.setBackgroundResource(R.drawable.icon_program);
            loopModeBtn.setVisibility(View.GONE);
            seekbar.setProgress(100);
            seekbar.setEnabled(false);
            seekbar.updateText("00:00");
        }
        initBroad();
        audioDetailCallBack = new AudioDetailCallBack();
        newsDetailInvoker = new NewsDetailInvoker(audioDetailCallBack);

        // Compares the stored Audio_ID, which is -1 when absent, with this article's id. Only a
        // mismatch sends Action 6 to both the VOD and live helpers and, with autoplay on, stops
        // VOD playback, so reopening the same article leaves current playback alone.
        if (MMKV.defaultMMKV().decodeLong("Audio_ID", -1L) != articleItem.getId()) {
            KillMusicUtils.audioVodAction(this, 6);
            KillMusicUtils.audioLiveAction(this, 6);
            if (isAutoPlay) {
                KillMusicUtils.stopAudioVod(this);
            }
        }
        // The detail request has to follow the creation of newsDetailInvoker above; its callback
        // is what later starts playback.
        getAudioDetail();
        livePlayBackUrlReciver = new LivePlayBackUrlReciver();
        liveMediaPlayBackInvoker = new LiveMediaPlayBackInvoker(livePlayBackUrlReciver);
        onPageStart();
        TYReportManager.getInstance()
                .appViewScreen("音频详情页",true);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void bindAudioService() {
        // BIND_AUTO_CREATE creates the live play service for the binding if it is not already
        // running.
        Intent intent = new Intent(this, AudioLivePlayService.class);
        bindService(intent, audioServiceConnect, BIND_AUTO_CREATE);
    }

    @Override
    public void toggle() {
        // The first toggle on a page that did not autoplay starts playback from the stored url and
        // CDN settings. isComplete is set only for a moment, because startPlay resets it to false.
        // Every later toggle goes to togglePauseAudio.
        if (isFirst && !isAutoPlay) {
            isAutoPlay = true;
            isFirst = false;
            isComplete = true;
            startPlay(url, articleItem, cdnEncrypt);
        } else {
            togglePauseAudio();
        }
    }

    /**
     * The replay receiver goes through LocalBroadcastManager, so it gets only in-process
     * PlayAction and ToggleAction broadcasts. The live-audio receiver is registered on the context
     * for the time, completion and toggle actions. Both registed flags set here are checked by
     * finish() before unregistering.
     */
    protected void initBroad() {
        liveReplayBroadcast = new LiveReplayBroadcast();
        IntentFilter livereplayFilter = new IntentFilter();
        livereplayFilter.addAction("PlayAction");
        livereplayFilter.addAction("ToggleAction");
        liveReplayBroadcast.registed = true;
        LocalBroadcastManager.getInstance(this).registerReceiver(liveReplayBroadcast, livereplayFilter);
        liveReplayBroadcast.liveReplayHandle = this;
        liveReplayBroadcast.setToggleHandle(this);

        IntentFilter audioLiveFilter = new IntentFilter();
        audioLiveFilter.addAction("AudioLive_UpdateTime");
        audioLiveFilter.addAction("AudioLiveComplete");
        audioLiveFilter.addAction("toggle_live_audio");
        broadcast = new AudioLiveBroadcast();
        broadcast.registed = true;
        registerReceiver(broadcast, audioLiveFilter);
        broadcast.audioLiveBroadHanlder = this;
        // The service is started with Action 65284 only after both receivers are registered.
        Intent intent = new Intent();
        intent.putExtra("Action", 65284);
        intent.setClass(this, AudioLivePlayService.class);
        startService(intent);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    protected void getAudioDetail() {
        // Returns early once isFinish is set, so a closing page sends no new request.
        if (isFinish) return;
        String catId = "";
        if (catalogItem != null) {
            catId = catalogItem.getCatid();
        }
        UserInfo userInfo = UserInfo.getUserInfo(getBaseContext());
        // The logged-in and guest calls take the user id and the catalog id in different orders;
        // catId stays empty when no catalog item is present.
        if (userInfo.isLogin()) {
            newsDetailInvoker.getArticleByIdWithUid(String.valueOf("" + articleItem.getId()), catId, userInfo.getUserid());
        } else {
            newsDetailInvoker.getArticleById(String.valueOf("" + articleItem.getId()), userInfo.getUserid(), catId);
        }
    }

    protected void getProgramList() {
        // The callback and the invoker are created once and reused, so repeated calls only issue a
        // new request for the article's vid.
        if (programListCallBack == null) {
            programListCallBack = new ProgramListCallBack();
            liveProgramListInvoker = new VideoLiveProgramListInvoker(programListCallBack);
        }
        liveProgramListInvoker.getLiveVideoProgramList(articleItem.getVid());
    }

    @Override
    protected List<View> getPaidViews() {
        // The seek bar is the only view listed as paid content.
        List<View> list = new ArrayList<>();
        list.add(seekbar);
        return list;
    }

    /**
     * Without autoplay only the toggle button is enabled; the user's first tap reaches toggle(),
     * which then starts playback.
     */
    protected void playWithKinds(String url, ArticleItem articleItem, String cdn) {
        if (isAutoPlay) {
            startPlay(url, articleItem, cdn);
        } else {
            togglePauseBtn.setClickable(true);
        }
    }

    @Override
    protected void onPaidAudio(String aud) {
        articleItem.setAudio(aud);
        sendPlayCMD();
    }

    @Override
    public void startPlay(String url, ArticleItem articleItem, String cdn) {
        startPlay(url, articleItem, cdn, false);
    }

    /**
     * isAttachData travels under the ACTION_ATTACH_DATA key and is true only when reHear plays a
     * replay URL. The intent also carries the article, the catalog, the encrypted CDN config and
     * the server's CDN key and iv.
     */
    public void startPlay(String url, ArticleItem articleItem, String cdn, boolean isAttachData) {
        getDeatils = true;
        isPlay = true;
        isComplete = false;
        Intent intent = new Intent();
        intent.putExtra(Intent.ACTION_ATTACH_DATA, isAttachData);
        intent.putExtra("Action", 1);
        intent.putExtra("url", url);
        intent.putExtra("data", articleItem);
        intent.putExtra("cdnEncrypt", cdn);
        intent.putExtra("cdn_iv", AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv);
        intent.putExtra("cdn_key", AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key);
        intent.putExtra("catalog",catalogItem);
        intent.setClass(this, AudioLivePlayService.class);
        startService(intent);
        updateToggleDrawable();
    }

    protected void onAudioDetailCallBack(ArticleItemReciver reciver) {
    }

    /**
     * Parses the article's audio JSON, preferring the ANDROID array over PC and using only the
     * first entry's url. For example, {"cdnConfigEncrypt":"e","ANDROID":[{"url":"a"},{"url":"b"}]}
     * plays "a" with cdnEncrypt "e". Any exception during parsing lands in the catch, which logs
     * it and shows the news error toast.
     */
    protected void sendPlayCMD() {
        try {
            JSONObject audioObj = new JSONObject(articleItem.getAudio());
            cdnEncrypt = audioObj.optString("cdnConfigEncrypt");
            JSONArray audioArray = null;
            if (audioObj.has("ANDROID")) {
                audioArray = audioObj.optJSONArray("ANDROID");
            } else if (audioObj.has("PC")) {
                audioArray = audioObj.optJSONArray("PC");
            }
            // An empty array leaves url unchanged and starts nothing.
            if (audioArray.length() > 0) {
                url = audioArray.optJSONObject(0).optString("url");
                playWithKinds(url, articleItem, cdnEncrypt);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage() + "");
            ToastUtil.show(this, R.string.noraml_newserror);
        }
    }

    @Override
    void openProgramList() {
        initAnimation();
        if (programListItems == null) {
            ToastUtil.showCustomView(this, R.string.isinvoke_audioprogramlist);
            initProgramList();
            showOrHide();
        } else if (programListItems.size() == 0) {
            ToastUtil.showCustomView(this, R.string.no_audioprogramlist);
        } else {
            showOrHide();
        }
    }

    @Override
    protected void showStreamLine() {
        // ProgramListCallBack calls this again once data arrives, so that second pass takes the
        // loaded or the empty branch.
        initAnimation();
        if (programListItems == null) {
            ToastUtil.showCustomView(this, R.string.isinvoke_audioprogramlist);
            initProgramList();
            showOrHide();
        } else if (programListItems.size() == 0) {
            ToastUtil.showCustomView(this, R.string.no_audioprogramlist);
        } else {
            showOrHide();
        }

    }


    /**
     * The animation is loaded only once. It exists before programView does, because the close
     * paths call showAnimation.cancel() without a null check.
     */
    void initAnimation() {
        if (showAnimation != null) return;
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.show_audio_program_animation);
    }


    /**
     * On the first pass the overlay is attached hidden, the fragment gets the article and is
     * committed at once, and the program list is requested. The callback then re-enters through
     * showStreamLine, and the else branch reveals the overlay. Later passes detach and re-attach
     * the view so it sits on top, make it visible and replay the show animation.
     */
    void showOrHide() {
        ViewGroup viewGroup;
        if (firstOpen) {
            viewGroup = (ViewGroup) getWindow().getDecorView();
            if (programView.getParent() == null) {
                programView.setVisibility(View.GONE);
                // The view is attached before the commit below, so the inflated layout is already
                // in the window's hierarchy when the transaction runs.
                viewGroup.addView(programView, layoutParams);
            }
            firstOpen = false;
            Bundle bundle = new Bundle();
            bundle.putParcelable("data", articleItem);
            audioLiveProgramTable.setArguments(bundle);
            // Both the close button and a tap on the overlay remove it from its parent; the view
            // object itself is kept for the next opening.
            audioLiveProgramTable.setOnCloseBtnClickListenser(v -> {
                showAnimation.cancel();
                ((ViewGroup) programView.getParent()).removeView(programView);
            });
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.audioLiveProgram, audioLiveProgramTable);
            fragmentTransaction.show(audioLiveProgramTable);
            // commitNowAllowingStateLoss runs the transaction synchronously, so the fragment is
            // attached before getProgramList delivers data to it. It also does not throw if the
            // activity state has already been saved.
            fragmentTransaction.commitNowAllowingStateLoss();

            programView.setOnClickListener(v -> {

                showAnimation.cancel();
                ((ViewGroup) programView.getParent()).removeView(programView);
            });
            getProgramList();
        } else {
            ViewGroup parent = (ViewGroup) programView.getParent();
            if (parent != null)
                parent.removeView(programView);
            programView.setVisibility(View.VISIBLE);
            viewGroup = (ViewGroup) getWindow().getDecorView();
            if (programView.getParent() == null) {
                viewGroup.addView(programView, layoutParams);
            }
            showAnimation.reset();
            programView.startAnimation(showAnimation);
        }
    }


    /**
     * The fragment is built and the overlay inflated only once; programListItems is reset to null
     * so the list counts as not loaded.
     */
    protected void initProgramList() {
        if (programView == null) {
            programListItems = null;
            audioLiveProgramTable = new AudioLiveProgramTable();
            Bundle bundle = new Bundle();
            bundle.putBoolean("fullScreen", false);
            audioLiveProgramTable.setArguments(bundle);
            programView = LayoutInflater.from(this).inflate(R.layout.aappfactory_audioliveprogram_popwin_half, null);
        }
    }

    @Override
    public void onBackPressed() {
        // While the overlay is attached, Back closes it instead of leaving the page.
        if (programView != null && programView.getParent() != null) {
            showAnimation.cancel();
            ((ViewGroup) programView.getParent()).removeView(programView);
            return;
        }
        super.onBackPressed();
    }

    //**************广播回调*******************//
    protected LiveReplayBroadcast liveReplayBroadcast;

    /**
     * A REPLAY item stores this article's id as REPLAY_ID, parses the item's start and end times
     * and requests a replay URL for that window; the URL callback then calls reHear. A LIVE item
     * clears REPLAY_ID and the window and replays the live line with autoplay forced on. Other
     * states do nothing, and any exception, such as a failed date parse, is printed and ignored.
     */
    @Override
    public void handleItem(ProgramListItem programListItem) {
        try {
            if (ProgramListItem.GuideItemState.REPLAY == ProgramListItem.getItemState(programListItem)) {//回看
                MMKV.defaultMMKV().putString("REPLAY_ID", "" + articleItem.getId());
                Date startDate = DateParse.parseDate(programListItem.getStarttime(), null);
                Date endDate = DateParse.parseDate(programListItem.getEndtime(), null);
                // Builds the auth mode from the encrypted CDN config and the server's CDN key and
                // iv; a null result sends an empty auth code.
                AuthMode authMode = URLAuth.EncrptMode(cdnEncrypt, AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key, AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv);
                liveMediaPlayBackInvoker.getLiveUrlPlayBackUrl(url, authMode == null ? "" : authMode.getCode(), startDate.getTime(), endDate.getTime());
                // These values are stored after the request is sent. For a program from 10:00 to
                // 11:00 on the same day, endLong - startLong is 3,600,000 ms.
                startLong = startDate.getTime();
                endLong = endDate.getTime();
            } else if (ProgramListItem.GuideItemState.LIVE == ProgramListItem.getItemState(programListItem)) {
                startLong = 0;
                endLong = 0;
                MMKV.defaultMMKV().putString("REPLAY_ID", "");
                isAutoPlay = true;
                changeLinePlay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends Action 5 before the play command, the same order reHear uses for a replay URL.
     */
    protected void changeLinePlay() {
        Intent intent = new Intent();
        intent.putExtra("Action", 5);
        intent.setClass(this, AudioLivePlayService.class);
        startService(intent);
        // Because the caller has set isAutoPlay, sendPlayCMD reaches startPlay rather than only
        // enabling the button.
        sendPlayCMD();
    }

    /**
     * Plays a replay URL with isAttachData true, reusing the cdnEncrypt that the last sendPlayCMD
     * parsed.
     */
    protected void reHear(String url) {
        Intent intent = new Intent();
        intent.putExtra("Action", 5);
        intent.setClass(this, AudioLivePlayService.class);
        startService(intent);
        startPlay(url, articleItem, cdnEncrypt, true);
    }

    @Override
    void togglePauseAudio() {
        Intent intent = new Intent();
        intent.setClass(this, AudioLivePlayService.class);
        if (isPlay) {
            isPause = true;
            isPlay = false;
            intent.putExtra("Action", 2);
        } else {
            isPause = false;
            isPlay = true;
            if (!isComplete) {
                intent.putExtra("Action", 3);
            } else {
                sendPlayCMD();
            }
        }
        startService(intent);
        updateToggleDrawable();
    }

    @Override
    public void updateCurrentTime(Intent intent) {
        if (!isPause) {
            isPlay = true;
        }
        if (!hasChatRoom()) {
            String time = Tools.convertTimeFormat((int) (intent.getLongExtra("time", 0) / 1000));
            seekbar.updateText(time);
        }
        if (fromAudioWinUtils) {
            isFirst = false;
        }
    }

    @Override
    public void audioComplete(Intent intent) {
        // With isComplete set, the next toggle calls sendPlayCMD to start the stream again instead
        // of sending Action 3.
        isPlay = false;
        isComplete = true;
        updateToggleDrawable();
    }

    @Override
    public void togglePauseAudio(Intent intent) {
        togglePauseAudio();
    }

    @Override
    public void finish() {
        super.finish();
        TYReportManager.getInstance()
                .appViewScreen("音频详情页",false);
        if (articleItem != null) {
            // The stay is reported in whole seconds since onCreate: finishing 95,400 ms after
            // inTime reports 95.
            TYReportManager.getInstance()
                    .commodityDetailExit("列表",
                            "" +articleItem.getArticleId(),
                             articleItem.getTitle(),
                            ""+ articleItem.getArticleId(),
                             articleItem.getTitle(),
                            5,
                             articleItem.getAuthorId(),
                            articleItem.getNickName(),
                             articleItem.getPublishDate_format(),
                            ""+ articleItem.getArticleId(),
                             articleItem.getTitle(),
                            (System.currentTimeMillis() - inTime)/1000,
                            "",0L);
        }
        if (isPlay && !DeviceInfo.getDeviceInfo(this).isPad()) { //  按返回键的时候，正在播放时，显示悬浮窗
            sendShowFloaWinMsg();
        } else { // 未播放时
            // On tablets, or when nothing is playing, live audio is stopped, REPLAY_ID is cleared
            // and sendHideFloaWinMsg is sent.
            KillMusicUtils.stopAudioLive(this);
            if (articleItem != null) {
                MMKV.defaultMMKV().putString("REPLAY_ID", "");
            }
            // 是否关闭悬浮窗
            sendHideFloaWinMsg();
        }

        // Action 6 goes to the live helper on every exit, whichever branch ran above.
        KillMusicUtils.audioLiveAction(this, 6);

        if (liveProgramListInvoker != null) {
            liveProgramListInvoker.destory();
        }
        liveProgramListInvoker = null;
        if (newsDetailInvoker != null) {
            newsDetailInvoker.destory();
        }

        newsDetailInvoker = null;

        // The registed flags keep a second run of finish() from unregistering a receiver twice;
        // the context receiver's branch also sends Action 65283 to the live helper.
        if (liveReplayBroadcast != null && liveReplayBroadcast.registed) {
            liveReplayBroadcast.registed = false;
            LocalBroadcastManager.getInstance(this).unregisterReceiver(liveReplayBroadcast);
        }

        if (broadcast != null && broadcast.registed) {
            unregisterReceiver(broadcast);
            broadcast.registed = false;
            KillMusicUtils.audioLiveAction(this, 65283);
        }

    }

    /**
     * Context-registered receiver for the service's time, completion and toggle actions; it is
     * created in initBroad and unregistered in finish().
     */
    AudioLiveBroadcast broadcast;

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        UserInfo userInfo = UserInfo.getUserInfo(this);
        // Entry into the article is recorded on start and exit on stop, using the same id, domain,
        // url, title and content arguments so the two records match.
        if (articleItem != null) {
            AcquisitionManager.getInstance().readEnter(userInfo, "" + articleItem.getId(), DomainUtil.getDomain(articleItem.getUrl()), articleItem.getUrl(), articleItem.getTitle(), articleItem.getContent());
        }
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
        UserInfo userInfo = UserInfo.getUserInfo(this);
        if (articleItem != null) {
            AcquisitionManager.getInstance().readExit(userInfo, "" + articleItem.getId(), DomainUtil.getDomain(articleItem.getUrl()), articleItem.getUrl(), articleItem.getTitle(), articleItem.getContent());
        }
    }


    /**
     * Adds 0.5 so that callers truncating with intValue() get the nearest pixel: 27 dp at density
     * 2.75 gives 74.75, read as 74.
     */
    private Float dp2px(Context context, int dp) {
        return (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }


    /**
     * Handles the detail response. A true state refreshes the page from the returned article and
     * starts or gates playback, and a false state only shows a toast; both paths then hide the
     * loading and error views and report the page view.
     */
    class AudioDetailCallBack implements DataInvokeCallBack<ArticleItemReciver> {
        @Override
        public void success(ArticleItemReciver reciver) {
            if (reciver.state) {
                onAudioDetailCallBack(reciver);
                // The summary is read from the current articleItem, before the response's article
                // replaces it a few lines below.
                if (TextUtils.isEmpty(articleItem.getSummary())) {
                    setCl_lyaoutVisiable(View.GONE);
                } else {
                    setCl_lyaoutVisiable(View.VISIBLE);
                    audioDes.setText(articleItem.getSummary());
                }
                isGetDeatils = true;
                articleItem = reciver.articleItem;
                TYReportManager.getInstance()
                        .commodityDetail("列表",
                                ""+articleItem.getArticleId(),
                                articleItem.getTitle(),
                                5,
                                articleItem.getAuthorId(),
                                articleItem.getNickName(),
                                articleItem.getPublishDate_format(),
                                ""+articleItem.getArticleId(),
                                articleItem.getTitle(),
                                "","");
                if (articleItem.getSpider() != null) {
                    ((BaseSpiderView) findViewById(R.id.spiderView)).setDate(articleItem);
                }
                FunKt.load(logoView, articleItem.getLogo(), 10, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),null);
                refreshBottomStyle(reciver.articleItem, 1);
                UserRecommend.addItemKeyWord(articleItem, AudioLiveDetailActivityHalf.this);
                if (AppFactoryGlobalConfig.getAppServerConfigInfo(getApplicationContext()).cancelSupport == 0) {
                    articleItem.setIsSupport(0);
                }
                // An empty goods id means free content, so the paid view is shown and the audio is
                // parsed and played at once. Otherwise normalPayUtil decides, and onPaidAudio,
                // when it is called, supplies the audio.
                if (TextUtils.isEmpty(articleItem.getGoodsID())) {
                    normalPayUtil.showPaidView();
                    sendPlayCMD();
                } else {
                    normalPayUtil.judgeShowPayView(articleItem);
                }
                // Inverting the service's state before toggling brings the page in line with it:
                // if the binder reports playing, isPlay becomes false, the toggle takes its
                // not-playing branch and ends with isPlay true.
                if (continuePlay) {
                    isPlay = !serviceBinder.isPlay();
                    isFirst = false;
                    togglePauseBtn.setClickable(true);
                    togglePauseAudio();
                }
                AudioIDs=articleItem.getId();
                // The study-content flag is passed as "1" only when the movie marks it "1", and as
                // "0" otherwise.
                Addintegral.addintegral(AudioLiveDetailActivityHalf.this, 2,"1".equals(articleItem.getMovie().getIsStudyContent())?"1":"0");
                getComponentData();
            } else {
                isGetDeatils = true;
                ToastUtil.show(AudioLiveDetailActivityHalf.this, R.string.noraml_newserror);
            }
            broccoliLayout.setVisibility(View.GONE);
            mErrorView.setVisibility(View.GONE);
            BeaconReportManager.getInstance().view_radio_page(
                    "" + articleItem.getId(),
                    articleItem.getTitle(),
                    "radio_channel",
                    articleItem.getReferName()
            );
        }

        @Override
        public void fault(Object errorMsg) {
            ToastUtil.show(AudioLiveDetailActivityHalf.this, R.string.noraml_newserror);
        }
    }

    @Override
    public void noNetwork() {
        mErrorView.setVisibility(View.VISIBLE);
        emptyTipsText.setText("网络请求失败，请点击重试");
        mErrorView.setOnClickListener(v -> {
            if (hasNetWork) {
                getAudioDetail();
            }else
                showNetWorDialog();
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Receives the replay URL requested in handleItem; a non-empty data.url is played through
     * reHear, and an empty one shows the playback error toast.
     */
    class LivePlayBackUrlReciver implements DataInvokeCallBack<BaseMessageReciver> {

        @Override
        public void success(BaseMessageReciver baseMessageReciver) {
            Log.d(TAG, "LivePlayBackUrlReciver success");
            if (baseMessageReciver.state) {
                JSONObject data = baseMessageReciver.orginData.optJSONObject("data");
                if (data != null && !TextUtils.isEmpty(data.optString("url"))) {
                    String url = data.optString("url");
                    reHear(url);
                } else {
                    ToastUtil.show(AudioLiveDetailActivityHalf.this, R.string.getplaybackurlerror);
                }
            }
        }

        @Override
        public void fault(Object errorMsg) {
            Log.d(TAG, "LivePlayBackUrlReciver fault");
            ToastUtil.show(AudioLiveDetailActivityHalf.this, R.string.getplaybackurlerror);
        }
    }

    /**
     * On success it stores the programs and re-enters showStreamLine so the overlay is revealed,
     * while an empty list only shows a toast and returns. On failure a null list becomes an empty
     * one, so showStreamLine then shows the no-programs toast instead of requesting again.
     */
    class ProgramListCallBack implements DataInvokeCallBack<LiveProgramListReciver> {

        @Override
        public void success(LiveProgramListReciver liveProgramListReciver) {
            programListItems = liveProgramListReciver.programListItems;
            if (programListItems == null) {
                programListItems = new ArrayList<>();
            }
            if (programListItems.size() == 0) {
                ToastUtil.showCustomView(AudioLiveDetailActivityHalf.this, R.string.no_audioprogramlist);
                return;
            }
            // The fragment receives the whole response, while the activity keeps the list only for
            // its own empty checks.
            if (audioLiveProgramTable != null)
                audioLiveProgramTable.success(liveProgramListReciver);

            showStreamLine();
        }

        @Override
        public void fault(Object errorMsg) {
            if (programListItems == null) {
                programListItems = new ArrayList<>();
            }
            Log.d(TAG, "get audio live programlist failed:" + errorMsg);
            showStreamLine();
        }
    }

    /**
     * Returning false makes onCreate switch to the program-list button and the disabled seek bar,
     * and makes updateCurrentTime write the elapsed time; a subclass can override it.
     */
    public boolean hasChatRoom() {
        return false;
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
}
