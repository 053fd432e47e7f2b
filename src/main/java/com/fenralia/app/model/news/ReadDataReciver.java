package com.fenralia.app.model.news;

import org.json.JSONException;
import org.json.JSONObject;

/** Answer to reporting a read: the read count (data.reads) and what was added (data.virtualIncrement). */
public class ReadDataReciver extends BaseMessageReciver {
    public long reads;
    public long virtualIncrement;

    @Override
    public void readFromJson(JSONObject json) throws JSONException {
        super.readFromJson(json);
        JSONObject data = json.optJSONObject("data");
        if (state && data != null) {
            reads = data.optLong("reads");
            virtualIncrement = data.optLong("virtualIncrement");
        }
    }
}
