// Stands in for the OpenInstall SDK's AppWakeUpAdapter (wake-up-data callback).
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

public abstract class AppWakeUpAdapter {
    public abstract void onWakeUp(AppData appData);
}
