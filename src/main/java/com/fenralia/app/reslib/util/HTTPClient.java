/*
 * Posts form parameters through one AsyncHttpClient shared by all instances and routes the answer
 * to a LoadNetworkBack. A body that parses as JSON goes to Success after the parser has read it
 * and the headers. Any other body goes to otherData, and a transport failure goes to Failure.
 */
package com.fenralia.app.reslib.util;

import com.fenralia.app.assembly.interfaces.IJsonParsable;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/** Form posts to the app's server: the JSON answer is read into parser and handed to callback. */
public class HTTPClient {
    private static final AsyncHttpClient client = new AsyncHttpClient();

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void getNetData(LoadNetworkBack callback, String url, IJsonParsable parser, RequestParams params) {
        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, String body) {
                // Any exception in this block, including one thrown inside Success itself, sends
                // the raw body to otherData.
                try {
                    parser.readFromJson(new JSONObject(body));
                    parser.responseHeader(headers);
                    callback.Success(parser);
                } catch (Exception e) {
                    callback.otherData(body);
                }
            }

            @Override
            public void onFailure(int status, Header[] headers, String body, Throwable error) {
                // getMessage() can itself be null, so Failure may receive null.
                callback.Failure(error == null ? "onFailure" : error.getMessage());
            }
        });
    }
}
