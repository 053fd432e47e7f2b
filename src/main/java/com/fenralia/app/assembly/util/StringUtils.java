package com.fenralia.app.assembly.util;

import android.content.Context;
import android.content.pm.PackageInfo;

public class StringUtils {

    /** The channel a user registered through, named from the login platform ("appfactory_qq", ...). */
    public static String getRegisterChannel(String platform) {
        String p = platform == null ? "" : platform.replace("appfactory_", "").toLowerCase();
        if (p.startsWith("wei") && p.contains("xin") || p.startsWith("wechat")) return "微信";
        if (p.startsWith("qq")) return "QQ";
        if (p.startsWith("sina") || p.startsWith("weibo")) return "微博";
        return "手机号";
    }

    /** Full-width letters, digits, signs and spaces turned into their half-width forms. */
    public static String ToDBC(String input) {
        if (input == null) return null;
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') c[i] = ' ';
            else if (c[i] > '\uFF00' && c[i] < '\uFF5F') c[i] = (char) (c[i] - 0xFEE0);
        }
        return new String(c);
    }

    /** About the app: 0 package name, 1 version name, 2 version code. */
    public static String getAppInfo(Context context, int type) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            switch (type) {
                case 1:
                    return pi.versionName;
                case 2:
                    return String.valueOf(pi.versionCode);
                default:
                    return pi.packageName;
            }
        } catch (Exception e) {
            return "";
        }
    }
}
