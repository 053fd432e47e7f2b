/*
 * Reports a user action to the points endpoint on behalf of the logged-in user and logs the reply
 * or the failure. Calls with no context, no stored user info or a logged-out user send nothing.
 * The two-argument form passes "0" as the study-content flag.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.util.Log;

import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;

/** Earns the logged-in user points for an action (2 read, 4 share): api/integral/add-integral. */
public class Addintegral {
    public static void addintegral(Context context, int action) {
        addintegral(context, action, "0");
    }

    /** isStudyContent: "1" when the content counts as study content */
    public static void addintegral(Context context, int action, String isStudyContent) {
        if (context == null) return;
        UserInfo userInfo = UserInfo.getUserInfo(context);
        if (userInfo == null || !userInfo.isLogin()) return;
        // The token and user id come from the stored UserInfo. The reply is parsed into a fresh
        // BaseMessageReciver and only its state is logged, so callers get no result back.
        DataInvokeUtil.addintegral(action, userInfo.getToken(), userInfo.getUserid(), isStudyContent,
                new LoadNetworkBack<BaseMessageReciver>() {
                    @Override
                    public void Success(BaseMessageReciver m) {
                        Log.d("Addintegral", "action " + action + " state " + m.state);
                    }

                    @Override
                    public void Failure(Object m) {
                        Log.w("Addintegral", "action " + action + " failed: " + m);
                    }

                    @Override
                    public void otherData(String s) {
                    }
                }, new BaseMessageReciver());
    }
}
