package com.fenralia.app.reslib.util.infalte;

import android.content.Context;
import android.webkit.WebView;

import com.tencent.mmkv.MMKV;

import java.util.LinkedHashMap;

/** The text size of article pages: one of TYPE, kept across starts, applied to a web view as its text zoom. */
public class ImgTxtNewsFontControl {
    public enum TYPE {
        SMALL(85), NORMAL(100), LARGE(115), LARGER(130);

        public final int zoom;

        TYPE(int zoom) {
            this.zoom = zoom;
        }
    }

    private static final String KEY = "WEBVIEW_FONT";

    /** Every size with its label, smallest first. */
    public final LinkedHashMap<TYPE, String> fontSizeLable = new LinkedHashMap<>();

    public ImgTxtNewsFontControl(Context context) {
        fontSizeLable.put(TYPE.SMALL, "小");
        fontSizeLable.put(TYPE.NORMAL, "标准");
        fontSizeLable.put(TYPE.LARGE, "大");
        fontSizeLable.put(TYPE.LARGER, "超大");
    }

    public String getWebViewFontLabel(TYPE type, Context context) {
        return fontSizeLable.get(type);
    }

    /** The chosen size; with apply, also what a web view should take (same here). */
    public TYPE getWebViewFont(Context context, boolean apply) {
        try {
            return TYPE.valueOf(MMKV.defaultMMKV().getString(KEY, TYPE.NORMAL.name()));
        } catch (IllegalArgumentException e) {
            return TYPE.NORMAL;
        }
    }

    /** Keeps type as the chosen size and, given a web view, shows it there. */
    public void setWebViewFont(WebView webView, TYPE type) {
        MMKV.defaultMMKV().putString(KEY, type.name());
        if (webView != null) webView.getSettings().setTextZoom(type.zoom);
    }
}
