// Stands in for the TRec SDK's response base: reads code, msg and request_id, then lets the subclass decode the rest.
package com.tencent.trec.net;

import org.json.JSONObject;

public class ResponseEntity {
    protected int code = HttpConstants.ERROR_CODE_RESULT_NULL;
    protected String msg = "";
    protected String requestId = "";

    public ResponseEntity(JSONObject response) {
        if (response != null) {
            code = response.optInt(HttpConstants.KEY_RESPONSE_CODE, HttpConstants.ERROR_CODE_RESULT_NULL);
            msg = response.optString(HttpConstants.KEY_RESPONSE_MSG);
            requestId = response.optString(HttpConstants.KEY_RESPONSE_REQUEST_ID);
        }
        decode(response);
    }

    /** Reads the subclass's own fields from the response. */
    public void decode(JSONObject data) {
    }

    public int getCode() { return code; }

    public String getMsg() { return msg; }
}
