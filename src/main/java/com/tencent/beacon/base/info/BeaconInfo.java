/*
 * Holds process-wide SDK identity and configuration values in one lazily created shared instance
 * that other code reads and writes through getters and setters. Some accessors are synchronized
 * and others are not, so only the context, gate IP, platform and SDK id, and server time gap are
 * read and written under the instance lock. The global context must be set before isNewSDKVersion
 * can give a real answer.
 */
package com.tencent.beacon.base.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.beacon.core.prefs.PrefsStore;
import com.tencent.beacon.base.util.CoreUtils;
import com.tencent.beacon.base.util.ELog;
import com.tencent.beacon.module.BeaconModule;
import com.tencent.beacon.module.ModuleName;

public class BeaconInfo {
    private Context mContext;
    private byte platformId;
    private String sdkId;
    private String sdkVersion;

    private String gateIP;
    private String mainAppKey;
    private String channelID;
    private String userID;
    private String omgID;
    private String isQmspAlive;
    private boolean enableQmsp;
    private long serverTimeGap;
    private Boolean isNewSDKVersion;

    /**
     * Volatile is what makes the double-checked locking in getInstance work, so another thread
     * never sees a partly constructed instance.
     */
    private static volatile BeaconInfo mInstance;

    /**
     * Fields are first cleared and then given their real defaults: platform 1, SDK id "beacon" and
     * gate IP "unknown". serverTimeGap stays 0 and isNewSDKVersion stays null until it is
     * computed.
     */
    public BeaconInfo() {
        platformId = (byte) -1;
        sdkId = "";
        sdkVersion = "";
        gateIP = "";
        mainAppKey = "";
        channelID = "";
        userID = "";
        omgID = "";
        isQmspAlive = "";
        enableQmsp = true;

        platformId = (byte) 1;
        sdkId = "beacon";
        gateIP = "unknown";
    }

    public static BeaconInfo getInstance() {
        if (mInstance == null) {
            synchronized (BeaconInfo.class) {
                if (mInstance == null) mInstance = new BeaconInfo();
            }
        }
        return mInstance;
    }

    public String getChannelID() {
        return channelID;
    }

    public synchronized String getGateIP() {
        return gateIP;
    }

    public synchronized Context getGlobalContext() {
        return mContext;
    }

    public String getIsQmspAlive() {
        return isQmspAlive;
    }

    public String getMainAppKey() {
        return mainAppKey;
    }

    public BeaconModule getModule(ModuleName moduleName) {
        return BeaconModule.modules.get(moduleName);
    }

    public String getOmgID() {
        return omgID;
    }

    public synchronized byte getPlatformId() {
        return platformId;
    }

    public synchronized String getSdkId() {
        return sdkId;
    }

    /**
     * Returns a fixed literal rather than the sdkVersion field, and this literal is the value
     * isNewSDKVersion stores and compares.
     */
    public String getSdkVersion() {
        return "4.2.80.2-external";
    }

    public synchronized long getServerTimeGap() {
        return serverTimeGap;
    }

    public String getUserID() {
        return userID;
    }

    public boolean isEnableQmsp() {
        return enableQmsp;
    }

    public synchronized boolean isNewSDKVersion() {
        if (mContext == null) return false;
        if (isNewSDKVersion != null) return isNewSDKVersion;
        // Compares the current version with the one stored for this process and stores it when it differs.
        String currentVer = getSdkVersion();
        PrefsStore preferences = PrefsStore.getInstance();
        // The key includes the process name, so each process of the app tracks its own last-seen
        // version.
        String latestVerKey = AppInfo.getCurrentProcessName(mContext) + "_SDKVER_DENGTA";
        String latestVersion = preferences.getString(latestVerKey, "");
        if (TextUtils.isEmpty(latestVersion) || !currentVer.equals(latestVersion)) {
            isNewSDKVersion = true;
            SharedPreferences.Editor edit = preferences.edit();
            // If the editor check fails, nothing is stored, and the next fresh instance will
            // report a new version again.
            if (CoreUtils.isSPEditorNotNull(edit)) {
                edit.putString(latestVerKey, currentVer).apply();
            }
        } else {
            isNewSDKVersion = false;
        }

        ELog.debug("[core] isNewSDKVersion: %s", isNewSDKVersion);
        return isNewSDKVersion;
    }

    public void setChannelID(String str) {
        channelID = str;
    }

    public void setEnableQmsp(boolean enable) {
        enableQmsp = enable;
    }

    public void setGateIP(String str) {
        gateIP = str;
    }

    /**
     * The first context wins and later calls are ignored. The application context is preferred,
     * and the given context is kept only when that is null.
     */
    public synchronized void setGlobalContext(Context context) {
        if (mContext != null) return;

        mContext = context.getApplicationContext();
        if (mContext == null) {
            mContext = context;
        }
    }

    public void setIsQmspAlive(String isQmspAlive) {
        this.isQmspAlive = isQmspAlive;
    }

    public void setMainAppKey(String mainAppKey) {
        this.mainAppKey = mainAppKey;
    }

    public void setOmgID(String omgID) {
        // Null or empty ids are ignored, so the previous id is kept.
        if (TextUtils.isEmpty(omgID)) return;
        this.omgID = omgID;
    }

    public synchronized void setServerTimeGap(long serverTimeGap) {
        this.serverTimeGap = serverTimeGap;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
