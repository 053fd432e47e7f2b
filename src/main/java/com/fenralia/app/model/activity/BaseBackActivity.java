package com.fenralia.app.model.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenralia.app.assembly.views.ImageButtonX;
import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;

/**
 * A screen with a title bar above its layout: back button (backHandle), title, and on the right
 * a "more" button or text (moreClicked). Also shows the loading / no content / no network view
 * inside the layout's loadingView.
 */
public abstract class BaseBackActivity extends SwipeBackFragmentActivity {
    public ViewGroup mTitileBar;
    public ImageButtonX mTop_back, mTitlebar_More;
    /** Close button beside back (web pages: back steps through the history, close leaves); hidden at first. */
    public ImageButtonX mTop_CloseContainer;
    public TextView mTitlebar_name, mBackText, mMoreText;
    public View mTitlebar_MoreContainer;
    /** The back button's place in the title bar (screens with their own back hide it). */
    public View mTop_backContainer;
    /** Text size button on the right of the title bar; hidden unless a page shows it. */
    public ImageView textSizeCtl;
    public View loadingView;
    public ImageView loadingImage;
    public ProgressBar loadingProgress;
    /** The state showStateView last showed; starts as "loading". */
    public String currentState = "loading";
    /** Requests of the screen, disposed when it is destroyed. */
    public final io.reactivex.disposables.CompositeDisposable mCompositeDisposable = new io.reactivex.disposables.CompositeDisposable();
    /** The status bar's height (pages drawn under it move their title bar down by it). */
    public int statusbar_height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusbar_height = com.fenralia.app.model.utils.ViewUtils.getStatusBarHeight(getResources());
        mTitileBar.setVisibility(showTitleBar() ? View.VISIBLE : View.GONE);
        if (needLoadTopSecondBgSkin()) loadSecondSkinBg();
    }

    @Override
    protected void onDestroy() {
        mCompositeDisposable.clear();
        super.onDestroy();
    }

    @Override
    protected ViewGroup createRootView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int barHeight = dp(48);
        RelativeLayout bar = new RelativeLayout(this);
        mTitileBar = bar;
        bar.setBackgroundColor(getTopColor());

        mTop_back = new ImageButtonX(this);
        mTop_backContainer = mTop_back;
        mTop_back.setId(R.id.mTop_back);
        mTop_back.setBackgroundColor(Color.TRANSPARENT);
        mTop_back.setImageResource(R.drawable.public_top_black_back);
        mTop_back.setOnClickListener(v -> backHandle());
        RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(barHeight, barHeight);
        backLp.addRule(RelativeLayout.CENTER_VERTICAL);
        bar.addView(mTop_back, backLp);

        mTop_CloseContainer = new ImageButtonX(this);
        mTop_CloseContainer.setBackgroundColor(Color.TRANSPARENT);
        mTop_CloseContainer.setImageResource(R.drawable.close);
        mTop_CloseContainer.setVisibility(View.GONE);
        mTop_CloseContainer.setOnClickListener(v -> finish());
        RelativeLayout.LayoutParams closeLp = new RelativeLayout.LayoutParams(barHeight, barHeight);
        closeLp.addRule(RelativeLayout.RIGHT_OF, R.id.mTop_back);
        bar.addView(mTop_CloseContainer, closeLp);

        mBackText = barText();
        mBackText.setVisibility(View.GONE);
        mBackText.setOnClickListener(v -> backHandle());
        RelativeLayout.LayoutParams backTextLp = new RelativeLayout.LayoutParams(-2, -1);
        backTextLp.leftMargin = dp(12);
        bar.addView(mBackText, backTextLp);

        mTitlebar_name = barText();
        mTitlebar_name.setId(R.id.mTitlebar_name);
        mTitlebar_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitlebar_name.setSingleLine(true);
        mTitlebar_name.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams nameLp = new RelativeLayout.LayoutParams(-2, -1);
        nameLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        nameLp.leftMargin = nameLp.rightMargin = 2 * barHeight;
        bar.addView(mTitlebar_name, nameLp);

        LinearLayout more = new LinearLayout(this);
        mTitlebar_MoreContainer = more;
        more.setGravity(Gravity.CENTER_VERTICAL);
        more.setVisibility(View.GONE);
        more.setOnClickListener(v -> moreClicked());
        mMoreText = barText();
        mMoreText.setVisibility(View.GONE);
        mMoreText.setPadding(0, 0, dp(12), 0);
        mMoreText.setOnClickListener(v -> moreClicked());
        more.addView(mMoreText, new LinearLayout.LayoutParams(-2, -1));
        mTitlebar_More = new ImageButtonX(this);
        mTitlebar_More.setBackgroundColor(Color.TRANSPARENT);
        mTitlebar_More.setImageResource(R.drawable.appfactory_top_more_img);
        mTitlebar_More.setOnClickListener(v -> moreClicked());
        more.addView(mTitlebar_More, new LinearLayout.LayoutParams(barHeight, barHeight));
        RelativeLayout.LayoutParams moreLp = new RelativeLayout.LayoutParams(-2, -1);
        moreLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        more.setId(View.generateViewId());
        bar.addView(more, moreLp);

        textSizeCtl = new ImageView(this);
        textSizeCtl.setId(R.id.textSizeCtl);
        textSizeCtl.setVisibility(View.GONE);
        RelativeLayout.LayoutParams sizeLp = new RelativeLayout.LayoutParams(barHeight, barHeight);
        sizeLp.addRule(RelativeLayout.LEFT_OF, more.getId());
        sizeLp.alignWithParent = true;
        bar.addView(textSizeCtl, sizeLp);

        renderTitleBarIconColor();
        root.addView(bar, new LinearLayout.LayoutParams(-1, barHeight));
        View content = LayoutInflater.from(this).inflate(getLayoutResID(), root, false);
        root.addView(content, new LinearLayout.LayoutParams(-1, 0, 1));
        return root;
    }

    /** Title bar text and icons: white on the default (colored) bar, dark otherwise. */
    protected void renderTitleBarIconColor() {
        tintTitleBar(getBarTextColorIsDefault() ? Color.WHITE : 0xFF333333);
    }

    private void tintTitleBar(int color) {
        mTop_back.setTint(color, color);
        mTop_CloseContainer.setTint(color, color);
        mTitlebar_More.setTint(color, color);
        mTitlebar_name.setTextColor(color);
        mBackText.setTextColor(color);
        mMoreText.setTextColor(color);
    }

    private TextView barText() {
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return text;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** Color of the title bar: getContent_show_top_color(), else the main color. */
    private int getTopColor() {
        try {
            return Color.parseColor(getContent_show_top_color());
        } catch (Exception e) {
            return getMainColor();
        }
    }

    @Override
    public int getStatusBarColor() {
        return getTopColor();
    }

    protected String getContent_show_top_color() {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_show_top_color();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (mTitlebar_name != null) mTitlebar_name.setText(title);
    }

    public boolean showTitleBar() {
        return true;
    }

    protected void backHandle() {
        finish();
    }

    protected void moreClicked() {
    }

    /** Does what the back button does. */
    public void backClicked() {
        backHandle();
    }

    public void showMoreIcon() {
        mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
        mTitlebar_More.setVisibility(View.VISIBLE);
        mMoreText.setVisibility(View.GONE);
    }

    public void hideMoreIcon() {
        mTitlebar_MoreContainer.setVisibility(View.GONE);
    }

    /** Tells the user that a permission was refused; the screens that ask for one say what follows. */
    public void showNoPermissionsDialog() {
    }

    /** Why a permission is needed (message): OK goes on with the request, Cancel drops it. */
    protected void showRationaleDialog(int messageResId, permissions.dispatcher.PermissionRequest request) {
        new android.app.AlertDialog.Builder(this).setMessage(messageResId)
                .setPositiveButton(android.R.string.ok, (d, w) -> request.proceed())
                .setNegativeButton(android.R.string.cancel, (d, w) -> request.cancel()).show();
    }

    /** Hides the soft keyboard of the focused view. */
    protected void hideKeyBroad() {
        com.utils.KeyBoardUtils.hideSoftInput(this);
    }

    /** The title bar's more button is the page's share button: it shows the share icon. */
    public void setShareTitleUrl() {
        mTitlebar_More.setImageResource(R.drawable.common_share);
    }

    public void setMoreText(int resId) {
        setMoreText(getString(resId));
    }

    public void setMoreText(String text) {
        mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
        mTitlebar_More.setVisibility(View.GONE);
        mMoreText.setVisibility(View.VISIBLE);
        mMoreText.setText(text);
    }

    public void setMoreText(String text, int color) {
        setMoreText(text);
        mMoreText.setTextColor(color);
    }

    /** A text in place of the back button. */
    public void setBackText(String text, int color) {
        mTop_back.setVisibility(View.GONE);
        mBackText.setVisibility(View.VISIBLE);
        mBackText.setText(text);
        mBackText.setTextColor(color);
    }

    /** Pages for a signed-in user only: closed when the user is found signed out. */
    protected boolean whenOfflineFinishPage() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (whenOfflineFinishPage() && !UserInfo.isLogin(this)) finish();
    }

    /** A page that has made its title bar white or clear (over the white page) gets its title and icons drawn dark. */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (mTitileBar.getBackground() instanceof ColorDrawable) {
            int color = ((ColorDrawable) mTitileBar.getBackground()).getColor();
            if (color == Color.WHITE || Color.alpha(color) == 0) tintTitleBar(0xFF333333);
        }
    }

    /** Whether the title bar takes the server's detail page color (custom_detail_navigate_bg_color). */
    protected boolean needSetTopBgColor() {
        return true;
    }

    /** Title bar style of this kind of detail page; null for none. */
    protected AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle getNewsDetailNavigateBarStyle() {
        return null;
    }

    protected boolean needLoadTopSecondBgSkin() {
        return false;
    }

    /** True when the page's title bar style has a background picture. */
    protected boolean subClassgetNeedTopSecondBgSkin() {
        AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle style = getNewsDetailNavigateBarStyle();
        return style != null && !TextUtils.isEmpty(style.img);
    }

    /** Puts the title bar style's picture behind the title bar. */
    protected void loadSecondSkinBg() {
        AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle style = getNewsDetailNavigateBarStyle();
        if (style == null || TextUtils.isEmpty(style.img)) return;
        Glide.with(this).load(style.img).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                mTitileBar.setBackground(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    public String getServerConfigTitle() {
        AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle style = getNewsDetailNavigateBarStyle();
        return style == null ? null : style.title;
    }

    public boolean isNavigateTitle() {
        AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle style = getNewsDetailNavigateBarStyle();
        return style != null && style.is_navigate_title == 1;
    }

    /** The title the server gives the app (used where the title source is the frame). */
    public void setFrameTypeTitle() {
        setTitle(AppFactoryGlobalConfig.getAppServerConfigInfo(this).app_title);
    }

    /** Opens with a slide from the bottom. */
    public void showPageTransition() {
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    protected void initStateView() {
        if (loadingView == null) loadingView = mRootView.findViewById(R.id.loadingLayout);
        if (loadingView != null && loadingImage == null) loadingImage = loadingView.findViewById(R.id.image_loading);
        if (loadingView != null && loadingProgress == null) loadingProgress = loadingView.findViewById(R.id.progressBar);
    }

    /** state: "loading", "noContent" or "network". */
    public void showStateView(String state, boolean netWorkConnected) {
        currentState = state;
        initStateView();
        if (loadingView == null) return;
        loadingView.setVisibility(View.VISIBLE);
        boolean loading = "loading".equals(state);
        if (loadingProgress != null) loadingProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (loadingImage != null) {
            loadingImage.setVisibility(loading ? View.GONE : View.VISIBLE);
            int res = "network".equals(state) ? R.drawable.net_not_give_force : R.drawable.no_content;
            if (!loading) loadingImage.setImageDrawable(ContextCompat.getDrawable(this, res));
        }
    }

    public void closeStateView() {
        initStateView();
        if (loadingView != null) loadingView.setVisibility(View.GONE);
    }
}
