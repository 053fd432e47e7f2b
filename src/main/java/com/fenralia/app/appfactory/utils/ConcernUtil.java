/*
 * After sign-in, decides which follow-up to offer. For the benxi tenant it asks SubUserInvoker for
 * the first page of subscriptions, and that call's callback handles the result. For other tenants
 * it opens FollowActivity when the server configuration asks for interest labels. Each step is
 * skipped while its preference flag, keyed by the user id, is true.
 */
package com.fenralia.app.appfactory.utils;

import android.content.Context;
import android.content.Intent;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.util.ConfiguRation;
import com.fenralia.app.model.login.SubUserDataInvokeCallBack;
import com.fenralia.app.model.login.SubUserInvoker;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;

/**
 * After a login or registration: the benxi tenant offers the subscription panel, other tenants
 * the interest-label picker when the configuration asks for it; each once per user.
 */
public class ConcernUtil {

    public static void judgeSubPanelOrFollowActivity(Context context) {
        // Signed-out users get neither screen.
        if (!UserInfo.isLogin(context)) return;
        UserInfo user = UserInfo.getUserInfo(context);
        ConfiguRation conf = new ConfiguRation(context);
        // Both paths use the application context, so the work does not hold on to the calling
        // screen.
        Context app = context.getApplicationContext();
        if (context.getString(R.string.tenantid).equals(context.getString(R.string.tenant_benxi))) {
            if (!conf.getShardBoolean("SUB_" + user.getUserid(), false))
                new SubUserInvoker(new SubUserDataInvokeCallBack(app)).getSubFindPage(user.getUserid(), user.getToken(), 1, null);
        } else if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needInterestLabels
                && !conf.getShardBoolean("FOLLOW_" + user.getUserid(), false)) {
            Intent intent = new Intent();
            // The activity is named by a string, so it is looked up at run time.
            intent.setClassName(app, "com.fenralia.app.newsmodule.activity.FollowActivity");
            // Starting an activity from the application context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            app.startActivity(intent);
        }
    }
}
