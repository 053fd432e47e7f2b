package com.fenralia.app.user.broad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenralia.app.user.model.IUserInfo;
import com.fenralia.app.user.model.UserInfo;

/** Spreads sign-in and sign-out through the app ("SignIn" / "SignOut" broadcasts). */
public class LoginBroadcast extends BroadcastReceiver {

    public static final String SIGN_IN = "SignIn";
    public static final String SIGN_OUT = "SignOut";

    public interface UserInfoChanged {
        void userSignIn(IUserInfo userInfo);

        void userSignOut(Intent intent);
    }

    public UserInfoChanged userInfoChanged;

    /** Announces the user's state: signed in when userInfo has a user id, else signed out. */
    public static void sendLoginStatusBorad(UserInfo userInfo, Context context, boolean isFromNav) {
        Intent intent = new Intent(userInfo.isLogin() ? SIGN_IN : SIGN_OUT);
        intent.putExtra("isFromNav", isFromNav);
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (userInfoChanged == null) return;
        if (SIGN_OUT.equals(intent.getAction())) userInfoChanged.userSignOut(intent);
        else if (SIGN_IN.equals(intent.getAction())) userInfoChanged.userSignIn(UserInfo.getUserInfo(context));
    }
}
