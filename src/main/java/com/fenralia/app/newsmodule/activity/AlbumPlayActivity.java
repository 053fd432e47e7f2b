/*
 * Plays the videos of one album: an embedded video player sits above a list fragment of the
 * album's items. Picking an item stops the player, records a read and requests that item's
 * details; success() then fills the player with the item's video lines and resumes from any saved
 * position. Playback positions are stored as a history record in each item's extendField and kept
 * in the read-record store through pause, stop, completion and finish. Ad requests share one
 * callback whose type field chains start ads, then end ads, then the detail request. Lifecycle
 * methods report screen, detail and read enter/exit events to tracking services.
 */
package com.fenralia.app.newsmodule.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.torvarex.collect.AcquisitionManager;
import com.fenralia.app.assembly.util.DateParse;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.cloud.ijkplayersdk.obj.AdItem;
import com.fenralia.app.cloud.ijkplayersdk.untils.Tools;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.cloud.ijkplayersdk.video.inter.AdCliclkListenter;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.ReadDataReciver;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter;
import com.fenralia.app.newsmodule.fragment.album.AlbumFragment;
import com.fenralia.app.newsmodule.interfaces.AlbumClickCall;
import com.fenralia.app.newsmodule.model.VideoPlayHistory;
import com.fenralia.app.newsmodule.model.VideoPlayObj;
import com.fenralia.app.newsmodule.model.VideoPlayerListenerImpl;
import com.fenralia.app.newsmodule.utils.AdDataInvoker;
import com.fenralia.app.newsmodule.utils.Addintegral;
import com.fenralia.app.newsmodule.utils.CollectionUtils;
import com.fenralia.app.newsmodule.utils.DomainUtil;
import com.fenralia.app.newsmodule.utils.KillMusicUtils;
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.ReadStatusInvoker;
import com.fenralia.app.newsmodule.utils.ShareGridPopUtils;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.newsmodule.utils.VideoAddressGet;
import com.fenralia.app.newsmodule.utils.VideoAudioActivityRunningTask;
import com.fenralia.app.reslib.analysis.AnalysisUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.mmkv.MMKV;
import com.track.TYReportManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlbumPlayActivity extends BaseBackActivity implements DataInvokeCallBack<ArticleItemReciver> {
    public NBSTraceUnit _nbs_trace;
    protected CatalogItem catalogItem, navigate;
    protected AdDataInvoker adDataInvoker;
    protected ArticleItem articleItem;
    protected VideoPlayer mBaiduPlayer;
    protected NewsDetailInvoker newsDetailInvoker;
    /**
     * Pending resume position read from saved history; the seek after onPrepared uses it, and it
     * is reset to 0 after the seek, on completion and on seek completion.
     */
    protected long seekTime = 0;
    protected boolean isAutoPlay;
    protected View backBtn, bottomCommentLayout;
    protected NewsLikePresenter newsLikePresenter;
    /**
     * True between onPause and onResume; delayed runnables check it so they don't show toasts or
     * keep playing while the screen is hidden.
     */
    protected boolean isOutView = false;

    protected AlbumFragment fragment;
    protected VideoAdDataCallBack videoAdDataCallBack;
    /**
     * Creation time, used in finish() to report how many whole seconds the screen was open.
     */
    long inTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());

        inTime = System.currentTimeMillis();
        // The ad callback and both invokers are built before super.onCreate, so they exist before
        // any view setup below can trigger a request.
        videoAdDataCallBack = new VideoAdDataCallBack();
        adDataInvoker = new AdDataInvoker(videoAdDataCallBack);
        newsDetailInvoker = new NewsDetailInvoker(this);
        VideoAudioActivityRunningTask.clearAllAudioTask();
        super.onCreate(savedInstanceState);
        initmBaiduPlayer();
        initBaseViews();
        setNewsTitle();
        // The more button opens the share panel through moreClicked.
        mTitlebar_MoreContainer.setVisibility(View.VISIBLE);

        showPageTransition();

        TYReportManager.getInstance().appViewScreen("视频专辑", true);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void moreClicked() {
        super.moreClicked();
        // Shares the article now loaded in the player, together with the navigation catalog passed
        // in the intent.
        ShareGridPopUtils.show(this, articleItem, navigate, true, false, mRootView);
    }

    /**
     * Reads the two catalog extras from the intent, defines the item-click callback and attaches
     * the album list fragment; catalogItem must be present, since its id and name are read without
     * a null check.
     */
    protected void initBaseViews() {
        navigate = getIntent().getParcelableExtra("catalog");
        catalogItem = getIntent().getParcelableExtra("data");
        // Each selected item replaces the current one: playback stops first, a read is counted
        // when the item is not null, and a fresh detail request loads the new video.
        call = new AlbumClickCall() {
            @Override
            public void clickItem(Parcelable data) {
                mBaiduPlayer.stop();
                articleItem = (ArticleItem) data;
                if (articleItem != null) {
                    readStatus();
                }
                getVideoDetail();
            }
        };
        fragment = new AlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", catalogItem.getCatid());
        bundle.putString("title", catalogItem.getCatname());
        fragment.setArguments(bundle);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.listContentInfo, fragment);
        transaction.show(fragment);
        // Commits at once, so the fragment is attached before onCreate continues, even if state
        // was already saved.
        transaction.commitNowAllowingStateLoss();
    }

    public AlbumClickCall call;

    /**
     * Picks the title from the server config's base value: 0 uses the frame-type title, 1 the
     * navigation catalog name, 2 the album catalog name, 3 an empty title; any other value leaves
     * the title unchanged.
     */
    protected void setNewsTitle() {
        int base = AppFactoryGlobalConfig.getAppServerConfigInfo(AlbumPlayActivity.this).getBase();
        if (base == 0) {
            setFrameTypeTitle();
        } else if (base == 1) {
            setTitle(navigate != null ? navigate.getCatname() : "");
        } else if (base == 2) {
            setTitle(catalogItem != null ? catalogItem.getCatname() : "");
        } else if (base == 3) {
            setTitle("");
        }
    }

    protected void initmBaiduPlayer() {
        // Auto-play is a stored user setting that defaults to off when never saved.
        isAutoPlay = MMKV.defaultMMKV().decodeBool("AUTO_PLAY", false);
        mBaiduPlayer = (VideoPlayer) Utility.findViewById(mRootView, R.id.albumPlayer);
        mBaiduPlayer.hideButtonBack();
        mBaiduPlayer.setNonWifiTipsMainColor(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor());
        mBaiduPlayer.setDamuEnable(false);
        mBaiduPlayer.setSmallView(0);
        mBaiduPlayer.stop();
        backBtn = Utility.findViewById(mRootView, R.id.backBtn);
        // The back button only leaves full screen; outside full screen a tap does nothing but the
        // instrumentation enter/exit pair, and each path calls exit before it returns.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mBaiduPlayer != null && mBaiduPlayer.isFullScreen()) {
                    mBaiduPlayer.toggleFullScreen();
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        ViewGroup.LayoutParams layoutParams = mBaiduPlayer.getLayoutParams();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Gives the player a 16:9 box across the screen width; for a 1080-pixel-wide screen 1080 /
        // 1.777… = 607.5, cast down to 607 pixels high.
        layoutParams.height = (int) (dm.widthPixels / (16f / 9f));
        mBaiduPlayer.setLayoutParams(layoutParams);
        mBaiduPlayer.showLoadingView();
        //广告点击
        mBaiduPlayer.setAdCliclkListenter(new AdCliclkListenter() {
            @Override
            public void OnAdCliclkListenter(String url, boolean isText, AdItem item) {
                Log.d(TAG, "adclick:" + url);
                // This local item shadows the field, so opening the ad page never replaces the
                // article being played; it wraps the ad URL as a non-link item titled with the ad
                // title string.
                ArticleItem articleItem = new ArticleItem();
                articleItem.setLinkNews(false);
                articleItem.setUrl(url);
                articleItem.setTitle(getString(R.string.adtitile));
                NewsItemClickUtils.OpenItemNewsHandle(AlbumPlayActivity.this, 4, articleItem, null, 0, false, false);
            }
        });
        KillMusicUtils.stopAudioPlay(this);
    }

    /**
     * Requests the current article's details, passing the navigation catalog id or an empty string
     * when there is none; logged-in users go through the call that also takes the user id, and the
     * two calls take their arguments in a different order. The reply arrives in success() or
     * fault().
     */
    protected void getVideoDetail() {
        String naid = "";
        if (navigate != null) {
            naid = navigate.getCatid();
        }
        UserInfo userInfo = UserInfo.getUserInfo(getBaseContext());
        if (userInfo.isLogin()) {
            newsDetailInvoker.getArticleByIdWithUid(String.valueOf("" + articleItem.getId()), naid, userInfo.getUserid());
        } else {
            newsDetailInvoker.getArticleById(String.valueOf("" + articleItem.getId()), userInfo.getUserid(), naid);
        }
    }

    /**
     * Sets the callback's type before the request so the reply is handled for the right slot;
     * because one callback serves every ad request, the type always reflects the latest request.
     */
    protected void getVideoAd4(int position) {
        videoAdDataCallBack.type = position;
        adDataInvoker.getVideoAd("" + articleItem.getCatalogId(), AppFactoryGlobalConfig.getAppServerConfigInfo(this).getAd_host(), getString(R.string.tenantid), position);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full screen, and only when the player was not in full screen does it
        // fall through to the normal back handling.
        boolean isfullscreenstate = false;
        if (mBaiduPlayer != null && mBaiduPlayer.isFullScreen()) {
            mBaiduPlayer.toggleFullScreen();
            isfullscreenstate = true;
        }
        if (isfullscreenstate) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Set before super.onPause so any runnable posted earlier already sees the screen as
        // hidden.
        isOutView = true;
        super.onPause();
        if (mBaiduPlayer != null) {
            if (!isFinish) {
                // Unless isFinish is set, the position is saved before the player pauses, and
                // pagePause is set on the player before pause() is called.
                saveViewHistory();
                mBaiduPlayer.pagePause = true;
                mBaiduPlayer.pause();
            }
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());

        isOutView = false;
        super.onResume();
        if (mBaiduPlayer != null) {
            // Resumes both the video and any ad the player was showing when the screen was left.
            mBaiduPlayer.resume();
            mBaiduPlayer.adResume();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void finish() {
        super.finish();
        // Reports the screen exit and, when an article was loaded, a detail exit with the dwell
        // time in whole seconds; 95,400 ms since onCreate gives 95.
        TYReportManager.getInstance().appViewScreen("视频专辑", false);
        if (articleItem != null) {
            TYReportManager.getInstance().commodityDetailExit("列表", articleItem.getArticleId() + "", articleItem.getTitle(),
                    articleItem.getArticleId() + "", articleItem.getTitle(), 4, articleItem.getAuthorId(), articleItem.getNickName(), articleItem.getPublishDate_format(), articleItem.getArticleId() + "", articleItem.getTitle(),
                    (System.currentTimeMillis() - inTime) / 1000, "", 0L);
        }
        if (readStatusInvoker != null) {
            readStatusInvoker.destory();
        }
        readStatusInvoker = null;
        if (mBaiduPlayer != null) {
            // History is saved before stop so the position is read while the player is still
            // playing; the receiver is then unregistered and every invoker is destroyed.
            saveViewHistory();
            mBaiduPlayer.stop();
            mBaiduPlayer.onUnregisterReceiver();
        }
        if (newsDetailInvoker != null) {
            newsDetailInvoker.destory();
        }
        if (adDataInvoker != null) {
            adDataInvoker.destory();
        }
        if (null != newsLikePresenter) {
            newsLikePresenter.addLikeDataInvoke.destory();
        }
    }

    @Override
    public int getStatusBarColor() {
        // Returns 0 in full screen and the base class colour otherwise.
        if (mBaiduPlayer != null && mBaiduPlayer.isFullScreen()) {
            return 0;
        }
        return super.getStatusBarColor();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_album_play;
    }

    /**
     * Installs a new player listener; it is called again on every successful detail load, so the
     * listener always reads the current articleItem.
     */
    public void setmBaiduPlayerData() {
        mBaiduPlayer.setOnPlayerListener(new VideoPlayerListenerImpl() {
            @Override
            public void onpause(int currentPosition) {
                super.onpause(currentPosition);
                // When the article is flagged as an advertisement (value 1), each pause asks for a
                // pause ad, which is shown through slot 2 of the ad callback.
                if (articleItem.getIsAdvertisement() == 1) {
                    getVideoAd4(2);
                }
            }

            @Override
            public void ontoggleFullScreen(int screen, boolean show) {
                super.ontoggleFullScreen(screen, show);
                // The activity title bar is hidden in full screen and shown again when leaving it.
                if (show) {
                    mTitileBar.setVisibility(View.GONE);
                } else {
                    mTitileBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void oncomplete(int currentPosition) {
                super.oncomplete(currentPosition);
                seekTime = 0;
                // A finished video clears its saved position unless isFinish is set, so the next
                // visit starts at the beginning.
                if (!isFinish) {
                    deleteHistoryPosition();
                }
            }

            @Override
            public void onstop(int currentPosition) {
                super.onstop(currentPosition);
                if (!isFinish) {
                    deleteHistoryPosition();
                }
            }

            @Override
            public void onPrepared(int Duration) {
                super.onPrepared(Duration);
                // Full screen is allowed once a video is ready, whatever the start-ad reply chose
                // earlier.
                mBaiduPlayer.toggleFullScreenEnable(true);
                try {
                    String time = articleItem.getProp4();
                    String[] ss = time.split(":");
                    // Reads prop4 as hours:minutes:seconds; for 01:02:03 this gives 3600 + 120 + 3
                    // = 3723 seconds. A null value, fewer than three parts or a non-number throws
                    // and is ignored, so the player keeps its own duration.
                    int timeL = Integer.valueOf("" + ss[0]) * 60 * 60 + Integer.valueOf("" + ss[1]) * 60 + Integer.valueOf("" + ss[2]);
                    if (timeL > 0) {
                        mBaiduPlayer.setConfigDuration((int) timeL);
                    }
                } catch (Exception e) {
                }

                if (seekTime > 0) {
                    // The seek waits one second after preparation; a saved position at or past the
                    // duration is skipped and seekTime is left set. After seeking, a tip with the
                    // resumed time is toasted only while the screen is visible.
                    mBaiduPlayer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (seekTime >= mBaiduPlayer.getDuration()) {
                                return;
                            }
                            mBaiduPlayer.seek(seekTime);
                            String tip = getResources().getString(R.string.seek_last_position_tips) + Tools.convertTimeFormat((int) seekTime);
                            seekTime = 0;
                            if (!isOutView) {
                                ToastUtil.show(AlbumPlayActivity.this, tip, Gravity.CENTER);
                            }
                        }
                    }, 1000);
                } else {
                    // With nothing to seek, a video that becomes ready while the screen is hidden
                    // is paused shortly after.
                    if (isOutView) {
                        stopShareBgPlayBug();
                    }
                }
            }

            @Override
            public void onSeekComplete(int Duration) {
                super.onSeekComplete(Duration);
                // A seek that completes while hidden also leads to a delayed pause, since seeking
                // may restart playback in the background.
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
     * Pauses the player after 500 ms, but only if the screen is still hidden when the delay ends,
     * so returning within that time keeps playback going.
     */
    protected final void stopShareBgPlayBug() {
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isOutView) {
                    if (mBaiduPlayer != null) {
                        mBaiduPlayer.pause();
                    }
                }
            }
        }, 500);
    }

    /**
     * Resets the saved position in the article's history to 0 while keeping its date, or creates a
     * record dated now when the stored text does not parse, then writes the read record. The
     * stored value is concatenated with an empty string first, so a null extendField never reaches
     * the parser as null.
     */
    protected void deleteHistoryPosition() {
        String extendField = "" + articleItem.extendField;
        if (!TextUtils.isEmpty(extendField)) {
            VideoPlayHistory playHistory = VideoPlayHistory.parse(extendField);
            if (playHistory == null) {
                playHistory = new VideoPlayHistory();
                playHistory.date = DateParse.getNowDate(null);
            }
            playHistory.time = 0;
            articleItem.extendField = playHistory;
        }
        CollectionUtils.addReadRecord(this, articleItem);
    }

    /**
     * Completed videos clear their position; otherwise a position strictly between 0 and the
     * duration is stored, for example 30000 of 120000. A position of 0 or at or past the duration
     * stores nothing.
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

    /**
     * Starts from the history already stored for this article, or a new one, stamps it with the
     * current date and overwrites its time only when history is above 0, so addViewHistory(0)
     * keeps an earlier saved time such as 45. The article is tagged with the album's catalog id
     * before it is written.
     */
    protected void addViewHistory(long history) {
        CollectionUtils.ReadNewsItem readItem = CollectionUtils.getReadItem(this, articleItem);
        VideoPlayHistory playHistory;
        if (readItem != null) {
            playHistory = VideoPlayHistory.parse("" + ArticleItem.parse(readItem.newsContent).extendField);
        } else {
            playHistory = new VideoPlayHistory();
        }
        if (playHistory == null) {
            playHistory = new VideoPlayHistory();
        }
        playHistory.date = DateParse.getNowDate(null);
        //add history
        if (history > 0) {
            playHistory.time = history;
        }
        articleItem.extendField = playHistory.toString();
        articleItem.setParentId(catalogItem.getCatid());
        CollectionUtils.addReadRecord(this, articleItem);
    }

    @Override
    public void success(ArticleItemReciver data) {
        // A reply with state false or no article leaves the current article in place and shows the
        // error view.
        if (data.state && data.articleItem != null) {
            articleItem = data.articleItem;
            TYReportManager.getInstance().commodityDetail("列表", articleItem.getArticleId() + "", articleItem.getTitle(),
                    4, articleItem.getAuthorId(), articleItem.getNickName(), articleItem.getPublishDate_format(), articleItem.getArticleId() + "", articleItem.getTitle(), "", "");
            if (fragment != null) {
                // Passes the loaded article to the list fragment.
                fragment.item = articleItem;
            }
            mBaiduPlayer.setErrorViewVisible(View.GONE);
            mBaiduPlayer.setAutoPlay(isAutoPlay);
            setmBaiduPlayerData();
            if (null != articleItem.getTitle()) {
                mBaiduPlayer.showVideoTitleInfo(articleItem.getTitle());
            }
            try {
                // The video field is a JSON object; parse errors or a missing field land in the
                // catch below and show the error view.
                JSONObject obj = new JSONObject(articleItem.getVideo());
                String poster = obj.optString("poster", "");
                mBaiduPlayer.setPoster(poster, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.img_cut);
                JSONArray arr = VideoAddressGet.getAddress(obj);
                VideoPlayObj media = new VideoPlayObj();
                media.setTitle(articleItem.getTitle());
                media.setVID(articleItem.getVid());
                String cdnEncypt = obj.optString("cdnConfigEncrypt");
                media.setCdn_iv(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv);
                media.setCdn_key(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key);
                // Each entry of the address array becomes one quality line with its url and title;
                // all lines share the object's cdnConfigEncrypt value and the configured CDN iv
                // and key.
                for (int i = 0; arr != null && i < arr.length(); i++) {
                    JSONObject json = arr.optJSONObject(i);
                    VideoPlayObj.VideoLineItem item = new VideoPlayObj.VideoLineItem();
                    item.setAddress(json.optString("url"));
                    item.setQuality(json.optString("title"));
                    item.setCdnEncypt(cdnEncypt);
                    media.getMediaItem().add(item);
                }
                // The player's media list is cleared before adding, so only the lines of this
                // article can be played.
                mBaiduPlayer.getMediaObjs().clear();
                mBaiduPlayer.addMediaObjs(media);
                final CollectionUtils.ReadNewsItem readItem = CollectionUtils.getReadItem(this, articleItem);
                // Playback starts from the first media object; when a read record exists with a
                // saved time above 0, that time becomes the pending seek for onPrepared and is
                // written back to history, otherwise the record is written with 0 and no seek is
                // pending.
                if (media.getMediaItem().size() > 0) {
                    if (readItem != null) {
                        VideoPlayHistory playHistory = VideoPlayHistory.parse("" + ArticleItem.parse(readItem.newsContent).extendField);
                        mBaiduPlayer.playVideobj(0);
                        if (playHistory.time > 0) {
                            seekTime = playHistory.time;
                            addViewHistory(seekTime);
                        } else {
                            addViewHistory(0);
                            seekTime = 0;
                        }
                    } else {
                        seekTime = 0;
                        mBaiduPlayer.playVideobj(0);
                        addViewHistory(0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage() + "");
                mBaiduPlayer.setErrorViewVisible(View.VISIBLE);
            }
        } else {
            mBaiduPlayer.setErrorViewVisible(View.VISIBLE);
        }
        //积分
        Addintegral.addintegral(this, 2, !"1".equals(articleItem.getMovie().getIsStudyContent()) ? "0" : "1");
    }

    @Override
    public void fault(Object data) {
        mBaiduPlayer.setErrorViewVisible(View.VISIBLE);
    }

    /**
     * Sends a read count for the current article; on success the reply's virtual increment goes to
     * read analytics, and on failure 1 is reported instead.
     */
    public void readStatus() {
        readStatusInvoker = new ReadStatusInvoker(new DataInvokeCallBack<ReadDataReciver>() {
            @Override
            public void success(ReadDataReciver data) {
                AnalysisUtils.readsAnalysis(getApplicationContext(), articleItem, data.virtualIncrement);
            }

            @Override
            public void fault(Object data) {
                AnalysisUtils.readsAnalysis(getApplicationContext(), articleItem, 1L);
            }
        });
        readStatusInvoker.readStatistics(articleItem.getId() + "", 1);
    }

    /**
     * Created for each selected item and destroyed and cleared in finish().
     */
    ReadStatusInvoker readStatusInvoker;

    /**
     * Handles ad replies by the type set in getVideoAd4: 1 fills the start ads, 2 shows a pause
     * ad, 3 fills the end ads.
     */
    class VideoAdDataCallBack implements DataInvokeCallBack<AdDataInvoker.AdDataReciver> {
        public int type;

        @Override
        public void success(AdDataInvoker.AdDataReciver data) {
            Log.d(TAG, "ad success");
            switch (type) {
                case 1:
                    // Start ads are cleared before new ones are added; full screen is allowed only
                    // when at least one start ad arrived, then the end-ad request follows.
                    mBaiduPlayer.clearAdStartItem();
                    if (data.adList != null && data.adList.size() > 0) {
                        mBaiduPlayer.addAdstartItem(data.adList);
                        mBaiduPlayer.setAdStartTotalTime();
                        mBaiduPlayer.toggleFullScreenEnable(true);
                    } else {
                        mBaiduPlayer.toggleFullScreenEnable(false);
                    }
                    getVideoAd4(3);
                    break;
                case 2:
                    if (data.adList != null && data.adList.size() > 0) {
                        // Only the first pause ad is shown, made closable.
                        AdDataInvoker.AdDataReciver.AdvItemX adItemX = data.adList.get(0);
                        adItemX.setCanClose(true);
                        mBaiduPlayer.showAdPausevertiseView(adItemX);
                    }
                    break;
                case 3:
                    mBaiduPlayer.clearAdEndItem();
                    if (data.adList != null && data.adList.size() > 0) {
                        mBaiduPlayer.addAdEndItem(data.adList);
                        mBaiduPlayer.setAdEndTotalTime();
                    }
                    // The end-ad reply, with or without ads, leads on to the detail request,
                    // completing the chain start ads, end ads, details.
                    getVideoDetail();
                    break;
            }
        }

        @Override
        public void fault(Object data) {
            Log.d(TAG, "ad fault");
            // On failure the chain still moves on: type 1 disables full screen and asks for end
            // ads, type 3 requests details, and a failed pause ad is ignored.
            switch (type) {
                case 1:
                    mBaiduPlayer.toggleFullScreenEnable(false);
                    getVideoAd4(3);
                    break;
                case 3:
                    getVideoDetail();
                    break;
            }
        }
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        UserInfo userInfo = UserInfo.getUserInfo(this);
        // A read-enter event is sent only after an article has been loaded; the URL's domain goes
        // with it.
        if (articleItem != null) {
            AcquisitionManager.getInstance().readEnter(userInfo, articleItem.getId() + "", DomainUtil.getDomain(articleItem.getUrl()), articleItem.getUrl(), articleItem.getTitle(), articleItem.getContent());
        }
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        UserInfo userInfo = UserInfo.getUserInfo(this);
        // Pairs with the read-enter of onStart, again only when an article is loaded.
        if (articleItem != null) {
            AcquisitionManager.getInstance().readExit(userInfo, articleItem.getId() + "", DomainUtil.getDomain(articleItem.getUrl()), articleItem.getUrl(), articleItem.getTitle(), articleItem.getContent());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Wraps the base restart in the performance monitor's begin and end calls.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
}
