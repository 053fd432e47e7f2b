// Stands in for the TRec SDK's recommended item: the item object as the service sent it.
package com.tencent.trec.recommend.entity;

import org.json.JSONObject;

public class RecData {
    private final JSONObject raw;

    public RecData(JSONObject raw) {
        this.raw = raw;
    }
}
