/*
 * Builds the bottom action bar of a news detail screen from the server's NewsDetailStyleConfig:
 * back, comment box, comment, like, collect and share controls are wired up, shown or hidden by
 * whether their key is in the config's ordered set, then re-added to the bar in that order.
 * Collection state comes back from CollectionController callbacks, which update the icon,
 * isCollected and the ShareWrap panel. Like state runs through a NewsLikePresenter that is created
 * lazily. onCreate must load the config and create shareWrap before initBottomView, because every
 * show*WithConfig method reads them. A network-change receiver is registered in onCreate and
 * released in onDestroy.
 */
package com.fenralia.app.newsmodule.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.torvarex.project.shanshipin.activity.ShanShiPinVideoVodHorizontalStyleActivity;
import com.fenralia.app.SdkRun;
import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.BadgeView;
import com.fenralia.app.assembly.views.LikeBadgeView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity;
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils;
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoDetailActivity;
import com.fenralia.app.newsmodule.utils.CollectionController;
import com.fenralia.app.newsmodule.utils.share.OnShareCollectionClickListener;
import com.fenralia.app.newsmodule.utils.share.ShareWrap;
import com.fenralia.app.reslib.config.NewsDetailStyleConfig;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * 正文页样式配制
 */
public abstract class StyleSetActivity extends HandleDataCollectActivity implements CollectionController.CollectStatusListener, OnShareCollectionClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the server config has no detail style, a default is built so the rest of the class
        // can dereference newsDetailStyleConfig without null checks.
        serverAppConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(this);
        newsDetailStyleConfig = serverAppConfigInfo.getNewsDetailConfig();
        if (newsDetailStyleConfig == null) {
            newsDetailStyleConfig = new NewsDetailStyleConfig();
            newsDetailStyleConfig.initDefault();
        }
        // The config's top-bar flag is applied only when a subclass returns true from
        // openTitleBarSetting. Field initializers have already run at this point, so
        // titleBarIsOpen starts as true.
        if (openTitleBarSetting()) {
            toggleTitleBar(newsDetailStyleConfig.isShowTopBar());
        }
        // Passes showCollection as it is now, so a subclass must set it before calling
        // super.onCreate for it to reach the share panel.
        shareWrap = new ShareWrap(this, this instanceof ImageTextDetailActivity2, false, showCollection);

        // setWhiteBottomButton must run before initBottomView, because the icon tinting in the
        // init methods reads isWhiteColor.
        setWhiteBottomButton();
        initBottomView();
        initNetStatusBroad();
    }

    /**
     * Hook for subclasses; the base returns false, so the config's top-bar flag is ignored unless
     * it is overridden.
     */
    protected boolean openTitleBarSetting() {
        return false;
    }

    /**
     * @param showTitleBar 设置标题是否显示
     */
    protected void toggleTitleBar(boolean showTitleBar) {
        // An unchanged state returns early, which also leaves textSizeCtl alone.
        if (showTitleBar == titleBarIsOpen) {
            return;
        }
        titleBarIsOpen = showTitleBar;
        if (textSizeCtl != null) textSizeCtl.setVisibility(View.GONE);
        //标题栏显示逻辑
        showView(showTitleBar, mTitileBar);
    }


    protected boolean titleBarIsOpen = true;
    public boolean isLive = false;
    private NetChangeReceiver receiver; //网络状态监听广播
    protected boolean hasNetWork = false;

    public boolean isCollected = false;
    public NewsDetailStyleConfig newsDetailStyleConfig;
    protected AppFactoryGlobalConfig.ServerAppConfigInfo serverAppConfigInfo;
    protected ShareWrap shareWrap;
    public boolean showCollection = false;
    public boolean isWhiteColor = false;
    protected ViewGroup bottomBarLayout;

    /**
     * The init calls run in a fixed order. initBottomBack and initLetmeSay must assign bottomBack
     * and tvLetmeSay before orderView adds them to the bar. Each init* assigns its own view before
     * its show*WithConfig call uses it.
     */
    public void initBottomView() {
        //赋值
        if (bottomBarLayout == null)
            bottomBarLayout = findViewById(R.id.linear_news_bottom_back_bar);
        //顶部没有评论和点赞,底部也为空,那么底部不显示黑色bar
        if (newsDetailStyleConfig.getLinkedHashSet().size() == 0) {
            // With an empty config and the title bar showing, the back action already sits at the
            // top, so the bar is hidden. The init steps below still run, and orderView still fills
            // the hidden bar.
            if (titleBarIsOpen) {
                bottomBarLayout.setVisibility(View.GONE);
                Log.d(TAG, "initBottomView bottom content is empty and back show on the top");
            }

        }
        initBottomBack();
        initCollect();
        initShare();
        initCommentButton();
        initLikeButton();
        initLetmeSay();
        orderView();
    }

    /**
     * 控制底部view显示,若不超出布局宽度给父layout宽度设为wrap,否则设为 0,weight=1
     */
    protected void layoutBottomView(boolean wrap) {

        // wrap=true gives each of the four groups WRAP_CONTENT with weight 1. Otherwise the width
        // is 0 with weight 1, so the groups split the bar's remaining width equally.
        if (wrap) {
            LinearLayout linearCommentLayout = findViewById(R.id.linear_comment_layout);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linearCommentLayout.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.weight = 1;
            linearCommentLayout.setLayoutParams(params);

            LinearLayout linearLike = findViewById(R.id.linear_like_layout);
            params = (LinearLayout.LayoutParams) linearLike.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.weight = 1;
            linearLike.setLayoutParams(params);

            LinearLayout linearCollect = findViewById(R.id.linear_collect_layout);
            params = (LinearLayout.LayoutParams) linearCollect.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.weight = 1;
            linearCollect.setLayoutParams(params);

            LinearLayout linearShare = findViewById(R.id.linear_share_layout);
            params = (LinearLayout.LayoutParams) linearShare.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.weight = 1;
            linearShare.setLayoutParams(params);
        } else {
            LinearLayout linearCommentLayout = findViewById(R.id.linear_comment_layout);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linearCommentLayout.getLayoutParams();
            params.width = 0;
            params.weight = 1;
            linearCommentLayout.setLayoutParams(params);

            LinearLayout linearLike = findViewById(R.id.linear_like_layout);
            params = (LinearLayout.LayoutParams) linearLike.getLayoutParams();
            params.width = 0;
            params.weight = 1;
            linearLike.setLayoutParams(params);

            LinearLayout linearCollect = findViewById(R.id.linear_collect_layout);
            params = (LinearLayout.LayoutParams) linearCollect.getLayoutParams();
            params.width = 0;
            params.weight = 1;
            linearCollect.setLayoutParams(params);

            LinearLayout linearShare = findViewById(R.id.linear_share_layout);
            params = (LinearLayout.LayoutParams) linearShare.getLayoutParams();
            params.width = 0;
            params.weight = 1;
            linearShare.setLayoutParams(params);
        }
    }


    /**
     * 空间排序,然后添加进布局
     */
    protected void orderView() {
        // Rebuilds the bar: every child is removed, bottomBack goes first, then the views named in
        // the config order. Any other earlier child of the bar is dropped. Keys in the config that
        // the map does not know are skipped.
        HashMap<String, View> viewMap = prepareOriginalViewMap();
        LinkedHashSet<String> orderData = newsDetailStyleConfig.getLinkedHashSet();
        bottomBarLayout.removeAllViews();
        bottomBarLayout.addView(bottomBack);
        for (String s : orderData) {
            View remove = viewMap.remove(s);
            if (remove != null) bottomBarLayout.addView(remove);
        }

        // Views left over are still attached after the ordered ones, in HashMap order. Their
        // show*WithConfig call has already set them GONE, because their key is not in the config.
        // Example: config {share_button, comment_box} gives back, share, comment box, then the
        // other three hidden.
        if (!viewMap.isEmpty()) {
            for (Map.Entry<String, View> entry : viewMap.entrySet()) {
                bottomBarLayout.addView(entry.getValue());
            }
        }
    }

    @NonNull
    protected HashMap<String, View> prepareOriginalViewMap() {
        HashMap<String, View> viewMap = new HashMap<>();
        viewMap.put("comment_box", tvLetmeSay);
        viewMap.put("collection_button", findViewById(R.id.linear_collect_layout));
        viewMap.put("share_button", findViewById(R.id.linear_share_layout));
        viewMap.put("good_button", findViewById(R.id.linear_like_layout));
        viewMap.put("comment_button", findViewById(R.id.linear_comment_layout));
        return viewMap;
    }

    protected class NetChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // On every broadcast the active network is checked again. Each broadcast that finds no
            // network shows the dialog and calls noNetwork, so repeated broadcasts can show the
            // dialog more than once.
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                hasNetWork = true;
            } else {
                hasNetWork = false;
                showNetWorDialog();
                noNetwork();
            }
        }
    }

    /**
     * Empty hook, called after the no-network dialog is shown.
     */
    public void noNetwork() {
    }

    public BadgeView commentBadgeView;
    public LikeBadgeView likeBadgeView;
    public TextView tvLetmeSay;
    public View bottomBack;
    public View clearScreenLayout;
    public ImageView bottomCollectionBtn;

    public void initLikeButton() {
        //点赞
        likeBadgeView = bottomBarLayout.findViewById(R.id.likeBadgeView);
        // Tinting follows isWhiteColor. Live screens swap in their own un-liked icon before
        // setResDiss applies it.
        likeBadgeView.setTintIcon(isWhiteColor);
        if (isLive) {
            likeBadgeView.setDISS(R.drawable.live_like_ico);
        }
        likeBadgeView.setResDiss();
        likeBadgeView.setmButtonClickLike(this);

        // Needs articleItem to be non-null here. Likes show only when the article's tagsflag is 1,
        // the server's other-function block exists with support > 0, and "good_button" is in the
        // config.
        boolean likeSupported = articleItem.getTagsflag() == 1 && serverAppConfigInfo.getOtherFunction() != null && serverAppConfigInfo.getOtherFunction().getSupport() > 0;
        showLikeButtonWithConfig(likeSupported);

    }

    public void initCommentButton() {
        //评论
        commentBadgeView = bottomBarLayout.findViewById(R.id.commentBadgeView);
        commentBadgeView.setOnClickListener(v -> {
            Intent intent = new Intent();
            // This clears content on the activity's own articleItem, so the body is not put in the
            // extra. Later readers of articleItem.getContent() in this activity also get null.
            articleItem.setContent(null);
            intent.putExtra("data", articleItem);
            if (StyleSetActivity.this instanceof BaoLiaoDetailActivity) {
                // Reporting-detail screens pass type 5 to the comment screen. The comment dialog
                // in initLetmeSay does the same.
                intent.putExtra("type", 5);
            }
            intent.setClass(StyleSetActivity.this, XCommentActivity.class);
            startActivity(intent);
        });
        // Passing true leaves the final visibility to whether "comment_button" is in the config.
        showCommentButtonWithConfig(true);
    }

    protected ImageView bottomShareView;

    private void initShare() {
        //分享
        bottomShareView = bottomBarLayout.findViewById(R.id.image_bottom_share);
        // The share panel opens over mRootView. onBackPressed closes it first if it is showing.
        bottomShareView.setOnClickListener(v -> shareWrap.show(mRootView));

        showShareWithConfig(true);
        // Registers this activity so the panel's collect item is routed to onShareCollectionClick.
        shareWrap.setOnShareCollectionClickListener(this);
    }

    private void initCollect() {
        bottomCollectionBtn = bottomBarLayout.findViewById(R.id.image_bottom_collect);
        bottomCollectionBtn.setOnClickListener(v -> {
            //收藏做统计和打点
            if (iSydstProvider != null)
                SdkRun.addTask(() -> iSydstProvider.statisticsBrowseMark());

            bottomCollectionBtn.setEnabled(true);
            // The controller toggles the collected state. The result comes back through
            // onCollectionOk or onCollectionErr, and both re-enable the button.
            collectionController.collection();
        });
        showCollectWithConfig(true);
    }

    //底部返回icon
    public void initBottomBack() {
        bottomBack = bottomBarLayout.findViewById(R.id.view_bottom_back);
        clearScreenLayout = bottomBarLayout.findViewById(R.id.clearScreenLayout);
        bottomBack.setOnClickListener(v -> finish());
        // The bottom back arrow is shown only when the title bar is hidden, so exactly one back
        // control is visible.
        showBottomBack(!titleBarIsOpen);
    }

    public void initLetmeSay() {
        //我来说两句
        tvLetmeSay = bottomBarLayout.findViewById(R.id.tv_letme_say);
        tvLetmeSay.setIncludeFontPadding(false);
        tvLetmeSay.setOnClickListener(v ->
        {
            // The dialog is given the current articleItem on every click, so it follows any later
            // refreshBottomStyle call.
            commentDialogFram.articleItem = articleItem;
            if (StyleSetActivity.this instanceof BaoLiaoDetailActivity) {
                commentDialogFram.type = 5;
            }
            commentDialogFram.show(mRootView);
        });
        showLetMeSayWithConfig(true);
    }

    protected void showBottomBack(boolean showTitleBar) {
        showView(showTitleBar, bottomBack);
    }

    /**
     * 评论框相关view
     */
    protected void showCommentRelativeView(boolean show) {
        showLetMeSayWithConfig(show);
        showCommentButtonWithConfig(show);

    }

    protected void showLetMeSayWithConfig(boolean show) {
        // Visible only when the key is in the config and show is true. Example: show=true without
        // "comment_box" in the set gives GONE.
        boolean b = newsDetailStyleConfig.getLinkedHashSet().contains("comment_box");
        b = b && show;
        showView(b, tvLetmeSay);
    }

    protected void showCollectWithConfig(boolean show) {
        boolean b = newsDetailStyleConfig.getLinkedHashSet().contains("collection_button");
        b = b && show;
        showView(b, bottomBarLayout.findViewById(R.id.linear_collect_layout));

    }

    protected void showShareWithConfig(boolean show) {
        boolean b = newsDetailStyleConfig.getLinkedHashSet().contains("share_button");
        b = b && show;
        showView(b, bottomBarLayout.findViewById(R.id.linear_share_layout));

        Drawable drawable;
        if (isLive) {
            drawable = ContextCompat.getDrawable(this, R.drawable.live_share_ico);
        } else {
            drawable = ContextCompat.getDrawable(this, R.drawable.common_share);
        }

        // With no custom icon URL the local default is used. In white mode this default is not
        // tinted, although a loaded custom icon is.
        if (TextUtils.isEmpty(newsDetailStyleConfig.getShowIcon().share_button_un_icon)) {
            bottomShareView.setImageDrawable(drawable);
        } else {
            Drawable finalDrawable = drawable;
            // The custom icon is loaded through FunKt.otherLoad with the default drawable. The
            // listener updates the view on the UI thread. Returning false lets Glide also go on
            // with its normal handling of the target.
            FunKt.otherLoad(this, newsDetailStyleConfig.getShowIcon().share_button_un_icon, drawable, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    runOnUiThread(() -> bottomShareView.setImageDrawable(finalDrawable));
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource1, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    runOnUiThread(() -> {
                        if (isWhiteColor) {
                            Drawable vectorDrawable = Utility.tintDrawable(Color.parseColor("#A8ACBC"), resource1);
                            bottomShareView.setImageDrawable(vectorDrawable);
                        } else {
                            bottomShareView.setImageDrawable(resource1);
                        }
                    });
                    return false;
                }
            });


        }

    }

    /**
     * Empty hook for subclass icon customisation.
     */
    public void setCustomIcom(){};

    protected void showCommentButtonWithConfig(boolean show) {
        boolean b = newsDetailStyleConfig.getLinkedHashSet().contains("comment_button");
        b = b && show;
        showView(b, bottomBarLayout.findViewById(R.id.linear_comment_layout));

        //设置默认icon
        Drawable drawable;
        // In white mode the default comment icon is tinted #A8ACBC. A loaded custom icon gets the
        // same tint, and a failed load falls back to the tinted default.
        if (isWhiteColor) {
            Drawable vectorDrawable = ContextCompat.getDrawable(this, R.drawable.common_comments);
            drawable = Utility.tintDrawable(Color.parseColor("#A8ACBC"), vectorDrawable);
        } else {
            drawable = ContextCompat.getDrawable(this, R.drawable.common_comments);
        }

        if (TextUtils.isEmpty(newsDetailStyleConfig.getShowIcon().comment_button_un_icon)) {
            commentBadgeView.setsetBadgeImageDrawable(drawable);
        } else {
            Drawable finalDrawable = drawable;
            FunKt.otherLoad(this, newsDetailStyleConfig.getShowIcon().comment_button_un_icon, drawable, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    commentBadgeView.setsetBadgeImageDrawable(finalDrawable);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (isWhiteColor) {
                        Drawable vectorDrawable = Utility.tintDrawable(Color.parseColor("#A8ACBC"), resource);
                        commentBadgeView.setsetBadgeImageDrawable(vectorDrawable);
                    } else {
                        commentBadgeView.setsetBadgeImageDrawable(resource);
                    }
                    return false;
                }
            });
        }

    }

    protected void showLikeButtonWithConfig(boolean show) {
        boolean b = newsDetailStyleConfig.getLinkedHashSet().contains("good_button");
        b = b && show;

        // The presenter is created only the first time the like button is shown, and it is seeded
        // with the article's current support flag. Later calls reuse it.
        if (b) {
            if (newsLikePresenter == null) {
                likeBadgeView.setArticleItem(articleItem);
                newsLikePresenter = new NewsLikePresenter(StyleSetActivity.this, likeBadgeView);
                newsLikePresenter.setIsSupport(articleItem.getIsSupport());
            }
        }
        showView(b, bottomBarLayout.findViewById(R.id.linear_like_layout));

        // This horizontal video screen sets flags on likeBadgeView asking for the newer icons.
        if (this instanceof ShanShiPinVideoVodHorizontalStyleActivity) {
            likeBadgeView.needNewVideoIco = true;
            likeBadgeView.needNewIcon = true;
        }
    }

    /**
     * A null view is ignored in both branches.
     */
    protected void showView(boolean show, View view) {
        if (show) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        } else {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open share panel and only leaves the screen when no panel is
        // showing.
        if (shareWrap.isShowing()) {
            shareWrap.dismiss();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * 是否显示评论数及评论(要结合组件配制)
     */
    protected boolean isShowComment(ArticleItem articleItem) {
        // Only the exact string "1" enables comments. A null article or any other value disables
        // them.
        return articleItem != null && "1".equals(articleItem.getIsComment());
    }

    protected CollectionController collectionController;
    public CatalogItem catalogItem;

    @Override
    protected void onResume() {
        super.onResume();
        // The controller is created once, on the first resume, so catalogItem and articleItem must
        // be set by then. checkCollection reports through onCollectionStatus.
        if (collectionController == null) {
            collectionController = new CollectionController(this, catalogItem, articleItem, this);
            collectionController.checkCollection();
        }

        // Like state is refreshed on every resume, for example after returning from a login or
        // comment screen.
        getLikeStatus();
    }

    /**
     * 获取点赞状态 更新点赞 UI
     */
    public void getLikeStatus() {
        // Any exception, such as one from a null articleItem, is swallowed so that onResume still
        // completes.
        try {
            LikeRefreshUtils.INSTANCE.getLikeStatus(this, articleItem.getId(), newsLikePresenter, 1, null, likeBadgeView, "");
        } catch (Exception e) {

        }
    }


    @Override
    protected void onDestroy() {
        // Resources are released before super.onDestroy. Setting receiver to null keeps a second
        // call from unregistering it twice.
        if (newsLikePresenter != null) {
            newsLikePresenter.addLikeDataInvoke.destory();
        }
        if (commentDialogFram != null) {
            commentDialogFram.dismiss();
            commentDialogFram.destory();
        }

        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    public boolean showLikeViews() {
        // Same rule as initLikeButton but null-safe for articleItem, and it re-reads the server
        // config on each call. Example: tagsflag 1 with support 0 gives false.
        return articleItem != null && articleItem.getTagsflag() == 1 && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction() != null && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction().getSupport() > 0;
    }

    protected NewsLikePresenter newsLikePresenter;

    public void setLikeButtonNumb(int supportCount) {
        if (showLikeViews()) {
            if (newsLikePresenter == null) {
                likeBadgeView.setArticleItem(articleItem);
                newsLikePresenter = new NewsLikePresenter(StyleSetActivity.this, likeBadgeView);
                newsLikePresenter.setIsSupport(articleItem.getIsSupport());
            }
            // The support flag is set again on every call because refreshBottomStyle may have
            // swapped articleItem since the presenter was created.
            newsLikePresenter.setIsSupport(articleItem.getIsSupport());
            // supportCount, isLive and likeClickListener are handed to
            // NewsLikePresenter.initLikes. likeClickListener stays null unless someone assigns it.
            NewsLikePresenter.initLikes(newsLikePresenter.addLikeDataInvoke, likeBadgeView, likeBadgeView.getBadgeTextView(), articleItem, this, supportCount, isLive, likeClickListener);
        }
    }

    /**
     * Optional like click handler, passed to NewsLikePresenter.initLikes.
     */
    public View.OnClickListener likeClickListener;

    private void showCollectionBtnStatus(boolean isCollect) {
        if (isCollect) {
            Drawable drawable;
            // Collected icons are tinted #FFBE2D in white mode. A failed custom load falls back to
            // the untinted collected resource.
            if (isWhiteColor) {
                Drawable vectorDrawable = ContextCompat.getDrawable(this, R.drawable.common_collected);
                drawable = Utility.tintDrawable(Color.parseColor("#FFBE2D"), vectorDrawable);
            } else {
                drawable = ContextCompat.getDrawable(this, R.drawable.common_collected);
            }
            if (TextUtils.isEmpty(newsDetailStyleConfig.getShowIcon().collection_button_on_icon)) {
                bottomCollectionBtn.setImageDrawable(drawable);
            } else {
                FunKt.otherLoad(this, newsDetailStyleConfig.getShowIcon().collection_button_on_icon, drawable, new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        bottomCollectionBtn.setImageResource(R.drawable.common_collected);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (isWhiteColor) {
                            Drawable vectorDrawable = Utility.tintDrawable(Color.parseColor("#FFBE2D"), resource);
                            bottomCollectionBtn.setImageDrawable(vectorDrawable);
                        } else {
                            bottomCollectionBtn.setImageDrawable(resource);
                        }
                        return false;
                    }
                });
            }

        } else {
            Drawable drawable;
            // White mode is checked first, so a live screen in white mode gets the tinted common
            // icon, not the live icon.
            if (isWhiteColor) {
                Drawable vectorDrawable = ContextCompat.getDrawable(this, R.drawable.common_un_collect);
                drawable = Utility.tintDrawable(Color.parseColor("#FFBE2D"), vectorDrawable);
            } else if (isLive) {
                drawable = ContextCompat.getDrawable(this, R.drawable.live_collect_ico);
            } else {
                drawable = ContextCompat.getDrawable(this, R.drawable.common_un_collect);
            }

            if (TextUtils.isEmpty(newsDetailStyleConfig.getShowIcon().collection_button_un_icon)) {
                bottomCollectionBtn.setImageDrawable(drawable);
            } else {
                FunKt.otherLoad(this, newsDetailStyleConfig.getShowIcon().collection_button_un_icon, drawable, new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        runOnUiThread(() -> bottomCollectionBtn.setImageResource(R.drawable.common_un_collect));
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        runOnUiThread(() -> {
                            if (isWhiteColor) {
                                Drawable vectorDrawable = Utility.tintDrawable(Color.parseColor("#FFBE2D"), resource);
                                bottomCollectionBtn.setImageDrawable(vectorDrawable);
                            } else {
                                bottomCollectionBtn.setImageDrawable(resource);
                            }
                        });
                        return false;
                    }
                });
            }
        }
    }

    /**
     * 收藏按钮逻辑
     */
    @Override
    public void onCollectionStatus(boolean collection) {
        // The initial check result is synced to isCollected and the share panel so that both entry
        // points show the same state.
        isCollected = collection;
        if (shareWrap != null) {
            shareWrap.setCollection(collection);
        }
        bottomCollectionBtn.setEnabled(true);
        showCollectionBtnStatus(collection);
    }

    @Override
    public void onCollectionOk(boolean collected, String data) {
        // Same updates as onCollectionStatus, applied after a toggle succeeds.
        isCollected = collected;
        if (shareWrap != null) {
            shareWrap.setCollection(collected);
        }
        bottomCollectionBtn.setEnabled(true);
        showCollectionBtnStatus(collected);
    }

    @Override
    public void onCollectionErr(String errMsg) {
        // On error only the button is re-enabled. isCollected and the icon keep their previous
        // state.
        bottomCollectionBtn.setEnabled(true);
    }

    public void refreshBottomStyle(ArticleItem articleItem, int supportCount) {
        // Replaces the article used by every click handler. A null article, or one whose id is 0
        // or less, hides the share panel's collect item.
        this.articleItem = articleItem;
        if (articleItem == null || articleItem.getId() <= 0) {
            shareWrap.setShowCollection(false);
        }
        // The share panel is initialised with the current isCollected, which may still be false if
        // the collection check has not answered yet.
        shareWrap.init(articleItem, catalogItem, isCollected);
        setLikeButtonNumb(supportCount);
        setCommentData();
    }

    public void refreshBottomStyle2(ArticleItem articleItem, int commentcnt, int supportCount) {
        // The count is written into the item before it is stored, so likeBadgeView.setLikeNum
        // reads the new value.
        articleItem.setSupportCount(supportCount);
        this.articleItem = articleItem;
        likeBadgeView.setLikeNum(articleItem);
        //未登录点赞无效
        if (!UserInfo.isLogin(this)) {
            likeBadgeView.setSelected(false);
        }

    }

    @Override
    protected void moreClicked() {
        // The title bar's more action opens the same share panel as the bottom share button.
        shareWrap.show(mRootView);
    }

    protected void setCommentData() {
        //是否显示评论数
        if (isShowComment(articleItem)) {
            showCommentRelativeView(true);
            // Red badge background with a dimen8 size. The count text is always set but shown only
            // when it is above 0. Example: 0 comments gives the text "0", hidden.
            commentBadgeView.setBadgeTextBgColor(getResources().getDimensionPixelOffset(R.dimen.dimen8), 0XFFFF0000);
            commentBadgeView.setBadgeText(articleItem.getCommentCount() + "");
            if (articleItem.getCommentCount() > 0) {
                commentBadgeView.showBadgeText(true);
            } else {
                commentBadgeView.showBadgeText(false);
            }
        } else {
            showCommentRelativeView(false);
        }

    }

    /**
     * The base class keeps the dark style. onCreate calls this before building the bar, so a
     * subclass can turn on the white style by overriding it.
     */
    public void setWhiteBottomButton() {
        isWhiteColor = false;
    }

    /**
     * 初始化网路状态监听
     */
    protected void initNetStatusBroad() {
        // Listens for Wi-Fi enable-state changes, Wi-Fi network-state changes and general
        // connectivity changes. The receiver stays registered until onDestroy.
        String ACTION = "android.net.wifi.WIFI_STATE_CHANGED";
        IntentFilter filtere = new IntentFilter();
        filtere.addAction(ACTION);

        filtere.addAction("android.net.wifi.STATE_CHANGE");
        filtere.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        receiver = new NetChangeReceiver();
        registerReceiver(receiver, filtere);
    }

    /**
     * 无网弹框
     */
    public void showNetWorDialog() {
        // Tapping the dialog's button opens the system wireless settings.
        Utility.showMessage(this, getResources().getString(R.string.home_tishi),
                getResources().getString(R.string.network_checktips), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = null;
                        // 判断手机系统的版本 即API大于10 就是3.0或以上版本
                        if (Build.VERSION.SDK_INT > 10) {
                            intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                        } else {
                            intent = new Intent();
                            ComponentName component = new ComponentName(
                                    "com.android.settings",
                                    "com.android.settings.WirelessSettings");
                            intent.setComponent(component); intent.setAction("android.intent.action.VIEW");
                        }
                        startActivity(intent);
                    }
                }, true);
    }

    @Override
    public void onShareCollectionClick(boolean collected) {
        if (collectionController != null) {
            collectionController.collection();
        }
    }
}
