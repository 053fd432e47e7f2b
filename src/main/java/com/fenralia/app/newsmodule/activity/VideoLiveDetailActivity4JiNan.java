/*
 * Runs a live-channel detail screen: a video player sized to 16:9, a list header with title,
 * summary, poster and a grid of recommended articles, plus comment, collect and share controls.
 * onCreate takes the article from a deep-link URI's query parameters or from intent extras, builds
 * the views and asks for the full article; success() then replaces articleItem, sets up the pay
 * view and player listener, and calls setVideoContent. setVideoContent turns the video JSON into
 * the playable lines in videoPlayObj and fills lineMap with the replay URL for each line. The
 * program-guide fragment feeds getProgram, which converts the schedule for the full-screen
 * overlay, and handleItem, which switches between the stored live lines and a replay URL that
 * LivePlayBackUrlReciver receives. finish() stops the player and releases the receiver, the
 * invokers and the comment dialog.
 */
package com.fenralia.app.newsmodule.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenralia.app.appfactory.cache.UserRecommend;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.util.DateParse;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.BadgeView;
import com.fenralia.app.assembly.views.ImageButtonX;
import com.fenralia.app.assembly.views.XRefreashListView;
import com.fenralia.app.assembly.widget.EmbedGridView;
import com.fenralia.app.cloud.ijkplayersdk.auth.AuthMode;
import com.fenralia.app.cloud.ijkplayersdk.auth.URLAuth;
import com.tencent.liteav.demo.superplayer.ui.videoPlay.MediaProgramItem;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.ProgramListItem;
import com.fenralia.app.model.news.ReadDataReciver;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity;
import com.fenralia.app.newsmodule.adaptor.video.live.LiveJinanRecomdAdapter;
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter;
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.fenralia.app.newsmodule.broadcast.LiveReplayBroadcast;
import com.fenralia.app.newsmodule.fragment.video.live.LiveProgramTableFragment;
import com.fenralia.app.newsmodule.model.ProgramListItemX;
import com.fenralia.app.newsmodule.model.VideoPlayObj;
import com.fenralia.app.newsmodule.model.VideoPlayObj.VideoLineItem;
import com.fenralia.app.newsmodule.model.VideoPlayerListenerImpl;
import com.fenralia.app.newsmodule.pay.PaidContentListener;
import com.fenralia.app.newsmodule.pay.PaidMetas;
import com.fenralia.app.newsmodule.pay.VideoPayUtil;
import com.fenralia.app.newsmodule.utils.Addintegral;
import com.fenralia.app.newsmodule.utils.AppfacBuyEnableUtils;
import com.fenralia.app.newsmodule.utils.CollectionController;
import com.fenralia.app.newsmodule.utils.KillMusicUtils;
import com.fenralia.app.newsmodule.utils.LiveMediaPlayBackInvoker;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.ReadStatusInvoker;
import com.fenralia.app.newsmodule.utils.SBShareUtils;
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil;
import com.fenralia.app.newsmodule.utils.ShareGridPopUtils;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.newsmodule.utils.VideoAddressGet;
import com.fenralia.app.newsmodule.utils.VideoAudioActivityRunningTask;
import com.fenralia.app.reslib.analysis.AnalysisUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.share.utils.ShareGridDataUtil;
import com.fenralia.app.share.view.SharePopGridWindow;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.util.BeaconReportManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mmkv.MMKV;
import com.track.TYReportManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own callback for several sources: share-grid clicks (onItemClick), local replay
 * broadcasts, the article-detail request (success/fault), the program fragment
 * (getProgram/handleItem), like updates and collect-status changes.
 */
public class VideoLiveDetailActivity4JiNan extends HandleDataCollectActivity implements AdapterView.OnItemClickListener, LiveReplayBroadcast.LiveReplayHandle,
    DataInvokeCallBack<ArticleItemReciver>,LiveProgramTableFragment.GetProgramData, ILikesNumUpdate, CollectionController.CollectStatusListener {
    public NBSTraceUnit _nbs_trace;
    /**
     * Assigned in onCreate from the layout; every playback path, live or replay, goes through this
     * one player instance.
     */
    protected VideoPlayer mBaiduPlayer;
    protected LiveReplayBroadcast liveReplayBroadcast;
    /**
     * Read from the MMKV default store under "AUTO_PLAY", defaulting to false; when true, other
     * audio is stopped during onCreate.
     */
    protected boolean isAutoPlay;

    protected TextView channelDes;
    protected TextView liveChannelName;
    protected View desSwitch;
    LiveProgramTableFragment fragment;
    /**
     * Maps each line's "title" to its "reviewUrl". The LinkedHashMap keeps JSON order, so
     * handleItem's first entry is the first line in the video JSON. A repeated title overwrites
     * the earlier URL but keeps the earlier position.
     */
    Map<String, String> lineMap = new LinkedHashMap<>();
    /**
     * Built by getProgram and handed to the player only when entering full screen, so a schedule
     * that arrives later is used on the next full-screen switch.
     */
    ArrayList<HashMap<String, List<? extends MediaProgramItem>>> allProgramList;
    /**
     * Holds the live lines built by setVideoContent; handleItem's LIVE branch re-adds this same
     * object to return from a replay.
     */
    VideoPlayObj videoPlayObj = new VideoPlayObj();
    LivePlayBackUrlReciver livePlayBackUrlReciver;
    LiveMediaPlayBackInvoker liveMediaPlayBackInvoker;
    /**
     * Taken from "cdnConfigEncrypt" in the video JSON. It is stored on every line and, with the
     * configured key and iv, yields the auth code sent with replay requests.
     */
    String cdnEncypt;
    BadgeView badgeView;
    /**
     * Stays empty unless success() finds a barrage-enabled article and a logged-in user with a
     * token; while empty, danmaku stays disabled in full screen.
     */
    String chatroomId = "";

    protected ImageButtonX vido_likes;
    private NewsLikePresenter newsLikePresenter;
    CatalogItem catalogItem;
    protected ShareGridDataUtil shareGridDataUtil;
    protected SharePopGridWindow sharePopGridWindow;
    private EmbedGridView mEmbedGridView;
    private ImageButton mBtn_collect,mBtn_share;
    private TextView mTx_titles,mTx_positive_title,mTx_description;
    private ImageView mImge_bill;
    private View mV0;
    private XRefreashListView mListContent;
    protected ImageButtonX collectionVideo,shareBtn;
    ReadStatusInvoker readStatusInvoker;
    View mLiveContent;
    RelativeLayout mCommendFlag;
    /**
     * This same list instance is given to the recommendation adapter in initNewLiveView, and
     * getRecomdData appends to it, so replacing the list would leave the grid showing the old
     * data.
     */
    public ArrayList<ArticleItem>  mArticleItems =new ArrayList< >();
    /**
     * Replaced on each recommendation response; the grid click handler indexes it by grid
     * position, in parallel with mArticleItems.
     */
    public ArrayList<CatalogItem>  mCatalogItem;
    private CollectionController collectionController;
    LiveJinanRecomdAdapter mLiveJinanRecomdAdapter;
    NewsDetailInvoker newsDetailInvoker;
    VideoPayUtil videoPayUtil;
    TextView mComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // Clears any running video and audio task records, then registers this screen as the video
        // activity; finish() clears that list again.
        VideoAudioActivityRunningTask.clearAllVideoTask();
        VideoAudioActivityRunningTask.clearAllAudioTask();
        VideoAudioActivityRunningTask.VideoActivity.add(this);
        super.onCreate(savedInstanceState);

        Intent intent1 = getIntent();
        Uri uri = intent1.getData();
        // A non-null data URI means a deep link, so the article and catalog are built from query
        // parameters instead of parcelable extras.
        if (uri != null) {
            String articleid = uri.getQueryParameter("articleid");
            String title = uri.getQueryParameter("title");
            String cname = uri.getQueryParameter("cname");
            uri.getQueryParameter("tag");
            // Writes ISPUSH_TAG into this activity's own intent, so any later getIntent() reader
            // sees the screen as opened from a push or link.
            getIntent().putExtra("ISPUSH_TAG", true);

            catalogItem = new CatalogItem();
            catalogItem.setCatname(cname);
            articleItem = new ArticleItem();
            // The title is set before the id, so a missing or non-numeric "articleid" (e.g. "abc"
            // makes Long.valueOf throw) still keeps the title, and the id stays at its default.
            try {
                articleItem.setTitle(title);
                articleItem.setId(Long.valueOf(articleid));
            } catch (Exception e) {

            }


        } else {
            catalogItem = getIntent().getParcelableExtra("catalog");
            articleItem = getIntent().getParcelableExtra("data");

        }
        // The fallbacks guarantee non-null catalogItem and articleItem, so the getters called
        // later in onCreate and in the callbacks have an object to act on.
        if (catalogItem == null) {
            catalogItem = new CatalogItem();
        }

        if (articleItem == null) {
            articleItem = new ArticleItem();
        }

        if (articleItem != null) {
            // Sends read statistics for the current id, which is the default id when no article
            // was passed in.
            readStatus();
        }
        // Must run before buildData and before any detail callback, because it finds mTx_titles,
        // badgeView and the other header views those steps write to.
        initNewLiveView();

        collectionVideo = (ImageButtonX) Utility.findViewById(mRootView, R.id.collectionVideo);
        shareBtn = (ImageButtonX) Utility.findViewById(mRootView, R.id.shareBtn);
        vido_likes = (ImageButtonX) Utility.findViewById(mRootView, R.id.vido_likes);
        vido_likes.setVisibility(View.GONE);

        mBaiduPlayer = (VideoPlayer) Utility.findViewById(mRootView, R.id.mBaiduPlayer);
        mBaiduPlayer.setNonWifiTipsMainColor(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor());

        isAutoPlay = MMKV.defaultMMKV().decodeBool("AUTO_PLAY", false);
        mBaiduPlayer.setAutoPlay(isAutoPlay);

        desSwitch = Utility.findViewById(mRootView, R.id.desSwitch);
        desSwitch.setVisibility(View.GONE);
        liveChannelName = (TextView) Utility.findViewById(mRootView, R.id.liveChannelName);
        channelDes = (TextView) Utility.findViewById(mRootView, R.id.channelDes);

        newsDetailInvoker = new NewsDetailInvoker(this);

        // 16:9 player height
        ViewGroup.LayoutParams params = mBaiduPlayer.getLayoutParams();
        // Height is width divided by 16/9; e.g. a 1080-pixel-wide screen gives 1080 / 1.777… =
        // 607.5, truncated to 607.
        params.height = (int) ((float) getResources().getDisplayMetrics().widthPixels / (16.0f / 9.0f));
        mBaiduPlayer.setLayoutParams(params);
        mBaiduPlayer.showLoadingView();


        // Full screen stays off until onPrepared turns it on, so the user cannot go full screen
        // before a stream is ready.
        mBaiduPlayer.toggleFullScreenEnable(false);

        liveChannelName.setText(articleItem.getTitle());
        liveChannelName.getPaint().setFakeBoldText(true);
        channelDes.setText(articleItem.getSummary());

        // Needs shareBtn and collectionVideo, which are looked up just above, because it attaches
        // their click listeners.
        initShare();

        if (isAutoPlay) {
            KillMusicUtils.stopAudioPlay(this);
        }

        // Asynchronous; the result arrives in success() or fault(). success() uses videoPayUtil,
        // which is assigned further down, so this relies on delivery happening after onCreate
        // returns.
        getVideoDetail();
        initBroad();
        // The badge text is the comment count, and the badge is shown only when that count is
        // above zero.
        badgeView.setBadgeText("" + articleItem.getCommentCount());
        if (articleItem.getCommentCount() > 0) {
            badgeView.showBadgeText(true);
        } else {
            badgeView.showBadgeText(false);
        }
        newsLikePresenter = new NewsLikePresenter(this, this);

        // The receiver is created before the invoker because the invoker is constructed with it;
        // replay URL results from handleItem come back through it.
        livePlayBackUrlReciver = new LivePlayBackUrlReciver();
        liveMediaPlayBackInvoker = new LiveMediaPlayBackInvoker(livePlayBackUrlReciver);

        // Fills the header from the article as it was passed in; success() later rewrites the
        // title from the server copy.
        buildData();
        getRecomdData();
        setNewsTitle();
        mBaiduPlayer.hideButtonBack();
        mBaiduPlayer.setSmallView(0);
        mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
        // onResume calls checkCollection, so this must be set in onCreate, which always runs
        // first.
        collectionController = new CollectionController(this,catalogItem,articleItem,this);

        // When paid content becomes available, the paid video JSON replaces the current lines
        // through setVideoContent.
        videoPayUtil=new VideoPayUtil(this, catalogItem, mBaiduPlayer, new PaidContentListener() {
            @Override
            public void onPaidContent(PaidMetas paidMetas) {
                setVideoContent(paidMetas.getVideo());
            }
        });
        AppfacBuyEnableUtils.refresh(this, false);
        onPageStart();
        showPageTransition();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * The server config's base value picks the title: 0 uses the frame-type title, 1 the catalog
     * name, 2 the article title, 3 an empty title; any other value leaves the title unchanged.
     */
    protected void setNewsTitle(){
        int base = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getBase();
        if (base == 0) {
            setFrameTypeTitle();
        } else if (base == 1) {

            setTitle(catalogItem == null ? "" : catalogItem.getCatname());

        } else if (base == 2) {

            setTitle(articleItem == null ? "" : articleItem.getTitle());

        } else if (base == 3) {
            setTitle("");
        }
    }

    @Override
    protected void moreClicked() {
        super.moreClicked();
        ShareGridPopUtils.show(this,articleItem,catalogItem,true,false,mRootView);
    }

    /**
     * Registers for local "PlayAction" broadcasts and routes them to this screen through
     * liveReplayHandle. finish() clears the handle before unregistering.
     */
    protected void initBroad() {

        liveReplayBroadcast = new LiveReplayBroadcast();

        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("PlayAction");

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);

        localBroadcastManager.registerReceiver(liveReplayBroadcast, intentFilter);

        liveReplayBroadcast.liveReplayHandle = this;

    }


    protected void initShare() {
        shareGridDataUtil = new SBShareUtils();
        sharePopGridWindow = new SharePopGridWindow(this);
        // The activity is the grid listener, so a tap on a share target reaches onItemClick with
        // its position.
        sharePopGridWindow.setShareGirdListener(this);
        shareGridDataUtil.initBaseShareGridData(this);
        sharePopGridWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The grid data is reset before every show, so the popup always lists the base
                // share targets.
                sharePopGridWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
                sharePopGridWindow.show(VideoLiveDetailActivity4JiNan.this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        collectionVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The button stays disabled until one of the collection callbacks
                // (onCollectionStatus, onCollectionOk, onCollectionErr) enables it again, which
                // blocks repeated taps while a request runs.
                collectionVideo.setEnabled(false);
                collectionController.collection();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Changes only the header's mBtn_collect icon; the title-bar collectionVideo button keeps its
     * own image.
     */
    protected void showCollectionBtnStatus(boolean isCollet) {
        if (isCollet) {
            mBtn_collect.setImageResource(R.drawable.common_collected);
        } else {
            mBtn_collect.setImageResource(R.drawable.common_un_collect);
        }
    }

    protected void intoLogin(Context context) {
        ToastUtil.show(context, R.string.please_login);
        LoginUtils.invokeLogin(context);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // Turns the tapped share-grid position into a share of the current article and catalog.
        ShareGridClickUtil.ShareGridClickHandle(shareGridDataUtil, position, articleItem, catalogItem, this);
        NBSActionInstrumentation.onItemClickExit();
    }


    @Override
    public void onBackPressed() {
        // Back first leaves full screen and only finishes the screen when the player is already
        // small.
        if (mBaiduPlayer != null && mBaiduPlayer.isFullScreen()) {
            mBaiduPlayer.toggleFullScreen();
            return;
        }
        super.onBackPressed();
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (mBaiduPlayer != null) {
            // pagePause is set before pausing, which lets the player tell a page pause apart from
            // a user pause.
            mBaiduPlayer.pagePause = true;
            mBaiduPlayer.pause();
        }

    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        if (mBaiduPlayer != null) {
            mBaiduPlayer.resume();
        }
        connectRongYun();
        // Refreshes the collect state on every resume, so a change made on another screen shows
        // here.
        collectionController.checkCollection();
        NBSAppInstrumentation.activityResumeEndIns();
    }


    /**
     * Teardown runs right after super.finish(), so it happens whenever finish() is called.
     */
    @Override
    public void finish() {
        super.finish();
        if (readStatusInvoker != null) {
            readStatusInvoker.destory();
        }
        readStatusInvoker = null;

        VideoAudioActivityRunningTask.VideoActivity.clear();

        if (mBaiduPlayer != null) {
            mBaiduPlayer.stop();
            mBaiduPlayer.onUnregisterReceiver();
        }
        if (commentDialogFram != null) {
            commentDialogFram.dismiss();
            commentDialogFram.destory();
        }

        if (newsDetailInvoker != null) {
            newsDetailInvoker.destory();
        }
        newsDetailInvoker = null;
        if (liveReplayBroadcast != null) {
            // The handle is cleared before unregistering, so a broadcast already on its way can no
            // longer reach this screen.
            liveReplayBroadcast.liveReplayHandle = null;
            LocalBroadcastManager.getInstance(this).unregisterReceiver(liveReplayBroadcast);

        }
        liveReplayBroadcast = null;

        liveMediaPlayBackInvoker.destory();
        if (newsLikePresenter != null) {
            newsLikePresenter.addLikeDataInvoke.destory();
        }
    }

    @Override
    public int getStatusBarColor() {
        // A transparent status bar in full screen lets the video use the whole screen.
        if (mBaiduPlayer != null && mBaiduPlayer.isFullScreen()) {
            return Color.TRANSPARENT;
        }
        return super.getStatusBarColor();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_jinan_live_detail;
    }

    /**
     * Asks for page 1 with up to 20 related articles. On success it appends them and their
     * catalogs and refreshes the grid; failure and other data are ignored.
     */
    private void  getRecomdData() {
         DataInvokeUtil.getArticleById(articleItem.getId() + "", UserInfo.getUserInfo(this).getUserid(), null,  1, 20,  new LoadNetworkBack<ArticleItemReciver>() {
             @Override
             public void Success(ArticleItemReciver entity) {
                 if(null!=entity.mArticleItems){
                     mArticleItems.addAll(entity.mArticleItems);
                     mCatalogItem=entity.mCatalogItem;
                     mLiveJinanRecomdAdapter.notifyDataSetChanged();}

             }

             @Override
             public void Failure(Object obj) {

             }

             @Override
             public void otherData(String other) {

             }
         }, new ArticleItemReciver());
    }
    protected void getVideoDetail() {
        // An empty catalog id is sent when the catalog is missing.
        String catId = catalogItem != null ? catalogItem.getCatid() : "";
        newsDetailInvoker.getArticleById(articleItem.getId() + "", UserInfo.getUserInfo(this).getUserid(), catId);
    }

    /**
     * Replaces the player listener; success() and handleItem both call this, so each content
     * switch installs a fresh listener.
     */
    protected void setVideoPlayerData() {
        mBaiduPlayer.setOnPlayerListener(new VideoPlayerListenerImpl() {


            @Override
            public void onPrepared(int current) {
                super.onPrepared(current);
                KillMusicUtils.stopAudioPlay(VideoLiveDetailActivity4JiNan.this);
                // Full screen is enabled only once a stream is prepared.
                mBaiduPlayer.toggleFullScreenEnable(true);
                {//播放相关操作上报
                    BeaconReportManager.getInstance().play_video(articleItem.getVid(), articleItem.getType() + "", articleItem.getId() + "", articleItem.getTitle(), articleItem.getId() + "", articleItem.getTitle(), articleItem.getReferName(), articleItem.getAuthorId(), articleItem.getAuthor());
                }

                // The report mode is one of two fixed labels, picked by whether the player is set
                // to auto-play.
                String mode = mBaiduPlayer.isAutoPlay ? "自动播放":"主动播放";

                // The completion flag passed here is duration >= current position, evaluated when
                // playback becomes prepared.
                TYReportManager.getInstance().videoPlay(false, "相关资讯", mode, articleItem.getVid(), articleItem.getTitle(),articleItem.getId()+"",articleItem.getTitle(),mBaiduPlayer.getDuration(),mBaiduPlayer.getDuration()>=mBaiduPlayer.getcurrentPlayPosition(),mBaiduPlayer.getcurrentPlayPosition(),"","");

            }

            @Override
            public void onpause(int i) {
                super.onpause(i);

                {//播放相关操作上报
                    BeaconReportManager.getInstance().pause_play_video(articleItem.getVid(), articleItem.getType() + "", articleItem.getId() + "", articleItem.getTitle(), articleItem.getId() + "", articleItem.getTitle(), articleItem.getReferName(), articleItem.getAuthorId(), articleItem.getAuthor(), i + "");
                }
            }

            @Override
            public void ontoggleFullScreen(int current, boolean fullScreen) {
                super.ontoggleFullScreen(current, fullScreen);
                if (fullScreen) {
                    mTitileBar.setVisibility(View.GONE);
                    {//播放相关操作上报
                        BeaconReportManager.getInstance().fullscreen_play_video(articleItem.getVid(), articleItem.getType() + "", articleItem.getId() + "", articleItem.getTitle(), articleItem.getId() + "", articleItem.getTitle(), articleItem.getReferName(), articleItem.getAuthorId(), articleItem.getAuthor(), current + "");
                    }
                } else {
                    mTitileBar.setVisibility(View.VISIBLE);
                }

                // Leaving full screen restores the collect icon from the controller, turns off
                // danmaku input and shows the comment bar again.
                if (!fullScreen) {
                    showCollectionBtnStatus(collectionController.isCollected());
                    mBaiduPlayer.hideDamuViewSend();
                    mBaiduPlayer.setDamuEnable(false);
                    mCommendFlag.setVisibility(View.VISIBLE);
                } else {
                    mCommendFlag.setVisibility(View.GONE);
                    // The program overlay gets the schedule only when getProgram has produced at
                    // least one day.
                    if (allProgramList != null) {
                        if (allProgramList.size() > 0) {
                            mBaiduPlayer.addProgramListItem(allProgramList);
                        }

                    }
                    UserInfo userInfo = UserInfo.getUserInfo(VideoLiveDetailActivity4JiNan.this);
                    // Danmaku needs all four conditions: barrage enabled on the article, a
                    // logged-in user, a non-empty token and a chat room id from success().
                    if (articleItem.getIsBarrage() == 1 && userInfo.isLogin() && !TextUtils.isEmpty(userInfo.getRongyunToken()) && !TextUtils.isEmpty(chatroomId)) {
                        mBaiduPlayer.setDamuEnable(true);

                    } else {
                        mBaiduPlayer.setDamuEnable(false);
                    }
                }
            }
        });

    }

    /**
     * Replaces the liveListContent container with a program-table fragment given the article. The
     * commit runs synchronously, so the fragment is attached when this returns, and
     * programGetHandle routes its data to getProgram and handleItem.
     */
    private void initfragment() {

        fragment = new LiveProgramTableFragment();
        fragment.programGetHandle = this;
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", articleItem);
        fragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.liveListContent, fragment);
        transaction.show(fragment);
        transaction.commitNowAllowingStateLoss();


    }

    @Override
    public void success(ArticleItemReciver reciver) {

        // Only a successful response that carries an article replaces articleItem; otherwise the
        // player shows its error view.
        if (reciver.state && reciver.articleItem != null) {
            articleItem = reciver.articleItem;
            UserRecommend.addItemKeyWord(articleItem, this);

            // A cancelSupport value of 0 in the server config forces the article's support flag to
            // 0.
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).cancelSupport == 0) {
                articleItem.setIsSupport(0);
            }

            mTx_titles.setText(articleItem.getTitle());
            liveChannelName.setText(articleItem.getTitle());

            UserInfo userInfo = UserInfo.getUserInfo(this);
            // The chat room id is stored only under the same conditions that full-screen danmaku
            // checks later.
            if (articleItem.getIsBarrage() == 1 && userInfo.isLogin() && !TextUtils.isEmpty(userInfo.getRongyunToken())) {

                chatroomId = reciver.chatRoomId;
                userInfo.getRongyunToken();

            }
            // An article with no goods id goes straight to showPaidView; otherwise videoPayUtil
            // decides from the article whether to show the pay view.
            if(TextUtils.isEmpty(articleItem.getGoodsID())) {
                videoPayUtil.showPaidView();
            }else{
                videoPayUtil.judgeShowPayView(articleItem);
            }
            setVideoPlayerData();
            mBaiduPlayer.showVideoTitleInfo(articleItem.getTitle());

            setVideoContent(articleItem.getVideo());

        } else {
            mBaiduPlayer.setErrorViewVisible(View.VISIBLE);
        }
        // Runs on both branches, so points are requested even when the detail failed; the second
        // flag is "1" only when the movie's study-content field equals "1".
        Addintegral.addintegral(VideoLiveDetailActivity4JiNan.this, 2, "1".equals(articleItem.getMovie().getIsStudyContent())?"1":"0");
    }

    /**
     * Marks the player as live, then rebuilds all lines from the video JSON; any parse or player
     * error is logged and shows the error view.
     */
    private void setVideoContent(String video) {
        try {
            mBaiduPlayer.isLive=true;
            JSONObject videoObj = new JSONObject(video);
            cdnEncypt = videoObj.optString("cdnConfigEncrypt");

            String poster = videoObj.optString("poster", "");
            mBaiduPlayer.setPoster(poster, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.img_cut);
            JSONArray array = VideoAddressGet.getAddress(videoObj);
            // Old lines are cleared first, so a second call (e.g. for paid content) replaces the
            // lines instead of appending to them.
            videoPlayObj.getMediaItem().clear();
            videoPlayObj.setTitle(articleItem.getTitle());
            videoPlayObj.setVID(articleItem.getVid());
            videoPlayObj.setCdn_iv(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv);
            videoPlayObj.setCdn_key(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key);
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                String title = obj.optString("title");
                String url = obj.optString("url");
                String reviewUrl = obj.optString("reviewUrl");
                // Every entry is recorded here, including ones whose url is empty and is therefore
                // skipped as a playable line below.
                lineMap.put(title, reviewUrl);

                VideoLineItem lineItem = new VideoLineItem();
                lineItem.setAddress(url);
                lineItem.setQuality(title);
                lineItem.setCdnEncypt(cdnEncypt);
                if (!TextUtils.isEmpty(lineItem.getAddress())) {
                    videoPlayObj.getMediaItem().add(lineItem);
                }
            }
            // The line order is reversed, so the last JSON entry is played first; e.g. lines [A,
            // B, C] become [C, B, A] and index 0 plays C.
            Collections.reverse(videoPlayObj.getMediaItem());
            mBaiduPlayer.getMediaObjs().clear();
            mBaiduPlayer.addMediaObjs(videoPlayObj);

            // Nothing is started when every entry lacked a url.
            if (videoPlayObj.getMediaItem().size() > 0) {
                mBaiduPlayer.playVideobj(0);
            }
        } catch (Exception ev) {
            ev.printStackTrace();
            Log.e(TAG, "" + ev.getMessage());
            mBaiduPlayer.setErrorViewVisible(View.VISIBLE);
        }

    }

    @Override
    public void fault(Object obj) {
        mBaiduPlayer.setErrorViewVisible(View.VISIBLE);
    }

    protected void connectRongYun() {
        UserInfo userInfo = UserInfo.getUserInfo(this);
        if (userInfo.isLogin()) {
            // Only reads the token when logged in; the returned value is not used here.
            userInfo.getRongyunToken();
        }
    }

    @Override
    public void onCollectionStatus(boolean isCollect) {
        // Each collection callback enables the title-bar button again, which the click handler
        // disabled.
        collectionVideo.setEnabled(true);
        showCollectionBtnStatus(isCollect);
    }

    @Override
    public void onCollectionOk(boolean isCollected,String msg) {
        collectionVideo.setEnabled(true);
        showCollectionBtnStatus(isCollected);
    }

    @Override
    public void onCollectionErr(String msg) {
        collectionVideo.setEnabled(true);
    }

    /**
     * Reports a read of the current id; the analytics count uses the server's virtualIncrement on
     * success and 1 on failure.
     */
    public void readStatus() {
        readStatusInvoker = new ReadStatusInvoker(new DataInvokeCallBack<ReadDataReciver>() {
            @Override
            public void success(ReadDataReciver reciver) {
                AnalysisUtils.readsAnalysis(getApplicationContext(), articleItem, reciver.virtualIncrement);
            }

            @Override
            public void fault(Object obj) {
                AnalysisUtils.readsAnalysis(getApplicationContext(), articleItem, 1L);
            }
        });
        readStatusInvoker.readStatistics("" + articleItem.getId(), 1);
    }

    /**
     * Receives the replay-URL response requested in handleItem; a usable answer needs state true
     * and a non-empty data.url.
     */
    class LivePlayBackUrlReciver implements DataInvokeCallBack<BaseMessageReciver> {

        @Override
        public void success(BaseMessageReciver reciver) {
            Log.d(TAG, "LivePlayBackUrlReciver success");
            if (reciver.state) {
                JSONObject dataObj = reciver.orginData.optJSONObject("data");
                if (dataObj != null && !TextUtils.isEmpty(dataObj.optString("url"))) {
                    String url = dataObj.optString("url");
                    mBaiduPlayer.setErrorViewVisible(View.GONE);
                    mBaiduPlayer.stop();
                    // A fresh single-line object is used for the replay, so the live lines in the
                    // videoPlayObj field stay intact for switching back.
                    VideoPlayObj videoPlayObj = new VideoPlayObj();
                    VideoLineItem lineItem = new VideoLineItem();
                    lineItem.setAddress(url);
                    lineItem.setQuality(getString(R.string.standard_quility));
                    videoPlayObj.getMediaItem().add(lineItem);

                    mBaiduPlayer.getMediaObjs().clear();
                    mBaiduPlayer.addMediaObjs(videoPlayObj);
                    // The list always holds the one line added above, so the replay flag ends true
                    // and playback starts at the beginning of that line.
                    mBaiduPlayer.isLiveReplay = false;
                    if (videoPlayObj.getMediaItem().size() > 0) {
                        mBaiduPlayer.isLiveReplay = true;
                        mBaiduPlayer.setBegin(true);
                        mBaiduPlayer.playVideobj(0);
                    }
                } else {
                    // A successful response without a url shows the same error toast as a failed
                    // request.
                    ToastUtil.show(VideoLiveDetailActivity4JiNan.this, R.string.getplaybackurlerror);
                }
            }

        }

        @Override
        public void fault(Object obj) {
            Log.d(TAG, "LivePlayBackUrlReciver fault");
            ToastUtil.show(VideoLiveDetailActivity4JiNan.this, R.string.getplaybackurlerror);
        }
    }

    /**
     * Delegates to the program fragment, so it requires initfragment to have run first.
     */
    protected void selectLiveTableChild(int type, int index) {
        fragment.selectLiveTableChild(type, index);
    }

    /**
     * Stops current playback, then acts on the item's state: REPLAY requests a replay URL for the
     * item's time span, LIVE restores the stored live lines. Any other state only stops playback
     * and reinstalls the listener. Exceptions are printed and otherwise swallowed.
     */
    @Override
    public void handleItem(ProgramListItem item) {
        try {
            mBaiduPlayer.setErrorViewVisible(View.GONE);
            mBaiduPlayer.stop();
            Iterator<Map.Entry<String, String>> iterator = lineMap.entrySet().iterator();
            if (ProgramListItem.GuideItemState.REPLAY == ProgramListItem.getItemState(item)) {
                VideoPlayObj videoObj = new VideoPlayObj();
                // Only the first lineMap entry is used; its reviewUrl is the base for the replay
                // request, and its title key is read but not sent.
                if (iterator.hasNext()) {
                    Map.Entry<String, String> next = iterator.next();
                    String title = next.getKey();
                    String playUrl = next.getValue();
                    // Start and end times are parsed and converted to epoch milliseconds for the
                    // request.
                    Date starttime = DateParse.parseDate(item.getStarttime(), null);
                    Date endtime = DateParse.parseDate(item.getEndtime(), null);
                    long startMilli = starttime.getTime();
                    long endMilli = endtime.getTime();
                    // The auth code comes from cdnEncypt with the configured key and iv; when no
                    // mode results, an empty code is sent.
                    AuthMode authMode = URLAuth.EncrptMode(cdnEncypt, AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key, AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv);
                    String wmsKey = "";
                    if (authMode != null) {
                        wmsKey = authMode.getCode();
                    }
                    // Asynchronous; the URL arrives in LivePlayBackUrlReciver.success, which
                    // starts the replay.
                    liveMediaPlayBackInvoker.getLiveUrlPlayBackUrl(playUrl, wmsKey, startMilli, endMilli);
                }
            } else if (ProgramListItem.GuideItemState.LIVE == ProgramListItem.getItemState(item)) {
                mBaiduPlayer.getMediaObjs().clear();
                mBaiduPlayer.isLiveReplay = false;
                // Re-adds the same videoPlayObj that setVideoContent built, so live playback
                // resumes on the reversed first line.
                mBaiduPlayer.addMediaObjs(videoPlayObj);
                if (videoPlayObj.getMediaItem().size() > 0) {
                    mBaiduPlayer.playVideobj(0);
                }

            }
            setVideoPlayerData();

        } catch (Exception ev) {

            ev.printStackTrace();
        }

    }



    /**
     * Rebuilds allProgramList from scratch on each call. For each day map it takes the first key
     * and converts that day's items to ProgramListItemX through parse(); e.g. two day maps give
     * two single-key entries in the same order.
     */
    @Override
    public void getProgram(List<Map<String, List<ProgramListItem>>> item) {

        allProgramList = new ArrayList<>();
        String playUrl = "";
        if (videoPlayObj.getMediaItem().size() > 0) {

            playUrl = ((VideoLineItem) videoPlayObj.getMediaItem().get(0)).getAddress();

        }
        for (int i = 0; i < item.size(); i++) {

            Map<String, List<ProgramListItem>> map = item.get(i);
            String key = map.keySet().iterator().next();
            List<ProgramListItem> list = map.get(key);
            ArrayList<MediaProgramItem> programItems = new ArrayList<>();
            // A null list for a key yields an empty program list for that day.
            for (int j = 0; list != null && j < list.size(); j++) {

                ProgramListItem programListItem = list.get(j);
                ProgramListItemX mediaProgramItem = new ProgramListItemX();
                mediaProgramItem.parse(programListItem);
                programItems.add(mediaProgramItem);
            }

            Map<String, List<? extends MediaProgramItem>> linkedHashMap = new LinkedHashMap<>();
            linkedHashMap.put(key, programItems);
            // The raw cast lets the LinkedHashMap fit the list's HashMap element type.
            allProgramList.add((LinkedHashMap) linkedHashMap);

        }

    }

    @Override
    public void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver reciver) {
        // Only a successful like response updates the stored support count; failure and count
        // updates change nothing.
        if(reciver.state){
            articleItem.setSupportCount(reciver.supportCount);
        }
    }

    @Override
    public void updateLikesFault(Object obj) {

    }

    @Override
    public void updateLikesNum(int likesNum) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 12135, a result whose buyVip extra is true re-evaluates the pay view;
        // every result is also forwarded to social sharing.
        if(requestCode== 12135){
            if(data!=null&&data.getBooleanExtra("buyVip",false)){
                videoPayUtil.judgeShowPayView(articleItem);
            }
        }
        SocialShareControl.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * The content area is a pull-disabled list whose only content is an inflated header holding
     * the title, poster, collect and share buttons and the recommendation grid. The list adapter
     * stays null.
     */
    private void initNewLiveView() {
        mLiveJinanRecomdAdapter = new LiveJinanRecomdAdapter();
        mLiveJinanRecomdAdapter.setData(mArticleItems);
        mLiveContent = LayoutInflater.from(this).inflate(R.layout.view_video_jinan_content, null);
        mListContent = (XRefreashListView) Utility.findViewById(mRootView, R.id.list_container);
        badgeView = (BadgeView) Utility.findViewById(mRootView, R.id.badgeView_comments);
        badgeView.setVisibility(View.VISIBLE);
        View letmeSaybtn = Utility.findViewById(mRootView, R.id.letmeSaybtn);
        letmeSaybtn.setVisibility(View.GONE);
        mComment = (TextView) Utility.findViewById(mRootView, R.id.letmeSay);
        // The header must be added before setAdapter, and the null adapter means the list shows
        // just this header.
        mListContent.addHeaderView(mLiveContent);
        mListContent.setAdapter(null);
        mCommendFlag = (RelativeLayout) Utility.findViewById(mRootView, R.id.com_flag);
        mBtn_collect = (ImageButton) mLiveContent.findViewById(R.id.btn_collect);
        mBtn_share = (ImageButton) mLiveContent.findViewById(R.id.btn_share);
        mImge_bill = (ImageView) mLiveContent.findViewById(R.id.imge_bill);
        mTx_titles = (TextView) mLiveContent.findViewById(R.id.tx_titles);
        mTx_description = (TextView) mLiveContent.findViewById(R.id.tx_description);
        mV0 = (View) mLiveContent.findViewById(R.id.v0);
        mTx_positive_title = (TextView) mLiveContent.findViewById(R.id.tx_positive_title);
        mEmbedGridView=(EmbedGridView) mLiveContent.findViewById(R.id.grid_recomd);
        mEmbedGridView.setAdapter(mLiveJinanRecomdAdapter);
        mBtn_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                collectionController.collection();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mBtn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                sharePopGridWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
                sharePopGridWindow.show(VideoLiveDetailActivity4JiNan.this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mListContent.setPullLoadEnable(false);
        mListContent.setPullRefreshEnable(false);

        mEmbedGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // mCatalogItem is indexed by the tapped grid position and must line up with the
                // adapter's articles; it is filled by getRecomdData.
                CatalogItem catalogItems=mCatalogItem.get(position);
                NewsItemClickUtils.OpenItemNewsHandle(VideoLiveDetailActivity4JiNan.this,
                        catalogItems.getCatalogStyle(), catalogItems, catalogItem);
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        badgeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Intent intent = new Intent();
                // The comment screen gets articleItem as it is at tap time, so after success() it
                // carries the server copy.
                intent.putExtra("data", articleItem);
                intent.setClass(VideoLiveDetailActivity4JiNan.this, XCommentActivity.class);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The dialog is pointed at articleItem on every tap, so comments target the latest
                // article object.
                commentDialogFram.articleItem = articleItem;
                commentDialogFram.show(mRootView);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Fills the header title, summary and poster image from the article passed in; success() later
     * rewrites only the title.
     */
    private void buildData() {
        mTx_titles.setText(articleItem.getTitle());
        mTx_description.setText(articleItem.getSummary());
        ImageLoader.getInstance().displayImage(articleItem.getLogo(), mImge_bill);

    }

}
