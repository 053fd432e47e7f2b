package com.fenralia.app.cloud.ijkplayersdk.auth.tx;

import android.net.Uri;

import com.fenralia.app.assembly.common.MD5Encoder;

/**
 * Tencent Cloud CDN signed addresses (modes A to D) and live-stream anti-leech parameters.
 * Times come in as epoch milliseconds of the expiry.
 */
public class TxURLAuth {

    private static long seconds(String timeMs) {
        return Long.parseLong(timeMs) / 1000;
    }

    private static String md5(String s) {
        return MD5Encoder.encode(s).toLowerCase();
    }

    /** url?sign=timestamp-rand-uid-md5(path-timestamp-rand-uid-key) */
    public static String encodeModeA(String url, String time, String rand, String uid, String key) {
        Uri u = Uri.parse(url);
        long ts = seconds(time);
        String sign = ts + "-" + rand + "-" + uid + "-" + md5(u.getPath() + "-" + ts + "-" + rand + "-" + uid + "-" + key);
        return u.buildUpon().appendQueryParameter("sign", sign).build().toString();
    }

    /** scheme://host/yyyyMMddHHmm/md5(key+timestamp+path)/path */
    public static String encodeModeB(String url, String time, String key) {
        Uri u = Uri.parse(url);
        String ts = new java.text.SimpleDateFormat("yyyyMMddHHmm", java.util.Locale.US)
                .format(new java.util.Date(seconds(time) * 1000));
        return prefix(u) + "/" + ts + "/" + md5(key + ts + u.getPath()) + rest(u);
    }

    /** scheme://host/md5(key+path+hexTime)/hexTime/path */
    public static String encodeModeC(String url, String time, String key) {
        Uri u = Uri.parse(url);
        String ts = Long.toHexString(seconds(time));
        return prefix(u) + "/" + md5(key + u.getPath() + ts) + "/" + ts + rest(u);
    }

    /** url?sign=md5(key+path+hexTime)&t=hexTime */
    public static String encodeModeD(String url, String time, String key) {
        Uri u = Uri.parse(url);
        String ts = Long.toHexString(seconds(time));
        return u.buildUpon().appendQueryParameter("sign", md5(key + u.getPath() + ts))
                .appendQueryParameter("t", ts).build().toString();
    }

    /** url?txSecret=md5(key+streamName+hexTime)&txTime=hexTime */
    public static String liveUrlParse(String url, String time, String key) {
        Uri u = Uri.parse(url);
        String name = u.getLastPathSegment() == null ? "" : u.getLastPathSegment();
        int dot = name.lastIndexOf('.');
        if (dot > 0) name = name.substring(0, dot);
        String ts = Long.toHexString(seconds(time)).toUpperCase();
        return u.buildUpon().appendQueryParameter("txSecret", md5(key + name + ts))
                .appendQueryParameter("txTime", ts).build().toString();
    }

    private static String prefix(Uri u) {
        return u.getScheme() + "://" + u.getEncodedAuthority();
    }

    private static String rest(Uri u) {
        return u.getEncodedPath() + (u.getEncodedQuery() == null ? "" : "?" + u.getEncodedQuery());
    }
}
