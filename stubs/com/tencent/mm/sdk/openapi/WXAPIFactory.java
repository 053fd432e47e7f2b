// Stands in for the old WeChat SDK's WXAPIFactory (WeChat is not installed here: requests are not sent, nothing is paid).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return req -> false;
    }
}
