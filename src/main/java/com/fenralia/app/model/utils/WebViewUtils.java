package com.fenralia.app.model.utils;

import android.content.Context;
import android.net.Uri;

import com.fenralia.app.reslib.R;

import java.util.HashMap;

/**
 * Reads the app's parameters out of web page links: app_share_title / app_share_summary /
 * app_share_logo (what sharing the page shows), tag (0 no sign-in, 1 sign-in required, 2 user
 * sent when signed in), noLogin=true (sign in before following the link; with
 * refreshCurrentPage=true the current page reloads afterwards), target=_self (open in place).
 */
public class WebViewUtils {

    /** The query parameters of url, decoded. */
    public static HashMap<String, String> getUrlParms(String url) {
        return getUrlParms(url, 1);
    }

    /** The query parameters of url; decode 0 keeps the values as they stand in the link. */
    public static HashMap<String, String> getUrlParms(String url, int decode) {
        HashMap<String, String> params = new HashMap<>();
        if (url == null || !url.contains("?")) return params;
        String query = url.substring(url.indexOf('?') + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) query = query.substring(0, hash);
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(key, decode == 0 ? value : Uri.decode(value));
        }
        return params;
    }

    /** A second "?" in url becomes "&". */
    public static String replaceDoubleQuesMark(String url) {
        int first = url == null ? -1 : url.indexOf('?');
        if (first < 0) return url;
        return url.substring(0, first + 1) + url.substring(first + 1).replace('?', '&');
    }

    public static String getAppShareTitle(String url) {
        return getUrlParms(url).get("app_share_title");
    }

    public static boolean conatinARG4(String url) {
        return getUrlParms(url).containsKey("app_share_title");
    }

    public static String getAppShareSummary(String url) {
        return getUrlParms(url).get("app_share_summary");
    }

    public static boolean conatinARG5(String url) {
        return getUrlParms(url).containsKey("app_share_summary");
    }

    public static String getAppShareLogo(String url) {
        return getUrlParms(url).get("app_share_logo");
    }

    public static boolean conatinARG6(String url) {
        return getUrlParms(url).containsKey("app_share_logo");
    }

    /** The link's sign-in need (its "tag"), 2 when it names none. */
    public static int getNeedTokenTag(String url) {
        try {
            return Integer.parseInt(getUrlParms(url).get("tag"));
        } catch (Exception e) {
            return 2;
        }
    }

    /** The link asks for a signed-in user before it is followed. */
    public static boolean judgeDelayLoginParam(Context context, int tokenTag, java.util.Map<String, String> params) {
        return params != null && "true".equals(params.get(context.getString(R.string.noLogin)));
    }

    /** As judgeDelayLoginParam, and the current page is to be reloaded once signed in. */
    public static boolean judgeDelayLoginParamAndRefresh(Context context, int tokenTag, java.util.Map<String, String> params) {
        return judgeDelayLoginParam(context, tokenTag, params)
                && "true".equals(params.get(context.getString(R.string.refreshCurrentPage)));
    }

    public static boolean isSelfWindow(java.util.Map<String, String> params) {
        return params != null && "_self".equals(params.get("target"));
    }
}
