/*
 * Shows the signed-in user's own homepage: a title bar placed below the status bar, the user's
 * comment list in an embedded fragment, and nickname, intro and avatar read from stored UserInfo.
 * The profile fields are re-read on every onResume, so edits made in NewUserProfileActivity appear
 * on return. The activity listens on EventBus for OnClosePersonalPage and closes itself,
 * registering in onCreate and unregistering in onDestroy. The "more" action captures a screenshot
 * into shareBitmap and opens a share grid. onItemClick maps the chosen label to a share target and
 * sends that stored bitmap, so the capture must happen before the grid is shown.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torvarex.project.shanshipin.bean.OnClosePersonalPage;
import com.jaeger.library.StatusBarUtil;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.fragment.collection.UserCommentListFragment;
import com.fenralia.app.appfactory.utils.UserInfoUtils;
import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.assembly.views.CircularImageView;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.newsmodule.utils.SBShareUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.OtherFunctionBean;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.share.utils.ShareGridDataUtil;
import com.fenralia.app.share.view.SharePopGridWindow;
import com.fenralia.app.user.model.UserInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserHomepageActivity extends BaseBackActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
    /**
     * Intent extra key under which a caller may pass a title image URL.
     */
    public static final String TITLE_IMAGE_URL = "title_image_url";
    public NBSTraceUnit _nbs_trace;
    private View imageEditUserInfo;
    private ImageView imageUserIcon;
    private TextView tvNickName, tvMyCommentOrAttention;
    private UserCommentListFragment userCommentListFragment;
    private SharePopGridWindow sharePopGridWindow;

    private Bitmap shareBitmap;
    private ShareGridDataUtil shareGridDataUtil;
    private ImageView imageTitleBg;

    private TextView infoIntroduce;
    @Override
    public int getLayoutResID() {
        return R.layout.activity_user_homepage_x;
    }

    @Override
    public int getStatusBarColor() {
        // A color int of 0 is fully transparent, which lets the header show through behind the
        // status bar.
        return 0;
    }

    @Override
    protected boolean getFitSystemWindow() {

        // Because this activity does not fit system windows, initView offsets the title bar by the
        // status bar height itself.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister in onDestroy, so close events are received
        // for the whole life of the activity.
        EventBus.getDefault().register(this);
        StatusBarUtil.setLightMode(this);

        initView();
        // The application context is passed, so the refresh does not hold a reference to this
        // activity.
        UserInfoUtils.INSTANCE.refreshUserInfo(getApplicationContext());
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Running the fill on each resume means a profile edited elsewhere shows up when the user
        // returns.
        initData();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void initData() {
        UserInfo userInfo = UserInfo.getUserInfo(this);
        // When no user is signed in, the views keep their layout defaults and only an error is
        // logged.
        if (! userInfo.isLogin()) {
            Log.e(TAG, "userInfo.isLogin() is false why go to here");
            return;
        }

        tvNickName.setText(userInfo.getNickname());
        infoIntroduce.setText(userInfo.intro);
        // The avatar is loaded as a round image, with the default login logo as the placeholder
        // drawable.
        FunKt.loadRound(imageUserIcon, userInfo.getAvatar(), ContextCompat.getDrawable(this, R.drawable.new_user_logo_login), null);
    }

    private void initView() {
        View titleLayout = findViewById(R.id.titleLayout);

        // The cast requires the title's parent to give it margin layout params; the top margin is
        // set to the status bar height so the title sits just below it.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(this);
        titleLayout.setLayoutParams(layoutParams);

        imageTitleBg = (ImageView) findViewById(R.id.bgImage);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setOrientation(GradientDrawable.Orientation.TL_BR);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);//渐变样式
        // Two opaque ARGB colors that run from the top-left to the bottom-right corner.
        int[] color = {0xFFEB5149, 0xFFE9AB7C};
        gradientDrawable.setColors(color);
        try{
            String imgUrl = getIntent().getStringExtra(TITLE_IMAGE_URL);
        }catch (Exception e) {
            e.printStackTrace();
        }

        OtherFunctionBean otherFunction = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction();
        if (otherFunction != null) {
            otherFunction.getAttention_number();
        }

        tvNickName = (TextView) findViewById(R.id.infoAuthorName);
        tvMyCommentOrAttention = (TextView) findViewById(R.id.tv_my_attention_or_comment);

        imageEditUserInfo = findViewById(R.id.infoEdit);
        imageEditUserInfo.setOnClickListener(this);

        imageUserIcon = (ImageView) findViewById(R.id.infoAuthorAvatar);

        infoIntroduce = findViewById(R.id.infoIntroduce);

        infoIntroduce.setVisibility(View.VISIBLE);

        imageUserIcon.setOnClickListener(this);
        // Raises the avatar above overlapping siblings in its parent so it draws on top and
        // receives taps first.
        imageUserIcon.bringToFront();

        initCommentFragment();

        showMoreIcon();

        // The share window and its grid data are built once here; moreClicked reuses them each
        // time.
        initShare();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishSelf(OnClosePersonalPage msg) {
        finish();
    }

    @Override
    protected String getContent_show_top_color() {
        return "#333333";
    }

    protected void initShare() {
        sharePopGridWindow = new SharePopGridWindow(UserHomepageActivity.this);
        sharePopGridWindow.setShareGirdListener(this);

        // SBShareUtils fills BaseShareGridData, the list that both the popup and onItemClick index
        // into.
        shareGridDataUtil = new SBShareUtils();
        shareGridDataUtil.initBaseShareGridData(this);
    }

    private void initCommentFragment() {
        Bundle b = new Bundle();
        // The "data" parcelable from the launching intent is passed through unchanged, and "tag"
        // is set to true for the fragment.
        Parcelable  user = getIntent().getParcelableExtra("data");
        b.putParcelable("data", user);
        b.putBoolean("tag", true);
        userCommentListFragment = new UserCommentListFragment();
        userCommentListFragment.setArguments(b);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.frame_comments, userCommentListFragment);
        ft.show(userCommentListFragment);
        // The transaction runs at once, so the fragment exists before initView continues, and it
        // does not throw if state has already been saved.
        ft.commitNowAllowingStateLoss();
    }

    @Override
    protected boolean whenOfflineFinishPage() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Loads the avatar with the image loader; after a failure or cancellation it calls itself
     * again with the same arguments, and on completion it falls back to the default logo when no
     * bitmap is returned.
     */
    private void loadUserHeadImg(final UserInfo userInfo, final CircularImageView imageUserIcon) {
        ImageLoader.getInstance().displayImage(userInfo.getAvatar(), imageUserIcon, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                loadUserHeadImg(userInfo, imageUserIcon);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    imageUserIcon.setImageBitmap(loadedImage);
                } else {
                    imageUserIcon.setImageResource(R.drawable.new_user_logo_login);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                loadUserHeadImg(userInfo, imageUserIcon);
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        // The edit icon and the avatar lead to the same profile editor.
        if (id == R.id.infoEdit
                || id == R.id.infoAuthorAvatar
        ) {
            startActivity(new Intent(this, NewUserProfileActivity.class));
        } else if (id == R.id.image_back) {
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void moreClicked() {
        super.moreClicked();
        // The screenshot is taken before the popup appears, so the shared image does not include
        // the share grid.
        shareBitmap = shotScreen(this);
        sharePopGridWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
        sharePopGridWindow.show(this);
    }

    public Bitmap shotScreen(Activity act) {
        View decorView = findViewById(R.id.frame_root);
        // The old cache is destroyed first so the new one reflects what the root frame shows now.
        decorView.destroyDrawingCache();
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        Bitmap bmp = decorView.getDrawingCache();
        // The returned bitmap is built from the drawing cache, which belongs to the view.
        return Bitmap.createBitmap(bmp);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // The position refers to BaseShareGridData, the same list the popup was given in
        // moreClicked.
        String label = shareGridDataUtil.BaseShareGridData.get(position).label;
        SHARE_MEDIA share_media = null;
        if (ShareGridDataUtil.WeiXinFriend.equals(label)) {
            share_media = SHARE_MEDIA.WEIXIN;
        } else if (ShareGridDataUtil.WeiXinCircle.equals(label)) {
            share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if (ShareGridDataUtil.SinaWeiBo.equals(label)) {
            share_media = SHARE_MEDIA.SINA;
        } else if (ShareGridDataUtil.QQ.equals(label)) {
            share_media = SHARE_MEDIA.QQ;
        } else if (ShareGridDataUtil.QQZone.equals(label)) {
            share_media = SHARE_MEDIA.QZONE;
        }
        // A label that matches no known target leaves share_media null, and the method exits
        // without sharing; both exits close the click instrumentation opened above.
        if (share_media == null) {
            NBSActionInstrumentation.onItemClickExit();
            return;
        }
        SocialShareControl.share(this, share_media, shareBitmap);
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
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
}
