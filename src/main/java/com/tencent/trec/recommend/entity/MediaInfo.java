package com.tencent.trec.recommend.entity;

import org.json.JSONObject;

/**
 * Reads a media's name and icon URL from JSON. A null object leaves both fields null, and a
 * missing key yields an empty string through optString.
 */
public class MediaInfo {
    private String name;
    private String iconUrl;

    public MediaInfo(JSONObject jsonObject) {
        if (jsonObject != null) {
            name = jsonObject.optString("name");
            iconUrl = jsonObject.optString("icon_url");
        }
    }

    public String getName() {
        return name;
    }

    public String getIcon_url() {
        return iconUrl;
    }
}
