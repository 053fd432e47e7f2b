package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.news.BaseMessageReciver;

import org.json.JSONException;
import org.json.JSONObject;

/** The reply of api/spider/auth: the access token of the self-media (spider) platform. */
public class SpiderFactoryReceiver extends BaseMessageReciver {
    public String access_token;

    @Override
    public void readFromJson(JSONObject jsonObject) throws JSONException {
        super.readFromJson(jsonObject);
        JSONObject data = jsonObject.optJSONObject("data");
        if (data != null) access_token = data.optString("access_token", null);
    }
}
