package com.fenralia.app.newsmodule.model;

import org.json.JSONException;
import org.json.JSONObject;

/** A picture of an article's web page: its address, and whether it sits inside a link. */
public class JSImgItem {
    public String src;
    public boolean hasATag;

    public JSONObject toJsonObject() throws JSONException {
        return new JSONObject().put("src", src).put("hasATag", hasATag);
    }
}
