package com.fenralia.app.newsmodule.model;

import com.fenralia.app.newsmodule.utils.VideoAddressGet;

import org.json.JSONArray;
import org.json.JSONObject;

/** A video of a component 13 list: title, cover and play url; isChoce when it is the one playing. */
public class SmallVideo {
    public String title;
    public String icon;
    public String url;
    public boolean isChoce;

    /** Reads an element of the component: its title, logo, and the first address of its video. */
    public void resolJson(JSONObject json) {
        title = json.optString("title");
        icon = json.optString("logo");
        url = json.optString("url");
        JSONObject video = json.optJSONObject("video");
        JSONArray address = VideoAddressGet.getAddress(video);
        if (address.length() > 0) url = address.optJSONObject(0).optString("url", url);
    }
}
