package com.fenralia.app.appfactory.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.fenralia.app.appfactory.dialog.DialogUtils;
import com.fenralia.app.assembly.service.UpdateDownloadService;
import com.fenralia.app.assembly.util.StringUtils;
import com.fenralia.app.assembly.views.UpdateUiFactory;
import com.fenralia.app.model.view.WebBrowser;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class UpdateConfigs {
    public static final int IS_NEED_FORCE_UPDATE = 1;
    public String mUpdate_url;
    Activity mContext;

    public UpdateConfigs(Activity mContext) {
        this.mContext = mContext;
    }


    public void forceUpdate(Activity mContext, String updateUrl, String content, String version) {

        mUpdate_url = updateUrl;

        Log.e("mUpdate_url:", updateUrl);
        DialogUtils.showUpgradeDialog(mContext, content, mUpdate_url, null);

    }

    /**
     * Compares the versions segment by segment and decides at the first difference. For example,
     * "2.10" against an installed "2.9.1" gives true, because 10 > 9. "2.1" against "2.1.3" runs
     * out of segments and gives false. Equal versions give false. A segment that is not a number
     * throws inside the try, and the method returns false.
     */
    public boolean isNeedUpdate(String version) {
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        try {
            String[] newVersion = version.contains(".") ? version.split("\\.") : new String[]{version};
            String[] oldVersion = StringUtils.getAppInfo(mContext, 1).split("\\.");
            for (int i = 0; i < newVersion.length; i++) {
                // The installed version has fewer segments than the new one at this point, for
                // example "2.1.1" against "2.1", so the new one counts as newer.
                if (i == oldVersion.length) {
                    //以新版为准，本地版本少的话就更新
                    return true;
                }
                if (Integer.parseInt(newVersion[i]) > Integer.parseInt(oldVersion[i])) {
                    return true;
                }

                if (Integer.parseInt(newVersion[i]) < Integer.parseInt(oldVersion[i])) {
                    return false;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    OnContinueListener mOnContinueListener;

    /**
     * Keeps the listener in a field and also passes it to the dialog.
     */
    public void updateInfo(Activity mContext, OnContinueListener onContinueListener, final String updateUrl, String content, String version) {
        mOnContinueListener = onContinueListener;
        DialogUtils.showUpgradeDialog(mContext, content, updateUrl, onContinueListener);
    }

    /**
     * Reads the message, download URL and version from the stored server config each time it is
     * called.
     */
    public void updateInfo(Activity mContext) {
        new UpdateUiFactory().getUpdateDialog(mContext,
                AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getAndroid_update_message()
                , AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getApk_update_url(),
                AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getAndroid_update_versio());
    }

    public void updateInfoAfter(Activity mContext) {
        new UpdateUiFactory().getUpdateDialogAfter(mContext,
                AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getAndroid_update_message()
                , AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getApk_update_url(),
                AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getAndroid_update_versio());
    }

    public void forceUpdateInfo(final Activity mContext) {
    }

    public void toDownLoadApp() {
        if (mUpdate_url == null) {
            return;
        }
        Log.e("mUpdate_url:::", mUpdate_url);
        Uri uri = Uri.parse(mUpdate_url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The intent starts only if some activity can handle it; otherwise nothing happens and the
        // process keeps running.
        if (WebBrowser.WebClient.queryIntentActivities(mContext, intent)) {
            mContext.startActivity(intent);
            // After the external download opens, the app's process is ended.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * The service receives the URL under "url" and the flag "isWifi" set to true.
     */
    public void wifiToDownLoadApp(Context context, String updateUrl) {

        Intent intent = new Intent(context, UpdateDownloadService.class);
        intent.putExtra("url", updateUrl);
        intent.putExtra("isWifi", true);
        context.startService(intent);
    }

    public interface OnContinueListener {
        void onContinue();
    }
}
