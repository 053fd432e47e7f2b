/*
 * Shows which of three social accounts (QQ, WeChat, Weibo) are linked to the logged-in user, and
 * lets the user link or unlink each one with a switch. When the screen opens, server config
 * decides which rows are visible and the bound-account list is requested. When the list arrives,
 * the matching switches are turned on and each item is stored in outwardMapData by platform key.
 * Tapping a switch disables it and then either asks to confirm an unbind, which uses the stored
 * openid, or starts social OAuth, after which a bind request is sent and the list is fetched
 * again. Every result path, whether success, failure or cancel, sets the switch back to the right
 * state and makes it clickable again.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.utils.OutwardListDataInvoker;
import com.fenralia.app.appfactory.utils.SDPackageUtil;
import com.fenralia.app.appfactory.utils.UserInfoUtils;
import com.fenralia.app.appfactory.view.Switchview;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.OtherFunctionBean;
import com.fenralia.app.share.SocialLoginControl;
import com.fenralia.app.share.socialuserinfo.SocialUserInfo;
import com.fenralia.app.user.model.UserInfo;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：社交账号绑定页
 */
public class SocialAccountBindingActivity extends BaseEditUserInfoActivity implements DataInvokeCallBack<BaseMessageReciver>, View.OnClickListener, SocialLoginControl.SocialLoginListenerV2 {

    /**
     * Row containers. Their visibility comes from the server login flags in initView.
     */
    private View linearQQ, linearWeiXin, linearWeiBo;
    /**
     * Each switch is made unclickable as soon as it is tapped, and the dialog, unbind, bind or
     * reset paths make it clickable again.
     */
    private Switchview swQQ, swWeiXin, swWeiBo;
    private TextView tvQQNickName, tvWeiXinNickName, tvWeiBoNickName;
    private SocialLoginControl socialLoginControl;
    private OutwardListDataInvoker outwardListDataInvoker;
    /**
     * The dialog shown most recently. It is kept so that a new dialog or the dialog's own buttons
     * can dismiss it.
     */
    private AlertDialog unBindDialog;
    private final String DIALOG_NOTICE_WEI_XIN = "解绑微信后你将无法使用微信登录，你确定要解绑吗？";
    private final String DIALOG_NOTICE_QQ = "解绑QQ后你将无法使用QQ登录，你确定要解绑吗？";
    private final String DIALOG_NOTICE_WEI_BO = "解绑微博后你将无法使用微博登录，你确定要解绑吗？";

    /**
     * Gson target for the "data" field of the bound-list response. meta holds one Item for each
     * linked account.
     */
    class OutwardListData implements Serializable {
        String description;
        List<Item> meta;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public List<Item> getMeta() {
            return meta;
        }

        public void setMeta(List<Item> meta) {
            this.meta = meta;
        }

        /**
         * One linked account. platform is matched against the appfactory_ constants, and openid is
         * what deleteOutward sends to unlink it.
         */
        class Item implements Serializable {
            String openid;
            String platform;
            String nickname;

            public String getPlatform() {
                return platform;
            }

            public void setPlatform(String platform) {
                this.platform = platform;
            }

            public String getOpenid() {
                return openid;
            }

            public void setOpenid(String openid) {
                this.openid = openid;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }
        }
    }

    /**
     * Platform strings used by the server. Weibo can arrive as either appfactory_Sina or
     * appfactory_SINA, so both spellings are accepted wherever a platform is matched.
     */
    private final String appfactory_QQ = "appfactory_QQ";
    private final String appfactory_WX = "appfactory_WX";
    private final String appfactory_Sina = "appfactory_Sina";
    private final String appfactory_SINA = "appfactory_SINA";
    private OutwardListData outwardListData;
    /**
     * Maps a platform key to the bound Item. It is cleared on each list success and refilled by
     * showSocial, and deleteOutward reads the openid from here.
     */
    private Map<String, OutwardListData.Item> outwardMapData = new HashMap<>();

    @Override
    public int getLayoutResID() {
        return R.layout.activity_social_account_binding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        StatusBarUtil.setLightMode(SocialAccountBindingActivity.this);
        linearWeiXin = findViewById(R.id.linear_wei_xin);
        linearQQ = findViewById(R.id.linear_qq);
        linearWeiBo = findViewById(R.id.linear_wei_bo);

        // The config lookup chain can throw. The exception is only logged, and the rows then keep
        // whatever visibility the layout gives them.
        try {
            boolean wbShow = false;
            boolean qqShow = false;
            boolean wxShow = false;

            OtherFunctionBean.Login login = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction().getLogin();

            // A flag below 1 hides the row. For example, weibo = 0 gives GONE and weibo = 1 gives
            // VISIBLE, and the same rule applies to qq and wechat.
            if (login.getWeibo() < 1) {
                wbShow = false;
            } else {
                wbShow = true;
            }

            if (login.getQq() < 1) {
                qqShow = false;
            } else {
                qqShow = true;
            }

            if (login.getWechat() < 1) {
                wxShow = false;
            } else {
                wxShow = true;
            }
            linearWeiXin.setVisibility(wxShow == true ? View.VISIBLE : View.GONE);
            linearQQ.setVisibility(qqShow == true ? View.VISIBLE : View.GONE);
            linearWeiBo.setVisibility(wbShow == true ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvWeiXinNickName = findViewById(R.id.tv_wei_xin_account_nick_name);
        tvQQNickName = findViewById(R.id.tv_qq_account_nick_name);
        tvWeiBoNickName = findViewById(R.id.tv_wei_bo_account_nick_name);
        swWeiXin = findViewById(R.id.switch_wei_xin);
        swWeiXin.setOnClickListener(this);
        swQQ = findViewById(R.id.switch_qq);
        swQQ.setOnClickListener(this);
        swWeiBo = findViewById(R.id.switch_wei_bo);
        swWeiBo.setOnClickListener(this);

        // The invoker is built with this activity, whose success and fault methods handle the list
        // result. The list is only requested when a user is logged in.
        outwardListDataInvoker = new OutwardListDataInvoker(SocialAccountBindingActivity.this);
        UserInfo userInfo = UserInfo.getUserInfo(this);
        if (userInfo.isLogin()) {
            outwardListDataInvoker.getOutwardList(userInfo.getToken(), userInfo.getUserid());
        }
        // Registers with a static listener list so that OAuth results reach this activity.
        // onDestroy removes it again.
        SocialLoginControl.addSocialLoginListener(this);
        socialLoginControl = new SocialLoginControl();

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SocialLoginControl.removeSocialLoginListener(this);
    }

    /**
     * Handles the bound-list response. Nothing changes unless state is true. The "data" string is
     * parsed, the map is cleared, and each meta item is passed to showSocial.
     */
    @Override
    public void success(BaseMessageReciver reciver) {
        Log.d(TAG, reciver.orginData.toString());
        if (reciver.state) {
            String data = reciver.orginData.optString("data");
            Gson gson = new Gson();
            outwardListData = gson.fromJson(data, OutwardListData.class);
            outwardMapData.clear();
            for (OutwardListData.Item item :
                    outwardListData.meta) {
                showSocial(item);
            }
        }
    }

    /**
     * Turns on the switch and shows the nickname for the item's platform, and records the item for
     * a later unbind. A null item, or a platform not in the cases, changes nothing.
     */
    private void showSocial(OutwardListData.Item item) {
        if (null == item) {
            return;
        }
        switch (item.platform) {
            case appfactory_QQ:
                swQQ.toggleSwitch(true);
                tvQQNickName.setText(item.nickname);
                tvQQNickName.setVisibility(View.VISIBLE);
                outwardMapData.put(appfactory_QQ, item);
                break;
            case appfactory_WX:
                swWeiXin.toggleSwitch(true);
                tvWeiXinNickName.setText(item.nickname);
                tvWeiXinNickName.setVisibility(View.VISIBLE);
                outwardMapData.put(appfactory_WX, item);
                break;
            // Both Weibo spellings go to the Weibo row and are stored under appfactory_SINA,
            // because the unbind path looks up that key.
            case appfactory_Sina:
            case appfactory_SINA:
                swWeiBo.toggleSwitch(true);
                tvWeiBoNickName.setText(item.nickname);
                tvWeiBoNickName.setVisibility(View.VISIBLE);
                outwardMapData.put(appfactory_SINA, item);
                break;
        }
    }

    @Override
    public void fault(Object error) {
        Log.e(TAG, error.toString());
    }

    /**
     * Routes each switch tap. The switch is made unclickable first so that a second tap cannot
     * start another dialog or auth while one is pending.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.switch_wei_xin) {
            swWeiXin.setClickable(false);
            // If the switch reports closed at this point, the tap is taken as an unbind, so a
            // confirmation is shown. Otherwise OAuth is started for binding.
            if (!swWeiXin.isOpened()) {
                showUnbindDialog(swWeiXin, appfactory_WX, DIALOG_NOTICE_WEI_XIN);
            } else {
                SocialLoginControl.socialdoOauthVerify(SHARE_MEDIA.WEIXIN, this);
            }
        } else if (id == R.id.switch_qq) {
            swQQ.setClickable(false);
            if (!swQQ.isOpened()) {
                showUnbindDialog(swQQ, appfactory_QQ, DIALOG_NOTICE_QQ);
            } else {
                // QQ OAuth is only attempted when the QQ app is installed. Otherwise the switch is
                // forced off and a toast asks the user to install QQ.
                if (SDPackageUtil.isQQInstalled(this)) {//判断qq是否已安装
                    SocialLoginControl.socialdoOauthVerify(SHARE_MEDIA.QQ, this);
                } else {
                    // The switch is made clickable again after 300 ms instead of at once.
                    swQQ.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swQQ.setClickable(true);
                        }
                    }, 300);
                    swQQ.toggleSwitch(false);
                    Utility.showToast(this, "您未安装QQ,请先安装在进行尝试！");
                }
            }
        } else if (id == R.id.switch_wei_bo) {
            swWeiBo.setClickable(false);
            if (!swWeiBo.isOpened()) {
                showUnbindDialog(swWeiBo, appfactory_SINA, DIALOG_NOTICE_WEI_BO);
            } else {
                SocialLoginControl.socialdoOauthVerify(SHARE_MEDIA.SINA, this);
            }
        }
    }

    /**
     * Builds a fresh confirmation dialog for one platform. "Sure" starts the unbind. "Cancel", the
     * back key or a tap outside the dialog turns the switch back on and makes it clickable again.
     * Any dialog still showing is dismissed first.
     */
    private void showUnbindDialog(Switchview swView, String type, String notice) {
        if (null != unBindDialog) {
            unBindDialog.dismiss();
        }
        View dialog = View.inflate(this, R.layout.dialog_unbind_social_account, null);
        TextView sure = dialog.findViewById(R.id.sureButton);
        TextView tvNotice = dialog.findViewById(R.id.dialog_notice);
        tvNotice.setText(notice);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch stays unclickable here. The deleteOutward callbacks restore it once
                // the server replies.
                deleteOutward(type, swView);
                unBindDialog.dismiss();
            }
        });
        TextView cancle = dialog.findViewById(R.id.cancleButton);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swView.toggleSwitch(true);
                swView.setClickable(true);
                // Guards the case where the dialog reference was never set.
                if (null == unBindDialog) {
                    return;
                }
                unBindDialog.dismiss();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                R.style.bottom_sheet_fully_transparent);
        builder.setView(dialog);
        // Covers a dismissal by the back key or by a tap outside the dialog, which skips the
        // cancel button but must still restore the switch.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                swView.toggleSwitch(true);
                swView.setClickable(true);
            }
        });
        // show() both shows the dialog and returns it, so it is stored for later dismissal.
        unBindDialog = builder.show();
    }

    /**
     * Sends the stored openid for this platform to unlink it. It returns without a request if no
     * user is logged in or if no bound item is recorded for the type. On success the switch goes
     * off and the user info is refreshed. On failure the switch goes back on and a toast is shown.
     */
    private void deleteOutward(String type, Switchview swView) {
        UserInfo userInfo = UserInfo.getUserInfo(this);
        if (!userInfo.isLogin()) {
            Log.e(TAG, "userinfo.isLogin() is false why ?");
            return;
        }
        if (null == outwardMapData.get(type)) {
            return;
        }
        outwardListDataInvoker.deleteOutward(userInfo.getToken(), userInfo.getUserid(), outwardMapData.get(type).openid, new DataInvokeCallBack<BaseMessageReciver>() {
            @Override
            public void success(BaseMessageReciver reciver) {
                swView.setClickable(true);
                swView.toggleSwitch(false);
                UserInfoUtils.INSTANCE.refreshUserInfo(getApplicationContext());
            }

            @Override
            public void fault(Object error) {
                swView.setClickable(true);
                swView.toggleSwitch(true);
                ToastUtil.show(SocialAccountBindingActivity.this, getResources().getString(R.string.unbind_failed));
            }
        });
    }

    /**
     * Left empty. Binding continues from getSocialUserInfoComplete, once the profile data is
     * available.
     */
    @Override
    public void loginComplete(Map<String, String> map, SHARE_MEDIA platform) {

    }

    @Override
    public void loginError(String s, SHARE_MEDIA platform) {
        // Login failure: the switch goes back off so the user can try again.
        resetButton(platform);
    }

    /**
     * Binds the account that was just authorized. The prefix builds the server key: if
     * getPlatform() returns "QQ", the platform string is "appfactory_QQ", which matches the
     * constant used in the switch statements below.
     */
    @Override
    public void getSocialUserInfoComplete(SocialUserInfo socialUserInfo) {
        UserInfo userInfo = UserInfo.getUserInfo(this);
        String platform = "appfactory_" + socialUserInfo.getPlatform();
        outwardListDataInvoker.bindOutward(userInfo.getToken(), userInfo.getUserid(),
                socialUserInfo.getUID(),
                socialUserInfo.getUnionid(),
                socialUserInfo.getNickName(),
                platform,
                socialUserInfo.getHeadURL(),
                "",
                "",
                "",
                "",
                socialUserInfo.getSex(),
                new DataInvokeCallBack<BaseMessageReciver>() {
                    // On success the matching switch is set on and made clickable, the user info
                    // is refreshed, and the list is fetched again so that outwardMapData gains the
                    // new openid, which a later unbind needs.
                    @Override
                    public void success(BaseMessageReciver reciver) {
                        Log.d(TAG, "bindOutward success");
                        switch (platform) {
                            case appfactory_QQ:
                                swQQ.toggleSwitch(true);
                                swQQ.setClickable(true);
                                break;
                            case appfactory_WX:
                                swWeiXin.toggleSwitch(true);
                                swWeiXin.setClickable(true);
                                break;
                            case appfactory_Sina:
                            case appfactory_SINA:
                                swWeiBo.toggleSwitch(true);
                                swWeiBo.setClickable(true);
                                break;
                        }
                        UserInfoUtils.INSTANCE.refreshUserInfo(getApplicationContext());
                        outwardListDataInvoker.getOutwardList(userInfo.getToken(), userInfo.getUserid());
                    }

                    // On failure the matching switch goes back off and is made clickable, and a
                    // bind-failure toast is shown.
                    @Override
                    public void fault(Object error) {
                        switch (platform) {
                            case appfactory_QQ:
                                swQQ.toggleSwitch(false);
                                swQQ.setClickable(true);
                                break;
                            case appfactory_WX:
                                swWeiXin.toggleSwitch(false);
                                swWeiXin.setClickable(true);
                                break;
                            case appfactory_Sina:
                            case appfactory_SINA:
                                swWeiBo.toggleSwitch(false);
                                swWeiBo.setClickable(true);
                                break;
                        }
                        ToastUtil.show(SocialAccountBindingActivity.this, getResources().getString(R.string.bind_fail_info));
                    }
                });
    }

    @Override
    public void getSocialuserInfoError() {

    }

    /**
     * Passes activity results on to SocialLoginControl so that SDK auth flows that return through
     * an activity result can deliver their callbacks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SocialLoginControl.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A profile-fetch error is shown as a bind failure and the switch is reset.
     */
    @Override
    public void getSocialUserInfoError(SHARE_MEDIA platform, int errorCode) {
        //显示授权失败信息
        ToastUtil.show(SocialAccountBindingActivity.this, getResources().getString(R.string.bind_fail_info));
        resetButton(platform);
    }

    /**
     * A cancelled authorization is treated the same way as a failed one: a toast is shown and the
     * switch is reset.
     */
    @Override
    public void onCancel(SHARE_MEDIA platform, int errorCode) {
        ToastUtil.show(SocialAccountBindingActivity.this, getResources().getString(R.string.bind_fail_info));
        resetButton(platform);
    }

    /**
     * Maps an SDK platform to its switch, turns it off and makes it clickable again. Platforms
     * other than QQ, WEIXIN and SINA are ignored.
     */
    private void resetButton(SHARE_MEDIA platform) {
        Log.d(TAG, "resetButton platform  " + platform);
        switch (platform) {
            case QQ:
                swQQ.toggleSwitch(false);
                swQQ.setClickable(true);
                break;
            case WEIXIN:
                swWeiXin.toggleSwitch(false);
                swWeiXin.setClickable(true);
                break;
            case SINA:
                swWeiBo.toggleSwitch(false);
                swWeiBo.setClickable(true);
                break;
        }
    }

    /**
     * Only delegates to the default key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Auth start needs no action here, because the switch was already disabled in onClick.
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }
}
