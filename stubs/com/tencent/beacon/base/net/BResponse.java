// Stands in for the Tencent Beacon analytics SDK: an upload's answer.
package com.tencent.beacon.base.net;

public class BResponse {
    public final int code;
    public final String body;

    public BResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    @Override
    public String toString() {
        return "BResponse{code=" + code + ", body=" + body + "}";
    }
}
