// Stands in for the OpenInstall SDK's AppInstallAdapter (install-data callback).
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

public abstract class AppInstallAdapter {
    public abstract void onInstall(AppData appData);
}
