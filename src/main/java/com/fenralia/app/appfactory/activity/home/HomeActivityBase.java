/*
 * Base home screen that builds a bottom tab bar of up to five items from the server navigate list
 * and shows one lazily created fragment per tab in a shared container. Checking a tab runs through
 * setRadionBtnListener's check-change listener into onPageSelected. That method hides every cached
 * fragment, gets or creates the chosen one through getSecondNavaigateFragment, sets the status bar
 * mode from the navigate config, and shows it with initSingleFragment. mSecondNavigateBuffer maps
 * tab position to fragment and is shared by selection, back-to-top wiring and the LBS replacement
 * in updateTableFrameStyleLBSItem. Position i is used both in moduleItems and in the navigate
 * list, so the two must stay aligned. At init it also signs in to IM for logged-in users and
 * records the install channel, and finish clears stored audio replay state.
 */
package com.fenralia.app.appfactory.activity.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.torvarex.asr.IAsrHelperProvider;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.jaeger.library.StatusBarUtil;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.fragment.home.NewUserCenterHomeFragment;
import com.fenralia.app.appfactory.view.HomeNavigateLinearV2;
import com.fenralia.app.appfactory.view.ICustomRadioButton;
import com.fenralia.app.assembly.broadcast.NetStatusBroadcast;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.NetImageView;
import com.fenralia.app.cloud.ijkplayersdk.video.MultiUtils;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.cloud.ijkplayersdk.video.inter.PlayLoginCondition;
import com.fenralia.app.model.ModuleItem;
import com.fenralia.app.model.fragment.INaviateState;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.AppModuleUtils;
import com.fenralia.app.nav2.fragment.HqyNavFragmentKt;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoActivity;
import com.fenralia.app.newsmodule.utils.KillMusicUtils;
import com.fenralia.app.newsmodule.utils.LBSChooseListener;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.reslib.broadcast.GeneralBroadcast;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.Navigate;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.scroller.IListItemScroller;
import com.fenralia.app.scroller.IScrollerRangeChangeListener;
import com.fenralia.app.scroller.IScrollerRangeChangeObserver;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.net.AppfacUserSDK;
import com.fenralia.app.user.utils.DeviceInfo;
import com.fenralia.app.util.BeaconReportManager;
import com.fenralia.app.view.GrayFrameLayout;
import com.fenralia.im.sdk.Constant;
import com.fenralia.im.sdk.TXImManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dralania.activity.NeedToAskingPoliticsActivity;
import com.dralania.activity.PoliticsObjectListActivity;
import com.tencent.mmkv.MMKV;
import com.track.TYReportManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Registered as a ViewPager page-change listener, but in this class onPageSelected is called
 * directly by the tab check listener and by chooseDefaultTable; the scroll callbacks are empty.
 */
public abstract class HomeActivityBase extends AbstractHomeActivity implements GeneralBroadcast.BroadcastReciveHandle, ViewPager.OnPageChangeListener, NetStatusBroadcast.NetStatusHandle {

    /**
     * Tab descriptors. Index i here is also used as index i into the server navigate list and as
     * the key in mSecondNavigateBuffer.
     */
    protected ArrayList<ModuleItem> moduleItems = new ArrayList<>();
    protected FrameLayout fragmentLayout;
    protected View homeTableContainer;
    protected LinearLayout homeTableGuideGroup;
    protected GrayFrameLayout homeTableGuideGroupView;
    protected NetImageView skinFooterImage;
    protected View hinderView;
    protected View homeBottomDivider;
    /**
     * Tab fragments keyed by tab position. Entries are added only by getSecondNavaigateFragment
     * and removed only in the LBS update path.
     */
    protected Map<Integer, Fragment> mSecondNavigateBuffer = new HashMap();
    /**
     * Name of the SharedPreferences file that clearAudioPlayShare wipes.
     */
    protected final String REPLAY_MARK_FLAG = "REPLAY_MARK_FLAG";

    @Override
    public int getLayoutResID() {
        return R.layout.activity_home_base;
    }


    @Override
    protected void init() {
        // Order matters: initChildren binds the view fields that the following hooks and the
        // tab-building code dereference.
        initChildren();
        initDefaultStyle();
        setListener();
        AppHomeExtKt.initSomething(this);
        // IM sign-in is attempted only for a logged-in user with no active IM session; loginIm
        // checks the session again after the async sign request returns.
        if (UserInfo.isLogin(this)) {
            //初始化腾讯IM SDK
            if (!TXImManager.getInstance().isLogin()) {
                loginIm(UserInfo.getUserInfo(this));
            }
        }

        getInstall();

    }

    /**
     * The callback stores the channel code in default MMKV under "channelCode", overwriting any
     * earlier value, then may report the channel promotion. It runs on every init, not only on
     * first launch.
     */
    private void getInstall() {
        OpenInstall.getInstall(new AppInstallAdapter() {
            //获取安装携带的数据
            @Override
            public void onInstall(AppData appData) {
                //获取渠道编码
                String channelCode = appData.getChannel();
                //保存渠道编码
                MMKV.defaultMMKV().putString("channelCode", channelCode);
                //获取自定义数据
                appData.getData();
                Log.d("OpenInstall", "getInstall : installData = " + appData.toString() + ";channelCode:" + channelCode);

                // The report is sent only while the "firstInstall" boolean is false or absent (the
                // default is false); this method reads that flag but never sets it.
                if (!MMKV.defaultMMKV().getBoolean("firstInstall", false)) {
                    DeviceInfo deviceInfo = DeviceInfo.getDeviceInfo(HomeActivityBase.this);

                    //统计渠道
                    DataInvokeUtil.channelPromotion(deviceInfo, null, false);
                }

            }
        });
    }

    /**
     * Requests an IM signature for the user's chat id on the io scheduler and logs in with it.
     * There is no observeOn, so onNext runs on an io thread. A false state, a missing data object
     * (the resulting exception is caught) or a network error all end with no login and no message.
     */
    private void loginIm(UserInfo userInfo) {
        AppfacUserSDK.getUserApi().imSign(userInfo.getUser_chat_id()).
                subscribeOn(Schedulers.io()).subscribe(new Observer<JSONObject>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (jsonObject.optBoolean("state")) {
                        // The sign is stored globally before login is called.
                        Constant.ImSign = jsonObject.optJSONObject("data").optString("sign");
                        // Checked again because a session may have opened while the request was in
                        // flight.
                        if (!TXImManager.getInstance().isLogin()) {
                            TXImManager.getInstance().login(getApplicationContext());
                        }
                    }
                } catch (Exception e) {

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
     * Resets saved playback state: the audio id becomes -1, the replay id becomes empty, and the
     * whole REPLAY_MARK_FLAG preferences file is cleared. commit writes synchronously, so the wipe
     * is done before finish continues.
     */
    protected final void clearAudioPlayShare() {
        MMKV.defaultMMKV().encode("Audio_ID", -1L);
        MMKV.defaultMMKV().putString("REPLAY_ID", "");
        getSharedPreferences(REPLAY_MARK_FLAG, Context.MODE_PRIVATE).edit().clear().commit();
    }

    protected void initChildren() {
        homeTableGuideGroup = (LinearLayout) Utility.findViewById(mRootView, R.id.homeTableGuideGroup);
        homeTableGuideGroupView = (GrayFrameLayout) Utility.findViewById(mRootView, R.id.homeTableGuideGroupView);
        // is_grey equal to 1 gives setDraw1(0); any other value gives setDraw1(1).
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).is_grey == 1)
            homeTableGuideGroupView.setDraw1(0);
        else homeTableGuideGroupView.setDraw1(1);

        skinFooterImage = (NetImageView) Utility.findViewById(mRootView, R.id.skinFooterImage);
        fragmentLayout = findViewById(R.id.fragmentLayout);
        homeTableContainer = Utility.findViewById(mRootView, R.id.homeTableContainer);
        homeBottomDivider = Utility.findViewById(mRootView, R.id.homeBottomDivider);
        hinderView = Utility.findViewById(mRootView, R.id.hinderView);
        // Installs a static login gate on the player. It reads login_play on each call, so a later
        // config change takes effect without running init again.
        VideoPlayer.playLoginCondition = new PlayLoginCondition() {
            @Override
            public boolean needLogin() {
                return AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.login_play == 1;
            }
        };
    }

    @Override
    public void onPageSelected(int position) {
        // Each return path must call the matching onPageSelectedExit, which is why both early
        // returns repeat it.
        NBSActionInstrumentation.onPageSelectedEnter(position,this);
        // With no server navigates there is nothing to report or show.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates().size() == 0) {
            NBSActionInstrumentation.onPageSelectedExit();
            return;
        }

        // Analytics use the navigate's id and name when a navigate is present, otherwise an empty
        // id with the module's own name.
        if (moduleItems != null && moduleItems.size() > position) {
            if (moduleItems.get(position).navigate != null) {
                BeaconReportManager.getInstance().onBottomTabEvent(moduleItems.get(position).navigate.id, moduleItems.get(position).navigate.name, position);
            } else {
                BeaconReportManager.getInstance().onBottomTabEvent("", moduleItems.get(position).name, position);
            }
            //底部栏点击上报
            TYReportManager.getInstance().appViewScreen(moduleItems.get(position).navigate.name, true);
        }


        // Hides every cached fragment and tells any that implement INaviateState they are no
        // longer chosen; the selected one is shown again by initSingleFragment below.
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        // 隐藏已创建的子导航
        Set<Integer> ks = mSecondNavigateBuffer.keySet();
        for (Integer i : ks) {
            Fragment fragment = mSecondNavigateBuffer.get(i);
            if (fragment != null && fragment instanceof INaviateState) {
                ((INaviateState) fragment).unChosoed();
            }
            t.hide(fragment);
        }
        t.commitAllowingStateLoss();
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates().size() == 0) {
            NBSActionInstrumentation.onPageSelectedExit();
            return;
        }
        // Gets or lazily creates the page; this call also sets the activity title to the navigate
        // name.
        Fragment fragment = getSecondNavaigateFragment(position);

        Navigate navigate = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates().get(position);
        // system_bar_text_color equal to 1 selects light mode; every other value ends in dark
        // mode.
        if (navigate.getSystem_bar_text_color() == 1) {
            StatusBarUtil.setLightMode(this);
        } else {
            if (fragment instanceof NewUserCenterHomeFragment) {
                StatusBarUtil.setDarkMode(this);
            } else {
                StatusBarUtil.setDarkMode(this);
            }
        }

        // A null fragment (a module with no page) is ignored there, and the previously shown pages
        // stay hidden.
        initSingleFragment(fragment);
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Rebuilds the tab bar from moduleItems. When the launch intent carries
     * HOME_ARGS_BENXI_NAV_INDEX above 0, no tab is pre-checked, which leaves chooseDefaultTable to
     * check the requested one.
     */
    protected void loadTabels() {

        homeTableGuideGroup.removeAllViews();
        homeTableGuideGroup.setVisibility(View.VISIBLE);
        // 找寻是否有本系导航索引
        int sbBenXiNavIndex = getIntent().getIntExtra("HOME_ARGS_BENXI_NAV_INDEX", 0);
        List<HomeNavigateLinearV2> views = loadBottomNavItems(moduleItems, sbBenXiNavIndex > 0);


        // Listener index i equals the child index and the navigate index, and setRadionBtnListener
        // relies on that.
        for (int i = 0; i < views.size(); i++) {
            setRadionBtnListener(views.get(i), i);
        }

        homeTableGuideGroup.invalidate();


        // The footer skin image is shown only for a non-empty footer URL; otherwise its visibility
        // is left unchanged.
        if (!TextUtils.isEmpty(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getFooter())) {
            skinFooterImage.setVisibility(View.VISIBLE);
            skinFooterImage.load(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getFooter());
        }
    }

    /**
     * Creates at most five equally weighted tabs, each dimen49 high; items past the fifth get no
     * tab. For example, seven items give tabs for indices 0 to 4. Tab 0 starts checked unless
     * sbBenXiNavOpen is true.
     */
    private List<HomeNavigateLinearV2> loadBottomNavItems(List<ModuleItem> items, boolean sbBenXiNavOpen) {

        List<HomeNavigateLinearV2> views = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            ModuleItem item = items.get(i);
            if (i < 5) {
                HomeNavigateLinearV2 view = new HomeNavigateLinearV2(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, getResources().getDimensionPixelSize(R.dimen.dimen49));
                lp.weight = 1;
                homeTableGuideGroup.addView(view, lp);
                view.initByModule(item, AppFactoryGlobalConfig.getAppServerConfigInfo(this).first_navigate_style == 2);
                // The module type is kept in a view tag so setRadionBtnListener can choose the
                // special handling.
                view.setTag(R.id.tag_radio_ModuleItem_type, item.type);
                views.add(view);
                if (i == 0 && !sbBenXiNavOpen) {
                    view.setChecked(true);
                }

            } else {
                break;
            }
        }
        return views;

    }

    /**
     * Wires one tab. Special types open a screen instead of switching pages, back-to-top tabs get
     * scroll wiring, and checking a tab selects its page.
     */
    protected void setRadionBtnListener(final View radioButton, final int index) {
        final String type = (String) radioButton.getTag(R.id.tag_radio_ModuleItem_type);
        final Navigate navigate = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates().get(index);
        // For types 31, 40, 43 and 44 the touch listener launches a screen on ACTION_UP and
        // returns true, so the view's own click handling never sees that touch. Other actions
        // return false and pass through.
        if (type.equals("31") || "40".equals(type) || "43".equals(type) || "44".equals(type)) {//特殊处理网上爆料
            radioButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Runs on every touch event, so the tab never stays in the selected state.
                    radioButton.setSelected(false);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (type.equals("31")) {
                            Intent intent = new Intent(HomeActivityBase.this, BaoLiaoActivity.class);
                            intent.putExtra("catalogId", AppFactoryGlobalConfig.getAppServerConfigInfo(HomeActivityBase.this).getNavigates().get(index).getId());
                            startActivity(intent);
                            return true;
                        } else if (type.equals("40")) {
                            // Type 40 needs a logged-in user; without one, the login flow starts
                            // instead.
                            if (UserInfo.isLogin(HomeActivityBase.this)) {
                                NeedToAskingPoliticsActivity.startActivity(HomeActivityBase.this, navigate.name, navigate.name, navigate.id, AppModuleUtils.getNavigateArgs(navigate));
                            } else {
                                LoginUtils.invokeLogin(HomeActivityBase.this);
                            }
                            return true;
                        } else if (type.equals("43")) {
                            // is_select_politics_spider equal to 1 opens the object chooser first;
                            // otherwise the ask screen opens with a null object.
                            if (navigate.is_select_politics_spider == 1) {
                                //编辑
                                PoliticsObjectListActivity.startChoosePoliticsObject(HomeActivityBase.this, AppModuleUtils.getNavigateArgs(navigate), true);

                            } else {
                                //默认选中第一个
                                NeedToAskingPoliticsActivity.startActivityWithObjectPolitics(HomeActivityBase.this, null, AppModuleUtils.getNavigateArgs(navigate));
                            }

                            return true;
                        } else if (type.equals("44")) {
                            // Type 44 needs an ASR provider registered with ARouter. When none is
                            // found, a toast is shown and nothing is launched.
                            IAsrHelperProvider asrHelperProvider = ARouter.getInstance().navigation(IAsrHelperProvider.class);
                            if (asrHelperProvider == null) {
                                Toast.makeText(HomeActivityBase.this, "没有开启语音功能", Toast.LENGTH_SHORT).show();
                                return true;
                            }

                            // The voice screen is started by class name, with the tab's normal
                            // image URL as an extra. It is started only if queryIntentActivities
                            // reports that it resolves.
                            Intent intent = new Intent();
                            intent.putExtra(Intent.ACTION_ATTACH_DATA, moduleItems.get(index).imgNormalUrl);
                            intent.setClassName(HomeActivityBase.this, "com.fenralia.app.asr.VoiceHelper");
                            if (Utility.queryIntentActivities(HomeActivityBase.this, intent)) {
                                startActivity(intent);
                            }
                            return true;

                        }
                    }
                    return false;
                }
            });
        }


        // One listener per tab, shared by the initial wiring and every later re-check, so repeated
        // registration reuses the same object.
        IScrollerRangeChangeListener l = new ScrollRangeChangeListener(radioButton);

        // For a back-to-top tab that is already checked when built, the scroll wiring is posted so
        // it runs after the current UI message.
        if (moduleItems.get(index).navigate.getIs_back_top()) {//返回顶部
            if (radioButton instanceof Checkable) {//可选框
                if (((Checkable) radioButton).isChecked()) {
                    radioButton.post(new Runnable() {
                        @Override
                        public void run() {
                            initBottomNavScroll(radioButton, index, l);
                        }
                    });
                }
            }

        }

        if (radioButton instanceof ICustomRadioButton) {
            ((ICustomRadioButton) radioButton).setOnCheckedChangeListener(new ICustomRadioButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(ICustomRadioButton radioButton0, boolean isChecked) {
                    // Runs on both check and uncheck, so the page exists before it is selected.
                    getSecondNavaigateFragment(index);// 预先创建对应页面
                    if (isChecked) {
                        //关闭播放器
                        MultiUtils.sendClosePlayerBrode(HomeActivityBase.this);
                        onPageSelected(index);
                        if (moduleItems.get(index).navigate.getIs_back_top()) {
                            radioButton.post(new Runnable() {
                                @Override
                                public void run() {
                                    initBottomNavScroll(radioButton, index, l);
                                }
                            });
                        }
                    } else {
                        // Unchecking removes the back-to-top click listener, so tapping an
                        // inactive tab no longer scrolls its page. The listener is added again the
                        // next time the tab is checked.
                        if (radioButton0 instanceof View) {
                            ((View) radioButton0).setOnClickListener(null);
                        }
                    }
                }
            });
        }
    }

    /**
     * A click on the checked tab asks its fragment to scroll, if the fragment implements
     * IListItemScroller. l is registered so the fragment can report scroll range changes back to
     * the tab view. Registration happens on each check, with the same l each time.
     */
    protected void initBottomNavScroll(final View radioButton, final int index, IScrollerRangeChangeListener l) {
        final Fragment fragment = getSecondNavaigateFragment(index);
        final View.OnClickListener c = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v,this);
                Fragment tmp = fragment;
                if (tmp instanceof IListItemScroller) {
                    ((IListItemScroller) tmp).dispatchScroller();
                }

                NBSActionInstrumentation.onClickEventExit();
            }
        };
        radioButton.setOnClickListener(c);
        if (fragment instanceof IScrollerRangeChangeObserver) {
            ((IScrollerRangeChangeObserver) fragment).registerScrollerRangeChangeListener(l);
        }
    }


    /**
     * Scrolls the tab view's own content when the page reports a range change. hasFlag is tested
     * for 1 or 0 first (scroll to top), then for 2 (scroll to the view's height). Views that are
     * not HomeNavigateLinearV2 leave homeNavigateLinear null and are ignored.
     */
    public class ScrollRangeChangeListener implements IScrollerRangeChangeListener {

        private HomeNavigateLinearV2 homeNavigateLinear;

        public ScrollRangeChangeListener(View radioButton) {
            if (radioButton instanceof HomeNavigateLinearV2) {
                homeNavigateLinear = (HomeNavigateLinearV2) radioButton;
            }
        }

        @Override
        public void onScrollRangeChange(int direction) {
            if (HqyNavFragmentKt.hasFlag(direction, 1) || HqyNavFragmentKt.hasFlag(direction, 0)) {
                //回到顶端
                if (homeNavigateLinear != null)
                    homeNavigateLinear.smoothScrollTo(0, 0);
            } else if (HqyNavFragmentKt.hasFlag(direction, 2)) {
                //回到底部
                if (homeNavigateLinear != null)
                    homeNavigateLinear.smoothScrollTo(0, homeNavigateLinear.getHeight());
            }
        }
    }

    /**
     * Selects the default tab through chooseDefaultTable; the list is returned without adding any
     * fragments to it.
     */
    protected List<Fragment> initTableFragment(List<Navigate> removeNavs) {

        List<Fragment> frs = new ArrayList<>();
        // 默认首页
        chooseDefaultTable();

        return frs;
    }

    /**
     * Returns the cached fragment for position, or creates, adds and caches a new one. The title
     * is set on every call with a valid position, cached or not. Positions past the navigate list,
     * and modules for which AppModuleUtils returns no fragment, yield null and cache nothing.
     * synchronized makes concurrent callers take turns.
     */
    protected synchronized Fragment getSecondNavaigateFragment(int position) {

        if (position > -1 && position < AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates().size())
            setTitle(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates().get(position).getName());
        // A key that maps to null counts as missing.
        if (mSecondNavigateBuffer.containsKey(position) && mSecondNavigateBuffer.get(position) != null) {
            return mSecondNavigateBuffer.get(position);
        }


        List<Navigate> cataids = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates();

        if (position >= cataids.size()) {
            return null;
        }
        // 生成新页面
        Fragment fragment = AppModuleUtils.getNavigateFragment(cataids.get(position), position, this);
        if (fragment != null) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            // Flushes earlier pending transactions so isAdded reflects them before the add
            // decision.
            supportFragmentManager.executePendingTransactions();
            // Only fragments that have no tag and are not yet added get added, tagged with their
            // toString().
            if (TextUtils.isEmpty(fragment.getTag())) {
                if (!fragment.isAdded()) {
                    transaction.add(R.id.fragmentLayout, fragment,
                            fragment.toString());
                }
            }

            // The commit is asynchronous, so the fragment is cached before it is attached.
            // Allowing state loss keeps a call after onSaveInstanceState from throwing.
            transaction.commitAllowingStateLoss();
            mSecondNavigateBuffer.put(position, fragment);
            return mSecondNavigateBuffer.get(position);
        } else {
            return null;// 过滤没处理的模块
        }
    }

    protected abstract void initDefaultStyle();

    protected void setListener() {
    }

    /**
     * With HOME_ARGS_FROM_BENXI or HOME_ARGS_2RD and an index below the tab count, an
     * already-checked tab is selected directly; an unchecked one is checked, which reaches
     * onPageSelected through the check listener. Otherwise page 0 is selected. Example: index 3
     * with five tabs checks tab 3, and index 7 falls back to 0. A negative index makes getChildAt
     * return null, so nothing is selected.
     */
    protected void chooseDefaultTable() {

        boolean fromSBBenXi = getIntent().getBooleanExtra("HOME_ARGS_FROM_BENXI", false);
        boolean from2Rd = getIntent().getBooleanExtra("HOME_ARGS_2RD", false);
        int sbBenXiNavIndex = getIntent().getIntExtra("HOME_ARGS_BENXI_NAV_INDEX", 0);

        Log.w("SBBENXI", "isFromSbBenXi:" + fromSBBenXi + " sbBenXiNavIndex:" + sbBenXiNavIndex);

        // 处理本系Activity页面跳转情况
        if (fromSBBenXi || from2Rd) {
            if (homeTableGuideGroup.getChildCount() > 0 && sbBenXiNavIndex < homeTableGuideGroup.getChildCount()) {
                Checkable checkable = (Checkable) homeTableGuideGroup.getChildAt(sbBenXiNavIndex);
                if (checkable != null) {
                    if (checkable.isChecked()) {
                        onPageSelected(sbBenXiNavIndex);
                    } else {
                        checkable.setChecked(true);
                    }
                }
            } else {
                onPageSelected(0);
            }

        } else {
            onPageSelected(0);
        }

    }

    /**
     * Makes the container visible, shows a hidden fragment, then tells an INaviateState fragment
     * it is chosen. A null fragment does nothing.
     */
    protected void initSingleFragment(Fragment fragment) {
        if (fragment == null) return;
        fragmentLayout.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragment.isHidden()) {
            transaction.show(fragment);
        }
        transaction.commitAllowingStateLoss();
        if (fragment instanceof INaviateState) {
            ((INaviateState) fragment).choosed();
        }
    }

    /**
     * @param actionData 新的数据
     * @param target     要变更的view
     * @param isCheck    此时是预检查还是更新操作,
     * @return 目标页面的索引
     */
    protected final int updateTableFrameStyleLBSItem(CatalogItem actionData, final Fragment target, boolean isCheck) {
        // Finds target's cache key by identity. With isCheck true it only returns that key; the
        // result is -1 for an empty cache and the last iterated key when target is absent.
        // Otherwise it removes the page, rewrites the navigate at that index from actionData,
        // re-creates and shows the page, then marks the LBS choice handled.
        Set<Map.Entry<Integer, Fragment>> ks = mSecondNavigateBuffer.entrySet();

        Fragment rightObject = null;
        Fragment fragment = null;

        int targetIndex = -1;
        boolean find = false;
        for (Map.Entry<Integer, Fragment> integerFragmentEntry : ks) {
            targetIndex = (integerFragmentEntry).getKey();
            fragment = (integerFragmentEntry).getValue();
            if (target == fragment) {
                find = true;
                break;
            }
        }

        boolean delete = !(isCheck);
        if (delete) {

            // Removal needs target to be found. executePendingTransactions applies the removal at
            // once, so the manager no longer holds the old page when it is re-created below.
            if (find && fragment != null) {
                rightObject = fragment;
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction t = fm.beginTransaction();
                ViewGroup vg = (ViewGroup) rightObject.getView();
                vg.removeView(target.getView());
                t.remove(rightObject);
                t.commitAllowingStateLoss();
                fm.executePendingTransactions();
                // Dropping the cache entry makes getSecondNavaigateFragment build a fresh page
                // from the rewritten navigate.
                mSecondNavigateBuffer.remove(targetIndex);
            }
        }

        if (!isCheck) {
            // The navigate is edited in place in the shared server config (a new one replaces a
            // null entry), so every later lookup for this tab sees the LBS catalog.
            Navigate currentNavigate = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates().get(targetIndex);
            currentNavigate = currentNavigate == null ? new Navigate() : currentNavigate;

            currentNavigate.setLbsNavigateDataId(actionData.getLbsNavigateDataId());
            currentNavigate.setId(actionData.getCatid());
            currentNavigate.setCategory(actionData.getCatalog_type());
            currentNavigate.setName(actionData.getCatname());
            currentNavigate.setLbs_ide(actionData.getLbs_ide());
            currentNavigate.setLbsItem(actionData.getLbsItem());
            currentNavigate.setLbsItemList(actionData.getLbsItemList());
            currentNavigate.setStyle(actionData.getCatalogStyle());
            currentNavigate.setStyleOther(actionData.getStyleOther());
            currentNavigate.setAfpAdCatalog(actionData.getAfpAdCatalog());


            AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates().set(targetIndex, currentNavigate);


            // All cached pages are hidden before the rebuilt one is shown.
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            Set<Integer> top = mSecondNavigateBuffer.keySet();
            for (Integer i : top) {
                Fragment f2 = mSecondNavigateBuffer.get(i);
                t.hide(f2);
            }
            t.commitAllowingStateLoss();


            Fragment startWithFra = getSecondNavaigateFragment(targetIndex);

            initSingleFragment(startWithFra);
            // Records on the shared chooser singleton that this LBS choice has been applied.
            LBSChooseListener.getInstance().hadHandle = true;
        }
        return targetIndex;
    }

    @Override
    protected boolean getFitSystemWindow() {
        return false;
    }

    @Override
    public boolean getBarTextColorIsDefault() {
        return false;
    }

    @Override
    public int getStatusBarColor() {
        return 0;
    }


    /**
     * Stored audio state is cleared and playback is stopped before the activity finishes.
     */
    @Override
    public void finish() {
        clearAudioPlayShare();
        KillMusicUtils.stopAudioPlay(this);
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The tab reporter's timing follows the lifecycle: resume, pause and stop each notify it
        // after the superclass call.
        BeaconReportManager.getInstance().onBottomTabResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        BeaconReportManager.getInstance().onBottomTabPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        BeaconReportManager.getInstance().onBottomTabStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // the tab pages start login (119) through this activity: hand them the result
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment in the manager, hidden tab pages included, receives each result whatever
        // its request code.
        for (Fragment f : getSupportFragmentManager().getFragments()) f.onActivityResult(requestCode, resultCode, data);
    }
}
