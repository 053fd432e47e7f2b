package com.fenralia.app.util;

import com.fenralia.appcloud.project.gxapp.model.utils.MD5Util;

public class MD5Utils {

    /** Lower-case hex MD5 of the UTF-8 text; null for null. */
    public static String getMD5String(String text) {
        return text == null ? null : MD5Util.MD5Encode(text, "UTF-8");
    }
}
