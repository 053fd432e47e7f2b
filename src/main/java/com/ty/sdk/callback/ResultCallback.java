/*
 * Outcome of a send: onFail receives a code and a message as strings, onSuccess the raw response
 * text.
 */
package com.ty.sdk.callback;

public interface ResultCallback {
    void onFail(String code, String message);

    void onSuccess(String json);
}
