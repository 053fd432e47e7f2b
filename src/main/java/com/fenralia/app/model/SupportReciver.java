/*
 * Reads a like-state reply. The base reader sets state first, then the liked flag comes from the
 * reply's data object.
 */
package com.fenralia.app.model;

import com.fenralia.app.model.news.BaseMessageReciver;

import org.json.JSONException;
import org.json.JSONObject;

/** Whether the user has liked an article: data.isSupport, 1 liked. */
public class SupportReciver extends BaseMessageReciver {
    public int isSupport;

    @Override
    public void readFromJson(JSONObject json) throws JSONException {
        super.readFromJson(json);
        JSONObject data = json.optJSONObject("data");
        // When state is false or data is missing, isSupport keeps its earlier value, which is 0 on
        // a new object.
        if (state && data != null) isSupport = data.optInt("isSupport");
    }
}
