/*
 * Shows a component page's articles in an expandable list, one group per article, and pages them
 * 20 at a time from the chosen catalog. updateData starts a catalog at page 1 and loadMore asks
 * for the next page. The invoker's callback replaces the rows for page 1 and appends them
 * otherwise, then ends the layout's load-more. A tab click posted on the EventBus with this
 * instance's tag switches the catalog, and dispose unregisters from the bus and releases the
 * invoker and the player.
 */
package com.fenralia.app.newsmodule.fragment.component;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.fenralia.app.model.adaptor.BaseExpandableListAdapterX;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.AppModuleUtils;
import com.fenralia.app.newsmodule.adaptor.NewsListItemStyleAdaptor;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;
import com.fenralia.app.newsmodule.fragment.video.vod.VideoListPlayerUtil;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker;
import com.fenralia.app.newsmodule.view.ComponentContainer;
import com.fenralia.app.view.XSmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The article list under a component page: the page's own articles, or those of the catalog a
 * tab component (posted with this page's tag, CHOOSE_CPNAV) chose; paged by load-more.
 */
public class BottomComponentChooseUtils {
    /**
     * Compared with the tag of each TableComponentClick, so only clicks carrying the same tag
     * change this list.
     */
    public final String CHOOSE_CPNAV;
    public ExpandableListView mCatalogContentItemListView;
    public Activity activity;
    public PlayClickListener playClickListener;
    public NewsAdaptor newsListItemStyleAdaptor;
    public NewsListDataInvoker newsListDataInvoker;
    public CatalogItem catalogItem;
    public VideoListPlayerUtil mVideoListPlayerUtil;
    private final XSmartRefreshLayout refreshLayout;
    /**
     * Page of the latest request, starting at 1; success reads it to choose between clearing and
     * appending, so it must change before each request.
     */
    private int pageNum = 1;
    private final int pageSize = 20;

    public BottomComponentChooseUtils(XSmartRefreshLayout refreshLayout, Activity activity, ExpandableListView listView, String tag, ComponentContainer container) {
        this.refreshLayout = refreshLayout;
        this.activity = activity;
        this.mCatalogContentItemListView = listView;
        CHOOSE_CPNAV = tag;
        // The callback is built before the adapter, which is safe because it reads the adapter
        // only once an answer arrives, after initAdapter has set it.
        initNewsList();
        initAdapter();
        // Returning true consumes the click, so the group does not expand; the article opens
        // instead, given the current catalog's id as parent when a catalog is set.
        listView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            ArticleItem item = newsListItemStyleAdaptor.getGroup(groupPosition);
            if (catalogItem != null) item.setParentId(catalogItem.getCatid());
            NewsItemClickUtils.OpenItemNewsHandle(this.activity, item.getType(), item, catalogItem);
            return true;
        });
        EventBus.getDefault().register(this);
    }

    public void initNewsList() {
        newsListDataInvoker = new NewsListDataInvoker(new DataInvokeCallBack<ArticleListData>() {
            @Override
            public void success(ArticleListData data) {
                List<ArticleItem> rows = newsListItemStyleAdaptor.getBaseExpandableListParents();
                // Page 1 replaces the rows, while later pages append to them.
                if (pageNum == 1) rows.clear();
                rows.addAll(data.articleList);
                newsListItemStyleAdaptor.notifyDataSetChanged();
                // When more data remains, load-more stays enabled; otherwise the layout shows that
                // no data is left.
                if (data.haveMore()) refreshLayout.finishLoadMore();
                else refreshLayout.finishLoadMoreWithNoMoreData();
            }

            @Override
            public void fault(Object msg) {
                // Undoes loadMore's increment so the failed page is requested again: if page 3
                // fails, pageNum drops back to 2 and the next loadMore asks for 3.
                if (pageNum > 1) pageNum--;
                refreshLayout.finishLoadMore(false);
            }
        });
    }

    public void initAdapter() {
        if (newsListItemStyleAdaptor == null) newsListItemStyleAdaptor = new NewsAdaptor(activity, this);
        pageNum = 1;
    }

    /** Shows the first page of catalog c. */
    public void updateData(CatalogItem c) {
        catalogItem = c;
        newsListItemStyleAdaptor.catalogItem = c;
        pageNum = 1;
        // Requests page 1 of 20 rows for c's catid; when the answer arrives, success clears the
        // old rows.
        newsListDataInvoker.getArticleListById(c.getCatid(), pageNum, pageSize);
    }

    public void loadMore() {
        // Before any catalog is chosen there is nothing to page, so load-more ends as no more
        // data.
        if (catalogItem == null) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        pageNum++;
        newsListDataInvoker.getArticleListById(catalogItem.getCatid(), pageNum, pageSize);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTableChoose(ComponentClickUtils.TableComponentClick click) {
        if (!CHOOSE_CPNAV.equals(click.tag)) return;
        // The tab element is parsed into a navigate target and turned into its catalog, which
        // restarts the list at page 1.
        updateData(AppModuleUtils.getNavigateArgs(ComponentClickUtils.parseNavigate(click.element)));
    }

    public void dispose() {
        // Pairs the registration in the constructor, so the bus stops delivering tab clicks to a
        // list that is gone.
        EventBus.getDefault().unregister(this);
        if (newsListDataInvoker != null) newsListDataInvoker.destory();
        if (mVideoListPlayerUtil != null) mVideoListPlayerUtil.stopPlay();
    }

    /** One group per article, drawn as the news list draws its rows; no children. */
    public static class NewsAdaptor extends BaseExpandableListAdapterX<List<ArticleItem>, Map<ArticleItem, List<ArticleItem>>, ArticleItem, ArticleItem> {
        public CatalogItem catalogItem;
        private final NewsListItemStyleAdaptor rows;

        public NewsAdaptor(Context context, BottomComponentChooseUtils owner) {
            super(context);
            // The owner's playClickListener is read at click time, so it can be set after
            // construction; while it is null a click on the play icon does nothing.
            rows = new NewsListItemStyleAdaptor(context, (v, player, item) -> {
                if (owner.playClickListener != null) owner.playClickListener.onPlayIcoClick(v, player, item);
            });
            rows.setListContentData(parents);
        }

        @Override
        public void notifyDataSetChanged() {
            // Passes the catalog and the current rows to the row adaptor before the list redraws,
            // so row types and views match the parents.
            rows.catalogItem = catalogItem;
            rows.setListContentData(parents);
            super.notifyDataSetChanged();
        }

        @Override
        public int getGroupTypeCount() {
            return rows.getViewTypeCount();
        }

        @Override
        public int getGroupType(int groupPosition) {
            return rows.getItemViewType(groupPosition);
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            return rows.getView(groupPosition, convertView, parent);
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            return rows.getView(groupPosition, convertView, parent);
        }
    }
}
