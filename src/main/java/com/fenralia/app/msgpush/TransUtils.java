/*
 * Builds RxJava transformers that turn a stream of org.json JSONObjects into typed objects by
 * printing each object to JSON text and parsing it with fastjson into the given class. The second
 * variant also hands the source JSONObject to the result through setOriginData. Callers plug them
 * in with compose, as the push receiver does for its detail request.
 */
package com.fenralia.app.msgpush;

import com.alibaba.fastjson.JSON;
import com.fenralia.app.model.news.SetOriginData;
import com.fenralia.app.user.utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import org.json.JSONObject;

public class TransUtils {

    /**
     * A parse failure thrown inside map reaches the subscriber's onError.
     */
    public static <T> ObservableTransformer<JSONObject, T> fastJSonTransform(final Class<T> cls) {
        return new ObservableTransformer<JSONObject, T>() {

            @Override
            public ObservableSource<T> apply(Observable<JSONObject> upstream) {

                return upstream.map(new Function<JSONObject, T>() {
                    @Override
                    public T apply(JSONObject jsonObject) throws Exception {
                        LogUtil.logw("FUCK", "" + jsonObject);
                        // Concatenating with "" calls toString, which gives the JSON text that
                        // fastjson parses.
                        return JSON.parseObject("" + jsonObject, cls);
                    }
                });
            }
        };
    }

    /**
     * Restricted to SetOriginData subtypes so the raw JSONObject can be stored on each parsed
     * result.
     */
    public static <T extends SetOriginData> ObservableTransformer<JSONObject, T> fastJSonTransformByWriteOriginData(final Class<T> cls) {
        return new ObservableTransformer<JSONObject, T>() {

            @Override
            public ObservableSource<T> apply(Observable<JSONObject> upstream) {
                return upstream.map(new Function<JSONObject, T>() {
                    @Override
                    public T apply(JSONObject jsonObject) throws Exception {
                        LogUtil.logw("FUCK", "" + jsonObject);
                        T data = JSON.parseObject("" + jsonObject, cls);
                        // Attaching the source object after parsing keeps the whole response
                        // available next to the typed fields.
                        data.setOriginData(jsonObject);
                        return data;
                    }
                });
            }
        };
    }
}
