/*
 * Shows one image-text news article. The article comes either from a deep-link URI query or from
 * intent extras, and an ImageTextDetailFragment2 hosted in detailContentContainer renders it.
 * While registered on EventBus, between onCreate and onDestroy, the activity reacts to touch,
 * full-screen, login and article-loaded events. When the loaded article arrives, it replaces the
 * local copy, fills the spider author header and fetches a praise count for the bottom bar.
 * articleItem and catalogItem must be set before getNewsData, which copies them into the
 * fragment's arguments. Title mode, pay results, font changes and analytics at each lifecycle step
 * are handled here too.
 */
package com.fenralia.app.newsmodule.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torvarex.collect.AcquisitionManager;
import com.google.gson.JsonObject;
import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.FontResizeView;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi;
import com.fenralia.app.newsmodule.fragment.imagetext.DetailKitKt;
import com.fenralia.app.newsmodule.fragment.imagetext.ImageTextDetailFragment2;
import com.fenralia.app.newsmodule.pay.NormalPayUtil;
import com.fenralia.app.newsmodule.pay.PaidMetas;
import com.fenralia.app.newsmodule.pay.PayAmountListener;
import com.fenralia.app.newsmodule.pay.PayContentResultRefreshListener;
import com.fenralia.app.newsmodule.utils.AppfacBuyEnableUtils;
import com.fenralia.app.newsmodule.utils.DisplayCutoutManager;
import com.fenralia.app.newsmodule.utils.DomainUtil;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.newsmodule.view.FontResizeDialog;
import com.fenralia.app.quanzi.model.BaseDataBean;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.share.utils.ShareGridDataUtil;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.util.BeaconReportManager;
import com.fenralia.app.view.ReadPlayView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.track.TYReportManager;
import com.umeng.analytics.MobclickAgent;
import com.utils.read.ReadNewsObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImageTextDetailActivity2 extends StyleSetActivity implements PayContentResultRefreshListener, FontResizeView.OnFontChangeListener {
    public NBSTraceUnit _nbs_trace;
    /**
     * Replaced by a new instance on every getNewsData call. The pay, back, font, follow and
     * destroy paths all act on whichever instance is current.
     */
    public ImageTextDetailFragment2 imageTextDetailFragment;
    /**
     * onActivityResult checks this for null before use, but the pay amount listener calls it
     * directly.
     */
    public NormalPayUtil normalPayUtil;
    public TextView tvPayTips;
    public TextView playHowMuch, tvVipPayHowMuch;
    public TextView spiderFollow;
    public ReadPlayView readPlayView;
    public ViewGroup paySeeMoreLayout;
    public ImageView readNews;
    private View spiderAuthorLayout;
    private ImageView spiderImage;
    private TextView spiderAuthor;
    /**
     * Becomes true once a loaded article carries spider data and is never reset. From then on,
     * onShowTitle toggles the spider header instead of the title text.
     */
    private boolean isSpider = false;

    /**
     * Filled only on the extras path. On the deep-link path navigate_id stays null, yet it is
     * still written as the catalog id.
     */
    String article_id, navigate_id;

    /**
     * Shared by getNewsData and onDestroy, and cleared to null at the end of onDestroy.
     */
    FragmentManager manager;
    FragmentTransaction transaction;

    /**
     * Mirrors the last full-screen toggle event. While it is true, onTouch does nothing.
     */
    boolean isFullScreen = false;

    /**
     * Placeholder skeleton view. It stays null when initViewStub skips inflation, and
     * closeStateView then skips its fade.
     */
    View broccoliView;
    /**
     * Inflates the skeleton only when the fragment's static listHtmlData is empty. When that HTML
     * is already present, no placeholder is shown.
     */
    private void initViewStub() {
        if (TextUtils.isEmpty(ImageTextDetailFragment2.listHtmlData)) {
            ViewStub broccoli = findViewById(R.id.vsBroccoli);
            broccoli.inflate();
            broccoliView = Utility.findViewById(mRootView, R.id.broccoli);
        }
    }

    /**
     * Must run at most once: after inflate the stub is replaced in the hierarchy, so a second
     * findViewById for it returns null. Color.parseColor throws IllegalArgumentException if the
     * configured top color is not a valid color string.
     */
    public void initReadView() {
        ViewStub readLayout = findViewById(R.id.vsReadLayout);
        readLayout.inflate();
        readNews = findViewById(R.id.readNews);
        int color = Color.parseColor(getContent_show_top_color());
        Drawable readNewsIco = ContextCompat.getDrawable(this, R.drawable.read_news_ico);
        readNewsIco = Utility.tintDrawable(color, readNewsIco);
        readNews.setImageDrawable(readNewsIco);

        readPlayView = findViewById(R.id.readView);
        readPlayView.setVisibility(View.GONE);
        readPlayView.setPaintColor(Color.parseColor(getContent_show_top_color()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        // Set before super.onCreate, so the flag is already true during the base class setup.
        showCollection = true;
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate because it looks up views in the inflated layout.
        initViewStub();

        loadingView = Utility.findViewById(mRootView, R.id.mLoadingView);

        mMoreText.setVisibility(View.GONE);
        mMoreText.setIncludeFontPadding(false);
        mTitlebar_MoreContainer.setVisibility(View.GONE);

        spiderAuthorLayout = findViewById(R.id.spiderAuthorLayout);
        spiderImage = findViewById(R.id.spiderImage);
        spiderAuthor = (TextView) findViewById(R.id.spiderAuthor);
        spiderAuthor.setIncludeFontPadding(false);
        spiderFollow = (TextView) findViewById(R.id.spiderFollow);
        spiderFollow.setIncludeFontPadding(false);

        spiderAuthor.setTextColor(Color.parseColor(getContent_show_top_color()));

        EventBus.getDefault().register(this);
        TYReportManager.getInstance().appViewScreen("新闻咨询详情页", true);
        // Deep-link path. For example, a query of articleid=123&title=T builds an ArticleItem with
        // id 123 and title T, and a CatalogItem named after cname. A non-numeric articleid throws
        // NumberFormatException, which is swallowed, so the title set just before is kept and the
        // id is left unset.
        Uri parse = getIntent().getData();
        if(parse != null){
            String articleid = parse.getQueryParameter("articleid");
            String title = parse.getQueryParameter("title");
            String cname = parse.getQueryParameter("cname");
            parse.getQueryParameter("tag");
            catalogItem = new CatalogItem();
            catalogItem.setCatname(cname);
            articleItem = new ArticleItem();
            try {
                articleItem.setTitle(title);
                if (!TextUtils.isEmpty(articleid)) {
                    articleItem.setId(Long.valueOf(articleid));
                }
            } catch (Exception e) {
            }
        }else{
            article_id = getIntent().getStringExtra("article_id");
            navigate_id = getIntent().getStringExtra("navigate_id");
            catalogItem = getIntent().getParcelableExtra("catalog");
            articleItem = getIntent().getParcelableExtra("data");
        }

        // Applied on both paths: the category extra and navigate_id are always written onto the
        // catalog, overwriting any values from the parcel.
        if (catalogItem == null) {
            catalogItem = new CatalogItem();
        }
        catalogItem.setCatalog_type(getIntent().getStringExtra("category"));
        catalogItem.setCatid(navigate_id);
        // Reached only on the extras path when no "data" parcel was given, because the deep-link
        // path always creates an item. The id is parsed from the article_id extra joined to an
        // empty string.
        if (articleItem == null) {
            articleItem = new ArticleItem();
            articleItem.setId(Long.valueOf("" + article_id));
            articleItem.setSummary(getIntent().getStringExtra("summary"));
            articleItem.setTitle(getIntent().getStringExtra("title"));
            articleItem.setUrl(getIntent().getStringExtra("url"));
            articleItem.setIsAdvertisement(getIntent().getIntExtra("isAdvertisement", 0));
            articleItem.setIsBarrage(getIntent().getIntExtra("isBarrage", 0));
            articleItem.setReferSourceID(getIntent().getStringExtra("ReferSourceID"));
            articleItem.setIsComment(getIntent().getStringExtra("isComment"));
        }

        // Order matters: initViewChildren binds mTitlebar_name, which setNewsTitle uses in mode 2,
        // and it also attaches the retry listener before any load is started.
        initViewChildren();

        onPageStart();

        getNewsData();

        setNewsTitle();

        showPageTransition();

        DisplayCutoutManager cutoutManager = new DisplayCutoutManager(this);
        cutoutManager.set(1);

        setCustomIcom();

        // Records the open article id with the read-news singleton and sends view analytics. Both
        // use the id resolved above.
        ReadNewsObject.Companion.getInstance(this).setOpenArticleId(articleItem.getId());
        BeaconReportManager.getInstance().view_news("" + articleItem.getId(), articleItem.getTitle(), "" + articleItem.getId(), articleItem.getTitle(), articleItem.getReferName(), "" + articleItem.getAuthorId(), articleItem.getAuthor());
        MobclickAgent.onEvent(this, "view_news");
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 控制标题栏的显示
     */
    public void onShowTitle(boolean isShow) {
        // Only title mode 2 reacts. Hiding the title uses INVISIBLE, so the text keeps its space,
        // while the spider header uses GONE.
        if (serverAppConfigInfo.getBase() == 2) {
            if (isSpider) {
                if (isShow) {
                    spiderAuthorLayout.setVisibility(View.VISIBLE);
                } else {
                    spiderAuthorLayout.setVisibility(View.GONE);
                }
            } else {
                if (isShow)
                    mTitlebar_name.setVisibility(View.VISIBLE);
                else
                    mTitlebar_name.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Chooses the title by server mode: 0 uses the frame-type title, 1 the category name, 2 the
     * article title (hidden until onShowTitle reveals it), and 3 an empty title. Any other value
     * leaves the title unchanged.
     */
    protected void setNewsTitle() {
        int showType = serverAppConfigInfo.getBase();
        if (showType == 0) {
            setFrameTypeTitle();
        } else if (showType == 1) {
            setTitle(catalogItem != null ? catalogItem.getCatname() : "");
        } else if (showType == 2) {

            mTitlebar_name.setVisibility(View.INVISIBLE);
            setTitle(articleItem != null ? articleItem.getTitle() : "");
        } else if (showType == 3) {
            setTitle("");
        }
    }

    @Override
    protected boolean needLoadTopSecondBgSkin() {
        return super.subClassgetNeedTopSecondBgSkin();
    }

    @Override
    protected AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle getNewsDetailNavigateBarStyle() {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getImgtxtNewsBar();
    }

    /**
     * 全屏时状态栏透明
     */
    @Override
    public int getStatusBarColor() {
        // Transparent only while the fragment exists and reports full screen. Before the fragment
        // is created, the base color is used.
        if (imageTextDetailFragment != null) {
            if (imageTextDetailFragment.isFullScreen()) {
                return Color.TRANSPARENT;
            }
        }
        return super.getStatusBarColor();
    }

    @Override
    protected boolean openTitleBarSetting() {
        return true;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_normalnews_content2;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Called from onCreate, from a logged-in LoginEvent, and from the loading-view retry. Each
     * call builds a fresh fragment whose arguments hold the article and catalog objects as they
     * are at that moment.
     */
    protected void getNewsData() {
        ImageTextDetailFragment2 oldFragment = imageTextDetailFragment;
        imageTextDetailFragment = new ImageTextDetailFragment2();
        imageTextDetailFragment.setAmountListener(new PayAmountListener() {
            // On success, builds the pay view, shows the article's pay tip if one is set, then
            // lets the pay util decide whether to show the paywall. On failure, only the
            // buy-enable state is refreshed.
            @Override
            public void amount(boolean success, String price, String vipPrice) {
                if (success) {
                    DetailKitKt.initPayView(ImageTextDetailActivity2.this);
                    if (articleItem != null && !TextUtils.isEmpty(articleItem.getPay_tips())) {
                        tvPayTips.setText(articleItem.getPay_tips());
                    }
                    normalPayUtil.judgeShowPayView(articleItem);
                } else {
                    AppfacBuyEnableUtils.refresh(ImageTextDetailActivity2.this, true);
                }
            }
        });
        Bundle bundle = new Bundle();
        bundle.putParcelable(
                "data", articleItem);
        bundle.putParcelable(
                "catalog", catalogItem);
        Log.e("debugger数据", articleItem.toString());

        imageTextDetailFragment.setArguments(bundle);

        try {
            manager = getSupportFragmentManager();
            transaction = manager.beginTransaction();
            transaction.replace(R.id.detailContentContainer, imageTextDetailFragment);
            // Removes the previous instance in the same transaction, so only the new fragment
            // stays attached after the commit.
            if (null != oldFragment) {
                transaction.remove(oldFragment); // 移除旧的图文详情页
            }
            // commitAllowingStateLoss lets this run after the state has been saved, for example
            // when a login event arrives while stopped, without throwing. Any other exception is
            // swallowed.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public boolean onTouch(MotionEvent motionEvent) {
        // Touches are ignored in full screen. Otherwise, when comments are disabled ("0") the
        // comment bar is hidden first, then hideInputComment sets it from isShowComment.
        if (isFullScreen) {
            return false;
        }
        if ("0".equals(articleItem.getIsComment())) {
            showCommentRelativeView(false);
        }
        hideInputComment();
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ontoggleFullScreen(Boolean toggle) {
        // The bottom bar always follows the toggle. The title bar is hidden only when content_show
        // is "1", and restored only if titleBarIsOpen is also true, so a title bar that was closed
        // stays closed.
        isFullScreen = toggle;
        if (toggle) {
            if ("1".equals(serverAppConfigInfo.getContent_show())) {
                mTitileBar.setVisibility(View.GONE);
                hideInputComment();
            }
            bottomBarLayout.setVisibility(View.GONE);
        } else {
            if ("1".equals(serverAppConfigInfo.getContent_show()) && titleBarIsOpen) {
                mTitileBar.setVisibility(View.VISIBLE);
            }
            bottomBarLayout.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent login) {
        UserInfo userInfo = UserInfo.getUserInfo(this);
        // Any LoginEvent arrives here, but only a logged-in state triggers a reload, so logout
        // events change nothing.
        if (userInfo.isLogin()) {
            getNewsData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void success(ArticleItemReciver reciver) {
        // A failed state or a null article falls through to the network error view.
        if (reciver.state && reciver.articleItem != null) {
            if (articleItem.getFromComponent() != 1) {
                // Runs before the assignment below, so it still reads the previous articleItem.
                setNewsTitle();
            }
            articleItem = reciver.articleItem;
            TYReportManager.getInstance().commodityDetail("列表", articleItem.getArticleId() + "", articleItem.getTitle(), 1, articleItem.getAuthorId(), articleItem.getNickName(), articleItem.getPublishDate_format(), articleItem.getArticleId() + "", articleItem.getTitle(), "", "");
            collectionController.setGaoJianDetial(articleItem);
            Log.e("debugger数据2", reciver.articleItem.toString());

            if (articleItem.getSpider() != null) {
                FunKt.load(spiderImage, articleItem.getSpider().getUserImage());
                spiderAuthor.setText(articleItem.getSpider().getUserName());
                // The follow click goes to whatever fragment is current when it is tapped, not the
                // one that posted this event.
                spiderFollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        imageTextDetailFragment.changeAttentionStatus();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                isSpider = true;
            }

            // Retrofit delivers this callback on the Android main thread. A missing body, data
            // object or praiseCount key becomes 0, while a network failure leaves the bottom bar
            // as it was.
            SpiderCmsApi.getSpiderCmsApi(ImageTextDetailActivity2.this).getPraiseCount(articleItem.getId() + "", "1").enqueue(new Callback<BaseDataBean<JsonObject>>() {
                @Override
                public void onResponse(Call<BaseDataBean<JsonObject>> call, Response<BaseDataBean<JsonObject>> response) {
                    int praiseCount;
                    try {
                        praiseCount = response.body().getData().get("praiseCount").getAsInt();
                    } catch (Exception e) {
                        e.printStackTrace();
                        praiseCount = 0;
                    }
                    refreshBottomStyle2(articleItem, articleItem.getType(), praiseCount);
                }

                @Override
                public void onFailure(Call<BaseDataBean<JsonObject>> call, Throwable throwable) {

                }
            });
        } else {
            fault(null);
        }
    }

    /**
     * A null message maps to the "network" state and any other value to "noContent", and in both
     * cases the state view is shown without extra handling.
     */
    public void fault(Object message) {
        if (message == null) {
            showStateView("network", false);
        } else {
            showStateView("noContent", false);
        }
    }

    protected void initViewChildren() {
        initStateView();
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Retrying only when not already loading keeps repeated taps from building several
                // fragments.
                if (!"loading".equals(currentState)) {
                    showStateView("loading", false);
                    getNewsData();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mTitlebar_name = (TextView) findViewById(R.id.mTitlebar_name);
    }

    @Override
    public void closeStateView() {
        super.closeStateView();
        if (broccoliView != null) {
            // The fade starts about 500 ms after the close: a 200 ms post delay plus a 300 ms
            // start delay. Setting GONE on end removes the skeleton from layout, and Android also
            // calls onAnimationEnd after a cancel.
            broccoliView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(broccoliView, "alpha", 0);
                    animator.setStartDelay(300);
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            broccoliView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    animator.start();
                }
            }, 200);
        }
    }

    @Override
    protected void toggleTitleBar(boolean show) {
        // The font-size control follows the title bar. The dialog is created once and reused, and
        // the click listener is attached again on every show.
        super.toggleTitleBar(show);
        if (show) {
            textSizeCtl.setVisibility(View.VISIBLE);
            textSizeCtl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (fontResizeDialog == null) {
                        fontResizeDialog = new FontResizeDialog(ImageTextDetailActivity2.this,
                                ImageTextDetailActivity2.this);
                    }
                    fontResizeDialog.show();
                    BeaconReportManager.getInstance().show_big_text_news(articleItem.getId() + "", articleItem.getTitle(), articleItem.getCatalogName(), articleItem.getAuthorId() + "",
                            articleItem.getAuthor());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {

            textSizeCtl.setVisibility(View.GONE);
        }
    }

    FontResizeDialog fontResizeDialog;

    /**
     * Despite the name, this shows the comment bar when isShowComment returns true for the article
     * and hides it otherwise.
     */
    protected void hideInputComment() {
        if (isShowComment(articleItem)) {
            showCommentRelativeView(true);
        } else {
            showCommentRelativeView(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code with a buyVip=true extra re-runs the paywall check.
        if (requestCode == 12135 && data != null) {
            boolean bolPayVip = data.getBooleanExtra("buyVip", false);
            if (bolPayVip) {
                // 重新判断是否显示支付对话框
                if (normalPayUtil != null) {
                    normalPayUtil.judgeShowPayView(articleItem);
                }
            }
        }
        // Every result, whatever the request code, goes to the share control and also sends the
        // share analytics event.
        SocialShareControl.onActivityResult(requestCode, resultCode, data);
        BeaconReportManager.getInstance().news_share_content("" + articleItem.getId(), articleItem.getTitle(), ShareGridDataUtil.WeiXinFriend, "true", articleItem.getReferName(), "" + articleItem.getAuthorId(), articleItem.getAuthor());
    }


    @Override
    public void onBackPressed() {

        boolean consumed = false;

        if (imageTextDetailFragment != null) {
            // The fragment is always asked first, even when the share panel is open. If either one
            // consumes the press, the default back handling is skipped.
            consumed = imageTextDetailFragment.onBackPressed();
        }

        if (shareWrap.isShowing()) {
            shareWrap.dismiss();
            consumed = true;
        }

        if (consumed) {
            return;
        }

        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        TYReportManager.getInstance().appViewScreen("新闻咨询详情页", false);
        if (articleItem != null) {
            // Stay time is in whole seconds. For example, if inTime is 95,400 ms before now,
            // (95400)/1000 gives 95.
            TYReportManager.getInstance().commodityDetailExit("列表", articleItem.getArticleId() + "", articleItem.getTitle(), articleItem.getArticleId() + "", articleItem.getTitle(), 1, articleItem.getAuthorId(), articleItem.getNickName(), articleItem.getPublishDate_format(), articleItem.getArticleId() + "", articleItem.getTitle(), (System.currentTimeMillis() - this.inTime) / 1000, "", 0L);
        }
        if (imageTextDetailFragment != null) {
            // The web view is cleared and EventBus unregistered before the fragment is removed.
            // The removal is wrapped and swallowed because state may already be saved at this
            // point.
            imageTextDetailFragment.clearWebView();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (articleItem != null) {
            if (imageTextDetailFragment != null) {
                try {

                    manager = getSupportFragmentManager();
                    transaction = manager.beginTransaction();
                    transaction.remove(imageTextDetailFragment);
                    transaction.commitAllowingStateLoss();
                } catch (Exception e) {
                }

            }
        }

        manager = null;
        transaction = null;
    }

    protected void intoLogin(Context context) {
        // Shows the please-login toast, then starts the login flow with the same context.
        ToastUtil.show(context, R.string.please_login);
        LoginUtils.invokeLogin(context);
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        // Paired with readExit in onStop using the same arguments, so each visible period is
        // reported as an enter and exit. The domain is derived from the article URL.
        if(articleItem != null) {
            UserInfo userInfo = UserInfo.getUserInfo(ImageTextDetailActivity2.this);
            AcquisitionManager.getInstance().readEnter(userInfo, articleItem.getId() + "", DomainUtil.getDomain(articleItem.getUrl()), articleItem.getUrl(), articleItem.getTitle(), articleItem.getContent());
        }
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
        if(articleItem != null) {
            UserInfo userInfo = UserInfo.getUserInfo(ImageTextDetailActivity2.this);
            AcquisitionManager.getInstance().readExit(userInfo,articleItem.getId()+"", DomainUtil.getDomain(articleItem.getUrl()),articleItem.getUrl(),articleItem.getTitle(),articleItem.getContent());
        }
    }

    public boolean isMember() {
        return false;
    }

    @Override
    public void refreshNewPayResultContent(PaidMetas data) {
        // Called after a purchase. The fragment receives the paid metadata, renders the returned
        // HTML content and restarts read-aloud, so the fragment must already exist.
        imageTextDetailFragment.updateBuyContent(data);
        String content = data.getContent();
        imageTextDetailFragment.showHTMLData(content);
        imageTextDetailFragment.initReadNews();
    }

    /**
     * Starts at -1 so the first font change always applies.
     */
    int lastLevel = -1;

    @Override
    public void onFontChange(int newLevel) {
        // A repeat of the same level is ignored. For example, choosing level 2 twice resizes once.
        // lastLevel is updated even when no fragment exists yet.
        if (newLevel == lastLevel) {
            return;
        } else {
            lastLevel = newLevel;
        }
        if (imageTextDetailFragment != null) {
            // newLevel must be a valid index into AppConfig.zoomSize, and the value at that index
            // is passed to the fragment with the level.
            int zoomSize = AppConfig.zoomSize.get(newLevel);
            imageTextDetailFragment.resizeFont(newLevel, zoomSize);
        }
    }

    @Override
    public void onComment(String content, String user_logo, String nike_name) {
        // Base comment handling runs first, then the submitted text is reported with the article
        // id and title.
        super.onComment(content, user_logo, nike_name);
        BeaconReportManager.getInstance().news_submit_comment("" + articleItem.getId(), articleItem.getTitle(), content);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Tracing calls bracket the base onRestart, just as the resume calls below bracket
        // onResume.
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
