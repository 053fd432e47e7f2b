/*
 * Shows an author's home page with a collapsing header, the author's counts, follow and
 * private-message buttons, and a share popup that can switch into poster mode. onCreate resolves
 * the author id, binds and prepares the views, then requests the author profile; the profile reply
 * fills both the large header and the compact toolbar header and loads the shared articleItem that
 * the share and poster actions read. onResume re-reads the follow status for logged-in users, and
 * the two follow buttons are always updated together. An app-bar offset listener fades the large
 * header out and the toolbar header in, and enables the toolbar follow button only while the bar
 * counts as collapsed.
 */
package com.lanmelor.details;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.torvarex.write.IWriteProvider;
import com.google.android.material.appbar.AppBarLayout;
import com.jaeger.library.StatusBarUtil;
import com.mcloud.smart.tablayout.SmartTabLayout;
import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.ImageButtonX;
import com.fenralia.app.chat.ChatInfoActivity;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.SBShareUtils;
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.newsmodule.utils.spider.IAttentionCall;
import com.fenralia.app.newsmodule.utils.spider.SpiderKit;
import com.fenralia.app.newsmodule.view.FollowTextView;
import com.fenralia.app.newsmodule.view.PosterShareGridPop;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.PosterShareBean;
import com.fenralia.app.share.model.ShareGridItem;
import com.fenralia.app.share.utils.ShareGridDataUtil;
import com.fenralia.app.user.controller.BaseController;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.view.WriteBottomSheetDialog;
import com.fenralia.im.sdk.TXImManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.imsdk.TIMConversationType;
import com.track.TYReportManager;
import com.lanmelor.controler.LanmeLorJuBaoController;
import com.lanmelor.details.been.info.SelfMediaInfoMeta;
import com.lanmelor.details.been.info.SelfMediaInfoMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 自媒体号主页
 */
public class MediaAuthorDetailActivity extends HandleDataCollectActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ArticleShareActivity {
    public NBSTraceUnit _nbs_trace;
    protected ViewPager viewPager;
    protected SmartTabLayout mTabLayout;


    /**
     * Fragment list for the page's view pager; nothing in this class fills it.
     */
    protected List<Fragment> frags = new ArrayList<>();
    //详情
    private TextView infoEdit;

    private View media_author_layout;
    private ImageView mainIco, titleIco;
    private TextView mainName, titleName;
    private FollowTextView mainAttention, titleAttention;
    private TextView followTv, hitTv, fsTv;
    private View imagePrivateMessage;
    private AppBarLayout barLayout;
    /**
     * Author whose page is shown. onCreate replaces this default with the deep-link "id" query
     * parameter or the "author_id" extra when either is present, and the profile request, follow
     * calls and own-page check all use it.
     */
    protected String author_id = "1038256696226754560";
    /**
     * Set from the "author_name" extra only, so it can be null when the page opens from a deep
     * link; it is passed to the follow call.
     */
    protected String author_name = "";

    private View toolbar;

    @Override
    public int getLayoutResID() {
        return R.layout.x_media_author_detail_layout2;
    }

    /**
     * Author profile from the last successful request; null until then, which is why the
     * private-message click checks it before reading the message user id.
     */
    protected SelfMediaInfoMeta numberInfo;

    /**
     * Collapse states reported by AppBarStateChangeListener; only COLLAPSED and IDLE change the
     * toolbar follow button.
     */
    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    @Override
    protected String getContent_show_top_color() {
        return super.getContent_show_top_color();
    }

    @Override
    public void renderTitleBarIconColor() {
        try {
            ImageButtonX imageButtonX = (ImageButtonX) Utility.findViewById(mRootView, R.id.nTopCloseBtn);
            if (imageButtonX != null) {
                imageButtonX.setTint(0xff000000, 0xff000000);
            }
            if (mTop_back != null) {
                mTop_back.setTint(0xff000000, 0xff000000);
            }
            if (mTitlebar_More != null) {
                mTitlebar_More.setTint(0xff000000, 0xff000000);
            }
            if (mMoreText != null) {
                mMoreText.setTextColor(0xff000000);
            }
            if (mBackText != null) {
                mBackText.setTextColor(0xff000000);
            }
            if (titleName != null) {
                titleName.setTextColor(0xff000000);
            }
            if (mTitlebar_name != null) {
                mTitlebar_name.setTextColor(0xff000000);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void moreClicked() {
        // Ignores a repeat tap while the popup is open; otherwise rebuilds the grid in normal mode
        // with copy-link removed and the report item appended at the end.
        if (sharePopWindow.isShowing()) {
            return;
        }
        sharePopWindow.setPosterShareMode(false);
        shareGridDataUtil.initBaseShareGridData(this);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.CopyLink);
        shareGridDataUtil.BaseShareGridData.add(reportGridItem);
        PosterShareBean share_spider_poster = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getShare_spider_poster();
        // The poster entry is offered only when the server config has a poster setting with
        // is_poster == 1; it is removed first and then added again through addPosterShareItem.
        if (share_spider_poster != null && share_spider_poster.is_poster == 1) {
            shareGridDataUtil.removeGridItem(SBShareUtils.SharePoster);
            shareGridDataUtil.addPosterShareItem();
            sharePopWindow.clickDismiss = false;
        }
        sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
        sharePopWindow.show(this);

    }

    private LanmeLorJuBaoController juBaoController;
    private ReportDialogFragment mReportDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views are bound before initViews disables the follow buttons, the offset
        // listener needs the app bar, and the profile request runs last because its reply writes
        // into the articleItem that initViews creates.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        String id;
        // A deep-link URI wins over extras; if it has no "id" parameter, id stays null and the
        // default author_id is kept.
        if (getIntent().getData() != null) {
            id = getIntent().getData().getQueryParameter("id");
        } else {
            id = getIntent().getStringExtra("author_id");
        }
        if (id != null) {
            author_id = id;
        }
        author_name = getIntent().getStringExtra("author_name");
        StatusBarUtil.setLightMode(this);
        findViewByIds();
        initViews();
        setOnOffsetChangedListener();
        getNumberInfo();

        onPageStart();
        showMoreIcon();
        // Marks the start of the page-view report; finish sends the matching end report with
        // false.
        TYReportManager.getInstance().appViewScreen("号主页", true);
        NBSAppInstrumentation.activityCreateEndIns();

    }

    /**
     * Convenience launcher; the extra keys must match the ones onCreate reads.
     */
    public static void start(Context context, String authorId, String authorName) {
        Log.d("start", "MediaAuthorDetailActivity author_id :: " + authorId);
        Intent intent = new Intent();
        intent.setClass(context, MediaAuthorDetailActivity.class);
        intent.putExtra("author_id", authorId);
        intent.putExtra("author_name", authorName);
        context.startActivity(intent);
    }

    private void initViews() {
        // articleItem is what share and poster actions use; it stays empty until the profile reply
        // fills url, logo, title and summary.
        articleItem = new ArticleItem();
        juBaoController = new LanmeLorJuBaoController();
        mReportDialogFragment = ReportDialogFragment.newInstance(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor());
        mReportDialogFragment.setJuBaoController(juBaoController);
        // The report dialog is bound to the author id once here, so it uses whatever id onCreate
        // resolved.
        mReportDialogFragment.setAuthorId(author_id);
        shareGridDataUtil = new SBShareUtils();
        sharePopWindow = new PosterShareGridPop(this);
        sharePopWindow.setShareGirdListener(this);
        // Both follow buttons start disabled and are enabled only by the profile reply or by the
        // follow-status reply in onResume.
        mainAttention.setEnabled(false);
        titleAttention.setEnabled(false);
    }

    /**
     * The report entry is matched by its label in onItemClick and taken out again when the grid
     * switches to poster mode.
     */
    ShareGridItem reportGridItem = new ShareGridItem("举报", R.drawable.report_ico, "举报");

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        //点击的分享到海报
        if (SBShareUtils.SharePoster.equals(shareGridDataUtil.BaseShareGridData.get(position).label)) {
            shareGridDataUtil.removeGridItem(SBShareUtils.SharePoster);
            shareGridDataUtil.removeGridItem(SBShareUtils.CopyLink);
            shareGridDataUtil.removeGridItem(reportGridItem);
            shareGridDataUtil.addSavePosterImage();
            sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
            View contentView = getLayoutInflater().inflate(R.layout.appfacspider_share, null);
            LinearLayout contentLayout = contentView.findViewById(R.id.contentView);
            View noContentView = contentView.findViewById(R.id.noContent);
            ImageView avatar = contentView.findViewById(R.id.avatar);
            TextView name = contentView.findViewById(R.id.userName);
            TextView content = contentView.findViewById(R.id.summary);
            FunKt.loadRound(avatar, articleItem.getLogo(), ContextCompat.getDrawable(this, R.drawable.new_user_logo_login), null);
            name.setText(articleItem.getTitle());
            content.setText(articleItem.getSummary());
            // shareData holds only a list whose first item has type 1 (see setShareData), so
            // without such a list the poster shows its no-content view.
            if (shareData != null && shareData.size() != 0) {
                noContentView.setVisibility(View.GONE);

                int top10 = getResources().getDimensionPixelOffset(R.dimen.dimen10);
                int top17 = getResources().getDimensionPixelOffset(R.dimen.dimen17);
                int padding6 = getResources().getDimensionPixelOffset(R.dimen.dimen6);
                int padding5 = getResources().getDimensionPixelOffset(R.dimen.dimen5);

                // at most the first three titles are shown on the poster
                for (int i = 0; i < shareData.size(); i++) {
                    TextView child = new TextView(this);
                    child.setMaxLines(2);
                    child.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen11));
                    child.setEllipsize(TextUtils.TruncateAt.END);
                    child.setIncludeFontPadding(false);
                    LinearLayout.LayoutParams codeLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The first title gets the larger top gap (dimen17) and later ones dimen10;
                    // with five articles the loop adds titles 0, 1 and 2 and then stops at i == 2.
                    codeLayoutParams.setMargins(0, i == 0 ? top17 : top10, 0, 0);
                    child.setPaddingRelative(padding6, padding5, padding6, padding5);
                    child.setText(shareData.get(i).getTitle());
                    int bgColor = 0xFFF4F4F4;
                    child.setBackgroundColor(bgColor);
                    child.setTextColor(0xFF333333);
                    contentLayout.addView(child, codeLayoutParams);

                    if (i == 2) {
                        break;
                    }

                }
            } else {
                noContentView.setVisibility(View.VISIBLE);
            }
            sharePopWindow.updateSpiderData(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getShare_spider_poster(), articleItem, contentView);
            // Poster mode is now on, so the next tap on this grid goes to the poster-mode branch
            // below and not back here.
            sharePopWindow.setPosterShareMode(true);
            NBSActionInstrumentation.onItemClickExit();
            return;
        } else {
            //点击的是普通项目
            if (sharePopWindow.isPosterShareMode()) {
                //点击的是海报模式
                if (SBShareUtils.Save2Phone.equals(shareGridDataUtil.BaseShareGridData.get(position).label)) {
                    sharePopWindow.saveImage();
                } else {
                    sharePopWindow.shareImage(ShareGridClickUtil.shareMediaMap.get(shareGridDataUtil.BaseShareGridData.get(position).label));
                }
            } else {
                // Normal mode closes the popup first, then either opens the report dialog or
                // passes the tapped grid position to the generic share handler together with
                // articleItem.
                sharePopWindow.dismiss();
                if (reportGridItem.label.equals(shareGridDataUtil.BaseShareGridData.get(position).label)) {
                    mReportDialogFragment.show(getSupportFragmentManager(), ReportDialogFragment.class.getName());
                } else {
                    ShareGridClickUtil.ShareGridClickHandle(shareGridDataUtil, position, articleItem, new CatalogItem(), this, this);
                }
            }
            NBSActionInstrumentation.onItemClickExit();
        }

    }

    private void findViewByIds() {
        infoEdit = findViewById(R.id.infoEdit);
        media_author_layout = findViewById(R.id.media_author_layout);

        followTv = findViewById(R.id.followTv);
        hitTv = findViewById(R.id.hitTv);
        fsTv = findViewById(R.id.fsTv);

        mainIco = findViewById(R.id.infoAuthorAvatar);
        titleIco = findViewById(R.id.mToolbarAuthorAvatar);

        mainName = findViewById(R.id.infoAuthorName);
        titleName = findViewById(R.id.mToolbarAuthorName);

        mainAttention = findViewById(R.id.infoAttention);
        titleAttention = findViewById(R.id.mToolbarAttention);
        mainAttention.setStyle(2);
        titleAttention.setStyle(2);

        imagePrivateMessage = findViewById(R.id.infoSendMsg);
        barLayout = findViewById(R.id.appbar);
        mTabLayout = findViewById(R.id.mTabLayout);
        viewPager = findViewById(R.id.viewpager);
        toolbar = findViewById(R.id.toolbar);
        // Content draws under the transparent status bar (getFitSystemWindow is false), so the
        // toolbar is pushed down by the status bar height to stay below it.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(this);
        toolbar.setLayoutParams(layoutParams);

        // The private-message button is shown only when the server config has attention_im == 1;
        // the profile reply and the own-page check can still hide it later.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction() != null
                && (AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction().getAttention_im() == 1)) {
            imagePrivateMessage.setVisibility(View.VISIBLE);
        } else {
            imagePrivateMessage.setVisibility(View.GONE);
        }
        imagePrivateMessage.setOnClickListener(v -> {
            // Messaging needs a message user id from the loaded profile, a logged-in app user and
            // a logged-in IM session; each missing step gets its own toast or the login screen.
            if (numberInfo != null && numberInfo.getAttribute() != null && !TextUtils.isEmpty(numberInfo.getAttribute().getMessageUserId())) {
                if (UserInfo.isLogin(this)) {
                    if (!TXImManager.getInstance().isLogin()) {
                        ToastUtil.show(this, "IM SDK未登录");
                    } else {
                        Intent intent = new Intent(this, ChatInfoActivity.class);
                        intent.putExtra("messageUserId", numberInfo.getAttribute().getMessageUserId());
                        intent.putExtra("chatName", numberInfo.getUserName());
                        intent.putExtra("type", TIMConversationType.C2C);
                        intent.putExtra("isTopChat", false);
                        startActivity(intent);
                    }
                } else {
                    LoginUtils.invokeLogin(this);
                }
            } else {
                ToastUtil.show(this, "该融媒号暂不支持发送私信");
            }
        });
        UserInfo userInfo = UserInfo.getUserInfo(this);
        // When a logged-in user views their own page, follow and message are hidden and no click
        // listener is set; in every other case both follow buttons route to onClick.
        if (userInfo.isLogin()) {
            if (author_id.equals(userInfo.getSpider_userid())) {
                mainAttention.setVisibility(View.GONE);
                titleAttention.setVisibility(View.GONE);
                imagePrivateMessage.setVisibility(View.GONE);
            } else {
                mainAttention.setOnClickListener(this);
                titleAttention.setOnClickListener(this);
            }
        } else {
            mainAttention.setOnClickListener(this);
            titleAttention.setOnClickListener(this);
        }
    }

    private void getNumberInfo() {
        UserInfo userInfo = UserInfo.getUserInfo(this);
        // The create-content card appears only on the user's own page and only when the account is
        // a creator, shown by status 4 or spider user type "4".
        if (author_id.equals(userInfo.getSpider_userid())) {
            //当前账号为创作者 提供发布内容功能
            if (userInfo.getStatus() == 4 || "4".equals(userInfo.getSpider_user_type())) {
                TextView createContentView = (TextView) findViewById(R.id.tv_create_content);
                findViewById(R.id.card_create_content).setVisibility(View.VISIBLE);
                createContentView.setOnClickListener(v -> {
                    WriteBottomSheetDialog sheetDialog = new WriteBottomSheetDialog(this);
                    sheetDialog.setCall(code -> {
                        // The writing module is looked up through the router when a type is
                        // picked; if no provider is registered, the pick does nothing.
                        IWriteProvider iWriteProvider = ARouter.getInstance().navigation(IWriteProvider.class);
                        if (iWriteProvider != null) {
                            AppFactoryGlobalConfig.ServerAppConfigInfo appServerConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(this);
                            String mainColor = appServerConfigInfo.getColor();
                            String statusBarColorS = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getCustomDetailNavigateBgColor();
                            // The editor's main color is the app color unless the page uses a
                            // custom top color and the configured nav background is a "#" color
                            // string, for example "#FF0000", which then replaces it.
                            if (needSetTopBgColor() && !TextUtils.isEmpty(statusBarColorS) && statusBarColorS.startsWith("#")) {
                                mainColor = statusBarColorS;
                            }
                            iWriteProvider.openWrite(this, code, userInfo.getAccess_token(), userInfo.getSpider_userid(),
                                    appServerConfigInfo.convergent, appServerConfigInfo.spider, appServerConfigInfo.vms,
                                    appServerConfigInfo.getContent_show_top_color(), mainColor);
                        }
                    });
                    sheetDialog.show();
                });
            }
        }
        SpiderKit.INSTANCE.getSpiderNumberInfo(this, author_id, new BaseController().new BaseObserver<SelfMediaInfoMode>() {
            @Override
            public void onNext(SelfMediaInfoMode selfMediaInfoMode) {
                // Replies that arrive after the page started finishing, or that report a failed
                // state, are dropped so no views are touched.
                if (isFinish) {
                    return;
                }
                if (!selfMediaInfoMode.isState()) {
                    return;
                }
                // A creator author (userType 4) never shows the message button, even when the
                // config enables it.
                if (selfMediaInfoMode.getData().getMeta().getUserType() == 4) {//如果是创作者 隐藏 im
                    imagePrivateMessage.setVisibility(View.GONE);
                }
                mainAttention.setEnabled(true);
                titleAttention.setEnabled(true);
                numberInfo = selfMediaInfoMode.getData().getMeta();
                articleItem.setUrl(numberInfo.getPersonHomePageUrl());
                articleItem.setLogo(numberInfo.getUserImage());
                articleItem.setTitle(numberInfo.getUserName());
                articleItem.setSummary(numberInfo.getDescription());
                mainName.setText(numberInfo.getUserName());
                titleName.setText(numberInfo.getUserName());
                FunKt.load(mainIco, numberInfo.getUserImage());
                FunKt.load(titleIco, numberInfo.getUserImage());

                setTitle(numberInfo.getUserName());

                followTv.setText(numberInfo.getAttentionNumber());
                fsTv.setText(numberInfo.getFansNumber());
                hitTv.setText(numberInfo.getReadNumber());
                // The author menu is built only after numberInfo is set, so it runs after a
                // successful profile load.
                AuthorMenuUtilsKt.getAuthorMenu(MediaAuthorDetailActivity.this);
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }


    private void setOnOffsetChangedListener() {
        // Only the toolbar follow button depends on collapse: it is enabled once the bar is
        // collapsed and disabled in IDLE, so it cannot be tapped while it is still faded out.
        barLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {

                } else if (state == State.COLLAPSED) {
                    titleAttention.setEnabled(true);
                } else {
                    titleAttention.setEnabled(false);
                }
            }
        });
    }

    /**
     * Inner class, so it reaches the activity's views directly. It calls onStateChanged only when
     * the state changes, and it sets the header alphas on every offset change.
     */
    public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

        /**
         * Starting at IDLE means the first callback at offset 0 still reports EXPANDED once.
         */
        private State mCurrentState = State.IDLE;

        @Override
        public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
            System.out.println("===========i: " + i);
            // The offset is 0 when fully expanded and negative as the bar scrolls up. With a total
            // scroll range of 500, any offset from -400 to -500 counts as COLLAPSED and offsets
            // between 0 and -400 count as IDLE.
            if (i == 0) {
                if (mCurrentState != State.EXPANDED) {
                    onStateChanged(appBarLayout, State.EXPANDED);
                }
                mCurrentState = State.EXPANDED;
            } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange() - 100) {
                if (mCurrentState != State.COLLAPSED) {
                    onStateChanged(appBarLayout, State.COLLAPSED);
                }
                mCurrentState = State.COLLAPSED;
            } else {
                if (mCurrentState != State.IDLE) {
                    onStateChanged(appBarLayout, State.IDLE);
                }
                mCurrentState = State.IDLE;
            }

            // The large header fades linearly over the whole range; with range 500 and offset
            // -450, f = 1 - 450/500 = 0.1.
            float f = 1.0f - Math.abs(i) * 1.0f / appBarLayout.getTotalScrollRange();

            mainIco.setAlpha(f);
            mainName.setAlpha(f);
            mainAttention.setAlpha(f);
            followTv.setAlpha(f);
            fsTv.setAlpha(f);
            hitTv.setAlpha(f);

            // fade the toolbar header in over the last 100px of scrolling
            if (Math.abs(i) >= appBarLayout.getTotalScrollRange() - 100) {
                // With range 500 and offset -450, a = 1 - (500 - 450)/100 = 0.5, so the toolbar
                // header is half shown and the author layout gets 0.5; at -500, a is 1 and the
                // layout is hidden.
                float a = 1.0f - (appBarLayout.getTotalScrollRange() - Math.abs(i)) * 1.0f / 100;
                titleIco.setAlpha(a);
                titleName.setAlpha(a);
                titleAttention.setAlpha(a);
                media_author_layout.setAlpha(1 - a);
            }

            // Below the fade zone the toolbar header is reset to hidden, because fast scrolls can
            // skip the offsets that would have faded it back to 0. At exactly range - 100 both
            // blocks run, but the first one already set alpha 0, so this one is skipped.
            if (Math.abs(i) <= appBarLayout.getTotalScrollRange() - 100) {
                if (titleIco.getAlpha() != 0.0f) {
                    titleIco.setAlpha(0.0f);
                    titleName.setAlpha(0.0f);
                    titleAttention.setAlpha(0.0f);
                    media_author_layout.setAlpha(1f);
                }
            }

        }

        public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v == mainAttention || v == titleAttention) {
            // The follow call toggles on the server. Its result sets the selected state on both
            // buttons so the large header and the toolbar always agree, and both buttons are also
            // handed to the call.
            SpiderKit.INSTANCE.attention(this, author_id, author_name, new IAttentionCall() {
                @Override
                public void onAttentionResult(boolean attentioned) {
                    mainAttention.setSelected(attentioned);
                    titleAttention.setSelected(attentioned);
                }

                @Override
                public void onAttentionFail() {
                }
            }, mainAttention, titleAttention);
        }
        NBSActionInstrumentation.onClickEventExit();

    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());

        super.onResume();
        // Runs on every resume, so the follow state is refreshed after returning from login or
        // another page. Both buttons stay disabled until the status reply arrives.
        if (UserInfo.isLogin(this)) {
            mainAttention.setEnabled(false);
            titleAttention.setEnabled(false);
            SpiderKit.INSTANCE.getAttentionStatus(this, author_id, new IAttentionCall() {
                @Override
                public void onAttentionResult(boolean mineCancel) {
                    mainAttention.setEnabled(true);
                    titleAttention.setEnabled(true);
                    mainAttention.setSelected(mineCancel);
                    titleAttention.setSelected(mineCancel);

                }

                @Override
                public void onAttentionFail() {
                }
            });
        }
        NBSAppInstrumentation.activityResumeEndIns();

    }

    /**
     * Popup menus keyed by their anchor view; only cleared here in finish.
     */
    protected ArrayMap<View, PopupWindow> popMenuMap = new ArrayMap<>();
    List<ArticleItem> shareData;

    @Override
    public void setShareData(List<ArticleItem> shareData) {
        // Only a non-empty list whose first article has type 1 replaces the stored list; anything
        // else keeps the previous value, which may be null.
        if (shareData != null && shareData.size() != 0 && shareData.get(0).getType() == 1) {
            this.shareData = shareData;
        }
    }

    private PosterShareGridPop sharePopWindow;

    @Override
    public void finish() {
        // Clears the popup menu map and sends the end-of-view report that matches the start report
        // in onCreate.
        popMenuMap.clear();
        TYReportManager.getInstance().appViewScreen("号主页", false);
        super.finish();
    }

    private SBShareUtils shareGridDataUtil;

    @Override
    protected boolean getFitSystemWindow() {
        return false;
    }

    @Override
    public int getStatusBarColor() {
        // A transparent status bar together with getFitSystemWindow returning false lets the
        // header image extend under the status bar.
        return Color.TRANSPARENT;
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

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());

        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();

    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());

        super.onStop();
    }

}
