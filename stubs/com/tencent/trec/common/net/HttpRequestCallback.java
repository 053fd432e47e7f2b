// Stands in for the TRec SDK's raw HTTP callback: the response text, or an error code and description.
package com.tencent.trec.common.net;

public interface HttpRequestCallback {
    void onSuccess(String response);

    void onFailure(int errCode, String errDesc);
}
