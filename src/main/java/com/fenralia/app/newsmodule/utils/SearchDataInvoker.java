/*
 * Provides the app's search features: a local search-history store plus a set of remote searches
 * for news, apps, spider articles, categorised results, small videos and public accounts. History
 * lives in MMKV under one key as a JSON object whose "data" array is appended to on save and
 * capped to the last ten entries on read. Remote searches build a Retrofit observable, apply a
 * schedulers transformer and subscribe with success and error consumers that forward to a
 * caller-supplied callback. Each subscription is stored in the shared disposable field, replacing
 * the previous one, and destory() disposes whichever is current.
 */
package com.fenralia.app.newsmodule.utils;

import android.text.TextUtils;
import android.util.Log;

import androidx.collection.SparseArrayCompat;
import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.fenralia.app.model.BaseDataReciverHandler;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils;
import com.fenralia.app.newsmodule.model.HotSearchMsgReciver;
import com.fenralia.app.newsmodule.model.SearchAppResult;
import com.fenralia.app.newsmodule.model.SearchByesItemResult;
import com.fenralia.app.newsmodule.model.SearchHistoryItem;
import com.fenralia.app.newsmodule.model.SearchMsgReciver;
import com.fenralia.app.newsmodule.model.SearchSpiderArticleResult;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.RxUtils;
import com.alveto.appfactnet.utils.RxTransformerUtils;
import com.tencent.mmkv.MMKV;
import com.lanmelor.interfaces.IGetSpecialNumberTypeCallback;
import com.lanmelor.model.attentionlist.SearchPublicNumber;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * 搜索的接口
 */
public class SearchDataInvoker extends BaseDataInvoker {
    /**
     * Mobile number passed in by the constructor; it is stored but not read by any method shown
     * here.
     */
    private String mobile;
    /**
     * Holds only the latest subscription: every search method assigns to it, so destory() can
     * cancel just the most recent request.
     */
    Disposable disposable;
    /**
     * MMKV key for the history JSON, stored in the form {"data":["a","b",...]}; an empty string
     * means no history.
     */
    protected final String SearchData = "SEARCH_HISTORY_KEY";
   /**
    * Collects the disposables handed to AttentionOrLikeObserver.onSubscribe in getPublicNumber,
    * keyed 0, 1, 2 and so on in arrival order.
    */
   SparseArrayCompat<Disposable> cancelableSparseArrayCompat = new SparseArrayCompat<Disposable>();

    public SearchDataInvoker(DataInvokeCallBack<SearchMsgReciver> callback, String mobile) {
        super();
        // Installs the receiver that search() and getSearchHot() hand to DataInvokeUtil, so those
        // two methods report through the constructor's callback rather than a per-call one.
        dataReciver = new SearchDataReciver(callback);
        this.mobile = mobile;
    }

    public List<SearchHistoryItem> getSearchHistory() {
        List<SearchHistoryItem> searchHistoryItemList = new ArrayList<>();
        try {
            // Reads the raw JSON saved by saveSeachData; a missing key yields the empty default
            // and an empty list.
            String searchHistoryString = MMKV.defaultMMKV().getString(SearchData, "");
            if (!TextUtils.isEmpty(searchHistoryString)) {
                JSONObject searchDataObj = new JSONObject(searchHistoryString);
                JSONArray dataArray = searchDataObj.optJSONArray("data");
                for (int i = 0; i < dataArray.length(); i++) {
                    // Blank array entries are skipped, so the returned list may be shorter than
                    // the stored array.
                    if (!TextUtils.isEmpty(dataArray.optString(i))) {
                        searchHistoryItemList.add(new SearchHistoryItem(dataArray.optString(i)));
                    }
                }
            }
        } catch (Exception e) {
            // On a parse failure, items already added before the exception are still returned.
            e.printStackTrace();
        }
        // Keeps only the ten newest entries, since saves append to the end; for 13 stored items
        // this is subList(3, 13). The list is never trimmed when saving, so storage can grow past
        // ten.
        if (searchHistoryItemList.size() > 10) {
            // subList returns a view of the backing ArrayList, not a new list.
            searchHistoryItemList = searchHistoryItemList.subList(searchHistoryItemList.size() - 10, searchHistoryItemList.size());
        }
        return searchHistoryItemList;

    }

    public void saveSeachData(String seachData) {
        try {
            String searchHistoryString = MMKV.defaultMMKV().getString(SearchData, "");
            if (!TextUtils.isEmpty(searchHistoryString)) {
                JSONObject searchDataObj = new JSONObject(searchHistoryString);
                JSONArray dataArray = searchDataObj.optJSONArray("data");
                for (int i = 0; i < dataArray.length(); i++) {
                    // An exact duplicate ends the method without writing, so repeating a search
                    // keeps its original position instead of moving it to the end.
                    if (seachData.equals(dataArray.optString(i))) {
                        return;
                    }
                }

                // Appends at the end, which is why getSearchHistory treats the tail as the most
                // recent entries.
                dataArray.put(seachData);
                MMKV.defaultMMKV().putString(SearchData, searchDataObj.toString());
            } else {
                // First save, or first save after clearSearchHistory: builds the wrapper object
                // from scratch.
                JSONObject searchDataObj = new JSONObject();
                JSONArray dataArray = new JSONArray();
                dataArray.put(seachData);
                searchDataObj.put("data", dataArray);
                MMKV.defaultMMKV().putString(SearchData, searchDataObj.toString());
            }
        } catch (Exception e) {
            // Any JSON or storage failure is logged and the stored history stays as it was.
            e.printStackTrace();
        }
    }

    public void clearSearchHistory() {
        // Writes an empty string instead of removing the key; both readers treat that as no
        // history.
        MMKV.defaultMMKV().putString(SearchData, "");
    }

    /**
     * Type codes for getSearchHot: HOT_WORDS sends "1", HOT_NEWS sends "2", and HOT_BOTH or any
     * other value sends an empty string.
     */
    public static final int HOT_WORDS = 1;
    public static final int HOT_NEWS = 2;
    public static final int HOT_BOTH = -1;
    /**
     * 根据关键字搜索相关新闻稿件
     *
     * @param keyword
     */
    public void search(String keyword, int currentPage, int perpage) {
        // The result is delivered through dataReciver, so the DataInvokeCallBack given to the
        // constructor receives it, not a callback passed here.
        DataInvokeUtil.searchNews(keyword, currentPage, perpage, dataReciver, new SearchMsgReciver());
    }

    public void getSearchHot(int type) {
        DataInvokeUtil.hotSearch(type == HOT_WORDS ?  "1": (type == HOT_NEWS?"2":""), dataReciver, new HotSearchMsgReciver());
    }

    public void searchNewsAndApp(String keyword, int currentPage, int perpage, boolean searchNews, boolean searchApp, final SearchCallBack callBack) {
        // Delegates with a null type, which selects the searchNews overload that also applies the
        // rsj2j transform.
        searchNewsAndApp(keyword, currentPage, perpage, searchNews, searchApp, callBack, null);
    }

    public void searchNewsAndApp(String keyword, int currentPage, int perpage, boolean searchNews, boolean searchApp, final SearchCallBack callBack, String type) {
        Observable<JSONObject> observableNews = null;
        Observable<SearchAppResult> observableApp = null;
        // Each flag decides whether its observable is built; if both flags are false, no request
        // runs and the callback is never called.
        if (searchNews) {
            if (type != null) {
                // With a type, the plain overload is used without the rsj2j transform, and the
                // result is still read as a JSONObject below.
                observableNews = DataInvokeUtil.getLanmeLorApi().searchNews(keyword, currentPage, perpage, type).compose(RxUtils.schedulersTransformer());
            } else {
                observableNews = DataInvokeUtil.getLanmeLorApi().searchNews(keyword, currentPage, perpage).compose(RxTransformerUtils.rsj2j()).compose(RxUtils.schedulersTransformer());
            }
        }
        if (searchApp) {
            // App search always asks for page 1 with three results, ignoring currentPage and
            // perpage.
            observableApp = DataInvokeUtil.getLanmeLorApi().searchApp(keyword, 1, 3).compose(TransUtils.fastJSonTransform(SearchAppResult.class)).compose(RxUtils.schedulersTransformer());
        }
        // One error consumer is shared by all three branches, so a failure in either request
        // reports fault() once through the same callback.
        Consumer<Throwable> error = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callBack != null) {
                    callBack.fault();
                }
            }
        };
        if (observableNews != null && observableApp != null) {
            // zipWith pairs the first news result with the first app result and emits only after
            // both have arrived; an error from either one goes to fault() instead.
            disposable = observableNews.zipWith(observableApp, new BiFunction<JSONObject, SearchAppResult, Pair<SearchMsgReciver, SearchAppResult>>() {
                @Override
                public Pair<SearchMsgReciver, SearchAppResult> apply(JSONObject jsonObject, SearchAppResult searchAppResult) throws Exception {
                    Log.w("APPTAG", jsonObject + "");
                    SearchMsgReciver searchMsgReciver = new SearchMsgReciver();
                    // Raw JSON is turned into a SearchMsgReciver inside the zip, so the callback
                    // always receives parsed objects.
                    searchMsgReciver.readFromJson(jsonObject);
                    return Pair.create(searchMsgReciver, searchAppResult);
                }
            }).subscribe(new Consumer<Pair<SearchMsgReciver, SearchAppResult>>() {
                @Override
                public void accept(Pair<SearchMsgReciver, SearchAppResult> searchMsgReciverSearchAppResultPair) throws Exception {
                    Log.w("APPTAG", searchMsgReciverSearchAppResultPair + "");
                    if (callBack != null) {
                        callBack.resultData(searchMsgReciverSearchAppResultPair.first, searchMsgReciverSearchAppResultPair.second);
                    }
                }
            }, error);
        } else if (observableNews != null) {
            // In the news-only branch the JSON is mapped the same way, and the app argument of
            // resultData is passed as null.
            disposable = observableNews.map(new Function<JSONObject, SearchMsgReciver>() {
                @Override
                public SearchMsgReciver apply(JSONObject jsonObject) throws Exception {
                    SearchMsgReciver searchMsgReciver = new SearchMsgReciver();
                    searchMsgReciver.readFromJson(jsonObject);
                    return searchMsgReciver;
                }
            }).compose(RxUtils.schedulersTransformer()).subscribe(new Consumer<SearchMsgReciver>() {
                @Override
                public void accept(SearchMsgReciver searchMsgReciver) throws Exception {
                    Log.w("APPTAG", searchMsgReciver + "");
                    if (callBack != null) {
                        callBack.resultData(searchMsgReciver, null);
                    }
                }
            }, error);
        } else if (observableApp != null) {
            // In the app-only branch, resultData receives null for the news argument.
            disposable = observableApp.subscribe(new Consumer<SearchAppResult>() {
                @Override
                public void accept(SearchAppResult searchAppResult) throws Exception {
                    Log.w("APPTAG", searchAppResult + "");
                    if (callBack != null) {
                        callBack.resultData(null, searchAppResult);
                    }
                }
            }, error);
        }

    }

    public void searchArticleListNew(String keyword, String spider_accid, int currentPage, int perpage, final SearchSpiderCallback callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", keyword);
        // spider_userid is sent only for a non-empty id; otherwise the search is not limited to
        // one account.
        if(!TextUtils.isEmpty(spider_accid)){
            map.put("spider_userid",spider_accid);
        }
        map.put("perPage", perpage);
        map.put("page", currentPage);
        Observable<SearchSpiderArticleResult> salientVideoListObjObservable = DataInvokeUtil.getLanmeLorApi().getSpiderArticle(map).compose(TransUtils.fastJSonTransform(SearchSpiderArticleResult.class)).compose(RxUtils.schedulersTransformer());
        Consumer<Throwable> error = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callBack != null) {
                    callBack.onError();
                }
            }
        };

        // The observable comes straight from the API call chain above, so this check is true
        // whenever that chain returns one.
        if (salientVideoListObjObservable != null) {
            Log.e("articleObj", salientVideoListObjObservable.toString());
            disposable = salientVideoListObjObservable.subscribe(new Consumer<SearchSpiderArticleResult>() {
                @Override
                public void accept(SearchSpiderArticleResult searchSpiderArticleResult) throws Exception {
                    Log.w("APPTAG", searchSpiderArticleResult + "");
                    if (callBack != null) {
                        callBack.onSuccess(searchSpiderArticleResult);
                    }
                }
            }, error);

        }
    }

    public void searchLiveList(String keyword, int currentPage, int perpage, final SearchByesCallback callBack) {
        // Live search is the general search with catalog "15", no catalog id, author flag off and
        // an empty audiovisual value; "15" is not one of the filtered catalogs, so isFilterUrlType
        // is "0".
        searchByesList(keyword, "15", null, currentPage, perpage, callBack, false, "");
    }

    public void searchByesList(String keyword, String catalog, int currentPage, int perpage, final SearchByesCallback callBack, String audiovisualOrShortVideo) {
        searchByesList(keyword, catalog, null, currentPage, perpage, callBack, false, audiovisualOrShortVideo);
    }

    public void searchByesList(String keyword, String catalog, int currentPage, int perpage, final SearchByesCallback callBack, boolean isAuthorFlag) {
        searchByesList(keyword, catalog, null, currentPage, perpage, callBack, isAuthorFlag, "");
    }

    /**
     * Builds the query map for the catalogue search; optional keys are left out when empty, and
     * page and perPage are always sent.
     */
    public void searchByesList(String keyword, String catalog, String catalogId, int currentPage, int perpage, final SearchByesCallback callBack, boolean isAuthorFlag, String audiovisualOrShortVideo) {
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", keyword);
        if (!TextUtils.isEmpty(catalog)) {
            map.put("search_type", catalog);
        }
        if(!TextUtils.isEmpty(catalogId)){
            map.put("catalog_id",catalogId);
        }
        map.put("perPage", perpage);
        map.put("page", currentPage);
        if(isAuthorFlag){
            // The author flag is always sent, as the integer 1 or 0.
            map.put("isAuthorFlag", 1);
        }else {
            map.put("isAuthorFlag", 0);
        }
        // URL-type filtering is turned on only when catalog exactly equals "1,2,5,4,8,11" or "8";
        // "8,1" or null gives "0".
        if ("1,2,5,4,8,11".equals(catalog) || "8".equals(catalog)) {
            map.put("isFilterUrlType", "1");
        } else {
            map.put("isFilterUrlType", "0");
        }
        if (!TextUtils.isEmpty(audiovisualOrShortVideo)) {
            // Any non-empty argument sends the fixed value "audiovisual", not the value that was
            // passed in.
            map.put("audiovisualOrShortVideo", "audiovisual");
        }
        Observable<SearchByesItemResult> salientVideoListObjObservable = DataInvokeUtil.getLanmeLorApi().getSearchByes(map).compose(TransUtils.fastJSonTransform(SearchByesItemResult.class)).compose(RxUtils.schedulersTransformer());
        Consumer<Throwable> error = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callBack != null) {
                    callBack.onError();
                }
            }
        };

        if (salientVideoListObjObservable != null) {
            Log.e("articleObj", salientVideoListObjObservable.toString());
            disposable = salientVideoListObjObservable.subscribe(new Consumer<SearchByesItemResult>() {
                @Override
                public void accept(SearchByesItemResult searchByesItemResult) throws Exception {
                    Log.w("APPTAG", searchByesItemResult + "");
                    if (callBack != null) {
                        callBack.onSuccess(searchByesItemResult);
                    }
                }
            }, error);

        }
    }

    /**
     * Same request as searchByesList but fixed to search_type "28" with filtering off, and the
     * audiovisualOrShortVideo argument is sent unchanged.
     */
    public void searchSmallVideoList(String keyword, int currentPage, int perpage, final SearchByesCallback callBack, String audiovisualOrShortVideo) {
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", keyword);
        map.put("search_type", "28");
        map.put("perPage", perpage);
        map.put("page", currentPage);
        map.put("isFilterUrlType", "0");
        if (!TextUtils.isEmpty(audiovisualOrShortVideo)) {
            map.put("audiovisualOrShortVideo", audiovisualOrShortVideo);
        }
        Observable<SearchByesItemResult> salientVideoListObjObservable = DataInvokeUtil.getLanmeLorApi().getSearchByes(map).compose(TransUtils.fastJSonTransform(SearchByesItemResult.class)).compose(RxUtils.schedulersTransformer());
        Consumer<Throwable> error = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callBack != null) {
                    callBack.onError();
                }
            }
        };

        if (salientVideoListObjObservable != null) {
            Log.e("articleObj", salientVideoListObjObservable.toString());
            disposable = salientVideoListObjObservable.subscribe(new Consumer<SearchByesItemResult>() {
                @Override
                public void accept(SearchByesItemResult searchByesItemResult) throws Exception {
                    Log.w("APPTAG", searchByesItemResult + "");
                    if (callBack != null) {
                        callBack.onSuccess(searchByesItemResult);
                    }
                }
            }, error);

        }
    }


    /**
     * Runs the public-account search synchronously with Retrofit's execute(), so it blocks the
     * calling thread; getPublicNumber calls it from inside an Observable.
     */
    public <T> T searchPublicNumberType(String access_token, String currentPage, String perpage, String name, Class<T> tClass) throws Throwable {
        Map<String, String> map = new HashMap<>();
        // Only null is checked for the token, so an empty token is still sent; the other fields
        // are left out when null or empty.
        if (access_token != null) {
            map.put("access_token", access_token);
        }
        if (!TextUtils.isEmpty(currentPage)) {
            map.put("page", currentPage);
        }
        if (!TextUtils.isEmpty(perpage)) {
            map.put("perPage", perpage);
        }
        if (!TextUtils.isEmpty(name)) {
            map.put("username", name);
        }
        Response response = DataInvokeUtil.getLanmeLorApi().searchPublicNumberType(map).execute();
        Gson gson = new Gson();
        // The response body's toString() text is what Gson parses into tClass.
        String data = response.body().toString();
        return gson.fromJson(data, tClass);
    }

    public void getPublicNumber(final String access_token, final int currentPage, final int perpage, final String name, final IGetSpecialNumberTypeCallback<SearchPublicNumber> getSpecialNumberTypeCallback) {
        Observable<SearchPublicNumber> salientVideoListObjObservable;
        // The tag "tag" plus the search name goes back with every callback, so the caller can tell
        // the results of different searches apart.
        final String tag_id = "tag" + name;
        AttentionOrLikeObserver observer = new AttentionOrLikeObserver<SearchPublicNumber>() {
            @Override
            public void onNext(SearchPublicNumber commentZmtBean) {
                if (commentZmtBean.isState() || getSpecialNumberTypeCallback == null) {
                    // Page 1 is reported as a refresh and any other page as a load more, on both
                    // the success and the failure paths.
                    if (currentPage == 1) {
                        getSpecialNumberTypeCallback.onRefreshSuccess(commentZmtBean, tag_id);
                    } else {
                        getSpecialNumberTypeCallback.onLoadMoreSuccess(commentZmtBean, tag_id);
                    }
                } else {
                    // A response whose state is false is reported as a failure and carries the
                    // response object, while a transport error passes null.
                    loadFailed(commentZmtBean);
                }
            }

            @Override
            public void onError(Throwable e) {
                loadFailed(null);
            }

            private void loadFailed(SearchPublicNumber commentZmtBean) {
                if (currentPage == 1) {
                    getSpecialNumberTypeCallback.onRefreshFailed(commentZmtBean, tag_id);
                } else {
                    getSpecialNumberTypeCallback.onLoadMoreFailed(commentZmtBean, tag_id);
                }
            }

        };

        // Wraps the blocking call in Observable.create so the scheduling set up below decides
        // which thread runs it; only onNext or onError is emitted, never onComplete.
        salientVideoListObjObservable = Observable.create(new ObservableOnSubscribe<SearchPublicNumber>() {
            @Override
            public void subscribe(ObservableEmitter<SearchPublicNumber> emitter) {
                try {
                    // The int page and size are turned into strings here, so they are always
                    // non-empty and always sent.
                    SearchPublicNumber attentionNumber = searchPublicNumberType(access_token, currentPage + "", perpage + "", name, SearchPublicNumber.class);
                    emitter.onNext(attentionNumber);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    emitter.onError(throwable);
                }
            }
        });

        if (salientVideoListObjObservable != null) {
            // This subscription goes to the sparse array through onSubscribe rather than to the
            // disposable field.
            salientVideoListObjObservable.compose(RxUtils.schedulersTransformer()).subscribe(observer);
        }

    }

    /**
     * For SearchCallBack, resultData receives null for whichever search was not requested, and
     * fault() is called on any failure.
     */
    public interface SearchCallBack {
        void resultData(SearchMsgReciver searchMsgReciver, SearchAppResult searchAppResult);

        void fault();
    }

    public interface SearchSpiderCallback {
        void onSuccess(SearchSpiderArticleResult searchSpiderArticleResult);

        void onError();

    }

    public interface SearchByesCallback {
        void onSuccess(SearchByesItemResult searchByesItemResult);

        void onError();

    }

    /**
     * 取消订阅接口
     */
    @Override
    public void destory() {
        // Runs the base cleanup first, then disposes only the subscription held in disposable.
        super.destory();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Adds nothing to the base handler; it only fixes the result type to SearchMsgReciver for
     * search() and getSearchHot().
     */
    class SearchDataReciver extends BaseDataReciverHandler<SearchMsgReciver> {
        public SearchDataReciver(DataInvokeCallBack<SearchMsgReciver> callback) {
            super(callback);
        }
    }

    /**
     * Base observer for getPublicNumber; subclasses supply onNext and onError, and this class
     * records each subscription and ignores completion.
     */
    abstract class AttentionOrLikeObserver<T> implements Observer<T> {
        public boolean actionStatus = false;

        @Override
        public void onSubscribe(Disposable d) {
            //保存订阅
            cancelableSparseArrayCompat.append(cancelableSparseArrayCompat.size(), d);
        }

        @Override
        public void onComplete() {

        }

    }

}
