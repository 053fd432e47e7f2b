/*
 * Static helpers that build, size and show the app's dialogs: a login sheet, a logout
 * confirmation, a full-screen red envelope dialog, and user agreement, privacy, permission,
 * sign-in and upgrade dialogs. The logout confirmation carries the most logic. A string resource
 * chooses between two layouts and two behaviors for its confirm button: one clears local playback
 * state and opens another screen, the other runs a logout sequence across the SDK, stored user
 * data, cookies, toolbar, event bus and broadcast. The last five helpers each set the owner
 * activity and make the dialog non-cancelable before showing it.
 */
package com.fenralia.app.appfactory.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.model.RedEnvelopeListData;
import com.fenralia.app.appfactory.utils.UpdateConfigs;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.view.WebBrowserCookie;
import com.fenralia.app.nav2.ToolBarIconUtilsKt;
import com.fenralia.app.newsmodule.utils.KillMusicUtils;
import com.fenralia.app.sb.live.sdk.AppFacLiveModule;
import com.fenralia.app.sdk.model.sdk_activity.SDKUserTransfer;
import com.fenralia.app.user.broad.LoginBroadcast;
import com.fenralia.app.user.model.UserInfo;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;

public class DialogUtils {
    private static final String TAG = "DialogUtils";

    /**
     * 底部弹窗
     **/
    public static void showLoginDialog(Context context) {
        // The login layout is shown in an AlertDialog built with a fully transparent bottom-sheet
        // style. The builder is shown directly and no reference to the dialog is kept.
        View view = initLoginDialogView(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.bottom_sheet_fully_transparent);
        builder.setView(view);
        builder.show();
    }

    private static View initLoginDialogView(Context context) {
        View view = View.inflate(context, R.layout.dialog_login, null);
        LinearLayout llLoginContent = view.findViewById(R.id.linear_login_content);
        return view;
    }

    public interface IOnLoginOutCallback {
        void onLoginOut();
    }

    /**
     * 退出登录确认弹窗
     *
     * @param context 上下文
     */
    public static void showExitDialog(Context context, IOnLoginOutCallback loginOutCallback) {
        /**
         * 自定义 全屏底部 弹窗 样式
         */
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.ProgressDialogStyle) {
            // After the base onCreate, the window is stretched to match the parent in both
            // directions and the status bar is made transparent, so the sheet's content can cover
            // the screen.
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                if (getWindow() != null && getWindow().getAttributes() != null) {
                    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    getWindow().setAttributes(layoutParams);//把自定义宽高设置进去
                    setTranslucentStatus();//设置状态栏的方法
                }
            }

            // From API 21 the window draws its own system bar backgrounds, so a transparent color
            // can be set. Older versions can only use the translucent status flag.
            protected void setTranslucentStatus() {
                // 5.0以上修改状态栏
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getWindow().setStatusBarColor(Color.TRANSPARENT);
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
            }
        };

        // Only the exact resource text "1" selects the dialog_app_back layout and the playback
        // branch below. Any other value gives dialog_exit and the logout branch.
        boolean isLeader = "1".equals(context.getResources().getString(R.string.is_leader));
        int res = !isLeader ? R.layout.dialog_exit : R.layout.dialog_app_back;
        View mViewContent = LayoutInflater.from(context).inflate(res, null, false);
        TextView tv_sure_exit = mViewContent.findViewById(R.id.tv_sure_exit);
        // 确认退出
        tv_sure_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLeader) {
                    // Resets the stored audio id to -1 and clears the replay preferences with a
                    // synchronous commit, then stops playback and opens the next screen by class
                    // name. The host is finished only when context is an Activity.
                    MMKV.defaultMMKV().encode("Audio_ID", -1L);
                    context.getSharedPreferences("REPLAY_MARK_FLAG", Context.MODE_PRIVATE).edit().clear().commit();
                    KillMusicUtils.stopAudioPlay(context);
                    Intent intent = new Intent();
                    intent.setClassName(context, "com.lyoake.leader.convergent.ConvergentListDetailActivity");
                    context.startActivity(intent);
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                } else {
                    //sdk登出
                    AppFacLiveModule.loginOutReLogin(UserInfo.getUserInfo(context), false);

                    UserInfo.loginOut(context);
                    WebBrowserCookie.clearCookie(v.getContext());

                    ToolBarIconUtilsKt.noLoginUI();

                    EventBus.getDefault().post(new LoginEvent(LoginEvent.LoginOut));

                    //sdk登出
                    SDKUserTransfer.mofunLoginOut();

                    // 发送退出广播
                    LoginBroadcast.sendLoginStatusBorad(new UserInfo(), context, true);
                    dialog.dismiss();

                    // The callback runs last, after every logout step and the dismissal.
                    if (loginOutCallback != null) {
                        loginOutCallback.onLoginOut();
                    }
                }
            }
        });

        mViewContent.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击取消
                dialog.dismiss();
            }
        });
        dialog.setContentView(mViewContent);
        dialog.show();
    }

    /**
     * 抢红包弹窗
     */
    public static void showRedEnvelopeDialog(Context context, RedEnvelopeListData data) {
        // The data is set before the window is sized and shown. Width and height come from the
        // display's real size, which does not subtract system decorations, so the centered dialog
        // spans the whole physical screen.
        RedEnvelopeDialog dialog = new RedEnvelopeDialog(context);
        dialog.setRedEnvelopeListData(data);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (lp != null) {
                WindowManager wm = window.getWindowManager();
                Point realSize = new Point();
                wm.getDefaultDisplay().getRealSize(realSize);
                Log.d(TAG, "showRedEnvelope  " + realSize.x + "  " + realSize.y);
                lp.height = realSize.y;
                lp.width = realSize.x;
                lp.gravity = Gravity.CENTER;
            }
            window.setAttributes(lp);
        }
        dialog.show();
    }

    public static void showUserAgreementDialog(FragmentActivity fragmentActivity, String contentData) {
        UserAgreementDialog userAgreementDialogFragment = new UserAgreementDialog(fragmentActivity);
        userAgreementDialogFragment.setOwnerActivity(fragmentActivity);
        // Non-cancelable, so back presses and outside taps do not close it. The content string is
        // set before show.
        userAgreementDialogFragment.setCancelable(false);
        userAgreementDialogFragment.setContentData(contentData);
        userAgreementDialogFragment.show();
    }

    public static void showUserAgreeAndPrivacyDialog(FragmentActivity fragmentActivity, UserPrivacyDialog.ClickListener clickListener) {
        UserPrivacyDialog privacyDialog = new UserPrivacyDialog(fragmentActivity);
        // The listener is written straight into the dialog's public field before the dialog is
        // shown.
        privacyDialog.clickListener = clickListener;
        privacyDialog.setOwnerActivity(fragmentActivity);
        privacyDialog.setCancelable(false);
        privacyDialog.show();
    }

    public static void showOpenPermissionDialog(FragmentActivity fragmentActivity, OpenPermissionDialog.ClickListener clickListener) {
        OpenPermissionDialog openPermissionDialog = new OpenPermissionDialog(fragmentActivity);
        openPermissionDialog.clickListener = clickListener;
        openPermissionDialog.setOwnerActivity(fragmentActivity);
        openPermissionDialog.setCancelable(false);
        openPermissionDialog.show();
    }

    public static void showSignInDialog(FragmentActivity fragmentActivity, BaseMessageReciver baseMessageReciver) {
        SignInDialog signInDialog = new SignInDialog(fragmentActivity, baseMessageReciver);
        signInDialog.setOwnerActivity(fragmentActivity);
        signInDialog.setCancelable(false);
        signInDialog.show();
    }

    public static void showUpgradeDialog(Activity activity, String realVersion, String updateInfo, UpdateConfigs.OnContinueListener listener) {
        UpgradeDialog upgradeDialog = new UpgradeDialog(activity, realVersion, updateInfo, listener);
        upgradeDialog.setOwnerActivity(activity);
        upgradeDialog.setCancelable(false);
        upgradeDialog.show();
    }
}
