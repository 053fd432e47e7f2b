package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.assembly.interfaces.IJsonParsable;

import org.apache.http.Header;
import org.json.JSONObject;

/** The community server's answer to a subscription: state 200 when it was taken. */
public class SubAttentionReceiver implements IJsonParsable {
    public int state;
    public boolean success;

    @Override
    public void readFromJson(JSONObject json) {
        state = json.optInt("state");
        success = state == 200;
    }

    @Override
    public void responseHeader(Header[] headers) {
    }
}
