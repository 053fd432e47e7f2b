/*
 * Loads the app's server configuration, stores it in MMKV under "CACHE_CONFIGURATION", and hands
 * it to AppFactoryGlobalConfig.initServerConfig. Before that, it fetches second-level navigation
 * for first-level entries that have it and merges the results in. loadServerConfig starts from a
 * network request, while loadAllSecondNav starts from a configuration JSON the caller already
 * holds. Both fire the second-level requests in parallel and join them with zipArray, writing each
 * result into its first-level entry as "children" and "three_navigate". Results reach the caller
 * through ConfigSecondNavCallBack on the subscriber. Every subscription is stored so that
 * dispose() can cancel it; the isDisposed flag then makes the remaining stages skip their work and
 * their callbacks.
 */
package com.fenralia.app.appfactory.utils;

import android.util.Log;

import com.fenralia.app.assembly.app.AppDoSomething;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.Nav2ParserKt;
import com.fenralia.app.reslib.enums.Navigate;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.RxUtils;
import com.tencent.mmkv.MMKV;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

public class ServerConfigRx {

    /**
     * Written by dispose() and read inside the Rx stages and observers, so volatile makes the
     * change visible across threads.
     */
    volatile boolean isDisposed = false;
    /**
     * Receives the Disposable of every subscription started by either load method, through
     * onSubscribe; dispose() cancels and clears them.
     */
    List<Disposable> disposableList = new ArrayList<>();
    /**
     * When true, loadServerConfig still caches the merged configuration but skips
     * initServerConfig. loadAllSecondNav ignores this flag.
     */
    public boolean isLoadCachedData = false;

    /**
     * Runs only once: later calls find isDisposed set and do nothing. The flag is never reset, so
     * a load started on this instance afterwards still subscribes but never reaches the callback.
     */
    public void dispose() {
        if (isDisposed) {

        } else {
            for (Disposable disposable2 : disposableList) {
                if (!disposable2.isDisposed()) {
                    disposable2.dispose();
                }
            }
            disposableList.clear();
            isDisposed = true;
        }
    }

    public boolean isDisposed() {
        return isDisposed;
    }

    public ServerConfigRx() {
    }


    /**
     * onBaseReady receives the unmerged configuration and is called only by loadServerConfig,
     * before any second-level request. onAllReady receives the merged object. onFailed is called
     * when the stream reports an error.
     */
    public interface ConfigSecondNavCallBack {
        void onBaseReady(JSONObject jsonObject);

        void onAllReady(JSONObject jsonObject);

        void onFailed();
    }

    /**
     * Chains the configuration request, the second-level merge and the global-config
     * initialisation into one stream. It returns this so the caller can keep the instance and
     * dispose it later.
     */
    public ServerConfigRx loadServerConfig(ConfigSecondNavCallBack callBack, boolean checkUpdate) {
        Log.d("SPLASH_PAGE", "loadServerConfig() start ");
        // Initialises the API holder on first use if it has not been set up yet.
        if (DataInvokeUtil.getLanmeLorApi() == null) {
            DataInvokeUtil.initVariable(AppDoSomething.doSomething.getApp());
        }
        DataInvokeUtil.getLanmeLorApi().getConfiguration()
                .map(Response::body)
                .flatMap((Function<JSONObject, ObservableSource<JSONObject>>) jsonObject -> {

                    // Reports the raw configuration before any second-level data is requested, so
                    // the caller can show something early.
                    if (callBack != null) {
                        callBack.onBaseReady(jsonObject);
                    }

                    // The configuration is cached here only when "state" is true. It is written
                    // again after the merge, in the later map stage.
                    if (jsonObject.optBoolean("state")) {
                        MMKV.defaultMMKV().putString("CACHE_CONFIGURATION", jsonObject.toString());
                    } else {
                        Log.d("SPLASH_PAGE", "loadServerConfig  Configuration 获取 false " + jsonObject.toString());
                    }

                    JSONObject data = jsonObject.optJSONObject("data");
                    // A missing "data" object or a missing "navigate" array both end up as null,
                    // which skips straight to passing the object through unchanged.
                    JSONArray onlyCachedArray = data == null ? null : data.optJSONArray("navigate");
                    LogUtils.e("navigate::::", "" + (onlyCachedArray == null ? null : onlyCachedArray.toString()));
                    if (onlyCachedArray != null && onlyCachedArray.length() != 0) {
                        // If dispose() has already run, no second-level requests are started and
                        // the object is passed through unchanged.
                        if (isDisposed) {
                            return Observable.create(emitter -> emitter.onNext(jsonObject));
                        }
                        List<Navigate> onlyCachedNavigates = ServerConfigRx.handleNavigate(onlyCachedArray);
                        List<Observable<JSONObject>> observableList = new ArrayList<>();
                        Map<Integer, Integer> map = new HashMap<>();
                        // With checkUpdate false, only the first entry is examined. For example, 5
                        // entries with checkUpdate false give index 0 only; with checkUpdate true,
                        // indexes 0 to 4 are all examined.
                        for (int index = 0; checkUpdate ? index < onlyCachedNavigates.size() : index < 1; index++) {
                            Navigate navigate = onlyCachedNavigates.get(index);

                            if (Nav2ParserKt.haveSecondNavigate(navigate)) {
                                Log.d("SPLASH_PAGE", "loadServerConfig 一级导航 name:" + navigate.name + " id:" + navigate.getId());
                                // Maps the request's position in observableList to the entry's
                                // index in the navigate list. For example, if only entries 0 and 2
                                // have second-level navigation, the map is {0→0, 1→2}.
                                map.put(observableList.size(), index);
                                Observable<JSONObject> observable1 = DataInvokeUtil.getLanmeLorApi().getSecondNav(navigate.id, 0);
                                observableList.add(observable1);

                            }
                        }

                        //对二级导航的下标进行映射，在一级导航数据之中插入二级导航的数据
                        int count = observableList.size();
                        // zipArray takes an array of sources, so the list is copied into a raw
                        // array.
                        Observable[] observables = new Observable[count];
                        observableList.toArray(observables);
                        onlyCachedNavigates.clear();
                        // When no entry needs second-level data, the configuration passes on as it
                        // is. Otherwise zipArray waits for one item from every request, with
                        // delayError set and a buffer size of count, and passes the results in
                        // source order, so objects[i] lines up with key i of the map.
                        return count == 0 ? Observable.create(emitter -> emitter.onNext(jsonObject)) : (Observable.zipArray(objects -> {
                            // If dispose() ran while the requests were in flight, the merge is
                            // skipped.
                            if (isDisposed) {
                                return jsonObject;
                            }
                            Log.d("SPLASH_PAGE", "loadServerConfig 二级导航 result " + objects.length);
                            for (int i = 0; i < objects.length; i++) {
                                JSONObject object = (JSONObject) objects[i];
                                //object是对应的二级导航的数据
                                if (object != null && object.optJSONArray("data") != null) {
                                    try {
                                        // Turns the result's position back into the index of its
                                        // entry in the navigate array.
                                        int realIndex = map.get(i);

                                        //把二级导航对应的data找出来，一个放入three_navigate,另一个放入children
                                        // 获取data数组
                                        if (object.optJSONArray("data").length() > 0) {
                                            JSONArray dataArray = object.optJSONArray("data");
                                            // 获取data数组第一条数据
                                            JSONObject itemData = dataArray.optJSONObject(0);
                                            // 获取第一条数据的three_navigate栏目
                                            JSONObject three_navigate = itemData.optJSONObject("three_navigate");
                                            JSONArray onlyCachedArray1 = data.optJSONArray("navigate");
                                            // Writes into the same navigate array held inside
                                            // jsonObject, so the object returned below carries the
                                            // merged data.
                                            onlyCachedArray1.optJSONObject(realIndex).put("three_navigate", three_navigate);
                                        }

                                        // "children" is set to the whole result array, even when
                                        // that array is empty.
                                        data.optJSONArray("navigate").optJSONObject(realIndex).put("children", object.optJSONArray("data"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                            }
                            return jsonObject;
                        }, true, count, observables));
                    }

                    // Reached when the navigate array is missing or empty.
                    return Observable.create(emitter -> emitter.onNext(jsonObject));
                }).map(new Function<JSONObject, JSONObject>() {
                    @Override
                    public JSONObject apply(JSONObject configuration) throws Exception {
                        // Every step below, including caching and initialisation, runs only when
                        // "state" is true; otherwise the object passes through untouched.
                        if (configuration.optBoolean("state", false)) {

                            if (isDisposed) {
                                return configuration;
                            }
                            //一级导航、二级导航的数据都已经发到当前处理的观察者之上
                            //Configuration数据
                            JSONObject data = configuration.optJSONObject("data");
                            if (configuration.optBoolean("state")) {
                                // Overwrites the cache written by the earlier stage with the
                                // merged version, which now includes "children" and
                                // "three_navigate".
                                MMKV.defaultMMKV().putString("CACHE_CONFIGURATION", configuration.toString());
                                MMKV.defaultMMKV().getString("CACHE_CONFIGURATION", null);
                            } else {
                                Log.d("SPLASH_PAGE", "loadServerConfig  Configuration2 获取 false " + configuration.toString());
                            }
                            // When the caller has already loaded the cached data, the global
                            // config is not parsed a second time.
                            if (!isLoadCachedData) {
                                Log.d("SPLASH_PAGE", "开始去解析网络配置项数据");
                                AppFactoryGlobalConfig.initServerConfig(data, AppDoSomething.doSomething.getApp());
                            }

                        }
                        return configuration;
                    }
                }).compose(RxUtils.schedulersTransformer()).subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeps the subscription so that dispose() can cancel it.
                        disposableList.add(d);
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // After dispose(), results are dropped silently.
                        if (callBack != null && !isDisposed) {
                            callBack.onAllReady(jsonObject);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBack != null && !isDisposed) {
                            callBack.onFailed();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Returns right away; the callbacks fire later, when the stream delivers.
        return this;
    }


    /**
     * Runs the same second-level fetch and merge as loadServerConfig, but on a configuration JSON
     * the caller supplies, and it does not fetch or cache the configuration itself. The merge
     * writes into onlyCachedJson in place. When there is nothing to fetch, onAllReady runs
     * synchronously on the calling thread.
     */
    public ServerConfigRx loadAllSecondNav(final JSONObject onlyCachedJson, ConfigSecondNavCallBack callBack, boolean checkUpdate) {

        Log.d("configCacheSPLASH_PAGE", "loadAllSecondNav start");

        //Configuration数据
        JSONObject data = onlyCachedJson.optJSONObject("data");
        //Configuration数据里，一级导航数组数据
        JSONArray onlyCachedArray = data == null ? new JSONArray() : data.optJSONArray("navigate");

        // With no first-level entries, the input is handed back at once and no request is made.
        if (onlyCachedArray == null || onlyCachedArray.length() == 0) {
            if (callBack != null) {
                callBack.onAllReady(onlyCachedJson);
            }
        } else {

            List<Navigate> onlyCachedNavigates = ServerConfigRx.handleNavigate(onlyCachedArray);

            List<Observable<JSONObject>> observableList = new ArrayList<>();
            Map<Integer, Integer> map = new HashMap<>();
            // Same bound as in loadServerConfig: the first entry only unless checkUpdate is true.
            for (int index = 0; checkUpdate ? index < onlyCachedNavigates.size() : index < 1; index++) {
                Navigate navigate = onlyCachedNavigates.get(index);
                //获取一级下面的catID
                String sid = navigate.id;
                if (Nav2ParserKt.haveSecondNavigate(navigate)) {

                    Log.d("SPLASH_PAGE", "loadAllSecondNav 去取二级导航数据 name:" + navigate.name + " id:" + navigate.getId());
                    // Maps the position in observableList to the index in the navigate list, so
                    // the zip result can find its entry.
                    map.put(observableList.size(), index);
                    Observable<JSONObject> observable1 = DataInvokeUtil.getLanmeLorApi().getSecondNav(sid, 0);
                    //二级导航数据的数组
                    observableList.add(observable1);

                }
            }

            //对二级导航的下标进行映射，在一级导航数据之中插入二级导航的数据
            int count = observableList.size();
            Observable[] observables = new Observable[count];
            observableList.toArray(observables);
            onlyCachedNavigates.clear();
            // When no entry has second-level navigation, onAllReady fires synchronously and
            // nothing is subscribed.
            if (count == 0) {
                if (callBack != null) {
                    callBack.onAllReady(onlyCachedJson);
                }
                return this;
            }


            // Joins all second-level requests. delayError is true, and objects[i] corresponds to
            // key i of the map.
            Observable.zipArray(new Function<Object[], JSONObject>() {
                @Override
                public JSONObject apply(Object[] objects) throws Exception {
                    Log.d("SPLASH_PAGE", "loadAllSecondNav result" + objects.length);
                    for (int i = 0; objects != null && i < objects.length; i++) {
                        JSONObject object = (JSONObject) objects[i];
                        //object是对应的二级导航的数据
                        if (object != null && object.optJSONArray("data") != null) {
                            try {
                                int realIndex = map.get(i);

                                //把二级导航对应的data找出来，一个放入three_navigate,另一个放入children
                                // 获取data数组
                                if (object.optJSONArray("data").length() > 0) {
                                    JSONArray dataArray = object.optJSONArray("data");
                                    // 获取data数组第一条数据
                                    JSONObject itemData = dataArray.optJSONObject(0);
                                    // 获取第一条数据的three_navigate栏目
                                    JSONObject three_navigate = itemData.optJSONObject("three_navigate");
                                    // Writes into onlyCachedArray, which is the array held inside
                                    // onlyCachedJson, so the returned object is the merged one.
                                    onlyCachedArray.optJSONObject(realIndex).put("three_navigate", three_navigate);
                                }

                                // "children" receives the full result array, even when it is
                                // empty.
                                onlyCachedArray.optJSONObject(realIndex).put("children", object.optJSONArray("data"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    return onlyCachedJson;
                }
            }, true, count, observables).map(new Function<JSONObject, JSONObject>() {
                @Override
                public JSONObject apply(JSONObject configuration) throws Exception {
                    //处理config
                    if (isDisposed) {
                        return configuration;
                    }
                    JSONObject data = configuration.optJSONObject("data");
                    // Initialises the global config only when "state" is true. Unlike
                    // loadServerConfig, this path neither checks isLoadCachedData nor writes the
                    // cache.
                    if (configuration.optBoolean("state", false)) {
                        // Parses a copy of the serialised data, so string values keep their
                        // spaces.
                        JSONObject data2 = new JSONObject(data.toString());
                        AppFactoryGlobalConfig.initServerConfig(data2, AppDoSomething.doSomething.getApp());
                    }
                    return configuration;
                }
            }).compose(RxUtils.schedulersTransformer()).subscribe(new Observer<JSONObject>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Keeps the subscription so that dispose() can cancel it.
                    disposableList.add(d);
                }

                @Override
                public void onNext(JSONObject jsonObject) {
                    if (callBack != null && !isDisposed) {
                        callBack.onAllReady(jsonObject);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (callBack != null && !isDisposed) {
                        callBack.onFailed();
                    }
                }

                @Override
                public void onComplete() {
                }
            });

            return this;
        }
        return this;
    }

    /**
     * Converts the JSON navigate array into Navigate objects, skipping elements that are not
     * objects, so the list can be shorter than the array. A null array gives an empty list.
     * Nav2ParserKt.parse fills in each object's remaining fields.
     */
    public static List<Navigate> handleNavigate(JSONArray oldArray) {
        List<Navigate> navigates = new ArrayList<>();
        for (int i = 0; oldArray != null && i < oldArray.length(); i++) {
            JSONObject subObject = oldArray.optJSONObject(i);
            if (subObject != null) {
                Navigate navigate = new Navigate();
                navigate.name = subObject.optString("name");
                navigate.catid = subObject.optString("catid");
                navigate.sname = subObject.optString("sname", "");
                // Only the element at index 0 stores its "is_show_banner_color" value in MMKV,
                // with a default of 1 when the key is absent.
                if (i == 0) {

                    int optInt = subObject.optInt("is_show_banner_color", 1);
                    LogUtils.e("navigate:::", "" + optInt);
                    MMKV.defaultMMKV().putInt("shifouduquhuandengbeijing", optInt);
                }
                navigate.id = subObject.optString("id");
                Nav2ParserKt.parse(navigate, subObject);
                navigates.add(navigate);
            }

        }
        return navigates;
    }


}
