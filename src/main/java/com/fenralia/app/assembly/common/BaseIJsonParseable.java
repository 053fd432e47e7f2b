/*
 * Stores the parsed JSON answer unchanged and derives the state flag from it; the headers are
 * ignored.
 */
package com.fenralia.app.assembly.common;

import com.fenralia.app.assembly.interfaces.IJsonParsable;

import org.apache.http.Header;
import org.json.JSONObject;

/** Keeps the whole answer and its "state" flag. */
public class BaseIJsonParseable implements IJsonParsable {

    public boolean state;
    public JSONObject orginData;

    @Override
    public void readFromJson(JSONObject json) {
        orginData = json;
        // A null answer, a missing key, or a value that is neither a boolean nor the string "true"
        // leaves state false.
        state = json != null && json.optBoolean("state", false);
    }

    @Override
    public void responseHeader(Header[] headers) {
    }
}
