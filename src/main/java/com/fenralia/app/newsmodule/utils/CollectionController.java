/*
 * Keeps the saved state of one article for a screen and toggles it against the collection API.
 * checkCollection asks the server and stores isCollected and collect_id. collection() then reads
 * those fields to choose between deleting record collect_id and adding a new record, and each
 * success rewrites them, so successive calls alternate between add and delete. The fields start as
 * false and 0, so a collection() call made before any check or add has succeeded attempts an add.
 * Outcomes reach the CollectStatusListener and a bottom toast, and successful changes are also
 * sent to BeaconReportManager and TYReportManager.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.torvarex.collect.AcquisitionManager;
import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils;
import com.fenralia.app.newsmodule.model.collection.BaseMode;
import com.fenralia.app.newsmodule.model.collection.CollectionMeta;
import com.fenralia.app.newsmodule.model.collection.CollectionMode;
import com.fenralia.app.newsmodule.model.collection.CollectionStatusMeta;
import com.fenralia.app.newsmodule.model.collection.CollectionStatusMode;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.controller.BaseController;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.RxUtils;
import com.fenralia.app.util.BeaconReportManager;
import com.fenralia.app.util.TRecKit;
import com.track.TYReportManager;
import com.utils.CollectionListener;

import org.json.JSONObject;
import org.xutils.common.util.MD5;

/**
 * Implements CollectionListener so a click handler can toggle the collection through onClick.
 */
public class CollectionController  implements CollectionListener {

    /**
     * May be null; every callback site checks it before calling.
     */
    private CollectStatusListener mCollectStatusListener;
    private Context mContext;
    private CatalogItem catalogItem;
    /**
     * Public and replaceable through setGaoJianDetial; each request reads whichever item is
     * current when it is built, and checkCollection returns silently while it is null.
     */
    public ArticleItem articleItem;
    /**
     * True after a status check reports is_collection 1 or an add succeeds, false after a
     * successful delete; it decides the branch taken in collection().
     */
    public boolean isCollected;
    /**
     * Server id of the collection record, taken from a status check or an add response and sent by
     * the delete branch; it stays 0 until one of those succeeds.
     */
    public int collect_id;
    /**
     * Holds the flag of the latest collection(boolean, JSONObject) call; only that method writes
     * it.
     */
    public boolean isBroadcast = false;


    public boolean isCollected() {
        return isCollected;
    }


    /**
     * Position and status are unused; every click toggles through the non-broadcast path.
     */
    @Override
    public void onClick(View view, int position, int status) {
        collection();
    }

    public void setGaoJianDetial(ArticleItem articleItem) {
        this.articleItem = articleItem;
    }

    /**
     * onCollectionStatus also receives false when the user is signed out or the query fails;
     * onCollectionOk carries the new state with the message that is also toasted; onCollectionErr
     * carries the failure message.
     */
    public interface CollectStatusListener {

        /**
         * 查询
         *
         * @param isCollect
         */
        void onCollectionStatus(boolean isCollect);

        /**
         * 操作成功
         *
         * @param isCollect
         * @param tip
         */
        void onCollectionOk(boolean isCollect, String tip);

        /**
         * 操作错误
         *
         * @param tip
         */
        void onCollectionErr(String tip);
    }

    /**
     * catalogItem may be null, which maps to source 1, and mCollectStatusListener may be null,
     * which skips all callbacks.
     */
    public CollectionController(Context context, CatalogItem catalogItem, ArticleItem articleItem, CollectStatusListener mCollectStatusListener) {
        this.mContext = context;
        this.catalogItem = catalogItem;
        this.articleItem = articleItem;
        this.mCollectStatusListener = mCollectStatusListener;
    }

    /**
     * Signed out, the listener hears false and no request is sent; with no article nothing happens
     * and the listener is not called.
     */
    public void checkCollection() {
        if (!UserInfo.isLogin(mContext)) {
            if (mCollectStatusListener != null) {
                mCollectStatusListener.onCollectionStatus(false);
            }
            return;
        }

        if (articleItem == null) return;

        // The query key pairs the source from this class's convertToSource with the id string from
        // convertappfacSourceId.
        DataInvokeUtil.getLanmeLorApi().isCollection(UserInfo.getUserInfo(mContext).getUserid(),
                        convertToSource(catalogItem), convertappfacSourceId(articleItem))
                .compose(TransUtils.fastJSonTransform(CollectionStatusMode.class))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new BaseController().new BaseObserver<CollectionStatusMode>() {


                    @Override
                    public void onNext(CollectionStatusMode mode) {

                        if (mode.isState()) {
                            // The fields are updated before the listener runs, so the listener can
                            // already read the new isCollected and collect_id.
                            isCollected = ((CollectionStatusMeta) mode.getData().getMeta()).getIs_collection() == 1;
                            collect_id = ((CollectionStatusMeta) mode.getData().getMeta()).getId();
                            if (mCollectStatusListener != null) {
                                mCollectStatusListener.onCollectionStatus(isCollected);
                            }

                            UserInfo userInfo = UserInfo.getUserInfo(mContext);
                            String nickName;
                            if (TextUtils.isEmpty(userInfo.getNickname())) {
                                nickName = userInfo.getUsername();
                            } else {
                                nickName = userInfo.getNickname();
                            }
                            // Whenever the status query succeeds, whatever the collected state,
                            // the user with the article's domain, url, title and content goes to
                            // AcquisitionManager, and TRecKit records a collection event for the
                            // article id.
                            AcquisitionManager.getInstance().collect(userInfo, DomainUtil.getDomain(articleItem.getUrl()), articleItem.getUrl(), articleItem.getTitle(), articleItem.getContent());

                            TRecKit.Companion.trecNewsCollection(mContext, articleItem.getId() + "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error only the listener hears false; isCollected and collect_id keep
                        // their previous values.
                        if (mCollectStatusListener != null) {
                            mCollectStatusListener.onCollectionStatus(false);
                        }
                    }
                });
    }

    /**
     * Same as collection(false, null): a plain add or a delete, depending on isCollected.
     */
    public void collection() {
        collection(false, null);
    }

    /**
     * Signed out, the login flow opens and nothing else runs. Signed in, isCollected picks delete
     * or add, and isBroadcast picks which add endpoint is used.
     */
    public void collection(boolean isBroadcast, JSONObject jsonObject) {

        this.isBroadcast = isBroadcast;

        if (UserInfo.isLogin(mContext)) {
            // The delete relies on collect_id from an earlier check or add; isCollected only
            // becomes true in the same responses that set that id.
            if (isCollected) {
                //取消收藏
                DataInvokeUtil.getLanmeLorApi().deleteCollection(collect_id,
                                UserInfo.getUserInfo(mContext).getUserid(), "DELETE")
                        .compose(TransUtils.fastJSonTransform(BaseMode.class))
                        .compose(RxUtils.schedulersTransformer())
                        .subscribe(new BaseController().new BaseObserver<BaseMode>() {
                            @Override
                            public void onNext(BaseMode result) {

                                if (result.isState()) {
                                    // Only a response with state true clears the flag; the
                                    // listener, the toast and both reports then follow, the
                                    // reports taking the article id, title, refer name and author
                                    // fields.
                                    isCollected = false;
                                    if (mCollectStatusListener != null) {
                                        mCollectStatusListener.onCollectionOk(false, mContext.getString(R.string.collection_cancel));
                                    }
                                    FunKt.toastBottom(mContext, mContext.getString(R.string.collection_cancel));
                                    BeaconReportManager.getInstance().cancel_collect_content(articleItem.getId() + "",articleItem.getTitle(),articleItem.getReferName(),articleItem.getAuthorId(),articleItem.getAuthor());
                                    TYReportManager.getInstance().unCollect(articleItem.getId() + "",articleItem.getTitle(),articleItem.getId() + "",articleItem.getReferName());

                                } else {
                                    // A refused delete leaves isCollected true, so the next call
                                    // retries the delete.
                                    if (mCollectStatusListener != null) {
                                        mCollectStatusListener.onCollectionErr(mContext.getString(R.string.collection_cancel_fail));
                                    }
                                    FunKt.toastBottom(mContext, mContext.getString(R.string.collection_cancel_fail));
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors are handled like a refused delete, with the same message
                                // to listener and toast.
                                if (mCollectStatusListener != null) {
                                    mCollectStatusListener.onCollectionErr(mContext.getString(R.string.collection_cancel_fail));
                                }
                                FunKt.toastBottom(mContext, mContext.getString(R.string.collection_cancel_fail));
                            }
                        });
            } else {
                // The broadcast add sends the same article fields as the plain add plus the
                // caller's jsonObject.
                if (isBroadcast) {
                    DataInvokeUtil.getLanmeLorApi()
                            .toCollectionBroadcast(UserInfo.getUserInfo(mContext).getUserid()
                                    , articleItem.getLogo(), convertToSource(catalogItem), convertappfacSourceId(articleItem)
                                    , articleItem.getSummary(), articleItem.getTitle(), articleItem.getType(), articleItem.getUrl(), jsonObject)
                            .compose(TransUtils.fastJSonTransform(CollectionMode.class))
                            .compose(RxUtils.schedulersTransformer())
                            .subscribe(new BaseController().new BaseObserver<CollectionMode>() {
                                @Override
                                public void onNext(CollectionMode result) {

                                    if (result.isState()) {
                                        isCollected = true;
                                        // The new record id is cast out of CollectionMeta and
                                        // stored so the next toggle can delete it.
                                        collect_id = ((CollectionMeta) result.getData().getMeta()).getId();
                                        if (mCollectStatusListener != null) {
                                            mCollectStatusListener.onCollectionOk(true, mContext.getString(R.string.collection_success));
                                        }
                                        BeaconReportManager.getInstance().collect_content(articleItem.getId() + "",articleItem.getTitle(),articleItem.getReferName(),articleItem.getAuthorId(),articleItem.getAuthor());
                                        TYReportManager.getInstance().collect(articleItem.getId() + "",articleItem.getTitle(),articleItem.getId() + "",articleItem.getReferName());

                                        FunKt.toastBottom(mContext, mContext.getString(R.string.collection_success));


                                    } else {
                                        // A refused add leaves isCollected false, so the next call
                                        // tries the add again.
                                        if (mCollectStatusListener != null) {
                                            mCollectStatusListener.onCollectionErr(mContext.getString(R.string.collection_failed));
                                        }
                                        FunKt.toastBottom(mContext, mContext.getString(R.string.collection_failed));
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (mCollectStatusListener != null) {
                                        mCollectStatusListener.onCollectionErr(mContext.getString(R.string.collection_failed));
                                    }
                                    FunKt.toastBottom(mContext, mContext.getString(R.string.collection_failed));
                                }
                            });
                } else {
                    // Handled exactly like the broadcast branch; only the endpoint and the absent
                    // jsonObject differ.
                    DataInvokeUtil.getLanmeLorApi()
                            .toCollection(UserInfo.getUserInfo(mContext).getUserid()
                                    , articleItem.getLogo(), convertToSource(catalogItem), convertappfacSourceId(articleItem)
                                    , articleItem.getSummary(), articleItem.getTitle(), articleItem.getType(), articleItem.getUrl())
                            .compose(TransUtils.fastJSonTransform(CollectionMode.class))
                            .compose(RxUtils.schedulersTransformer())
                            .subscribe(new BaseController().new BaseObserver<CollectionMode>() {
                                @Override
                                public void onNext(CollectionMode result) {

                                    if (result.isState()) {
                                        isCollected = true;
                                        collect_id = ((CollectionMeta) result.getData().getMeta()).getId();
                                        if (mCollectStatusListener != null) {
                                            mCollectStatusListener.onCollectionOk(true, mContext.getString(R.string.collection_success));
                                        }
                                        BeaconReportManager.getInstance().collect_content(articleItem.getId() + "",articleItem.getTitle(),articleItem.getReferName(),articleItem.getAuthorId(),articleItem.getAuthor());
                                        TYReportManager.getInstance().collect(articleItem.getId() + "",articleItem.getTitle(),articleItem.getId() + "",articleItem.getReferName());

                                        FunKt.toastBottom(mContext, mContext.getString(R.string.collection_success));


                                    } else {
                                        if (mCollectStatusListener != null) {
                                            mCollectStatusListener.onCollectionErr(mContext.getString(R.string.collection_failed));
                                        }
                                        FunKt.toastBottom(mContext, mContext.getString(R.string.collection_failed));
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (mCollectStatusListener != null) {
                                        mCollectStatusListener.onCollectionErr(mContext.getString(R.string.collection_failed));
                                    }
                                    FunKt.toastBottom(mContext, mContext.getString(R.string.collection_failed));
                                }
                            });
                }

            }
        } else {
            LoginUtils.invokeLogin(mContext);//登录
        }
    }

    /**
     * Same key rule as CollectTool.converCollectParams: for id 0 and a non-empty url the url is
     * hashed with MD5; an id of 7 gives "7"; id 0 with an empty url gives "0"; a null item gives
     * "0".
     */
    private String convertappfacSourceId(ArticleItem mArticleItem) {

        if (mArticleItem != null) {

            if (!TextUtils.isEmpty(mArticleItem.getUrl()) && mArticleItem.getId() == 0) {


                return MD5.md5(mArticleItem.getUrl());
            } else {

                return mArticleItem.getId() + "";
            }
        } else {
            return 0 + "";
        }
    }

    /**
     * Maps the catalog type to a source: "7" gives 3, "36" gives 4, "4" gives 5, "16" gives 6,
     * "14" gives 14, and a null catalog or any other type gives 1.
     */
    private int convertToSource(CatalogItem catalogItem) {
        if (catalogItem == null) {
            return 1;
        } else {
            String type = catalogItem.getCatalog_type();
            // A null type makes equals throw; the exception is caught and the method falls through
            // to return 1.
            try {
                if (type.equals("7")) {
                    return 3;
                } else if (type.equals("36")) {
                    return 4;
                } else if (type.equals("4")) {
                    return 5;
                } else if (type.equals("16")) {
                    return 6;
                } else if (type.equals("14")) {
                    return 14;
                }

            } catch (Exception e) {

            }
            return 1;

        }

    }

}
