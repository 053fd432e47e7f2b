/*
 * Sends watch-history requests to a remote API: add, list, delete one entry and clear. Each method
 * builds a parameter map, calls DataInvokeUtil.getLanmeLorApi(), parses the response with
 * TransUtils.fastJSonTransform into a result class, and applies RxUtils.schedulersTransformer. It
 * then subscribes and reports the outcome to the caller's callback. Every call overwrites the
 * shared disposable field. Only addHistory initialises the API when it is null, so the other
 * methods depend on it having been set up first.
 */
package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils;
import com.fenralia.app.newsmodule.model.AddHistoryParamsData;
import com.fenralia.app.newsmodule.model.EmptyResult;
import com.fenralia.app.newsmodule.model.HistoryBeanResult;
import com.fenralia.app.newsmodule.model.HistoryListParamsBean;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class HistoryInvoker extends BaseDataInvoker {
    /**
     * Holds only the most recent subscription. Each request reassigns it, so earlier requests can
     * no longer be reached through this field.
     */
    Disposable disposable;

    /**
     * Neither method receives data, because the add response is parsed into EmptyResult and then
     * ignored.
     */
    public interface AddHistoryCallback{
        void onSuccess();
        void onError();
    }
    public void addHistory(String token, AddHistoryParamsData addhistoryParamsData, final AddHistoryCallback searchCallBack) {
        Map<String, Object> addHistoryMap = new HashMap<>();
        // The source is "11" when isLiteAv is set and "1" otherwise. category is always "1".
        if(addhistoryParamsData.isLiteAv){
            addHistoryMap.put("source", "11");
        }else {
            addHistoryMap.put("source", "1");
        }
        addHistoryMap.put("category", "1");
        addHistoryMap.put("type", addhistoryParamsData.type);
        addHistoryMap.put("source_id", addhistoryParamsData.source_id);
        addHistoryMap.put("summary", addhistoryParamsData.summary);
        addHistoryMap.put("title", addhistoryParamsData.title);
        // Concatenating with "" turns a null url into the text "null" instead of leaving it null.
        addHistoryMap.put("url", "" + addhistoryParamsData.url);
        addHistoryMap.put("logo", addhistoryParamsData.logo);

        // The API object is created on first use here, before addHistory is called on it.
        if (DataInvokeUtil.getLanmeLorApi() == null) {
            DataInvokeUtil.initLanmeLorApi();
        }
        // Request, then JSON parsing into EmptyResult, then thread switching, in that order. The
        // subscriber runs after all three.
        Observable<EmptyResult> list = DataInvokeUtil.getLanmeLorApi().addHistory(token, addHistoryMap).
                compose(TransUtils.fastJSonTransform(EmptyResult.class)).compose(RxUtils.schedulersTransformer());

        // A failure at any stage of the chain reaches onError without details. A null callback
        // makes both outcomes silent.
        Consumer onError = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (searchCallBack != null) {
                    searchCallBack.onError();
                }
            }
        };
        // Subscribing starts the request. Without this step nothing is sent.
        if (list != null) {
            disposable = list.subscribe(new Consumer<EmptyResult>() {
                @Override
                public void accept(EmptyResult result) throws Exception {
                    if (searchCallBack != null) {
                        searchCallBack.onSuccess();
                    }
                }
            }, onError);
        }
    }

    /**
     * Shared by the list, delete and clear methods. Each method calls only its own success and
     * error pair, so a caller handling one operation can leave the others empty.
     */
    public interface GetHistoryListCallback{
        void onSuccess(HistoryBeanResult result);
        void onError();
        void onDelSuccess();
        void onDelError();
        void onClearSuccess();
        void onClearError();

    }

    /**
     * perPage is filled from the bean's prePage field, and page is passed through unchanged. No
     * type filter is sent.
     */
    public void getHistoryList(String token, String title, HistoryListParamsBean params , final HistoryInvoker.GetHistoryListCallback searchCallBack) {
        Map<String, Object> searchMap = new HashMap<>();
        searchMap.put("title", title);
        searchMap.put("page", params.page);
        searchMap.put("perPage", params.prePage);
        Observable<HistoryBeanResult> list = DataInvokeUtil.getLanmeLorApi().getHistoryList(token, searchMap).
                compose(TransUtils.fastJSonTransform(HistoryBeanResult.class)).compose(RxUtils.schedulersTransformer());
        Consumer onError = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (searchCallBack != null) {
                    searchCallBack.onError();
                }
            }
        };
        if (list != null) {
            disposable = list.subscribe(new Consumer<HistoryBeanResult>() {
                @Override
                public void accept(HistoryBeanResult result) throws Exception {
                    if (searchCallBack != null) {
                        searchCallBack.onSuccess(result);
                    }
                }
            }, onError);
        }
    }
    /**
     * Same as the overload above but also sends type, which can narrow the list to one kind of
     * entry.
     */
    public void getHistoryList(String token, String title, String type , HistoryListParamsBean params , final HistoryInvoker.GetHistoryListCallback searchCallBack) {
        Map<String, Object> searchMap = new HashMap<>();
        searchMap.put("title", title);
        searchMap.put("type", type);
        searchMap.put("page", params.page);
        searchMap.put("perPage", params.prePage);
        Observable<HistoryBeanResult> list = DataInvokeUtil.getLanmeLorApi().getHistoryList(token, searchMap).
                compose(TransUtils.fastJSonTransform(HistoryBeanResult.class)).compose(RxUtils.schedulersTransformer());
        Consumer onError = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (searchCallBack != null) {
                    searchCallBack.onError();
                }
            }
        };
        if (list != null) {
            disposable = list.subscribe(new Consumer<HistoryBeanResult>() {
                @Override
                public void accept(HistoryBeanResult result) throws Exception {
                    if (searchCallBack != null) {
                        searchCallBack.onSuccess(result);
                    }
                }
            }, onError);
        }
    }

    /**
     * The entry id is passed to deleteHistory as its own argument, and user_id goes in the map.
     * The outcome is reported through onDelSuccess or onDelError.
     */
    public void delHistoryList(String userID, String id ,final HistoryInvoker.GetHistoryListCallback searchCallBack) {
        Map<String, Object> searchMap = new HashMap<>();
        searchMap.put("user_id", userID);
        Observable<EmptyResult> list = DataInvokeUtil.getLanmeLorApi().deleteHistory(id, searchMap).
                compose(TransUtils.fastJSonTransform(EmptyResult.class)).compose(RxUtils.schedulersTransformer());
        Consumer onError = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (searchCallBack != null) {
                    searchCallBack.onDelError();
                }
            }
        };
        if (list != null) {
            disposable = list.subscribe(new Consumer<EmptyResult>() {
                @Override
                public void accept(EmptyResult result) throws Exception {
                    if (searchCallBack != null) {
                        searchCallBack.onDelSuccess();
                    }
                }
            }, onError);
        }
    }
    /**
     * Sends only user_id and reports through onClearSuccess or onClearError. Success carries no
     * data.
     */
    public void clearHistoryList(String userID, final HistoryInvoker.GetHistoryListCallback searchCallBack) {
        Map<String, Object> searchMap = new HashMap<>();
        searchMap.put("user_id", userID);
        Observable<EmptyResult> list = DataInvokeUtil.getLanmeLorApi().cleanHistory(searchMap).
                compose(TransUtils.fastJSonTransform(EmptyResult.class)).compose(RxUtils.schedulersTransformer());
        Consumer onError = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (searchCallBack != null) {
                    searchCallBack.onClearError();
                }
            }
        };
        if (list != null) {
            disposable = list.subscribe(new Consumer<EmptyResult>() {
                @Override
                public void accept(EmptyResult result) throws Exception {
                    if (searchCallBack != null) {
                        searchCallBack.onClearSuccess();
                    }
                }
            }, onError);
        }
    }
}
