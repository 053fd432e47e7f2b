// Stands in for the Hezi interaction SDK's HzSDK (ads/interaction; not rebuilt here: nothing is shown).
package com.hdhz.hezisdk;

import android.app.Activity;

public class HzSDK {
    private static final HzSDK INSTANCE = new HzSDK();

    public static HzSDK getInstance() {
        return INSTANCE;
    }

    public void onActivityResume(Activity activity) {
    }

    public void onActivityPause(Activity activity) {
    }

    public void stopShow() {
    }
}
