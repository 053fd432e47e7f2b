// Stands in for the Tencent IM UI kit (TUIKit): holds the application context the kit works with.
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

public class TUIKitImpl {
    public static Context sAppContext;
}
