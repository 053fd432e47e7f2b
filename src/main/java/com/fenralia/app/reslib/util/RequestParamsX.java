package com.fenralia.app.reslib.util;

import com.loopj.android.http.RequestParams;

/** Form parameters that already carry what every request to the app's server sends. */
public class RequestParamsX extends RequestParams {
    public RequestParamsX() {
        put("tenantid", DataInvokeUtil.TenantId);
        put("api_version", DataInvokeUtil.HTTPInterfaceVersion);
        put("client", "android");
    }
}
