/*
 * Reads one page of interest tags from a reply. The base class parses the common fields first.
 * Then, when the reply succeeded, fastjson maps data.meta onto FollowItem beans.
 */
package com.fenralia.app.model.news;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A page of interest tags: data.meta, and whether data.paging has a further page. */
public class FollowDataReceiver extends BaseMessageReciver {
    public List<FollowItem> items = new ArrayList<>();
    public boolean haveMore;

    @Override
    public void readFromJson(JSONObject json) throws JSONException {
        super.readFromJson(json);
        // haveMore copies the inherited more as it stands after super.readFromJson has run, so
        // this line must stay after that call.
        haveMore = more;
        JSONObject data = json.optJSONObject("data");
        JSONArray meta = data == null ? null : data.optJSONArray("meta");
        // On a failed reply or a missing data.meta array, items keeps its previous list, which is
        // an empty list for a new object.
        if (state && meta != null) items = JSON.parseArray(meta.toString(), FollowItem.class);
    }
}
