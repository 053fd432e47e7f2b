// Stands in for the Tencent IM UI kit (TUIKit): the kit's entry.
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

public class TUIKit {
    public static Context getAppContext() {
        return TUIKitImpl.sAppContext;
    }
}
