// Stand-in for the Umeng share SDK set-up: there is no share service to configure.
package com.fenralia.app.share;

import android.content.Context;

public class UMShareSdk {
    public static void init(Context context, String redirectUrl) {
    }
}
