package com.fenralia.app.reslib.config;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashSet;

/**
 * The bottom bar of a news detail page: which controls it shows, in order ("comment_box",
 * "comment_button", "collection_button", "share_button", "good_button"), and their icons.
 */
public class NewsDetailStyleConfig {
    public LinkedHashSet<String> linkedHashSet = new LinkedHashSet<>();
    public ShowIcon showIcon = new ShowIcon();
    public boolean showTopBar = true;

    /** From the configuration's "news_detail": "show" (names in order), "show_icon", "top_bar". */
    public static NewsDetailStyleConfig fromJson(JSONObject json) {
        NewsDetailStyleConfig config = new NewsDetailStyleConfig();
        JSONArray show = json.optJSONArray("show");
        if (show == null) {
            config.initDefault();
        } else {
            for (int i = 0; i < show.length(); i++) config.linkedHashSet.add(show.optString(i));
        }
        JSONObject icons = json.optJSONObject("show_icon");
        if (icons != null) config.showIcon = JSON.parseObject(icons.toString(), ShowIcon.class);
        config.showTopBar = json.optInt("top_bar", 1) == 1;
        return config;
    }

    /** Every control, in the usual order. */
    public void initDefault() {
        linkedHashSet.clear();
        linkedHashSet.add("comment_box");
        linkedHashSet.add("comment_button");
        linkedHashSet.add("collection_button");
        linkedHashSet.add("share_button");
        linkedHashSet.add("good_button");
    }

    public LinkedHashSet<String> getLinkedHashSet() { return linkedHashSet; }

    public ShowIcon getShowIcon() { return showIcon; }

    public boolean isShowTopBar() { return showTopBar; }

    /** Icon urls of the controls; empty means the built-in icon. */
    public static class ShowIcon {
        public String share_button_un_icon, comment_button_un_icon, collection_button_on_icon, collection_button_un_icon;
    }
}
