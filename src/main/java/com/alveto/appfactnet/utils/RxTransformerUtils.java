package com.alveto.appfactnet.utils;

import com.fenralia.app.user.utils.RxUtils;

import org.json.JSONObject;

import io.reactivex.ObservableTransformer;
import retrofit2.HttpException;
import retrofit2.Response;

public class RxTransformerUtils extends RxUtils {
    /** Unwraps a successful HTTP answer to its JSON body; any other answer ends in HttpException. */
    public static ObservableTransformer<Response<JSONObject>, JSONObject> rsj2j() {
        return upstream -> upstream.map(response -> {
            if (!response.isSuccessful() || response.body() == null) throw new HttpException(response);
            return response.body();
        });
    }
}
