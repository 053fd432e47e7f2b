/*
 * Shows one article's detail page: it reads the article and channel from the fragment arguments,
 * binds views, configures a WebBrowser with several JavaScript bridges, and then either renders
 * HTML handed over in static fields at once or waits for the server detail. getNewsDetail asks
 * NormalNewsDetailControl for the detail, tagged with the timeStamp object. The reply reaches
 * success as a sticky EventBus event that is filtered on that same object; success swaps in the
 * server article, renders its HTML and sets up title info, read-aloud, audio and video. The native
 * video player fetches start, pause and end ads through VideoAdDataCallBack, whose shared type
 * field says which slot a reply belongs to. Lifecycle methods pause, resume or tear down the
 * player, the embedded-media handler, the power receiver and the EventBus registration.
 */
package com.fenralia.app.newsmodule.fragment.imagetext;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.lzf.easyfloat.interfaces.OnPermissionResult;
import com.lzf.easyfloat.permission.PermissionUtils;
import com.fenralia.app.admode.IAdResultItem;
import com.fenralia.app.admode.ssp.bean.SSPAdModel;
import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.appfactory.cache.UserRecommend;
import com.fenralia.app.appfactory.utils.AfpStaticsUtils;
import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.cloud.ijkplayersdk.obj.AdItem;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.cloud.ijkplayersdk.video.inter.AdCliclkListenter;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.eventbus.control.NormalNewsDetailControl;
import com.fenralia.app.model.eventbus.event.AdEvent;
import com.fenralia.app.model.eventbus.event.GetSupportEvent;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.interfaces.ILocation;
import com.fenralia.app.model.interfaces.PermissionUtil;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.CustomColumns;
import com.fenralia.app.model.news.ReadDataReciver;
import com.fenralia.app.model.news.ShowSwitch;
import com.fenralia.app.model.view.WebBrowser;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity;
import com.fenralia.app.newsmodule.activity.ImageTextDetailActivity2;
import com.fenralia.app.newsmodule.adaptor.adv.DetailAdvBaseHolder;
import com.fenralia.app.newsmodule.broadcast.PowerStateReciver;
import com.fenralia.app.newsmodule.fragment.audio.vod.NewsDetailAudioPlayerFragment;
import com.fenralia.app.newsmodule.fragment.recommend.RelatedRecommendationListFragment;
import com.fenralia.app.newsmodule.javascript.H5PayJavaScriptInterface;
import com.fenralia.app.newsmodule.model.JSImgItem;
import com.fenralia.app.newsmodule.model.VideoPlayObj;
import com.fenralia.app.newsmodule.model.VideoPlayerListenerImpl;
import com.fenralia.app.newsmodule.pay.GiveMoneyDialog;
import com.fenralia.app.newsmodule.pay.GivenMoneyPeopleListAdapter;
import com.fenralia.app.newsmodule.pay.PaidMetas;
import com.fenralia.app.newsmodule.pay.PayAmountListener;
import com.fenralia.app.newsmodule.utils.AdDataInvoker;
import com.fenralia.app.newsmodule.utils.Addintegral;
import com.fenralia.app.newsmodule.utils.AppfacBuyEnableUtils;
import com.fenralia.app.newsmodule.utils.CollectionController;
import com.fenralia.app.newsmodule.utils.KillMusicUtils;
import com.fenralia.app.newsmodule.utils.LogUtils;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.MJavaScriptInterface;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.newsmodule.utils.VideoAddressGet;
import com.fenralia.app.newsmodule.utils.VideoAudioActivityRunningTask;
import com.fenralia.app.newsmodule.utils.WebViewInsertHandle;
import com.fenralia.app.newsmodule.utils.spider.IAttentionCall;
import com.fenralia.app.newsmodule.view.BaseSpiderView;
import com.fenralia.app.newsmodule.view.ShareComponent;
import com.fenralia.app.newsmodule.view.WeatherSetter;
import com.fenralia.app.reslib.analysis.AnalysisUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.view.SimpleDialog;
import com.fenralia.app.share.model.ShareGridItem;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.util.BeaconReportManager;
import com.fenralia.app.view.ReadPlayView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.mmkv.MMKV;
import com.utils.read.ReadNewsObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kotlinx.coroutines.Job;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the callback for the detail reply (success/fault), the zoom listener of mWebView, the
 * click listener checked against R.id.giveMoney, the status listener of GiveMoneyDialog and the
 * follow callback that success hands to spiderView through setCall(this).
 */
public class ImageTextDetailFragment2 extends Fragment
        implements DataInvokeCallBack<ArticleItemReciver>, WebBrowser.ZoomTouchListener,
        View.OnClickListener, GiveMoneyDialog.GivenMoneyStatus, IAttentionCall {
    public static final String XIN_ZHI_GET = "xin_zhi";
    public static final String ANDROID_IFRAME = "android_iframe";
    public static final String TAG = "111";
    public static final String PACKAGE_FONT_SRC = "file:///android_asset/font/font.ttf";
    public static final String APPFACTORY_CLIENT_LOCAL_FONT_SRC = "APPFACTORY_CLIENT_LOCAL_FONT_SRC";
    /**
     * Boolean argument keys that initArgs reads with a default of false.
     */
    public static final String FROM_VOD = "FROM_VOD";
    public static final String FROM_MICROLIVE = "FROM_MICROLIVE";
    public static final String FROM_SHANSHIPIN = "FROM_SHANSHIPIN";
    public static final String NATIVE_STORAGE_PREFIX = "file://";
    public NBSTraceUnit _nbs_trace;
    /**
     * Created once per instance and passed as the request tag to getDetail. success,
     * reciveReadsCount and reciveDetailAdData compare event tags with == on Object, which is
     * reference identity, so only events carrying this exact boxed value match, even when two
     * fragments were created in the same millisecond.
     */
    public Object timeStamp = System.currentTimeMillis();

    /**
     * 频道对象，可能为null
     */
    protected CatalogItem catalogItem;
    /**
     * Keeps the argument article. success later replaces article, but this reference still points
     * to the object from the bundle.
     */
    protected ArticleItem articleCopy;
    /**
     * Replaced by the server item in success. Objects built earlier in initInstance, such as
     * collectionController, were given the earlier instance.
     */
    protected ArticleItem article;

    /**
     * webview中的轮播
     */
    public static final String Js2GroupImage = "Js2GroupImage";
    protected View normalInfoLayout;
    public static final String WebImgClick = "webImgClick";
    public SimpleDialog dialog;

    /**
     * Set to true once a successful read-count reply for this page has arrived in
     * reciveReadsCount.
     */
    protected boolean readResponsed = false;

    /**
     * Loaded in initInstance. initReadNews, setNewsInfo and getVideoAd4 dereference it, so they
     * must run after initInstance.
     */
    protected AppFactoryGlobalConfig.ServerAppConfigInfo serverInfo;

    /**
     * Registered for power connect and disconnect broadcasts in registerReceiver. onPause reads
     * the last state it recorded to decide whether to pause playback, then clears it.
     */
    private PowerStateReciver powerStateReciver;
    /**
     * 打赏
     */
    private GiveMoneyDialog giveMoneyDialog;
    protected RecyclerView giveMoneyPeople;
    protected GivenMoneyPeopleListAdapter givenMoneyPeopleListAdapter;
    /**
     * Issues the detail request in getNewsDetail and is disposed in onDestroy.
     */
    private NormalNewsDetailControl normalNewsAdControl;
    /**
     * 收藏功能
     */
    private CollectionController collectionController;

    private PayAmountListener amountListener;
    /**
     * spider
     */
    protected BaseSpiderView spiderView;

    /**
     * Returns true once onDestroy has run. givenMoneyStatus checks it to ignore results that
     * arrive after teardown.
     */
    public boolean isDispose() {
        return isDispose;
    }

    protected WeatherSetter weatherSetter;

    public View mRootView;
    /**
     * form H5
     */
    boolean isQuickData = false;
    /**
     * Static handoff from the list screen, shared by every instance. When listHtmlData is set
     * before the fragment builds its view, setQuickData renders these three values at once and
     * then clears all of them, so only the first fragment to start uses them.
     */
    public static String listHtmlData, video_arr, audio_arr;
    protected WebViewInsertHandle webViewInsertHandle;
    /**
     * Images of the rendered page. openImgAlbum serialises them into the gallery payload, and
     * onDestroy clears the list.
     */
    protected ArrayList<JSImgItem> webImages = new ArrayList<JSImgItem>();
    boolean fromMicroLive = false;

    public boolean fromShanShiPin = false;
    protected boolean isOtherAdded = false;
    /**
     * When true, success also calls DetailKitKt.addComponent after the content is set.
     */
    protected boolean onDetailNext = false;
    public WebBrowser mWebView;
    /**
     * From the FROM_VOD argument. When true, setMediaContent skips the native video player and
     * initVideoInfo skips resetting the running video tasks.
     */
    protected boolean isFromeVod;
    protected ViewGroup layoutRootTitleInfo;
    protected TextView tvNewsTitle;
    protected TextView tvSource;
    protected TextView tvPublishDate;
    protected TextView tvReadNumber;
    private View videoLayout;
    private View readNews;
    private ReadPlayView readPlayView;
    private ReadNewsObject.PlayerStatusListener playerStatusListener;
    protected NestedScrollView mScrollView;
    private VideoPlayer mVideoPlayer;
    /**
     * The last HTML passed to showHTMLData. In vote mode onResume re-renders it, and onDestroy
     * drops it.
     */
    private String orginHTMLData;
    private VideoAdDataCallBack videoAdDataCallBack;
    /**
     * One instance serves all three ad slots, and getVideoAd4 overwrites type before each request,
     * so a reply is read according to whatever type was set last. A start-ad reply (type 1),
     * whether it succeeds or fails, chains a request for end ads (type 3). The end-ad reply ends
     * the chain by closing the activity's state view. A pause reply (type 2) shows a single
     * closable overlay.
     */
    class VideoAdDataCallBack implements DataInvokeCallBack<AdDataInvoker.AdDataReciver> {
        /**
         * Slot of the pending request: 1 start, 2 pause, 3 end, as set by getVideoAd4.
         */
        public int type;
        @Override
        public void success(AdDataInvoker.AdDataReciver reciver) {
            Log.d(TAG,"ad success");
            switch (type) {
                case 1 :
                    // A null or empty ad list leaves the player without start ads, but the end-ad
                    // request below still goes out.
                    if (null != reciver.adList && reciver.adList.size() > 0) {
                        mVideoPlayer.addAdstartItem(reciver.adList);
                        mVideoPlayer.setAdStartTotalTime();
                    }
                    // 开始播放设置尾帧广告
                    getVideoAd4(3);
                    break;
                case 2 :
                    if (null != reciver.adList && reciver.adList.size() > 0) {
                        // Only the first pause ad is used. setCanClose(true) lets the viewer
                        // dismiss the overlay.
                        AdDataInvoker.AdDataReciver.AdvItemX adItem = reciver.adList.get(0);
                        adItem.setCanClose(true);
                        mVideoPlayer.showAdPausevertiseView(adItem);
                    }
                    break;
                case 3 :
                    if (null != reciver.adList && reciver.adList.size() > 0) {
                        mVideoPlayer.addAdEndItem(reciver.adList);
                        mVideoPlayer.setAdEndTotalTime();
                    }
                    // The state view is closed here on success and in fault for type 3, so it
                    // stays open until the ad chain that began with type 1 has finished.
                    closeActivityStateView();
                    break;
                default :
                    break;
            }
        }
        @Override
        public void fault(Object o) {
            Log.d(TAG,"ad fault");
            switch (type) {
                case 1 :
                    // 挂载广告返回失败，添加尾帧广告
                    getVideoAd4(3);
                    break;
                case 2 :
                    break;
                case 3 :
                    closeActivityStateView();
                    break;
                default :
                    break;
            }
        }
    }
    /**
     * Created only in initVideoInfo. getVideoAd4 dereferences it, so ad requests work only after a
     * native video has been set up.
     */
    private AdDataInvoker adDataInvoker;
    private FragmentManager manager;
    /**
     * Reset to false in onCreateView and set to true in onDestroy.
     */
    boolean isDispose = false;
    /**
     * Updated by the player's full-screen toggle. While it is true, the scroll view's touch
     * listener stops posting touch events to EventBus.
     */
    boolean isFullScreen = false;
    /**
     * When true and the user is logged in, onResume rebuilds the web page from orginHTMLData.
     */
    private boolean isVoteMode = false;
    private ImageView ivVideoThumb;

    /**
     * Static map, shared across instances, from an id sent by page script to the DOM element id
     * whose height setIFrameHeight sets. Ids that are not in the map are ignored.
     */
    public static final Map<String, String> iframe_vote_releationship = new HashMap<>();
    private DetailAdvBaseHolder detailAdBottomHolder;
    private DetailAdvBaseHolder detailAdTopHolder;
    protected View llRecommend;
    protected RecyclerView mediaRecommendRv;
    protected ViewGroup rlCommend;
    /**
     * A payType equal to this value marks the article as paid reading. The field is static and
     * non-final.
     */
    public static String NEED_TO_PAY = "1";
    /**
     * Coroutine returned by DetailKitKt.parseHtml. Each showHTMLData call overwrites it, and
     * onDestroy cancels it while it is still active.
     */
    private Job job;
    /**
     * Scrolled in step with mScrollView in setScrollListener and handed to webViewInsertHandle in
     * initInstance.
     */
    private RelativeLayout floatPlayerContainer;
    private FragmentTransaction transaction;
    private RelatedRecommendationListFragment rrf;
    /**
     * Switch taken from the argument article in initArgs and copied onto the server article in
     * success, so the value from the list carries over after the article is replaced.
     */
    private ShowSwitch showSwitch;
    protected ArticleItemReciver mArticleItemReciver;
    protected TextView tvSource2;
    protected TextView tvPublishDate2;
    protected TextView tvReadNumber2;
    protected ShowSwitch mShowSwitch;
    protected View rewardView;
    protected TextView tvRewardTitle;
    protected TextView text_editor;
    protected TextView tvAuthor;

    /**
     * Caches its result in the isQuickData field. Because setQuickData clears listHtmlData right
     * after rendering, a later call returns false; for that reason success reads the field rather
     * than calling this method. The check needs article to be non-null, which initInstance
     * guarantees before setQuickData runs.
     */
    public boolean isQuickData() {
        isQuickData = !needPaidReading() && !TextUtils.isEmpty(listHtmlData) && article.getReal_title() != null;
        return isQuickData;
    }

    /**
     * Calling equals on the constant makes a null payType count as not paid.
     */
    public boolean needPaidReading() {
        return NEED_TO_PAY.equals(article.getPayType());
    }

    /**
     * Getting the arguments assumes the fragment was created with them. The article may still be
     * null here; initInstance replaces a null article afterwards.
     */
    protected void initArgs() {
        // Registration happens before getNewsDetail, and success is a sticky subscriber, so a
        // reply posted at any point is still delivered here.
        EventBus.getDefault().register(this);
        Bundle ab = getArguments();
        catalogItem = ab.getParcelable("catalog");
        article = ab.getParcelable("data");
        Log.e("zhangsan看看1", String.valueOf(article));
        if (null != article) {
            showSwitch = article.mShowSwitch;
        }
        isFromeVod = ab.getBoolean(FROM_VOD, false);
        fromMicroLive = ab.getBoolean(FROM_MICROLIVE, false);
        fromShanShiPin = ab.getBoolean(FROM_SHANSHIPIN, false);
        articleCopy = article;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.fenralia.app.newsmodule.fragment.imagetext.ImageTextDetailFragment2", container);
        // Records when view creation started, in the public time field.
        time = System.currentTimeMillis();
        mRootView = inflater.inflate(getLayoutResID(), container, false);
        // Cleared so that a recreated view counts as live again after an earlier onDestroy.
        isDispose = false;
        initArgs();
        initView();
        View rootView = mRootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.fenralia.app.newsmodule.fragment.imagetext.ImageTextDetailFragment2");
        return rootView;
    }

    public int getLayoutResID() {
        return R.layout.imagetext_detailfragment2;
    }

    /**
     * The order matters. initInstance needs mWebView from findViewById. initOther's resizeFont
     * calls webViewInsertHandle, which initInstance creates. Bridges are added before setQuickData
     * may load a page. The network request goes last.
     */
    public void initView() {
        findViewById();
        initInstance();// 配置一些属性
        initOther();
        registerReceiver();
        setScrollListener();
        addJavaScript();
        setMicroLiveWebBackGround();
        setQuickData();
        // 触发网络请求获取文章详情
        getNewsDetail();

    }

    /**
     * Merges the static video and audio arrays into orginDataObject as JSONArrays, each in its own
     * try, so malformed JSON in one does not block the other. The haveVideoArray and
     * haveAudioArray results are not used here; setMediaContent calls the same checks again to
     * decide whether to mount native audio or video.
     */
    private void setQuickData() {
        if (isQuickData()) {
            if (article.orginDataObject == null) {
                article.orginDataObject = new JSONObject();
            }
            try {
                // A null or empty string is skipped. Text that is not a JSON array throws and is
                // only logged.
                if (video_arr != null && video_arr.length() != 0) {
                    article.orginDataObject.put("video_arr", new JSONArray(video_arr));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (audio_arr != null && audio_arr.length() != 0) {
                    article.orginDataObject.put("audio_arr", new JSONArray(audio_arr));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            webViewInsertHandle.haveVideoArray(article);
            webViewInsertHandle.haveAudioArray(article);
            showHTMLData(listHtmlData);
            LogUtils.e("listHtmlData:", listHtmlData);
            setNewsInfo();
            setMediaContent();
            // Gives the host activity the article now being shown, as success does later with the
            // server item.
            ImageTextDetailActivity2 detailActivity = DetailKitKt.detailActivity(this);
            if (detailActivity != null) {
                detailActivity.articleItem = article;
            }
            // 列表带入的数据只使用一次
            listHtmlData = null;
            video_arr = null;
            audio_arr = null;
        }
    }

    public void changeAttentionStatus() {
        if (spiderView != null) {
            spiderView.attention();
        }
    }

    /**
     * Sets up the read-aloud controls once; the readPlayView guard turns later calls into no-ops.
     * The feature needs show_text_audio == 1 and a non-empty text audio URL, and the views come
     * from the host activity's initReadView. If the helper returns no activity, readPlayView stays
     * null and setup stops. ReadNewsObject is a singleton shared by all articles, so most
     * callbacks compare its current article id with this article's id before touching this page's
     * views.
     */
    public void initReadNews() {
        if (readPlayView != null) return;
        if (serverInfo.show_text_audio==1 && !TextUtils.isEmpty(article.getText_audio_url())) {
            //显示音频转文字

            ImageTextDetailActivity2 detailActivity = DetailKitKt.detailActivity(this);
            if (detailActivity != null) {
                detailActivity.initReadView();
                readNews = detailActivity.readNews;
                readPlayView = detailActivity.readPlayView;
            }
            if (readPlayView == null) return;
            readPlayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // If the shared reader is in restart state, a click starts fresh playback
                    // after the EasyFloat permission check. Otherwise the click flips the reader's
                    // play checkbox, which toggles the current playback.
                    if (ReadNewsObject.Companion.getInstance(requireContext()).isReStart()) {
                        if (PermissionUtils.checkPermission(requireContext())) {
                            startReadNews();

                        } else {
                            PermissionUtils.requestPermission(requireActivity(), new OnPermissionResult() {
                                @Override
                                public void permissionResult(boolean b) {
                                    if (b) startReadNews();
                                }
                            });
                        }
                    } else {
                        ReadNewsObject.Companion.getInstance(requireContext()).getMPlayCheckBox().setChecked(!ReadNewsObject.Companion.getInstance(requireContext()).getMPlayCheckBox().isChecked());
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            playerStatusListener = new ReadNewsObject.PlayerStatusListener() {
                @Override
                public void onAudioComplete() {
                    // Unlike pause and resume, this callback has no article-id check, so
                    // completion on the shared reader resets this page's controls whichever
                    // article was playing.
                    if (readPlayView != null) {
                        readPlayView.pause();
                        readPlayView.setVisibility(View.GONE);
                        readNews.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onTimeProgress(int duration, int progress) {
                }

                @Override
                public void onAudioPause() {
                    // The listener stays registered until onDestroy. getContext() is checked first
                    // because requireContext() throws once the fragment is detached.
                    if (getContext() != null && ReadNewsObject.Companion.getInstance(requireContext()).getArticle() != null && ReadNewsObject.Companion.getInstance(requireContext()).getArticle().getId() == article.getId()) {
                        if (readPlayView != null)
                            readPlayView.pause();
                    }
                }

                @Override
                public void onAudioRePlay() {
                    showPlayViews();
                }

                @Override
                public void onAudioResume() {
                    if (getContext() != null && ReadNewsObject.Companion.getInstance(requireContext()).getArticle() != null && ReadNewsObject.Companion.getInstance(requireContext()).getArticle().getId() == article.getId()) {
                        if (readPlayView != null)
                            readPlayView.start();
                    }
                }
            };
            // Removed again in onDestroy, so the singleton does not keep calling into a destroyed
            // page.
            ReadNewsObject.Companion.getInstance(requireContext()).addListener(playerStatusListener);
            // Initial state: in restart mode only the entry button shows. If the reader is already
            // on this article and has not completed, the player view shows in the reader's paused
            // or playing state. In any other case the visibility set in the layout is left as it
            // is.
            if (ReadNewsObject.Companion.getInstance(requireContext()).isReStart()) {
                readNews.setVisibility(View.VISIBLE);
                readPlayView.setVisibility(View.GONE);
            } else if (ReadNewsObject.Companion.getInstance(requireContext()).getArticle() != null && ReadNewsObject.Companion.getInstance(requireContext()).getArticle().getId() == article.getId()) {
                if (!ReadNewsObject.Companion.getInstance(requireContext()).isCompleted()) {
                    readNews.setVisibility(View.GONE);
                    readPlayView.setVisibility(View.VISIBLE);

                    if (ReadNewsObject.Companion.getInstance(requireContext()).isPause()) {
                        readPlayView.pause();
                    } else {
                        readPlayView.start();
                    }
                }
            }
            readNews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // Reports the listen action with the article id, title, source and author
                    // before the permission check, so the report is sent even if permission is
                    // then refused.
                    BeaconReportManager.getInstance().listen_text_news("" + article.getId(), article.getTitle(), article.getReferName(), article.getReferName(), article.getAuthorId() + "", article.getAuthor());
                    if (PermissionUtils.checkPermission(requireContext())) {
                        startReadNews();

                    } else {
                        PermissionUtils.requestPermission(requireActivity(), new OnPermissionResult() {
                            @Override
                            public void permissionResult(boolean b) {
                                if (b) startReadNews();
                            }
                        });
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * The article is set and completion reset before show and play, so the shared reader plays
     * this article rather than the previous one.
     */
    private void startReadNews() {
        ReadNewsObject.Companion.getInstance(requireContext()).setCompleted(false);
        ReadNewsObject.Companion.getInstance(requireContext()).setArticleItem(article);
        ReadNewsObject.Companion.getInstance(requireContext()).show();
        ReadNewsObject.Companion.getInstance(requireContext()).play();
        showPlayViews();
    }

    /**
     * Hides the entry button and shows the player view in its playing state.
     */
    private void showPlayViews() {
        readNews.setVisibility(View.GONE);
        readPlayView.setVisibility(View.VISIBLE);
        readPlayView.start();
        readNews.setVisibility(View.GONE);
        readPlayView.setVisibility(View.VISIBLE);
    }

    /**
     * A paid article shown inside ImageTextDetailActivity2 triggers AppfacBuyEnableUtils.refresh.
     * The font step uses the stored index (default 1) to look up a percentage in
     * AppConfig.zoomSize and applies it through resizeFont.
     */
    protected void initOther() {
        if (needPaidReading() && getActivity() instanceof ImageTextDetailActivity2)
            AppfacBuyEnableUtils.refresh(getActivity(), false);
        //  设置字体大小
        int id = MMKV.defaultMMKV().getInt("NEWS_FONT_SIZE", 1);
        resizeFont(id, AppConfig.zoomSize.get(id));
    }

    /**
     * Null catalog and article are replaced by empty objects, so later code can dereference them.
     * The helper gets mWebView, so findViewById must have run first, and the fragment registers
     * itself for pinch-zoom callbacks.
     */
    private void initInstance() {
        if (catalogItem == null)
            catalogItem = new CatalogItem();
        if (null == article)
            article = new ArticleItem();
        mShowSwitch=article.getmShowSwitch();

        serverInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity());
        powerStateReciver = new PowerStateReciver();
        normalNewsAdControl = new NormalNewsDetailControl();
        collectionController =
                new CollectionController(getActivity(), catalogItem, article, null);
        webViewInsertHandle = new WebViewInsertHandle(getActivity(), article, catalogItem, mWebView);
        webViewInsertHandle.floatPlayerContainer = floatPlayerContainer;
        mWebView.zoomTouchListener = this;
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // 充电状态监听
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        // 断开充电监听
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        getActivity().registerReceiver(powerStateReciver, intentFilter);

    }

    /**
     * Views with the _2 suffix are null-checked because the layout from getLayoutResID may not
     * contain them. The other lookups are dereferenced directly, so those ids must exist in the
     * layout.
     */
    private void findViewById() {
        floatPlayerContainer = mRootView.findViewById(R.id.floatPlayerContainer);
        mScrollView = (NestedScrollView) mRootView.findViewById(R.id.mNewsdetailContent);
        // webView
        mWebView = (WebBrowser) mRootView.findViewById(R.id.mNewsContentView);

        tvAuthor = (TextView) mRootView.findViewById(R.id.authorName);
        spiderView = (BaseSpiderView) mRootView.findViewById(R.id.spiderView);
        text_editor = (TextView) mRootView.findViewById(R.id.text_editor);

        tvAuthor.setIncludeFontPadding(false);
        // video
        videoLayout = mRootView.findViewById(R.id.videoLayout);
        mVideoPlayer = (VideoPlayer) Utility.findViewById(videoLayout, R.id.mBaiduPlayer);

        layoutRootTitleInfo = (ViewGroup) mRootView.findViewById(R.id.mNewsTitleContainer);
        tvNewsTitle = (TextView) mRootView.findViewById(R.id.mNewsTitle);
        tvNewsTitle.setIncludeFontPadding(false);

        // Copies the title to the clipboard on long press and returns false, so the event is not
        // marked as consumed.
        tvNewsTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                NBSActionInstrumentation.onLongClickEventEnter(view, this);
                Utility.copyText(tvNewsTitle.getText().toString(), getActivity());
                ToastUtil.show(getActivity(), "标题复制成功~");
                NBSActionInstrumentation.onLongClickEventExit();
                return false;
            }
        });

        tvSource = (TextView) mRootView.findViewById(R.id.mNewsSource);
        tvSource.setIncludeFontPadding(false);

        tvPublishDate = (TextView) mRootView.findViewById(R.id.mNewsPublishDate);
        tvPublishDate.setIncludeFontPadding(false);
        tvReadNumber = (TextView) mRootView.findViewById(R.id.newsHitCountLabel);
        tvReadNumber.setIncludeFontPadding(false);


        normalInfoLayout = mRootView.findViewById(R.id.normalInfoLayout);
        normalInfoLayout.setVisibility(View.GONE);
        mediaRecommendRv = mRootView.findViewById(R.id.mediaRecommendRv);
        llRecommend = mRootView.findViewById(R.id.llRecommend);

        tvSource2 = (TextView) mRootView.findViewById(R.id.mNewsSource_2);
        if (tvSource2 != null) {
            tvSource2.setIncludeFontPadding(false);
        }

        tvPublishDate2 = (TextView) mRootView.findViewById(R.id.mNewsPublishDate_2);
        if (tvPublishDate2 != null) {
            tvPublishDate2.setIncludeFontPadding(false);
        }

        tvReadNumber2 = (TextView) mRootView.findViewById(R.id.newsHitCountLabel_2);
        if (tvReadNumber2 != null) {
            tvReadNumber2.setIncludeFontPadding(false);
        }

    }

    /**
     * Title and weather come from DetailKitKt helpers, points are credited through addintegral,
     * and the support flag comes from server config. An empty source name is replaced by the app
     * name, so later readers such as the listen report in initReadNews get a non-empty value.
     */
    protected void setNewsInfo() {
        DetailKitKt.setNewsTitlev2(this);

        DetailKitKt.initWeatherView(this);

        addintegral();

        article.setIsSupport(serverInfo.cancelSupport);

        if (TextUtils.isEmpty(article.getReferName())) {
            article.setReferName(getResources().getString(R.string.app_name));
        }
    }

    /**
     * True only for articles with tagsflag 1 when the server's other-function config exists and
     * its support value is positive.
     */
    private boolean needSupport() {
        if (article.getTagsflag() == 1) {
            return (serverInfo.getOtherFunction() != null
                    && serverInfo.getOtherFunction().getSupport() > 0);
        }
        return false;
    }

    /**
     * True when the custom columns mark the style with "1" and the article has no spider data.
     */
    private boolean isQingHaiStyle() {
        CustomColumns customColumns = article.getCustomColumns();
        return customColumns != null && "1".equals(customColumns.getIsQinghaiStyle()) && article.getSpider() == null;
    }

    /**
     * Native audio is mounted only when the HTML handler reports no audio array and the article
     * has an audio string. The child fragment gets a trimmed ArticleItem carrying only the id and
     * audio fields. Native video is skipped when the page came from VOD or the handler reports a
     * video array; otherwise the player is set up and the start-ad request (type 1) begins the ad
     * chain.
     */
    protected void setMediaContent() {
        String s;
        if (!webViewInsertHandle.haveAudioArray(article)) {
            s = article.getAudio();
            if (!TextUtils.isEmpty(s)) {
                KillMusicUtils.stopAudioPlay(requireContext());
                Bundle audioData = new Bundle();
                ArticleItem dateItem = new ArticleItem();
                dateItem.setId(article.getId());
                dateItem.setAudio(article.getAudio());
                dateItem.setAudio_title(article.getAudio_title());
                dateItem.setAudio_logo(article.getAudio_logo());
                audioData.putParcelable("data", dateItem);
                NewsDetailAudioPlayerFragment aF = new NewsDetailAudioPlayerFragment();
                aF.setArguments(audioData);
                manager = getChildFragmentManager();
                transaction = manager.beginTransaction();
                // replace swaps out any audio fragment already in audioLayout, so a second call
                // from success after setQuickData does not stack players. commitAllowingStateLoss
                // avoids the exception a plain commit throws after the state has been saved.
                transaction.replace(R.id.audioLayout, aF);
                transaction.commitAllowingStateLoss();
            }
        }
        Log.e("ACVCC","setMediaContent " + isFromeVod + "   " + webViewInsertHandle.haveVideoArray(article) + "   " + TextUtils.isEmpty(article.getVideo()));
        if (!isFromeVod && !webViewInsertHandle.haveVideoArray(article)) {
            if (!TextUtils.isEmpty(article.getVideo())) {
                initVideoInfo();
                KillMusicUtils.stopAudioPlay(requireContext());
                //请求视频片头片尾广告
                getVideoAd4(1);
            }

        }
    }

    /**
     * Passes "1" when the article's movie is marked as study content and "0" otherwise.
     * article.getMovie() is dereferenced without a null check.
     */
    private void addintegral() {
        String pass = "0";
        if ("1".equals(article.getMovie().getIsStudyContent())) {
            pass = "1";
        }
        Addintegral.addintegral(getActivity(), 2, pass);
    }

    /**
     * Hands the tapped share-grid label, together with the current article and channel, to
     * ShareGridClickUtil.
     */
    @ShareComponent.AdapterViewItemClicked
    public void onItemClick(AdapterView<?> parent, View view, int position, long id, ShareGridItem shareGridItem) {
        Log.i(TAG, "@ShareComponent.AdapterViewItemClicked onItemClick" + parent + "view " + view + "position " + position + "id " + id);
        ShareGridClickUtil.ShareGridClickHandle(shareGridItem.label, article, catalogItem, getActivity());

    }

    /**
     * Closes the state view and shows the server message. The cast assumes any non-null argument
     * is an ArticleItemReciver, as success passes when the reply state is false.
     */
    @Override
    public void fault(Object arg0) {
        Log.d(TAG, "fault" + arg0);
        closeActivityStateView();
        if (arg0 != null) {
            ArticleItemReciver reciver = (ArticleItemReciver) arg0;
            FunKt.toast(getContext(), reciver.message);
        }
    }


    /**
     * Keeps the HTML for the vote-mode reload in onResume, then enables JavaScript, DOM storage,
     * geolocation and a single-column layout before DetailKitKt.parseHtml takes over rendering.
     * That call returns the job onDestroy cancels.
     */
    public void showHTMLData(String htmlData) {
        orginHTMLData = htmlData;
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应屏幕
        mWebView.getSettings().setJavaScriptEnabled(true);// 启用JS
        mWebView.getSettings().setGeolocationEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.requestFocus();
        job = DetailKitKt.parseHtml(this, htmlData);
    }

    /**
     * WebView calls bridge methods on its own background thread, not the UI thread. This returns
     * the static token from the server's other config.
     */
    @JavascriptInterface
    public String getXinZhiToken() {
        return AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.xinzhi_token;
    }

    /**
     * Acts only for ids present in iframe_vote_releationship. For example, id "a" mapped to
     * "vote1" with height 300 loads javascript:document.getElementById('vote1').height=300;. The
     * load and the native-control resize are posted to the UI thread because the WebView must be
     * touched there, and the resize keeps overlaid controls aligned after the page height changes.
     */
    @JavascriptInterface
    public void setIFrameHeight(final int height, String id) {
        if (iframe_vote_releationship.containsKey(id)) {
            if (getActivity() == null) return;
            final String script = "javascript:document.getElementById('" + iframe_vote_releationship.get(id) + "').height=" + height + ";";
            Log.e("iframe", script);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null)
                        mWebView.loadUrl(script);
                    if (webViewInsertHandle != null)
                        webViewInsertHandle.resizeNativeControl();
                }
            });


        }


    }


    /**
     * Serialises webImages in order at indices 0 to n-1 into the image field of a type-2
     * ArticleItem, then opens the gallery at scrIndex unless that image has an a-tag. A
     * non-numeric scrIndex throws NumberFormatException, and an index outside the array throws
     * JSONException.
     */
    @JavascriptInterface
    public void openImgAlbum(int scrollX, int scrollY, int clientX, int clientY, String scrIndex) throws JSONException {
        if (webImages.size() > 0 && getActivity() != null) {
            JSONArray array = new JSONArray();
            int i = 0;

            for (JSImgItem jsImgItem : webImages) {
                JSONObject json = jsImgItem.toJsonObject();
                array.put(i++, json);
            }
            final ArticleItem imgArticle = new ArticleItem();
            imgArticle.setTitle(article.getTitle());
            imgArticle.setImage(NBSJSONArrayInstrumentation.toString(array));
            imgArticle.setType(2);

            // For example, with five images and scrIndex "2", the third serialised image is
            // checked for hasATag.
            JSONObject jsonObject = array.getJSONObject(Integer.parseInt(scrIndex));
            boolean hasATag = jsonObject.optBoolean("hasATag");

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Images inside a link are left to the link, so the gallery does not open for
                    // them.
                    if (null != getActivity() && !hasATag) {
                        NewsItemClickUtils.OpenItemNewsHandle(getActivity(), 2,
                                imgArticle, catalogItem, scrIndex);
                    }
                }
            });

        }
    }


    /**
     * Forwards every activity result to mWebView as well as to the fragment's default handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mWebView.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * If a charger-connect broadcast was the last one seen since the previous pause, the native
     * player and the embedded media are only flagged as hand-paused and keep playing; otherwise
     * they are flagged as not hand-paused and paused. onResume resumes only players that are not
     * flagged. The receiver state is cleared at the end, so a later pause without a new broadcast
     * takes the pausing branch.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), this);
        super.onPause();
        if (Intent.ACTION_POWER_CONNECTED.equals(powerStateReciver.getState())) {
            if (null != mVideoPlayer) {
                mVideoPlayer.isHandModePause = true;
            }
            if (null != webViewInsertHandle) {
                webViewInsertHandle.setIsHandModePause(true);
            }
        } else {
            if (null != mVideoPlayer) {
                mVideoPlayer.isHandModePause = false;
                mVideoPlayer.pagePause = true;
                mVideoPlayer.pause();

            }
            if (null != webViewInsertHandle) {
                webViewInsertHandle.setIsHandModePause(false);
                webViewInsertHandle.onPause();
            }
        }
        powerStateReciver.setState(null);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(),"com.fenralia.app.newsmodule.fragment.imagetext.ImageTextDetailFragment2");
        super.onResume();
        // The flag is cleared before the location request, so the weather refreshes once per flag
        // set; a failed location is ignored.
        if (MMKV.defaultMMKV().getBoolean("REFRESH_LOCATION", false)) {
            MMKV.defaultMMKV().putBoolean("REFRESH_LOCATION", false);
            PermissionUtil.INSTANCE.getLocation(requireContext(), new ILocation() {
                @Override
                public void onLocation(BDLocation bdLocation) {
                    if (weatherSetter != null) {
                        weatherSetter.getWeather();
                    }
                }

                @Override
                public void onFail() {

                }
            });
        }
        collectionController.checkCollection();

        boolean needForceUpdate = false;

        if (isVoteMode && !TextUtils.isEmpty(orginHTMLData) && UserInfo.isLogin(getActivity())) {
            // 投票功能需要
            needForceUpdate = true;
        }

        // Embedded media resumes unless its video has completed, the page is about to be rebuilt,
        // or it was left running by onPause.
        if (!webViewInsertHandle.isVideoComplete() && !needForceUpdate) {
            if (webViewInsertHandle != null && !webViewInsertHandle.isHandModePause()) {
                webViewInsertHandle.onResume();
            }
        }
        if (null != mVideoPlayer && !mVideoPlayer.isHandModePause) {
            mVideoPlayer.resume();
            mVideoPlayer.adResume();
        }
        // The vote rebuild destroys and recreates the media handler, blanks the web view with
        // about:blank, and then renders the saved HTML again.
        if (needForceUpdate) {
            if (null != webViewInsertHandle) {
                webViewInsertHandle.destory();
                webViewInsertHandle = null;
                webViewInsertHandle = new WebViewInsertHandle(getActivity(), article, catalogItem, mWebView);
            }
            mWebView.loadUrl("about:blank");
            showHTMLData(orginHTMLData);
        }


        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(),"com.fenralia.app.newsmodule.fragment.imagetext.ImageTextDetailFragment2");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void rereshSupportButtonStatus(GetSupportEvent event) {
        if (event.timeStamp == timeStamp && event.getType() == GetSupportEvent.Invoke) {
        }
    }

    public void refreshSupport() {
    }

    /**
     * Removes two of the bridges that addJavaScript added; any exception from the WebView is
     * swallowed.
     */
    public void clearWebView() {
        if (mWebView != null) {
            try {
                mWebView.removeJavascriptInterface(Js2GroupImage);
                mWebView.removeJavascriptInterface(ANDROID_IFRAME);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Teardown: the fragment is marked disposed, the shared reader stops calling back, the
     * EventBus registration ends, then the controller, media handler, parse job, player, ad
     * invoker, image list and article content are released. The child recommendation fragment is
     * removed, and the power receiver is unregistered inside a try because unregistering a
     * receiver that is not registered throws.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isDispose = true;
        // requireContext() still works here because onDestroy runs before the fragment detaches.
        ReadNewsObject.Companion.getInstance(requireContext()).removeListener(playerStatusListener);
        if (readPlayView != null) {
            readPlayView.pause();
        }

        orginHTMLData = null;

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (null != normalNewsAdControl) {
            normalNewsAdControl.dispose();
        }
        if (null != webViewInsertHandle)
            webViewInsertHandle.destory();
        webViewInsertHandle = null;


        if (null != job && job.isActive()) job.cancel(null);
        if (null != mVideoPlayer) {
            try {
                mVideoPlayer.stop();
                mVideoPlayer.onUnregisterReceiver();
            } catch (Exception e) {
            }
        }
        if (null != adDataInvoker) adDataInvoker.destory();

        webImages.clear();

        if (null != article)
            article.setContent(null);

        if (null != rrf) {
            try {
                manager = getChildFragmentManager();
                transaction = manager.beginTransaction();
                transaction.remove(rrf);
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
            }
        }
        try {
            getActivity().unregisterReceiver(powerStateReciver);
        } catch (Exception e) {
        }
    }

    private void addJavaScript() {
        MJavaScriptInterface mjsi = new MJavaScriptInterface(getActivity(), mWebView);
        mWebView.addJavascriptInterface(mjsi, "mfsign");
        mWebView.addJavascriptInterface(mjsi, "android");
        H5PayJavaScriptInterface hpjsi = new H5PayJavaScriptInterface(getActivity());
        mWebView.addJavascriptInterface(hpjsi, "H5APP");
        mWebView.addJavascriptInterface(this, Js2GroupImage);
        mWebView.addJavascriptInterface(this, ANDROID_IFRAME);
        mWebView.addJavascriptInterface(this, XIN_ZHI_GET);
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * success calls the listener with the goods flag, goods id and price once the detail arrives.
     */
    public void setAmountListener(PayAmountListener amountListener) {
        this.amountListener = amountListener;
    }

    /**
     * Reports only the native player's state; full screen in the embedded media is checked in
     * onBackPressed.
     */
    public boolean isFullScreen() {
        return mVideoPlayer != null && mVideoPlayer.isFullScreen();
    }

    /**
     * One back press can exit full screen in both the native player and the embedded media. A true
     * result tells the caller the press was used up by leaving full screen.
     */
    public boolean onBackPressed() {
        boolean handled = false;
        if (mVideoPlayer != null && mVideoPlayer.isFullScreen()) {
            mVideoPlayer.toggleFullScreen();
            handled = true;
        }
        if (webViewInsertHandle != null && webViewInsertHandle.isFullScreen()) {
            webViewInsertHandle.toggleFullScreen();
            handled = true;
        }
        return handled;
    }

    /**
     * 请求视频广告，type：1 片头，2 暂停，3 片尾
     */
    protected void getVideoAd4(int type) {
        Log.e("ACVCC", "getVideoAd4 " + type + "  " + serverInfo.getAd_host());
        videoAdDataCallBack.type = type;
        adDataInvoker.getVideoAd("" + article.getCatalogId(), serverInfo.getAd_host(),
                getResources().getString(R.string.tenantid), type);
    }

    /**
     * Grows the font by one step unless the stored index is already the last entry of
     * AppConfig.zoomSize. For example, with four entries, index 1 becomes 2 and index 3 stays. The
     * resize is posted to the UI thread, and the native controls are resized both here and again
     * inside resizeFont.
     */
    @Override
    public void zoomLarge() {
        int id = MMKV.defaultMMKV().getInt("NEWS_FONT_SIZE", 1); // 设置默认大小id为1
        if (id < AppConfig.zoomSize.size() - 1) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resizeFont(id + 1, AppConfig.zoomSize.get(id + 1));
                }
            });

            webViewInsertHandle.resizeNativeControl();
        }
    }

    /**
     * Shrinks the font by one step down to index 0, the mirror of zoomLarge.
     */
    @Override
    public void zoomSmall() {
        int id = MMKV.defaultMMKV().getInt("NEWS_FONT_SIZE", 1);
        if (id > 0) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resizeFont(id - 1, AppConfig.zoomSize.get(id - 1));
                }
            });

            webViewInsertHandle.resizeNativeControl();
        }
    }

    /**
     * Only the reward button is handled. The dialog is created once with the article current at
     * that moment and reused on later clicks.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.giveMoney) {
            if (null == giveMoneyDialog) {
                giveMoneyDialog = new GiveMoneyDialog(getActivity(), article);
                giveMoneyDialog.setGivenMoneyStatus(this);
            }
            giveMoneyDialog.show();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Returns early when the fragment is detached, destroyed or being removed, so late payment
     * results do not touch a dead view. Otherwise it refreshes the giver list and shows a success
     * or failure toast.
     */
    @Override
    public void givenMoneyStatus(boolean status) {
        if (isDetached() || isDispose() || isRemoving()) return;
        DetailKitKt.refreshGivenMoneyHead(this);
        if (status) {
            ToastUtil.showCustomView(getActivity(), "打赏成功");
        } else {
            ToastUtil.showCustomView(getActivity(), "打赏失败");
        }
    }

    /**
     * 重置字体大小
     *
     * @param index 字号档位
     * @param value 缩放百分比
     */
    public void resizeFont(int index, int value) {


        MMKV.defaultMMKV().putInt("NEWS_FONT_SIZE", index);

        float size = getActivity().getResources().getDimension(R.dimen.textsize_news_title) * (value / 100f);
        tvNewsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        mWebView.getSettings().setTextZoom(value);
        webViewInsertHandle.resizeNativeControl();
    }

    /**
     * Touch events are posted to EventBus except in full screen, and returning false lets the
     * scroll view still scroll. The scroll listener toggles the host's title bar, reports the read
     * ratio and moves floatPlayerContainer with the content.
     */
    private void setScrollListener() {
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isFullScreen) {
                    return false;
                }
                EventBus.getDefault().post(event);
                return false;
            }
        });

        mScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            ImageTextDetailActivity2 activity = DetailKitKt.detailActivity(this);
            if(null!=activity){
                // The threshold is the title's bottom, plus the spider view's bottom when it
                // exists; for example, 300 plus 200 shows the title bar once scrollY passes 500.
                if(scrollY>(spiderView!=null?spiderView.getBottom()+tvNewsTitle.getBottom():tvNewsTitle.getBottom())){
                    activity.onShowTitle(true);
                }else{
                    activity.onShowTitle(false);
                }
            }
            // 计算滚动过程视频的上移
            int childAt = mScrollView.getChildAt(0).getMeasuredHeight();
            // Fraction of the content whose end is on screen; for example, content 4000, viewport
            // 2000 and scrollY 1000 give 0.75.
            float ratio = (scrollY + mScrollView.getMeasuredHeight())*1.f/childAt;

                if(getActivity() instanceof HandleDataCollectActivity){
                    ((HandleDataCollectActivity)getActivity()).setScrollProp(ratio);
                }
                webViewInsertHandle.scrollY = scrollY;
                Log.e("scrollY:::", scrollY + "webViewInsertHandle.playerTop:" + webViewInsertHandle.playerTop + "scrollPercent:" + ratio + "contentHeight:" + childAt);
                // Past the embedded player's top, the container stays pinned at playerTop while
                // that video plays and otherwise follows the scroll. Above it, the container
                // follows the scroll, and a playing video is paused once scrollY plus the fixed
                // 2127 offset is still below playerTop.
                if (scrollY > webViewInsertHandle.playerTop) {
                    if (webViewInsertHandle.playerTop > 0) {
                        if(webViewInsertHandle.videoViewPlaying()){
                            floatPlayerContainer.scrollTo(0, webViewInsertHandle.playerTop);
                        }else{
                            floatPlayerContainer.scrollTo(0,scrollY);
                        }
                    }else {
                            floatPlayerContainer.scrollTo(0,scrollY);
                        }

                } else {
                    floatPlayerContainer.scrollTo(0,scrollY);
                    if (scrollY+2127 < webViewInsertHandle.playerTop) {
                        if (webViewInsertHandle.videoViewPlaying()) {
                            if(webViewInsertHandle.videoPlayer!=null){
                                webViewInsertHandle.videoPlayer.pause();
                            }

                        }
                    }
                }

        });
    }

    /**
     * Posts to the UI thread, so callers on other threads can use it; it shows the login prompt
     * and then starts login.
     */
    protected void intoLogin(final Activity context) {

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(context, R.string.please_login);
                LoginUtils.invokeLogin(context);
            }
        });

    }

    /**
     * Full screen stays disabled until the player is prepared. Each pause requests a pause ad,
     * which overwrites the shared callback type. Completion leaves full screen.
     */
    public void setVideoPlayerData() {
        mVideoPlayer.setOnPlayerListener(new VideoPlayerListenerImpl() {
            @Override
            public void onPrepared(int i) {
                super.onPrepared(i);
                mVideoPlayer.toggleFullScreenEnable(true);
            }

            @Override
            public void onpause(int i) {
                super.onpause(i);
                getVideoAd4(2);
            }

            @Override
            public void oncomplete(int i) {
                super.oncomplete(i);
                try {
                    if (mVideoPlayer.isFullScreen()) {
                        mVideoPlayer.toggleFullScreen();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void ontoggleFullScreen(int i, boolean fullScreen) {
                super.ontoggleFullScreen(i, fullScreen);
                // The new state is posted to EventBus as a Boolean. In full screen the title block
                // and web view are hidden; when leaving it, they come back and the 16:9 size is
                // reapplied after layout through post.
                isFullScreen = fullScreen;
                EventBus.getDefault().post(Boolean.valueOf(isFullScreen));
                if (isFullScreen) {
                    layoutRootTitleInfo.setVisibility(View.GONE);
                    mWebView.setVisibility(View.GONE);
                } else {
                    getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
                    layoutRootTitleInfo.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.VISIBLE);
                    mVideoPlayer.post(new Runnable() {
                        @Override
                        public void run() {
                            setVideoLayout();
                        }
                    });
                }
            }
        });
    }

    /**
     * 视频播放器的处理
     */
    protected void initVideoInfo() {

        Log.e("locl", "locllocllocllocllocl");
        videoAdDataCallBack = new VideoAdDataCallBack();
        adDataInvoker = new AdDataInvoker(videoAdDataCallBack);

        if (!isFromeVod) {
            VideoAudioActivityRunningTask.clearAllVideoTask();
            VideoAudioActivityRunningTask.VideoActivity.add((BaseBackActivity) getActivity());
        }

        mVideoPlayer.setNonWifiTipsMainColor(serverInfo.getMainColor());
        mVideoPlayer.hideLoadingView();
        mVideoPlayer.toggleFullScreenEnable(false);
        mVideoPlayer.setClickable(false);
        mVideoPlayer.hideButtonBack();
        mVideoPlayer.setSmallView(0);
        mVideoPlayer.fullScreenAdd2WindowContentLayer = true;

        ivVideoThumb = (ImageView) Utility.findViewById(videoLayout, R.id.videoThumb);
        setVideoLayout();

        mVideoPlayer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        setVideoPlayerData();

        mVideoPlayer.hideVideoTitle();

        // The video field is JSON. VideoAddressGet supplies the address list; each entry's url and
        // title become one quality line carrying the shared cdnConfigEncrypt value. Malformed JSON
        // is only logged and leaves the player without a media object.
        try {
            JSONObject videoJson = new JSONObject(article.getVideo());

            JSONArray videoAddrArr = VideoAddressGet.getAddress(videoJson);

            String encype = videoJson.optString("cdnConfigEncrypt");
            VideoPlayObj videoObj = new VideoPlayObj();
            videoObj.setTitle(article.getTitle());
            videoObj.setVID(article.getVid());
            videoObj.setCdn_iv(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv);
            videoObj.setCdn_key(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key);
            int i = 0;
            while (videoAddrArr != null && i < videoAddrArr.length()) {
                JSONObject obj = videoAddrArr.optJSONObject(i);
                VideoPlayObj.VideoLineItem item = new VideoPlayObj.VideoLineItem();
                item.setAddress(obj.optString("url"));
                item.setQuality(obj.optString("title"));
                item.setCdnEncypt(encype);
                videoObj.getMediaItem().add(item);
                i++;
            }

            // The old media list is cleared first, so repeated setup leaves a single media object
            // in the player.
            mVideoPlayer.getMediaObjs().clear();

            mVideoPlayer.addMediaObjs(videoObj);

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, ex.getMessage() + "");
        }

        // An ad click opens its URL as a type-4 item titled from resources, with the link flags
        // false.
        mVideoPlayer.setAdCliclkListenter(new AdCliclkListenter() {

            @Override
            public void OnAdCliclkListenter(String appUrl, boolean AdSourceType, AdItem aditem) {
                Log.d(TAG, "adclick:" + appUrl);
                ArticleItem temArticleItem = new ArticleItem();
                temArticleItem.setUrl(appUrl);
                Boolean linkFlag = false;
                temArticleItem.setLinkNews(linkFlag);
                temArticleItem.setTitle(getString(R.string.adtitile));
                NewsItemClickUtils.OpenItemNewsHandle(getActivity(), 4,
                        temArticleItem, null, 0, linkFlag, linkFlag);
            }
        });
    }

    /**
     * 按 16:9 设置视频播放器的高度
     */
    protected void setVideoLayout() {
        int margin = getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
        ViewGroup.LayoutParams videoPlayerLayoutparam = mVideoPlayer.getLayoutParams();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels - margin * 2;
        int height = (int) (width / 1.7777778f);
        videoPlayerLayoutparam.height = height;
        LogUtils.e("listHtmlData:", "videoPlayerLayoutparam.height:" + videoPlayerLayoutparam.height);
        mVideoPlayer.setLayoutParams(videoPlayerLayoutparam);

        ivVideoThumb.getLayoutParams().height = height;
        ivVideoThumb.requestLayout();
    }


    @Override
    public void onAttentionFail() {

    }

    /**
     * Updates the host activity's follow button: selected with the followed label, or unselected
     * with the follow label. Any exception from the activity's views is only logged.
     */
    @Override
    public void onAttentionResult(boolean isAttention) {
        try {
            ImageTextDetailActivity2 activity = DetailKitKt.detailActivity(this);
            if (activity != null) {
                activity.spiderFollow.setSelected(isAttention);
                if (isAttention) {
                    activity.spiderFollow.setText("已关注");
                } else {
                    activity.spiderFollow.setText("关注");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The catalog id stays an empty string when catalogItem is null. The timeStamp object passed
     * here is the tag that success and reciveReadsCount match.
     */
    protected void getNewsDetail() {
        String catalogid = "";
            CatalogItem cl = null;
            if (catalogItem != null)
                cl = catalogItem;
            if (cl != null)
                catalogid = cl.getCatid();

        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
        normalNewsAdControl.getDetail(article.getId(), catalogid,
                userInfo.getUserid(), timeStamp);

    }

    /**
     * Reached through the sticky EventBus subscription and through the DataInvokeCallBack
     * contract. A reply tagged for another instance returns before removeStickyEvent, so its own
     * fragment can still receive it.
     */
    @SuppressWarnings("deprecation")
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void success(ArticleItemReciver reciver) {
        if (reciver.otherData != timeStamp) return;

        if (getActivity() == null) return;
        // Removing the sticky event stops later registrations from receiving this reply again.
        EventBus.getDefault().removeStickyEvent(reciver);
        mArticleItemReciver = reciver;
        if (reciver.state && reciver.articleItem != null) {
            article = reciver.articleItem;
            if (null != webViewInsertHandle) {
                webViewInsertHandle.updateArticleItem(article);
            }
            article.setmShowSwitch(showSwitch);
            ImageTextDetailActivity2 detailActivity = DetailKitKt.detailActivity(this);
            if (null != detailActivity) {
                detailActivity.articleItem = article;
                detailActivity.refreshBottomStyle(article,1);
            }
            // If the quick HTML was already rendered in setQuickData, it is not rendered a second
            // time from the server content.
            if (!isQuickData)
                showHTMLData(article.getContent());

            // Micro-live pages skip title info, the goods callback and read-aloud. A non-empty
            // goods id sends the id and price to amountListener and suppresses read-aloud.
            if (!fromMicroLive) {
                setNewsInfo();
                boolean isWanShan = !TextUtils.isEmpty(article.getGoodsID());
                if (null != amountListener) {
                    amountListener.amount(isWanShan, isWanShan ? article.getGoodsID() : null, isWanShan ? article.getPrice() : null);
                }
                if(!isWanShan) initReadNews();
            }
            setMediaContent();

            UserRecommend.addItemKeyWord(article, getActivity());
            if (onDetailNext) DetailKitKt.addComponent(this);

            if ((article.getSpider() != null)) {
                spiderView.setVisibility(View.VISIBLE);
                spiderView.setCall(this);
                spiderView.setDate(article);
            } else {
                spiderView.setVisibility(View.GONE);
            }

            // The editor label is hidden when Author is empty, but its text is still set, with
            // "null" shown after the prefix when Author is null.
            if (!TextUtils.isEmpty(article.Author)) {
                text_editor.setVisibility(View.VISIBLE);

            } else {
                text_editor.setVisibility(View.GONE);
            }
            text_editor.setText("责任编辑：" + article.Author);
        } else {
            fault(reciver);
        }
    }

    /**
     * Only this page's replies count. A successful reply marks readResponsed and shows the count;
     * both outcomes report analytics with the virtual increment. The second block reads
     * data.reads_format from the raw JSON whatever the state, and a missing key is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reciveReadsCount(ReadDataReciver reciver) {
        if (reciver.otherData == timeStamp) {
            if (reciver.state) {
                readResponsed = true;
                AnalysisUtils.readsAnalysis(getActivity(), article, reciver.virtualIncrement);
                DetailKitKt.setNormalReadNumber(this, reciver.reads);
            } else {
                AnalysisUtils.readsAnalysis(getActivity(), article, reciver.virtualIncrement);
            }
        }
        if (reciver.otherData == timeStamp && tvReadNumber2 != null) {
            try {
                String readsFormat = reciver.orginData.getJSONObject("data").getString("reads_format");
                tvReadNumber2.setText(readsFormat + "阅读");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * After any login event with a logged-in user, the spider author's follow state is checked
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userLoginEvent(LoginEvent event) {
        if (UserInfo.getUserInfo(requireActivity()).isLogin()) {
            if (spiderView != null) {
                spiderView.checkIsAttention();
            }
        }
    }

    /**
     * Uses the first SSP ad result, binds it to the detailAdTop holder as an item of type 100861,
     * and records an exposure. Any exception, such as an empty result list, leaves the slot
     * without an ad.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reciveDetailAdData(AdEvent<SSPAdModel> event) {
        if (event.otherData == timeStamp && !fromMicroLive) {
            try {
                IAdResultItem adResult = (IAdResultItem) event.getData().getAdResults().get(0);
                detailAdTopHolder = new DetailAdvBaseHolder(Utility.findViewById(mRootView, R.id.detailAdTop));
                // 顶部广告以特殊类型的文章条目展示
                ArticleItem adArticle = new ArticleItem();
                adArticle.setType(100861);
                adArticle.setTitle(adResult.getAdTitle());
                adArticle.setUrl(adResult.getClickJumpUrl());
                adArticle.setLogo(adResult.getSrcUrl());
                adArticle.setExtendField(event.getData());
                detailAdTopHolder.setAdData(adArticle);
                AfpStaticsUtils.showStatics(adResult);
            } catch (Exception e) {
            }
        }
    }

    private void showActivityStateView(String state) {
        ImageTextDetailActivity2 activity = DetailKitKt.detailActivity(this);
        if (activity != null) {
            activity.showStateView(state, false);
        }
    }

    /**
     * Does nothing when DetailKitKt.detailActivity returns null.
     */
    protected void closeActivityStateView() {
        ImageTextDetailActivity2 activity = DetailKitKt.detailActivity(this);
        if (activity != null) {
            activity.closeStateView();
        }
    }

    /**
     * Writes the purchased audio and video arrays into orginDataObject and then runs the handler's
     * checks against the updated object. A null article skips the update, and any failure,
     * including a null orginDataObject, is only logged.
     */
    public void updateBuyContent(PaidMetas metas) {
        try {
            if (article != null) {
                article.orginDataObject.put("audio_arr", new JSONArray(metas.getAudio()));
                article.orginDataObject.put("video_arr", new JSONArray(metas.getVideo()));
                webViewInsertHandle.haveAudioArray(article);
                webViewInsertHandle.haveVideoArray(article);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    public long time;


    public void setMicroLiveWebBackGround() {

    }

    /**
     * The trace starts before super.onCreate, so the instrumentation covers the whole creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public void onStart() {


        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(),"com.fenralia.app.newsmodule.fragment.imagetext.ImageTextDetailFragment2",this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(),"com.fenralia.app.newsmodule.fragment.imagetext.ImageTextDetailFragment2");
    }

}
