/*
 * Plays list-item videos with one shared VideoPlayer that is moved into whichever row container
 * the host passes to setPlayerContainer, or shows a pay tip there instead. The host then calls
 * setVideoDetail, which asks VideoDetailControl for the article's details tagged with this
 * instance's mark. The result comes back on the main thread as an EventBus event that loads the
 * start-ad list, builds the play lines from the video JSON and starts playback. A scroll listener
 * on the list stops playback once the container scrolls out of view. Player callbacks handle ad
 * clicks, full-screen moves into the activity's content view, completion and play reporting. The
 * constructor registers with EventBus and onDestroy unregisters and nulls the player, so no other
 * method should be called after it.
 */
package com.fenralia.app.newsmodule.fragment.video.vod;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvarex.collect.AcquisitionManager;
import com.torvarex.project.shanshipin.bean.OnVideoPause;
import com.torvarex.project.shanshipin.bean.OnVideoPlayerPause;
import com.torvarex.project.shanshipin.bean.OnVideoPlayerPause2;
import com.fenralia.app.assembly.util.DrawableUtils;
import com.fenralia.app.cloud.ijkplayers.listener.AdPlayListener;
import com.fenralia.app.cloud.ijkplayersdk.obj.AdItem;
import com.fenralia.app.cloud.ijkplayersdk.obj.MediaVideoItem;
import com.fenralia.app.cloud.ijkplayersdk.obj.MediaVideoObj;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.cloud.ijkplayersdk.video.inter.AdCliclkListenter;
import com.fenralia.app.model.eventbus.control.VideoDetailControl;
import com.fenralia.app.model.eventbus.event.VideoAdEvent;
import com.fenralia.app.model.eventbus.event.VideoDetailEvent;
import com.fenralia.app.model.eventbus.mdoel.afpvideo.AppVideoAdItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.model.utils.ViewUtils;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.model.VideoPlayObj;
import com.fenralia.app.newsmodule.model.VideoPlayerListenerImpl;
import com.fenralia.app.newsmodule.utils.DomainUtil;
import com.fenralia.app.newsmodule.utils.KillMusicUtils;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.VideoAddressGet;
import com.fenralia.app.newsmodule.utils.share.ShareWrap;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.util.BeaconReportManager;
import com.track.TYReportManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps one VideoPlayer for the whole list and moves it between row containers rather than
 * creating a player per row, so only one video plays at a time.
 */
public class VideoListPlayerUtil {
    private Context context;
    private VideoPlayer mPlayer;
    private View listView;
    private ViewGroup container;

    private VideoDetailControl videoDetailControl;
    /**
     * The boxed timestamp is sent with each detail request and compared by reference with == in
     * the event handlers, so only results for requests made by this instance are acted on.
     */
    private Object mark = System.currentTimeMillis();
    private ArticleItem item;
    private boolean needPay;
    private View rootView;
    private View payTipView;
    private ShareWrap shareWrap;

    public VideoListPlayerUtil(Context context, View listView) {
        this.context = context;
        this.listView = listView;
        EventBus.getDefault().register(this);
        videoDetailControl = new VideoDetailControl();
        initPlayer();
        setVideoPlayerListener();
        setListViewOnScrollListener();
    }

    /**
     * While true, an arriving detail result still loads its start ads but does not start the
     * video.
     */
    boolean leave = false;
    /**
     * Passing true also detaches and stops the player; passing false only clears the flag and does
     * not resume anything.
     */
    public void setLeave(boolean leave) {
        this.leave = leave;
        if(leave)
        stopPlay();
    }

    private void initPlayer() {
        mPlayer = new VideoPlayer(context);
        mPlayer.fullScreenAdd2WindowContentLayer = true;
        mPlayer.setNonWifiTipsMainColor(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor());
        mPlayer.setDamuEnable(false);
        // isAutoPlay is read again in onPrepared to pick the play-mode label sent with the play
        // report.
        mPlayer.setAutoPlay(true);
        // Full screen stays off until a non-empty start-ad list arrives in setBufferAd or the
        // video reaches onPrepared.
        mPlayer.toggleFullScreenEnable(false);
        mPlayer.setSmallView(View.GONE);
        shareWrap = new ShareWrap(context,false,false,false);
        // The share panel is anchored to the container from the most recent setPlayerContainer
        // call, and its article is set in setVideoData.
        mPlayer.setOnShareClickListener(v -> {
            shareWrap.show(container);
        });
    }

    /**
     * rootView, container and item must be non-null. Any current playback is stopped first, then
     * either the player or the pay tip view, never both, is attached to the container, filling it.
     */
    public void setPlayerContainer(View rootView, ViewGroup container, boolean needPay, View.OnClickListener onClickListener, ArticleItem item) {
        if (mPlayer == null) {
            return;
        }
        mPlayer.stop(true);
        String path;
        // The poster is the first custom-style image when that list is non-empty, otherwise the
        // item's logo.
        if(item.getCmsCustomStyle()!=null&&item.getCmsCustomStyle().getImgPath().size()>0){
            path = item.getCmsCustomStyle().getImgPath().get(0);
        }else {
            path = item.getLogo();
        }
        mPlayer.setPosterVideo(path, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.img_cut);
        mPlayer._16_9 = true;
        this.container = container;
        // If the view's direct parent is the list, the view itself is stored; otherwise the loop
        // climbs ancestors and stores the list. For example, a cell nested inside a row of a
        // RecyclerView ends with the RecyclerView stored. If no ancestor is a list, the loop stops
        // at null and rootView becomes null, which makes the scroll listeners return early.
        if (rootView.getParent() instanceof AbsListView || rootView.getParent() instanceof RecyclerView) {
            this.rootView = rootView;
        } else {
            // walk up the parents until the enclosing list is found
            ViewParent parent = null;
            do {
                if (parent == null) {
                    parent = rootView.getParent();
                } else {
                    parent = parent.getParent();
                }
                if (!(parent instanceof AbsListView) && !(parent instanceof RecyclerView)) {
                    Log.v("VideoListPlayerUtil", "--->" + parent);
                }
            }
            while (parent != null && !(parent instanceof AbsListView) && !(parent instanceof RecyclerView));
            this.rootView = (ViewGroup) parent;
        }

        // A View can have only one parent, so the player must leave its previous row before
        // addView below or Android throws IllegalStateException.
        if (mPlayer.getParent() != null) {
            ((ViewGroup) mPlayer.getParent()).removeView(mPlayer);
        }

        if (payTipView != null && payTipView.getParent() != null) {
            ((ViewGroup) payTipView.getParent()).removeView(payTipView);
        }

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // With needPay only the tip view is shown and the player stays detached; setVideoDetail
        // also returns early for as long as needPay stays true.
        if (needPay) {
            // The tip view is inflated once and reused for every paid row, so a null
            // onClickListener leaves the previous row's listener in place.
            if (payTipView == null) {
                // The parent is used only to build layout params during inflation (attach is
                // false); rootView is preferred when it is a ViewGroup.
                ViewGroup viewGroup = container;
                if (rootView instanceof ViewGroup) {
                    viewGroup = (ViewGroup) rootView;
                }
                payTipView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.appfactory_tip_buy, viewGroup, false);
                TextView tip = payTipView.findViewById(R.id.playGoOn_detail);
                tip.setBackground(new DrawableUtils.GradientDrawableBuilder().setRadius(40).setStroke(3, AppFactoryGlobalConfig.getAppServerConfigInfo(tip.getContext()).getMainColor()).setShape(0).create());
            }
            if (onClickListener != null) {
                payTipView.setOnClickListener(onClickListener);
            }
            container.addView(payTipView, params);
        } else {
            container.addView(mPlayer, params);
        }
        this.needPay = needPay;
        // Items of type 3 get controller type 2; every other type gets controller type 0.
        if(item.getType()==3){
            mPlayer.setPlayControllerType(2);
        }else {
            mPlayer.setPlayControllerType(0);
        }
        // The surface is reset after re-parenting so the player draws in its new container.
        mPlayer.resetSurface();
    }

    /**
     * Stops and detaches the player only when it is currently attached, then removes the tip view;
     * once both are detached, calling it again does nothing.
     */
    public void stopPlay() {
        if (mPlayer != null && mPlayer.getParent() != null) {
            ViewGroup parent = (ViewGroup) mPlayer.getParent();
            if (mPlayer != null) {
                mPlayer.stop(true);
            }
            parent.removeView(mPlayer);
            mPlayer.resetSurface();
        }
        if (payTipView != null && payTipView.getParent() != null) {
            ((ViewGroup) payTipView.getParent()).removeView(payTipView);
        }
    }

    /**
     * Only AbsListView and RecyclerView are handled; for any other list view no listener is set,
     * so scrolling never stops playback.
     */
    private void setListViewOnScrollListener() {
        if (listView instanceof AbsListView) {
            ((AbsListView) listView).setOnScrollListener(new AbsListView.OnScrollListener() {
                int mScrollState;

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    mScrollState = scrollState;
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // State 0 is SCROLL_STATE_IDLE for both list types, so the visibility check
                    // runs only while the user drags or the list flings; AbsListView also calls
                    // onScroll during layout, and those calls are skipped while idle.
                    if (rootView == null || listView == null || mScrollState == 0) {
                        return;
                    }
                    // isShown is false when the container or any ancestor is not visible, and
                    // getLocalVisibleRect returns false when no part of the container is on
                    // screen. The call writes the visible area into the Rect, so only its boolean
                    // result decides whether playback stops.
                    if (!container.isShown() || !container.getLocalVisibleRect(new Rect(rootView.getLeft(), rootView.getTop(), listView.getMeasuredWidth(), listView.getMeasuredHeight()))) {
                        stopPlay();
                    }
                }
            });

        } else if (listView instanceof RecyclerView) {
            ((RecyclerView) listView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                int mScrollState;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    mScrollState = newState;
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (rootView == null || listView == null || mScrollState == 0) {
                        return;
                    }
                    // Same stop rule as the AbsListView branch, applied on each RecyclerView
                    // scroll step while not idle.
                    if (!container.isShown() || !container.getLocalVisibleRect(new Rect(rootView.getLeft(), rootView.getTop(), listView.getMeasuredWidth(), listView.getMeasuredHeight()))) {
                        stopPlay();
                    }
                }
            });
        }
    }

    /**
     * The result arrives later in reciveVideoDetail. The item's id is sent as the first argument
     * and the caller's id as the second, along with the current user id and the mark that pairs
     * the response with this instance.
     */
    public void setVideoDetail(String id, ArticleItem item) {
        if (needPay) {
            return;
        }
        UserInfo userInfo = UserInfo.getUserInfo(context);
        videoDetailControl.getVideoDetail(String.valueOf(item.getId() + ""), id, userInfo.getUserid(), mark);
    }

    private void setVideoContent(String videoJson,ArticleItem item){
        try{
            JSONObject other = new JSONObject(videoJson);
            String encypt = other.optString("cdnConfigEncrypt");
            String poster = other.optString("poster","");
            JSONArray arr = VideoAddressGet.getAddress(other);
            VideoPlayObj video = new VideoPlayObj();
            video.setTitle(item.getTitle());
            video.setVID(item.getVid());
            video.setCdn_iv(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv);
            video.setCdn_key(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key);
            for (int i = 0; arr != null && i < arr.length(); i++) {
                JSONObject obj = arr.optJSONObject(i);
                VideoPlayObj.VideoLineItem lineItem = new VideoPlayObj.VideoLineItem();
                lineItem.setAddress(obj.optString("url"));
                lineItem.setQuality(obj.optString("title"));
                lineItem.setCdnEncypt(encypt);
                if(!TextUtils.isEmpty(lineItem.getAddress()))
                video.getMediaItem().add(lineItem);
            }
            mPlayer.getMediaObjs().clear();
            mPlayer.addMediaObjs(video);
            if (video.getMediaItem().size() > 0) {
                mPlayer.playVideobj(0);
            }
        }catch (Exception e){
            e.printStackTrace();
            mPlayer.setErrorViewVisible(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reciveVideoDetail(VideoDetailEvent<List<AppVideoAdItem>, ArticleItemReciver> event) {
        // Both the result type and the exact mark object must match, so detail events from other
        // lists or screens are ignored.
        if (event.getType() == VideoDetailEvent.ResultDetail && event.getData().otherData == mark) {
            // Old start ads are cleared before the new list is added, so ads from a previous row
            // are never replayed.
            mPlayer.clearAdStartItem();
            setBufferAd(event.adData);
            if( leave == false){
                setVideoData(event.getData());
            }
        }
    }


    /**
     * Stops playback and detaches the player, but leaves the pay tip view and the leave flag as
     * they were.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPause(OnVideoPlayerPause event) {
        if (mPlayer != null) {
            mPlayer.stopPlayback();
            if (mPlayer.getParent() != null) {
                ((ViewGroup) mPlayer.getParent()).removeView(mPlayer);
            }
        }
    }

    /**
     * Handles the second pause event type the same way as the one above.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPause(OnVideoPlayerPause2 event) {
        if (mPlayer != null) {
            mPlayer.stopPlayback();
            if (mPlayer.getParent() != null) {
                ((ViewGroup) mPlayer.getParent()).removeView(mPlayer);
            }
        }
    }

    /**
     * A non-empty start-ad list enables full screen at once; an empty or null list disables it
     * until onPrepared enables it again.
     */
    private void setBufferAd(List<AppVideoAdItem> list) {
        if (list != null && list.size() > 0) {
            mPlayer.addAdstartItem(list);
            mPlayer.setAdStartTotalTime();
            mPlayer.toggleFullScreenEnable(true);
        } else {
            mPlayer.toggleFullScreenEnable(false);
        }
    }

    /**
     * Holds the first ad of the latest pause-ad list; onpause shows it each time the video is
     * paused.
     */
    private AppVideoAdItem pauseAd;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reciceVideoAdData(VideoAdEvent<List<AppVideoAdItem>> event) {
        // Empty or null ad lists are dropped here, so an earlier pause ad stays in effect until a
        // non-empty list replaces it.
        if (event.mark == mark && event.getData() != null && event.getData().size() != 0) {
            if (event.getType() == VideoAdEvent.PauseAd) {
                setPauseAd(event.getData());
            } else if (event.getType() == VideoAdEvent.EndAd) {
                setEndAd(event.getData());
            }
        }
    }

    private void setPauseAd(List<AppVideoAdItem> adEntity) {
        pauseAd = adEntity != null && adEntity.size() > 0 ? adEntity.get(0) : null;
    }

    /**
     * Replaces the end ads; oncomplete checks whether this list is empty to decide whether it
     * stops the player itself.
     */
    private void setEndAd(List<AppVideoAdItem> adEntity) {
        mPlayer.clearAdEndItem();
        mPlayer.addAdEndItem(adEntity);
        mPlayer.setAdEndTotalTime();
    }

    /**
     * Reports the play using the address of the first line of the first media object, so it must
     * run after the media objects are loaded in setVideoData.
     */
    private void doAcquisition(ArticleItem article) {
        if (article == null)
            return;
        AcquisitionManager acquisitionManager = AcquisitionManager.getInstance();
        UserInfo userInfo = UserInfo.getUserInfo(context);
        List<MediaVideoObj> mediaVideoObjList = mPlayer.getMediaObjs();
        if (mediaVideoObjList != null && !mediaVideoObjList.isEmpty()) {
            MediaVideoObj mediaVideoObj = mediaVideoObjList.get(0);
            // The raw list is cast item by item to MediaVideoItem to read the address.
            List mediaVideoItem = mediaVideoObj.getMediaItem();
            if (mediaVideoItem != null && !mediaVideoItem.isEmpty()) {
                String address = ((MediaVideoItem) mediaVideoItem.get(0)).getAddress();
                acquisitionManager.playVideo(userInfo,
                        "" + article.getId(), DomainUtil.getDomain(article.getUrl()),
                        article.getUrl(), article.getTitle(), article.getContent(),
                        address);
            }
        }

    }

    /**
     * Needs state true and a non-null article, otherwise only the error view is shown. The stored
     * item is later read by every player callback for reporting, so those callbacks rely on this
     * having run first.
     */
    private void setVideoData(ArticleItemReciver articleItem) {

        if (articleItem.state && articleItem.articleItem != null) {
            // Other audio is stopped before the video starts so the two do not play at once.
            KillMusicUtils.stopAudioPlay(context);
            item = articleItem.articleItem;
            shareWrap.init(item,null,false);
            mPlayer.stop();
            mPlayer.setErrorViewVisible(View.GONE);
            if(item.getTitle()!=null) {
                mPlayer.showVideoTitleInfo(item.getTitle());
            }
            try {
                // Every entry of the address array becomes a play line sharing the same
                // cdnConfigEncrypt value, with no filter on an empty url. A null array or bad JSON
                // throws, which the catch turns into the error view.
                JSONObject other = new JSONObject(item.getVideo());
                JSONArray arr = VideoAddressGet.getAddress(other);
                VideoPlayObj video = new VideoPlayObj();
                String encypt = other.optString("cdnConfigEncrypt");
                video.setCdn_iv(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv);
                video.setCdn_key(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key);
                video.setTitle(item.getTitle());
                video.setVID(item.getVid());
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.optJSONObject(i);
                    VideoPlayObj.VideoLineItem lineItem = new VideoPlayObj.VideoLineItem();
                    lineItem.setAddress(obj.optString("url"));
                    lineItem.setQuality(obj.optString("title"));
                    lineItem.setCdnEncypt(encypt);
                    video.getMediaItem().add(lineItem);
                }
                // The player's media list is replaced with this single object, so index 0 passed
                // to playVideobj below always refers to it.
                mPlayer.getMediaObjs().clear();
                mPlayer.addMediaObjs(video);

                // With zero lines nothing plays and no error view is shown; the pause event and
                // acquisition report are sent only when playback actually starts.
                if (video.getMediaItem().size() > 0) {
                    mPlayer.showLoadingView();
                    mPlayer.playVideobj(0);
                    EventBus.getDefault().post(new OnVideoPause());//停止小电台的视频播放
                    doAcquisition(item);
                }

            } catch (Exception e) {
                e.printStackTrace();
                mPlayer.setErrorViewVisible(View.VISIBLE);
            }
        } else {
            mPlayer.setErrorViewVisible(View.VISIBLE);
        }


    }

    private void setVideoPlayerListener() {
        mPlayer.setAdCliclkListenter(new AdCliclkListenter() {
            @Override
            public void OnAdCliclkListenter(String URL, boolean isonBackKeyEvent, AdItem item) {
                // Clicks with an empty URL are ignored. Otherwise a stand-alone article is built
                // from the URL, titled with the ad-title string, and opened through the news click
                // handler with type 4.
                if (TextUtils.isEmpty(URL)) {
                    return;
                }
                ArticleItem articleItem = new ArticleItem();
                articleItem.setLinkNews(false);
                articleItem.setUrl(URL);
                articleItem.setTitle(context.getString(R.string.adtitile));

                AppVideoAdItem afpAdItem = (AppVideoAdItem) item;
                // Click tracking is sent only when the clicked ad item is non-null.
                if(afpAdItem!=null){
                    DataInvokeUtil.invokeAfpStatics(afpAdItem.clickTracking);
                }

                NewsItemClickUtils.OpenItemNewsHandle(context, 4, articleItem,null, 0, false, false);
            }
        });
        mPlayer.setAdPlayListener(new AdPlayListener() {
            @Override
            public void adComplete(boolean play, ADType type) {
                // After a start ad finishes, the quality selector title is shown. After an end ad
                // finishes, the player is stopped and detached 200 ms later.
                if (play && type == ADType.START_AD) {
                    mPlayer.setvideoQualityTitleViseble(View.VISIBLE);
                }
                if (play && type == ADType.END_AD) {
                    mPlayer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stopPlay();
                        }
                    },200);
                }
            }
        });

        mPlayer.setOnPlayerListener(new VideoPlayerListenerImpl() {
            @Override
            public void onpause(int time) {
                super.onpause(time);
                // The pause ad overlay appears only after a non-empty pause-ad list has arrived.
                // The report sends the pause time as a string.
                if (pauseAd != null)
                    mPlayer.showAdPausevertiseView(pauseAd);
                BeaconReportManager.getInstance().pause_play_video(item.getVid(), item.getType() + "", item.getId() + "", item.getTitle(), item
                        .getId() + "", item.getTitle(), item
                        .getReferName(), item.getAuthorId(), item
                        .getAuthor(),time+"");
            }

            @Override
            public void oncomplete(int time) {
                super.oncomplete(time);
                // Full screen is left first so the player returns to its row before any detach.
                if (mPlayer.isFullScreen()) {
                    mPlayer.toggleFullScreen();
                }
                // With no end ads the player is detached on the next message-loop pass, after this
                // callback returns; otherwise adComplete for the end ad stops it.
                if (mPlayer.adendList.size() == 0) {
                    mPlayer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stopPlay();
                        }
                    },0);
                }
            }

            @Override
            public void onVideoComletionAd() {
                super.onVideoComletionAd();
            }

            @Override
            public void ontoggleFullScreen(int time, boolean fullscreen) {
                super.ontoggleFullScreen(time, fullscreen);
                // Entering full screen moves the player into the activity's android.R.id.content
                // so it covers the whole window; leaving it puts the player back into the current
                // row container.
                if (fullscreen) {
                    BeaconReportManager.getInstance().fullscreen_play_video(item.getVid(), item.getType() + "", item.getId() + "", item.getTitle(), item
                            .getId() + "", item.getTitle(), item.getReferName(), item.getAuthorId(), item
                            .getAuthor(),time+"");
                    ViewGroup content = (ViewGroup) ViewUtils.searchTintContextHostActivity(context).findViewById(android.R.id.content);
                    ViewGroup parent = (ViewGroup) mPlayer.getParent();
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    parent.removeView(mPlayer);
                    content.addView(mPlayer, params);
                } else {
                    if (mPlayer != null && mPlayer.getParent() != null) {
                        ((ViewGroup) mPlayer.getParent()).removeView(mPlayer);
                    }
                    if (mPlayer != null) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.MATCH_PARENT);
                        container.addView(mPlayer, params);
                    }
                }
            }

            @Override
            public void onPrepared(int time) {
                super.onPrepared(time);
                // Full screen is enabled once the video is prepared, whatever setBufferAd chose.
                mPlayer.toggleFullScreenEnable(true);
                try {
                    // prop4 holds the configured duration as "HH:mm:ss"
                    String procp4 = item.getProp4();
                    String[] durtions = procp4.split(":");
                    // Seconds are hours times 3600 plus minutes times 60 plus seconds, so
                    // "01:02:03" gives 3600 + 120 + 3 = 3723. A null prop4, a missing part or a
                    // non-number throws and is caught, leaving the configured duration unset; a
                    // zero result is also not applied.
                    int duration = 60*60*Integer.valueOf(""+durtions[0])+60*Integer.valueOf(""+durtions[1])+Integer.valueOf(""+durtions[2]);
                    if (duration>0)
                        mPlayer.setConfigDuration(duration);

                } catch (Exception e) {
                    e.printStackTrace();
                }


                BeaconReportManager.getInstance().play_video(item.getVid(), item.getType() + "", item.getId() + "", item.getTitle(), item
                        .getId() + "", item.getTitle(), item.getReferName(), item.getAuthorId(), item.getAuthor());
                // The label depends only on isAutoPlay, which initPlayer sets to true.
                String playMode = mPlayer.isAutoPlay ? "自动播放" : "主动播放";
                // The boolean passed is whether the duration is at least the current position,
                // computed when the video is prepared.
                TYReportManager.getInstance().videoPlay(false, "相关资讯", playMode, item.getVid(), item.getTitle(), item.getId() + "", item.getTitle(), mPlayer.getDuration(),
                        mPlayer.getDuration() >= mPlayer.getcurrentPlayPosition(), mPlayer.getcurrentPlayPosition(), "", "");
            }
        });
    }

    public void onDestroy() {
        // Unregistering first stops events from reaching the player after it is set to null below.
        EventBus.getDefault().unregister(this);
        // The quit report reads the current position, so it must run before the player is
        // released.
        if (item != null) {
            BeaconReportManager.getInstance().quit_play_video(item.getVid(), item.getType() + "", item.getId() + "", item.getTitle(), item
                    .getId() + "", item.getTitle(), item.getReferName(), item.getAuthorId(), item
                    .getAuthor(), mPlayer.getcurrentPlayPosition()+"");
        }
        if (mPlayer != null) {
            mPlayer.stop(true);
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Returns null after onDestroy.
     */
    public VideoPlayer getPlayer() {
        return mPlayer;
    }
}
