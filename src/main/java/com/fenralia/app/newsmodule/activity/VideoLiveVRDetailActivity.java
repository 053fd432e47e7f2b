/*
 * Runs a detail page for one VR video. The article is read from a deep-link URI query or from
 * Intent extras. Creation starts a read-count request, fills skeleton placeholders and binds the
 * FVRPlayer to the lifecycle. It then asks VideoDetailControl for the detail, tagged with mark.
 * The reply comes back over EventBus to reciveVideoDetail and then success, which stores the
 * article, attaches the detail fragment once and turns the video JSON into a playlist.
 * Recommendation clicks from the fragment arrive through handler, which saves the playback
 * position before switching articles. finish undoes the registrations and saves history a last
 * time.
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

/**
 * VR直播详情页
 */
public class VideoLiveVRDetailActivity extends StyleSetActivity implements DataInvokeCallBack<ArticleItemReciver> {
    /**
     * Created at the start of onCreate and used by every getVideoDetail call; finish disposes it
     * and sets it to null.
     */
    VideoDetailControl videoDetailControl;
    /**
     * Registered near the end of onCreate only when an article exists; finish unregisters it
     * inside a try that swallows the error when it was never registered.
     */
    PowerStateReciver powerStateReciver;
    /**
     * Created only when onCreate has an article; it receives handler so that its clicks and the
     * delayed read count reach RecommendClickHandle.
     */
    VideoVodDetailFragment fragment;
    @Override
    protected boolean getFitSystemWindow() {
        return true;
    }

    /**
     * Exposes the base class's current article, which success and recommendation clicks replace.
     */
    public ArticleItem getArticleItem() {
        return super.articleItem;
    }

    /**
     * Handles clicks from the detail fragment. what 0 is ignored; what 100 carries a read count in
     * arg1, posted by readStatus two seconds after the count arrives. Any message with another
     * ArticleItem in obj saves history for the current video and requests that item's detail.
     */
    protected class RecommendClickHandle extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) return;

            else if (msg.what == 100) {
                // The read-count message carries no obj, so after this update it stops at the null
                // check below.
                fragment.setVideoReades(msg.arg1);
            }
            try {
                // An obj that is not an ArticleItem throws ClassCastException here, which the
                // catch below logs.
                ArticleItem clickItem = (ArticleItem) msg.obj;
                if (clickItem == null) {
                    return;
                }
                // A click on the video already playing returns here. Otherwise the clicked item
                // becomes the current article and its detail is requested.
                if (clickItem.getId() == articleItem.getId()) {
                    return;
                }

                // Turns autoplay on for the next video whatever the stored AUTO_PLAY setting was.
                vrPlayer.setAutoPlay(true);
                //向上一个历史记录添加数据
                saveViewHistory();
                articleItem = clickItem;
                // Uses the same mark as the first request, so reciveVideoDetail accepts this reply
                // too.
                getVideoDetail();

            } catch (Exception e2) {
                e2.printStackTrace();
                Log.e(TAG, "" + e2.getMessage());
            }

        }
    }

    /**
     * Built when the field is initialised, so it exists before readStatus posts to it and before
     * the fragment is given it.
     */
    protected Handler handler = new RecommendClickHandle();
    /**
     * Only ever reset to false when the back press closes the share popup.
     */
    boolean isOutView = false;

    private ImageView imagNowork;

    NewsDetailInvoker newsDetailInvoker;

    LinearLayout broccoliLayout;
    protected boolean isAutoPlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        videoDetailControl = new VideoDetailControl();
        // Registration comes before any detail request so that replies reach reciveVideoDetail.
        EventBus.getDefault().register(this);
        // Drops every tracked video and audio page, then tracks only this one; finish clears the
        // list again.
        VideoAudioActivityRunningTask.clearAllVideoTask();
        VideoAudioActivityRunningTask.clearAllAudioTask();
        VideoAudioActivityRunningTask.VideoActivity.add(this);
        super.onCreate(savedInstanceState);
        // Deep-link path. A missing or non-numeric articleid makes Long.valueOf throw, and the
        // empty catch swallows it. The title was set first, so the item keeps its title with an
        // unset id.
        Uri uri = getIntent().getData();
        if (uri != null) {
            String id = uri.getQueryParameter("articleid");
            String title = uri.getQueryParameter("title");
            String catalogName = uri.getQueryParameter("cname");
            // The tag parameter is read and its value discarded.
            uri.getQueryParameter("tag");
            super.catalogItem = new CatalogItem();
            super.catalogItem.setCatname(catalogName);
            super.articleItem = new ArticleItem();

            try {
                super.articleItem.setTitle(title);
                super.articleItem.setId(Long.valueOf(id));
            } catch (Exception e) {

            }
        } else {
            // Extras path: a parcelable "data" comes first, and the parse of the whole Intent is
            // the fallback.
            super.catalogItem = getIntent().getParcelableExtra("catalog");
            super.articleItem = getIntent().getParcelableExtra("data");
            if (super.articleItem == null) {
                super.articleItem = ArticleItem.praseIntentDataToArticleItem(getIntent(), 5);
            }
        }


        if (super.articleItem != null) {
            readStatus();
            // The launching item's switches are kept here; success copies them onto every item it
            // fetches.
            showSwitch = articleItem.getmShowSwitch();
        }
        // catalogItem must be non-null from here on, because addViewHistory reads its catid.
        if (super.catalogItem == null) {
            super.catalogItem = new CatalogItem();
        }

        vodBottomContent = Utility.findViewById(mRootView, R.id.vodBottomContent);

        broccoliLayout = Utility.findViewById(mRootView, R.id.broccoliLayout);

        // A content_list of "1" picks layout_broccoli21 for the three placeholder rows, and any
        // other value picks layout_broccoli22; hiddBroccoliLayout hides them.
        if ("1".equals(super.serverAppConfigInfo.getContent_list())) {
            for (int i = 0; i < 3; i++) {
                broccoliLayout.addView(LayoutInflater.from(this).inflate(R.layout.layout_broccoli21, null));
            }
        } else {
            for (int i = 0; i < 3; i++) {
                broccoliLayout.addView(LayoutInflater.from(this).inflate(R.layout.layout_broccoli22, null));
            }
        }

        vrPlayer = Utility.findViewById(mRootView, R.id.vrPlayer);


        // The player follows the activity's lifecycle as an observer, so pausing and releasing
        // track the page.
        getLifecycle().addObserver(vrPlayer);
        mErrorView = Utility.findViewById(mRootView, R.id.error_view);
        imagNowork = mErrorView.findViewById(R.id.image_loading);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.net_not_give_force);
        // The error view's image comes from a server-configured URL, with the local drawable as
        // fallback.
        String url = super.serverAppConfigInfo.getNetwork();
        FunKt.load(imagNowork, url, drawable);
        newsDetailInvoker = new NewsDetailInvoker(this);
        // The stored AUTO_PLAY flag defaults to false; recommendation clicks later force it to
        // true.
        isAutoPlay = MMKV.defaultMMKV().decodeBool("AUTO_PLAY", false);
        vrPlayer.setAutoPlay(isAutoPlay);
        // With no article the page stops here. No fragment is built, no request is made and no
        // receiver is registered.
        if (articleItem == null) {
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }

        fragment = new VideoVodDetailFragment();

        fragment.handler = handler;
        //全局音视频播放器
        KillMusicUtils.stopAudioPlay(this);
        vrPlayer.getMoreImage().setOnClickListener(v -> {
            moreClicked();
        });
        // The first detail request; the player is filled only once success parses the reply.
        getVideoDetail();

        powerStateReciver = new PowerStateReciver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        registerReceiver(powerStateReciver, filter);

        setNewsTitle();
        onPageStart();
        showPageTransition();
        // Display-cutout handling is set with mode 1 before the page is shown.
        new DisplayCutoutManager(this).set(1);

        swipeBackLayout.setSupportSwipe(false);//不可滑动返回
        TYReportManager.getInstance().appViewScreen("VR直播详情页", true);//埋点事件
        NBSAppInstrumentation.activityCreateEndIns();
    }

    protected void setNewsTitle() {

        // Values 0 to 3 each pick a title source; any other value leaves the title unchanged.
        int show_base = serverAppConfigInfo.getBase();

        if (show_base == 0) {
            setFrameTypeTitle();
        } else if (show_base == 1) {

            setTitle(super.catalogItem != null ? super.catalogItem.getCatname() : "");
        } else if (show_base == 2) {

            setTitle(super.articleItem != null ? super.articleItem.getTitle() : "");
        } else if (show_base == 3) {
            setTitle("");
        }

    }


    protected void getVideoDetail() {
        // The catalog is read from the Intent again rather than from the field. Without one,
        // navigate_id is used, and a missing navigate_id gives an empty catid; a deep link with no
        // extras therefore sends "".
        CatalogItem catalogItem = getIntent().getParcelableExtra("catalog");
        if (catalogItem == null) {
            String catalogId = getIntent().getStringExtra("navigate_id");
            catalogId = catalogId == null ? "" : catalogId;
            catalogItem = new CatalogItem();
            catalogItem.setCatid(catalogId);
        }
        String catalogId = catalogItem != null ? catalogItem.getCatid() : "";
        UserInfo info = UserInfo.getUserInfo(getBaseContext());
        // articleItem must be non-null here. mark is sent so that the EventBus reply can be
        // matched to this page.
        videoDetailControl.getVideoDetail("" + articleItem.getId(), catalogId, info.getUserid(), mark);

    }

    /**
     * 频繁请求时 可以根据该值判断是不是同一个请求
     */
    Object mark = System.currentTimeMillis();

    @Override
    public void onBackPressed() {
        // Closing the share popup does not consume the back press; it still goes on to the
        // full-screen check.
        if (shareWrap.isShowing()) {
            shareWrap.dismiss();
            isOutView = false;
        }
        // A false result means the player was not in full screen, so the page closes. In full
        // screen, back only leaves full screen.
        boolean handler = vrPlayer.exitFullScreen();
        if (handler == false) {
            VideoLiveVRDetailActivity.this.finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        TYReportManager.getInstance().appViewScreen("VR直播详情页", false);//埋点事件
        if (articleItem != null) {
            // Dwell time is whole seconds since inTime; for example, 95,400 ms gives 95.
            TYReportManager.getInstance().commodityDetailExit("列表", "" + articleItem.getArticleId(), articleItem.getTitle(), ""
                            + articleItem.getArticleId(), articleItem.getTitle(), 4, articleItem.getAuthorId(), articleItem.getNickName(), articleItem.getPublishDate_format(),
                    "" + articleItem.getArticleId(), articleItem.getTitle(), (System.currentTimeMillis() - inTime) / 1000, "", 0);
        }

        // Stops the read-count request so that its callback cannot post to handler after the page
        // closes.
        if (this.readStatusInvoker != null)
            this.readStatusInvoker.destory();
        this.readStatusInvoker = null;

        if(videoDetailControl != null){
            videoDetailControl.dispose();
            videoDetailControl = null;
        }

        // Unregistered before the history save, so no late detail reply can replace articleItem
        // during teardown.
        EventBus.getDefault().unregister(this);

        // Records the final position of the video that is playing, through the same rules as a
        // recommendation switch.
        saveViewHistory();

        VideoAudioActivityRunningTask.VideoActivity.clear();
        if (newsDetailInvoker != null) {
            newsDetailInvoker.destory();
        }
        try{
            // If the receiver was never registered this throws, and the catch also skips the
            // fragment removal below.
            unregisterReceiver(powerStateReciver);
            if(fragment != null){
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();//fragment移除
                fragmentTransaction.remove(fragment);
                // Removes the fragment right away, unlike the asynchronous commit in
                // initDetailFragment.
                fragmentTransaction.commitNowAllowingStateLoss();
            }
        }catch (Exception e){

        }

    }

    @Override
    public int getStatusBarColor() {

        // Transparent in full screen so that the video is drawn under the status bar; white
        // otherwise.
        if (vrPlayer != null && vrPlayer.isFullScreen())
            return Color.TRANSPARENT;
        return Color.WHITE;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_videovod_vr_detail;
    }

    @Override
    public boolean showTitleBar() {
        return false;
    }


    // 拿不到文章
    @Override
    public void noNetwork() {
        // Shows the error view; a tap retries the detail request when hasNetWork is true and
        // otherwise opens the network dialog.
        mErrorView.setVisibility(View.VISIBLE);
        mErrorView.setOnClickListener(v -> {
            if (hasNetWork) {
                getVideoDetail();
            } else {
                showNetWorDialog();
            }
        });

    }

    @Override
    public void fault(Object errorMsg) {
    }

    /**
     * 设置新闻播放位置为点播起始位置
     */
    protected void deleteHistoryPosition() {

        // String concatenation turns a null extendField into "null", which is still non-empty and
        // so goes to VideoPlayHistory.parse.
        String exten = articleItem.extendField + "";
        if (!TextUtils.isEmpty(exten)) {
            VideoPlayHistory historyPosition = VideoPlayHistory.parse(exten);
            // When parse gives nothing back, a fresh history dated now is used, and its time is
            // then reset like any other.
            if (historyPosition == null) {
                historyPosition = new VideoPlayHistory();
                historyPosition.date = DateParse.getNowDate(null);
            }
            historyPosition.time = 0;
            // The history object itself is stored here, while addViewHistory stores its toString
            // form.
            articleItem.extendField = historyPosition;
        }
        // The read record is written whether or not the branch above ran.
        CollectionUtils.addReadRecord(this, articleItem);

    }

    /**
     * 保存点播历史位置
     */
    public void saveViewHistory() {
        // A finished video resets the saved position to 0. Otherwise only a position strictly
        // between 0 and the duration is saved: 30,000 of 120,000 ms is kept, while 0 or a position
        // at the duration saves nothing.
        if (vrPlayer.isCompleted())//视频完全播出
        {
            deleteHistoryPosition();
        } else if (vrPlayer.getIjk().getCurrentPosition() > 0 && vrPlayer.getIjk().getCurrentPosition() < vrPlayer.getIjk().getDuration()) {
            addViewHistory(vrPlayer.getIjk().getCurrentPosition());
        }
    }

    /**
     * 将播放位置保存到阅读记录
     *
     * @param currentTime 当前播放位置
     */
    protected void addViewHistory(long currentTime) {
        // Any earlier read record for this article is reused. Its stored extendField is parsed
        // back so that only the date and time are updated.
        CollectionUtils.ReadNewsItem r1 = CollectionUtils.getReadItem(this, articleItem);
        VideoPlayHistory historyPosition = null;

        if (r1 != null) {
            String exten = ArticleItem.parse(r1.newsContent).extendField + "";
            historyPosition = VideoPlayHistory.parse(exten);
        } else
            historyPosition = new VideoPlayHistory();
        // A record with no parsable history falls back to a new one.
        if (historyPosition == null)
            historyPosition = new VideoPlayHistory();

        historyPosition.date = DateParse.getNowDate(null);
        // The time is only overwritten when positive; saveViewHistory already passes only positive
        // positions.
        if (currentTime > 0)
            historyPosition.time = currentTime;

        articleItem.extendField = historyPosition.toString();
        // Depends on catalogItem being non-null, which onCreate makes sure of.
        articleItem.setParentId(catalogItem.getCatid());
        CollectionUtils.addReadRecord(this, articleItem);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reciveVideoDetail(VideoDetailEvent<List<AppVideoAdItem>, ArticleItemReciver> event) {

        // This accepts only a result-detail event tagged with this page's mark. Event data must
        // not be null when the type is ResultDetail.
        if(event.getType() == VideoDetailEvent.ResultDetail && event.getData().otherData == mark){
            Log.e("abcde","abc");
            success(event.getData());
        }
    }

    @Override
    public void success(ArticleItemReciver articleItemReciver) {
        // A reply with state false or no article skips this block and leaves articleItem as it
        // was.
        if (articleItemReciver.state && articleItemReciver.articleItem != null) {
            articleItem = articleItemReciver.articleItem;
            TYReportManager.getInstance().commodityDetail("列表", articleItem.getArticleId() + "", articleItem.getTitle(), 4, articleItem.getAuthorId(), articleItem.getNickName(), articleItem.getPublishDate_format(),
                    articleItem.getArticleId() + "", articleItem.getTitle(),
                    "", "");
            refreshBottomStyle(articleItemReciver.articleItem, 1);
            UserRecommend.addItemKeyWord(articleItem, this);
            articleItem.mShowSwitch = showSwitch;//接口不返回showswitch 采用传递的数据
            // On later replies the attached fragment gets the new article directly, and the call
            // below returns at once. On the first reply the fragment is built through its
            // arguments instead.
            if (hadAdded) {//已经初始化了则直接更新数据
                fragment.setArticleItem(articleItem);
            }

            initDetailFragment(articleItemReciver, true);

            // Replaces the player's playlist with this article's video and starts it.
            setVideoContent(articleItem.getVideo());

        }


        // Also runs for a failed reply, using the previous article; getMovie must not be null. An
        // isStudyContent of "1" sends "1", and any other value, null included, sends "0".
        Addintegral.addintegral(this,2,"1".equals(articleItem.getMovie().getIsStudyContent()) ? "1" : "0");

    }

    public void hiddBroccoliLayout() {
        // Hides both the skeleton rows and the error view.
        broccoliLayout.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }

    private void setVideoContent(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);

            // The encrypted CDN config and poster are read and their values discarded.
            jsonObject.optString("cdnConfigEncrypt");

            jsonObject.optString("poster", "");

            // VideoAddressGet picks the address array; mp4Data keeps its JSON text through the
            // trace wrapper's toString.
            JSONArray Videos = VideoAddressGet.getAddress(jsonObject);
            if (Videos != null) {
                mp4Data = !(Videos instanceof JSONArray) ? Videos.toString() : NBSJSONArrayInstrumentation.toString((JSONArray) Videos);
            }

            List<VRVideo> list = new ArrayList<>();
            // Entries with an empty url are skipped, and every entry takes the current article's
            // title.
            for (int i = 0; Videos != null && i < Videos.length(); i++) {
                JSONObject v = Videos.optJSONObject(i);
                String url = v.optString("url");
                if (!TextUtils.isEmpty(url)) {
                    list.add(new VRVideo( super.articleItem.getTitle(), Uri.parse(url),true));
                }
            }

            // play(0) starts the first entry. If the JSON cannot be parsed, the catch logs the
            // error and the player keeps its old list.
            vrPlayer.addPlayList(list.toArray(new VRVideo[list.size()]));
            vrPlayer.play(0);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "" + e.getMessage());
        }
    }


    ReadStatusInvoker readStatusInvoker;


    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onStart() {

        // Paired with readExit in onStop, so each visible stretch of the page is reported as one
        // read session.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        if (articleItem != null) {
            UserInfo info = UserInfo.getUserInfo(this);
            AcquisitionManager.getInstance().readEnter(info, articleItem.getId() + "",
                    DomainUtil.getDomain(articleItem.getUrl()),
                    articleItem.getUrl(),
                    articleItem.getTitle(),
                    articleItem.getContent());
        }
        NBSAppInstrumentation.activityStartEndIns();


    }

    @Override
    protected void onStop() {

        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
        if (articleItem != null) {
            UserInfo info = UserInfo.getUserInfo(this);
            AcquisitionManager.getInstance().readExit(info, articleItem.getId() + "",
                    DomainUtil.getDomain(articleItem.getUrl()),
                    articleItem.getUrl(),
                    articleItem.getTitle(),
                    articleItem.getContent());
        }

    }


    ShowSwitch showSwitch;

    public void readStatus() {

        readStatusInvoker =
                new ReadStatusInvoker(new DataInvokeCallBack<ReadDataReciver>() {
                    @Override
                    public void success(ReadDataReciver readDataReciver) {

                        // The count is cast to int below; a count above Integer.MAX_VALUE would
                        // wrap around.
                        long readcount = readDataReciver.reads;


                        AnalysisUtils.readsAnalysis(getApplicationContext(), articleItem, readDataReciver.virtualIncrement);//阅读数统计量

                        Message message = new Message();
                        message.what = 100;
                        message.arg1 = (int) readcount;
                        // Posted with a 2,000 ms delay as what 100, and RecommendClickHandle hands
                        // it to the fragment's read display.
                        handler.sendMessageDelayed(message, 2000);


                    }

                    @Override
                    public void fault(Object errorMsg) {
                        // A failed request still counts one read.
                        AnalysisUtils.readsAnalysis(getApplicationContext(), articleItem, 1);//直接加一 没网的时候应该 也加一
                    }
                });
        // Started from onCreate only when an article exists, so articleItem is non-null here.
        readStatusInvoker.readStatistics(articleItem.getId() + "", 1);

    }

    protected void initDetailFragment(ArticleItemReciver data, boolean appfacBuy) {
        // hadAdded makes the fragment attach only once per page; later articles reach it through
        // setArticleItem.
        if (hadAdded) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data.articleItem);
        bundle.putParcelable("catalog", catalogItem);
        bundle.putBoolean("appfacBuy", appfacBuy);
        bundle.putParcelableArrayList("components", data.components);
        fragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // Puts the fragment into vodBottomContent with the article, catalog, purchase flag and
        // components as arguments.
        ft.replace(R.id.vodBottomContent, fragment);
        ft.show(fragment);
        ft.commitAllowingStateLoss();
        // Set right after the commit is queued, before the transaction has run.
        hadAdded = true;
    }

    boolean hadAdded = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share component so that share callbacks finish.
        SocialShareControl.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {//登录成功后重新获取详情
        UserInfo mUserinfo = UserInfo.getUserInfo(VideoLiveVRDetailActivity.this);
        if (mUserinfo.isLogin()) {
            getVideoDetail();
        }
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();

        NBSAppInstrumentation.activityResumeEndIns();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    View vodBottomContent;

    /**
     * Holds the JSON text of the last parsed video address array; it is public for other code to
     * read.
     */
    public String mp4Data;
    private View mErrorView;
    /**
     * Set in onCreate and used by the back press, the status-bar colour, history saving and the
     * playlist.
     */
    public FVRPlayer vrPlayer;

}
