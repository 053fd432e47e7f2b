package com.fenralia.app.model.news;

import com.alibaba.fastjson.JSON;
import com.fenralia.app.assembly.interfaces.IJsonParsable;

import org.apache.http.Header;
import org.json.JSONObject;

/** The community server's page of users to subscribe to: state 200 and the page in data. */
public class SubUserReceiver implements IJsonParsable {
    public int state;
    public SubPanelData data;
    /** The community server's token, sent back in the answer's header of that name. */
    public String authorization_spider;

    @Override
    public void readFromJson(JSONObject json) {
        state = json.optInt("state");
        JSONObject d = json.optJSONObject("data");
        if (d != null) data = JSON.parseObject(d.toString(), SubPanelData.class);
    }

    @Override
    public void responseHeader(Header[] headers) {
        for (Header h : headers) if ("authorization_spider".equalsIgnoreCase(h.getName())) authorization_spider = h.getValue();
    }
}
