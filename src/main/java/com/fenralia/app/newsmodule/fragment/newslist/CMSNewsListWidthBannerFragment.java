/*
 * Loads a recommended article list for a catalog and shows it through the banner-list machinery of
 * the parent fragment. getNewsListData requests page pageNum with the user's tag, keywords, user
 * id and device IMEI. The callback replaces the parsed articles with the recommendation result
 * when raw JSON is present, and it marks every item with the trace id and a publish-date switch.
 * Page 1 is then cached, and it resets the float window, components and list before the new items
 * are appended. The callback finally preloads the next page.
 */
package com.fenralia.app.newsmodule.fragment.newslist;

import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.fenralia.app.appfactory.cache.UserRecommend;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.ShowSwitch;
import com.fenralia.app.model.view.floatwin.FloatButtonGroup;
import com.fenralia.app.newsmodule.fragment.BaseNewsListFragment;
import com.fenralia.app.newsmodule.utils.CacheDataKt;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.DeviceInfo;
import com.fenralia.app.util.TRecKit;

import org.json.JSONObject;

public class CMSNewsListWidthBannerFragment extends NewsListWidthBannerFragment {


    protected void getNewsListData() {

        // Cleared before every request; the callback adds the component-31 header only while this
        // is true.
        haveBanner = false;
        matchLBSCataglogId();
        String keyWords = UserRecommend.getUserKeyWords(getActivity());
        UserInfo info = UserInfo.getUserInfo(getActivity());
        String tag = info.getTag();
        DeviceInfo deviceInfo = DeviceInfo.getDeviceInfo(requireContext());
        dataInvoker.getCMSArticleListById(tag, keyWords, pageNum, info.getUserid(), true, deviceInfo.getMobileIMEI());

    }


    /**
     * The parent uses this class to build the callback that receives the response of
     * getNewsListData.
     */
    @Override
    protected Class<? extends BaseNewsListFragment.BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass() {
        return NewsListDataInvokeCallBack.class;
    }


    public class NewsListDataInvokeCallBack extends BaseNewsListFragment.BaseDataInvokeCallBack<ArticleListData> {
        @Override
        public void success(ArticleListData articleListData) {
            Log.w("APPTAG", "success");
            if (articleListData.orginData != null) {
                JSONObject jsonObject = articleListData.orginData;
                // Re-parses the raw response with fastjson, and its result takes the place of the
                // article list the caller already built.
                RecommendBean recommendBean = JSON.parseObject(jsonObject.toString(), RecommendBean.class);
                if (recommendBean != null && recommendBean.result != null) {
                    String result = recommendBean.result.traceId;
                    // The trace id is stored both globally and on each returned item.
                    TRecKit.Companion.setTraceId(result);    //保存traceId
                    articleListData.articleList.clear();
                    // A result without data leaves the list empty.
                    if (recommendBean.result.data != null) {
                        for (ArticleItem item : recommendBean.result.data) {
                            item.setTraceId(result);
                        }
                        articleListData.articleList.addAll(recommendBean.result.data);
                    }
                }
            }

            // Each item, from the recommendation or from the original list, gets its own
            // ShowSwitch with the publish date enabled and is flagged as a recommendation item.
            for (int i = 0; i < articleListData.articleList.size(); i++) {
                ShowSwitch mShowSwitch = new ShowSwitch();
                mShowSwitch.allowShowPublishDate = true;
                ArticleItem articleItem = articleListData.articleList.get(i);
                articleItem.mShowSwitch = mShowSwitch;
                articleItem.isTRec = true;
            }

            if (pageNum == 1) {
                // Only page 1 is cached, keyed by catalogID; string concatenation turns a null
                // orginData into the text "null".
                CacheDataKt.saveData(CMSNewsListWidthBannerFragment.this, catalogID, articleListData.orginData + "");
            }

            // The cache write above comes before this check, so page 1 is saved even when there is
            // no adapter to show it.
            if (adaptor == null) return;
            isLoading = false;
            JSONObject jsonData = articleListData.orginData.optJSONObject("data");
            if (pageNum == 1) {
                //浮窗
                if (FloatButtonGroup.haveFloatField(jsonData)) {
                    initFloatWin(jsonData);
                } else {
                    hideFloatWin();
                }

            }
            // On page 1 the refresh ends and the existing list is cleared, so the appended page
            // replaces old content instead of adding to it.
            if (pageNum == 1) {
                mXSmartRefreshLayout.finishRefresh();
                if (needAddComponent31(articleListData.componentItems) && haveBanner) {
                    addComponent31Header(articleListData);
                }
                needAddComponent36(articleListData.componentItems);
                if (adaptor.getListContentData() != null) {
                    adaptor.getListContentData().clear();
                }
                // The component container is filled only on API 21 and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    bufferComponentContainer.setData(articleListData.componentItems, catalogItem);
                }
            }
            if (articleListData.more) {
                mXSmartRefreshLayout.finishLoadMore();
            } else {
                mXSmartRefreshLayout.finishLoadMore();
            }


            // When the adapter has no list yet, it takes this article list object itself; later
            // pages are appended to it.
            if (adaptor.getListContentData() == null) {
                adaptor.setListContentData(articleListData.articleList);
            } else {
                adaptor.getListContentData().addAll(articleListData.articleList);
            }
            adaptor.notifyDataSetChanged();
            // The no-content state appears only when banner, articles and components are all
            // empty; for example, 0 banners, 0 articles and 1 component still closes the state
            // view.
            if (bannerData.size() == 0 && (adaptor.getListContentData() == null || adaptor.getListContentData().size() == 0) && articleListData.componentList.size() == 0) {
                showStateView("noContent", false);
            } else {
                closeStateView();
            }

            //预加载下一页
            contentListCache.setPageNum(pageNum + 1);
            // pageNum was set to pageNum + 1 just above, so after page 1 this preloads page 2.
            contentListCache.preload2();

            if (cacheRefresh) {
                // The flag is cleared before the 400 ms auto-refresh, so the refresh's own success
                // does not trigger another one.
                cacheRefresh = false;
                mXSmartRefreshLayout.autoRefresh(400);
            }

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only logs the visibility change after the parent handles it.
        Log.e("YOAKEXXX", "isVisibleToUser " + isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("YOAKEXXX", "onHiddenChanged " + hidden);
    }
}
