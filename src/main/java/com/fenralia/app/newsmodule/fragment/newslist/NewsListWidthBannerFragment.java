/*
 * A news list fragment that can put an image carousel at the top of its header area and fill it
 * from the first articles of page one. The constructor reads the carousel size cap.
 * beforeUserCache decides whether to add the carousel view. The inner callback's success then
 * handles each loaded page: it caches page one, toggles the float window, adds component headers,
 * fills or collapses the carousel, and feeds the remaining articles to the list adapter. It
 * finishes by choosing the empty-state view and preloading the next page.
 */
package com.fenralia.app.newsmodule.fragment.newslist;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.view.floatwin.FloatButtonGroup;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.TopArticleAdapter;
import com.fenralia.app.newsmodule.fragment.BaseNewsListFragment;
import com.fenralia.app.newsmodule.utils.CacheDataKt;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.view.BannerX;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.view.basicstyle.YLRefreshFooter;
import com.youth.banner2.adapter.BannerImageAdapter;
import com.youth.banner2.holder.BannerImageHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewsListWidthBannerFragment extends BaseNewsListFragment {
    /**
     * Compared with the newslist_havebanner string resource; the carousel is only added when that
     * resource equals this value.
     */
    public static String HAVE_BANNER = "1";

    protected BannerX<ArticleItem, BannerImageAdapter<ArticleItem>> banner;

    /**
     * Number of leading page-one articles moved into the carousel, for example a config value of
     * "5" gives 5 and an empty value gives 3.
     */
    protected int maxBannerSize;

    /**
     * Refilled from the front of the article list on each page-one load, and also consulted when
     * deciding whether the page is empty.
     */
    protected List<ArticleItem> bannerData = new ArrayList<>();

    public NewsListWidthBannerFragment() {
        String content_list_banner;
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()) != null) {
            content_list_banner = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getContent_list_banner();
        } else {
            // Without server config the cap falls back to 3, the same value used for an empty
            // setting.
            content_list_banner = "3";
        }
        // Integer.valueOf throws NumberFormatException if the configured text is not a whole
        // number.
        maxBannerSize = TextUtils.isEmpty(content_list_banner) ? 3 : Integer.valueOf(content_list_banner);
    }

    @Override
    protected Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass() {
        return NewsListDataInvokeCallBack.class;
    }

    @Override
    public void beforeUserCache() {
        super.beforeUserCache();
        // The carousel is skipped for catalog style 51, catalog type "47", or a null catalog, and
        // otherwise depends on the resource flag.
        if (catalogItem != null && catalogItem.getCatalogStyle() != 51 && !"47".equals(catalogItem.getCatalog_type())) {
            if (HAVE_BANNER.equals(getActivity().getResources().getString(R.string.newslist_havebanner))) {
                addBanner();
            }
        }
    }

    protected void addBanner() {
        banner = new BannerX<>(requireContext());
        // Height is 9/16 of the screen width; a 1080 px screen gives 607.5, truncated to 607.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (Utility.getScreenWidth(requireContext()) * 9 / 16f));
        banner.setLayoutParams(lp);
        // Index 0 places the carousel above existing header views, and setting haveBanner lets
        // success fill it later.
        headerViewContainer.addView(banner, 0);
        haveBanner = true;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_news_itemcontent;
    }


    protected void refreshBanner() {
        // success sets attached to true just before calling this, so an empty bannerData is the
        // usual reason to return early.
        if (bannerData.size() == 0 || !attached) {
            return;
        }
        // The height is restored here because an earlier page-one load may have collapsed the
        // carousel to zero.
        banner.getLayoutParams().height = (int) (Utility.getScreenWidth(requireContext()) * 9 / 16f);
        banner.requestLayout();
        banner.setAdapter(new BannerImageAdapter<ArticleItem>(bannerData) {
            @Override
            public void onBindView(BannerImageHolder holder, ArticleItem data, int position, int size) {

                // FIT_XY stretches each logo to fill the 16:9 frame, ignoring its own aspect
                // ratio.
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                FunKt.load(holder.imageView, data.getLogo());
            }
        });

        banner.setOnBannerListener((data, position) -> {

            // The clicked article is tagged with this fragment's catalog id before it is opened.
            data.setParentId(catalogID);

            NewsItemClickUtils.OpenItemNewsHandle(getActivity(), data.getType(), data, catalogItem);
        });

    }

    /**
     * Always consumes the first component item, even when the header was already added, so that
     * item is not passed on with the rest of the component list.
     */
    private void addComponent36Header(ArticleListData dataArticleListData) {

        ComponentItem componentItem = dataArticleListData.componentItems.remove(0);


        if (!haveAddComponent36) {

            try {
                // The flag is set before inflation, so a failure inside this block does not cause
                // the header to be built again on a later load.
                haveAddComponent36 = true;

                View view = LayoutInflater.from(getActivity()).inflate(R.layout.component_type36, null);
                RecyclerView recyclerView = view.findViewById(R.id.recyclerview);

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                recyclerView.setLayoutManager(linearLayoutManager);
                TopArticleAdapter adapter = new TopArticleAdapter(R.layout.item_top_article);
                adapter.bindToRecyclerView(recyclerView);


                // The header is attached before the data is parsed, so an empty or missing list
                // leaves it in place with no rows.
                headerViewContainer.addView(view, 0);

                String element = componentItem.element;
                String lable = componentItem.orginDataObject.optJSONObject("other_field").optString("lable");

                List<ArticleItem> articleItemList = JSON.parseArray(element, ArticleItem.class);
                if (articleItemList == null || articleItemList.size() == 0) return;


                adapter.setLabel(lable);
                adapter.setNewData(articleItemList);

                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        ArticleItem itemData = (ArticleItem) adapter.getItem(position);

                        // Items from this header are opened with a fresh CatalogItem rather than
                        // the fragment's own catalog.
                        NewsItemClickUtils.OpenItemNewsHandle(getActivity(), itemData.getType(), itemData, new CatalogItem());

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes the first component item and, only once per fragment, shows the titles of its first
     * two articles as big and small header lines; any further articles are ignored.
     */
    protected void addComponent31Header(ArticleListData dataArticleListData) {
        // The item is removed before the header check, so it never reaches
        // bufferComponentContainer at the end of page-one handling.
        final ComponentItem componentItem = dataArticleListData.componentItems.remove(0);

        try {
            if (!haveAddComponent31) {

                View view = LayoutInflater.from(getActivity()).inflate(R.layout.component_type31, null);
                TextView tvBigTitle = view.findViewById(R.id.text_big_title);
                TextView tvSmallTitle = view.findViewById(R.id.text_small_title);
                headerViewContainer.addView(view, 0);
                haveAddComponent31 = true;
                List<ArticleItem> articleItems = JSON.parseArray(componentItem.element, ArticleItem.class);

                // A null parse result throws here, and the exception is caught below after the
                // empty header has already been added.
                if (articleItems.size() != 0) {
                    tvBigTitle.setText(articleItems.get(0).getTitle());
                    tvBigTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NewsItemClickUtils.OpenItemNewsHandle(getActivity(), articleItems.get(0).getType(), articleItems.get(0), new CatalogItem());
                        }
                    });
                }

                if (articleItems.size() > 1) {
                    tvSmallTitle.setText(articleItems.get(1).getTitle());
                    tvSmallTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NewsItemClickUtils.OpenItemNewsHandle(getActivity(), articleItems.get(1).getType(), articleItems.get(1), new CatalogItem());
                        }
                    });
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles each page result, using pageNum to tell a first-page refresh from an appended page.
     */
    public class NewsListDataInvokeCallBack extends BaseDataInvokeCallBack<ArticleListData> {

        @Override
        public void success(ArticleListData data) {
            Log.w("APPTAG", "success");
            if (pageNum == 1) {
                // Page one is cached under catalogID before the adaptor check, so the cache
                // updates even when there is no adapter.
                CacheDataKt.saveData(NewsListWidthBannerFragment.this, catalogID, data.orginData + "");
            }
            if (adaptor == null) return;

            isLoading = false;

            JSONObject orginDataObj = data.orginData.optJSONObject("data");
            if (pageNum == 1) {
                if (FloatButtonGroup.haveFloatField(orginDataObj)) {
                    initFloatWin(orginDataObj);
                } else {
                    hideFloatWin();
                }
            }
            // An empty last-and-only page gets a placeholder item of type 100864, and the flag
            // records that for the empty-state test below.
            if (pageNum == 1 && !data.haveMore()
                    && data.articleList != null && data.articleList.size() == 0 ) {
                ArticleItem ai = new ArticleItem();
                ai.setType(100864);
                data.articleList.add(ai);
                isAddFooterEmptyArticleItem = true;
            }

            if (pageNum == 1) {
                mXSmartRefreshLayout.finishRefresh();
                boolean needAdd31 = needAddComponent31(data.componentItems);
                // The component-31 header is only added when a carousel exists.
                if (needAdd31 && haveBanner) {
                    addComponent31Header(data);
                }
                needAddComponent36(data.componentItems);

                // The carousel is filled only when it exists, the components do not ask to remove
                // it, and the page is not just the placeholder.
                if (haveBanner && !needRemoveSelfBanner(data.componentItems) && !(data.articleList.size() == 1 && data.articleList.get(0).getType() == 100864)) {
                    bannerData.clear();
                    // With a cap of 3, ten articles move three into the carousel and leave seven
                    // for the list; two articles both go to the carousel, leaving the list empty.
                    int count = data.articleList.size() >= maxBannerSize ? maxBannerSize : data.articleList.size();
                    for (int i = 0; i < count; i++) {
                        bannerData.add(data.articleList.remove(0));
                    }
                    attached = true;
                    refreshBanner();
                } else if (banner != null) {
                    // The carousel is collapsed to zero height rather than removed, so
                    // refreshBanner can restore it later.
                    banner.getLayoutParams().height = 0;
                    banner.requestLayout();
                }

                // Clearing on page one makes a refresh replace the list instead of appending to
                // it.
                if (adaptor.getListContentData() != null) {
                    adaptor.getListContentData().clear();
                }
                bufferComponentContainer.setData(data.componentItems, catalogItem);
            }

            if (mXSmartRefreshLayout.getRefreshFooter() instanceof YLRefreshFooter) {
                ((YLRefreshFooter) mXSmartRefreshLayout.getRefreshFooter()).currentPage = pageNum;
            }
            boolean more = data.more;
            if (more) {
                mXSmartRefreshLayout.finishLoadMore();
            } else {
                mXSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            // The first load hands the article list itself to the adapter; later pages are
            // appended to it.
            if (adaptor.getListContentData() == null) {
                adaptor.setListContentData(data.articleList);
            } else {
                adaptor.getListContentData().addAll(data.articleList);
            }
            adaptor.notifyDataSetChanged();
            if (isAddFooterEmptyArticleItem) {
                if (bannerData.size() == 0 && (adaptor.getListContentData() == null
                        || adaptor.getListContentData().size() <= 1) && data.componentList.size() == 0) {
                    showStateView("noContent", false);
                } else {
                    closeStateView();
                }
            } else {
                if (bannerData.size() == 0 && (adaptor.getListContentData() == null || adaptor.getListContentData().size() == 0) && data.componentList.size() == 0) {
                    showStateView("noContent", false);
                } else {
                    closeStateView();
                }
            }

            // The next page number is stored and preloaded right after each successful load.
            contentListCache.setPageNum(pageNum + 1);
            contentListCache.preload2();
            // When cacheRefresh is set, it is cleared and a real pull refresh is started after a
            // 400 ms delay.
            if (cacheRefresh) {
                cacheRefresh = false;
                mXSmartRefreshLayout.autoRefresh(400);
            }
        }

    }


}
