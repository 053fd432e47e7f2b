package com.raltetix.news.yulinrb.app;

import android.text.TextUtils;

import com.fenralia.app.appfactory.activity.sign.LoginByPasswordActivity;
import com.fenralia.app.user.model.UserInfo;
import com.raltetix.news.yulinrb.common.AppContents;

/** The city screens' sign-in: the app's sign-in screen, whose member session the city screens then use. */
public class LoginActivity extends LoginByPasswordActivity {
    @Override
    public void finish() {
        UserInfo user = UserInfo.getUserInfo(this);
        if (user != null && !TextUtils.isEmpty(user.getToken())) {
            AppContents.getUserInfo().setSessionId(user.getToken());
        }
        super.finish();
    }
}
