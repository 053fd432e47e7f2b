package com.fenralia.app.assembly.httpc;

import com.loopj.android.http.AsyncHttpResponseHandler;

/** A caller's answer handler for HttpClientUtils' requests (success / failure with the body bytes). */
public abstract class BaseHttpClients extends AsyncHttpResponseHandler {
}
