/*
 * Holds one process-wide ServerAppConfigInfo with the app settings from the configuration.
 * getAppServerConfigInfo creates it lazily, and initServerConfig fills it from either the server's
 * data object or the copy bundled in assets. A fill overwrites only the keys present, so a later
 * server load layers over the bundled one and earlier values survive absent keys. Beside it the
 * class keeps the application context of a context passed in, the last Baidu location fix with
 * coordinates saved in MMKV as fallback, and a lazily loaded placeholder drawable. All state is
 * static, so every reader sees the last fill.
 */
package com.fenralia.app.reslib.enums;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSON;
import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.config.NewsDetailStyleConfig;
import com.fenralia.app.interactsdk.model.Ambush;
import com.tencent.mmkv.MMKV;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app-wide settings the server sends in its configuration ("data" of the configuration
 * response), plus the last location fix and the default placeholder image.
 */
public class AppFactoryGlobalConfig {

    /**
     * Created on first request and never replaced; every fill mutates this one instance, so
     * references held by callers stay current.
     */
    private static ServerAppConfigInfo serverAppConfigInfo;
    /**
     * Stores getApplicationContext() of a context passed in, never the passed context itself; the
     * placeholder drawable is loaded through it.
     */
    private static Context appContext;
    /**
     * Cache for getDefaultImageLoadDrawable, which loads it only while it is null; being public, a
     * caller may also set it directly.
     */
    public static Drawable defaultImageLoadDrawable;
    /**
     * Null until assigned; the address getters then return null and the coordinate getters fall
     * back to MMKV.
     */
    public static BDLocation location;

    /**
     * synchronized so two first callers cannot create two instances; appContext is taken only when
     * still unset, and a null context still gets the shared instance.
     */
    public static synchronized ServerAppConfigInfo getAppServerConfigInfo(Context context) {
        if (context != null && appContext == null) appContext = context.getApplicationContext();
        if (serverAppConfigInfo == null) serverAppConfigInfo = new ServerAppConfigInfo();
        return serverAppConfigInfo;
    }

    /**
     * The context reaches the instance method too, which overwrites appContext whenever data and
     * context are both non-null.
     */
    public static void initServerConfig(JSONObject data, Context context) {
        getAppServerConfigInfo(context).initServerConfig(data, context);
    }

    /** Loads the configuration bundled in the assets (app_global_configpath), for a start without the server. */
    public static void initilizeAppGlobalConfig4Local(Context context) {
        // Applies the "data" object of the asset file named by R.string.app_global_configpath
        // exactly like a server answer. A missing file or bad JSON is only printed and leaves the
        // settings unchanged; a file without "data" passes null, which initServerConfig ignores.
        try {
            String cfg = com.fenralia.app.assembly.util.AssetsManager.getTextFromAssetsFile(context, context.getString(R.string.app_global_configpath));
            initServerConfig(new JSONObject(cfg).optJSONObject("data"), context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Drawable getDefaultImageLoadDrawable() {
        // Loaded once from R.drawable.default_loading; before any context has been given it
        // returns null rather than throwing.
        if (defaultImageLoadDrawable == null && appContext != null) {
            defaultImageLoadDrawable = appContext.getResources().getDrawable(R.drawable.default_loading);
        }
        return defaultImageLoadDrawable;
    }

    /** Background shown behind an image while it loads. */
    public static int getDefaultImagLoadBackground() {
        // An opaque light grey in ARGB: alpha 0xFF, and red, green and blue each 0xF2 (242).
        return 0xFFF2F2F2;
    }

    public static Address getAddress() {
        return location == null ? null : location.getAddress();
    }

    public static String getAddressStr() {
        return location == null ? null : location.getAddrStr();
    }

    /** The last fix, else the one kept in MMKV by the location request. */
    public static String getLatitude() {
        // Gives the coordinate as text: a fix's double via String.valueOf (30.5 gives "30.5"),
        // else the value saved under "LATITUDE", with an empty default when none was saved, so
        // check the result before parsing.
        return location != null ? String.valueOf(location.getLatitude()) : MMKV.defaultMMKV().getString("LATITUDE", "");
    }

    /**
     * Same fallback as getLatitude, under the "LONGITUDE" key.
     */
    public static String getLongitude() {
        return location != null ? String.valueOf(location.getLongitude()) : MMKV.defaultMMKV().getString("LONGITUDE", "");
    }

    /**
     * Field names follow the configuration's JSON keys, and initServerConfig leaves a field
     * unchanged when its key is absent from data, so the initializers here are the values used
     * when neither the bundled file nor the server sends a key.
     */
    public static class ServerAppConfigInfo {
        public String app_title, app_summary, color = "#D6271C", frame = "", footer, loading_img, ad_host;
        public String update_url, apk_update_url, android_update_versio, android_update_message, starting_img;
        public String spider, spider_cms, cms, vms, crms, crp, wss, convergent, version, article_summary;
        public String loading, network, noContent, h5LoadImg, audioBgImage;
        /**
         * These content_list strings start non-null, so string methods work on them before any
         * configuration arrives; most other strings start null.
         */
        public String content_list = "", content_list_link = "", content_list_images = "", content_list_img_text = "";
        public String content_list_video = "", content_list_radio = "", content_list_live = "", content_show_top_color = "";
        public String content_list_special = "", content_show = "", content_list_banner;
        public String navigate_show_selected_type, navigate_show_unselected_type, navigate_show_selected_color;
        public String navigate_show_unselected_color, navigate_show_underline_color, area_type, customDetailNavigateBgColor;
        /**
         * Parsed form of color; both start as the same red, and initServerConfig re-parses color
         * on every fill.
         */
        public int mainColor = Color.parseColor("#D6271C");
        public int is_grey, is_area, is_ad, ad_type, position_id, is_force, first_navigate_style, cancelSupport;
        public int video_style, open_micro_webview, isopen_list_icon, list_icon_style, is_member, touristSupport;
        public int three, big, base, is_round, navigate_show_underline, navigate_show_size, navigate_show_spacing;
        /**
         * These five start at 1 and the other ints at 0; optInt falls back to the current value,
         * so an absent key keeps that start.
         */
        public int is_comment = 1, show_hit_count = 1, show_interaction_count = 1, show_publish_date = 1, show_source = 1;
        public int show_text_audio, audio_style, content_list_micro_live;
        /** Size of a list item's cover picture (its width to height ratio is kept); 0 leaves the layout's size. */
        public int listlogoWidth, listlogoHeight;
        public JSONObject politics_list_status_style;
        /**
         * guide_img and guide_img_json hold the same entries, as strings and as the raw array, and
         * are replaced together.
         */
        public List<String> guide_img = new ArrayList<>();
        public JSONArray guide_img_json = new JSONArray();
        /**
         * Replaced as a whole, never appended to, by each fill whose data has a "navigate" array.
         */
        public List<Navigate> navigates = new ArrayList<>();
        /**
         * Starts non-null so getOtherFunction returns an object before any configuration; parse
         * swaps it only when "other_function" is an object.
         */
        public OtherFunctionBean otherFunction = new OtherFunctionBean();
        /**
         * These objects and the bar styles below stay null until data has their key as a JSON
         * object.
         */
        public PosterShareBean share_poster, share_spider_poster;
        public NewsDetailStyleConfig newsDetailConfig;
        public NavigateBarStyle imgtxtNewsBar, photoNewsBar, linkNewsBar, topicNewsBar;
        /** Title bars of the video and audio album pages (AlbumItemDetailFragmentActivity). */
        public NavigateBarStyle videoAlbumNewsBar, audioAlbumNewsBar;

        /** Copies the server settings in; keys absent from data keep their current values. */
        public void initServerConfig(JSONObject data, Context context) {
            // A null data, such as from an asset file without "data", changes nothing, appContext
            // included.
            if (data == null) return;
            if (context != null) appContext = context.getApplicationContext();
            // Passing the current value as fallback is what keeps absent keys unchanged; a key
            // present with JSON null, however, comes back from org.json's optString as the text
            // "null".
            app_title = data.optString("app_title", app_title);
            app_summary = data.optString("app_summary", app_summary);
            color = data.optString("color", color);
            // A color the parser rejects, e.g. "#12", is only printed: mainColor keeps its
            // previous int while color already holds the new text.
            try {
                mainColor = Color.parseColor(color);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // custom_detail_navigate_bg_color, cancel_support and tourist_support are the
            // snake_case keys read into camelCase fields.
            customDetailNavigateBgColor = data.optString("custom_detail_navigate_bg_color", customDetailNavigateBgColor);
            frame = data.optString("frame", frame);
            footer = data.optString("footer", footer);
            loading_img = data.optString("loading_img", loading_img);
            ad_host = data.optString("ad_host", ad_host);
            update_url = data.optString("update_url", update_url);
            apk_update_url = data.optString("apk_update_url", apk_update_url);
            android_update_versio = data.optString("android_update_versio", android_update_versio);
            android_update_message = data.optString("android_update_message", android_update_message);
            starting_img = data.optString("starting_img", starting_img);
            spider = data.optString("spider", spider);
            spider_cms = data.optString("spider_cms", spider_cms);
            cms = data.optString("cms", cms);
            vms = data.optString("vms", vms);
            crms = data.optString("crms", crms);
            crp = data.optString("crp", crp);
            wss = data.optString("wss", wss);
            convergent = data.optString("convergent", convergent);
            version = data.optString("version", version);
            article_summary = data.optString("article_summary", article_summary);
            content_list = data.optString("content_list", content_list);
            content_list_link = data.optString("content_list_link", content_list_link);
            content_list_images = data.optString("content_list_images", content_list_images);
            content_list_img_text = data.optString("content_list_img_text", content_list_img_text);
            content_list_video = data.optString("content_list_video", content_list_video);
            content_list_radio = data.optString("content_list_radio", content_list_radio);
            content_list_live = data.optString("content_list_live", content_list_live);
            content_show_top_color = data.optString("content_show_top_color", content_show_top_color);
            content_list_special = data.optString("content_list_special", content_list_special);
            content_show = data.optString("content_show", content_show);
            content_list_banner = data.optString("content_list_banner", content_list_banner);
            content_list_micro_live = data.optInt("content_list_micro_live", content_list_micro_live);
            navigate_show_selected_type = data.optString("navigate_show_selected_type", navigate_show_selected_type);
            navigate_show_unselected_type = data.optString("navigate_show_unselected_type", navigate_show_unselected_type);
            navigate_show_selected_color = data.optString("navigate_show_selected_color", navigate_show_selected_color);
            navigate_show_unselected_color = data.optString("navigate_show_unselected_color", navigate_show_unselected_color);
            navigate_show_underline_color = data.optString("navigate_show_underline_color", navigate_show_underline_color);
            area_type = data.optString("area_type", area_type);
            // optInt accepts numbers and numeric text and truncates decimals ("2.7" gives 2);
            // other text keeps the current value, as an absent key does.
            is_grey = data.optInt("is_grey", is_grey);
            is_area = data.optInt("is_area", is_area);
            is_ad = data.optInt("is_ad", is_ad);
            ad_type = data.optInt("ad_type", ad_type);
            position_id = data.optInt("position_id", position_id);
            is_force = data.optInt("is_force", is_force);
            first_navigate_style = data.optInt("first_navigate_style", first_navigate_style);
            cancelSupport = data.optInt("cancel_support", cancelSupport);
            video_style = data.optInt("video_style", video_style);
            open_micro_webview = data.optInt("open_micro_webview", open_micro_webview);
            isopen_list_icon = data.optInt("isopen_list_icon", isopen_list_icon);
            list_icon_style = data.optInt("list_icon_style", list_icon_style);
            is_member = data.optInt("is_member", is_member);
            touristSupport = data.optInt("tourist_support", touristSupport);
            three = data.optInt("three", three);
            big = data.optInt("big", big);
            base = data.optInt("base", base);
            is_round = data.optInt("is_round", is_round);
            navigate_show_underline = data.optInt("navigate_show_underline", navigate_show_underline);
            navigate_show_size = data.optInt("navigate_show_size", navigate_show_size);
            navigate_show_spacing = data.optInt("navigate_show_spacing", navigate_show_spacing);
            is_comment = data.optInt("is_comment", is_comment);
            show_hit_count = data.optInt("show_hit_count", show_hit_count);
            show_interaction_count = data.optInt("show_interaction_count", show_interaction_count);
            show_publish_date = data.optInt("show_publish_date", show_publish_date);
            show_source = data.optInt("show_source", show_source);
            show_text_audio = data.optInt("show_text_audio", show_text_audio);
            audio_style = data.optInt("audio_style", audio_style);
            // Set only when the key is present; a present value that is not an object sets the
            // field to null.
            if (data.has("politics_list_status_style")) politics_list_status_style = data.optJSONObject("politics_list_status_style");
            JSONArray guides = data.optJSONArray("guide_img");
            if (guides != null) {
                // The raw array is kept as sent; the string copy below turns non-string entries
                // into their text through optString, e.g. 5 becomes "5".
                guide_img_json = guides;
                // built aside and then set, as navigates is: the start and ServerConfigRx can load the configuration at once
                List<String> list = new ArrayList<>();
                for (int i = 0; i < guides.length(); i++) list.add(guides.optString(i));
                guide_img = list;
            }
            // The JSON key is "navigate" although the field is navigates; entries that are not
            // objects are skipped, so the list can be shorter than the array.
            JSONArray navArray = data.optJSONArray("navigate");
            if (navArray != null) {
                List<Navigate> list = new ArrayList<>();
                for (int i = 0; i < navArray.length(); i++) {
                    JSONObject item = navArray.optJSONObject(i);
                    if (item != null) list.add(Navigate.fromJson(item));
                }
                navigates = list;
            }
            // parse keeps the old object when the key is absent or not an object, else builds a
            // fresh one with fastjson, so fields missing from that JSON take the class defaults,
            // not the old values.
            otherFunction = parse(data, "other_function", OtherFunctionBean.class, otherFunction);
            share_poster = parse(data, "share_poster", PosterShareBean.class, share_poster);
            share_spider_poster = parse(data, "share_spider_poster", PosterShareBean.class, share_spider_poster);
            imgtxtNewsBar = parse(data, "imgtxt_news_bar", NavigateBarStyle.class, imgtxtNewsBar);
            photoNewsBar = parse(data, "photo_news_bar", NavigateBarStyle.class, photoNewsBar);
            linkNewsBar = parse(data, "link_news_bar", NavigateBarStyle.class, linkNewsBar);
            topicNewsBar = parse(data, "topic_news_bar", NavigateBarStyle.class, topicNewsBar);
            videoAlbumNewsBar = parse(data, "video_album_news_bar", NavigateBarStyle.class, videoAlbumNewsBar);
            audioAlbumNewsBar = parse(data, "audio_album_news_bar", NavigateBarStyle.class, audioAlbumNewsBar);
            // news_detail replaces the whole NewsDetailStyleConfig; without it the previous one,
            // or null, remains.
            JSONObject detail = data.optJSONObject("news_detail");
            if (detail != null) newsDetailConfig = NewsDetailStyleConfig.fromJson(detail);
            // member_ambush is read with Gson, the other objects with fastjson; a malformed array
            // throws out of this method after every earlier setting has been applied, and the
            // asset loader catches it.
            JSONArray ambushes = data.optJSONArray("member_ambush");
            if (ambushes != null) memberAmbush = new com.google.gson.Gson().fromJson(ambushes.toString(), new com.google.gson.reflect.TypeToken<List<Ambush>>() {}.getType());
        }

        /**
         * Example: "share_poster": {} gives a new PosterShareBean with default fields, while a
         * missing or non-object key returns share_poster as it was.
         */
        private static <T> T parse(JSONObject data, String key, Class<T> type, T old) {
            JSONObject o = data.optJSONObject(key);
            return o == null ? old : JSON.parseObject(o.toString(), type);
        }

        /**
         * A null or unparseable text falls back, so an unset navigate_show_underline_color makes
         * getUnderLineColor return mainColor.
         */
        private static int parseColor(String value, int fallback) {
            try {
                return Color.parseColor(value);
            } catch (Exception e) {
                return fallback;
            }
        }

        /**
         * imgs maps a size "WIDTHxHEIGHT" to an image url; gives the url whose shape is nearest the
         * screen's, or "" when there is none.
         */
        public String getImagesNewApi(JSONObject imgs, Context context) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Height over width, e.g. 2400 by 1080 pixels gives about 2.22; Math.max keeps a zero
            // width from dividing by zero.
            float screen = dm.heightPixels / (float) Math.max(1, dm.widthPixels);
            String best = "";
            float bestGap = Float.MAX_VALUE;
            for (Iterator<String> it = imgs.keys(); it.hasNext(); ) {
                String key = it.next();
                String url = imgs.optString(key);
                if (url.isEmpty()) continue;
                // A key naming no size keeps half of Float.MAX_VALUE, which is below the starting
                // bestGap but above any real gap, so its url is returned only when no sized key
                // has a non-empty url.
                float gap = Float.MAX_VALUE / 2;
                // Lower-casing lets "1080X2400" parse as well; the gap compares the key's height
                // over width with the screen's, so on that screen "1080x2400" gives 0 and beats
                // "1080x1920" at about 0.44.
                String[] wh = key.toLowerCase().split("x");
                try {
                    gap = Math.abs(Float.parseFloat(wh[1]) / Float.parseFloat(wh[0]) - screen);
                } catch (Exception ignored) {
                    // key names no size
                }
                // Strictly smaller, so on a tie the key met first in iteration keeps its place.
                if (gap < bestGap) {
                    bestGap = gap;
                    best = url;
                }
            }
            return best;
        }

        public int getMainColor() { return mainColor; }
        public int getUnderLineColor() { return parseColor(navigate_show_underline_color, mainColor); }
        public String getColor() { return color; }
        public String getApp_title() { return app_title; }
        public String getApp_summary() { return app_summary; }
        /**
         * Only 1 counts as round; any other value is false.
         */
        public boolean isRound() { return is_round == 1; }
        public int getCancelSupport() { return cancelSupport; }
        public List<Navigate> getNavigates() { return navigates; }
        public OtherFunctionBean getOtherFunction() { return otherFunction; }
        /** The member pop-ups of "member_ambush" (a "login" one shows after signing in); none unless set. */
        public List<Ambush> memberAmbush;
        /**
         * Null until a fill's data has "member_ambush"; callers must handle that.
         */
        public List<Ambush> getMemberAmbush() { return memberAmbush; }
        public PosterShareBean getShare_poster() { return share_poster; }
        public PosterShareBean getShare_spider_poster() { return share_spider_poster; }
        public NewsDetailStyleConfig getNewsDetailConfig() { return newsDetailConfig; }
        public String getCustomDetailNavigateBgColor() { return customDetailNavigateBgColor; }
        public String getContent_list() { return content_list; }
        public String getContent_list_link() { return content_list_link; }
        public String getContent_list_images() { return content_list_images; }
        public String getContent_list_img_text() { return content_list_img_text; }
        public String getContent_list_video() { return content_list_video; }
        public String getContent_list_radio() { return content_list_radio; }
        public String getContent_list_live() { return content_list_live; }
        public String getContent_show_top_color() { return content_show_top_color; }
        public int getThree() { return three; }
        public int getBig() { return big; }
        public int getBase() { return base; }
        public int getIs_member() { return is_member; }
        public int getTouristSupport() { return touristSupport; }
        public int getIs_force() { return is_force; }
        public int getNavigate_show_spacing() { return navigate_show_spacing; }
        public int getShow_hit_count() { return show_hit_count; }
        public int getShow_interaction_count() { return show_interaction_count; }
        public int getShow_publish_date() { return show_publish_date; }
        public int getShow_source() { return show_source; }
        public List<String> getGuide_img() { return guide_img; }
        public String getFooter() { return footer; }
        public String getLoading_img() { return loading_img; }
        public JSONArray getGuide_img_json() { return guide_img_json; }
        public String getArticle_summary() { return article_summary; }
        public int getAudio_style() { return audio_style; }
        public int getIs_area() { return is_area; }
        public String getArea_type() { return area_type; }
        public String getContent_show() { return content_show; }
        public String getContent_list_banner() { return content_list_banner; }
        public String getContent_list_special() { return content_list_special; }
        public int getContent_list_micro_live() { return content_list_micro_live; }
        public String getStarting_img() { return starting_img; }
        public String getUpdate_url() { return update_url; }
        public String getApk_update_url() { return apk_update_url; }
        public String getAndroid_update_versio() { return android_update_versio; }
        public String getAndroid_update_message() { return android_update_message; }
        public String getAd_host() { return ad_host; }
        public String getLoading() { return loading; }
        public String getNetwork() { return network; }
        public String getNoContent() { return noContent; }
        public NavigateBarStyle getImgtxtNewsBar() { return imgtxtNewsBar; }
        public NavigateBarStyle getPhotoNewsBar() { return photoNewsBar; }
        public NavigateBarStyle getLinkNewsBar() { return linkNewsBar; }
        public NavigateBarStyle getTopicNewsBar() { return topicNewsBar; }
        public NavigateBarStyle getVideoAlbumNewsBar() { return videoAlbumNewsBar; }
        public NavigateBarStyle getAudioAlbumNewsBar() { return audioAlbumNewsBar; }

        /**
         * Title bar of a kind of detail page: a fixed title, or (is_navigate_title 1) the catalog's
         * name; img, when given, is its background picture (the "second skin").
         */
        public static class NavigateBarStyle {
            public String title, img;
            public int is_navigate_title;
        }

        /** Settings of the separate "other configuration" request. */
        public static class OtherConfig {
            /**
             * All fields are static, so they form one process-wide set shared by every
             * ServerAppConfigInfo. Nothing in this class fills them, and they stay null, 0 or
             * false until assigned, except img_cut_2_param, which starts as "1".
             */
            public static String vms_cdn_key, vms_cdn_iv, statement_name, xinzhi_token, weimob_client_id;
            public static String wallet_mini_program_id, wallet_mini_program_url, service_key, morefun_secret;
            public static String app_api, access_key_id, access_key_secret, img_cut_2_param = "1";
            public static int img_cut, login_play;
            public static boolean isTodayFirst, feedbackLogin, needUserBehavior, is_hidden_join_spider_idcard, appWriteIsSimple;
            /** After login, open the interest-label picker. */
            public static boolean needInterestLabels;
            /** The point tasks switched on (by task type). */
            public static List<Integer> tasks;
            /** Search switches (1 on) and names, alignments, push and payment settings of the other configuration. */
            public static int content_show_open, search_thirdparty, open_search_category, open_search_spider, open_search_article;
            public static int open_search_video, open_search_spider_member, video_edit_sdk, push_day, source_time_align, title_align;
            public static String search_spider_name, spider_member_name, hostSpider, member, beecloud_app_id, beecloud_app_secret, pay_weixin_app_id;
            public static boolean openPush;
        }
    }
}
