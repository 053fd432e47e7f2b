package com.fenralia.app.model.news;

import org.json.JSONObject;

/** A bean parsed from a reply that also keeps the reply itself. */
public interface SetOriginData {
    void setOriginData(JSONObject originData);
}
