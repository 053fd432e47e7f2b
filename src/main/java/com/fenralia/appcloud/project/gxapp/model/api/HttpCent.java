package com.fenralia.appcloud.project.gxapp.model.api;

import android.content.Context;

import com.fenralia.appcloud.project.gxapp.model.api.net.HandleResponseService;

/** The module's request centre, one per process; each screen takes it with its own context. */
public class HttpCent {
    private static HttpCent instance;

    public static synchronized HttpCent getInstance(Context context) {
        if (instance == null) instance = new HttpCent();
        HandleResponseService.init(context);
        return instance;
    }
}
