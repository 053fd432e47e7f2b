/*
 * Runs the app's launch screen. After the privacy agreement and the permission request, it starts
 * SDKs and loads the server configuration in the background, then may hold entry behind a
 * fingerprint or password check. It then plays the cached splash images, shows a start ad with a
 * countdown, and finally opens either the guide or the home screen. The slideshow end
 * (afterSplashImages) and the network answer (loadServerConfig's callbacks) meet through
 * netConfigResult, netConfigSuccess and isWaitNetConfig: whichever comes second picks network or
 * cached configuration and continues. Configuration falls back from network to the MMKV cache to a
 * bundled asset, and skip clicks, the ad countdown's end, ad clicks and image-load failures all
 * lead to decideLauncher.
 */
package com.ralrevo.app;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPluginPlatformInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.request.RequestOptions;
import com.torvarex.jgpush.IUmPushSdk;
import com.torvarex.sydst.ISydstProvider;
import com.torvarex.youzan.IYouZanProvider;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fenralia.app.admode.IAdResultItem;
import com.fenralia.app.appfactory.StartAdInfoActivity;
import com.fenralia.app.appfactory.activity.home.GuideActivity;
import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.appfactory.dexapplication.AppInit;
import com.fenralia.app.appfactory.dexapplication.SDKKitKt;
import com.fenralia.app.appfactory.dialog.DialogUtils;
import com.fenralia.app.appfactory.dialog.UserPrivacyDialog;
import com.fenralia.app.appfactory.utils.AfpStaticsUtils;
import com.fenralia.app.appfactory.utils.OtherConfigCallBack;
import com.fenralia.app.appfactory.utils.ServerConfigRx;
import com.fenralia.app.appfactory.utils.UpdateConfigs;
import com.fenralia.app.appfactory.view.FaceBookImage;
import com.fenralia.app.appfactory.view.FaceBookImgLoadingListener;
import com.fenralia.app.appfactory.view.NoPageTransformer;
import com.fenralia.app.appfactory.view.NoScrollViewPager;
import com.fenralia.app.assembly.common.MD5Encoder;
import com.fenralia.app.assembly.util.AssetsManager;
import com.fenralia.app.assembly.util.CountDownTimerUtil;
import com.fenralia.app.assembly.util.DateParse;
import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.util.SystemFingerUnLock;
import com.fenralia.app.assembly.util.SystemPassWordUnLock;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.RoundProgressBar;
import com.fenralia.app.assembly.widget.media.LPState;
import com.fenralia.app.assembly.widget.media.MediaProxy;
import com.fenralia.app.model.interfaces.IPermissionsAction;
import com.fenralia.app.model.interfaces.PermissionUtil;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.OtherConfigReceiver;
import com.fenralia.app.model.utils.SDKNewsItemJump;
import com.fenralia.app.newsmodule.fragment.cebian.ApiInvoker;
import com.fenralia.app.newsmodule.fragment.cebian.NavigateTagBean;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;
import com.fenralia.app.reslib.analysis.AnalysisUtils;
import com.fenralia.app.reslib.broadcast.AppGlobalBroadcast;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.SplashListImgData;
import com.fenralia.app.reslib.service.global.AppGlobalService;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.reslib.util.HomePageEntrance;
import com.fenralia.app.reslib.util.ModuleReferenceConfig;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.DeviceInfo;
import com.fenralia.app.user.utils.RxUtils;
import com.fenralia.app.util.BeaconReportManager;
import com.alveto.appfactnet.basic.AppfacNetSDK;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.tencent.mmkv.MMKV;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页
 */
public class HomeActivity extends AppCompatActivity implements IPermissionsAction, ViewPager.OnPageChangeListener {
    /**
     * Ad countdown, assigned in the image-load listeners' onComplete; its onFinish releases audio
     * and calls decideLauncher, and click handlers cancel it before navigating.
     */
    protected CountDown countDownTimer;
    /**
     * Progress-only countdown for the splash-image skip button, built in intSplashImageSlide when
     * skip_opening is 1; its finish only logs.
     */
    protected CountDown2 countDownTimer2;
    FaceBookImage adImageView;
    FaceBookImage adImageView2;
    protected NoScrollViewPager adViewPager;

    protected AdvertsPagerAdapter mAdPagerAdapter;
    protected MediaProxy musicPlayer;
    protected RoundProgressBar splash_adv_ship;
    protected ImageView splash_imageView;
    protected StartAdItem startAdItem;
    public boolean isFinish;
    public Disposable disposable;
    /**
     * True when the is_leader string resource is "1"; when false, afterCreateView creates the push
     * plugin interface and onStop forwards to it.
     */
    boolean isLeader;
    /**
     * Configuration object last parsed by loadNativeServerCacheConfig or loadNativePackageConfig;
     * getSecondNav passes it to serverRx, so one of those loaders has to run first.
     */
    JSONObject jsonObject;
    /**
     * Cancelled and cleared by adHandler when the ad pager reaches its last page.
     */
    protected TimerTask adTask;
    /**
     * Read by CountDown.onTick by timeline position, so it needs at least as many entries as the
     * timeline given to CountDown.
     */
    protected List<StartAdItem> listStartAdItem;
    protected SplashLog splashLog;
    private JPluginPlatformInterface pHuaweiPushInterface;
    /**
     * Fingerprint lock view inflated from its ViewStub in initView; hidden again when request code
     * 12 returns RESULT_OK.
     */
    private View sysLockView;
    // 是否加载完成
    protected boolean isAdLoadFinish = false;
    /**
     * 广告加载时间是否过期
     */
    protected boolean isAdTimeOut = false;
    /**
     * netConfigResult turns true once the network config call has answered either way, and
     * netConfigSuccess records whether that answer's state was true. isWaitNetConfig is set by
     * afterSplashImages when the slideshow ended before the answer, telling the loadServerConfig
     * callbacks to continue the launch themselves.
     */
    private boolean netConfigResult = false;
    private boolean netConfigSuccess = false;
    private boolean isWaitNetConfig = false;
    final String TAG = "APPTAG HomeActivity123";
    /**
     * Index of the splash image in progress; intSplashImageSlide advances it on the UI thread.
     */
    private int imageIndex = 0;
    /**
     * Compared with adNumber in AdImgLoadComplete2 and AdImgLoadComplete3; at 0 those listeners
     * start the skip button and countdown.
     */
    protected int adImageIndex = 0;

    /**
     * Delay in milliseconds between splash images, passed straight to Timer.schedule; it also
     * scales the skip countdown.
     */
    private int splashImageShowDuration = 10;
    /**
     * Recomputed in afterCreateView as splashImageShowDuration times the image count, e.g. 3
     * images give 30, replacing the initial 3000; used as the skip countdown's length and progress
     * max.
     */
    public long totalSplashImageShowDuration = 3000;
    private final ArrayList<String> splashImages = new ArrayList<>();

    /**
     * Read by showStartAd: when true the ad is shown at once; loadServerConfig resets it to false
     * before preparing ad info again.
     */
    protected boolean adIsPrePared = false;
    private String oldGuidImages;// 之前版本引导页图片的地址,用来比较引导页面的图片是否要更新
    /**
     * Set by showStartAd to record that the launch has reached the ad step, whether or not the ad
     * was ready.
     */
    protected boolean nextShowAd = false;
    /**
     * Drives the splash slideshow; java.util.Timer refuses new tasks after cancel(), so once the
     * slideshow or the empty-list path has cancelled it, it can't be scheduled again in this
     * instance.
     */
    private final Timer kaiPingTimer = new Timer();
    protected boolean isAudioPrepared = false;
    protected List<View> mAdList = new ArrayList<>();
    /**
     * Ad-load timeout subscription; the image listeners dispose it when loading finishes or fails,
     * and onDestroy disposes it too.
     */
    protected Disposable mAdTimeOutDisposable;
    /**
     * Cancelled by adHandler at the last ad page.
     */
    protected final Timer adTimer = new Timer();
    /**
     * Set before an ad click is handed to SDKNewsItemJump.jumpMoFunSDK; onResume then calls
     * decideLauncher when the user comes back.
     */
    boolean isJumpMofun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isLeader = "1".equals(getResources().getString(R.string.is_leader));
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        AppfacNetSDK.init(getApplication(), true);
        // 判断是否被其他Activity唤醒，如果是则finish掉自己
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // The window is configured and the layout set before checkIsFirstIn, because
        // afterCreateView looks its views up through the decor view.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and later, content may extend into the display cutout on the short edges,
            // so the full-screen splash covers that area.
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        getWindow().setAttributes(attributes);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(getLayoutResID());

        // ServerURL is assigned before initLanmeLorApi, and both run before checkIsFirstIn, whose
        // path issues the first requests in afterCreateView and directInto.
        DataInvokeUtil.ServerURL = getResources().getString(R.string.apihost);
        DataInvokeUtil.initLanmeLorApi();
        checkIsFirstIn();
    }

    private void checkIsFirstIn() {
        // PRIVACY_POLICY_KEY defaults to false, so a fresh install sees the dialog; declining
        // finishes the activity without initialising anything else.
        if (!MMKV.defaultMMKV().getBoolean("PRIVACY_POLICY_KEY", false)) {
            // 未同意隐私协议时先弹窗
            DialogUtils.showUserAgreeAndPrivacyDialog(this, new UserPrivacyDialog.ClickListener() {
                @Override
                public void onClick() {
                    initParams();
                }

                @Override
                public void onDisagreeClick() {
                    finish();
                }
            });
        } else {
            initParams();
        }
    }

    protected void initParams()
    {
        // The permission request starts first. afterCreateView then looks up views and fills
        // splashImages and the configuration, and only afterwards does initView choose between the
        // lock screen and directInto, which needs those fields.
        PermissionUtil.INSTANCE.invokeStartPermission(this, this, true);
        afterCreateView();
        initView();
    }

    @Override
    public void finish() {
        // isFinish is set before anything else, so dispatchKeyEvent, checkVersion and the
        // slideshow timer stop reacting while the activity closes.
        isFinish = true;
        if (splashLog != null) {
            splashLog.d("SPLASH_PAGE", "home page finish");
            splashLog.destroy();
        }

        super.finish();
        if (serverRx != null) {
            if (!serverRx.isDisposed()) {
                serverRx.dispose();
            }
        }
        serverRx = null;

        // Passing 0 and 0 after finishing suppresses the exit animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Once isFinish is set, every key event is consumed, Back included. Otherwise the nine
        // D-pad codes below are consumed, so directional keys never move focus on the splash, and
        // all other keys go to the default dispatch.
        if (isFinish) return true;

        // 拦截方向键，消费掉
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP_LEFT) {
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN_LEFT) {
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP_RIGHT) {
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN_RIGHT) {
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // killP is posted to the decor view so it runs after super.onBackPressed() has returned;
        // killP then ends the whole process rather than only closing this screen.
        getWindow().getDecorView().post(this::killP);
        super.onBackPressed();
    }

    protected final synchronized void killP() {
        // finish() runs first, so its cleanup of isFinish, splashLog and serverRx happens before
        // killProcess ends the process.
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
        AnalysisUtils.killAppAnalysis(getApplicationContext());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The push plugin interface is created in afterCreateView only when isLeader is false, so
        // the same condition guards it here.
        if (!isLeader) {
            if (pHuaweiPushInterface != null) {
                pHuaweiPushInterface.onStop(this);
            }

        }

    }

    @Override
    public void afterCreateView() {

        // is_grey equal to 1 in the server config turns the whole window grayscale through
        // useMoAi.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).is_grey == 1) {
            useMoAi();
        }

        // Fallback: if nothing disposes this 6-second timer, loadNativeServerCacheConfig runs
        // anyway. loadServerConfig's success-while-waiting branch, a forced update in checkVersion
        // and onDestroy each dispose it.
        disposable = Observable.timer(6, TimeUnit.SECONDS)
                .compose(RxUtils.schedulersTransformer())
                .subscribe(aLong -> loadNativeServerCacheConfig());

        SDKKitKt.initThreadSDK(getApplicationContext(), true);

        // Push start-up and the report manager's init run only when the privacy agreement is on
        // record, while open_app below is reported on every pass through here.
        if (MMKV.defaultMMKV().getBoolean("PRIVACY_POLICY_KEY", false)) {
            //友盟 push
            IUmPushSdk umPush = ARouter.getInstance().navigation(IUmPushSdk.class);
            if (umPush != null) {
                umPush.onAppStart(this);
            }
            BeaconReportManager.getInstance().init(getApplicationContext());
        }

        BeaconReportManager.getInstance().open_app();

        //有赞 处理
        IYouZanProvider iYouZanProvider = (IYouZanProvider) ARouter.getInstance().navigation(IYouZanProvider.class);
        // With no IYouZanProvider registered with ARouter, module key "25" in moduleRefence is
        // pointed at a fragment class whose name ends in Null.
        if (iYouZanProvider == null) {
            ModuleReferenceConfig.moduleRefence.put("25", "com.fenralia.app.newsmodule.fragment.youzan.YouZanNavigateWebFragmentNull");
        }

        // The full-screen flag is added here, on top of the translucent navigation set in
        // onCreate.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        AppInit.initNormal(HomeActivity.this);

        // splashLog exists from here on. Every use in this class checks it for null because
        // finish() can run before afterCreateView, e.g. when the privacy dialog is declined.
        splashLog = new SplashLog(this);

        splashLog.d("SPLASH_PAGE", "afterCreateView()方法开始");

        startGlobalService();

        if (!isLeader) {
            //推送服务
            pHuaweiPushInterface = new JPluginPlatformInterface(getApplicationContext());
            pHuaweiPushInterface.onStart(this);
        }

        //通过openinstall获取拉起参数
        OpenInstall.getWakeUp(getIntent(), wakeUpAdapter);
        // Views are looked up through the decor view; splash_adv_ship comes from a different R
        // class than the others.
        splash_adv_ship = (RoundProgressBar) Utility.findViewById(getWindow().getDecorView(), com.raltetix.news.yulinrb.R.id.splash_adv_ship);
        splash_imageView = (ImageView) Utility.findViewById(getWindow().getDecorView(), R.id.splash_imageView);
        adImageView = (FaceBookImage) Utility.findViewById(getWindow().getDecorView(), R.id.adImageView);
        adImageView2 = (FaceBookImage) Utility.findViewById(getWindow().getDecorView(), R.id.adImageView2);
        adViewPager = (NoScrollViewPager) Utility.findViewById(getWindow().getDecorView(), R.id.ad_vp);

        // Guide image list cached by an earlier launch, kept for compareGuideImageIsNew; empty
        // when nothing was stored.
        oldGuidImages = MMKV.defaultMMKV().getString("CACHE_GUID_IMAGES", "");

        AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.isTodayFirst = new AppConfig(this).isTodayFirst();

        SplashListImgData splashListImgData = null;
        try {
            // A decode failure is only printed, which leaves splashListImgData null and
            // splashImages empty, so directInto skips the slideshow.
            splashListImgData = MMKV.defaultMMKV().decodeParcelable("START_IMAGE_ARR", SplashListImgData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The audio player is set up, and the base script strings, server config and other config
        // are all requested here, before initView decides whether a lock screen delays the rest.
        HomeExtKt.initAudioPlayer(this);
        getBaseJsString();

        loadServerConfig();
        // the other configuration (search switches, interest labels after login, ...), as SplashViewModel.initOtherConfig
        DataInvokeUtil.getOtherConfig(new OtherConfigCallBack(), new OtherConfigReceiver());

        // Only a non-null, non-empty list is copied; otherwise splashImages stays empty.
        if (splashListImgData != null&&splashListImgData.getDatss()!=null && splashListImgData.getDatss().size() != 0) {
            splashImages.addAll(splashListImgData.getDatss());
        } else {
            if (splashLog != null) {
                splashLog.d("SPLASH_PAGE", "没有取到上次包里面的开屏图");
            }
        }
        // Computed after splashImages is filled: 0 images give 0, and 3 images give 30.
        totalSplashImageShowDuration = splashImageShowDuration * splashImages.size();

        // The ad pager can't be swiped and uses NoPageTransformer; adHandler advances its pages.
        adViewPager.setScroll(false);
        adViewPager.addOnPageChangeListener(this);
        adViewPager.setPageTransformer(false, new NoPageTransformer());

    }

    @Override
    public void initView() {
        // broadcast_open_app_first_play is set to true on every launch that reaches initView.
        MMKV.defaultMMKV().encode("broadcast_open_app_first_play", true);
        // Lock order: fingerprint when USE_SYS_LOCK and USER_FINGER are set; otherwise the
        // password screen when USE_PSW is set on API 21 or later; in every other case directInto
        // runs straight away.
        if (MMKV.defaultMMKV().getBoolean("USE_SYS_LOCK", false)) {
            // 系统
            if (MMKV.defaultMMKV().getBoolean("USER_FINGER", false)) {
                //显示指纹
                View view = ((ViewStub) findViewById(R.id.fingerappfac)).inflate();
                sysLockView = view;
                TextView tips = view.findViewById(R.id.tips);
                TextView nickName = view.findViewById(R.id.nickName);

                UserInfo userInfo = UserInfo.getUserInfo(this);

                nickName.setText(userInfo.getNickname());

                FunKt.load(view.findViewById(R.id.head)
                        , userInfo.getAvatar()
                        , ContextCompat.getDrawable(this, R.drawable.new_user_logo_login));

                // On success the lock view is hidden and the launch continues. On failure the tip
                // shows the message, and the password screen opens only if the callback allows a
                // password and USE_PSW is set; any other failure leaves the lock view up.
                SystemFingerUnLock.instance(this).authenticate(new SystemFingerUnLock.FingerListener() {
                    @Override
                    public void onResult(boolean isSucc, CharSequence msg, boolean isUsePwd) {
                        tips.setText(msg);

                        if (isSucc) {
                            view.setVisibility(View.GONE);
                            directInto();
                        } else {
                            if (isUsePwd && MMKV.defaultMMKV().getBoolean("USE_PSW", false)) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    SystemPassWordUnLock anEngineeringView = new SystemPassWordUnLock(HomeActivity.this);
                                    anEngineeringView.showAuthenticationScreen(HomeActivity.this);
                                }
                            }
                        }
                    }
                });
            } else if (MMKV.defaultMMKV().getBoolean("USE_PSW", false)
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //不显示指纹 直接显示密码
                SystemPassWordUnLock anEngineeringView = new SystemPassWordUnLock(HomeActivity.this);
                anEngineeringView.showAuthenticationScreen(HomeActivity.this);
            } else {
                directInto();
            }
        } else {
            directInto();
        }
    }

    /**
     * Shows splash images one after another. Each call loads splashImages at imageIndex through
     * GlideUtils, ignoring the result, and schedules the next call after splashImageShowDuration
     * ms on the UI thread, so imageIndex changes on one thread. When imageIndex passes the end,
     * the timer is cancelled and afterSplashImages continues. E.g. with 3 images the calls see
     * indexes 0, 1 and 2, and the fourth call, at index 3, ends the slideshow.
     */
    private void intSplashImageSlide() {
        long start = System.currentTimeMillis();
        if (imageIndex < splashImages.size()) {
            String bitmapUrl = splashImages.get(imageIndex);
            if (splashLog != null) {
                splashLog.d("SPLASH_PAGE", "splashImages " + bitmapUrl);
            }

            RequestOptions options = new RequestOptions();

            GlideUtils.loadUrl(bitmapUrl, HomeActivity.this,
                    new GlideUtils.GlideLoadListener() {
                @Override
                public void success() {
                }

                @Override
                public void success(Drawable resource) {
                }

                @Override
                public void failed() {

                }
            });

            kaiPingTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(() -> {
                        imageIndex++;
                        // If finish() ran in the meantime, the timer is cancelled instead of
                        // advancing.
                        if (!isFinish) {
                            intSplashImageSlide();
                        } else {
                            kaiPingTimer.cancel();
                        }
                    });

                }
            }, splashImageShowDuration);
        } else {
            kaiPingTimer.cancel();
            afterSplashImages();
        }

        // Runs on the first call only. With skip_opening at 1 (default 0), a skip button shows
        // progress over totalSplashImageShowDuration, and tapping it cancels the countdown and
        // calls decideLauncher directly, bypassing the config and ad steps.
        if (imageIndex == 0) {
            // 默认0 关闭 1 打开
            int skip_opening = MMKV.defaultMMKV().getInt("skip_opening", 0);
            Log.e("sunyinchuna:", skip_opening + "");
            if (skip_opening == 1) {
                Log.e("sunyinchuna2:", skip_opening + "");
                splash_adv_ship.setVisibility(View.VISIBLE);
                splash_adv_ship.setMax((int) (totalSplashImageShowDuration));
                countDownTimer2 = new CountDown2(totalSplashImageShowDuration);

                if (splashLog != null) {
                    splashLog.d("SPLASH_PAGE", "AdImgLoadComplete onComplete()开始广告计广告倒计时");
                }

                String proColor = AppFactoryGlobalConfig.getAppServerConfigInfo(HomeActivity.this).getColor();
                // Color.parseColor throws IllegalArgumentException for a color string it can't
                // parse.
                int strk = Color.parseColor(proColor);
                splash_adv_ship.setCricleProgressColor(strk);
                splash_adv_ship.setTextContnet("跳过");
                countDownTimer2.start();
                splash_adv_ship.setVisibility(View.VISIBLE);
                splash_adv_ship.setOnClickListener(v -> {
                    countDownTimer2.cancel();
                    decideLauncher();
                });
            }
        }
    }

    /**
     * Continues the launch once any lock check has passed: ad info is prepared first, then the
     * location hook and the slideshow run, and the channel tag list is fetched alongside.
     */
    private void directInto() {

        HomeExtKt.prepareAdInfo(this);

        getNativeLocation();

        if (splashLog != null) {
            splashLog.d("SPLASH_PAGE", "directInto splashImageShowDuration()单张图片时长:" + splashImageShowDuration);
        }

        if (splashImages.size() == 0) {
            // This is a one-shot schedule that also cancels the Timer, so afterSplashImages() runs
            // once on the UI thread. It runs right away because the delay is 0.
            kaiPingTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(() -> {
                        kaiPingTimer.cancel();
                        afterSplashImages();
                    });
                }
            }, 0);
        } else {
            intSplashImageSlide();
        }

        // The navigate-tag result is cached under CHANNEL_LIST only when state is true and meta is
        // non-empty; errors and empty lists leave any earlier cache as it was.
        ApiInvoker apiInvoker = new ApiInvoker();
        apiInvoker.getNavigateTag(new ApiInvoker.OnNavigateTagCallback() {
            @Override
            public void onSuccess(NavigateTagBean data) {
                //CHANNEL_LIST
                if (data.state) {
                    if (data.data.meta != null && data.data.meta.size() != 0) {
                        Gson gson = new Gson();
                        List<NavigateTagBean.DataBean.MetaBean> beanList = data.data.meta;
                        String json = NBSGsonInstrumentation.toJson(gson, beanList);
                        MMKV.defaultMMKV().encode("CHANNEL_LIST", json);
                    }
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Called once the slideshow ends. TAG_MUST_USE_SERVER_CONFIG defaults to true and is cleared
     * in loadServerConfig after a successful network config while waiting. Until then the launch
     * insists on a network answer: success shows the ad, failure uses the cache, and no answer yet
     * sets isWaitNetConfig so the loadServerConfig callbacks continue instead.
     */
    private void afterSplashImages() {
        if (MMKV.defaultMMKV().getBoolean("TAG_MUST_USE_SERVER_CONFIG", true)) {
            if (netConfigResult) {
                if (netConfigSuccess) {
                    if (splashLog != null) {
                        splashLog.d("SPLASH_PAGE", "afterSplashImages() 第一次启动APP 使用网络数据");
                    }
                    // checkVersion returns true when a forced update took over or the activity is
                    // finishing; in that case the ad is not shown.
                    if (!checkVersion()) {
                        showStartAd();
                    }
                } else {
                    if (splashLog != null) {
                        splashLog.d("SPLASH_PAGE", "afterSplashImages() 第一次启动APP 使用缓存数据");
                    }
                    // The cache is loaded before getSecondNav, which reads the jsonObject it
                    // fills.
                    loadNativeServerCacheConfig();
                    getSecondNav(true);
                }
            } else {
                isWaitNetConfig = true;
                if (splashLog != null) {
                    splashLog.d("SPLASH_PAGE", "afterSplashImages() 第一次启动APP 等待网络数据");
                }
            }
        } else {
            // After the first successful load, only a successful network result is used. A result
            // that failed or is still pending falls back to the cache immediately.
            if (netConfigResult && netConfigSuccess) {
                if (splashLog != null) {
                    splashLog.d("SPLASH_PAGE", "afterSplashImages() 使用网络数据");
                }

                if (!checkVersion()) {
                    showStartAd();
                }
            } else {
                if (splashLog != null) {
                    splashLog.d("SPLASH_PAGE", "afterSplashImages() 使用缓存数据");
                }
                loadNativeServerCacheConfig();
                getSecondNav(true);
            }
        }

    }


    /**
     * Reports an open event through the ISydstProvider if ARouter finds one. The user is
     * identified by user id when logged in and otherwise by the device IMEI, together with the
     * stored longitude, latitude and address.
     */
    private void addShunYiOpenApp() {
        ISydstProvider sydstProvider = (ISydstProvider) ARouter.getInstance().navigation(ISydstProvider.class);
        if (sydstProvider != null) {
            UserInfo userInfo = UserInfo.getUserInfo(this);
            sydstProvider.statisticsLogin(userInfo.isLogin() ? userInfo.getUserid() : DeviceInfo.getDeviceInfo(this).getMobileIMEI(), AppFactoryGlobalConfig.getLongitude(), AppFactoryGlobalConfig.getLatitude(), AppFactoryGlobalConfig.getAddressStr());
        } else {
            if (splashLog != null) {
                splashLog.d("SPLASH_PAGE", "addShunYiOpenApp " + (sydstProvider != null));
            }
        }

    }

    /**
     * Shared by loadServerConfig and getSecondNav; finish() disposes it and sets it to null.
     */
    private ServerConfigRx serverRx = new ServerConfigRx();// 配置项服务

    /**
     * Fetches base script strings on the computation scheduler and handles them on the main
     * thread. When state is true it stores BASE_JS_STRING and BASE_JS_STRING_HEAD; a missing key
     * stores an empty string, and errors are ignored, keeping earlier values.
     */
    private void getBaseJsString() {

        DataInvokeUtil.getLanmeLorApi().getBaseJsString()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {

                        if (jsonObject.optBoolean("state")) {
                            JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                            if (jsonObject1 != null) {
                                MMKV.defaultMMKV().putString("BASE_JS_STRING", jsonObject1.optString("base_js_string", ""));
                                MMKV.defaultMMKV().putString("BASE_JS_STRING_HEAD", jsonObject1.optString("base_js_string_head", ""));
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Starts the network config load. onBaseReady with a true state refreshes the default loading
     * image. onAllReady and onFailed record the answer in netConfigResult and netConfigSuccess; if
     * afterSplashImages is already waiting they continue the launch themselves, otherwise
     * afterSplashImages reads the flags later.
     */
    protected void loadServerConfig() {
        if (splashLog != null) {
            splashLog.d("SPLASH_PAGE", "loadServerConfig() 异步准备配置项数据");
        }
        serverRx.loadServerConfig(new ServerConfigRx.ConfigSecondNavCallBack() {
            @Override
            public void onAllReady(JSONObject jsonObject) {
                netConfigResult = true;
                netConfigSuccess = jsonObject.optBoolean("state", false);
                if (splashLog != null) {
                    splashLog.d("SPLASH_PAGE", "loadServerConfig onAllReady() netConfigSuccess=" + netConfigSuccess);
                }
                if (isWaitNetConfig) {
                    if (netConfigSuccess) {
                        // On success while waiting, the 6-second cache fallback is cancelled, ad
                        // info is prepared again from the new config, and
                        // TAG_MUST_USE_SERVER_CONFIG is cleared so later launches no longer wait
                        // for the network.
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                        adIsPrePared = false;
                        if (splashLog != null) {
                            splashLog.d("SPLASH_PAGE", "prepareAdInfo() 更新广告数据-准备 ");
                        }
                        HomeExtKt.prepareAdInfo(HomeActivity.this);
                        MMKV.defaultMMKV().putBoolean("TAG_MUST_USE_SERVER_CONFIG", false);
                        // runOnUiThread runs the version check and ad step at once if already on
                        // the UI thread and posts them otherwise.
                        runOnUiThread(() -> {
                            if (!checkVersion()) {
                                showStartAd();
                            }
                        });
                    } else {
                        if (splashLog != null) {
                            splashLog.d("SPLASH_PAGE", " loadServerConfig onAllReady 使用缓存数据");
                        }
                        loadNativeServerCacheConfig();
                        getSecondNav(true);
                    }
                }
            }

            @Override
            public void onBaseReady(JSONObject jsonObject) {

                if (jsonObject.optBoolean("state", false)) {
                    if (splashLog != null) {
                        splashLog.d("SPLASH_PAGE", "loadServerConfig onBaseReady() true");
                    }
                    loadDefaultLoadingImg();
                } else {
                    if (splashLog != null) {
                        splashLog.d("SPLASH_PAGE", "loadServerConfig onBaseReady() false");
                    }
                }
            }

            @Override
            public void onFailed() {
                netConfigResult = true;
                netConfigSuccess = false;
                if (isWaitNetConfig) {
                    if (splashLog != null) {
                        splashLog.d("SPLASH_PAGE", "loadServerConfig onFailed() 拉取数据就失败了 使用缓存数据");
                    }
                    loadNativeServerCacheConfig();
                    getSecondNav(true);
                }
            }
        }, true);
    }

    /**
     * Second tier of the configuration fallback: the CACHE_CONFIGURATION string is parsed and its
     * data object passed to AppFactoryGlobalConfig.initServerConfig. A missing or empty cache, or
     * a JSONException while parsing, drops to the bundled asset in loadNativePackageConfig. The
     * parsed object is kept in jsonObject for getSecondNav.
     */
    protected void loadNativeServerCacheConfig() {

        if (splashLog != null) {
            splashLog.d("SPLASH_PAGE", "loadNativeServerCacheConfig()");
        }
        String cacheInfo = MMKV.defaultMMKV().getString("CACHE_CONFIGURATION", null);
        /**
         * 加载缓存的配置项
         */
        if (TextUtils.isEmpty(cacheInfo)) {
            loadNativePackageConfig();
        } else {
            try {
                if (splashLog != null) {
                    splashLog.d("SPLASH_PAGE", "loadNativeServerCacheConfig() 使用上次缓存的配置项");
                }

                jsonObject = new JSONObject(cacheInfo);
                AppFactoryGlobalConfig.initServerConfig(jsonObject.optJSONObject("data"), this);// 先加载配置
                Log.w("sb","app配置初始化成功");
                boolean flag = loadDefaultLoadingImg();
                if (!flag) {
                    AppInit.loadServerDefaultLoadingImage(HomeActivity.this);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (splashLog != null) {
                    splashLog.d("SPLASH_PAGE", "loadNativeServerCacheConfig() 使用上次缓存的配置项失败");
                }

                loadNativePackageConfig();
            }
        }
    }

    /**
     * Last tier: the bundled config file named by app_global_configpath. Any exception here, e.g.
     * a missing or malformed file, shows getappconfig_error and kills the process, since no
     * configuration source is left to try.
     */
    protected void loadNativePackageConfig() {
        if (splashLog != null) {
            splashLog.d("SPLASH_PAGE", "loadNativePackageConfig() 使用Assets下的配置文件");
        }
        String appCfg = AssetsManager.getTextFromAssetsFile(this, getString(R.string.app_global_configpath));
        try {
            jsonObject = new JSONObject(appCfg);

            AppFactoryGlobalConfig.initServerConfig(jsonObject.optJSONObject("data"), this);// 先加载配置
            boolean flag = loadDefaultLoadingImg();
            if (!flag) {
                AppInit.loadServerDefaultLoadingImage(HomeActivity.this);
            }
            Log.w("sb","app配置缓存不存在 用包内默认");
        } catch (Exception e) {
            e.printStackTrace();
            if (splashLog != null) {
                splashLog.d("SPLASH_PAGE", "loadNativePackageConfig() 使用Assets下的配置文件出差关闭应用");
            }
            Utility.showToast(this, R.string.getappconfig_error);
            killP();
        }
    }


    /**
     * Broadcasts action AppGlobalBroadcast with code 1 and the picture URL and carries no
     * component, unlike updateAdvertAudioService, which targets AppGlobalBroadcast explicitly with
     * code 3.
     */
    protected void updateSplashService(String picUrl) {
        Intent intent = new Intent();
        intent.setAction("AppGlobalBroadcast");
        intent.putExtra("pkg", getPackageName());
        intent.putExtra("code", 1);
        intent.putExtra("url", picUrl);
        sendBroadcast(intent);
    }

    protected void updateAdvertAudioService(String picUrl) {
        Intent intent = new Intent();
        intent.putExtra("pkg", getPackageName());
        intent.setAction("AppGlobalBroadcast");
        intent.setComponent(new ComponentName(this, AppGlobalBroadcast.class));
        intent.putExtra("code", 3);
        intent.putExtra("url", picUrl);
        sendBroadcast(intent);
    }

    /**
     * Started with the application context. startService can throw, for example
     * IllegalStateException when the platform refuses a background start; the catch only logs, so
     * the launch continues.
     */
    protected void startGlobalService() {
        try {
            Intent serviceIntent = new Intent();
            serviceIntent.setClass(this, AppGlobalService.class);
            getApplicationContext().startService(serviceIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage() + "");
        }
    }

    /**
     * Copies the ad host from the current config into DataInvokeUtil.BMS_ADHOPST, then turns
     * loading_img into a drawable. The file name without its suffix is looked up as a drawable
     * resource, and a non-positive id or a null drawable falls back to default_loading. The result
     * becomes the global default loading drawable before AppInit.loadServerDefaultLoadingImage
     * runs.
     */
    protected boolean loadDefaultLoadingImg() {
        DataInvokeUtil.BMS_ADHOPST = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getAd_host();


        String loading_img = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getLoading_img();
        String defaultimg = Utility.getFileNameNoSuffix(loading_img);

        int res = Utility.getResId(this, defaultimg, "drawable");
        if (res <= 0) {
            res = R.drawable.default_loading;
        }

        Drawable drLd = getResources().getDrawable(res);
        if (drLd == null) {
            drLd = getResources().getDrawable(R.drawable.default_loading);
        }

        AppFactoryGlobalConfig.defaultImageLoadDrawable = drLd;

        AppInit.loadServerDefaultLoadingImage(HomeActivity.this);
        return true;
    }


    /**
     * Marks nextShowAd and, when adIsPrePared, shows the ad through HomeExtKt.initAdvertImage;
     * otherwise it returns with nextShowAd still true and no ad shown yet.
     */
    protected void showStartAd() {

        nextShowAd = true;
        if (adIsPrePared) {
            if (splashLog != null) {
                splashLog.d("SPLASH_PAGE", "showStartAd() 广告数据准备好 直接下一步");
            }
            HomeExtKt.initAdvertImage(this);
        } else {
            if (splashLog != null) {
                splashLog.d("SPLASH_PAGE", "showStartAd() 广告没准备好 等待广告准备好后下一步");
            }
        }


    }

    /**
     * Returns true when the launch must not go on to the ad: the activity is finishing, or
     * is_force is 1. In the forced case the cache fallback timer is cancelled and UpdateConfigs
     * shows the update with the server's URL, message and version; any other is_force value
     * returns false.
     */
    private boolean checkVersion() {
        if (isFinish) return true;

        if (splashLog != null) {
            splashLog.d("SPLASH_PAGE", "checkVersion() 检测更新");
        }

        UpdateConfigs mUpdate = new UpdateConfigs(this);
        AppFactoryGlobalConfig.ServerAppConfigInfo appServerConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(this);
        if (appServerConfigInfo.getIs_force() == 1) {// 强制更新
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            Log.e("mUpdate_url@:::", appServerConfigInfo.getUpdate_url());
            mUpdate.forceUpdate(HomeActivity.this, appServerConfigInfo.getUpdate_url(),
                    appServerConfigInfo.getAndroid_update_message(), appServerConfigInfo.getAndroid_update_versio());
            return true;
        } else {// 非强制更新
            return false;
        }
    }

    /**
     * Reloads second-level navigation from the cached jsonObject. Ready, failed and a thrown
     * exception all continue the same way: with isNormalStart true, the version check and ad step;
     * with false, straight to decideLauncher. The launch therefore moves on even when this step
     * fails.
     */
    public void getSecondNav(boolean isNormalStart) {
        if (splashLog != null) {
            splashLog.d("SPLASH_PAGE", "getSecondNav() 获取缓存的配置的二级导航数据");
        }
        try {
            serverRx.isLoadCachedData = true;
            serverRx.loadAllSecondNav(jsonObject, new ServerConfigRx.ConfigSecondNavCallBack() {
                @Override
                public void onAllReady(JSONObject jsonObject) {
                    if (isNormalStart) {
                        if (!checkVersion()) {
                            showStartAd();
                        }
                    } else {
                        decideLauncher();
                    }
                }

                @Override
                public void onFailed() {
                    if (isNormalStart) {
                        if (!checkVersion()) {
                            showStartAd();
                        }
                    } else {
                        decideLauncher();
                    }
                }

                @Override
                public void onBaseReady(JSONObject jsonObject) {

                }
            }, true);
        } catch (Exception mm) {
            mm.printStackTrace();
            if (isNormalStart) {
                if (!checkVersion()) {
                    showStartAd();
                }
            } else {
                decideLauncher();
            }
        }

    }

    /**
     * 判断去引导页面还是主页
     */
    protected synchronized void decideLauncher2() {
        // Makes the same choice as decideLauncher below.
        if (splashLog != null) {
            splashLog.d("SPLASH_PAGE", "decideLauncher() 判断去引导页面还是主页?");
        }
        // need_guideimg 是否需要引导页
        String guid = getResources().getString(R.string.need_guideimg);
        if (!TextUtils.isEmpty(guid) && !"1".equals(guid)) {
            initHomeActivity();
            return;
        }

        //是否打开过引导页
        boolean isFirstOpenGuidePage = MMKV.defaultMMKV().decodeBool("GUIDE_PAGE_TAG", false);
        boolean isNotHaveGuideImage = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getGuide_img().size() == 0;
        if (isFirstOpenGuidePage || isNotHaveGuideImage) {
            if (splashLog != null) {
                splashLog.d("SPLASH_PAGE", "decideLauncher() 进主页");
            }
            initHomeActivity();
        } else {
            if (splashLog != null) {
                splashLog.d("SPLASH_PAGE", "decideLauncher() 引导页面");
            }
            initGuideActivity();
        }
    }

    /**
     * The need_guideimg resource, when empty or "1", allows the guide; any other value, e.g. "0",
     * goes straight home. With the guide allowed, GUIDE_PAGE_TAG already true or an empty
     * guide_img list also goes home, and GuideActivity opens only otherwise. Both targets finish
     * this activity. The method is synchronized; callers include countdowns, click handlers,
     * image-load listeners and onResume.
     */
    protected synchronized void decideLauncher() {
        if (splashLog != null) {
            splashLog.d("SPLASH_PAGE", "decideLauncher() 判断去引导页面还是主页?");
        }
        // need_guideimg 是否需要引导页
        String guid = getResources().getString(R.string.need_guideimg);
        if (!TextUtils.isEmpty(guid) && !"1".equals(guid)) {
            initHomeActivity();
            return;
        }

        //是否打开过引导页
        boolean isFirstOpenGuidePage = MMKV.defaultMMKV().decodeBool("GUIDE_PAGE_TAG", false);
        boolean isNotHaveGuideImage = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getGuide_img().size() == 0;
        if (isFirstOpenGuidePage || isNotHaveGuideImage) {
            if (splashLog != null) {
                splashLog.d("SPLASH_PAGE", "decideLauncher() 进主页");
            }
            initHomeActivity();
        } else {
            if (splashLog != null) {
                splashLog.d("SPLASH_PAGE", "decideLauncher() 引导页面");
            }
            initGuideActivity();
        }
    }

    /**
     * 比较缓存的引导页图片地址和当前新的地址是否一样
     */
    protected boolean compareGuideImageIsNew() {
        // Starts as true, so with no cached list, or when an exception is thrown, the guide images
        // count as new. Otherwise the result is the negation of GuideActivity.compareGuideImage
        // for the cached and current JSON strings.
        boolean ret = true;
        if (!TextUtils.isEmpty(oldGuidImages)) {
            try {
                JSONArray guidImages = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getGuide_img_json();

                ret = GuideActivity.compareGuideImage(oldGuidImages, NBSJSONArrayInstrumentation.toString(guidImages));
                ret = !ret;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 引导页面
     */
    protected void initGuideActivity() {
        // Opens GuideActivity and finishes the splash, so Back from the guide doesn't return here.
        Intent launchIntent = new Intent();
        launchIntent.setClass(HomeActivity.this, GuideActivity.class);
        startActivity(launchIntent);
        finish();
    }

    @Override
    public String[] getNormalPermissions() {
        // The normal permission set comes from PermissionUtil; getMustPermissions returns none.
        return PermissionUtil.INSTANCE.getSplashNormalPermissions();
    }

    @Override
    public void someOnePermissionDenied() {
        // Half a second after any permission is denied, the process is ended through killP.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                killP();
            }
        }, 500);
    }


    /**
     * Listener for a single start-ad image. count is taken as seconds and turned into milliseconds
     * in onComplete, url is the click target, and afpAdvResult goes to the click statistics.
     */
    class AdImgLoadComplete implements FaceBookImgLoadingListener {
        private int count = 0;
        private String url;
        private String advertAudio;
        int tag = 2;
        IAdResultItem afpAdvResult;

        AdImgLoadComplete(int count, String url, String advertAudio, IAdResultItem afpAdvResult) {
            super();
            this.count = count;
            this.url = url;
            this.advertAudio = advertAudio;
            this.afpAdvResult = afpAdvResult;
        }

        @Override
        public void onComplete() {
            // isAdLoadFinish is set and the timeout cancelled before the isAdTimeOut check, so a
            // load that finishes after the timeout fired only records the finish and returns.
            isAdLoadFinish = true;
            if (mAdTimeOutDisposable != null && !mAdTimeOutDisposable.isDisposed()) {
                mAdTimeOutDisposable.dispose();
            }
            //完成开始倒计时
            if (isAdTimeOut) {
                return;
            }

            if (splashLog != null) {
                splashLog.d("SPLASH_PAGE", "AdImgLoadComplete onComplete() 广告图片加载成功");
            }

            //待广告图片加载成功之后再播放

            if (isAudioPrepared) {
                // Prepared audio starts only now that the ad image has loaded.
                musicPlayer.start();
            }

            splash_adv_ship.setVisibility(View.VISIBLE);
            // Skip cancels the countdown, pauses audio that is playing and moves on through
            // decideLauncher.
            splash_adv_ship.setOnClickListener(v -> {
                countDownTimer.cancel();
                if (musicPlayer != null && musicPlayer.getState() == LPState.PLAY) {
                    musicPlayer.pause();
                }
                decideLauncher();
            });

            if (!TextUtils.isEmpty(url)) {
                adImageView.setOnClickListener(v -> {
                    String wxId = "";
                    String path = "";
                    boolean isWxSmallApp = false;
                    // The ad URL is split on "&&". A segment containing small_procedures_id has
                    // its first 20 characters dropped (the 19-character key plus one separator),
                    // and one containing small_procedures_path its first 22 (21 plus one); e.g.
                    // "small_procedures_id=abc" yields "abc". A non-empty id or path routes the
                    // click to openWxSmallApp.
                    String[] split = url.split("&&");
                    if (split.length > 0) {
                        for (String s : split) {
                            if (s.contains("small_procedures_id")) {
                                wxId = s.substring(20, s.length());
                            }
                            if (s.contains("small_procedures_path")) {
                                path = s.substring(22, s.length());
                            }
                        }
                        if (!TextUtils.isEmpty(wxId) || !TextUtils.isEmpty(path)) {
                            isWxSmallApp = true;
                        }
                    }

                    // openWxSmallApp path: the countdown is stopped, audio released and
                    // decideLauncher called before the hand-off.
                    if (isWxSmallApp) {
                        countDownTimer.cancel();
                        if (musicPlayer != null) {
                            musicPlayer.release();
                        }
                        decideLauncher();
                        ComponentClickUtils.openWxSmallApp(HomeActivity.this, wxId, path);
                        return;
                    }

                    countDownTimer.cancel();
                    if (musicPlayer != null) {
                        musicPlayer.release();
                    }

                    // Click statistics are recorded only for clicks not routed to openWxSmallApp.
                    AfpStaticsUtils.clickStatics(afpAdvResult);

                    // URLs that SDKNewsItemJump recognises leave through jumpMoFunSDK; isJumpMofun
                    // makes onResume call decideLauncher when the user comes back.
                    if (SDKNewsItemJump.isMoreFunSDK(url)) {
                        isJumpMofun = true;
                        SDKNewsItemJump.jumpMoFunSDK(HomeActivity.this, url);
                        return;
                    }

                    // Other URLs open StartAdInfoActivity with a synthetic ArticleItem of type
                    // 100861 and request code 10086. decideLauncher is called first, so the next
                    // screen is launched in the same click.
                    ArticleItem item = new ArticleItem();
                    item.setType(100861);
                    item.setContent("95599");
                    item.setLinkNews(false);
                    item.setTitle(getResources().getString(((R.string.adtitile))));
                    item.setUrl(url);

                    CatalogItem catalogItem = new CatalogItem();
                    catalogItem.setCatname(getResources().getString((R.string.adtitile)));
                    decideLauncher();


                    Intent intent = new Intent(HomeActivity.this, StartAdInfoActivity.class);
                    intent.putExtra("data", item);
                    intent.putExtra("catalog", catalogItem);
                    intent.putExtra("url", url);
                    intent.putExtra("tag", tag);
                    intent.putExtra("title", getResources().getString((R.string.adtitile)));
                    intent.putExtra("share", true);
                    intent.putExtra("newsType", "100861");
                    startActivityForResult(intent, 10086);
                    splash_adv_ship.setVisibility(View.GONE);
                });
            }

            // count is taken as seconds and 0 is treated as 1: 0 gives 1000 ms and 5 gives 5000
            // ms, used as both the progress max and the countdown length.
            count = (count == 0 ? 1 : count) * 1000;

            splash_adv_ship.setMax(count);
            countDownTimer = new CountDown(count);
            if (splashLog != null) {
                splashLog.d("SPLASH_PAGE", "AdImgLoadComplete onComplete()开始广告计广告倒计时");
            }

            countDownTimer.start();
        }

        @Override
        public void loadFailed() {
            // After a timeout the failure is ignored; before it, the timeout is cancelled and the
            // launch moves on without an ad.
            if (!isAdTimeOut) {
                if (mAdTimeOutDisposable != null && !mAdTimeOutDisposable.isDisposed()) {
                    mAdTimeOutDisposable.dispose();
                }
                decideLauncher();
            }
        }

    }

    /**
     * Variant for ads shown in sequence, where adNumber is this ad's position, matched against
     * adImageIndex. Only the listener whose adNumber equals adImageIndex sets isAdLoadFinish, and
     * only when adImageIndex is 0 do the skip button and countdown start.
     */
    class AdImgLoadComplete2 implements FaceBookImgLoadingListener {
        private int count = 0;
        private String url;
        private String advertAudio;
        int tag = 2;
        IAdResultItem afpAdvResult;
        int adNumber = 0;

        AdImgLoadComplete2(int count, String url, String advertAudio, IAdResultItem afpAdvResult, int adNumber) {
            super();
            this.count = count;
            this.url = url;
            this.advertAudio = advertAudio;
            this.afpAdvResult = afpAdvResult;
            this.adNumber = adNumber;
        }

        @Override
        public void onComplete() {
            // The splash background is replaced by sbapp_homeimg once an ad image has loaded.
            splash_imageView.setImageResource(R.drawable.sbapp_homeimg);
            if (adImageIndex == adNumber) {
                isAdLoadFinish = true;
            }
            if (mAdTimeOutDisposable != null && !mAdTimeOutDisposable.isDisposed()) {
                mAdTimeOutDisposable.dispose();
            }
            //完成开始倒计时
            if (isAdTimeOut) {
                return;
            }

            if (splashLog != null) {
                splashLog.d("SPLASH_PAGE", "AdImgLoadComplete onComplete() 广告图片加载成功");
            }

            //待广告图片加载成功之后再播放

            if (isAudioPrepared) {
                musicPlayer.start();
            }
            if (adImageIndex == 0) {
                splash_adv_ship.setVisibility(View.VISIBLE);
                splash_adv_ship.setOnClickListener(v -> {
                    countDownTimer.cancel();
                    if (musicPlayer != null && musicPlayer.getState() == LPState.PLAY) {
                        musicPlayer.pause();
                    }
                    decideLauncher();
                });
                count = (count == 0 ? 1 : count) * 1000;

                splash_adv_ship.setMax(count);
                countDownTimer = new CountDown(count);
                if (splashLog != null) {
                    splashLog.d("SPLASH_PAGE", "AdImgLoadComplete onComplete()开始广告计广告倒计时");
                }
                countDownTimer.start();
            }

            if (!TextUtils.isEmpty(url)) {
                // Clicks are handled on adImageView with the same routing as in AdImgLoadComplete.
                adImageView.setOnClickListener(v -> {
                    String wxId = "";
                    String path = "";
                    boolean isWxSmallApp = false;
                    String[] split = url.split("&&");
                    if (split.length > 0) {
                        for (String s : split) {
                            if (s.contains("small_procedures_id")) {
                                wxId = s.substring(20, s.length());
                            }
                            if (s.contains("small_procedures_path")) {
                                path = s.substring(22, s.length());
                            }
                        }
                        if (!TextUtils.isEmpty(wxId) || !TextUtils.isEmpty(path)) {
                            isWxSmallApp = true;
                        }
                    }

                    if (isWxSmallApp) {
                        countDownTimer.cancel();
                        if (musicPlayer != null) {
                            musicPlayer.release();
                        }
                        decideLauncher();
                        ComponentClickUtils.openWxSmallApp(HomeActivity.this, wxId, path);
                        return;
                    }

                    countDownTimer.cancel();
                    if (musicPlayer != null) {
                        musicPlayer.release();
                    }

                    AfpStaticsUtils.clickStatics(afpAdvResult);

                    if (SDKNewsItemJump.isMoreFunSDK(url)) {
                        isJumpMofun = true;
                        SDKNewsItemJump.jumpMoFunSDK(HomeActivity.this, url);
                        return;
                    }

                    ArticleItem item = new ArticleItem();
                    item.setType(100861);
                    item.setContent("95599");
                    item.setLinkNews(false);
                    item.setTitle(getResources().getString(((R.string.adtitile))));
                    item.setUrl(url);

                    CatalogItem catalogItem = new CatalogItem();
                    catalogItem.setCatname(getResources().getString((R.string.adtitile)));
                    decideLauncher();


                    Intent intent = new Intent(HomeActivity.this, StartAdInfoActivity.class);
                    intent.putExtra("data", item);
                    intent.putExtra("catalog", catalogItem);
                    intent.putExtra("url", url);
                    intent.putExtra("tag", tag);
                    intent.putExtra("title", getResources().getString((R.string.adtitile)));
                    intent.putExtra("share", true);
                    intent.putExtra("newsType", "100861");
                    startActivityForResult(intent, 10086);
                    splash_adv_ship.setVisibility(View.GONE);
                });
            }



        }

        @Override
        public void loadFailed() {
            if (!isAdTimeOut) {
                if (mAdTimeOutDisposable != null && !mAdTimeOutDisposable.isDisposed()) {
                    mAdTimeOutDisposable.dispose();
                }
                decideLauncher();
            }
        }

    }

    /**
     * Same as AdImgLoadComplete2, except that a completed load hides adImageView and the splash
     * image, and clicks are handled on adImageView2.
     */
    class AdImgLoadComplete3 implements FaceBookImgLoadingListener {
        private int count = 0;
        private String url;
        private String advertAudio;
        int tag = 2;
        IAdResultItem afpAdvResult;
        int adNumber = 0;

        AdImgLoadComplete3(int count, String url, String advertAudio, IAdResultItem afpAdvResult, int adNumber) {
            super();
            this.count = count;
            this.url = url;
            this.advertAudio = advertAudio;
            this.afpAdvResult = afpAdvResult;
            this.adNumber = adNumber;
        }

        @Override
        public void onComplete() {
            adImageView.setVisibility(View.GONE);
            splash_imageView.setVisibility(View.GONE);
            if (adImageIndex == adNumber) {
                isAdLoadFinish = true;
            }
            if (mAdTimeOutDisposable != null && !mAdTimeOutDisposable.isDisposed()) {
                mAdTimeOutDisposable.dispose();
            }
            //完成开始倒计时
            if (isAdTimeOut) {
                return;
            }

            if (splashLog != null) {
                splashLog.d("SPLASH_PAGE", "AdImgLoadComplete onComplete() 广告图片加载成功");
            }

            //待广告图片加载成功之后再播放

            if (isAudioPrepared) {
                musicPlayer.start();
            }
            if (adImageIndex == 0) {
                splash_adv_ship.setVisibility(View.VISIBLE);
                splash_adv_ship.setOnClickListener(v -> {
                    countDownTimer.cancel();
                    if (musicPlayer != null && musicPlayer.getState() == LPState.PLAY) {
                        musicPlayer.pause();
                    }
                    decideLauncher();
                });
                count = (count == 0 ? 1 : count) * 1000;

                splash_adv_ship.setMax(count);
                countDownTimer = new CountDown(count);
                if (splashLog != null) {
                    splashLog.d("SPLASH_PAGE", "AdImgLoadComplete onComplete()开始广告计广告倒计时");
                }
                countDownTimer.start();
            }

            if (!TextUtils.isEmpty(url)) {
                adImageView2.setOnClickListener(v -> {
                    String wxId = "";
                    String path = "";
                    boolean isWxSmallApp = false;
                    String[] split = url.split("&&");
                    if (split.length > 0) {
                        for (String s : split) {
                            if (s.contains("small_procedures_id")) {
                                wxId = s.substring(20, s.length());
                            }
                            if (s.contains("small_procedures_path")) {
                                path = s.substring(22, s.length());
                            }
                        }
                        if (!TextUtils.isEmpty(wxId) || !TextUtils.isEmpty(path)) {
                            isWxSmallApp = true;
                        }
                    }

                    if (isWxSmallApp) {
                        countDownTimer.cancel();
                        if (musicPlayer != null) {
                            musicPlayer.release();
                        }
                        decideLauncher();
                        ComponentClickUtils.openWxSmallApp(HomeActivity.this, wxId, path);
                        return;
                    }

                    countDownTimer.cancel();
                    if (musicPlayer != null) {
                        musicPlayer.release();
                    }

                    AfpStaticsUtils.clickStatics(afpAdvResult);

                    if (SDKNewsItemJump.isMoreFunSDK(url)) {
                        isJumpMofun = true;
                        SDKNewsItemJump.jumpMoFunSDK(HomeActivity.this, url);
                        return;
                    }

                    ArticleItem item = new ArticleItem();
                    item.setType(100861);
                    item.setContent("95599");
                    item.setLinkNews(false);
                    item.setTitle(getResources().getString(((R.string.adtitile))));
                    item.setUrl(url);

                    CatalogItem catalogItem = new CatalogItem();
                    catalogItem.setCatname(getResources().getString((R.string.adtitile)));
                    decideLauncher();


                    Intent intent = new Intent(HomeActivity.this, StartAdInfoActivity.class);
                    intent.putExtra("data", item);
                    intent.putExtra("catalog", catalogItem);
                    intent.putExtra("url", url);
                    intent.putExtra("tag", tag);
                    intent.putExtra("title", getResources().getString((R.string.adtitile)));
                    intent.putExtra("share", true);
                    intent.putExtra("newsType", "100861");
                    startActivityForResult(intent, 10086);
                    splash_adv_ship.setVisibility(View.GONE);
                });
            }


        }

        @Override
        public void loadFailed() {
            if (!isAdTimeOut) {
                if (mAdTimeOutDisposable != null && !mAdTimeOutDisposable.isDisposed()) {
                    mAdTimeOutDisposable.dispose();
                }
                decideLauncher();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 10086 comes back from the ad detail page and only decides between the guide and
        // the home screen.
        if (requestCode == 10086) {
            decideLauncher();
        } else if (requestCode == 10001) {
            // Request code 10001 results are forwarded to the push plugin interface.
            pHuaweiPushInterface.onActivityResult(this, requestCode, resultCode, data);
        } else if (requestCode == 12) {
            // Request code 12 continues from a lock check: RESULT_OK hides the fingerprint view
            // and resumes with directInto, and any other result ends the process.
            if (resultCode == RESULT_OK) {
                if (sysLockView != null) sysLockView.setVisibility(View.GONE);
                directInto();
            } else {
                killP();
            }
        } else {
            // Any other request code reloads second-level navigation and then goes to
            // decideLauncher.
            getSecondNav(false);
        }

    }

    /**
     * Called from directInto before the slideshow starts; empty here and protected, so a subclass
     * can override it.
     */
    protected void getNativeLocation() {
    }

    /**
     * Splash-image skip countdown ticking every 10 ms. Progress is elapsed time, e.g. 30 ms total
     * with 12 ms left shows 18. Its finish only logs; the launch moves on through the slideshow
     * end or a skip click.
     */
    class CountDown2 extends CountDownTimerUtil {
        private long millisInFuture;

        public CountDown2(long millisInFuture) {
            super(millisInFuture, 10);
            this.millisInFuture = millisInFuture;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            splash_adv_ship.setProgress((int) (millisInFuture - millisUntilFinished));
        }

        @Override
        public void onFinish() {
            if (splashLog != null) {
                splashLog.d("SPLASH_PAGE", "CountDown onFinish() 广告计时结束");
            }
        }

    }

    /**
     * Ad countdown. Without a timeline it ticks every millisecond and only updates progress. With
     * a timeline of per-ad durations it ticks every 10 ms and switches audio and pager page when
     * the remaining time enters a 100 ms window above countTime.
     */
    class CountDown extends CountDownTimerUtil {
        private long millisInFuture;
        private ArrayList<Integer> timeLine;
        private int position = 0;
        private int preTime = 0;
        private long countTime = 0;

        public CountDown(long millisInFuture) {
            super(millisInFuture, 1);
            this.millisInFuture = millisInFuture;
        }

        public CountDown(long millisInFuture, ArrayList<Integer> timeLine) {
            super(millisInFuture, 10);
            this.millisInFuture = millisInFuture;
            // preTime and countTime start at the first duration; a null or empty timeline leaves
            // timeLine null, so onTick only updates progress.
            if (timeLine != null && timeLine.size() != 0) {
                this.timeLine = timeLine;
                preTime = timeLine.get(0);
                countTime = timeLine.get(0);
            }

            if (isAudioPrepared) {
                musicPlayer.start();
            }

        }

        @Override
        public void onTick(long millisUntilFinished) {
            splash_adv_ship.setProgress((int) (millisInFuture - millisUntilFinished));

            // E.g. millisInFuture 9000 with timeline [3000, 3000, 3000]: countTime starts at 3000,
            // so the switch fires on a tick where 3000 < remaining < 3100. position then becomes
            // 1, preTime 6000 and countTime 9000 - 6000 = 3000. Once position is the last index,
            // no further switch happens.
            if (timeLine != null && timeLine.size() > 1 && millisUntilFinished > countTime && millisUntilFinished < countTime + 100) {
                if (position == timeLine.size() - 1) {
                    return;
                }

                position++;
                // listStartAdItem is read at the new position; an empty audio URL keeps the
                // current track.
                String advertAudio = listStartAdItem.get(position).getAdvertAudio();
                //如果下一个音频的url为空，就续播
                if (advertAudio != null && !advertAudio.isEmpty()) {
                    HomeExtKt.setAudioResource(HomeActivity.this, advertAudio);
                }

                if (isAudioPrepared) {
                    musicPlayer.start();
                }

                preTime += timeLine.get(position);
                countTime = millisInFuture - preTime;

                // The page change goes to adHandler as what = 1; it advances the pager or, at the
                // last page, stops adTimer.
                Message msg = new Message();
                msg.what = 1;
                adHandler.sendMessage(msg);

            }

        }

        /**
         * Releases audio and leaves through decideLauncher.
         */
        @Override
        public void onFinish() {
            if (splashLog != null) {
                splashLog.d("SPLASH_PAGE", "CountDown onFinish() 广告计时结束");
            }
            if (musicPlayer != null) {
                musicPlayer.release();
            }
            decideLauncher();
        }

    }

    /**
     * HomePageEntrance.getHomeActivity supplies the intent for the main screen; this activity then
     * finishes.
     */
    protected void initHomeActivity() {
        startActivity(HomePageEntrance.getHomeActivity(this));
        this.finish();
    }

    /**
     * Pages are the prebuilt views in mAdList, held by reference. instantiateItem returns the view
     * itself as the page key, which is why isViewFromObject compares identity, and destroyItem
     * removes that same view. After the list changes, PagerAdapter requires notifyDataSetChanged.
     */
    public class AdvertsPagerAdapter extends PagerAdapter {
        private List<View> mAdList;

        public AdvertsPagerAdapter(List<View> mAdList) {
            this.mAdList = mAdList;
        }

        @Override
        public int getCount() {
            return mAdList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mAdList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each view is inserted at child index 0 of the container.
            container.addView(mAdList.get(position), 0);
            return mAdList.get(position);
        }
    }


    @Override
    public void onDestroy() {
        // The fallback config timer and ad timeout are disposed and wakeUpAdapter dropped.
        // Releasing the player sits in a try, so a failure there can't break destruction.
        super.onDestroy();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        wakeUpAdapter = null;

        if (mAdTimeOutDisposable != null && !mAdTimeOutDisposable.isDisposed()) {
            mAdTimeOutDisposable.dispose();
        }

        if (musicPlayer != null) {
            try {
                musicPlayer.release();
            } catch (Exception mm) {
                mm.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.w(TAG, "splash resume:" + DateParse.formatDate(System.currentTimeMillis(), null));

        // Audio resumes on every resume, pairing with the pause in onPause. After a jumpMoFunSDK
        // hand-off, coming back here moves on to decideLauncher.
        if (musicPlayer != null) {
            musicPlayer.start();
        }

        if (isJumpMofun) {
            decideLauncher();
        }
        Log.w(TAG, "splash fragment onresume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (musicPlayer != null) {
            musicPlayer.pause();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The enter and exit instrumentation calls bracket the handler and must stay paired; no
        // other page logic runs here.
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * A hardware layer on the decor view drawn with this paint applies the filter to everything in
     * the window.
     */
    protected void useMoAi() {
        //使用ColorMatrix来创建颜色过滤器，并设置saturation 参数为0，来达到去色效果
        Paint grayPaint = new Paint();
        ColorMatrix cm = new ColorMatrix();//基于cm的颜色过滤器。
        cm.setSaturation(0);
        grayPaint.setColorFilter(new ColorMatrixColorFilter(cm));
        getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, grayPaint);
    }

    /**
     * Downloads url into advertImage under the app's external files directory. The file is named
     * by MD5Encoder.encode of the URL plus .png, so the same URL always maps to the same file. The
     * callbacks only log, with index telling which download finished.
     */
    protected void downloadAdvertAudio(final String url, final int index) {
        final File directory = getExternalFilesDir(null);
        final String path = directory.getPath();
        String fileName = path + "/advertImage/" + MD5Encoder.encode(url) + ".png";
        final HttpUtils httpUtils = new HttpUtils();
        httpUtils.download(url, fileName, true,
                true, new RequestCallBack<File>() {
                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        Log.e("baocunchenggong", url + "bixuchenggong" + index);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Log.e("baocuncshibaile", "bixuchenggong" + index);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }
                });
    }


    protected String getAudioFilePath(String fileName) {
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {

            final String path_dow = Environment.getExternalStorageDirectory()
                    .getPath() + "/advertAudio/" + fileName;

            File file = new File(path_dow);
            if (file.exists() && path_dow.endsWith(".mp3")) {
                return "file:///" + path_dow;
            }
        }
        return "";
    }

    /**
     * Same lookup and result format as getAudioFilePath, but without the mounted-storage check.
     */
    protected String getAdimgeFilePath(String fileName) {
        final File directory = getExternalFilesDir(null);
        final String path = directory.getPath();
        final String path_dow = Environment.getExternalStorageDirectory()
                .getPath() + "/advertAudio/" + fileName;
        File file = new File(path_dow);
        if (file.exists() && path_dow.endsWith(".mp3")) {
            return "file:///" + path_dow;
        }
        return "";
    }

    /**
     * Created with the no-argument Handler constructor while the activity is constructed on the
     * main thread, so it handles messages on the main looper; CountDown.onTick sends to it. At the
     * last page it cancels adTimer and adTask and clears adTask; otherwise it moves the pager one
     * page on.
     */
    Handler adHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int item = adViewPager.getCurrentItem();
            if (item == mAdList.size() - 1) {
                adTimer.cancel();
                adTask.cancel();
                adTask = null;
            } else {
                Log.e("time", "itempos === " + adViewPager.getCurrentItem() + "1");
                adViewPager.setCurrentItem(adViewPager.getCurrentItem() + 1);
            }
        }
    };

    /**
     * Layout used by onCreate; protected callers can swap it by overriding.
     */
    public int getLayoutResID() {
        return R.layout.activity_splash_4jinan;
    }


    /**
     * Receives the OpenInstall wake-up data requested in afterCreateView; a null payload is
     * ignored, and otherwise the data is only logged.
     */
    AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter() {

        @Override
        public void onWakeUp(AppData data) {
            if (data == null) {
                return;
            }
            String channelCode = data.getChannel();
            String bindData = data.getData();
            Log.d("OpenInstall", "getWakeUp : wakeupData = " + data.toString());
        }
    };

    /**
     * Listener that only manages the timeout: success just cancels it, while a failure before the
     * timeout cancels it and moves on through decideLauncher.
     */
    class AdImgLoadListener implements FaceBookImgLoadingListener {
        private int indictor;

        public AdImgLoadListener(int indictor) {
            this.indictor = indictor;
        }

        @Override
        public void onComplete() {
            if (mAdTimeOutDisposable != null && !mAdTimeOutDisposable.isDisposed()) {
                mAdTimeOutDisposable.dispose();
            }

        }

        @Override
        public void loadFailed() {
            if (!isAdTimeOut) {
                if (mAdTimeOutDisposable != null && !mAdTimeOutDisposable.isDisposed()) {
                    mAdTimeOutDisposable.dispose();
                }

                decideLauncher();
            }
        }

    }

    @Override
    public String[] getMustPermissions() {
        // No permission is mandatory for the splash.
        return new String[0];
    }

    /**
     * Routes an ad click given as url with the same rules as the image-load listeners' click
     * handlers and passes tag through to StartAdInfoActivity; it records no click statistic, and
     * an empty url does nothing.
     */
    protected void adJumpPage(String url, int tag) {
        if (!TextUtils.isEmpty(url)) {
            String wxId = "";
            String path = "";
            boolean isWxSmallApp = false;
            String[] split = url.split("&&");
            if (split.length > 0) {
                for (String s : split) {
                    if (s.contains("small_procedures_id")) {
                        wxId = s.substring(20, s.length());
                    }
                    if (s.contains("small_procedures_path")) {
                        path = s.substring(22, s.length());
                    }
                }
                if (!TextUtils.isEmpty(wxId) || !TextUtils.isEmpty(path)) {
                    isWxSmallApp = true;
                }
            }

            if (isWxSmallApp) {
                countDownTimer.cancel();
                if (musicPlayer != null) {
                    musicPlayer.release();
                }
                decideLauncher();
                ComponentClickUtils.openWxSmallApp(HomeActivity.this, wxId, path);
                return;
            }

            countDownTimer.cancel();
            if (musicPlayer != null) {
                musicPlayer.release();
            }
            if (SDKNewsItemJump.isMoreFunSDK(url)) {
                isJumpMofun = true;
                SDKNewsItemJump.jumpMoFunSDK(HomeActivity.this, url);
                return;
            }

            ArticleItem item = new ArticleItem();
            item.setType(100861);
            item.setContent("95599");
            item.setLinkNews(false);
            item.setTitle(getResources().getString(((R.string.adtitile))));
            item.setUrl(url);

            CatalogItem catalogItem = new CatalogItem();
            catalogItem.setCatname(getResources().getString((R.string.adtitile)));
            decideLauncher();

            Intent intent = new Intent(HomeActivity.this, StartAdInfoActivity.class);
            intent.putExtra("data", item);
            intent.putExtra("catalog", catalogItem);
            intent.putExtra("url", url);
            intent.putExtra("tag", tag);
            intent.putExtra("title", getResources().getString((R.string.adtitile)));
            intent.putExtra("share", true);
            intent.putExtra("newsType", "100861");
            startActivityForResult(intent, 10086);
            splash_adv_ship.setVisibility(View.GONE);
        }
    }
}
