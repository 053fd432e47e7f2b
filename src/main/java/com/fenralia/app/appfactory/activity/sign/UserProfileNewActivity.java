/*
 * Runs the account-settings screen: it shows the signed-in user's avatar, nickname and mobile, and
 * sends each row's tap to the screen that edits that setting. onCreate registers for EventBus,
 * starts an async social-binding lookup for a signed-in user, and wires the views in initView; the
 * lookup result comes back through success() and is handed to the binding screen when that row is
 * tapped. onResume reloads the text and avatar from UserInfo each time the page returns. A
 * successful mobile change, reported through onActivityResult, logs the user out and sends them to
 * login. Every finish() broadcasts the current login state.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torvarex.project.shanshipin.bean.OnClosePersonalPage;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.utils.OutwardListDataInvoker;
import com.fenralia.app.appfactory.utils.SimpleTitleUtil;
import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.view.WebBrowserCookie;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.OtherFunctionBean;
import com.fenralia.app.sdk.model.sdk_activity.SDKUserTransfer;
import com.fenralia.app.user.broad.LoginBroadcast;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.appcloud.project.gxapp.model.utils.ActivityGroupUtils;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 头像HeadIcon设置/资料设置/密码设置
 */

public class UserProfileNewActivity extends BaseBackActivity4NoDetail implements View.OnClickListener, DataInvokeCallBack<BaseMessageReciver> {
    protected View userIconLayout, userNameLayout, modifyPswLayout, showAreaLayout, phoneNumLayout;
    protected TextView userName, phoneNum;
    protected ImageView userIcon;
    /**
     * Request codes passed to startActivityForResult; ModifyMobile and CHOOSE_NATIVE_IMAGE are the
     * ones matched in onActivityResult.
     */
    public static final int ModifyMobile = 3;
    public static final int PHOTO_REQUEST_CUT = 2;
    public static final int CHOOSE_NATIVE_IMAGE = 1;
    private EditText edUserIntroduce;
    private TextView tvUserIntroduceNumber;
    /**
     * Used only by the introduction counter, which shows this minus the current text length; the
     * code here does not cut the text, so 45 characters shows 15 left.
     */
    private int maxIntroduceNumber = 60;
    /**
     * Stays null until success() parses the async reply; until then the binding screen opens
     * without this extra.
     */
    private SocialAccountBindingActivity.OutwardListData outwardListData;
    private OutwardListDataInvoker outwardListDataInvoker;
    private RelativeLayout rv_social_account_binding;
    private LinearLayout linear_social_account_binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityGroupUtils.addActivity(this);
        StatusBarUtil.setLightMode(UserProfileNewActivity.this);
        // Registration lets onFinishSelf receive OnClosePersonalPage; it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        new SimpleTitleUtil(this, "账号设置", "", null);
        outwardListDataInvoker = new OutwardListDataInvoker(this);
        UserInfo userInfo = UserInfo.getUserInfo(this);
        // The social-binding list is requested only with a token and user id, so a logged-out user
        // never gets outwardListData.
        if (userInfo.isLogin()) {
            outwardListDataInvoker.getOutwardList(userInfo.getToken(), userInfo.getUserid());
        }
        // initView assigns userName, phoneNum and userIcon, which onResume dereferences; this runs
        // in onCreate, which Android calls before onResume.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the page, so a nickname, phone or avatar changed on another
        // screen shows without recreating this one.
        if (UserInfo.isLogin(this)) {
            UserInfo userInfo = UserInfo.getUserInfo(this);
            userName.setText(userInfo.getNickname());
            phoneNum.setText(userInfo.getMobile());
            // 用户头像设置
            setUserImage();
        }
    }

    protected void setUserImage() {
        UserInfo userInfo = UserInfo.getUserInfo(this);
        // Loads the avatar URL as a rounded image, falling back to the default login logo
        // drawable.
        FunKt.loadRound(userIcon, userInfo.getAvatar(), ContextCompat.getDrawable(this, R.drawable.new_user_logo_login), null);
    }

    protected void initView() {
        setTitle(R.string.profile_data);
        modifyPswLayout = Utility.findViewById(mRootView, R.id.modifyPswLayout);
        phoneNumLayout = Utility.findViewById(mRootView, R.id.phoneNumLayout);
        userNameLayout = Utility.findViewById(mRootView, R.id.userNameLayout);
        userIconLayout = Utility.findViewById(mRootView, R.id.userIconLayout);
        showAreaLayout = Utility.findViewById(mRootView, R.id.showAreaLayout);
        userNameLayout.setOnClickListener(this);
        modifyPswLayout.setOnClickListener(this);
        userIconLayout.setOnClickListener(this);
        phoneNumLayout.setOnClickListener(this);
        // 指纹事件
        findViewById(R.id.biometrics).setOnClickListener(this);
        //注销账号
        findViewById(R.id.clearAccount).setOnClickListener(this);
        phoneNum = (TextView) Utility.findViewById(mRootView, R.id.phoneNum);
        userName = (TextView) Utility.findViewById(mRootView, R.id.userName);
        userIcon = (ImageView) Utility.findViewById(mRootView, R.id.userIcon);
        rv_social_account_binding = (RelativeLayout) Utility.findViewById(mRootView, R.id.rv_social_account_binding);
        rv_social_account_binding.setOnClickListener(this);
        linear_social_account_binding = (LinearLayout) Utility.findViewById(mRootView, R.id.linear_social_account_binding);
        //处理是否显示社会化账号绑定
        try {
            OtherFunctionBean otherFunction = AppFactoryGlobalConfig.getAppServerConfigInfo(UserProfileNewActivity.this).getOtherFunction();
            // The binding section shows if any of the QQ, WeChat or Weibo login flags equals 1;
            // for example qq=0, wechat=1, weibo=0 shows it, and all three 0 hides it.
            if (otherFunction != null && (otherFunction.getLogin().getQq() == 1 || otherFunction.getLogin().getWechat() == 1 || otherFunction.getLogin().getWeibo() == 1)) {
                linear_social_account_binding.setVisibility(View.VISIBLE);
            } else {
                linear_social_account_binding.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            linear_social_account_binding.setVisibility(View.GONE);
        }

        tvUserIntroduceNumber = (TextView) Utility.findViewById(mRootView, R.id.tv_user_introduction_number);
        edUserIntroduce = (EditText) Utility.findViewById(mRootView, R.id.ed_user_introduction);
        edUserIntroduce.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the whole field rather than the Editable argument; for example 12
                // characters gives 60 − 12 = 48, shown as "还可输入48字".
                int num = edUserIntroduce.getText().toString().length();
                int resultNum = maxIntroduceNumber - num;
                tvUserIntroduceNumber.setText(String.format("还可输入%s字", resultNum));
            }
        });
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_user_profile2;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens for any row unless FunKt.isFastClick() returns true.
        if (FunKt.isFastClick()) {
            // This one Intent is reused by the branches that only set a target class; the password
            // branch builds its own so it can add the TITLE extra.
            Intent intent = new Intent();
            if (modifyPswLayout == v) {
                //跳转修改密码
                Intent intent1 = new Intent(UserProfileNewActivity.this, RetrievePasswordActivity.class);
                intent1.putExtra("TITLE", "修改密码");
                startActivity(intent1);
            } else if (userNameLayout == v) {
                intent.setClass(this, ModifyNickNameActivity.class);
                startActivity(intent);
            } else if (phoneNumLayout == v) {
                intent.setClass(this, ModifyPhoneActivity0.class);
                // Started for a result so onActivityResult can force a re-login once the number
                // has changed.
                startActivityForResult(intent, ModifyMobile);
            } else if (userIconLayout == v) {
                chooseNativeImage();
            } else if (rv_social_account_binding == v) {
                intent.setClass(this, SocialAccountBindingActivity.class);
                // The extra is added only after the social-binding list has loaded; a tap before
                // that opens the screen without it.
                if (outwardListData != null) {
                    intent.putExtra("outwardListData", outwardListData);
                }
                startActivity(intent);
            } else if (v.getId() == R.id.biometrics) {
                //指纹
                intent.setClass(this, BiometricsActivity.class);
                startActivity(intent);
            } else if (v.getId() == R.id.clearAccount) {
                //注销账号
                UserAgreementDetailActivity.startActivity(this, 2, UserAgreementDetailActivity.class);
            }
        }
    }

    protected void chooseNativeImage() {
        Intent innerIntent = new Intent(Intent.ACTION_PICK);
        innerIntent.setType("image/*");
        // The pick intent, limited to images, is wrapped in a chooser titled by
        // R.string.ChoosePhoto; the picked image comes back under CHOOSE_NATIVE_IMAGE.
        this.startActivityForResult(Intent.createChooser(innerIntent, getResources().getString(R.string.ChoosePhoto)), CHOOSE_NATIVE_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick gives null data and is ignored; a picked image's Uri goes straight to
        // the crop screen.
        if (requestCode == CHOOSE_NATIVE_IMAGE && data != null && data.getData() != null) {
            gotoCrop(data.getData());
        } else if (requestCode == ModifyMobile && resultCode == RESULT_OK) {
            UserInfo.loginOut(this);
            MMKV.defaultMMKV().remove("QWY_TOKEN");
            WebBrowserCookie.clearCookie(UserProfileNewActivity.this);
            in2login();
            finish();
        }
    }

    /**
     * Delivered on the main thread, so any screen can close this page by posting
     * OnClosePersonalPage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishSelf(OnClosePersonalPage onClosePersonalPage) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Runs before unregistering, while the views still exist.
        refreshUserIntroduce();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void refreshUserIntroduce() {
        String s = edUserIntroduce.getText().toString();

    }

    @Override
    public void finish() {
        super.finish();
        UserInfo userInfo = UserInfo.getUserInfo(this);
        if (!userInfo.isLogin()) {
            SDKUserTransfer.mofunLoginOut();
        }
        LoginBroadcast.sendLoginStatusBorad(userInfo, this, true);
        EventBus.getDefault().post(new LoginEvent());
    }

    protected void in2login() {
        // Shows the "log in again" toast and then opens the login flow.
        ToastUtil.show(UserProfileNewActivity.this, R.string.update_userinfo_relogin);
        LoginUtils.invokeLogin(UserProfileNewActivity.this);
    }

    protected void gotoCrop(Uri uri) {
        Intent intent = new Intent();
        // The picked image Uri travels under the "data" key; the crop screen is started without
        // waiting for a result.
        intent.putExtra("data", uri);
        intent.setClass(this, CropUserHeadActivity.class);
        startActivity(intent);
    }

    @Override
    public void success(BaseMessageReciver data) {
        // Only a reply whose state is true is parsed, using the "data" field of the raw JSON;
        // otherwise outwardListData keeps its previous value.
        if (data.state) {
            String string = data.orginData.optString("data");
            Gson gson = new Gson();
            outwardListData = gson.fromJson(string, SocialAccountBindingActivity.OutwardListData.class);
        }
    }

    @Override
    public void fault(Object data) {

    }

    @Override
    public boolean showTitleBar() {
        return false;
    }

    @Override
    public int getStatusBarColor() {
        return Color.WHITE;
    }

    @Override
    protected boolean whenOfflineFinishPage() {
        return true;
    }

}
