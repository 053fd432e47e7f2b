// Stand-in for the live-streaming SDK module: there is no live service whose session would follow the app user.
package com.fenralia.app.sb.live.sdk;

import com.fenralia.app.user.model.UserInfo;

public class AppFacLiveModule {
    /** Ends the live SDK's session for the user; with reLogin it would sign the user in again. */
    public static void loginOutReLogin(UserInfo userInfo, boolean reLogin) {
    }
}
