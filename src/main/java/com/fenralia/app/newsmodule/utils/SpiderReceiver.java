package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.news.BaseMessageReciver;

import org.json.JSONException;
import org.json.JSONObject;

/** The reply of the self-media platform to "do I follow this account": data true / {isAttentioned: 1}. */
public class SpiderReceiver extends BaseMessageReciver {
    public boolean attention;

    @Override
    public void readFromJson(JSONObject jsonObject) throws JSONException {
        super.readFromJson(jsonObject);
        Object data = jsonObject.opt("data");
        attention = Boolean.TRUE.equals(data)
                || (data instanceof JSONObject && ((JSONObject) data).optInt("isAttentioned") == 1);
    }
}
