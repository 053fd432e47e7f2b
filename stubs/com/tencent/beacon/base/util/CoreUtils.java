// Stands in for the Tencent Beacon analytics SDK: small checks it shares.
package com.tencent.beacon.base.util;

import android.content.SharedPreferences;

public final class CoreUtils {
    public static boolean isSPEditorNotNull(SharedPreferences.Editor editor) {
        return editor != null;
    }
}
