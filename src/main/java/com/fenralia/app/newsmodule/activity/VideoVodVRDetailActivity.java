/*
 * Shows a VR video-on-demand article detail screen. onCreate takes the article and catalog from a
 * link URI or from intent extras, builds placeholder rows and the player view, then asks
 * videoDetailControl for the detail, using mark as the request id. The reply comes back on the
 * main thread through EventBus in reciveVideoDetail. success then swaps in the returned article,
 * attaches the VideoVodDetailFragment once and hands the parsed video addresses to vrPlayer. A
 * Handler shared with the fragment delivers read counts and switches to another article after
 * saving the current playback position, and finish tears down listeners, invokers and the
 * fragment.
 */
package com.fenralia.app.newsmodule.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.torvarex.collect.AcquisitionManager;
import com.dgw.vrplay.ui.VRVideo;
import com.fenralia.app.appfactory.cache.UserRecommend;
import com.fenralia.app.assembly.util.DateParse;
import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.eventbus.control.VideoDetailControl;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.eventbus.event.VideoDetailEvent;
import com.fenralia.app.model.eventbus.mdoel.afpvideo.AppVideoAdItem;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.ReadDataReciver;
import com.fenralia.app.model.news.ShowSwitch;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.broadcast.PowerStateReciver;
import com.fenralia.app.newsmodule.fragment.video.vod.VideoVodDetailFragment;
import com.fenralia.app.newsmodule.model.VideoPlayHistory;
import com.fenralia.app.newsmodule.utils.Addintegral;
import com.fenralia.app.newsmodule.utils.CollectionUtils;
import com.fenralia.app.newsmodule.utils.DisplayCutoutManager;
import com.fenralia.app.newsmodule.utils.DomainUtil;
import com.fenralia.app.newsmodule.utils.KillMusicUtils;
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker;
import com.fenralia.app.newsmodule.utils.ReadStatusInvoker;
import com.fenralia.app.newsmodule.utils.VideoAddressGet;
import com.fenralia.app.newsmodule.utils.VideoAudioActivityRunningTask;
import com.fenralia.app.reslib.analysis.AnalysisUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.user.model.UserInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.mmkv.MMKV;
import com.track.TYReportManager;
import com.zalsatia.media.factoryvr.FVRPlayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class VideoVodVRDetailActivity extends StyleSetActivity implements DataInvokeCallBack<ArticleItemReciver> {

    public NBSTraceUnit _nbs_trace;
    /**
     * Given to the fragment in onCreate and used by readStatus, so messages from both sources
     * reach RecommendClickHandle on this activity.
     */
    protected Handler handler = new RecommendClickHandle();
    boolean isOutView = false;
    /**
     * Boxed once per instance; reciveVideoDetail compares it by reference, so only replies to
     * requests made by this activity pass.
     */
    Object mark = System.currentTimeMillis();
    /**
     * Turns true on the first initDetailFragment call; after that, success updates the existing
     * fragment instead of adding another.
     */
    boolean hadAdded = false;
    /**
     * Taken from the article that opened the screen and copied by success onto each returned
     * article, replacing the value the reply carried.
     */
    ShowSwitch showSwitch;
    ReadStatusInvoker readStatusInvoker;
    private View mErrorView;
    private ImageView imagNowork;
    LinearLayout broccoliLayout;
    VideoVodDetailFragment fragment;
    protected boolean isAutoPlay;
    /**
     * JSON text of the address array from the last setVideoContent call; stays null until an
     * address array is found.
     */
    public String mp4Data;
    View vodBottomContent;

    public FVRPlayer vrPlayer;
    public ArticleItem getArticleItem() {
        return articleItem;
    }

    protected void setNewsTitle() {
        // The server config picks the title: 0 uses the frame-type title, 1 the catalog name, 2
        // the article title and 3 an empty title. Any other value leaves the title as it was.
        int base = serverAppConfigInfo.getBase();

        if (base == 0) {
            setFrameTypeTitle();
        } else if (base == 1) {
            setTitle(this.catalogItem != null ? this.catalogItem.getCatname() : "");
        } else if (base == 2) {
            setTitle(this.articleItem != null ? this.articleItem.getTitle() : "");
        } else if (base == 3) {
            setTitle("");
        }

    }

    /**
     * Requests the detail for articleItem, and the answer arrives later in reciveVideoDetail. The
     * catalog id comes from the catalog extra, then the navigate_id extra, then an empty string.
     * articleItem must be non-null, which the callers in onCreate and the handler ensure before
     * calling.
     */
    protected void getVideoDetail() {

        CatalogItem catalog = getIntent().getParcelableExtra("catalog");

        if (catalog == null) {
            catalog = new CatalogItem();
            String nid = getIntent().getStringExtra("navigate_id");
            if (nid == null)
                nid = "";
            catalog.setCatid(nid);
        }
        String catid = "";

        if (catalog != null) {
            catid = catalog.getCatid();
        }

        UserInfo userInfo = UserInfo.getUserInfo(getBaseContext());

        // The last argument is the request id that the reply carries back in otherData.
        videoDetailControl.getVideoDetail("" + articleItem.getId(), catid, userInfo.getUserid(), mark);

    }

    VideoDetailControl videoDetailControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // EventBus registration and clearing of the running video and audio task lists happen
        // before super.onCreate, so this instance ends up as the only entry in VideoActivity.
        NBSTraceEngine.startTracing(this.getClass().getName());
        videoDetailControl = new VideoDetailControl();
        // Registered before the first request goes out, so its reply cannot be missed; finish
        // unregisters.
        EventBus.getDefault().register(this);
        VideoAudioActivityRunningTask.clearAllVideoTask();
        VideoAudioActivityRunningTask.clearAllAudioTask();
        VideoAudioActivityRunningTask.VideoActivity.add(this);
        super.onCreate(savedInstanceState);
        // A link URI supplies the article id, title and catalog name as query parameters. If
        // articleid is missing or not a number, Long.valueOf throws after the title is already
        // set, and the exception is swallowed.
        Uri uri = getIntent().getData();
        if (uri != null) {
            String id = uri.getQueryParameter("articleid");
            String title = uri.getQueryParameter("title");
            String cname = uri.getQueryParameter("cname");
            uri.getQueryParameter("tag");
            catalogItem = new CatalogItem();
            catalogItem.setCatname(cname);
            articleItem = new ArticleItem();

            try {
                articleItem.setTitle(title);
                articleItem.setId(Long.valueOf(id));
            } catch (Exception e) {}

        } else {
            catalogItem = getIntent().getParcelableExtra("catalog");
            articleItem = getIntent().getParcelableExtra("data");

            // Without a data extra, the article is built from the intent's other extras.
            if (articleItem == null) {
                articleItem = ArticleItem.praseIntentDataToArticleItem(getIntent(), 5);
            }

        }
        // Read statistics start only when an article exists, and the show switch is kept for
        // success to restore later.
        if (this.articleItem != null) {
            readStatus();

            showSwitch = articleItem.getmShowSwitch();
        }

        if (catalogItem == null)
            catalogItem = new CatalogItem();

        vodBottomContent = Utility.findViewById(mRootView, R.id.vodBottomContent);
        broccoliLayout = (LinearLayout) Utility.findViewById(mRootView, R.id.broccoliLayout);
        // A content_list value of "1" selects the layout_broccoli21 placeholder row and any other
        // value selects layout_broccoli22; either way three rows are added.
        if ("1".equals(serverAppConfigInfo.getContent_list())) {
            for (int i = 0; i < 3; i++) {
                broccoliLayout.addView(LayoutInflater.from(VideoVodVRDetailActivity.this).inflate(R.layout.layout_broccoli21, null));
            }
        } else {
            for (int i = 0; i < 3; i++) {
                broccoliLayout.addView(LayoutInflater.from(VideoVodVRDetailActivity.this).inflate(R.layout.layout_broccoli22, null));
            }
        }

        vrPlayer   = (FVRPlayer) Utility.findViewById(mRootView, R.id.vrPlayer);
        // Adding the player as an observer gives it this activity's lifecycle events.
        getLifecycle().addObserver(vrPlayer);

        mErrorView = Utility.findViewById(mRootView, R.id.error_view);
        imagNowork = mErrorView.findViewById(R.id.image_loading);
        Drawable failDrawable = ContextCompat.getDrawable(this, R.drawable.net_not_give_force);
        String networkPic = serverAppConfigInfo.getNetwork();
        // The no-network image comes from the config URL, with failDrawable shown if loading
        // fails.
        FunKt.load(  imagNowork,networkPic,failDrawable);
        newsDetailInvoker = new NewsDetailInvoker(this);
        // MMKV key AUTO_PLAY, false when never stored.
        isAutoPlay = MMKV.defaultMMKV().decodeBool("AUTO_PLAY", false);
        vrPlayer.setAutoPlay(isAutoPlay );

        // Without an article the screen stops here: no fragment, no request, no power receiver and
        // no title.
        if (articleItem == null) {
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }

        // Created now but placed in the layout only by initDetailFragment after the first
        // successful reply.
        fragment = new VideoVodDetailFragment();
        fragment.handler = handler;

        KillMusicUtils.stopAudioPlay(this);

        vrPlayer.getMoreImage().setOnClickListener((view)->{
            moreClicked();
        });

        getVideoDetail();
        powerStateReciver = new PowerStateReciver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        // Listens for power connect and disconnect; finish unregisters it.
        registerReceiver(powerStateReciver, intentFilter);

        setNewsTitle();
        onPageStart();
        showPageTransition();
        DisplayCutoutManager displayCutoutManager = new DisplayCutoutManager(this);
        // Short-edges cutout mode lets the window extend into the display cutout area; swipe-back
        // is turned off for this screen.
        displayCutoutManager.set(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        swipeBackLayout.setSupportSwipe(false);
        // Opens the screen-view report; finish sends the matching call with false.
        TYReportManager.getInstance().appViewScreen("VR点播详情页", true);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    PowerStateReciver powerStateReciver;

    @Override
    public void onBackPressed() {
        // Back first dismisses an open share panel. The activity then finishes only when
        // exitFullScreen returns false; a true result keeps it open.
        if (this.shareWrap.isShowing()) {
            this.shareWrap.dismiss();
            this.isOutView = false;
        }
        if(!vrPlayer.exitFullScreen()) {
            this.finish();
        }
    }

    @Override
    public int getStatusBarColor() {
        // The status bar is transparent while the player is full screen and white otherwise.
        if (vrPlayer != null && vrPlayer.isFullScreen()) {
            return Color.TRANSPARENT;
        }
        return Color.WHITE;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_videovod_vr_detail;
    }

    @Override
    protected boolean getFitSystemWindow() {
        return true;
    }

    //播放历史位置清除
    protected void deleteHistoryPosition() {

        // The concatenation turns a null field into the text "null", so the isEmpty check passes
        // for a null field as well.
        String extendField = "" + articleItem.extendField;

        VideoPlayHistory videoPlayHistory = null;

        if (!TextUtils.isEmpty(extendField)) {
            videoPlayHistory = VideoPlayHistory.parse(extendField);

            if (videoPlayHistory == null) {
                videoPlayHistory = new VideoPlayHistory();
                videoPlayHistory.date = DateParse.getNowDate(null);
            }
            // A position of 0 makes the record start from the beginning; the stored date is kept.
            videoPlayHistory.time = 0l;
            articleItem.extendField = videoPlayHistory;
        }

        // The read record is written even when the history was left untouched.
        CollectionUtils.addReadRecord(this, articleItem);
    }

    @Override
    public void finish() {
        super.finish();
        TYReportManager.getInstance().appViewScreen("VR点播详情页", false);
        if (articleItem != null) {
            // Stay time in whole seconds from inTime; for example, 95,400 ms elapsed reports 95.
            TYReportManager.getInstance().commodityDetailExit("列表", "" + articleItem.getArticleId(), articleItem.getTitle(), "" + articleItem.getArticleId(), articleItem.getTitle(), 4, articleItem.getAuthorId(), articleItem.getNickName(), articleItem.getPublishDate_format(), "" + articleItem.getArticleId(), articleItem.getTitle(), (System.currentTimeMillis() - inTime) / 1000, "", 0L);

        }
        if (this.readStatusInvoker != null) {
            this.readStatusInvoker.destory();
        }
        this.readStatusInvoker = null;

        if (videoDetailControl != null) {
            videoDetailControl.dispose();
            videoDetailControl = null;
        }

        EventBus.getDefault().unregister(this);
        // Captures the player position while finishing, before the fragment is removed.
        saveViewHistory();
        VideoAudioActivityRunningTask.VideoActivity.clear();
        if (this.newsDetailInvoker != null)
            this.newsDetailInvoker.destory();

        // Both steps share one catch, so an exception from unregisterReceiver also skips the
        // fragment removal.
        try {
            this.unregisterReceiver(powerStateReciver);
            if (fragment != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(fragment);
                // Removes the fragment synchronously and tolerates running after state has been
                // saved.
                transaction.commitNowAllowingStateLoss();
            }
        } catch (Exception e) {

        }
    }

    /**
     * A finished video clears the stored position. Otherwise a position strictly between 0 and the
     * duration is saved: 30,000 of 120,000 ms saves 30,000, while 0 or a position equal to the
     * duration writes nothing.
     */
    public void saveViewHistory() {
        if (vrPlayer.isCompleted()) {
            deleteHistoryPosition();
        } else if (vrPlayer.getIjk().getCurrentPosition() > 0 && vrPlayer.getIjk().getCurrentPosition() < vrPlayer.getIjk().getDuration()) {
            addViewHistory(vrPlayer.getIjk().getCurrentPosition());
        }
    }

    /**
     * Builds on the history in the existing read record, so the date is refreshed and the stored
     * time is replaced only by a positive time; a time of 0 keeps the earlier one.
     */
    protected void addViewHistory(long time) {
        CollectionUtils.ReadNewsItem readNewsItem = CollectionUtils.getReadItem(this, articleItem);
        VideoPlayHistory videoPlayHistory = null;
        if (readNewsItem != null) {
            videoPlayHistory = VideoPlayHistory.parse("" + ArticleItem.parse(readNewsItem.newsContent).extendField);
            if (videoPlayHistory == null)
                videoPlayHistory = new VideoPlayHistory();
        } else {
            videoPlayHistory = new VideoPlayHistory();
        }
        videoPlayHistory.date = DateParse.getNowDate(null);
        if (time > 0) {
            videoPlayHistory.time = time;
        }
        // Stored as text here, whereas deleteHistoryPosition stores the history object itself.
        articleItem.extendField = videoPlayHistory.toString();
        // catalogItem is non-null after onCreate, which substitutes an empty item when none was
        // given.
        articleItem.setParentId(catalogItem.getCatid());
        CollectionUtils.addReadRecord(this, articleItem);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reciveVideoDetail(VideoDetailEvent<List<AppVideoAdItem>, ArticleItemReciver> detailEvent) {
        // The request id passed as the last argument of getVideoDetail is this activity's mark, so
        // the reply is handed to success when it is a detail result and it carries that same
        // mark object.
        if (detailEvent.getType() == VideoDetailEvent.ResultDetail && detailEvent.getData().otherData == mark) {
            success(detailEvent.getData());
        }
    }

    @Override
    public void success(ArticleItemReciver articleItemReciver) {
        // A false state skips the update but still reaches the integral call below.
        if (articleItemReciver.state) {

            if (articleItemReciver.articleItem != null) {
                this.articleItem = articleItemReciver.articleItem;
                TYReportManager.getInstance().commodityDetail("列表", "" + articleItem.getArticleId(), articleItem.getTitle(), 4, articleItem.getAuthorId(), articleItem.getNickName(), articleItem.getPublishDate_format(), "" + articleItem.getArticleId(), articleItem.getTitle(), "", "");
                refreshBottomStyle(articleItemReciver.articleItem, 1);
                UserRecommend.addItemKeyWord(articleItem, this);

                this.articleItem.mShowSwitch = this.showSwitch;

                // With the fragment already added, it receives the new article here, and
                // initDetailFragment returns at once.
                if (hadAdded) {
                    fragment.setArticleItem(articleItem);
                }
                initDetailFragment(articleItemReciver, true);

                // The video field is JSON text that setVideoContent parses into the playlist.
                setVideoContent(this.articleItem.getVideo());
            }
        }
        // Passes "1" when the movie is marked as study content and "0" otherwise.
        Addintegral.addintegral(this, 2, !"1".equals(articleItem.getMovie().getIsStudyContent()) ? "0" : "1");
    }

    /**
     * Hides the placeholder rows and the error view together.
     */
    public void hiddBroccoliLayout() {
        broccoliLayout.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    public void fault(Object error) {

    }

    /**
     * Parses the video JSON and collects a VRVideo for each address entry that has a non-empty
     * url. For example, three entries with one empty url give two videos, and play(0) starts the
     * first. A parse error is logged and nothing reaches the player.
     */
    private void setVideoContent(String video) {
        try {
            JSONObject json = new JSONObject(video);
            json.optString("cdnConfigEncrypt");

            String img = json.optString("poster", "");

            JSONArray address = VideoAddressGet.getAddress(json );

            if (address != null) {
                mp4Data = !(address instanceof JSONArray) ? address.toString() : NBSJSONArrayInstrumentation.toString((JSONArray) address);
            }
            List<VRVideo> videolList = new ArrayList<>();
            for (int i = 0; address != null && i < address.length(); i++) {
                JSONObject bgs = address.optJSONObject(i);
                String url = bgs.optString("url");
                if (!TextUtils.isEmpty(url)) {
                    videolList.add(new VRVideo(articleItem.getTitle(),Uri.parse(url), false));
                }
            }
            // The poster is loaded before the playlist is set and played.
            vrPlayer.getPoster().load(img, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.img_cut);
            vrPlayer.addPlayList(videolList.toArray(new VRVideo[videolList.size()]  ));
            vrPlayer.play(0);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "" + e.getMessage());
        }
    }

    /**
     * A message with what 0 is ignored. A message with what 100 carries the read count in arg1 for
     * the fragment. Any message whose obj is another ArticleItem goes on to the reload step.
     */
    protected class RecommendClickHandle extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                return;
            }

            if (msg.what == 100) {
                // Execution goes on to the cast below. readStatus sends this message without obj,
                // so it returns at the null check.
                fragment.setVideoReades(msg.arg1);
            }

            try {
                // An obj of another type throws ClassCastException, which is caught and logged.
                ArticleItem obj = (ArticleItem) msg.obj;

                if (obj == null)
                    return;
                // Picking the article already on screen does nothing.
                if (obj.getId() == articleItem.getId())
                    return;

                // A picked article always autoplays. The current position is saved before
                // articleItem is replaced, so history goes to the old article.
                vrPlayer.setAutoPlay(true);
                saveViewHistory();
                articleItem = obj;

                // The reply goes through success, and because hadAdded is already true the
                // fragment gets the new article through setArticleItem.
                getVideoDetail();

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }
        }
    }

    /**
     * Puts the reply's article, the catalog, the appfacBuy flag and the components into the
     * fragment's arguments, then places the fragment in vodBottomContent.
     */
    protected void initDetailFragment(ArticleItemReciver articleItemReciver, boolean appfacBuy) {
        if (hadAdded)
            return;

        Bundle arguments = new Bundle();
        arguments.putParcelable("data", articleItemReciver.articleItem);
        arguments.putParcelable("catalog", catalogItem);
        arguments.putBoolean("appfacBuy", appfacBuy);
        arguments.putParcelableArrayList("components", articleItemReciver.components);

        fragment.setArguments(arguments);
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.vodBottomContent, fragment);
        transaction.show(fragment);
        // The commit runs later, but hadAdded is set at once, so a second reply arriving before
        // then does not add the fragment again.
        transaction.commitAllowingStateLoss();
        hadAdded = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the share control.
        SocialShareControl.onActivityResult(requestCode, resultCode, data);
    }

    public void readStatus() {
        // On success the virtual increment goes to analytics and the read count goes to the
        // handler as message 100 two seconds later, cast from long to int. On failure analytics
        // gets an increment of 1.
        readStatusInvoker = new ReadStatusInvoker(new DataInvokeCallBack<ReadDataReciver>() {
            @Override
            public void success(ReadDataReciver readDataReciver) {


                AnalysisUtils.readsAnalysis(getApplicationContext(), articleItem, readDataReciver.virtualIncrement);
                Message m = new Message();
                m.what = 100;
                m.arg1 = (int) readDataReciver.reads;
                handler.sendMessageDelayed(m, 2000);
            }

            @Override
            public void fault(Object error) {
                AnalysisUtils.readsAnalysis(getApplicationContext(), articleItem, 1L);
            }
        });
        // Counts this article's read with type 1.
        readStatusInvoker.readStatistics("" + articleItem.getId(), 1);
    }

    NewsDetailInvoker newsDetailInvoker;

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        // Each time the screen becomes visible, a read-enter event is sent with the article id,
        // URL domain, URL, title and content; onStop sends the matching read-exit.
        if (articleItem != null) {
            UserInfo userInfo = UserInfo.getUserInfo(this);

            AcquisitionManager.getInstance().readEnter(userInfo, "" + articleItem.getId(),//文章id
                    DomainUtil.getDomain(articleItem.getUrl()),//所属域名
                    articleItem.getUrl(),//文章url
                    articleItem.getTitle(), //文章标题
                    articleItem.getContent()//文章内容简介
            );
        }
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
        if (articleItem != null) {
            UserInfo userInfo = UserInfo.getUserInfo(this);

            AcquisitionManager.getInstance().readExit(userInfo, "" + articleItem.getId(),//文章id
                    DomainUtil.getDomain(articleItem.getUrl()),//所属域名
                    articleItem.getUrl(),//文章url
                    articleItem.getTitle(), //文章标题
                    articleItem.getContent()//文章内容简介
            );
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent) {
        // After a login, the detail is requested again so the reply reflects the signed-in user
        // id.
        if (UserInfo.getUserInfo(this).isLogin()) {
            getVideoDetail();
        }
    }
    @Override
    public void noNetwork() {
        // Each call replaces the tap listener. A tap retries the request when hasNetWork is true
        // and otherwise shows the network dialog.
        mErrorView.setVisibility(View.VISIBLE);
        mErrorView.setOnClickListener((view)->{
            if (hasNetWork){
                getVideoDetail();
            }else {
                showNetWorDialog();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean showTitleBar() {
        // This screen has no title bar.
        return false;
    }

    @Override
    public void onRestart() {
        // Restart and resume wrap the super call with tracing instrumentation.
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
