package com.fenralia.app.reslib.util;

import org.xutils.http.RequestParams;

/** xUtils request parameters that already carry what every request to the app's server sends. */
public class Xutils3RequestParamsX extends RequestParams {
    public Xutils3RequestParamsX() {
        addBodyParameter("tenantid", DataInvokeUtil.TenantId);
        addBodyParameter("api_version", DataInvokeUtil.HTTPInterfaceVersion);
        addBodyParameter("client", "android");
    }
}
