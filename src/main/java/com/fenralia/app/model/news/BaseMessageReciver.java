package com.fenralia.app.model.news;

import com.fenralia.app.assembly.interfaces.IJsonParsable;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server reply: its "state" and "message", and the whole reply in orginData for the fields a
 * caller or subclass reads itself. otherData is the caller's mark, carried back with the reply.
 * more: a list reply has a further page (data.paging currentPage below lastPage, else page below pages).
 */
public class BaseMessageReciver implements IJsonParsable {
    public boolean state;
    public String message;
    public JSONObject orginData;
    public Object otherData;
    public boolean more;

    @Override
    public void readFromJson(JSONObject json) throws JSONException {
        orginData = json;
        state = json.optBoolean("state", false);
        message = json.optString("message");
        JSONObject data = json.optJSONObject("data");
        JSONObject paging = data == null ? null : data.optJSONObject("paging");
        more = paging != null ? paging.optInt("currentPage") < paging.optInt("lastPage")
                : json.optInt("page") < json.optInt("pages");
    }

    public JSONObject getOriginData() {
        return orginData;
    }

    @Override
    public void responseHeader(Header[] headers) {
    }
}
