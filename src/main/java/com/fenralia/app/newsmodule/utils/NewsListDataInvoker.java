/*
 * Requests news article lists through DataInvokeUtil and sends the results to a
 * BaseNewsListDataReciver built from the caller's callback. Each request takes one of two routes.
 * With the ad flag off, the result goes straight to dataReciver. With it on, a new
 * AdvDataInvkeTask handles the result. When the list has ad items or a user id is known, that task
 * does follow-up work on its own thread: it fetches per-article like states, fills each ad item
 * through a thread pool and waits for all of them. It then posts the list back to the main thread
 * and finally asks SpiderKit for attention states.
 */
package com.fenralia.app.newsmodule.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.fenralia.app.admode.IAdResultItem;
import com.fenralia.app.admode.ssp.bean.SSPAdModel;
import com.fenralia.app.assembly.app.AppDoSomething;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.ArticleListDataWithAdv;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.model.BaseNewsListDataReciver;
import com.fenralia.app.newsmodule.utils.spider.SpiderKit;
import com.fenralia.app.reslib.util.AdApiUtils;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.reslib.util.ThreadPool;
import com.fenralia.app.user.model.UserInfo;

import org.json.JSONObject;

public class NewsListDataInvoker extends BaseDataInvoker {
    public NewsListDataInvoker(DataInvokeCallBack<? extends BaseMessageReciver> invokeCallBack) {
        super();
        initDataReciver(invokeCallBack);
    }

    /**
     * Called from the constructor, so an override runs before the subclass's own field
     * initializers.
     */
    protected void initDataReciver(DataInvokeCallBack<? extends BaseMessageReciver> invokeCallBack) {
        dataReciver = new BaseNewsListDataReciver(invokeCallBack);
    }

    /**
     * Defaults to the ad route, so results pass through AdvDataInvkeTask.
     */
    public void getArticleListById(String columnId, int pageIndex, int pageSize) {
        getArticleListById(columnId, pageIndex, pageSize, true);
    }

    /**
     * The user id reaches only the ad task, which uses it for like states instead of the logged-in
     * user.
     */
    public void getArticleListById(String columnId, String userId, int pageIndex, int pageSize) {
        getArticleListById(columnId, userId, pageIndex, pageSize, true);
    }

    /**
     * Has no ad route, so results always go straight to dataReciver.
     */
    public void getArticleListById2(String columnId, int pageIndex, int pageSize,String columnname,String chanelId) {
        DataInvokeUtil.getArticleListById2(columnId, pageIndex, pageSize, columnname,chanelId, dataReciver, new ArticleListData());
    }

    /**
     * Passes false for the ad flag, so live lists skip ad filling and like-state lookups.
     */
    public void getLiveArticleListById(String columnId, int pageIndex, int pageSize) {
        getArticleListById(columnId, pageIndex, pageSize, false);
    }

    /**
     * The container type follows the route: plain ArticleListData for the receiver, or
     * ArticleListDataWithAdv for the ad task, which reads its adlist. A new task is built per call
     * because each one is a Thread and can start only once.
     */
    public void getArticleListById(String columnId, int pageIndex, int pageSize, boolean isAdv) {
        Log.e("kkk" , "cndjvfdjvhfdjhv" +  columnId);
        if (!isAdv) {

            DataInvokeUtil.getArticleListById(columnId, pageIndex, pageSize, null, dataReciver, new ArticleListData());
        } else {

            DataInvokeUtil.getArticleListById(columnId, pageIndex, pageSize, null, new AdvDataInvkeTask(), new ArticleListDataWithAdv());
        }
    }

    public void getRankList (int contentType, int fetchType){
        DataInvokeUtil.getRankList(contentType,fetchType,dataReciver,new ArticleListData());
    }


    /**
     * 使用指定用户ID获取列表及点赞状态
     *
     * @param columnId
     * @param userId
     * @param pageIndex
     * @param pageSize
     * @param isAdv
     */
    public void getArticleListById(String columnId, String userId, int pageIndex, int pageSize, boolean isAdv) {
        // On this route userId is not used, so no like states are fetched.
        if (!isAdv) {
            DataInvokeUtil.getArticleListById(columnId, pageIndex, pageSize, null, dataReciver, new ArticleListData());
        } else {
            DataInvokeUtil.getArticleListById(columnId, pageIndex, pageSize, null, new AdvDataInvkeTask(userId), new ArticleListDataWithAdv());
        }
    }

    /**
     * 自定义评论标识
     *
     * @param columnId
     * @param pageIndex
     * @param pageSize
     * @param isAdv
     * @param entry
     */
    public void getArticleListById(String columnId, int pageIndex, int pageSize, boolean isAdv, String entry) {
        // The entry string is passed where the shorter overloads pass null.
        if (!isAdv) {
            DataInvokeUtil.getArticleListById(columnId, pageIndex, pageSize, entry, dataReciver, new ArticleListData());
        } else {
            DataInvokeUtil.getArticleListById(columnId, pageIndex, pageSize, entry, new AdvDataInvkeTask(), new ArticleListDataWithAdv());
        }
    }


    /**
     * 自定义评论标识
     *
     * @param columnId
     * @param userId
     * @param pageIndex
     * @param pageSize
     * @param isAdv
     * @param entry
     */
    public void getArticleListById(String columnId, String userId, int pageIndex, int pageSize, boolean isAdv, String entry) {
        if (!isAdv) {
            DataInvokeUtil.getArticleListById(columnId, pageIndex, pageSize, entry, dataReciver, new ArticleListData());
        } else {
            DataInvokeUtil.getArticleListById(columnId, pageIndex, pageSize, entry, new AdvDataInvkeTask(userId), new ArticleListDataWithAdv());
        }
    }

    /**
     * 使用调用方提供的空列表数据对象
     *
     * @param columnId
     * @param pageIndex
     * @param pageSize
     * @param isAdv
     * @param emptyArticleListData
     * @param <T>
     */
    public <T extends ArticleListData> void getArticleListById(String columnId, int pageIndex, int pageSize, boolean isAdv, T emptyArticleListData) {
        // The caller's container is handed to DataInvokeUtil unchanged on both routes.
        if (!isAdv) {
            DataInvokeUtil.getArticleListById(columnId, pageIndex, pageSize, null, dataReciver, emptyArticleListData);
        } else {
            DataInvokeUtil.getArticleListById(columnId, pageIndex, pageSize, null, new AdvDataInvkeTask(), emptyArticleListData);
        }
    }




    /**
     * CMS variant: the ad-flag routing matches getArticleListById, and parentColumnId goes last.
     */
    public void getCMSArticleListById(String lanmelorId, String catId, int pageIndex, String contentType, boolean isAdv, String parentColumnId) {
        if (!isAdv) {
            DataInvokeUtil.getCMSArticleListById(lanmelorId, catId, pageIndex, contentType, dataReciver, new ArticleListData(), parentColumnId);
        } else {
            DataInvokeUtil.getCMSArticleListById(lanmelorId, catId, pageIndex, contentType, new AdvDataInvkeTask(), new ArticleListDataWithAdv(), parentColumnId);
        }
    }

    /**
     * Uses the lanmelor-id endpoint with no ad route.
     */
    public void getCMSArticleListById(String columnId, int pageIndex, int pageSize, String chanelId) {
        DataInvokeUtil.getArticleListByLanmelorId(columnId, pageIndex, pageSize, chanelId, dataReciver, new ArticleListData());
    }

    /**
     * Sends catId along with the channel to the small-video CMS endpoint, with no ad route.
     */
    public void getCMSArticleListByIdAndType(String columnId, int pageIndex, int pageSize, String chanelId, String catId) {
        DataInvokeUtil.getCMSSmallVideoArticleListById(columnId, pageIndex, pageSize, chanelId, catId, dataReciver, new ArticleListData());
    }

    /**
     * 加载广告数据和点赞状态
     */
    class AdvDataInvkeTask extends Thread implements LoadNetworkBack<ArticleListDataWithAdv> {
        /**
         * When this is empty, the like-state request and the attention-status lookup are both
         * skipped.
         */
        public String userId;

        /**
         * Takes the logged-in user's id when the app object exists; otherwise userId stays null.
         */
        public AdvDataInvkeTask() {
            if (AppDoSomething.doSomething.getApp() != null) {
                userId = UserInfo.getUserInfo(AppDoSomething.doSomething.getApp()).getUserid();
            }
        }

        public AdvDataInvkeTask(String userId) {
            this.userId = userId;
        }

        @Override
        public void Success(ArticleListDataWithAdv obj) {
            // Shortcut: with no ads and no user, there is nothing to enrich, so the list is
            // delivered at once on the calling thread. Otherwise the list is stored and run() does
            // the work on this thread.
            if (obj.adlist.size() <= 0 && TextUtils.isEmpty(userId)) {
                callOutReciver(obj);
            } else {
                result = obj;
                start();
            }
        }

        @Override
        public void Failure(Object errorMsg) {
            // Errors skip the worker thread and go straight to the receiver.
            if (dataReciver != null)
                dataReciver.Failure(errorMsg);
        }

        @Override
        public void otherData(String otherData) {
            if (dataReciver != null)
                dataReciver.otherData(otherData);
        }

        /**
         * Assigned in Success before start(), so the worker thread sees the value.
         */
        ArticleListDataWithAdv result;

        @Override
        public void run() {
            // The steps follow a fixed order: like states, then ad filling, then delivery, then
            // attention states.
            super.run();
            //分页加载获取点赞的数据
            if (!TextUtils.isEmpty(userId)) {
                // Builds a comma-separated id list with no trailing comma; for ids 11, 12 and 13
                // this gives "11,12,13".
                StringBuffer ids = new StringBuffer();
                for (int i = 0; i < result.articleList.size(); i++) {
                    if (i == (result.articleList.size() - 1)) {
                        ids.append(result.articleList.get(i).getId() + "");
                    } else {
                        ids.append(result.articleList.get(i).getId() + ",");
                    }
                }
                try {
                    // A blocking call, allowed here because run() is off the main thread.
                    String supportType = DataInvokeUtil.getArticleSupport(ids.toString(), userId, 1, 1, null);
                    if (!TextUtils.isEmpty(supportType)) {
                        // The response has a "state" flag and a "data" object keyed by article id;
                        // an id missing from "data" gives 0.
                        JSONObject object = new JSONObject(supportType);
                        boolean state = object.optBoolean("state", false);
                        if (state) {
                            for (ArticleItem item : result.articleList) {
                                item.setIsSupport(object.optJSONObject("data").optInt(item.getId() + "", 0));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (result.adlist.size() > 0) {
                // Creates one runnable per ad item, so ads load concurrently.
                ThreadPool threadPool = new ThreadPool();
                for (ArticleItem item : result.adlist) {
                    AdvItemInvokeThread advItemInvokeThread = new AdvItemInvokeThread();
                    advItemInvokeThread.articleItem = item;
                    threadPool.submit(advItemInvokeThread);
                }
                // After shutDown, isTerminated turns true once every submitted item finishes. The
                // loop polls every 200 ms and blocks this worker, not the UI.
                threadPool.shutDown();
                while (true) {
                    if (!threadPool.isTerminated()) {
                        try {
                            sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        break;
                    }
                }
            }
            // Delivery is posted to the main looper because this code runs on the task's own
            // thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callOutReciver(result);
                }
            });
            // Runs after delivery is queued, so its order relative to the UI callback is not
            // fixed.
            if (!TextUtils.isEmpty(userId) && AppDoSomething.doSomething.getApp() != null) {
                SpiderKit.INSTANCE.getAttentionStatusList(AppDoSomething.doSomething.getApp(), result.articleList);
            }
        }

        /**
         * If the receiver or its reference is null, the result is dropped without notice.
         */
        protected void callOutReciver(ArticleListDataWithAdv obj) {
            if (dataReciver != null)
                if (dataReciver.getReference() != null)
                    dataReciver.getReference().success(obj);
        }
    }

    /**
     * 实现加载广告具体数据的操作
     */
    class AdvItemInvokeThread implements Runnable {
        /**
         * Must be set before the runnable is submitted; its id is sent as the ad request
         * parameter.
         */
        ArticleItem articleItem;

        @Override
        public void run() {
            try {
                // The request is built from the item id and AdApiUtils.SSP_ID, executed
                // synchronously on the pool thread, and parsed into SSPAdModel.
                SSPAdModel sspAdModel = AdApiUtils.parseResponse(AdApiUtils.getAdApi().getImgAdData(AdApiUtils.parseSSPParam(articleItem.getId() + "", AdApiUtils.SSP_ID)).execute(), SSPAdModel.class);
                // Turns the item into an ad entry whose URL, logo and title come from the first ad
                // result.
                articleItem.setLinkNews(false);
                articleItem.setExtendField(sspAdModel);
                IAdResultItem results = sspAdModel.getAdResults().get(0);
                articleItem.setUrl(results.getClickJumpUrl());
                articleItem.setLogo(results.getSrcUrl());
                articleItem.setTitle(results.getAdTitle());
            } catch (Exception e) {
                // If a step throws, for example when there are no ad results, the fields set
                // before it stay and the rest keep their old values.
                e.printStackTrace();

            }
        }
    }
}
