/*
 * Sends GET or POST requests through xUtils and adapts its string callback to HttpResponseHandler,
 * wrapping the answer text in a NetMessage.
 */
package com.fenralia.appcloud.project.gxapp.model.api.net;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/** Sends the module's requests with xUtils and hands the answer text over as a NetMessage. */
public class HttpUtils {

    public void get(RequestParams params, HttpResponseHandler handler) {
        x.http().get(params, callback(handler));
    }

    public void post(RequestParams params, HttpResponseHandler handler) {
        x.http().post(params, callback(handler));
    }

    private static Callback.CommonCallback<String> callback(final HttpResponseHandler handler) {
        return new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The answer text is not parsed here; it goes to NetMessage as a raw string.
                handler.onSuccess(new NetMessage(result));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                handler.onError(ex);
            }

            // A cancelled request is not passed on: the handler gets neither onSuccess nor onError
            // for it.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                handler.onFinish();
            }
        };
    }
}
