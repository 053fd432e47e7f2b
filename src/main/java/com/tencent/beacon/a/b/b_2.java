package com.tencent.beacon.a.b;

import com.tencent.beacon.base.net.BResponse;
import com.tencent.beacon.base.net.call.Callback;
import com.tencent.beacon.base.util.ELog;

/**
 * Network callback for an Atta report; on failure the report data is handed back to the reporter.
 */
class b_2 implements Callback<BResponse> {

    final e d;
    final String a;
    final String b;
    final Throwable c;

    b_2(e reporter, String tag, String message, Throwable error) {
        this.d = reporter;
        this.a = tag;
        this.b = message;
        this.c = error;
    }

    @Override
    public void onResponse(BResponse response) {
        // A response is only logged; nothing is handed back to the reporter.
        ELog.debug2("AttaReport", "net ret: " + response.toString());
    }

    @Override
    public void onFailure(final com.tencent.beacon.base.net.d netError) {
        // The network error object is not passed on; only the tag, message and throwable captured
        // at construction are.
        this.d.b(a, b, c);
    }

}
