// Stands in for the TRec SDK's user-id binding response: only the common code and msg.
package com.tencent.trec.userid;

import com.tencent.trec.net.ResponseEntity;

import org.json.JSONObject;

public class UserIdResponse extends ResponseEntity {
    public UserIdResponse(JSONObject response) {
        super(response);
    }
}
