package com.fenralia.app.appfactory.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.torvarex.circle.ICircleProvider;
import com.torvarex.moudle_live.LiveManagerActivity;
import com.torvarex.project.yunfu.activity.YunFuMineActivity;
import com.jaeger.library.StatusBarUtil;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.activity.auth.AuthChooseActivity;
import com.fenralia.app.appfactory.activity.circle.CircleActivity;
import com.fenralia.app.appfactory.activity.collection.MyCommentActivity;
import com.fenralia.app.appfactory.activity.integral.MyIntegralActivty;
import com.fenralia.app.appfactory.activity.invite.InviteActivity;
import com.fenralia.app.appfactory.activity.myappointment.MyAppointment;
import com.fenralia.app.appfactory.activity.pay.MyBuyContentActivity;
import com.fenralia.app.appfactory.activity.pay.MyGold;
import com.fenralia.app.appfactory.activity.redenvelope.MyRedEnvelopeActivity;
import com.fenralia.app.appfactory.activity.redenvelopex.ui.MyRedEnvelopeActivityX;
import com.fenralia.app.appfactory.activity.setting.NumberGuidActivity;
import com.fenralia.app.appfactory.activity.setting.SettingHomeNewActivity;
import com.fenralia.app.appfactory.activity.setting.SuggesstionActivity;
import com.fenralia.app.appfactory.activity.sign.LoginYLBySMSActivity;
import com.fenralia.app.appfactory.activity.sign.RetrievePasswordActivity;
import com.fenralia.app.appfactory.activity.sign.UserHomepageActivity;
import com.fenralia.app.appfactory.activity.smallvideo.MySmallVIdeo;
import com.fenralia.app.appfactory.adaptor.NewUserCenterRecyclerAdaptor;
import com.fenralia.app.appfactory.dialog.DialogUtils;
import com.fenralia.app.appfactory.fragment.BaseMenuFragment;
import com.fenralia.app.appfactory.utils.LoginStateReresh;
import com.fenralia.app.assembly.app.AppDoSomething;
import com.fenralia.app.assembly.broadcast.NetStatusBroadcast;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.CircularImageView;
import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.cloud.qrcodescan.MipcaActivityCapture;
import com.fenralia.app.interactsdk.model.AmbushDetail;
import com.fenralia.app.interactsdk.ui.iview.InteractDataIView;
import com.fenralia.app.model.H5LinkItem;
import com.fenralia.app.model.H5LinkReciver;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.interfaces.IPermissionsAgree;
import com.fenralia.app.model.interfaces.PermissionUtil;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.JiNanLiveSDKRefelect;
import com.fenralia.app.msg.MsgActivity;
import com.fenralia.app.nav2.ToolBarIconUtilsKt;
import com.fenralia.app.newsmodule.activity.MemberActivity;
import com.fenralia.app.newsmodule.activity.UserDownloadActivity;
import com.fenralia.app.newsmodule.activity.UserWatchHistoryActivity;
import com.fenralia.app.newsmodule.activity.WebViewPageActivity;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoActivity;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.MyBaoLiaoListActivity;
import com.fenralia.app.newsmodule.fragment.ugc.PopKit;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.reslib.view.SimpleDialog;
import com.fenralia.app.sb.live.sdk.AppFacLiveModule;
import com.fenralia.app.share.SocialLoginControl;
import com.fenralia.app.user.controller.SignInController;
import com.fenralia.app.user.interfaces.ILoginStateRefreshResult;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.net.AppfacUserSDK;
import com.fenralia.app.util.BeaconReportManager;
import com.fenralia.appcloud.project.gxapp.model.utils.MD5Util;
import com.fenralia.im.sdk.Constant;
import com.fenralia.im.sdk.TXImManager;
import com.dralania.activity.PoliticsListActivity;
import com.dralania.controller.MyPoliticsListController;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.mmkv.MMKV;
import com.nortanix.StudyScoreActivity;
import com.lanmelor.activity.MyFansActivity2;
import com.lanmelor.activity.MySubscribeActivity;
import com.lanmelor.activity.XSubscribeMoreActivity;
import com.lanmelor.details.MediaAuthorDetailActivity;
import com.lanmelor.event.LanmeLorNoteLogin;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新版个人中心页面
 */
public class NewUserCenterHomeFragment extends BaseMenuFragment implements NetStatusBroadcast.NetStatusHandle, ILoginStateRefreshResult<UserInfo>, NewUserCenterRecyclerAdaptor.OnItemClickListenerV2, DialogUtils.IOnLoginOutCallback, TIMMessageListener, View.OnClickListener {
    public static final String TAG = "NewUserCenterXXX";
    private boolean isMenu = false;
    private RecyclerView otherFunctionList;
    private TextView loginButton;
    private CircularImageView imageUserIcon;
    private TextView tvUserNickName;
    private TextView tvUserDes;
    private ConstraintLayout llTopTitle;
    private TextView followTv;
    private TextView collectTv;
    private TextView historyTv;
    private View linearBottom;
    private View linearRightExit;
    private TextView tvLeftSetting;
    private TextView tvRightExit;
    private NetImageViewX imageLeftSetting;
    private NetImageViewX imageRightExit;
    private NewUserCenterRecyclerAdaptor<H5LinkItem.UserCenterH5linkData> userCenterListAdaptor;
    private boolean isUserInfoRefreshing = false;
    private boolean isGetListDataing = false;
    private SignInController loginController;
    private String funListMd5 = "";
    private String userMd5 = "";
    boolean msgShowTop = false;
    private View tvMsg1;
    private View viewMessageTip;
    private View vMsg2;
    private ConstraintLayout constraintUserLogin;
    private TextView integralTvTitle;
    private TextView integralTv;
    private String member_img;
    private int isShowMessageIcon;
    private NetStatusBroadcast netStatusBroadcast;
    private SignInController signInController = new SignInController();
    private boolean registed = false;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_new_usercenter_homepage2;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void toMyGuanzhuActivity(int type) {
        Intent intent = new Intent(getContext(), MyFansActivity2.class);
        intent.putExtra("type", type);
        startActivity(intent);

        BeaconReportManager.getInstance().click_profile_button("user_center", "user_center", type == 1 ? "关注页面" : "我的粉丝");
    }

    /**
     * Inflates the logged-in header from its ViewStub the first time it is needed. The null check
     * on constraintUserLogin makes repeated calls no-ops, because a ViewStub can only be inflated
     * once.
     */
    private void initLoginHead() {
        if (constraintUserLogin == null) {
            ViewStub loginVs = findViewById(R.id.loginVs);
            loginVs.inflate();
            integralTvTitle = findViewById(R.id.integralTvTitle);
            integralTv = findViewById(R.id.integralTv);
            constraintUserLogin = findViewById(R.id.constraint_login_head);
            imageUserIcon = findViewById(R.id.image_user_icon);
            tvUserNickName = findViewById(R.id.tv_user_nick_name);
            tvUserDes = findViewById(R.id.tvUserDes);
            // tvMsg1 is assigned in findView, so this method must run after findView.
            tvMsg1.setOnClickListener(this);
            integralTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (UserInfo.isLogin(getActivity())) {
                        Intent it = new Intent();
                        it.putExtra("title", "我的积分");
                        it.setClass(getActivity(), MyIntegralActivty.class);
                        startActivityForResult(it, 12315);
                    } else {
                        LoginUtils.invokeLogin(getActivity(), new Intent(), 119);
                    }
                }
            });

            // In menu mode the header gets a top margin. setMenu applies the same margin when the
            // mode changes after the header has already been inflated.
            if (isMenu) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) constraintUserLogin.getLayoutParams();
                layoutParams.topMargin = (int) getResources().getDimension(R.dimen.dimen20);
                constraintUserLogin.setLayoutParams(layoutParams);
            }


            constraintUserLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), UserHomepageActivity.class);
                    intent.putExtra("title_image_url", member_img);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Only collects the bottom bar views the first time it is shown; linearBottom being non-null
     * marks that this has already happened. The bottom ViewStub itself is never inflated here, so
     * these lookups rely on the views already being present in the layout.
     */
    private void initBottomView(boolean show) {
        if (show && linearBottom == null && mRootView != null) {
            ViewStub bottomVs = findViewById(R.id.bottomVs);
            linearBottom = findViewById(R.id.linear_bottom);
            linearRightExit = findViewById(R.id.linear_right_exit);

            findViewById(R.id.linear_left_setting).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToSetting();
                }
            });

            linearRightExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showExitDialog(getContext(), NewUserCenterHomeFragment.this);
                }
            });

            imageLeftSetting = findViewById(R.id.image_left_setting);
            imageRightExit = findViewById(R.id.image_right_login_out);
            tvLeftSetting = findViewById(R.id.tv_left_setting);
            tvRightExit = findViewById(R.id.tv_right_login_out);
        }
    }

    private void findView() {
        otherFunctionList = findViewById(R.id.otherFunctionList);
        loginButton = findViewById(R.id.tvLogin);
        followTv = findViewById(R.id.followTv);
        collectTv = findViewById(R.id.collectTv);
        historyTv = findViewById(R.id.historyTv);
        llTopTitle = findViewById(R.id.title);
        llTopTitle.setVisibility(View.GONE);
        tvMsg1 = findViewById(R.id.tv_bottom_login_msg);
        viewMessageTip = findViewById(R.id.view_message_tip);
        vMsg2 = findViewById(R.id.container_message_tip);
        vMsg2.setOnClickListener(this);

    }


    private void initFunctionList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        otherFunctionList.setLayoutManager(layoutManager);
        otherFunctionList.setNestedScrollingEnabled(false);
        userCenterListAdaptor = new NewUserCenterRecyclerAdaptor<H5LinkItem.UserCenterH5linkData>(requireContext());
        userCenterListAdaptor.setOnItemClickListenser(this);
        otherFunctionList.setAdapter(userCenterListAdaptor);
        // Item clicks are detected through a touch listener on the RecyclerView rather than
        // per-row listeners. onInterceptTouchEvent records the row under the finger, and the
        // gesture detector fires onItemClick only on a confirmed single tap.
        otherFunctionList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(@NonNull MotionEvent e) {
                    try {
                        int pos = 0;
                        // Position defaults to 0 when the row carries no Integer tag. A row
                        // without a data tag passes null, which onItemClick ignores; a null
                        // childView (a tap outside any row) throws and is swallowed by the catch.
                        if (childView.getTag(R.id.recyclerItemTag) != null
                                && childView.getTag(R.id.recyclerItemTag) instanceof Integer) {
                            pos = (Integer) childView.getTag(R.id.recyclerItemTag);
                        }

                        onItemClick(childView, pos, (H5LinkItem) childView.getTag(R.id.recyclerItemData));

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    return super.onSingleTapConfirmed(e);
                }
            });
            private View childView;

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                childView = rv.findChildViewUnder(e.getX(), e.getY());
                return gestureDetector.onTouchEvent(e);
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

    }


    private void setListener() {
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginUtils.invokeLogin(getActivity(), new Intent(), 119);
            }
        });

        findViewById(R.id.scrollviewofmy).setOnScrollChangeListener((View.OnScrollChangeListener) (view, i, i1, i2, i3) -> {
            // The top bar and message icon switch places once the vertical scroll i1 passes
            // dimen50 minus the status bar height. isShowMessageIcon == 1 decides whether either
            // icon is shown at all.
            if (i1 > requireContext().getResources().getDimensionPixelSize(R.dimen.dimen50) - StatusBarUtil.getStatusBarHeight(getContext())) {
                llTopTitle.setVisibility(View.VISIBLE);
                if (isShowMessageIcon == 1) {
                    tvMsg1.setVisibility(View.GONE);
                    vMsg2.setVisibility(View.VISIBLE);
                    msgShowTop = true;
                } else {
                    tvMsg1.setVisibility(View.GONE);
                    vMsg2.setVisibility(View.GONE);
                    msgShowTop = true;
                }

            } else {
                llTopTitle.setVisibility(View.GONE);
                if (isShowMessageIcon == 1) {
                    tvMsg1.setVisibility(View.VISIBLE);
                    vMsg2.setVisibility(View.GONE);
                    msgShowTop = false;
                } else {
                    tvMsg1.setVisibility(View.GONE);
                    vMsg2.setVisibility(View.GONE);
                    msgShowTop = false;
                }

            }

            if (integralTv != null) {
                // The points fade out linearly over maxScroll pixels. For example, with maxScroll
                // 200, a scroll of 50 gives alpha 0.75 and a scroll of 200 or more gives 0. If
                // maxScroll is 0 or negative, i1 is never below it and alpha stays 0.
                int maxScroll = integralTv.getBottom() - StatusBarUtil.getStatusBarHeight(requireContext()) - vMsg2.getHeight();
                if (i1 < maxScroll) {
                    float alpha = 1.0f - (i1 * 1.0f / maxScroll);
                    integralTv.setAlpha(alpha);
                    integralTvTitle.setAlpha(alpha);
                } else {
                    integralTv.setAlpha(0);
                    integralTvTitle.setAlpha(0);
                }
            }

        });

        findViewById(R.id.followTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserInfo.isLogin(getActivity())) {
                    toMyGuanzhuActivity(1);
                } else {
                    LoginUtils.invokeLogin(getActivity());
                }
            }
        });

        findViewById(R.id.collectTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserInfo.isLogin(getActivity())) {
                    Intent it = new Intent();
                    it.putExtra("title", "我的收藏");
                    it.setClass(getActivity(), UserCollectActivity.class);
                    startActivity(it);
                } else {
                    LoginUtils.invokeLogin(getActivity());
                }
            }
        });

        findViewById(R.id.commentTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserInfo.isLogin(getActivity())) {
                    Intent it = new Intent();
                    it.setClass(getActivity(), MyCommentActivity.class);
                    startActivity(it);
                } else {
                    LoginUtils.invokeLogin(getActivity());
                }
            }
        });

        findViewById(R.id.historyTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserInfo.getUserInfo(getActivity()).isLogin()) {
                    Intent intent = new Intent(getActivity(), HistoryActivity.class);
                    intent.putExtra("TITLE", "浏览历史");
                    startActivity(intent);

                    BeaconReportManager.getInstance().click_profile_button("user_center", "user_center", "浏览历史");
                } else {
                    Utility.showToast(getActivity(), "请先登录");
                    LoginUtils.invokeLogin(getActivity());
                }
            }
        });
    }

    @Override
    public void initView() {
        super.initView();

        // initView can run more than once, so the register call is guarded; EventBus throws when
        // the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        findView();
        initBottomView(isMenu);

        {
            // Pushes the collapsed top bar below the status bar.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) llTopTitle.getLayoutParams();
            layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(requireContext());
            llTopTitle.setLayoutParams(layoutParams);
        }
        initFunctionList();

        loginController = new SignInController();
        setListener();
        // Registered here and removed in onDestroy, so a view recreated without destroying the
        // fragment adds the listener again.
        TIMManager.getInstance().addMessageListener(this);
        refreshUI();

        initH5Link();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUserCenter();
        getRealyContentView().setBackgroundColor(Color.parseColor("#f8f8f8"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginState(LoginEvent loginEvent) {
        refreshUI();
    }

    private void goToSetting() {
        Intent it = new Intent();
        it.setClass(getActivity(), SettingHomeNewActivity.class);
        startActivity(it);
    }

    private void initSettingView(H5LinkItem item) {

        if (imageLeftSetting != null) {
            imageLeftSetting.defaultBackGroundColor = Color.TRANSPARENT;
            imageLeftSetting.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
            imageLeftSetting.setDefaultRes();
            imageLeftSetting.setScaleType(ImageView.ScaleType.FIT_XY);
            imageLeftSetting.load(item.getIcon());
        }

        if (tvLeftSetting != null) {
            tvLeftSetting.setText(item.getTitle());
        }
    }

    private void initExitView(H5LinkItem item) {
        if (tvRightExit != null) {
            tvRightExit.setText(item.getTitle());
        }
        if (imageRightExit != null) {
            imageRightExit.defaultBackGroundColor = Color.TRANSPARENT;
            imageRightExit.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
            imageRightExit.setDefaultRes();
            imageRightExit.setScaleType(ImageView.ScaleType.FIT_XY);
            imageRightExit.load(item.getIcon());
        }
    }

    /**
     * Returns early when the mode is unchanged, so the margin and bottom bar are only touched on a
     * real change. The header margin is adjusted only if the header has already been inflated.
     */
    public void setMenu(boolean menu) {
        if (isMenu == menu) return;
        isMenu = menu;
        initBottomView(menu);
        if (isMenu) {
            if (constraintUserLogin != null) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) constraintUserLogin.getLayoutParams();
                params.topMargin = (int) getResources().getDimension(R.dimen.dimen20);
                constraintUserLogin.requestLayout();
            }
        } else {
            if (constraintUserLogin != null) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) constraintUserLogin.getLayoutParams();
                params.topMargin = 0;
                constraintUserLogin.requestLayout();
            }
        }

        if (linearBottom != null) {
            linearBottom.setVisibility(menu ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loginController != null) {
            loginController.destory();
        }

        TIMManager.getInstance().removeMessageListener(this);
    }

    @Override
    protected void initOther() {
        super.initOther();
        // The network receiver is registered at most once per fragment instance.
        if (registed) return;
        registed = true;
        netStatusBroadcast = new NetStatusBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("NetStatusCheck");
        if (getActivity() != null) {
            getActivity().registerReceiver(netStatusBroadcast, intentFilter);
        }
        netStatusBroadcast.handle = this;
    }

    @Override
    public void netstatusChange(boolean connected) {
        if (connected) {
            if (userCenterListAdaptor != null) {
                userCenterListAdaptor.getItemCount();
            }
        }
    }


    protected void initH5Link() {
        initH5Link(true);
    }

    /**
     * isGetListDataing keeps two requests from overlapping: a call made while one is in flight is
     * dropped rather than queued. All three callbacks clear the flag. The noLoginType argument is
     * not read in this method.
     */
    protected void initH5Link(boolean noLoginType) {
        if (isDispose()) return;
        if (isGetListDataing) return;
        isGetListDataing = true;
        Log.d(TAG, "get initH5Link");

        DataInvokeUtil.getH5LinkList(new LoadNetworkBack<H5LinkReciver>() {
            @Override
            public void Success(H5LinkReciver h5LinkReciver) {
                isGetListDataing = false;
                if (isDispose()) return;

                member_img = h5LinkReciver.getMember_img();
                isShowMessageIcon = h5LinkReciver.getIs_show_message_icon();
                // Message-icon visibility follows the current scroll position recorded in
                // msgShowTop. With the icon enabled, it shows in the top bar when the page is
                // scrolled past the header, otherwise in the header.
                if (isShowMessageIcon == 1) {
                    if (msgShowTop) {
                        vMsg2.setVisibility(View.VISIBLE);
                        tvMsg1.setVisibility(View.GONE);
                    } else {
                        vMsg2.setVisibility(View.GONE);
                        tvMsg1.setVisibility(View.VISIBLE);
                    }
                } else {
                    vMsg2.setVisibility(View.GONE);
                    tvMsg1.setVisibility(View.GONE);
                }

                if (h5LinkReciver.state && h5LinkReciver.h5LinkItems != null) {
                    List<H5LinkItem> mainList = new ArrayList<>();
                    List<H5LinkItem> footerList = new ArrayList<>();
                    H5LinkItem exitItem = null;
                    // In menu mode the settings and logout entries fill the bottom bar instead of
                    // the list, and only help/feedback goes to the footer. initExitView runs once
                    // inside the loop and again afterwards for the same item.
                    if (isMenu) {
                        for (H5LinkItem item : h5LinkReciver.h5LinkItems) {
                            if ("setUp".equals(item.getType())) {
                                initSettingView(item);
                            } else if ("logout".equals(item.getType())) {
                                initExitView(item);
                                exitItem = item;
                            } else if ("helpFeedback".equals(item.getType())) {
                                footerList.add(item);
                            } else {
                                mainList.add(item);
                            }
                        }
                        if (exitItem != null) {
                            initExitView(exitItem);
                        }
                    } else {
                        // When logged out, logout and myEditCenter are never listed. Because the
                        // inner isLogin check is always false in this branch, the whole condition
                        // reduces to excluding those two types.
                        if (!UserInfo.getUserInfo(getContext()).isLogin()) {
                            for (H5LinkItem item : h5LinkReciver.h5LinkItems) {
                                //未登录时不显示退出登录和我的入驻中心
                                if ((UserInfo.getUserInfo(getContext()).isLogin() || !"logout".equals(item.getType())) && !"myEditCenter".equals(item.getType())) {
                                    if ("helpFeedback".equals(item.getType())) {
                                        footerList.add(item);
                                    } else if ("setUp".equals(item.getType())) {
                                        footerList.add(item);
                                    } else {
                                        mainList.add(item);
                                    }
                                }
                            }
                        } else {
                            UserInfo userInfo = UserInfo.getUserInfo(getContext());

                            for (H5LinkItem item : h5LinkReciver.h5LinkItems) {
                                if ("myEditCenter".equals(item.getType())) {
                                    // myEditCenter is listed only for users whose status is 4 or
                                    // whose spider user type is the string "4".
                                    if (userInfo.getStatus() == 4 || "4".equals(userInfo.getSpider_user_type())) {
                                        mainList.add(item);
                                    }
                                } else if ("helpFeedback".equals(item.getType())) {
                                    footerList.add(item);
                                } else if ("setUp".equals(item.getType())) {
                                    footerList.add(item);
                                } else if (!UserInfo.getUserInfo(getContext()).isLogin() || !"logout".equals(item.getType())) {
                                    mainList.add(item);
                                } else {
                                    exitItem = item;
                                }
                            }
                        }
                        if (exitItem != null) {
                            footerList.add(exitItem);
                        }
                    }
                    boolean hasLivePermission = UserInfo.isLogin(requireContext()) && UserInfo.getUserInfo(requireContext()).getLivePermission() == 1;

                    List<H5LinkItem.UserCenterH5linkData> userCenterH5linkDataList = H5LinkItem.UserCenterH5linkData.buildH5linkData(requireContext(), hasLivePermission, mainList, footerList);
                    // The whole list is replaced, then the new range is notified.
                    // notifyItemRangeChanged covers only the new size; if the list got shorter,
                    // the trailing rows are not told they were removed.
                    userCenterListAdaptor.setmContentListData(userCenterH5linkDataList);
                    userCenterListAdaptor.notifyItemRangeChanged(0, userCenterH5linkDataList.size());
                }
            }

            @Override
            public void Failure(Object o) {
                Log.d(TAG, "get h5link failed");
                isGetListDataing = false;
            }

            @Override
            public void otherData(String jsonObject) {
                Log.d(TAG, "get h5link failed");
                isGetListDataing = false;
            }
        }, new H5LinkReciver());
    }

    protected void go2NativiPage(H5LinkItem h5LinkItem) {
        go2NativiPage(h5LinkItem, null);
    }


    /**
     * Opens the native page for the item's type. The given intent, or a new one, always carries
     * the title and fromUserCenter extras. Types that match no branch do nothing. Most types ask
     * the user to log in first when logged out.
     */
    protected void go2NativiPage(H5LinkItem h5LinkItem, Intent it) {
        if (getActivity() == null) {
            Log.e(TAG, "please check in NewUserCenterHomeFragment getActivity method return a null object ");
            return;
        }

        if (it == null) {
            it = new Intent();
        }

        it.putExtra("title", h5LinkItem.getTitle());
        it.putExtra("fromUserCenter", true);
        Log.i("test", "go2NativiPage_types:" + h5LinkItem.getType());
        if ("numberGuide".equals(h5LinkItem.getType())) {
            it.putExtra("LINK_TITLE", h5LinkItem.getTitle());
            it.setClass(getActivity(), NumberGuidActivity.class);
            startActivity(it);

        } else if ("qrCode".equals(h5LinkItem.getType())) {

            if (!Utility.haveCamera(getActivity())) {
                ToastUtil.show(getActivity(), R.string.nocameratips, Gravity.CENTER);
            } else {
                Intent intent1 = it;
                // Both the just-granted path and the already-granted path open the scanner with
                // the item attached. Refusing permission does nothing.
                PermissionUtil.INSTANCE.invokeCameraPermission(requireActivity(), "开启相机权限用来扫描二维码，是否开启？", new IPermissionsAgree() {
                    @Override
                    public void onAgree() {
                        intent1.setClass(getActivity(), MipcaActivityCapture.class);
                        intent1.putExtra("data", h5LinkItem);
                        startActivity(intent1);
                    }

                    @Override
                    public void hasPermissions() {
                        intent1.setClass(getActivity(), MipcaActivityCapture.class);
                        intent1.putExtra("data", h5LinkItem);
                        startActivity(intent1);
                    }

                    @Override
                    public void onRefuse() {

                    }
                });
            }


        } else if ("myIntegral".equals(h5LinkItem.getType())) {
            if (UserInfo.isLogin(getActivity())) {
                it.setClass(getActivity(), MyIntegralActivty.class);
                // Request code 12315 (like login's 119) makes onActivityResult reload the function
                // list.
                startActivityForResult(it, 12315);
            } else {
                LoginUtils.invokeLogin(getActivity(), new Intent(), 119);
            }
        } else if ("myStudyIntegral".equals(h5LinkItem.getType())) {
            if (UserInfo.isLogin(getActivity())) {
                it.setClass(getActivity(), StudyScoreActivity.class);
                startActivity(it);
            } else {
                LoginUtils.invokeLogin(getActivity(), new Intent(), 119);
            }
        } else if ("playHistory".equals(h5LinkItem.getType())) {
            it.setClass(getActivity(), UserWatchHistoryActivity.class);
            startActivity(it);
        } else if ("shareApp".equals(h5LinkItem.getType())) {
            if (UserInfo.isLogin(getActivity())) {
                it.putExtra("share_qrcode", h5LinkItem.getShare_qrcode());
                it.putExtra("share_url", h5LinkItem.getShare_url());
                it.putExtra("share_title", h5LinkItem.getTitle());
                it.setClass(getActivity(), InviteActivity.class);
                startActivity(it);
            } else {
                LoginUtils.invokeLogin(getActivity(), new Intent(), 119);
            }
        } else if ("download".equals(h5LinkItem.getType())) {
            it.setClass(getActivity(), UserDownloadActivity.class);
            startActivity(it);
        } else if ("circle".equals(h5LinkItem.getType())) {
            ICircleProvider iCircleProvider = ARouter.getInstance().navigation(ICircleProvider.class);
            if (iCircleProvider == null) {
                Toast.makeText(getContext(), "没有开启圈子功能", Toast.LENGTH_SHORT).show();
            } else {
                // A false result from enableCircleActivity is treated as needing login.
                if (iCircleProvider.enableCircleActivity(requireContext())) {
                    it.setClass(getActivity(), CircleActivity.class);
                    startActivity(it);
                } else {
                    LoginUtils.invokeLogin(getActivity());
                }
            }
        } else if ("tipOff".equals(h5LinkItem.getType())) {
            if (UserInfo.isLogin(getActivity())) {
                it.setClass(getActivity(), MyBaoLiaoListActivity.class);
                startActivity(it);
            } else {
                LoginUtils.invokeLogin(getActivity());
            }
        } else if ("myQuestionAnswer".equals(h5LinkItem.getType())
                || "myDynamic".equals(h5LinkItem.getType())
        ) {

            if (UserInfo.getUserInfo(getActivity()).isLogin()) {
                it.setClassName(getActivity(), "com.torvarex.answer.activity.MyZhiHuActivity");
                it.putExtra("title", h5LinkItem.getTitle());
                startActivity(it);
            } else {
                Utility.showToast(getActivity(), "请先登录");
                LoginUtils.invokeLogin(getActivity());
            }
        } else if ("myHistories".equals(h5LinkItem.getType())) {
            if (UserInfo.getUserInfo(getActivity()).isLogin()) {
                Intent intent = new Intent(getActivity(), HistoryActivity.class);
                intent.putExtra("TITLE", h5LinkItem.getTitle());
                startActivity(intent);
            } else {
                Utility.showToast(getActivity(), "请先登录");
                LoginUtils.invokeLogin(getActivity());
            }
        } else if ("retrievePassword".equals(h5LinkItem.getType())) {
            if (UserInfo.getUserInfo(getActivity()).isLogin()) {
                Intent intent = new Intent(getActivity(), RetrievePasswordActivity.class);
                intent.putExtra("TITLE", h5LinkItem.getTitle());
                startActivity(intent);
            } else {
                Utility.showToast(getActivity(), "请先登录");
                LoginUtils.invokeLogin(getActivity());
            }
        } else if ("myNumber".equals(h5LinkItem.getType())) {
            it.setClass(getActivity(), MySubscribeActivity.class);
            startActivity(it);
        } else if ("number".equals(h5LinkItem.getType())) {
            it.setClass(getActivity(), XSubscribeMoreActivity.class);
            it.putExtra("fromMySubscribe", false);
            startActivity(it);
        } else if ("paid".equals(h5LinkItem.getType())) {
            if (UserInfo.isLogin(getActivity())) {
                it.setClass(getActivity(), MyBuyContentActivity.class);
                startActivity(it);
            } else {
                LoginUtils.invokeLogin(getActivity());
            }
        } else if ("logout".equals(h5LinkItem.getType())) {
            DialogUtils.showExitDialog(getContext(), this);
        } else if ("setUp".equals(h5LinkItem.getType())) {
            goToSetting();
        } else if ("helpFeedback".equals(h5LinkItem.getType())) {
            if(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.feedbackLogin){
                if(UserInfo.isLogin(getContext())){
                    it.setClass(getContext(), SuggesstionActivity.class);
                    startActivity(it);
                }else {
                    LoginUtils.invokeLogin(getContext());
                }
            }else {
                it.setClass(getContext(), SuggesstionActivity.class);
                startActivity(it);
            }

        } else if ("collection".equals(h5LinkItem.getType())) {
            if (UserInfo.isLogin(getActivity())) {
                it.setClass(getActivity(), UserCollectActivity.class);
                startActivity(it);
            } else {
                LoginUtils.invokeLogin(getActivity());
            }
        } else if ("mySmallVideo".equals(h5LinkItem.getType())) {
            if (UserInfo.isLogin(getActivity())) {
                it.setClass(getActivity(), MySmallVIdeo.class);
                startActivity(it);

            } else {
                LoginUtils.invokeLogin(getActivity());
            }
        } else if ("myAppointment".equals(h5LinkItem.getType())) {
            if (UserInfo.isLogin(getActivity())) {
                it.setClass(getActivity(), MyAppointment.class);
                startActivity(it);

            } else {
                LoginUtils.invokeLogin(getActivity());
            }
        } else if ("broadcastControl".equals(h5LinkItem.getType())) {
            if (UserInfo.isLogin(getActivity())) {
                it.setClass(getActivity(), LiveManagerActivity.class);
                startActivity(it);
            } else {
                LoginUtils.invokeLogin(getActivity());
            }
        } else if ("myWallet".equals(h5LinkItem.getType())) {
            if (UserInfo.isLogin(requireContext())) {
                it.setClass(getActivity(), MyRedEnvelopeActivityX.class);
                startActivity(it);
            } else {
                LoginUtils.invokeLogin(getContext());
            }
        } else if ("balance".equals(h5LinkItem.getType())) {
            if (UserInfo.getUserInfo(getActivity()).isLogin()) {
                it.setClass(getContext(), MyGold.class);
                startActivity(it);
            } else {
                LoginUtils.invokeLogin(getContext());
            }

        } else if ("vip".equals(h5LinkItem.getType())) {
            if (UserInfo.getUserInfo(getActivity()).isLogin()) {
                it.setClass(getContext(), MemberActivity.class);
                startActivity(it);
            } else {
                LoginUtils.invokeLogin(getContext());
            }
        } else if ("myPolitics".equals(h5LinkItem.getType())
                || "myAppeal".equals(h5LinkItem.getType())
                || "myLettersVisits".equals(h5LinkItem.getType())
                || "myLettersCommissioner".equals(h5LinkItem.getType())
                || "myLettersSecretary".equals(h5LinkItem.getType())) {

            // Each politics type maps to a fixed numeric politics type and label. The two letter
            // types share the label "信件" but use types 5 and 4.
            CatalogItem catalogItem = new CatalogItem();
            if ("myPolitics".equals(h5LinkItem.getType())) {
                catalogItem.setPolitics_type(1);
                catalogItem.setPolitics_identification("问政");
            } else if ("myAppeal".equals(h5LinkItem.getType())) {
                catalogItem.setPolitics_type(2);
                catalogItem.setPolitics_identification("诉求");
            } else if ("myLettersVisits".equals(h5LinkItem.getType())) {
                catalogItem.setPolitics_type(3);
                catalogItem.setPolitics_identification("信访");
            } else if ("myLettersCommissioner".equals(h5LinkItem.getType())) {
                catalogItem.setPolitics_type(5);
                catalogItem.setPolitics_identification("信件");
            } else if ("myLettersSecretary".equals(h5LinkItem.getType())) {
                catalogItem.setPolitics_type(4);
                catalogItem.setPolitics_identification("信件");
            }

            if (UserInfo.getUserInfo(getActivity()).isLogin()) {
                PoliticsListActivity.startActivity(getActivity(), h5LinkItem.getTitle(), null, null, true, true, new MyPoliticsListController(), catalogItem);
            } else {
                LoginUtils.invokeLogin(getContext());
            }


        } else if ("myRedEnvelope".equals(h5LinkItem.getType())) {
            if (UserInfo.getUserInfo(getActivity()).isLogin()) {
                it.setClass(getContext(), MyRedEnvelopeActivity.class);
                startActivity(it);
            } else {
                LoginUtils.invokeLogin(getContext());
            }
        } else if ("turnNavigate".equals(h5LinkItem.getType())) {
            it.setClass(getActivity(), BaoLiaoActivity.class);
            it.putExtra("catalogId", h5LinkItem.getTurn_navigate_id());
            startActivity(it);
        } else if ("thirdLogin".equals(h5LinkItem.getType())) {
            if (UserInfo.getUserInfo(getActivity()).isLogin()) {
                WebViewPageActivity.setFromUserCenter(true);
                WebViewPageActivity.start("", h5LinkItem.getUrl(), getActivity());
            } else {
                LoginUtils.invokeLogin(getContext());
            }
        } else if ("myOrgStructure".equals(h5LinkItem.getType())) {
            if (UserInfo.getUserInfo(getActivity()).isLogin()) {
                it.setClass(getContext(), YunFuMineActivity.class);
                startActivity(it);
            } else {
                LoginUtils.invokeLogin(getContext());
            }
        } else if ("joinSpider".equals(h5LinkItem.getType())) {
            if (UserInfo.getUserInfo(getActivity()).isLogin()) {
                it.setClass(getActivity(), AuthChooseActivity.class);
                startActivity(it);
            } else {
                LoginUtils.invokeLogin(getContext());
            }
        } else if ("myEditCenter".equals(h5LinkItem.getType())) {
            UserInfo userInfo = UserInfo.getUserInfo(getActivity());
            if (userInfo.isLogin()) {
                it.putExtra("author_id", userInfo.getSpider_userid());
                it.setClass(getActivity(), MediaAuthorDetailActivity.class);
                startActivity(it);
            } else {
                LoginUtils.invokeLogin(getContext());
            }
        } else if ("bindYLAccount".equals(h5LinkItem.getType())) {
            UserInfo userInfo = UserInfo.getUserInfo(getActivity());
            if (userInfo.isLogin()) {
                it.setClass(getActivity(), LoginYLBySMSActivity.class);
                // A result of 1000 with resultCode 10086 in onActivityResult reloads the list
                // after binding.
                startActivityForResult(it, 1000);
            } else {
                LoginUtils.invokeLogin(getContext());
            }
        } else if ("unBindYLAccount".equals(h5LinkItem.getType())) {

            PopKit.INSTANCE.chose(requireContext(), "提示", "确认解绑?", new PopKit.ChoseItem("取消", Color.parseColor("#333333"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }),
                    new PopKit.ChoseItem("确认", Color.parseColor("#DA2625"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SimpleDialog simpleDialog = new SimpleDialog(requireContext());
                            simpleDialog.updateText("提交中");
                            simpleDialog.show();

                            Map<String, String> params = new HashMap<>();
                            UserInfo userInfo = UserInfo.getUserInfo(requireContext());
                            params.put("tenantid", requireContext().getResources().getString(R.string.tenantid));
                            params.put("uid", userInfo.getUserid());
                            params.put("token", userInfo.getToken());
                            DataInvokeUtil.lanmeLorApi.ylUnBound(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<JSONObject>() {
                                @Override
                                public void onSubscribe(@NonNull Disposable d) {
                                }

                                @Override
                                public void onNext(@NonNull JSONObject jsonObject) {
                                    simpleDialog.dismiss();
                                    if (jsonObject.optBoolean("state")) {
                                        Toast.makeText(requireContext(), "解绑成功", Toast.LENGTH_SHORT).show();

                                        // After a successful unbind, the stored binding fields and
                                        // the cached QWY_TOKEN are cleared and saved, then the
                                        // list is reloaded. This lets bind/unbind entries that
                                        // depend on that state update.
                                        userInfo.setBingQWY(false);
                                        userInfo.setQwyToken(null);
                                        userInfo.setQwyUsername(null);
                                        MMKV.defaultMMKV().remove("QWY_TOKEN");
                                        userInfo.saveUserInfo(requireContext());
                                        initH5Link();
                                    }
                                }

                                @Override
                                public void onError(@NonNull Throwable e) {
                                    simpleDialog.dismiss();
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                        }
                    })
            );
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showViewMessageTips();
        loadUserHeadImg();
    }


    /**
     * Refreshes the user record from the server only when the fragment is active and a user is
     * logged in. IM login is attempted on every call, before the in-progress guard.
     * isUserInfoRefreshing blocks overlapping refreshes and is cleared in both result callbacks.
     */
    public void refreshUserInfo() {
        if (!isActive() || !isAdded()) return;
        UserInfo info = UserInfo.getUserInfo(requireContext());
        Log.e(TAG, "refreshUserInfo isLogin:" + info.isLogin());
        if (!info.isLogin()) return;
        if (!TXImManager.getInstance().isLogin()) {
            loginIm(UserInfo.getUserInfo(requireContext()));
        }
        if (isUserInfoRefreshing) return;
        isUserInfoRefreshing = true;

        signInController.autoSaveUserInfo = true;
        // The last argument is true when no access_token is stored.
        signInController.refreshLoginInfo(info.getToken(), info.getUserid(), info.getPlatform(), info.getAccess_token() == null, this);

        getHistoryCount(info.getUserid());
    }


    /**
     * The logged-out path also reloads the function list so that login-only entries disappear.
     */
    protected void refreshUI() {
        if (!isActive()) return;
        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
        if (userInfo.isLogin()) {
            loginUI(userInfo);
            showViewMessageTips();

            ToolBarIconUtilsKt.refreshLoginUI(userInfo);
            getHistoryCount(userInfo.getUserid());
        } else {
            this.initH5Link();
            noLoginUI();

            ToolBarIconUtilsKt.noLoginUI();
        }
    }

    /**
     * True only while the host activity exists and is neither finishing nor destroyed, and the
     * fragment is neither disposed nor detached.
     */
    private boolean isActive() {
        return null != getActivity() && !isDispose() && !this.isDetached() && !getActivity().isFinishing() && !getActivity().isDestroyed();
    }

    /**
     * 根据全局配置判断是否显示未读消息提示
     */
    private void showViewMessageTips() {

        if (getActivity() == null) {
            return;
        }
        int imConfig = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getOtherFunction().getAttention_im();
        boolean isTencentIm = imConfig == 1;//true以腾讯IM为准(已读未读), 否则以旧接口为准（是否有未读消息）
        boolean isPopTips = false;

        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
        if (!userInfo.isLogin()) {
            return;
        }
        // Without the Tencent IM setting, the dot depends only on the unreadCount in the stored
        // user JSON. Missing or unparsable data hides the dot.
        if (!isTencentIm) {
            try {
                JSONObject jsonObject = new JSONObject(userInfo.getOriginData());
                int unRead = jsonObject.optInt("unreadCount", 0);
                isPopTips = unRead > 0;
            } catch (Exception e) {
                isPopTips = false;
                e.printStackTrace();
            }

            if (isPopTips) {
                if (viewMessageTip != null) {
                    viewMessageTip.setVisibility(View.VISIBLE);
                }
            } else {
                if (viewMessageTip != null) {
                    viewMessageTip.setVisibility(View.GONE);
                }
            }
        } else {
            // With Tencent IM, conversations are scanned off the main thread and stop at the first
            // one with unread messages. The dot shows if either IM or the stored unreadCount
            // reports unread messages.
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<Boolean> emitter) throws Exception {
                    List<TIMConversation> list = TIMManager.getInstance().getConversationList();
                    if (list == null) {
                        emitter.onNext(false);
                        emitter.onComplete();
                        return;
                    }
                    long totalMessageNum;
                    for (TIMConversation conversation : list) {
                        if (conversation != null) {
                            totalMessageNum = conversation.getUnreadMessageNum();
                            if (totalMessageNum > 0) {
                                emitter.onNext(true);
                                emitter.onComplete();
                                return;
                            }
                        }
                    }
                    emitter.onNext(false);
                    emitter.onComplete();
                }
            })
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@io.reactivex.annotations.NonNull Boolean imUnRead) {

                            // The result arrives asynchronously, so it is dropped if the fragment
                            // has lost its activity.
                            if (getActivity() == null) return;

                            boolean isUnReadMsg = false;
                            try {
                                JSONObject jsonObject = new JSONObject(userInfo.getOriginData());
                                int unRead = jsonObject.optInt("unreadCount", 0);
                                if (unRead > 0) {
                                    isUnReadMsg = true;
                                }
                            } catch (Exception e) {
                                isUnReadMsg = false;
                                e.printStackTrace();
                            }


                            if (imUnRead || isUnReadMsg) {
                                if (viewMessageTip != null) {
                                    viewMessageTip.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (viewMessageTip != null) {
                                    viewMessageTip.setVisibility(View.GONE);
                                }
                            }

                        }

                        @Override
                        public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    private void noLoginUI() {
        boolean needRefreshUI = needRefreshUI(null);
        if (needRefreshUI) {
            setUserUi(false);
        }
    }

    private void loginUI(UserInfo userInfo) {
        boolean needRefreshUI = needRefreshUI(userInfo);
        if (needRefreshUI) {
            setUserUi(true);
        }
    }

    /**
     * Shows the logged-in or logged-out header. The logged-in branch inflates the login ViewStub
     * first, because constraintUserLogin, integralTv, integralTvTitle and tvUserNickName stay null
     * until initLoginHead runs.
     */
    private void setUserUi(boolean userLogin) {
        Log.d(TAG, "userLogin：" + userLogin);
        if (userLogin) {
            initLoginHead();
            loginButton.setVisibility(View.GONE);
            constraintUserLogin.setVisibility(View.VISIBLE);
            vMsg2.setVisibility(View.VISIBLE);
            integralTvTitle.setVisibility(View.VISIBLE);
            integralTv.setVisibility(View.VISIBLE);
            UserInfo userInfo = UserInfo.getUserInfo(requireContext());
            integralTv.setText("" + userInfo.getRedites());
            tvUserNickName.setText(userInfo.getNickname());
            if (!TextUtils.isEmpty(userInfo.getIntro())) {

                // Intros longer than 13 characters are cut to their first 12 characters plus an
                // ellipsis. For example, a 20-character intro shows as 12 characters followed by
                // "…", while a 13-character intro is shown in full.
                if (userInfo.getIntro().length() > 13) {
                    tvUserDes.setText(userInfo.getIntro().substring(0, 12) + "…");
                } else {
                    tvUserDes.setText(userInfo.getIntro());
                }

            } else {
                tvUserDes.setText("");
            }
            if (isMenu) {
                if (linearRightExit != null) {
                    linearRightExit.setVisibility(View.VISIBLE);
                }
            }
            loadUserHeadImg();
        } else {
            // The logged-out branch dereferences integralTvTitle and integralTv without a null
            // check. It therefore depends on initLoginHead having already run in an earlier
            // logged-in pass.
            integralTvTitle.setVisibility(View.GONE);
            integralTv.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
            if (constraintUserLogin != null) {
                constraintUserLogin.setVisibility(View.GONE);
            }

            if (vMsg2 != null) {
                vMsg2.setVisibility(View.GONE);
            }
            if (imageUserIcon != null) {
                imageUserIcon.setImageResource(R.drawable.new_user_logo_login);
            }
            if (isMenu) {
                if (linearRightExit != null) {
                    linearRightExit.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Decides whether the header must be redrawn by hashing the user record and comparing it with
     * the last hash. A null user means logged out; it returns true only once, on the first call
     * after a logged-in state, because userMd5 starts empty and is reset to empty here.
     */
    protected boolean needRefreshUI(UserInfo userInfo) {
        if (userInfo == null) {
            Log.d(TAG, "userInfoMd5 last：" + userMd5 + " current：" + "");
            if (userMd5.equals("")) return false;
            userMd5 = "";
            return true;
        } else {
            try {
                // The access_token and originData fields are dropped before hashing, so a change
                // in only those two fields never triggers a redraw of the header.
                JSONObject last = new JSONObject(userInfo.toString());
                last.remove("access_token");
                last.remove("originData");
                String md5 = MD5Util.MD5Encode(last.toString(), "UTF-8");
                Log.d(TAG, "userInfoMd5 last：" + userMd5 + " current：" + md5);

                if (!userMd5.equals(md5)) {
                    userMd5 = md5;
                    return true;
                } else {
                    return false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // When the user record cannot be parsed as JSON, this returns true so the header is
            // redrawn. userMd5 is left unchanged in that case.
            return true;
        }
    }

    protected void loadUserHeadImg() {
        if (getActivity() == null) return;
        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
        if (!userInfo.isLogin()) return;
        FunKt.load(imageUserIcon, userInfo.getAvatar(), ContextCompat.getDrawable(imageUserIcon.getContext(), R.drawable.new_user_logo_login));
    }

    @Override
    public void choosed() {
        super.choosed();
        refreshUserInfo();
        initH5Link();
    }

    private void getHistoryCount(String userID) {
    }

    @Override
    public void unChosoed() {
        super.unChosoed();
    }

    private void loginIm(UserInfo userInfo) {
        AppfacUserSDK.getUserApi().imSign(userInfo.getUser_chat_id()).subscribeOn(Schedulers.io()).subscribe(new Observer<JSONObject>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull JSONObject jsonObject) {
                try {
                    boolean state = jsonObject.optBoolean("state");
                    if (state) {
                        JSONObject dataObj = jsonObject.optJSONObject("data");
                        // A successful response without a data object throws here; the empty catch
                        // swallows it, leaving the IM logged out.
                        String sign = dataObj.optString("sign");
                        Constant.ImSign = sign;

                        if (!TXImManager.getInstance().isLogin()) {
                            TXImManager.getInstance().login(requireContext().getApplicationContext());
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void loginStateRefreshSuccess(UserInfo newUserInfo) {
        isUserInfoRefreshing = false;
        // A late result arriving after logout is ignored, so the logged-in header is not restored.
        if (!UserInfo.getUserInfo(getActivity()).isLogin()) return;
        LoginStateReresh.refresh(newUserInfo, AppfacUserSDK.application, false);
        EventBus.getDefault().postSticky(new LanmeLorNoteLogin());
        loginUI(newUserInfo);
    }

    @Override
    public void loginStateRefreshFailed(String msg) {
        isUserInfoRefreshing = false;
        EventBus.getDefault().postSticky(new LanmeLorNoteLogin());
    }

    @Override
    public void userExpired(String msg) {
        userLoginOut();
    }

    /**
     * Clears the live-module session, the stored user, the toolbar and the cached QWY_TOKEN. It
     * then posts a sticky LanmeLorNoteLogin event so subscribers registered later still see the
     * state change.
     */
    private void userLoginOut() {
        AppFacLiveModule.loginOutReLogin(UserInfo.getUserInfo(AppDoSomething.doSomething.getApp()), false);
        UserInfo.loginOut(getContext());
        ToolBarIconUtilsKt.noLoginUI();
        MMKV.defaultMMKV().remove("QWY_TOKEN");
        EventBus.getDefault().postSticky(new LanmeLorNoteLogin());
        noLoginUI();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SocialLoginControl.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            AmbushDetail ambushDetail = data.getParcelableExtra("ambushData");
            if (ambushDetail != null) {
                if (getActivity() instanceof InteractDataIView) {
                    ((InteractDataIView) getActivity()).showInteractData(ambushDetail);
                }
            }
        }

        // Returning from points (12315) or login (119) reloads the function list.
        if (requestCode == 12315 || requestCode == 119) {
            initH5Link(requestCode != 119);
        }

        if (requestCode == 1000 && resultCode == 10086) {
            initH5Link();
        }
    }

    @Override
    public void onItemChildClick(View view, int position, H5LinkItem item) {
        // Child clicks act only on native entries; items with a URL are ignored here. For points,
        // gotoSign is passed to the points page.
        if (TextUtils.isEmpty(item.getUrl())) {
            if ("myIntegral".equals(item.getType())) {
                Intent intent = new Intent();
                intent.putExtra("gotoSign", true);
                go2NativiPage(item, intent);
            } else {
                go2NativiPage(item);
            }
        }

    }

    @Override
    public void onItemClick(View view, int position, H5LinkItem item) {

        if (item == null) {
            return;
        }

        String url = item.getUrl();
        String title = item.getTitle();

        // Items without a URL open a native page. Items with a URL open one of: the live module
        // (login required), the store page, or a news page wrapped as an article of type 4. For
        // the news page, is_share == 1 decides the final argument passed to the opener.
        if (TextUtils.isEmpty(url)) {
            go2NativiPage(item);
        } else {
            if (JiNanLiveSDKRefelect.isJiNanLiveModule(url)) {
                if (UserInfo.isLogin(getActivity())) {
                    JiNanLiveSDKRefelect.jump2JiNanLiveModule(getActivity(), url);
                } else {
                    LoginUtils.invokeLogin(getActivity(), new Intent(), 119);
                }
            } else {
                String share_title = item.getShare_title();
                String share_abstract = item.getShare_abstract();
                int is_share = item.getIs_share();

                ArticleItem item2 = new ArticleItem();
                item2.setType(4);
                item2.setLinkNews(false);
                item2.setTitle(title);
                item2.setSummary("    ");
                item2.setUrl(url);
                item2.setContent("95599");
                item2.setFromUsetCenter(true);
                if (share_title != null) {
                    item2.setShare_title(share_title);
                }
                if (share_abstract != null) {
                    item2.setShare_abstract(share_abstract);
                }
                item2.setFromComponent(1);
                int tag = item.getTag();

                if (NewsItemClickUtils.isYouZan(url)) {
                    NewsItemClickUtils.jump2YouZan(getActivity(), item2, new CatalogItem());
                } else {
                    if (is_share == 1) {
                        NewsItemClickUtils.OpenItemNewsHandle(getActivity(), item2.getType(), item2, null, tag, false, true);
                    } else {
                        NewsItemClickUtils.OpenItemNewsHandle(getActivity(), item2.getType(), item2, null, tag, false, false);
                    }
                }
            }
        }

    }

    @Override
    public void onLoginOut() {
        noLoginUI();
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        showViewMessageTips();

        // Returning false leaves these messages available to other listeners.
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.container_message_tip || id == R.id.tv_bottom_login_msg) {
            if (UserInfo.isLogin(getActivity())) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MsgActivity.class);
                startActivity(intent);
            } else {
                LoginUtils.invokeLogin(getActivity());
            }
        }
    }

    @Override
    public void netstatusChange(int status) {
    }

    public void refreshLoginInfo(UserInfo info) {
    }
}
