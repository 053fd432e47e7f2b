package com.fenralia.app.assembly.interfaces;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

/** A receiver that fills itself from a JSON answer and may read the answer's headers. */
public interface IJsonParsable {

    void readFromJson(JSONObject json) throws org.json.JSONException;

    void responseHeader(Header[] headers);

    /** The headers of an okhttp answer, handed on in the form above. */
    default void responseHeader(okhttp3.Headers headers) {
        Header[] arr = new Header[headers.size()];
        for (int i = 0; i < arr.length; i++) arr[i] = new BasicHeader(headers.name(i), headers.value(i));
        responseHeader(arr);
    }
}
