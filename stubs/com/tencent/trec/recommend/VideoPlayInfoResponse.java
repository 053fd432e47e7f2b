// Stands in for the TRec SDK's video play info response: the common code and msg.
package com.tencent.trec.recommend;

import com.tencent.trec.net.ResponseEntity;

import org.json.JSONObject;

public class VideoPlayInfoResponse extends ResponseEntity {
    public VideoPlayInfoResponse(JSONObject response) {
        super(response);
    }
}
