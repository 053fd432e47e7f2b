// Stands in for the TRec SDK's stop response: only the common code and msg.
package com.tencent.trec.recommend;

import com.tencent.trec.net.ResponseEntity;

import org.json.JSONObject;

public class StopResponseEntity extends ResponseEntity {
    public StopResponseEntity(JSONObject response) {
        super(response);
    }
}
