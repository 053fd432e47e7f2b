package com.lanmelor.model.attentionlist;

import com.lanmelor.model.listitem.LanmeLorListItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import io.reactivex.ObservableTransformer;

/** Turns the lanmelor answers into their results. */
public class LanmeLorRxUtils {
    /** The attention list answer (data.meta, the posts) as a result; a refused answer is an error. */
    public static ObservableTransformer<JSONObject, LanmeLorAttentionListResult> handleAttentionList() {
        return upstream -> upstream.map(json -> {
            JSONObject data = json.optJSONObject("data");
            if (data == null) throw new IllegalStateException(json.optString("message"));
            LanmeLorAttentionListResult result = new LanmeLorAttentionListResult();
            result.lanmeLorListItemList = new ArrayList<>();
            JSONArray meta = data.optJSONArray("meta");
            for (int i = 0; meta != null && i < meta.length(); i++)
                result.lanmeLorListItemList.add(LanmeLorListItem.parse(meta.getJSONObject(i)));
            return result;
        });
    }
}
