package com.fenralia.app.model.utils;

import org.json.JSONObject;

/** The parameters of a partner SDK item (sdkPara, JSON) for the SDK named sdkFlag. */
public class SDKModelParse {
    public static Object parseSDKModel(String sdkFlag, String sdkPara) {
        try {
            return new JSONObject(sdkPara);
        } catch (Exception e) {
            return sdkPara;
        }
    }
}
