/*
 * Maps a news type constant to the short Chinese label shown on list rows.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;

import com.fenralia.app.model.news.kt.TypeX;

/** The label shown on a list row for the news types that carry one (TypeX.SpecialNewsTypeArr4Label). */
public class NewsTypeTitle {
    public static String newstypetitle(int type, Context context) {
        // Types not listed give an empty string, so callers can treat empty as no label. VIRTUAL
        // and VIDEO share the same video label, and the context parameter is never read.
        switch (type) {
            case TypeX.NEWS.PHOTOS: return "图集";
            case TypeX.NEWS.LIVE_VIDEO: return "直播";
            case TypeX.NEWS.VIRTUAL: return "视频";
            case TypeX.NEWS.TOPIC: return "专题";
            case TypeX.NEWS.VIDEO: return "视频";
            case TypeX.NEWS.VR_LIVE: return "VR直播";
            case TypeX.NEWS.VR_VOD: return "VR";
            case TypeX.NEWS.LIVE_AUDIO: return "电台";
            case TypeX.NEWS.AUDIO: return "音频";
            case TypeX.NEWS.INTERACTIVE: return "互动";
            case TypeX.NEWS.BROKING: return "爆料";
            case TypeX.NEWS.DRAMA: return "短剧";
            case TypeX.NEWS.ASK_POLITICS: return "问政";
            default: return "";
        }
    }
}
