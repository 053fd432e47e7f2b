package com.fenralia.appcloud.project.gxapp.model.api.net;

/** What HttpUtils tells about one request: its parsed answer or its failure, then always onFinish. */
public abstract class HttpResponseHandler {
    public abstract void onSuccess(NetMessage message);

    public abstract void onError(Throwable throwable);

    public abstract void onFinish();
}
