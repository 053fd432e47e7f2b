/*
 * Keeps only the decoded body text; the status code and headers passed to the constructor are
 * discarded.
 */
package com.ty.sdk.net;

import java.util.List;
import java.util.Map;

public class HttpResponse {

    public String body;

    public HttpResponse(int statusCode, Map<String, List<String>> headers, String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}
