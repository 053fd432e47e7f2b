/*
 * Runs server requests for a detail view, follow and like actions, public number lists and fan
 * lists as RxJava Observables. Each method wraps a blocking DataInvokeUtil call in
 * Observable.create, applies RxUtils.schedulersTransformer, and subscribes an observer that turns
 * the result's state flag into a success or error call on a listener. Every subscription's
 * Disposable is appended to one shared SparseArrayCompat, and destory disposes them and then drops
 * the array and the detail listener. Paged list methods treat page 1 as a refresh and any other
 * page as load-more. Successful follow changes also update SpiderKit and post an AttentionEvent on
 * EventBus.
 */
package com.lanmelor.controler;

import androidx.collection.SparseArrayCompat;

import com.fenralia.app.model.FansNumberList;
import com.fenralia.app.newsmodule.utils.spider.SpiderKit;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.spider.SpiderCollection;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.RxUtils;
import com.lanmelor.interfaces.IGetSpecialNumberTypeCallback;
import com.lanmelor.interfaces.IGetSubscribeNumberTypeCallback;
import com.lanmelor.interfaces.ILanmeLorAttention;
import com.lanmelor.interfaces.ILanmeLorDetail;
import com.lanmelor.interfaces.ILanmeLorLike;
import com.lanmelor.model.attentionlist.PublicNumber;
import com.lanmelor.model.attentionlist.PublicNumberList;
import com.lanmelor.model.attentionlist.PublicNumberType;
import com.lanmelor.model.attentionlist.SearchPublicNumber;
import com.lanmelor.model.itemdetail.LanmeLorItemDetail;
import com.lanmelor.model.spider.attetion.AttentionOrLikeResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;

public class LanmeLorDetailController {

    /**
     * Holds the Disposable of every subscription started here. The current size is used as the
     * next key, so keys run 0, 1, 2 and append always adds at the end.
     */
    SparseArrayCompat<Disposable> cancelableSparseArrayCompat = new SparseArrayCompat<>();
    /**
     * Only getLanmeLorDetail reports to this listener. It is null when the no-argument constructor
     * is used and after destory.
     */
    ILanmeLorDetail mIzimeitiDetail;

    public LanmeLorDetailController() {
    }

    public LanmeLorDetailController(ILanmeLorDetail izimeitiDetail) {
        this.mIzimeitiDetail = izimeitiDetail;
    }
    /**
     * Loads the detail for mId using the user's access token. It reports getVideoContent when the
     * response state is true, and noData when the state is false or on any error. user must be
     * non-null, since its token is read before anything is subscribed.
     */
    public void getLanmeLorDetail(UserInfo user, String mId){
        getLanmeLorDetailObservable(mId,user.getAccess_token())
            .compose(RxUtils.schedulersTransformer())
            .subscribe(new Observer<LanmeLorItemDetail>() {

                @Override
                public void onSubscribe(Disposable d) {
                    // Stored so that destory can dispose the request if it runs before the result
                    // arrives.
                    cancelableSparseArrayCompat.append(cancelableSparseArrayCompat.size(),d);
                }

                @Override
                public void onNext(LanmeLorItemDetail publicNumberDetail) {
                    try {
                        // A false state means the server answered without usable content, so it
                        // gets the same noData result as a failure.
                        if(publicNumberDetail.getState()){
                            mIzimeitiDetail.getVideoContent(publicNumberDetail);
                        }else {
                            mIzimeitiDetail.noData();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An exception thrown inside the listener call, such as one from a null
                        // mIzimeitiDetail, is routed to onError. onError checks for null before
                        // calling noData.
                        onError(e);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if(mIzimeitiDetail!=null){
                        mIzimeitiDetail.noData();
                    }
                }

                @Override
                public void onComplete() {

                }
            });
    }
        //获取视频详情
    public Observable<LanmeLorItemDetail> getLanmeLorDetailObservable(String mId, String accessToken){
        // The blocking DataInvokeUtil request runs only when the Observable is subscribed, and
        // once per subscription. It emits one item and completes, or emits an error; the caller
        // picks the threads, as getLanmeLorDetail does through schedulersTransformer.
        return Observable.create(new ObservableOnSubscribe<LanmeLorItemDetail>() {
            @Override
            public void subscribe(ObservableEmitter<LanmeLorItemDetail> emitter) {
                    try {
                        emitter.onNext(DataInvokeUtil.getLanmeLorDetail(mId,accessToken, LanmeLorItemDetail.class));
                        emitter.onComplete();
                    } catch (Throwable e) {
                        e.printStackTrace();
                        emitter.onError(e);
                    }
                }
        });
    }

    /**
     * Disposes each stored subscription that is not already disposed, so pending requests deliver
     * nothing further. It then clears and drops the array and the detail listener.
     */
    public void destory() {
        for (int i = 0; i < cancelableSparseArrayCompat.size(); i++) {
            Disposable disposable = cancelableSparseArrayCompat.valueAt(i);
            if (!disposable.isDisposed())
                disposable.dispose();

        }
        cancelableSparseArrayCompat.clear();
        cancelableSparseArrayCompat = null;
        mIzimeitiDetail = null;
    }
       //关注
    public void attention(String access_token, String attentionUserId, ILanmeLorAttention ILanmeLorAttention) {

        // Follows attentionUserId. On a true state it reports updateAttention(true), marks the
        // user as followed in SpiderKit and posts an AttentionEvent for that id. On a false state
        // it passes the server's error description if there is one, or else calls the no-argument
        // error. A thrown error passes the exception message.
        Observable
                .create(new ObservableOnSubscribe<AttentionOrLikeResult>() {
                    @Override
                    public void subscribe(ObservableEmitter<AttentionOrLikeResult> emitter) {
                        try {
                            emitter.onNext(DataInvokeUtil.attention(access_token, attentionUserId, AttentionOrLikeResult.class));
                        } catch (Throwable e) {
                            e.printStackTrace();
                            emitter.onError(e);
                        }
                    }
                })
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new AttentionOrLikeObserver<AttentionOrLikeResult>() {
                    {
                        // This instance initializer fixes the status the observer reports on
                        // success: true for follow and like, false for unfollow and unlike.
                        actionStatus = true;
                    }

                    @Override
                    public void onNext(AttentionOrLikeResult attentionOrLikeResult) {
                        // Success needs both a true state and a non-null listener. With a null
                        // listener no branch does anything, so the SpiderKit and EventBus updates
                        // are skipped as well.
                        if (attentionOrLikeResult.getState() && ILanmeLorAttention != null) {
                            ILanmeLorAttention.updateAttention(actionStatus);
                            // SpiderKit's stored follow status for this id is updated before other
                            // components are told through EventBus.
                            SpiderKit.INSTANCE.updateAttentionStatus(attentionUserId,true);
                            EventBus.getDefault().post(new AttentionEvent(attentionUserId));
                        } else if(ILanmeLorAttention !=null && attentionOrLikeResult.getError() != null) {
                            // The branch condition has already checked getError() for null, so
                            // getDescription is read only when an error object came back.
                            ILanmeLorAttention.updateAttentionError(attentionOrLikeResult.getError().getDescription());
                        }else {
                            // Reached when the state is false and no error object was returned.
                            if(ILanmeLorAttention !=null)
                                ILanmeLorAttention.updateAttentionError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                          // A transport or parsing failure passes the exception message, not a
                          // server description.
                          if(ILanmeLorAttention !=null)
                                ILanmeLorAttention.updateAttentionError(e.getMessage());
                    }
                });
    }
    //取消关注
    public void unAttention(String access_token, String attentionUserId, ILanmeLorAttention ILanmeLorAttention) {
        // Unfollows attentionUserId, mirroring attention with a success status of false. Unlike
        // attention, a false state passes the result's message, and a thrown error calls the
        // no-argument error.
        Observable
                .create(new ObservableOnSubscribe<AttentionOrLikeResult>() {
                    @Override
                    public void subscribe(ObservableEmitter<AttentionOrLikeResult> emitter) {
                        try {
                            emitter.onNext(DataInvokeUtil.unAttention(access_token, attentionUserId, AttentionOrLikeResult.class));
                        } catch (Throwable e) {
                            e.printStackTrace();
                            emitter.onError(e);
                        }
                    }
                })
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new AttentionOrLikeObserver<AttentionOrLikeResult>() {
                    {
                        actionStatus = false;
                    }

                    @Override
                    public void onNext(AttentionOrLikeResult attentionOrLikeResult) {
                        if (attentionOrLikeResult.getState() && ILanmeLorAttention != null) {
                            ILanmeLorAttention.updateAttention(actionStatus);
                            // Marks the user as no longer followed in SpiderKit before the event
                            // is posted.
                            SpiderKit.INSTANCE.updateAttentionStatus(attentionUserId,false);
                            EventBus.getDefault().post(new AttentionEvent(attentionUserId));
                        } else if (ILanmeLorAttention != null) {
                            ILanmeLorAttention.updateAttentionError(attentionOrLikeResult.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(ILanmeLorAttention !=null)
                            ILanmeLorAttention.updateAttentionError();
                    }
                });
    }
    //点赞
    public void like(String access_token, String dynamic_id, ILanmeLorLike ILanmeLorLike) {
        // Likes dynamic_id. It reports updateLike(true) on a true state and updateLikeError() on a
        // false state or any thrown error; a null listener receives nothing.
        Observable.create(new ObservableOnSubscribe<AttentionOrLikeResult>() {
            @Override
            public void subscribe(ObservableEmitter<AttentionOrLikeResult> emitter) {
                try {
                    emitter.onNext(DataInvokeUtil.like(access_token, dynamic_id, AttentionOrLikeResult.class));
                } catch (Throwable e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        })
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new AttentionOrLikeObserver<AttentionOrLikeResult>() {
                    {
                        actionStatus = true;
                    }

                    @Override
                    public void onNext(AttentionOrLikeResult attentionOrLikeResult) {
                        if (attentionOrLikeResult.getState() && ILanmeLorLike != null) {
                            ILanmeLorLike.updateLike(actionStatus);
                        } else if(ILanmeLorLike !=null){
                            ILanmeLorLike.updateLikeError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(ILanmeLorLike !=null)
                            ILanmeLorLike.updateLikeError();
                    }
                });
    }


    //取消点赞
    public void unlike(String access_token, String dynamic_id, ILanmeLorLike ILanmeLorLike) {
        // Works the same way as like, but calls DataInvokeUtil.unLike and reports
        // updateLike(false) on success.
        Observable.create(new ObservableOnSubscribe<AttentionOrLikeResult>() {
            @Override
            public void subscribe(ObservableEmitter<AttentionOrLikeResult> emitter) {
                try {
                    emitter.onNext(DataInvokeUtil.unLike(access_token, dynamic_id, AttentionOrLikeResult.class));
                } catch (Throwable e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        })
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new AttentionOrLikeObserver<AttentionOrLikeResult>() {
                    {
                        actionStatus = false;
                    }

                    @Override
                    public void onNext(AttentionOrLikeResult attentionOrLikeResult) {
                        if (attentionOrLikeResult.getState() && ILanmeLorLike != null) {
                            ILanmeLorLike.updateLike(actionStatus);
                        } else {
                            if(ILanmeLorLike !=null)
                                ILanmeLorLike.updateLikeError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(ILanmeLorLike!=null)
                            ILanmeLorLike.updateLikeError();
                    }
                });
    }

    /**
     * Fetches the public number type for userId with an access token. A true state passes the
     * whole result to updateNumberType; a false state or an error calls updateNumberTypeError.
     */
    public void getPublicNumberType(String userId, String accessToken, IGetSubscribeNumberTypeCallback callback) {
        AttentionOrLikeObserver<PublicNumberType> attentionOrLikeObserver = new AttentionOrLikeObserver<PublicNumberType>() {
            {
                actionStatus = false;
            }

            @Override
            public void onNext(PublicNumberType attentionOrLikeResult) {
                if (attentionOrLikeResult.isState() && callback != null) {
                    callback.updateNumberType(attentionOrLikeResult);
                } else {
                    if(callback != null)
                        callback.updateNumberTypeError();
                }
            }

            @Override
            public void onError(Throwable e) {
                if(callback != null)
                    callback.updateNumberTypeError();
            }
        };

        // The observer is built first and subscribed here, so its inherited onSubscribe registers
        // the Disposable in the shared array.
        Observable.<PublicNumberType>create(emitter -> {
            try {
                emitter.onNext(DataInvokeUtil.getPublicNumberType(userId, accessToken, PublicNumberType.class));
            } catch (Throwable e) {
                e.printStackTrace();
                emitter.onError(e);
            }
        })
                .compose(RxUtils.schedulersTransformer())
                .subscribe(attentionOrLikeObserver);
    }

    /**
     * Same flow as getPublicNumberType, but no access token is sent and the request goes through
     * getPublicNumberTypeWithNavigate.
     */
    public void getPublicNumberTypeWithNavigate(String userId, IGetSubscribeNumberTypeCallback callback) {
        AttentionOrLikeObserver<PublicNumberType> attentionOrLikeObserver = new AttentionOrLikeObserver<PublicNumberType>() {
            {
                actionStatus = false;
            }

            @Override
            public void onNext(PublicNumberType attentionOrLikeResult) {
                if (attentionOrLikeResult.isState() && callback != null) {
                    callback.updateNumberType(attentionOrLikeResult);
                } else {
                    if(callback != null)
                        callback.updateNumberTypeError();
                }
            }

            @Override
            public void onError(Throwable e) {
                if(callback != null)
                    callback.updateNumberTypeError();
            }
        };

        Observable.<PublicNumberType>create(emitter -> {
            try {
                emitter.onNext(DataInvokeUtil.getPublicNumberTypeWithNavigate(userId, PublicNumberType.class));
            } catch (Throwable e) {
                e.printStackTrace();
                emitter.onError(e);
            }
        })
                .compose(RxUtils.schedulersTransformer())
                .subscribe(attentionOrLikeObserver);
    }

    /**
     * Loads one page of public numbers for tagid. currentPage "1" is treated as a refresh and any
     * other value, such as "2", as load-more. tagid is passed back to every callback.
     */
    public void getPublicNumberTypeByTagId(String access_token, String currentPage, String reply_page, String tagid,
                                           IGetSpecialNumberTypeCallback<PublicNumberList> callback) {
        AttentionOrLikeObserver<PublicNumberList> attentionOrLikeObserver = new AttentionOrLikeObserver<PublicNumberList>() {
            {
                actionStatus = false;
            }

            @Override
            public void onNext(PublicNumberList result) {
                // A false state sends the result itself to loadFailed, so the callback can read
                // its error. A thrown error passes null instead.
                if (!result.isState() || callback == null) {
                   loadFailed(result);
                }else {
                    // The check is a string comparison, so only exactly "1" counts as a refresh;
                    // "01" or " 1" would be treated as load-more.
                    if ("1".equals(currentPage)) {
                        callback.onRefreshSuccess(result, tagid);
                    } else {
                        callback.onLoadMoreSuccess(result, tagid);
                    }
                }

            }

            // Uses the same page rule: a failed first page calls onRefreshFailed, and a failed
            // page "3" calls onLoadMoreFailed.
            private void loadFailed(PublicNumberList result) {
                if ("1".equals(currentPage)) {
                    callback.onRefreshFailed(result, tagid);
                } else {
                    callback.onLoadMoreFailed(result ,tagid);
                }
            }

            @Override
            public void onError(Throwable e) {
                loadFailed(null);
            }
        };

        Observable.create(new ObservableOnSubscribe<PublicNumberList>() {
            @Override
            public void subscribe(ObservableEmitter<PublicNumberList> emitter) {
                try {
                    emitter.onNext(DataInvokeUtil.getPublicNumberTypeByTagId(access_token,currentPage,reply_page,tagid,PublicNumberList.class));
                } catch (Throwable e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        }).compose(RxUtils.schedulersTransformer())
         .subscribe(attentionOrLikeObserver);
    }

    /**
     * Searches public numbers by userName within tag_id, paged the same way as
     * getPublicNumberTypeByTagId. userName, not the tag, is passed back to the callback.
     */
    public void searchPublicNumberType(String accessToken, String currentPage, String reply_page, String tag_id, String userName,
                                           IGetSpecialNumberTypeCallback<SearchPublicNumber> callback) {
        AttentionOrLikeObserver<SearchPublicNumber> attentionOrLikeObserver = new AttentionOrLikeObserver<SearchPublicNumber>() {
            {
                actionStatus = false;
            }

            @Override
            public void onNext(SearchPublicNumber result) {
                if (!result.isState() || callback == null) {
                    loadFailed(result);
                }else {
                    if ("1".equals(currentPage)) {
                        callback.onRefreshSuccess(result, userName);
                    } else {
                        callback.onLoadMoreSuccess(result, userName);
                    }
                }

            }

            private void loadFailed(SearchPublicNumber result) {
                if ("1".equals(currentPage)) {
                    callback.onRefreshFailed(result,userName);
                } else {
                    callback.onLoadMoreFailed(result, userName);
                }
            }


            @Override
            public void onError(Throwable e) {

               loadFailed(null);
            }
        };

        Observable.create(new ObservableOnSubscribe<SearchPublicNumber>() {
            @Override
            public void subscribe(ObservableEmitter<SearchPublicNumber> emitter) {
                try {
                    // DataInvokeUtil.searchPublicNumberType takes the name before the tag id, the
                    // reverse of this method's parameter order.
                    emitter.onNext(DataInvokeUtil.searchPublicNumberType(accessToken,currentPage,reply_page,userName,tag_id,SearchPublicNumber.class));
                } catch (Throwable e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        }).compose(RxUtils.schedulersTransformer())
        .subscribe(attentionOrLikeObserver);
    }

    /**
     * Base observer for every request except getLanmeLorDetail. As an inner class it can reach
     * this controller's shared array, so its onSubscribe registers each Disposable there.
     * Subclasses supply onNext and onError, and onComplete does nothing.
     */
    abstract class AttentionOrLikeObserver<T> implements Observer<T> {

        /**
         * Each subclass sets this in its initializer. Only the follow and like observers read it,
         * passing it on as the new state.
         */
        public boolean actionStatus = false;

        @Override
        public void onSubscribe(Disposable d) {
            // Uses the same size-as-key scheme as getLanmeLorDetail, so keys stay sequential
            // across all requests.
            cancelableSparseArrayCompat.append(cancelableSparseArrayCompat.size(), d);
        }

        @Override
        public void onComplete() {

        }

    }


    /**
     * Loads a page of the public numbers the user follows. Pages are ints here, so currentPage 1
     * is a refresh and the callbacks get null as their second argument. HTTP failures are turned
     * into a failed result that carries the status code.
     */
    public void  getMyAttentionPublicNumberList(String access_token,int currentPage, int reply_page,
                                                IGetSpecialNumberTypeCallback<PublicNumberList> callback) {
        AttentionOrLikeObserver<PublicNumberList> attentionOrLikeObserver = new AttentionOrLikeObserver<PublicNumberList>() {
            @Override
            public void onNext(PublicNumberList publicNumberList) {

                if (!publicNumberList.isState() || callback == null) {
                    loadFailed(publicNumberList);
                }else {
                    if (currentPage == 1) {
                        callback.onRefreshSuccess(publicNumberList,null);
                    } else {
                        callback.onLoadMoreSuccess(publicNumberList,null);
                    }
                }

            }

            private void loadFailed(PublicNumberList urlSchemaLanmeLorEntity) {
                if (currentPage == 1) {
                    callback.onRefreshFailed(urlSchemaLanmeLorEntity,null);
                } else {
                    callback.onLoadMoreFailed(urlSchemaLanmeLorEntity,null);
                }
            }


            // Wraps the HTTP status in a PublicNumberList with state false and an Error whose code
            // is the status as text, e.g. 401 becomes "401". The callback then sees it like a
            // failure reported by the server.
            private void loadFailed(HttpException e) {
                if (e != null && e instanceof HttpException) {
                    String errorCode = String.valueOf(e.code());
                    PublicNumberList publicList = new PublicNumberList();
                    publicList.setState(false);
                    com.model.Error error = new com.model.Error();
                    error.setCode(errorCode);
                    publicList.setError(error);
                    loadFailed(publicList);
                }
            }

            @Override
            public void onError(Throwable e) {
                 // The cast picks the overload: an HttpException takes the status-code path, and
                 // any other error goes to the PublicNumberList path with null.
                 if(e != null && e instanceof HttpException){
                    loadFailed((HttpException) e);
                }else {
                    // The cast is required because a bare null would match both loadFailed
                    // overloads and not compile.
                    loadFailed((PublicNumberList) null);
                }
            }

        };


        Observable.create(new ObservableOnSubscribe<PublicNumberList>() {
            @Override
            public void subscribe(ObservableEmitter<PublicNumberList> emitter) {
                try {

                    // Page numbers are sent as strings, e.g. currentPage 2 becomes "2".
                    PublicNumberList subscribeList = DataInvokeUtil.getMyAttentionPublicNumberList(access_token, "" + currentPage, "" + reply_page, PublicNumberList.class);
                    // Runs only on a successful result with non-null data and a non-null meta
                    // list. Otherwise the result is emitted without touching the status map.
                    if (subscribeList.isState() && subscribeList.getData() != null && subscribeList.getData().getMeta() != null) {

                        List<PublicNumber> tod = subscribeList.getData().getMeta();
                        for(int i =0;i <tod.size();i++) {
                            PublicNumber item = tod.get(i);
                            // Records each listed item's follow state by spider id in
                            // SpiderCollection's shared status map, 1 if followed and 0 if not,
                            // before any observer sees the list. If a spider id appears twice, the
                            // later item's value wins.
                            SpiderCollection.INSTANCE.getStatusMap().put(item.getSpiderId(),item.isAttention()? 1 : 0);
                        }
                    }

                    // The list is emitted whether or not its state is true; the observer decides
                    // between success and failure.
                    emitter.onNext(subscribeList);
                } catch (Throwable e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        }).compose(RxUtils.schedulersTransformer()).subscribe(attentionOrLikeObserver);
    }
    /**
     * Loads a page of fans for user_id, using the same page-1 rule as
     * getMyAttentionPublicNumberList. Any error, HTTP or not, reaches the callback as a failure
     * with a null result.
     */
    public void getMyFansNumberList(String access_token, int currentPage, int reply_page, int user_id,
                                                 IGetSpecialNumberTypeCallback<FansNumberList> callback) {
        AttentionOrLikeObserver<FansNumberList> attentionOrLikeObserver = new AttentionOrLikeObserver<FansNumberList>() {
            @Override
            public void onNext(FansNumberList fansNumberList) {
                // A false state passes the result itself to the failure callback, so its error
                // stays readable.
                if (!fansNumberList.isState() || callback == null) {
                    loadFailed(fansNumberList);
                }else {
                    if (currentPage == 1) {
                        callback.onRefreshSuccess(fansNumberList,null);
                    } else {
                        callback.onLoadMoreSuccess(fansNumberList,null);
                    }
                }

            }

            private void loadFailed(FansNumberList urlSchemaLanmeLorEntity) {
                if (currentPage == 1) {
                    callback.onRefreshFailed(urlSchemaLanmeLorEntity,null);
                } else {
                    callback.onLoadMoreFailed(urlSchemaLanmeLorEntity,null);
                }
            }


            @Override
            public void onError(Throwable e) {

                // There is only one loadFailed overload here, so a plain null needs no cast.
                loadFailed(null);
            }
        };


        Observable.create(new ObservableOnSubscribe<FansNumberList>() {
            @Override
            public void subscribe(ObservableEmitter<FansNumberList> emitter) {
                try {
                   // user_id is passed as an int, while the page numbers are turned into strings.
                   emitter.onNext(DataInvokeUtil.getFansNumberList(access_token,user_id, "" + currentPage, "" + reply_page,FansNumberList.class));
                } catch (Throwable e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        })
        .compose(RxUtils.schedulersTransformer())
        .subscribe(attentionOrLikeObserver);
    }
}
