// Stands in for the SSP ad server access: asks the app's own server, which serves no ads.
package com.fenralia.app.reslib.util;

import com.alibaba.fastjson.JSON;
import com.alveto.appfactnet.basic.OkHttpFactory;
import com.fenralia.app.user.net.JSONObjectConvertFactory;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Static helpers for the ad request: one shared Retrofit service, query building, and reading the
 * answer's data object.
 */
public class AdApiUtils {
    public static final String SSP_ID = "1";
    private static AdApi adApi;

    public interface AdApi {
        @GET("api/ssp/ad")
        Call<JSONObject> getImgAdData(@QueryMap Map<String, String> params);
    }

    /**
     * synchronized so two threads calling it first don't both build the service. After the first
     * call, the same instance is always returned.
     */
    public static synchronized AdApi getAdApi() {
        if (adApi == null) {
            // Answers are converted to org.json JSONObject by JSONObjectConvertFactory. Relative
            // paths such as api/ssp/ad resolve against ServerURL.
            adApi = new Retrofit.Builder().baseUrl(DataInvokeUtil.ServerURL)
                    .addConverterFactory(new JSONObjectConvertFactory())
                    .client(OkHttpFactory.getClient()).build().create(AdApi.class);
        }
        return adApi;
    }

    /**
     * For example, parseSSPParam("12", SSP_ID) yields the query position_id=12 and ssp_id=1 for
     * getImgAdData.
     */
    public static Map<String, String> parseSSPParam(String positionId, String sspId) {
        Map<String, String> params = new HashMap<>();
        params.put("position_id", positionId);
        params.put("ssp_id", sspId);
        return params;
    }

    /** The answer's "data" read as type, or null without one. */
    public static <T> T parseResponse(Response<JSONObject> response, Class<T> type) {
        JSONObject body = response == null ? null : response.body();
        JSONObject data = body == null ? null : body.optJSONObject("data");
        // The org.json object's text is reparsed with fastjson so its fields fill a T. A missing
        // response, body or data object gives null.
        return data == null ? null : JSON.parseObject(data.toString(), type);
    }

    /** Hands the parsed answer (null when there is none) to onResponse. */
    public abstract static class SimpleAdCallBack<T> implements Callback<JSONObject> {
        private final Class<T> type;

        public SimpleAdCallBack(Class<T> type) {
            this.type = type;
        }

        public abstract void onResponse(T result);

        /**
         * Every answer Retrofit delivers here, including a non-2xx one whose body() is null, ends
         * in onResponse(T), possibly with null.
         */
        @Override
        public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
            onResponse(parseResponse(response, type));
        }

        /**
         * A network failure calls nothing, so a subclass learns of it only by overriding this.
         */
        @Override
        public void onFailure(Call<JSONObject> call, Throwable t) {
        }
    }
}
