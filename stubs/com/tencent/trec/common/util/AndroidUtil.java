// Stands in for the TRec SDK's Android helper: the activity the SDK was handed, if it is one (no activity registry here).
package com.tencent.trec.common.util;

import android.app.Activity;
import android.content.Context;

public final class AndroidUtil {
    public static Activity getForegroundOrSomeActivity(Context context) {
        return context instanceof Activity ? (Activity) context : null;
    }
}
