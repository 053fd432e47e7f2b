/*
 * Static helpers that query, add and delete a user's saved-article record through
 * DataInvokeUtil.getLanmeLorApi(), sending the current user's id from UserInfo. Each request
 * parses the response with TransUtils.fastJSonTransform into a collection model and applies
 * RxUtils.schedulersTransformer. It then reports through the callback interfaces declared here. An
 * article is identified by the key from converCollectParams and a source number such as the one
 * convertToSource derives. Add and delete first check login and open the login flow instead of
 * sending a request when the user is signed out; the status query makes no such check.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.text.TextUtils;

import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils;
import com.fenralia.app.newsmodule.model.collection.BaseMode;
import com.fenralia.app.newsmodule.model.collection.CollectionStatusMeta;
import com.fenralia.app.newsmodule.model.collection.CollectionStatusMode;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.controller.BaseController;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.RxUtils;

import org.xutils.common.util.MD5;

public class CollectTool {

    /**
     * Supplies the fields sent when adding a collection; articleId() and url() together decide the
     * key built by converCollectParams.
     */
    public interface CollectParams {

        int source();

        String logo();

        int type();

        String summary();

        String title();

        long articleId();

        String url();
    }

    /**
     * collect_id is the server record id that deleteCollection later needs; isCollect is true only
     * when the server reports is_collection equal to 1.
     */
    public interface CollectStatusCallback {

        void onStatus(int collect_id, boolean isCollect);
    }

    /**
     * Used by collection and deleteCollection; neither calls it when the user is signed out.
     */
    public interface CollectResultCallback {

        void onSuccess();

        void onFail();
    }


    /**
     * Maps a catalog's type string to the numeric source sent with requests: "7" gives 3, "11"
     * gives 4, "appfacingyou" gives 2, and a null catalog or any other type gives 1. Because the
     * literal is the receiver of equals, a null catalog type also falls through to 1.
     * CollectionController keeps its own private mapping with different codes, so changing one
     * does not change the other.
     */
    public static int convertToSource(CatalogItem mCatalog) {
        if (mCatalog == null) {
            return 1;
        } else {
            String catalog_type = mCatalog.getCatalog_type();
            if ("7".equals(catalog_type)) {
                return 3;
            }else if("11".equals(catalog_type)){
                return 4;
            }else if("appfacingyou".equals(catalog_type)){
                return 2;
            }else {
                return 1;
            }

        }
    }

    /**
     * Builds the article key: null params give "0"; an articleId of 42 gives "42"; an articleId of
     * 0 with an empty url gives "0", since only a non-empty url is hashed.
     */
    public static String converCollectParams(CollectParams mCollectParams) {

        if (mCollectParams != null) {
            // articleId为0且url不为空时进行md5
            if (mCollectParams.articleId() == 0 && !TextUtils.isEmpty(mCollectParams.url())) {
                return MD5.md5(mCollectParams.url());
            } else {
                return "" + mCollectParams.articleId();
            }
        } else {
            return "0";
        }
    }

    /**
     * 查询文章是否收藏
     *
     */
    public static void isCollection(Context mContext, int type, CollectParams mCollectParams, CollectStatusCallback callback) {

        // The callback fires only for a response whose state is true; a false state or an error
        // leaves it uncalled, so callers cannot rely on hearing back.
        DataInvokeUtil.getLanmeLorApi().isCollection(UserInfo.getUserInfo(mContext).getUserid(),
                        type, converCollectParams(mCollectParams))
                .compose(TransUtils.fastJSonTransform(CollectionStatusMode.class))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new BaseController().new BaseObserver<CollectionStatusMode>() {
                    @Override
                    public void onNext(CollectionStatusMode mode) {
                        if (mode.isState()) {
                            // The meta is cast to CollectionStatusMeta; its id is passed on so a
                            // later deleteCollection can target this record.
                            callback.onStatus(((CollectionStatusMeta) mode.getData().getMeta()).getId(), ((CollectionStatusMeta) mode.getData().getMeta()).getIs_collection() == 1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        //收藏状态查询失败,不处理
                    }
                });
    }

    /**
     * 删除收藏
     */
    public static void deleteCollection(Context mContext, int collect_id, CollectResultCallback callback) {
        // When signed out the login flow opens and the callback is never called.
        if (UserInfo.isLogin(mContext)) {
            // Sends the record id, the user id and the literal "DELETE"; a response with state
            // false and a transport error both end in onFail.
            DataInvokeUtil
                    .getLanmeLorApi()
                    .deleteCollection(collect_id, UserInfo.getUserInfo(mContext).getUserid(),
                            "DELETE")
                    .compose(TransUtils.fastJSonTransform(BaseMode.class))
                    .compose(RxUtils.schedulersTransformer())
                    .subscribe(new BaseController().new BaseObserver<BaseMode>() {
                        @Override
                        public void onNext(BaseMode mode) {
                            if (mode.isState()) {
                                callback.onSuccess();
                            } else {
                                callback.onFail();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            callback.onFail();
                        }
                    });
        } else {
            LoginUtils.invokeLogin(mContext);//登录
        }
    }

    /**
     * Adds the article described by mCollectParams; its source() is sent as given rather than
     * derived from a catalog, and the key comes from converCollectParams.
     */
    public static void collection(Context mContext, CollectParams mCollectParams, CollectResultCallback callback) {

        // Only the state of the parsed BaseMode is checked, so this path yields no record id; a
        // later delete needs the id reported by isCollection.
        if (UserInfo.isLogin(mContext)) {
            //添加收藏
            DataInvokeUtil.getLanmeLorApi().toCollection(UserInfo.getUserInfo(mContext).getUserid(),
                            mCollectParams.logo(), mCollectParams.source(), converCollectParams(mCollectParams), mCollectParams.summary(), mCollectParams.title(), mCollectParams.type(), mCollectParams.url())
                    .compose(TransUtils.fastJSonTransform(BaseMode.class))
                    .compose(RxUtils.schedulersTransformer())
                    .subscribe(new BaseController().new BaseObserver<BaseMode>() {
                        @Override
                        public void onNext(BaseMode result) {
                            // 收藏成功或者失败返回
                            if (result.isState()) {
                                callback.onSuccess();
                            } else {
                                callback.onFail();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Network or parse errors are reported the same way as a refused add.
                            callback.onFail();
                        }
                    });
        } else {
            LoginUtils.invokeLogin(mContext);//登录
        }
    }
}
