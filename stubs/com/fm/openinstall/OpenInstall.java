// Stands in for the OpenInstall SDK (install attribution; not rebuilt here: no install or wake-up data exists).
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

public class OpenInstall {
    public static void init(Context context) {
    }

    /** Answers with empty install data: no channel and no custom data. */
    public static void getInstall(AppInstallAdapter adapter) {
        new Handler(Looper.getMainLooper()).post(() -> adapter.onInstall(new AppData("", "")));
    }

    /** Answers that the launch carried no wake-up data. */
    public static void getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
        new Handler(Looper.getMainLooper()).post(() -> adapter.onWakeUp(null));
    }

    public static void reportRegister() {
    }
}
