// Stands in for the TRec SDK's public callback: the decoded response, or an error code and message.
package com.tencent.trec.net;

public interface HttpCallback {
    void onSuccess(ResponseEntity response);

    void onFailure(int code, String msg);
}
