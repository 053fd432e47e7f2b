// Stands in for the Tingyun APM agent's NBSJSONObjectInstrumentation (passes through to JSONObject.toString).
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class NBSJSONObjectInstrumentation {
    public static String toString(JSONObject object) {
        return object.toString();
    }

    public static String toString(JSONObject object, int indent) throws JSONException {
        return object.toString(indent);
    }
}
