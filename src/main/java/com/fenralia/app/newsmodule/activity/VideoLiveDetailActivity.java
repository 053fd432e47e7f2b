/*
 * Shows the detail page for a live video channel and plays its live stream, replays of earlier
 * programs, and its related components. onCreate builds a provisional article from a deep-link URI
 * or from intent extras, then asks newsDetailInvoker for the full article, which comes back
 * through success or fault. success parses the article's video JSON into videoPlayObj, fills
 * lineMap and cdnEncypt, and adds the related component list, where the program list fragment
 * lives. Program picks and look-back timestamps go through handleItem. It either puts back the
 * live lines or asks liveMediaPlayBackInvoker for a replay URL, which LivePlayBackUrlReciver then
 * plays. The broadcast receivers and invokers set up in onCreate are released in onDestroy.
 */
package com.fenralia.app.newsmodule.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torvarex.collect.AcquisitionManager;
import com.fenralia.app.appfactory.cache.UserRecommend;
import com.fenralia.app.assembly.util.DateParse;
import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.cloud.ijkplayersdk.auth.AuthMode;
import com.fenralia.app.cloud.ijkplayersdk.auth.URLAuth;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.controller.live.IProgram;
import com.fenralia.app.controller.live.OnLookBackTimeStampChangedListener;
import com.fenralia.app.controller.live.ProgramMod;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.ProgramListItem;
import com.fenralia.app.model.news.ReadDataReciver;
import com.fenralia.app.model.news.ShowSwitch;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity;
import com.fenralia.app.newsmodule.broadcast.LiveReplayBroadcast;
import com.fenralia.app.newsmodule.broadcast.PowerStateReciver;
import com.fenralia.app.newsmodule.fragment.recommend.ComponentLiveListFragment;
import com.fenralia.app.newsmodule.model.ProgramListItemX;
import com.fenralia.app.newsmodule.model.VideoPlayObj;
import com.fenralia.app.newsmodule.model.VideoPlayerListenerImpl;
import com.fenralia.app.newsmodule.newsdetail_component.NewsDetailComponentUtils;
import com.fenralia.app.newsmodule.pay.PaidContentListener;
import com.fenralia.app.newsmodule.pay.PaidMetas;
import com.fenralia.app.newsmodule.pay.VideoPayUtil;
import com.fenralia.app.newsmodule.utils.Addintegral;
import com.fenralia.app.newsmodule.utils.DisplayCutoutManager;
import com.fenralia.app.newsmodule.utils.DomainUtil;
import com.fenralia.app.newsmodule.utils.KillMusicUtils;
import com.fenralia.app.newsmodule.utils.LiveMediaPlayBackInvoker;
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker;
import com.fenralia.app.newsmodule.utils.ReadStatusInvoker;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.newsmodule.utils.VideoAudioActivityRunningTask;
import com.fenralia.app.reslib.analysis.AnalysisUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.util.BeaconReportManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.mmkv.MMKV;
import com.track.TYReportManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The class acts as the callback for several sources. Replay broadcasts and program picks arrive
 * at handleItem, article detail results arrive at success and fault, program lists arrive at
 * getProgram, and player look-back changes arrive at onLookBackTimeStampChanged. catalogItem,
 * articleItem, mRootView, shareWrap, inTime, hasNetWork and TAG are not declared here, so they
 * come from the superclass.
 */
public class VideoLiveDetailActivity extends StyleSetActivity implements LiveReplayBroadcast.LiveReplayHandle, DataInvokeCallBack<ArticleItemReciver>, ComponentLiveListFragment.GetProgramData, OnLookBackTimeStampChangedListener {

    protected TextView liveChannelName, channelDes, showMoreDes;
    protected ImageView arrowIco;

    /**
     * The player view. onCreate sets this activity as its look-back listener, and
     * setVideoPlayerData swaps in its event listener after each detail load or program switch.
     */
    protected VideoPlayer mBaiduPlayer;//视频播放
    protected LiveReplayBroadcast liveReplayBroadcast;
    NewsDetailInvoker newsDetailInvoker;
    ShowSwitch mShowSwitch;
    PowerStateReciver powerStateReciver;
    ReadStatusInvoker readStatusInvoker;
    VideoPayUtil videoPayUtil;
    LinearLayout broccoliLayout;

    /**
     * Read from the MMKV key AUTO_PLAY, which defaults to false. It decides whether setPlayerView
     * starts the player in auto-play with its loading view shown.
     */
    protected boolean isAutoPlay;

    /**
     * The fragment that selectLiveTableChild forwards to. It is separate from programsFragment,
     * which success finds by tag.
     */
    ComponentLiveListFragment fragment;

    /**
     * 请求回看地址功能
     */
    LiveMediaPlayBackInvoker liveMediaPlayBackInvoker;
    /**
     * Receives the answers to the replay URL requests that handleItem sends through
     * liveMediaPlayBackInvoker.
     */
    LivePlayBackUrlReciver livePlayBackUrlReciver;
    LinearLayout mRelateRootView;
    /**
     * The stream encryption config taken from the video JSON field cdnConfigEncrypt. It is copied
     * into each live line and handed to URLAuth.EncrptMode when a replay is requested.
     */
    String cdnEncypt;
    /**
     * Maps each stream quality title to its reviewUrl. Being a LinkedHashMap, it keeps insertion
     * order, so handleItem's replay path always uses the first title added. A repeated title
     * replaces the value but keeps its first position.
     */
    Map<String, String> lineMap = new LinkedHashMap<>();

    /**
     * Holds the live stream lines built by setVideoContent. It stays untouched during replays, so
     * handleItem's live path can hand it back to the player.
     */
    VideoPlayObj videoPlayObj = new VideoPlayObj();

    /**
     * Stays empty unless success stores the server's chat room id for a logged-in user with a
     * barrage-enabled article. ontoggleFullScreen enables danmu only when it is non-empty.
     */
    String chatroomId = "";

    private TextView emptyTipsText;
    private View mErrorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        // Both running-task lists are cleared, and this activity is registered as the current
        // video page before the superclass creates the view. onDestroy clears the VideoActivity
        // list again.
        VideoAudioActivityRunningTask.clearAllVideoTask();
        VideoAudioActivityRunningTask.clearAllAudioTask();
        VideoAudioActivityRunningTask.VideoActivity.add(this);
        super.onCreate(savedInstanceState);

        // A deep-link URI takes priority over the parcelable extras. Only the articleid, title and
        // cname query parameters go into the article and catalog.
        Uri uri = getIntent().getData();
        if (uri != null) {
            //通过uri进入 根据articleId等参数拼装成articleitem
            String articleid = uri.getQueryParameter("articleid");
            String title = uri.getQueryParameter("title");
            String catname = uri.getQueryParameter("cname");
            String tag = uri.getQueryParameter("tag");// 获取参数
            catalogItem = new CatalogItem();
            catalogItem.setCatname(catname);
            articleItem = new ArticleItem();
            // Long.valueOf throws NumberFormatException when articleid is missing or not numeric.
            // The empty catch then keeps the title already set and leaves the id at its default.
            try {
                articleItem.setTitle(title);
                articleItem.setId(Long.valueOf(articleid));
            } catch (Exception e) {
            }
        } else {
            catalogItem = this.getIntent().getParcelableExtra("catalog");
            articleItem = this.getIntent().getParcelableExtra("data");
        }

        // Either way, the category and navigate_id extras overwrite the catalog type and id, so
        // they become null when those extras are absent.
        try {
            if (catalogItem == null) {
                catalogItem = new CatalogItem();
            }

            catalogItem.setCatalog_type(getIntent().getStringExtra("category"));
            catalogItem.setCatid(getIntent().getStringExtra("navigate_id"));

            // Builds the article from plain string extras when no parcelable was passed. If
            // article_id is missing, Long.parseLong throws before any other field is set. The
            // outer catch then leaves a blank but non-null article.
            if (articleItem == null) {
                articleItem = new ArticleItem();
                articleItem.setId(Long.parseLong(getIntent().getStringExtra("article_id")));
                articleItem.setSummary(getIntent().getStringExtra("summary"));
                articleItem.setTitle(getIntent().getStringExtra("title"));
                articleItem.setUrl(getIntent().getStringExtra("url"));
                articleItem.setIsAdvertisement(getIntent().getIntExtra("isAdvertisement", 0));
                articleItem.setIsBarrage(getIntent().getIntExtra("isBarrage", 0));
                articleItem.setReferSourceID(getIntent().getStringExtra("ReferSourceID"));
                //是否关闭评论
                articleItem.setIsComment(getIntent().getStringExtra("isComment"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // mShowSwitch is kept because success replaces articleItem with the server copy and has to
        // put this switch back on it.
        if (articleItem != null) {
            readStatus();
            mShowSwitch = articleItem.getmShowSwitch();
        }

        showMoreDes = Utility.findViewById(mRootView, R.id.showMoreDes);
        arrowIco = Utility.findViewById(mRootView, R.id.arrowIco);
        mRelateRootView = Utility.findViewById(mRootView, R.id.relateLayout);
        mBaiduPlayer = Utility.findViewById(mRootView, R.id.mBaiduPlayer);
        // Sets the controller type to 2 and takes the live progress bar time limit from the server
        // config. The activity becomes the look-back listener so that seeking on the player ends
        // up in onLookBackTimeStampChanged.
        mBaiduPlayer.setPlayControllerType(2);
        mBaiduPlayer.setLiveProgressBarTimeLimit(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction().getLive_progress_bar_time_limit());
        mBaiduPlayer.iPlayerProgramLookBack = this;

        mErrorView = Utility.findViewById(mRootView, R.id.error_view);
        emptyTipsText = Utility.findViewById(mRootView, R.id.emptyTipsText);
        // The error view image is loaded through FunKt.load using the network setting from the
        // server config, with net_not_give_force as the drawable.
        ImageView iv = mErrorView.findViewById(R.id.image_loading);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.net_not_give_force);
        FunKt.load(iv, AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNetwork(), drawable);

        // isAutoPlay has to be read before setPlayerView, because that method configures auto-play
        // and the loading view from it.
        isAutoPlay = MMKV.defaultMMKV().decodeBool("AUTO_PLAY", false);
        setPlayerView();

        broccoliLayout = Utility.findViewById(mRootView, R.id.broccoliLayout);
        // Adds three skeleton placeholder rows while the detail loads. The content_list value "1"
        // picks layout_broccoli21, and any other value picks layout_broccoli22. success hides the
        // whole layout.
        if ("1".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(VideoLiveDetailActivity.this).getContent_list())) {
            for (int i = 0; i < 3; i++) {
                LayoutInflater inflater = LayoutInflater.from(VideoLiveDetailActivity.this);
                View v = inflater.inflate(R.layout.layout_broccoli21, null);
                broccoliLayout.addView(v);
            }
        } else {
            for (int i = 0; i < 3; i++) {
                LayoutInflater inflater = LayoutInflater.from(VideoLiveDetailActivity.this);
                View v = inflater.inflate(R.layout.layout_broccoli22, null);
                broccoliLayout.addView(v);
            }
        }

        liveChannelName = Utility.findViewById(mRootView, R.id.liveChannelName);
        channelDes = Utility.findViewById(mRootView, R.id.channelDes);
        newsDetailInvoker = new NewsDetailInvoker(this);
        // Shows the provisional title and summary. success later overwrites the title with the
        // server's value.
        liveChannelName.setText(articleItem.getTitle());
        liveChannelName.getPaint().setFakeBoldText(true);
        channelDes.setText(articleItem.getSummary());

        // With auto-play on, other audio is stopped right away. Otherwise it is stopped only once
        // the stream is prepared.
        if (isAutoPlay) {
            KillMusicUtils.stopAudioPlay(this);
        }

        // Both the text and the arrow toggle the description through the same selected flag.
        showMoreDes.setOnClickListener(v -> switchSummary());
        arrowIco.setOnClickListener(v -> switchSummary());

        // Starts the detail request, whose result reaches success or fault. The replay invoker and
        // the pay helper created below are used from those callbacks and from handleItem.
        getVideoDetail();
        initBroad();
        livePlayBackUrlReciver = new LivePlayBackUrlReciver();
        liveMediaPlayBackInvoker = new LiveMediaPlayBackInvoker(livePlayBackUrlReciver);
        setNewsTitle();

        // When the pay flow delivers paid metadata, its video JSON is played through
        // setVideoContent, just like the free video in success.
        videoPayUtil = new VideoPayUtil(this, catalogItem, mBaiduPlayer, new PaidContentListener() {
            @Override
            public void onPaidContent(PaidMetas paidMetas) {
                setVideoContent(paidMetas.getVideo());
            }
        });

        onPageStart();
        showPageTransition();

        DisplayCutoutManager cutoutManager = new DisplayCutoutManager(this);
        cutoutManager.set(1);
        TYReportManager.getInstance().appViewScreen("视频直播详情页", true);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * The selected flag records whether the description is shown. When selected, the description
     * is hidden and the arrow turns back by 180 degrees; otherwise it is shown and the arrow turns
     * forward. The flag is flipped last, so each tap alternates.
     */
    private void switchSummary() {
        if (showMoreDes.isSelected()) {
            channelDes.setVisibility(View.GONE);
            arrowIco.animate().rotationBy(-180).start();
        } else {
            channelDes.setVisibility(View.VISIBLE);
            arrowIco.animate().rotationBy(180).start();
        }
        showMoreDes.setSelected(!showMoreDes.isSelected());
    }

    /**
     * 播放器配置
     */
    private void setPlayerView() {
        mBaiduPlayer.hideButtonBack();
        mBaiduPlayer.setAutoPlay(isAutoPlay);
        ViewGroup.LayoutParams lp = mBaiduPlayer.getLayoutParams();
        // Height is width divided by 16/9. For a 1080 px wide screen, 1080 / 1.7777778 = 607.5,
        // which is truncated to 607 px.
        lp.height = (int) (getResources().getDisplayMetrics().widthPixels / 1.7777778f);
        mBaiduPlayer.setLayoutParams(lp);

        if (isAutoPlay) {
            mBaiduPlayer.showLoadingView();
        }
        // Full screen stays off until onPrepared turns it back on, so it cannot be entered before
        // a stream is ready.
        mBaiduPlayer.toggleFullScreenEnable(false);
        mBaiduPlayer.setSmallView(View.VISIBLE);
        mBaiduPlayer.setSmallBacBtnActivity(this);//监听返回按钮使用

        mBaiduPlayer.setOnShareClickListener(v -> shareWrap.show(mRootView));
    }

    /**
     * Title choice follows the server base setting: 0 uses the frame title, 1 the catalog name, 2
     * the article title, and 3 an empty title. Any other value leaves the title unchanged.
     */
    protected void setNewsTitle() {
        int base = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getBase();
        if (base == 0) {
            super.setFrameTypeTitle();
        } else if (base == 1) {
            setTitle(catalogItem != null ? catalogItem.getCatname() : "");
        } else if (base == 2) {
            setTitle(articleItem != null ? articleItem.getTitle() : "");
        } else if (base == 3) {
            setTitle("");
        }
    }

    /**
     * Local "PlayAction" broadcasts are passed to handleItem through liveReplayHandle. Charger
     * connect and disconnect events go to powerStateReciver, which onPause reads. onDestroy undoes
     * both registrations.
     */
    protected void initBroad() {
        liveReplayBroadcast = new LiveReplayBroadcast();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("PlayAction");
        LocalBroadcastManager.getInstance(this).registerReceiver(liveReplayBroadcast, mIntentFilter);
        liveReplayBroadcast.liveReplayHandle = this;

        powerStateReciver = new PowerStateReciver();
        IntentFilter ins = new IntentFilter();
        ins.addAction(Intent.ACTION_POWER_CONNECTED);
        ins.addAction(Intent.ACTION_POWER_DISCONNECTED);
        registerReceiver(powerStateReciver, ins);
    }

    @Override
    public void onBackPressed() {
        if (mBaiduPlayer != null && mBaiduPlayer.isFullScreen()) {
            mBaiduPlayer.toggleFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * If the last recorded power event is a charger connection, the player keeps running and is
     * marked as hand-mode paused, so onResume will not resume it. Otherwise the page pause is
     * flagged and playback paused. The state is reset to null so only a power event that arrives
     * before the next pause changes this choice.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (mBaiduPlayer != null) {
            if (Intent.ACTION_POWER_CONNECTED.equals(powerStateReciver.getState())) {
                mBaiduPlayer.isHandModePause = true;
            } else {
                mBaiduPlayer.isHandModePause = false;
                mBaiduPlayer.pagePause = true;
                mBaiduPlayer.pause();
            }

            powerStateReciver.setState(null);

        }

    }

    @Override
    protected void onResume() {
        // The player resumes only when onPause actually paused it, meaning isHandModePause is
        // false.
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        if (mBaiduPlayer != null) {
            if (!mBaiduPlayer.isHandModePause) {
                mBaiduPlayer.resume();
            }
        }
        connectRongYun();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * A transparent status bar in full screen lets the video use the whole screen; otherwise the
     * status bar is black.
     */
    @Override
    public int getStatusBarColor() {
        if (mBaiduPlayer != null && mBaiduPlayer.isFullScreen()) {
            return Color.TRANSPARENT;
        } else {
            return Color.BLACK;
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_videolive_detail;
    }

    @Override
    public boolean showTitleBar() {
        return false;
    }

    /**
     * Logged-in users get the uid variant. Note that the two calls take the user id and the
     * catalog id in a different order. catid stays empty when there is no catalog. noNetwork's
     * retry click calls this again.
     */
    protected void getVideoDetail() {
        String catid = "";
        if (this.catalogItem != null) {
            catid = this.catalogItem.getCatid();
        }
        UserInfo ui = UserInfo.getUserInfo(this.getBaseContext());
        if (ui.isLogin()) {
            newsDetailInvoker.getArticleByIdWithUid(String.valueOf("" + articleItem.getId()), catid, ui.getUserid());
        } else {
            newsDetailInvoker.getArticleById(String.valueOf("" + articleItem.getId()), ui.getUserid(), catid);
        }
    }

    /**
     * Installs a fresh listener on every call, replacing the previous one. success and handleItem
     * both call it, so each load or program switch re-binds these handlers.
     */
    protected void setVideoPlayerData() {

        mBaiduPlayer.setOnPlayerListener(new VideoPlayerListenerImpl() {

            @Override
            public void onPrepared(int duration) {
                super.onPrepared(duration);
                // On prepare, the program list is marked as playing, other audio is stopped, and
                // full screen is allowed from now on.
                if (programsFragment != null) {
                    programsFragment.setPlay();
                }
                //播放成功的时候 才能停止其他音频的播放
                KillMusicUtils.stopAudioPlay(VideoLiveDetailActivity.this);
                mBaiduPlayer.toggleFullScreenEnable(true);
            }

            @Override
            public void ontoggleFullScreen(int playPosition, boolean fullState) {
                super.ontoggleFullScreen(playPosition, fullState);

                DisplayCutoutManager cutoutManager = new DisplayCutoutManager(VideoLiveDetailActivity.this);

                // On cutout screens, entering full screen uses immersive sticky flags. Danmu is
                // enabled only if the article allows barrage (isBarrage == 1), the user is logged
                // in with a non-empty token, and success stored a chat room id.
                if (fullState) {
                    if (cutoutManager.isCutoutScreen()) {
                        mBaiduPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LOW_PROFILE
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    }

                    UserInfo ui = UserInfo.getUserInfo(VideoLiveDetailActivity.this);
                    if (articleItem.getIsBarrage() == 1 && ui.isLogin() && (!TextUtils.isEmpty(ui.getRongyunToken())) && (!TextUtils.isEmpty(chatroomId))) {
                        mBaiduPlayer.setDamuEnable(true);
                    } else {
                        mBaiduPlayer.setDamuEnable(false);
                    }
                } else {
                    // On leaving full screen, the danmu input is hidden and danmu disabled. The
                    // exit is reported with the play position, the system UI is restored on cutout
                    // screens, and the program list scrolls to its position.
                    mBaiduPlayer.hideDamuViewSend();

                    mBaiduPlayer.setDamuEnable(false);

                    BeaconReportManager.getInstance().fullscreen_play_video(articleItem.getVid(), "" + articleItem.getType(), "" + articleItem.getId(), articleItem.getTitle(), "" + articleItem.getId(), articleItem.getTitle(), articleItem.getReferName(), articleItem.getAuthorId(), articleItem.getAuthor(), "" + playPosition);

                    if (cutoutManager.isCutoutScreen()) {
                        mBaiduPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }

                    if (programsFragment != null) {
                        programsFragment.scrollToPosition();
                    }
                }

            }
        });

    }

    /**
     * Handles the detail response. A valid article replaces the provisional one and drives
     * reporting, the bottom bar, the pay view, the listener and playback. An invalid one shows the
     * player error view. Either way the component list is added and the placeholders are hidden,
     * so the provisional article is used when the response has none.
     */
    @Override
    public void success(ArticleItemReciver ar) {

        if (ar.state && ar.articleItem != null) {
            articleItem = ar.articleItem;

            TYReportManager.getInstance().commodityDetail("列表", "" + articleItem.getArticleId(), articleItem.getTitle(), 4,
                    articleItem.getAuthorId(), articleItem.getNickName(), articleItem.getPublishDate_format(),
                    "" + articleItem.getArticleId(), articleItem.getTitle(), "", "");

            UserRecommend.addItemKeyWord(articleItem, VideoLiveDetailActivity.this);
            // When the server config cancelSupport is 0, the support flag is forced to 0 on the
            // article.
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(VideoLiveDetailActivity.this).cancelSupport == 0) {
                articleItem.setIsSupport(0);
            }

            refreshBottomStyle(articleItem, 1);//刷新底部栏

            liveChannelName.setText(articleItem.getTitle());
            UserInfo ui = UserInfo.getUserInfo(this);
            if (articleItem.getIsBarrage() == 1 && ui.isLogin() && (!TextUtils.isEmpty(ui.getRongyunToken()))) {
                chatroomId = ar.chatRoomId;
                String token = ui.getRongyunToken();

            }

            // Without a goods id, the plain paid view is shown. With one, judgeShowPayView decides
            // based on the article.
            if (TextUtils.isEmpty(articleItem.getGoodsID())) {
                videoPayUtil.showPaidView();
            } else {
                videoPayUtil.judgeShowPayView(articleItem);
            }

            setVideoPlayerData();

            mBaiduPlayer.showVideoTitleInfo(articleItem.getTitle());
            setVideoContent(articleItem.getVideo());
        } else {
            mBaiduPlayer.setErrorViewVisible(View.VISIBLE);
        }
        Log.i(TAG, "addComponentList addComponentList");
        // Puts back the show switch from the original intent article, which the server copy
        // replaced.
        articleItem.mShowSwitch = mShowSwitch;
        NewsDetailComponentUtils.addComponentList(mRelateRootView, ar.components, articleItem, this, getSupportFragmentManager(), 1, this);
        // The program list fragment exists only if addComponentList added one under this tag.
        // Until then programsFragment is null, and every use of it is null-checked.
        programsFragment = (ComponentLiveListFragment) getSupportFragmentManager().findFragmentByTag("ComponentLiveListFragment");

        // The study-content flag of the article's movie becomes "1" or "0" for the integral call
        // with type 2.
        Addintegral.addintegral(VideoLiveDetailActivity.this, 2, "1".equals(articleItem.getMovie().getIsStudyContent()) ? "1" : "0");

        broccoliLayout.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }

    /**
     * Plays the replay URL returned for a handleItem request. A non-empty data.url replaces the
     * player's media list with a single unencrypted standard-quality line and reports success. An
     * empty URL reports failure with a toast, a false state reports failure without one, and a
     * fault reports failure with a toast.
     */
    class LivePlayBackUrlReciver implements DataInvokeCallBack<BaseMessageReciver> {

        @Override
        public void success(BaseMessageReciver t) {
            Log.d(TAG, "LivePlayBackUrlReciver success");
            if (t.state) {
                JSONObject box = t.orginData.optJSONObject("data");

                if ((box != null) && (!TextUtils.isEmpty(box.optString("url"))))
                {
                    String SubChoiceURL = box.optString("url");

                    mBaiduPlayer.setErrorViewVisible(View.GONE);
                    mBaiduPlayer.stop();
                    // A new object is built rather than reusing videoPlayObj, so the live lines
                    // stay intact for a later switch back to live.
                    com.fenralia.app.newsmodule.model.VideoPlayObj o = new com.fenralia.app.newsmodule.model.VideoPlayObj();
                    com.fenralia.app.newsmodule.model.VideoPlayObj.VideoLineItem lineItem = new com.fenralia.app.newsmodule.model.VideoPlayObj.VideoLineItem();

                    lineItem.setCdnEncypt(null);
                    o.setCdn_iv(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv);
                    o.setCdn_key(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key);
                    lineItem.setAddress(SubChoiceURL);
                    lineItem.setQuality(getString(R.string.standard_quility));
                    o.getMediaItem().add(lineItem);
                    mBaiduPlayer.getMediaObjs().clear();
                    mBaiduPlayer.addMediaObjs(o);
                    mBaiduPlayer.setAutoPlay(true);
                    if (o.getMediaItem().size() > 0) {
                        // isLiveReplay marks this playback as a replay; handleItem's live path
                        // clears it again.
                        mBaiduPlayer.isLiveReplay = true;
                        //播放时loading是否显示背景
                        mBaiduPlayer.setBegin(true);
                        mBaiduPlayer.setLoadingViewBgTransparent();
                        mBaiduPlayer.playVideobj(0);
                    }
                    mBaiduPlayer.onLookBackResult(true);

                } else {
                    mBaiduPlayer.onLookBackResult(false);
                    ToastUtil.show(VideoLiveDetailActivity.this, R.string.getplaybackurlerror);
                }

            } else {
                mBaiduPlayer.onLookBackResult(false);
            }
        }

        @Override
        public void fault(Object errmsg) {
            Log.d(TAG, "LivePlayBackUrlReciver fault");
            ToastUtil.show(VideoLiveDetailActivity.this, R.string.getplaybackurlerror);
            mBaiduPlayer.onLookBackResult(false);
        }

    }

    /**
     * Turns the article's video JSON into live lines and plays the first one. Any exception, such
     * as null or malformed JSON or a non-object array entry, is caught and shows the player error
     * view. In that case the player's media list has not been replaced yet.
     */
    private void setVideoContent(String video) {
        try {
            mBaiduPlayer.isLive = true;
            JSONObject videos = new JSONObject(video);

            videoPlayObj.getMediaItem().clear();
            videoPlayObj.setTitle(articleItem.getTitle());
            videoPlayObj.setVID(articleItem.getVid());
            String poster = videos.optString("poster", "");
            mBaiduPlayer.setPoster(poster, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),
                    AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.img_cut);
            String tenantid = getResources().getString(R.string.tenantid);
            JSONArray streamArr;
            // The tenant_jiangxi tenant uses a lowercase "android" array and a liveStream field.
            // Every other tenant uses "ANDROID", falling back to "PC" when that array is absent,
            // with a url field.
            if (tenantid.equals(getResources().getString(R.string.tenant_jiangxi))) {
                //该租户平台json格式不同 兼容各平台json格式
                streamArr = videos.optJSONArray("android");

            } else {
                streamArr = videos.optJSONArray("ANDROID");
                //兼容客户端无视频 pc端有视频返回ANDROID无数据 所以需要判断
                if (streamArr == null) {
                    streamArr = videos.optJSONArray("PC");
                }
            }
            //cdn加密key
            cdnEncypt = videos.optString("cdnConfigEncrypt");
            videoPlayObj.setCdn_iv(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv);
            videoPlayObj.setCdn_key(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key);

            if (streamArr != null) {
                for (int i = 0; i < streamArr.length(); i++) {
                    JSONObject json = streamArr.optJSONObject(i);
                    String qua = json.optString("title");
                    String url;
                    if (tenantid.equals(getResources().getString(R.string.tenant_jiangxi))) {
                        url = json.optString("liveStream");
                    } else {
                        url = json.optString("url");
                    }
                    // Every entry adds its reviewUrl to lineMap even if it has no playable
                    // address. For example,
                    // [{title:HD,url:"",reviewUrl:r1},{title:SD,url:u2,reviewUrl:r2}] yields the
                    // single line SD→u2 and lineMap HD→r1, SD→r2, so a replay then uses r1.
                    lineMap.put(qua, json.optString("reviewUrl"));
                    com.fenralia.app.newsmodule.model.VideoPlayObj.VideoLineItem lineItem = new com.fenralia.app.newsmodule.model.VideoPlayObj.VideoLineItem();
                    lineItem.setAddress(url);
                    lineItem.setQuality(qua);
                    lineItem.setCdnEncypt(cdnEncypt);

                    if (!TextUtils.isEmpty(lineItem.getAddress())) {
                        videoPlayObj.getMediaItem().add(lineItem);
                    }
                }
            }

            mBaiduPlayer.getMediaObjs().clear();
            mBaiduPlayer.addMediaObjs(videoPlayObj);
            if (videoPlayObj.getMediaItem().size() > 0) {
                mBaiduPlayer.playVideobj(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage() + "");
            mBaiduPlayer.setErrorViewVisible(View.VISIBLE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports the exit with the current play position. Read time is whole seconds since
        // inTime; for example, 95,400 ms gives 95.
        BeaconReportManager.getInstance().quit_play_video(articleItem.getVid(), "" + articleItem.getType(), "" + articleItem.getId(), articleItem.getTitle(), "" + articleItem.getId(), articleItem.getTitle(), articleItem.getReferName(), articleItem.getAuthorId(), articleItem.getAuthor(), "" + mBaiduPlayer.getcurrentPlayPosition());

        TYReportManager.getInstance().appViewScreen("视频直播详情页", false);
        if (articleItem != null) {
            long user_read_time = (long) ((System.currentTimeMillis() - inTime) / 1000);
            TYReportManager.getInstance().commodityDetailExit("列表", "" + articleItem.getArticleId(),
                    articleItem.getTitle(), "" + articleItem.getArticleId(), articleItem.getTitle(), 4,
                    articleItem.getAuthorId(), articleItem.getNickName(), articleItem.getPublishDate_format(),
                    "" + articleItem.getArticleId(), articleItem.getTitle(), user_read_time, "", 0L);
        }
        if (readStatusInvoker != null) {
            readStatusInvoker.destory();
        }
        readStatusInvoker = null;

        // Clears the running video list that onCreate added to. The player is stopped and
        // unregisters its own receivers before the invokers and local receiver are released.
        VideoAudioActivityRunningTask.VideoActivity.clear();
        if (mBaiduPlayer != null) {
            mBaiduPlayer.stop();
            mBaiduPlayer.onUnregisterReceiver();
        }
        if (newsDetailInvoker != null) {
            newsDetailInvoker.destory();
        }
        newsDetailInvoker = null;
        if (liveReplayBroadcast != null) {
            liveReplayBroadcast.liveReplayHandle = null;
            LocalBroadcastManager.getInstance(this).unregisterReceiver(liveReplayBroadcast);
        }
        liveReplayBroadcast = null;
        liveMediaPlayBackInvoker.destory();
        if (commentDialogFram != null) {
            commentDialogFram.dismiss();
            commentDialogFram.destory();
        }

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so that case is swallowed.
        try {
            unregisterReceiver(powerStateReciver);
        } catch (Exception e) {
        }
    }

    /**
     * A failed detail request shows the player error view. The skeleton stays visible because only
     * success hides it.
     */
    @Override
    public void fault(Object errmsg) {
        mBaiduPlayer.setErrorViewVisible(View.VISIBLE);
    }

    /**
     * Only reads the token for a logged-in user; onResume calls this each time.
     */
    protected void connectRongYun() {
        UserInfo ui = UserInfo.getUserInfo(this);
        if (ui.isLogin()) {
            String token = ui.getRongyunToken();

        }
    }

    /**
     * Forwards the group and child position to fragment.
     */
    protected void selectLiveTableChild(final int groupPosition, final int childPosition) {
        fragment.selectLiveTableChild(groupPosition, childPosition);
    }


    /**
     * Chooses between live and replay for a program entry. A positive playerStart is a replay if
     * it lies in the past and live otherwise; -1 is live; any other value uses
     * ProgramListItem.getItemState. For example, a timestamp ten minutes ago gives REPLAY. The
     * listener is re-bound afterwards in every case.
     */
    @Override
    public void handleItem(ProgramListItem data) {
        try {
            mBaiduPlayer.setErrorViewVisible(View.GONE);
            mBaiduPlayer.setAutoPlay(true);
            Set<Map.Entry<String, String>> ues = lineMap.entrySet();
            Iterator<Map.Entry<String, String>> it = ues.iterator();
            ProgramListItem.GuideItemState data_status = ProgramListItem.GuideItemState.LIVE;
            if (data.getPlayerStart() > 0) {
                if (System.currentTimeMillis() > data.getPlayerStart()) {
                    data_status = ProgramListItem.GuideItemState.REPLAY;
                } else {
                    data_status = ProgramListItem.GuideItemState.LIVE;
                }
            } else if (data.getPlayerStart() == -1) {
                data_status = ProgramListItem.GuideItemState.LIVE;
            } else {
                data_status = ProgramListItem.getItemState(data);
            }


            if (data_status == ProgramListItem.GuideItemState.REPLAY) {
                // A replay needs at least one lineMap entry and uses the first reviewUrl. With an
                // empty map nothing is requested.
                if (it.hasNext()) {
                    String liveUrlId = it.next().getValue();
                    Date startDate = null;
                    Date endDate = null;
                    // A timestamp entry starts at playerStart with no end, giving endTimestamp 0.
                    // A program entry parses its start and end time strings. If the start cannot
                    // be parsed, startDate is null, and the exception thrown on it is caught
                    // below.
                    if (data.getPlayerStart() != 0) {
                        startDate = new Date(data.getPlayerStart());
                    } else {
                        startDate = DateParse.parseDate(data.getStarttime(), null);
                        endDate = DateParse.parseDate(data.getEndtime(), null);
                    }
                    long endTimestamp = endDate == null ? 0 : endDate.getTime();
                    // The auth code comes from cdnEncypt with the server CDN key and iv. It is an
                    // empty string when EncrptMode returns null.
                    AuthMode eptyMode = URLAuth.EncrptMode(cdnEncypt,
                            AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key,
                            AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv);

                    liveMediaPlayBackInvoker.getLiveUrlPlayBackUrl(liveUrlId, eptyMode != null ? eptyMode.getCode() : "", startDate.getTime(), endTimestamp);
                    // Only program entries (playerStart 0) pass their start time to the player.
                    // Timestamp entries came from the player itself.
                    if (data.getPlayerStart() == 0) {
                        mBaiduPlayer.setProgramComponentLookBack(data.getStarttime());
                    }
                }
            } else if (ProgramListItem.GuideItemState.LIVE == data_status) {
                // Going back to live puts videoPlayObj's lines back, clears isLiveReplay, and
                // reports a successful look-back right away. In the replay case,
                // LivePlayBackUrlReciver reports the result instead.
                mBaiduPlayer.getMediaObjs().clear();
                mBaiduPlayer.isLiveReplay = false;
                mBaiduPlayer.addMediaObjs(videoPlayObj);
                if (videoPlayObj.getMediaItem().size() > 0) {
                    mBaiduPlayer.setBegin(true);
                    mBaiduPlayer.playVideobj(0);
                }
                if (data.getPlayerStart() == 0) {
                    mBaiduPlayer.setProgramComponentLookBack(null);
                }

                mBaiduPlayer.onLookBackResult(true);

            }
            setVideoPlayerData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * For each map in the list, the first key is used as the date and its items are converted to
     * ProgramListItemX. Each map needs at least one entry, since next() on an empty entry set
     * throws NoSuchElementException. A missing list for that key gives no items.
     */
    @Override
    public void getProgram(List<Map<String, List<ProgramListItem>>> programList) {
        String liveurl = "";
        if (videoPlayObj.getMediaItem().size() > 0) {
            liveurl = videoPlayObj.getMediaItem().get(0).getAddress();
        }

        for (int i = 0; i < programList.size(); i++) {

            Set<Map.Entry<String, List<ProgramListItem>>> set = programList.get(i).entrySet();
            String date = set.iterator().next().getKey();
            List<ProgramListItem> childrens = programList.get(i).get(date);
            ArrayList<ProgramListItemX> chils = new ArrayList<>();
            for (int j = 0; childrens != null && j < childrens.size(); j++) {
                ProgramListItem item = childrens.get(j);

                ProgramListItemX item_x = new ProgramListItemX();
                item_x.parse(item);
                chils.add(item_x);

            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 12135 with a buyVip extra of true re-runs the pay view check. Every
        // result is also passed on to SocialShareControl.
        if (requestCode == 12135 && data != null) {
            if (data.getBooleanExtra("buyVip", false)) {
                videoPayUtil.judgeShowPayView(articleItem);
            }
        }

        SocialShareControl.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the comment page with the current article under the "data" extra, the same key this
     * activity reads.
     */
    public void gotoCommentActivity() {
        Intent intent = new Intent();
        intent.putExtra("data", articleItem);
        intent.setClass(this, XCommentActivity.class);
        this.startActivity(intent);
    }

    /**
     * Sends read statistics with type 1. On success the server's virtualIncrement is recorded; on
     * fault a count of 1 is recorded instead.
     */
    public void readStatus() {
        readStatusInvoker = new ReadStatusInvoker(new DataInvokeCallBack<ReadDataReciver>() {
            @Override
            public void success(ReadDataReciver data) {
                AnalysisUtils.readsAnalysis(getApplicationContext(), articleItem, data.virtualIncrement);
            }

            @Override
            public void fault(Object errmsg) {
                AnalysisUtils.readsAnalysis(getApplicationContext(), articleItem, 1L);
            }
        });

        readStatusInvoker.readStatistics(articleItem.getId() + "", 1);

    }

    /**
     * Records read entry for the article with its URL domain on every start; onStop records the
     * matching exit.
     */
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        if (articleItem != null) {
            UserInfo ui = UserInfo.getUserInfo(this);
            AcquisitionManager.getInstance().readEnter(ui, "" + articleItem.getId(), DomainUtil.getDomain(articleItem.getUrl()), articleItem.getUrl(), articleItem.getTitle(), articleItem.getContent());
        }
        NBSAppInstrumentation.activityStartEndIns();
    }


    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
        if (articleItem != null) {
            UserInfo ui = UserInfo.getUserInfo(this);
            AcquisitionManager.getInstance().readExit(ui, "" + articleItem.getId(), DomainUtil.getDomain(articleItem.getUrl()), articleItem.getUrl(), articleItem.getTitle(), articleItem.getContent());
        }
    }

    /**
     * Makes the error view a retry button. It reloads the detail when a network is available and
     * shows the network dialog otherwise.
     */
    @Override
    public void noNetwork() {
        mErrorView.setOnClickListener(v -> {
            if (hasNetWork) {
                getVideoDetail();
            } else {
                showNetWorDialog();
            }
        });
    }

    /**
     * Turns a player look-back timestamp into a synthetic program item that carries only
     * playerStart. Through handleItem, a past timestamp becomes a replay and a future one goes
     * live. The program list is then told the new start time.
     */
    @Override
    public void onLookBackTimeStampChanged(long timeStamp) {
        mBaiduPlayer.getLoadingViewControl().hidePoster();
        ProgramListItem item = new ProgramListItem();
        item.setPlayerStart(timeStamp);
        handleItem(item);
        if (programsFragment != null) {
            programsFragment.setPlayingStartTime(timeStamp);
        }
    }

    /**
     * Assigned in success by looking up the component fragment by tag, so it stays null until the
     * components are added.
     */
    private ComponentLiveListFragment programsFragment;

    /**
     * Passes each program's name and start time string to the player as its program list.
     */
    public void setPrograms(List<ProgramListItem> data) {
        List<IProgram> listX = new ArrayList<>();
        for (ProgramListItem item : data) {

            ProgramMod p = new ProgramMod(item.getName(), item.getStarttime());
            listX.add(p);
        }
        mBaiduPlayer.setProgramList(listX);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mBaiduPlayer != null) {
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    /**
     * A public trace unit field; no code in this class reads or writes it.
     */
    public NBSTraceUnit _nbs_trace;
}
