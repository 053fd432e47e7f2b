package com.fenralia.app.cloud.ijkplayersdk.auth;

import android.net.Uri;

import com.fenralia.app.assembly.common.MD5Encoder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Alibaba Cloud CDN signed addresses (URL authentication types A, B and C).
 * Times come in as epoch milliseconds of the expiry.
 */
public class AliURLAuth {

    private static long seconds(String timeMs) {
        return Long.parseLong(timeMs) / 1000;
    }

    private static String md5(String s) {
        return MD5Encoder.encode(s).toLowerCase();
    }

    /** url?auth_key=timestamp-rand-uid-md5(path-timestamp-rand-uid-key) */
    public static String encodeModeA(String url, String time, String rand, String uid, String key) {
        Uri u = Uri.parse(url);
        long ts = seconds(time);
        String sign = ts + "-" + rand + "-" + uid + "-" + md5(u.getPath() + "-" + ts + "-" + rand + "-" + uid + "-" + key);
        return u.buildUpon().appendQueryParameter("auth_key", sign).build().toString();
    }

    /** scheme://host/yyyyMMddHHmm/md5(key+timestamp+path)/path */
    public static String encodeModeB(String url, String time, String key) {
        Uri u = Uri.parse(url);
        String ts = new SimpleDateFormat("yyyyMMddHHmm", Locale.US).format(new Date(seconds(time) * 1000));
        return prefix(u) + "/" + ts + "/" + md5(key + ts + u.getPath()) + rest(u);
    }

    /** form 1: scheme://host/md5(key+path+hexTime)/hexTime/path; form 2: url?KEY1=md5(...)&KEY2=hexTime */
    public static String encodeModeC(String url, String time, String key, int form) {
        Uri u = Uri.parse(url);
        String ts = Long.toHexString(seconds(time));
        String sign = md5(key + u.getPath() + ts);
        if (form == 1) return prefix(u) + "/" + sign + "/" + ts + rest(u);
        return u.buildUpon().appendQueryParameter("KEY1", sign).appendQueryParameter("KEY2", ts).build().toString();
    }

    private static String prefix(Uri u) {
        return u.getScheme() + "://" + u.getEncodedAuthority();
    }

    private static String rest(Uri u) {
        return u.getEncodedPath() + (u.getEncodedQuery() == null ? "" : "?" + u.getEncodedQuery());
    }
}
