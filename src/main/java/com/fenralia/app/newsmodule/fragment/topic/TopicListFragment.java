/*
 * Lists the topics of one catalog as a paged list, with an optional banner on top. beforeUserCache
 * picks the adapter from the catalog style, and addBanner turns the banner off for any positive
 * style. TopicListInvokeCallBack caches the first page and decides whether the float window shows.
 * It adds a placeholder item for an empty topic list and forces most items to type 8. On page 1 it
 * moves the first items into the banner, then appends the rest to the adapter and switches the
 * no-content view. A tap on a row opens that item after the same type change.
 */
package com.fenralia.app.newsmodule.fragment.topic;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.view.floatwin.FloatButtonGroup;
import com.fenralia.app.newsmodule.adaptor.bigimg_nosliceline.BigImageNoSliceLineAdaptor;
import com.fenralia.app.newsmodule.adaptor.topic.TopicNewsListItemStyleAdaptor;
import com.fenralia.app.newsmodule.fragment.newslist.NewsListWidthBannerFragment;
import com.fenralia.app.newsmodule.utils.CacheDataKt;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import org.json.JSONObject;

/**
 * 说明：专题列表fragment 继承NewsListWidthBannerFragment
 */

public class TopicListFragment extends NewsListWidthBannerFragment {

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void beforeUserCache() {
        super.beforeUserCache();
        // The topic style adapter is the default; only style 51 swaps it for the big image
        // adapter, which also gets this fragment.
        adaptor=new TopicNewsListItemStyleAdaptor(getActivity(),catalogItem);
        if (catalogItem.getCatalogStyle()==51) {
            adaptor=new BigImageNoSliceLineAdaptor(getActivity(),catalogItem,this);
        }
        mCatalogContentItemListView.setAdapter(adaptor);
    }

    @Override
    protected void addBanner() {
        // A null catalog counts as style 0 and keeps the base banner; any positive style, for
        // example 51, sets haveBanner to false.
        if ((catalogItem != null ? catalogItem.getCatalogStyle() : 0) > 0) {
            haveBanner = false;
        } else {
            super.addBanner();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view,position,this);
        // Positions count the list's header views, so they are subtracted. A tap on a header gives
        // a negative index and returns early, still closing the instrumentation so enter and exit
        // stay paired.
        int currentPosition = position - mCatalogContentItemListView.getHeaderViewsCount();
        if (currentPosition < 0) {
            NBSActionInstrumentation.onItemClickExit();
            return;
        }
        ArticleItem articleItem = (ArticleItem) adaptor.getItem(currentPosition);
        // The parent id is cleared and the type forced to 8, except for 100861, before
        // OpenItemNewsHandle chooses how to open the item by its type.
        articleItem.setParentId(null);
        if (articleItem.getType() != 100861) {
            articleItem.setType(8);//强制转成8
        }
        NewsItemClickUtils.OpenItemNewsHandle(getActivity(), articleItem.getType(), articleItem, catalogItem);
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    protected Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass() {
        return TopicListInvokeCallBack.class;
    }

    /**
     * 专题列表数据回调
     */
    public class TopicListInvokeCallBack extends BaseDataInvokeCallBack<ArticleListData> {
        @Override
        public void success(ArticleListData dataReciver) {
            Log.w("APPTAG","success topiclist");
            if (null == adaptor) return; // 界面还没有初使化完成
            if(pageNum == 1){
                // Only the first page's raw response is saved, under catalogID, turned into a
                // string by concatenation.
                CacheDataKt.saveData(TopicListFragment.this,catalogID,dataReciver.orginData+"");
            }
            isLoading = false;
            JSONObject dataJson =  dataReciver.orginData.optJSONObject("data");
            // The float window is shown or hidden only on the first page; later pages leave it as
            // it is.
            if(pageNum == 1){
                if(FloatButtonGroup.haveFloatField(dataJson)){
                    initFloatWin(dataJson);
                }else{
                    hideFloatWin();
                }
            }
            //一屏文章 O篇，填充 EmptyView
            if (
                    pageNum == 1 && !dataReciver.haveMore() && dataReciver.articleList != null
                    && dataReciver.articleList.size() == 0
            ) {
                // 专题列表，空数据展示
                ArticleItem articleItem = new ArticleItem();
                // A first page with no articles and no more pages gets a single placeholder of
                // type 100864, and the flag records that the list is not really empty.
                articleItem.setType(100864);
                dataReciver.articleList.add(articleItem);
                isAddFooterEmptyArticleItem = true;
            }

            // Every item except 100861 and the 100864 placeholder becomes type 8, matching what
            // onItemClick does.
            for (ArticleItem articleItem : dataReciver.articleList) {
                if (articleItem.getType() != 100861 && articleItem.getType() != 100864) {
                    articleItem.setType(8);//强制转成8
                }
            }
            if (pageNum == 1) {
                mXSmartRefreshLayout.finishRefresh();
                // The component header is added only when a banner is allowed and
                // needAddComponent31 accepts the component items.
                if(needAddComponent31(dataReciver.componentItems)&&haveBanner) addComponent31Header(dataReciver);
                bufferComponentContainer.setData(dataReciver.componentItems,catalogItem);
                // The banner is filled only when allowed, not replaced by a component, and the
                // list is not just the placeholder.
                if (haveBanner && !needRemoveSelfBanner(dataReciver.componentItems) && !(dataReciver.articleList.size() == 1 && dataReciver.articleList.get(0).getType() == 100864)) {
                    //每次下拉刷新都要清空之前的讲过的数据
                    bannerData.clear();
                    // Takes the smaller of the list size and maxBannerSize. For example, with 7
                    // articles and a maximum of 5, the first 5 are removed into the banner and 2
                    // remain for the list, so no article appears in both.
                    int tempBannerSize = dataReciver.articleList.size() >= maxBannerSize ? maxBannerSize : dataReciver.articleList.size();
                    for (int i = 0; i < tempBannerSize; i++) {
                        ArticleItem articleItem = dataReciver.articleList.remove(0);
                        bannerData.add(articleItem);
                    }
                    attached = true;
                    refreshBanner();
                }else if(banner != null ){
                    // When the banner is not filled, it is collapsed to zero height so it takes no
                    // space.
                    banner.getLayoutParams().height = 0;
                    banner.requestLayout();
                }
                if (adaptor.getListContentData() != null) {
                    adaptor.getListContentData().clear();
                }

            }

            if (dataReciver.more) {
                mXSmartRefreshLayout.finishLoadMore();
            } else {
                mXSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            }

            if (adaptor.getListContentData() == null) {
                adaptor.setListContentData(dataReciver.articleList);
            } else {
                adaptor.getListContentData().addAll(dataReciver.articleList);
            }
            adaptor.notifyDataSetChanged();
            // With the placeholder in place, the list may hold that one item, so the empty test
            // uses size <= 1 here and size == 0 below.
            if (isAddFooterEmptyArticleItem) {
                if (
                        bannerData.size() == 0 &&
                                (adaptor.getListContentData() == null ||
                                        adaptor.getListContentData().size() <= 1) &&
                                dataReciver.componentList.size() == 0
                            
                ) {
                    showStateView("noContent", false);
                } else {
                    closeStateView();
                }
            } else {
                if (
                        bannerData.size() == 0 &&
                                (adaptor.getListContentData() == null ||
                                        adaptor.getListContentData().size() == 0) &&
                                dataReciver.componentList.size() == 0
                            
                ) {
                    showStateView("noContent", false);
                } else {
                    closeStateView();
                }
            }
            // The flag is cleared before autoRefresh(400) is started, so this block runs once each
            // time cacheRefresh is set.
            if (cacheRefresh) {
                cacheRefresh=false;
                mXSmartRefreshLayout.autoRefresh(400);
            }
        }
    }
}
