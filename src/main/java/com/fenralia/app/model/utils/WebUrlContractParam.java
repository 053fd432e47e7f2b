/*
 * Builds web links that carry the app's contract parameters: getContract parses the link's query,
 * adds tenantid from resources and rebuilds the link, and getContractUserInfoUrl adds the user's
 * fields on top of getContract's result. rebuild keeps the path and fragment but writes the whole
 * query from the map, so a key already in the link is replaced by the contract value.
 */
package com.fenralia.app.model.utils;

import android.content.Context;
import android.net.Uri;

import com.fenralia.app.reslib.R;
import com.fenralia.app.user.model.UserInfo;

import java.util.Map;

/**
 * Adds to a web page link what the app agrees to send such pages: its tenant id, and for a
 * signed-in user userid, uid, token, userName, nickname, avatar and mobile.
 */
public class WebUrlContractParam {

    /** "k=v&..." with the values encoded. */
    public static String parseMap2HTTPParam(Map<String, String> params) {
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Only values are encoded, and a null value becomes empty: {a: "x y", b: null} gives
            // "a=x%20y&b=", in the map's own iteration order.
            if (out.length() > 0) out.append('&');
            out.append(entry.getKey()).append('=').append(Uri.encode(entry.getValue() == null ? "" : entry.getValue()));
        }
        return out.toString();
    }

    public static String getContract(String url, Context context) {
        Map<String, String> params = WebViewUtils.getUrlParms(url);
        params.put("tenantid", context.getString(R.string.tenantid));
        return rebuild(url, params);
    }

    public static String getContractUserInfoUrl(UserInfo userInfo, String url, Context context) {
        // Parsing getContract's output keeps tenantid; userid and uid get the same value.
        Map<String, String> params = WebViewUtils.getUrlParms(getContract(url, context));
        params.put("userid", userInfo.getUserid());
        params.put("uid", userInfo.getUserid());
        params.put("token", userInfo.getToken());
        params.put("userName", userInfo.getUsername());
        params.put("nickname", userInfo.getNickname());
        params.put("avatar", userInfo.getAvatar());
        params.put("mobile", userInfo.getMobile());
        return rebuild(url, params);
    }

    private static String rebuild(String url, Map<String, String> params) {
        String base = url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
        String hash = url.contains("#") ? url.substring(url.indexOf('#')) : "";
        // When "#" comes before any "?", base still holds the fragment, so it is cut here; hash
        // keeps it.
        if (base.contains("#")) base = base.substring(0, base.indexOf('#'));
        return base + "?" + parseMap2HTTPParam(params) + hash;
    }
}
