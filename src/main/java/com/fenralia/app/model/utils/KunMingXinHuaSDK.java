// Stands in for the Kunming Xinhua web SDK hooks; this build carries no such SDK, so there is none.
package com.fenralia.app.model.utils;

import android.content.Intent;
import android.webkit.WebView;

import com.fenralia.app.model.view.WebBrowser;

public enum KunMingXinHuaSDK {
    SingleInstance;

    /** The SDK's hooks into a web page, or null without the SDK. */
    public KunMingXinHuaSheSDKDetail getKunMingXinHuaSheSDKDetail() {
        return null;
    }

    public interface KunMingXinHuaSheSDKDetail {
        void init(WebBrowser browser);

        void onPageFinished(WebView view);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onPause();
    }
}
