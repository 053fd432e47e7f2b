/*
 * Shows an on-demand video article. The article comes either from a deep-link URI or from intent
 * extras. Its detail is requested through VideoDetailControl, and the reply arrives on the main
 * thread through EventBus, where it is accepted only when it carries this page's `mark` token. On
 * a successful reply, success() replaces articleItem, builds the player's media from the video
 * JSON, resumes from the position saved in the read record, and adds VideoVodDetailFragment below
 * the player only once. The playback position is written to the read record on pause and on
 * finish, and reset to zero on completion or stop. finish() releases the invokers, EventBus, the
 * power receiver and the fragment, but leaves the player running while it is in the floating
 * window.
 */
package com.fenralia.app.newsmodule.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.torvarex.collect.AcquisitionManager;
import com.google.gson.JsonObject;
import com.jaeger.library.StatusBarUtil;
import com.fenralia.app.appfactory.cache.UserRecommend;
import com.fenralia.app.assembly.util.DateParse;
import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.BadgeView;
import com.fenralia.app.cloud.ijkplayersdk.untils.Tools;
import com.fenralia.app.model.eventbus.control.VideoDetailControl;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.eventbus.event.VideoAdEvent;
import com.fenralia.app.model.eventbus.event.VideoDetailEvent;
import com.fenralia.app.model.eventbus.mdoel.afpvideo.AppVideoAdItem;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.ReadDataReciver;
import com.fenralia.app.model.news.ShowSwitch;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity;
import com.fenralia.app.newsmodule.broadcast.PowerStateReciver;
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi;
import com.fenralia.app.newsmodule.fragment.video.vod.VideoVodDetailFragment;
import com.fenralia.app.newsmodule.model.VideoPlayHistory;
import com.fenralia.app.newsmodule.pay.VideoPayUtil;
import com.fenralia.app.newsmodule.utils.Addintegral;
import com.fenralia.app.newsmodule.utils.CollectionUtils;
import com.fenralia.app.newsmodule.utils.DomainUtil;
import com.fenralia.app.newsmodule.utils.KillMusicUtils;
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker;
import com.fenralia.app.newsmodule.utils.ReadStatusInvoker;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.newsmodule.utils.VideoAddressGet;
import com.fenralia.app.newsmodule.utils.VideoAudioActivityRunningTask;
import com.fenralia.app.quanzi.model.BaseDataBean;
import com.fenralia.app.reslib.analysis.AnalysisUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.util.BeaconReportManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.liteav.demo.superplayer.FloatWindowUtil;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayObj;
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayer;
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayerListenerImpl;
import com.tencent.mmkv.MMKV;
import com.track.TYReportManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 点播视频详情界面
 */
public class VideoVodDetailActivity extends StyleSetActivity implements DataInvokeCallBack<ArticleItemReciver> {
    /**
     * Given to the fragment in onCreate and used by readStatus() to deliver the delayed read count
     * as a message with what == 100.
     */
    protected Handler handler = new RecommendClickHandle();
    VideoDetailControl videoDetailControl;
    ReadStatusInvoker readStatusInvoker;
    VideoVodDetailFragment fragment;
    AppVideoAdItem pauseAd;
    NewsDetailInvoker newsDetailInvoker;
    /**
     * Resume position read from the saved history in setVideoContent; onPrepared seeks to it once,
     * and onSeekComplete, oncomplete or that seek set it back to 0.
     */
    long seekTime = 0;
    LinearLayout broccoliLayout;
    /**
     * True from onPause until onResume; it also goes back to false when Back closes the share
     * panel. It hides the resume toast and lets a late prepare or seek pause the player again.
     */
    boolean isOutView = false;
    protected boolean isAutoPlay;
    /**
     * Switch settings from the article the page was opened with, copied back in success() because
     * the fetched reply replaces articleItem.
     */
    ShowSwitch showSwitch;
    /**
     * Holds the last charger state it received; onPause reads that state and then clears it.
     */
    PowerStateReciver powerStateReciver;
    private View mErrorView;
    private ImageView imagNowork;
    View vodBottomContent;
    public VideoPlayer mBaiduPlayer;
    VideoPayUtil videoPayUtil;
    /**
     * JSON text of the address array found by VideoAddressGet in the last parsed video content.
     */
    public String mp4Data;
    /**
     * Consumed by the first onPrepared and then set to 0L; a nonzero value passed in also
     * schedules the small-window analytics event.
     */
    private Long currentPlay = 0L; //传入开始播放拖动的时间
    /**
     * Token sent with each detail request; detail and ad events are accepted only when they carry
     * this same object, compared by identity rather than by value.
     */
    Object mark = System.currentTimeMillis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        showCollection = true;
        videoDetailControl = new VideoDetailControl();
        // Registered before anything else runs so that the detail and ad replies can reach this
        // instance; finish() unregisters it.
        EventBus.getDefault().register(this);
        // Empties the shared video and audio task lists and records this page as the only running
        // video activity; finish() empties the video list again.
        VideoAudioActivityRunningTask.clearAllVideoTask();
        VideoAudioActivityRunningTask.clearAllAudioTask();
        VideoAudioActivityRunningTask.VideoActivity.add(this);

        super.onCreate(savedInstanceState);
        // Deep-link path: the query parameters articleid, title and cname build minimal catalog
        // and article items. A missing or non-numeric articleid throws inside the try block, so
        // the title stays set but the id is left unset.
        Uri data = getIntent().getData();
        if (data != null) {
            String articleid = data.getQueryParameter("articleid");
            String title = data.getQueryParameter("title");
            String cname = data.getQueryParameter("cname");
            data.getQueryParameter("tag");
            catalogItem = new CatalogItem();
            catalogItem.setCatname(cname);
            articleItem = new ArticleItem();
            try {
                articleItem.setTitle(title);
                articleItem.setId(Long.valueOf(articleid));
            } catch (Exception e) {
            }
        } else {
            // Extras path: parcelable catalog and data, plus an optional start offset. If there is
            // no parcelable article, the intent is parsed with type code 5 instead.
            catalogItem = getIntent().getParcelableExtra("catalog");
            articleItem = getIntent().getParcelableExtra("data");
            currentPlay = getIntent().getLongExtra("current_play", 0);
            if (articleItem == null) {
                articleItem = ArticleItem.praseIntentDataToArticleItem(getIntent(), 5);
            }

            if(currentPlay != 0){
                // Waits 1000 ms on the root container, then logs the small-window event for a page
                // reopened with a start position.
                findViewById(R.id.containerRoot).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addSmallWindowEvent();
                    }
                },1000);
            }

        }
        // readStatus() needs the article id, and showSwitch must be captured before a detail reply
        // replaces the article.
        if (articleItem != null) {
            readStatus();
            showSwitch = articleItem.getmShowSwitch();
        }
        // Guarantees a non-null catalog, because addViewHistory and showflat call getCatid and
        // getCatname on it without checking.
        if (catalogItem == null) {
            catalogItem = new CatalogItem();
        }
        vodBottomContent = Utility.findViewById(mRootView, R.id.vodBottomContent);
        broccoliLayout = (LinearLayout) Utility.findViewById(mRootView, R.id.broccoliLayout);
        // 根据后台配置显示不同的占位布局
        String contentList = serverAppConfigInfo.getContent_list();
        // Server config "1" selects layout_broccoli21 and any other value selects
        // layout_broccoli22. Three placeholder rows are added in either case, and
        // hiddBroccoliLayout hides them once content is parsed.
        if ("1".equals(contentList)) {
            for (int i = 0; i < 3; i++) {
                View preview = LayoutInflater.from(this).inflate(R.layout.layout_broccoli21, null);
                broccoliLayout.addView(preview);
            }
        } else {
            for (int i = 0; i < 3; i++) {
                View preview = LayoutInflater.from(this).inflate(R.layout.layout_broccoli22, null);
                broccoliLayout.addView(preview);
            }
        }
        mBaiduPlayer = (VideoPlayer) Utility.findViewById(mRootView, R.id.mBaiduPlayer);
        // The "more" button opens the share panel with the current collected state, rotated 270
        // degrees while the player is full screen so that it matches the landscape view.
        mBaiduPlayer.setMoreClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                shareWrap.init(articleItem, catalogItem, isCollected);
                if (mBaiduPlayer.isFull()) {
                    shareWrap.setAngle(270);
                } else {
                    shareWrap.setAngle(0);
                }
                shareWrap.show(mRootView);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mBaiduPlayer.setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mBaiduPlayer.setSmallFloatShow(true);

        // The float button goes through showflat(), which may ask for the overlay permission
        // instead of switching modes.
        mBaiduPlayer.setSmallFloat(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showflat();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // 播放器全屏后 追加父布局容器
        mBaiduPlayer.fullScreenAdd2WindowContentLayer = true;

        mErrorView = Utility.findViewById(mRootView, R.id.error_view);
        imagNowork = mErrorView.findViewById(R.id.image_loading);
        // The no-network image is loaded from the URL in the server config, with a bundled
        // drawable as the fallback.
        FunKt.load(imagNowork, serverAppConfigInfo.getNetwork(), ContextCompat.getDrawable(this, R.drawable.net_not_give_force));
        // Must be set before setVideoContent runs, because it decides whether the loading view is
        // shown before playback starts.
        isAutoPlay = true;
        setPlayerView();

        newsDetailInvoker = new NewsDetailInvoker(this);
        // Without an article the page stops here: no fragment, no detail request and no power
        // receiver. finish() has to cope with all three being absent.
        if (articleItem == null) {
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        fragment = new VideoVodDetailFragment();
        fragment.handler = handler;

        KillMusicUtils.stopAudioPlay(this);
        // The request is asynchronous; the result comes back through reciveVideoDetail and then
        // success().
        getVideoDetail();

        // Listens for the charger being plugged in or out; onPause uses the recorded state to
        // decide whether to pause playback.
        powerStateReciver = new PowerStateReciver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        registerReceiver(powerStateReciver, intentFilter);
        setNewsTitle();
        onPageStart();
        showPageTransition();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 设置播放器
     */
    private void setPlayerView() {
        // Sizes the player area to 16:9 of the screen width. For example, a width of 1080 px gives
        // 1080 / 1.777… = 607.5, which is truncated to a height of 607. Full screen stays disabled
        // until onPrepared or setBufferAd enables it.
        mBaiduPlayer.setNonWifiTipsMainColor(DefaultBgUtil.getTintColor(this));
        // 弹幕功能默认关闭
        mBaiduPlayer.setDamuEnable(false);
        mBaiduPlayer.stop();
        mBaiduPlayer.setAutoPlay(true);
        View playerLayout = findViewById(R.id.playerLayout);
        ViewGroup.LayoutParams layoutParams = playerLayout.getLayoutParams();
        int width = getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = (int) (width / (16f / 9));
        playerLayout.setLayoutParams(layoutParams);
        // 点播屏蔽全屏入口
        mBaiduPlayer.toggleFullScreenEnable(false);
    }

    public ArticleItem getArticleItem() {
        return articleItem;
    }

    protected void setNewsTitle() {
        // Config 0 uses the frame-type title, 1 the catalog name, 2 the article title and 3 an
        // empty title; any other value leaves the title unchanged.
        switch (serverAppConfigInfo.getBase()) {
            case 0:
                setFrameTypeTitle();
                break;
            case 1:
                setTitle(catalogItem == null ? "" : catalogItem.getCatname());
                break;
            case 2:
                setTitle(articleItem == null ? "" : articleItem.getTitle());
                break;
            case 3:
                setTitle("");
                break;

        }
    }

    /**
     * Takes the catalog id from the intent extra, not from the catalogItem field. When there is no
     * extra it falls back to navigate_id, or to an empty string. The request carries the current
     * mark, and articleItem must not be null because its id is read here.
     */
    protected void getVideoDetail() {
        CatalogItem catalog = getIntent().getParcelableExtra("catalog");
        if (catalog == null) {
            catalog = new CatalogItem();
            String navigateId = getIntent().getStringExtra("navigate_id");
            catalog.setCatid(navigateId == null ? "" : navigateId);
        }
        String catid = catalog != null ? catalog.getCatid() : "";
        UserInfo userInfo = UserInfo.getUserInfo(getBaseContext());
        videoDetailControl.getVideoDetail(articleItem.getId() + "", catid, userInfo.getUserid(), mark);
    }

    /**
     * Ignores ad events for other marks and events with empty lists. A pause ad goes to setPauseAd
     * and an end ad to setEndAd.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reciceVideoAdData(VideoAdEvent<List<AppVideoAdItem>> event) {
        if (event.mark != mark) {
            return;
        }
        if (event.getData() == null || event.getData().size() == 0) {
            return;
        }
        if (event.getType() == VideoAdEvent.PauseAd) {
            setPauseAd(event.getData());
        } else if (event.getType() == VideoAdEvent.EndAd) {
            setEndAd(event.getData());
        }
    }

    /**
     * Has no body here, so end-of-video ads are ignored unless a subclass overrides this method.
     */
    protected void setEndAd(List<AppVideoAdItem> adata) {

    }

    /**
     * Only the first pause ad in the list is kept; an empty list clears it.
     */
    protected void setPauseAd(List<AppVideoAdItem> adata) {
        pauseAd = (adata != null && adata.size() > 0) ? adata.get(0) : null;
    }


    /**
     * One Back press can both leave full screen and close the share panel; the activity itself
     * goes back only when neither of these happened.
     */
    @Override
    public void onBackPressed() {
        boolean isHand = false;
        if (mBaiduPlayer != null && mBaiduPlayer.isFull()) {
            mBaiduPlayer.setFullScreen(false);
            isHand = true;
        }
        if (shareWrap.isShowing()) {
            shareWrap.dismiss();
            isOutView = false;
            isHand = true;
        }
        if (isHand) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Set before anything else so that player callbacks firing during the pause already see
        // the page as left.
        isOutView = true;
        super.onPause();
        Log.w("zxd", "videoactivity onPause 了。。。。");
        // Skipped while finishing, because finish() saves the history and stops the player itself.
        if (mBaiduPlayer == null || isFinish) {
            return;
        }
        saveViewHistory();
        // If the last recorded power event was "connected", the player is not paused and
        // isHandModePause is set, so onResume will not call the player's onResume. Otherwise the
        // player is paused as a page pause.
        if (powerStateReciver != null && android.content.Intent.ACTION_POWER_CONNECTED.equals(powerStateReciver.getState())) {
            mBaiduPlayer.isHandModePause = true;
        } else {
            mBaiduPlayer.isHandModePause = false;
            mBaiduPlayer.pagePause = true;
            mBaiduPlayer.pause();
            MobclickAgent.onEvent(this, "pause_play_video");
        }
        // Clearing the state means a later pause again depends on a fresh power event.
        if (powerStateReciver != null) {
            powerStateReciver.setState(null);
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        isOutView = false;
        Log.w("zxd", "videoactivity onResume 了。。。。");
        super.onResume();
        // Resumes the player unless onPause left it in the hand-mode state.
        if (mBaiduPlayer != null && !mBaiduPlayer.isHandModePause) {
            mBaiduPlayer.onResume();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }


    @Override
    public void refreshStatusBarColor() {
        // Opaque black status bar with dark-mode text, matching getStatusBarColor.
        StatusBarUtil.setColorNoTranslucent(this, 0XFF000000);
        StatusBarUtil.setDarkMode(this);
    }

    /**
     * 退出视频详情界面
     */
    @Override
    public void finish() {
        super.finish();
        if (readStatusInvoker != null) {
            readStatusInvoker.destory();
        }
        readStatusInvoker = null;
        if (videoDetailControl != null) {
            videoDetailControl.dispose();
            videoDetailControl = null;
        }

        // While the floating window is active, the history is not saved and the player is neither
        // stopped nor unregistered, so it keeps playing after this page closes.
        if(!FloatWindowUtil.getInstance().getFloatViewStatus()){
            if (mBaiduPlayer != null) {
                saveViewHistory();
                mBaiduPlayer.stop();
                mBaiduPlayer.onUnregisterReceiver();
            }
        }

        EventBus.getDefault().unregister(this);
        VideoAudioActivityRunningTask.VideoActivity.clear();
        if (newsDetailInvoker != null) {
            newsDetailInvoker.destory();
        }
        // unregisterReceiver throws if the receiver was never registered, which happens when
        // onCreate returned early; in that case there is also no fragment to remove. The catch
        // absorbs that exception.
        try {
            unregisterReceiver(powerStateReciver);
            if (fragment != null) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.remove(fragment);
                // Committed immediately and allowed after the state is saved, so the removal
                // completes inside finish().
                fragmentTransaction.commitNowAllowingStateLoss();
            }
        } catch (Exception e) {

        }

    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_videovod_detail;
    }

    /**
     * Called by setVideoContent each time playable lines exist, and replaces any earlier listener.
     * Every callback reads articleItem, which must therefore not be null.
     */
    public void setVideoPlayerData() {
        mBaiduPlayer.setOnPlayerListener(new VideoPlayerListenerImpl() {
            @Override
            public void onpause(int index) {
                super.onpause(index);
                BeaconReportManager.getInstance().pause_play_video(articleItem.getVid(), "" + articleItem.getType(), "" + articleItem.getId(),
                        articleItem.getTitle(), "" + articleItem.getId(), articleItem.getTitle(), articleItem.getReferName(),
                        articleItem.getAuthorId(), articleItem.getAuthor(), "" + index);
            }

            @Override
            public void ontoggleFullScreen(int index, boolean isFullScreen) {
                super.ontoggleFullScreen(index, isFullScreen);
                // Hides the detail content and the bottom bar in full screen and restores both on
                // exit.
                if (isFullScreen) {
                    vodBottomContent.setVisibility(View.GONE);
                    bottomBarLayout.setVisibility(View.GONE);
                    MobclickAgent.onEvent(VideoVodDetailActivity.this, "fullscreen_play_video");
                    BeaconReportManager.getInstance().fullscreen_play_video(articleItem.getVid(), "" + articleItem.getType(), "" + articleItem.getId(),
                            articleItem.getTitle(), "" + articleItem.getId(), articleItem.getTitle(), articleItem.getReferName(),
                            articleItem.getAuthorId(), articleItem.getAuthor(), "" + index);
                } else {
                    vodBottomContent.setVisibility(View.VISIBLE);
                    bottomBarLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void oncomplete(int index) {
                super.oncomplete(index);
                seekTime = 0;
                if (!isFinish) {
                    deleteHistoryPosition();
                }

            }

            @Override
            public void onstop(int index) {
                super.onstop(index);
                if (!isFinish) {
                    deleteHistoryPosition();
                }
            }

            // The start offset passed in wins first; the saved-history seek further down is posted
            // separately.
            @Override
            public void onPrepared(int initTime) {
                super.onPrepared(initTime);
                if (currentPlay > 0) {
                    mBaiduPlayer.seek(currentPlay);
                    currentPlay = 0L;
                }

                // Enables full screen only once the media is ready, undoing the block set in
                // setPlayerView.
                mBaiduPlayer.toggleFullScreenEnable(true);
                try {
                    // prop4 is read as "H:M:S". For example, "01:02:03" gives 1×3600 + 2×60 + 3 =
                    // 3723. A null value, fewer than three parts or non-numeric parts throw, and
                    // the catch skips the configured duration.
                    String durat = articleItem.getProp4();
                    String[] split = durat.split(":");
                    String hour = "" + split[0];
                    String minite = "" + split[1];
                    String seconds = "" + split[2];
                    int config = Integer.valueOf(hour) * 60 * 60
                            + Integer.valueOf(minite) * 60 + Integer.valueOf(seconds);
                    if (config > 0) {
                        mBaiduPlayer.setConfigDuration(config);
                    }
                } catch (Exception e) {

                }
                BeaconReportManager.getInstance().play_video(articleItem.getVid(), "" + articleItem.getType(), "" + articleItem.getId(),
                        articleItem.getTitle(), "" + articleItem.getId(), articleItem.getTitle(), articleItem.getReferName(),
                        articleItem.getAuthorId(), articleItem.getAuthor());
                // Labels the report as automatic or user-started playback, according to the
                // player's isAutoPlay flag.
                String palType = mBaiduPlayer.isAutoPlay ? "自动播放" : "主动播放";
                TYReportManager.getInstance().videoPlay(false, "相关资讯", palType,
                        articleItem.getVid(), articleItem.getTitle(),
                        "" + articleItem.getId(), articleItem.getTitle(), mBaiduPlayer.getDuration(),
                        mBaiduPlayer.getDuration() >= mBaiduPlayer.getcurrentPlayPosition(), mBaiduPlayer.getcurrentPlayPosition(), "", "");
                // The saved position is applied in a posted runnable, after this callback returns.
                // It is skipped when it is at or past the duration, and the hint toast appears
                // only while the page is visible.
                if (seekTime > 0) {
                    mBaiduPlayer.post(() -> {
                        if (seekTime >= mBaiduPlayer.getDuration()) {
                            return;
                        }
                        mBaiduPlayer.seek(seekTime);
                        String timeHint = getResources().getString(R.string.seek_last_position_tips)
                                + Tools.convertTimeFormat((int) seekTime);
                        seekTime = 0;
                        if (!isOutView) {
                            ToastUtil.show(VideoVodDetailActivity.this, timeHint, Gravity.CENTER);
                        }
                    });
                } else {
                    // Playback prepared after the user left the page, so a delayed pause is
                    // scheduled.
                    if (isOutView) {
                        stopShareBgPlayBug();
                    }
                }
            }

            @Override
            public void onSeekComplete(int currentPosition) {
                super.onSeekComplete(currentPosition);
                // A seek finishing while the page is hidden triggers the same delayed pause.
                if (isOutView) {
                    stopShareBgPlayBug();
                }
                seekTime = 0;
            }

            @Override
            public void onVideoComletionAd() {
                super.onVideoComletionAd();
            }
        });
    }

    /**
     * 离开页面时，延迟500ms再次暂停播放
     */
    protected final void stopShareBgPlayBug() {
        // isOutView is checked again when the timer fires, so returning to the page within the 500
        // ms prevents the pause.
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isOutView && mBaiduPlayer != null) {
                    mBaiduPlayer.pause();
                }
            }
        }, 500);
    }

    protected void deleteHistoryPosition() {
        // Concatenating with "" turns a null extendField into the text "null", so parsing is still
        // attempted. When parsing yields nothing, a fresh history dated today is used.
        String extendField = articleItem.extendField + "";
        if (!TextUtils.isEmpty(extendField)) {
            VideoPlayHistory history = VideoPlayHistory.parse(extendField);
            if (history == null) {
                history = new VideoPlayHistory();
                history.date = DateParse.getNowDate(null);
            }
            history.time = 0L;
            // Stores the history object itself, whereas addViewHistory stores its toString() text.
            articleItem.extendField = history;
        }
        CollectionUtils.addReadRecord(this, articleItem);
    }

    /**
     * A completed video clears its saved position. A position strictly between 0 and the duration
     * is saved. Otherwise nothing is written, for example when the position is 0 or equal to the
     * duration.
     */
    public void saveViewHistory() {
        if (mBaiduPlayer != null) {
            if (mBaiduPlayer.isComplete()) {
                deleteHistoryPosition();
            } else if (mBaiduPlayer.getcurrentPlayPosition() > 0 && mBaiduPlayer.getcurrentPlayPosition() < mBaiduPlayer.getDuration()) {
                addViewHistory(mBaiduPlayer.getcurrentPlayPosition());
            }
        }
    }

    protected void addViewHistory(long currentTime) {
        // Starts from the history already in the read record so that its fields survive. The date
        // is always refreshed, but the time changes only when currentTime > 0, so a call with 0
        // keeps an earlier saved position.
        CollectionUtils.ReadNewsItem item = CollectionUtils.getReadItem(this, articleItem);
        VideoPlayHistory history = null;
        if (item != null) {
            ArticleItem parse = ArticleItem.parse(item.newsContent);
            history = VideoPlayHistory.parse(parse.extendField + "");
        }
        if (history == null) {
            history = new VideoPlayHistory();
        }
        history.date = DateParse.getNowDate(null);
        if (currentTime > 0) {
            history.time = currentTime;
        }
        articleItem.extendField = history.toString();
        // Records the catalog id as the parent, which is why onCreate guarantees catalogItem is
        // not null.
        articleItem.setParentId(catalogItem.getCatid());
        CollectionUtils.addReadRecord(this, articleItem);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reciveVideoDetail(VideoDetailEvent<List<AppVideoAdItem>, ArticleItemReciver> event) {
        // Only a reply tagged with this activity's current mark passes, a failed one included.
        // Requests, and replies to other pages' marks, are filtered out.
        if (event.getType() == VideoDetailEvent.GetDetail ||
                event.getData().otherData != mark) {
            return;
        }
        // The buffer ads are applied before success(), so the full-screen toggle they set is then
        // subject to the player's own onPrepared.
        setBufferAd(event.adData);
        success(event.getData());


    }

    protected void setBufferAd(List<AppVideoAdItem> adata) {
        // 如果有缓冲广告，就显示全屏，否则禁用
        if (adata != null && adata.size() > 0) {
            mBaiduPlayer.toggleFullScreenEnable(true);
        } else {
            mBaiduPlayer.toggleFullScreenEnable(false);
        }
    }


    @Override
    public void initCommentButton() {
        // Both the comment row and the badge open the comment screen the same way.
        commentBadgeView = ((BadgeView) bottomBarLayout.findViewById(R.id.commentBadgeView));
        bottomBarLayout.findViewById(R.id.linear_comment_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent();
                // The content is cleared on this page's own articleItem, the same object that is
                // then put into the intent.
                articleItem.setContent(null);
                intent.putExtra("data", articleItem);
                intent.setClass(VideoVodDetailActivity.this, XCommentActivity.class);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        commentBadgeView.setOnClickListener((v) -> {
            Intent intent = new Intent();
            articleItem.setContent(null);
            intent.putExtra("data", articleItem);
            intent.setClass(VideoVodDetailActivity.this, XCommentActivity.class);
            startActivity(intent);
        });

        // Shows the comment button, subject to the base class configuration.
        showCommentButtonWithConfig(true);
    }

    @Override
    public void success(ArticleItemReciver reviver) {
        // Proceeds only on a successful reply that has an article; otherwise only the error view
        // is shown.
        if (reviver.state && reviver.articleItem != null) {
            articleItem = reviver.articleItem;
            refreshBottomStyle(reviver.articleItem, 1);

            UserRecommend.addItemKeyWord(articleItem, this);
            // The reply does not carry the switches captured in onCreate, so they are copied back
            // onto the new article.
            articleItem.mShowSwitch = showSwitch;
            // After the first reply the fragment is already attached and only receives the new
            // article; initDetailFragment returns early in that case.
            if (hadAdded) {
                fragment.setArticleItem(articleItem);
            }

            setVideoContent(articleItem.getVideo());
            initDetailFragment(reviver, false);
            // Stops the playback that the first setVideoContent call started. The second call then
            // rebuilds the media list and is the one whose playback stands.
            mBaiduPlayer.stop();
            mBaiduPlayer.setErrorViewVisible(View.GONE);
            if (articleItem.getTitle() != null) {
                mBaiduPlayer.showVideoTitleInfo(articleItem.getTitle());
            }
            setVideoContent(articleItem.getVideo());

            // Fetches the praise count asynchronously. A missing body or missing data leaves the
            // bottom bar unchanged, and failures are ignored.
            SpiderCmsApi.getSpiderCmsApi(this).getPraiseCount(articleItem.getId() + "", "1").enqueue(new Callback<BaseDataBean<JsonObject>>() {
                @Override
                public void onResponse(Call<BaseDataBean<JsonObject>> call, Response<BaseDataBean<JsonObject>> response) {
                    JsonObject data = response.body() == null ? null : response.body().getData();
                    if (data == null) {
                        return;
                    }
                    int praiseCount = data.get("praiseCount").getAsInt();
                    refreshBottomStyle2(articleItem, articleItem.getType(), praiseCount);

                }

                @Override
                public void onFailure(Call<BaseDataBean<JsonObject>> call, Throwable t) {

                }
            });

        } else {
            mBaiduPlayer.setErrorViewVisible(View.VISIBLE);
        }
        // Runs for failed replies too, so the player always holds the current article.
        mBaiduPlayer.setArticleItem(articleItem);
        // Adds integral type 2; the flag is "1" only when the movie is marked as study content,
        // otherwise "0". getMovie() must not be null here.
        Addintegral.addintegral(this, 2, ("1".equals(articleItem.getMovie().getIsStudyContent()) ? "1" : "0"));
    }

    public void hiddBroccoliLayout() {
        broccoliLayout.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }

    /**
     * Hides the placeholders before parsing. Any exception, such as null or malformed JSON, shows
     * the player error view.
     */
    private void setVideoContent(String data) {
        try {
            hiddBroccoliLayout();
            JSONObject jsonObject = new JSONObject(data);
            String cdnconfig = jsonObject.optString("cdnConfigEncrypt");
            String poster = jsonObject.optString("poster", "");
            mBaiduPlayer.setPoster(poster, false, false);
            JSONArray address = VideoAddressGet.getAddress(jsonObject);
            if (address != null) {
                mp4Data = address instanceof JSONArray ? NBSJSONArrayInstrumentation.toString((JSONArray)address) : address.toString();
            }
            VideoPlayObj videoObj = new VideoPlayObj();
            videoObj.setTitle(articleItem.getTitle());
            videoObj.setVID("");
            // Each line gets the global CDN iv and key values plus the content's cdnConfigEncrypt
            // string.
            videoObj.setCdn_iv(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv);
            videoObj.setCdn_key(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key);
            // Entries with an empty url are skipped, so an address array with no usable url ends
            // in the error view.
            for (int i = 0; address != null && i < address.length(); i++) {
                JSONObject jsonObj = address.optJSONObject(i);
                VideoPlayObj.VideoLineItem videoLineItem = new VideoPlayObj.VideoLineItem();
                videoLineItem.setAddress(jsonObj.optString("url"));
                videoLineItem.setQuality(jsonObj.optString("title"));
                videoLineItem.setCdnEncypt(cdnconfig);
                if (!TextUtils.isEmpty(videoLineItem.getAddress())) {
                    videoObj.getMediaItem().add(videoLineItem);
                }
            }
            // The media list is cleared first so that only this content's lines remain playable.
            mBaiduPlayer.getMediaObjs().clear();
            mBaiduPlayer.addMediaObjs(videoObj);

            CollectionUtils.ReadNewsItem readItem = CollectionUtils.getReadItem(this, articleItem);
            if (videoObj.getMediaItem().size() > 0) {
                setVideoPlayerData();
                // A read record means the video was opened before: playback starts at index 0, the
                // saved time becomes seekTime for onPrepared, and the record is rewritten with the
                // same time.
                if (readItem != null) {
                    ArticleItem parse = ArticleItem.parse(readItem.newsContent);
                    VideoPlayHistory history = VideoPlayHistory.parse(parse.extendField + "");
                    if (isAutoPlay) {
                        mBaiduPlayer.showLoadingView();
                    }
                    mBaiduPlayer.playVideobj(0);
                    if (history.time > 0) {
                        seekTime = history.time;
                        addViewHistory(seekTime);
                    } else {
                        seekTime = 0;
                        addViewHistory(0);
                    }
                } else {
                    // First viewing: playback starts from the beginning and a read record with a
                    // zero position is created.
                    seekTime = 0;
                    if (isAutoPlay) {
                        mBaiduPlayer.showLoadingView();
                    }
                    MobclickAgent.onEvent(this, "play_video");
                    mBaiduPlayer.playVideobj(0);
                    addViewHistory(0);
                }
            } else {
                mBaiduPlayer.setErrorViewVisible(View.VISIBLE);
            }

            mBaiduPlayer.setIsLving(true);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "" + e.getMessage());
            mBaiduPlayer.setErrorViewVisible(View.VISIBLE);
        }


    }

    /**
     * Runs once per activity. Later replies update the attached fragment through setArticleItem
     * instead of building a new one.
     */
    protected void initDetailFragment(ArticleItemReciver reviver, boolean appfacBuy) {
        if (hadAdded) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", reviver.articleItem);
        bundle.putParcelable("catalog", catalogItem);
        bundle.putBoolean("appfacBuy", appfacBuy);
        bundle.putParcelableArrayList("components", reviver.components);
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Replaces whatever is in vodBottomContent. commitAllowingStateLoss tolerates a reply that
        // arrives after the state has been saved.
        fragmentTransaction.replace(R.id.vodBottomContent, fragment);
        fragmentTransaction.show(fragment);
        fragmentTransaction.commitAllowingStateLoss();
        hadAdded = true;
    }

    /**
     * Set by initDetailFragment and read by success() to choose between first attach and update.
     */
    boolean hadAdded = false;

    @Override
    public void fault(Object err) {
        // Any failed detail request shows the player's error view.
        mBaiduPlayer.setErrorViewVisible(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When this request code returns with buyVip set to true, the pay state is judged again.
        // Every result is then forwarded to the share control.
        if (requestCode == 0x2f67) {
            if (data != null && data.getBooleanExtra("buyVip", false)) {
                // 重新判断是否显示付费状态
                videoPayUtil.judgeShowPayView(articleItem);
            }
        }
        SocialShareControl.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends read statistics for the article. On success it reports the virtual increment and posts
     * the read count to the handler; on failure it reports an increment of 1.
     */
    public void readStatus() {
        readStatusInvoker = new ReadStatusInvoker(new DataInvokeCallBack<ReadDataReciver>() {
            @Override
            public void success(ReadDataReciver data) {
                AnalysisUtils.readsAnalysis(getApplicationContext(), articleItem, data.virtualIncrement);
                // 2秒后更新阅读数
                Message message = new Message();
                message.what = 100;
                // The read count is narrowed to int to fit Message.arg1.
                message.arg1 = (int) data.reads;
                handler.sendMessageDelayed(message, 2000);
            }

            @Override
            public void fault(Object err) {
                AnalysisUtils.readsAnalysis(getApplicationContext(), articleItem, 1);
            }
        });
        readStatusInvoker.readStatistics(articleItem.getId() + "", 1);
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        // Reports entering the article, with its URL domain, URL, title and content; onStop
        // reports the matching exit.
        if(articleItem != null) {
            UserInfo userInfo = UserInfo.getUserInfo(this);
            AcquisitionManager.getInstance().readEnter(userInfo, articleItem.getId() + "",
                    DomainUtil.getDomain(articleItem.getUrl())
                    , articleItem.getUrl(), articleItem.getTitle(), articleItem.getContent());
        }
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
        if(articleItem != null) {
            UserInfo userInfo = UserInfo.getUserInfo(this);
            AcquisitionManager.getInstance().readExit(userInfo, articleItem.getId() + "", DomainUtil.getDomain(articleItem.getUrl()), articleItem.getUrl(), articleItem.getTitle(), articleItem.getContent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // After logging in, the detail is requested again so the reply reflects the logged-in user
        // id; it reuses the current mark.
        if (UserInfo.getUserInfo(this).isLogin()) {
            getVideoDetail();
        }
    }

    @Override
    public void noNetwork() {
        // Tapping the error view retries the request when the network is available, and otherwise
        // shows the network dialog.
        mErrorView.setVisibility(View.VISIBLE);
        mErrorView.setOnClickListener((v) -> {
            if (hasNetWork) {
                getVideoDetail();
            } else {
                showNetWorDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        MobclickAgent.onEvent(this, "quit_play_video");
        super.onDestroy();
        if (articleItem != null) {
            // The quit report includes the player's current position; mBaiduPlayer is assigned in
            // onCreate and not cleared.
            BeaconReportManager.getInstance().quit_play_video(articleItem.getVid(), "" + articleItem.getType(), "" + articleItem.getId(),
                    articleItem.getTitle(), "" + articleItem.getId(), articleItem.getTitle(), articleItem.getReferName(),
                    articleItem.getAuthorId(), articleItem.getAuthor(), "" + mBaiduPlayer.getcurrentPlayPosition());
        }
    }

    /**
     * Message code 0 is ignored, and 100 forwards arg1 to the fragment as the read count. Other
     * messages are read for an ArticleItem in obj; a null obj returns, and an obj of another type
     * throws a ClassCastException that is logged.
     */
    protected class RecommendClickHandle extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int messageCode = msg.what;
            if (messageCode == 0) {
                return;
            }
            if (messageCode == 100) {
                fragment.setVideoReades(msg.arg1);
            }
            try {
                ArticleItem tem = (ArticleItem) msg.obj;
                if (tem == null) {
                    return;
                }
                if (tem.getId() == tem.getId()) {
                    return;
                }
                saveViewHistory();
                mBaiduPlayer.resume_button_playstatus();
                isAutoPlay = true;
                mBaiduPlayer.setAutoPlay(true);
                mBaiduPlayer.showLoadingView();
                pauseAd = null;
                mark = System.currentTimeMillis();
                getVideoDetail();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }

        }
    }

    /**
     * Builds the small-window analytics map. The start time and the channel id and title come from
     * the MMKV keys that showflat wrote when it entered float mode, with "0" or "" when absent.
     */
    private void addSmallWindowEvent() {
        HashMap<String, String> map = new HashMap<>();
        map.put("app_id", getResources().getString(R.string.app_id));
        map.put("app_name", getResources().getString(R.string.app_name));
        map.put("start_time", MMKV.defaultMMKV().decodeString("SMALLWINDOW", "0"));
        map.put("end_time", System.currentTimeMillis() + "");
        // The duration is read from the underlying VOD player, not from the article metadata.
        map.put("duration", mBaiduPlayer.getmSuperPlayer().getmVodPlayer().getDuration() + "");
        map.put("channel_id", MMKV.defaultMMKV().decodeString("SMALLWINDOW_CHANNEL_ID", ""));
        map.put("channel_title", MMKV.defaultMMKV().decodeString("SMALLWINDOW_CHANNEL_TITLE", ""));
        map.put("article_id", articleItem.getId() + "");
        map.put("article_title", articleItem.getTitle());
        map.put("play_path", mBaiduPlayer.getmSuperPlayer().getPlayURL());

        MobclickAgent.onEvent(this, "SMALL_WINDOW", map);
    }

    private void showflat(){
        // Does nothing below Android M. On M and later, without the overlay permission it opens
        // the system overlay settings for this package instead of switching modes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (!Settings.canDrawOverlays(VideoVodDetailActivity.this)){
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:"+getPackageName()));
                startActivityForResult(intent,10001);
            }else {
                // Switches only while the player is in the first-frames, playing or paused state.
                // It records the start time and channel for addSmallWindowEvent, then finishes;
                // finish() sees the float status and leaves the player running.
                if(mBaiduPlayer != null &&
                        (mBaiduPlayer.getPlayerState() == SuperPlayerDef.PlayerState.FIRST_FRAMES
                                ||mBaiduPlayer.getPlayerState() == SuperPlayerDef.PlayerState.PLAYING
                                ||mBaiduPlayer.getPlayerState() == SuperPlayerDef.PlayerState.PAUSE)){
                    mBaiduPlayer.switchPlayMode(SuperPlayerDef.PlayerMode.FLOAT);
                    MMKV.defaultMMKV().putString("SMALLWINDOW", System.currentTimeMillis()+"");
                    MMKV.defaultMMKV().putString("SMALLWINDOW_CHANNEL_ID", catalogItem.getCatid());
                    MMKV.defaultMMKV().putString("SMALLWINDOW_CHANNEL_TITLE",catalogItem.getCatname());
                    finish();
                }
            }
        }
    }

    @Override
    public boolean getBarTextColorIsDefault() {
        return false;
    }

    @Override
    protected boolean getFitSystemWindow() {
        return true;
    }

    @Override
    public int getStatusBarColor() {
        return 0XFF000000;
    }

    @Override
    public boolean showTitleBar() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    public NBSTraceUnit _nbs_trace;
}
