/*
 * Shows related articles by having NewsListItemStyleAdaptor build each row and adding the rows
 * straight into a LinearLayout, with no scrolling list. On a non-empty load it makes the component
 * visible and creates a recommendation-mode adapter with an empty CatalogItem. For each article it
 * then sets the shared CMSFieldStyle and a ShowSwitch derived from server settings read at
 * construction, and builds that article's row. A row tap goes through onItemClick with its index,
 * which opens the article by its type. Empty data and failures leave the view unchanged.
 */
package com.fenralia.app.newsmodule.fragment.recommend;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.CMSFieldStyle;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.ShowSwitch;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.NewsListItemStyleAdaptor;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/**
 * 复杂版相关信息文章
 */
public class ComponentRelatedNewsView extends BaseComponentRelatedView implements AdapterView.OnItemClickListener {

    private NewsListItemStyleAdaptor articlesAdapter = null;
    private CMSFieldStyle cmsFieldStyle = new CMSFieldStyle();
    private AppFactoryGlobalConfig.ServerAppConfigInfo serverAppConfigInfo;

    /**
     * Receives one child row per article, and rows are never recycled.
     */
    private LinearLayout container;

    public ComponentRelatedNewsView(Context context) {
        super(context);
        serverAppConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(context);
    }

    @Override
    public int setLayoutRes() {
        return R.layout.component_related_recommendation_new;
    }

    @Override
    public void initOtherViews() {
        qingdao_separate.setVisibility(GONE);
        container = Utility.findViewById(mRootView, R.id.container);
        TextView tv = Utility.findViewById(mRootView, R.id.jinghuaTitle);
        if (tv != null) {
            tv.setIncludeFontPadding(false);
            tv.getPaint().setFakeBoldText(true);
        }
    }

    @Override
    public void onDataSuccess(ArticleListData data) {
        List<ArticleItem> lstArticleItems = data.articleList;
        // Null or empty lists return before anything is shown.
        if (lstArticleItems == null || lstArticleItems.size() == 0) {
            return;
        }


        mRootView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);


        CatalogItem catalogItem = new CatalogItem();
        articlesAdapter = new NewsListItemStyleAdaptor(getContext(), catalogItem);
        articlesAdapter.isEssenceList = true;
        articlesAdapter.isNewsDetailRecommend = true;
        articlesAdapter.isRecommendList = true;

        // The adapter holds the list before the loop so that getView(i, ...) can read item i. Each
        // item's style and switches are set just before its row is built.
        articlesAdapter.setListContentData(lstArticleItems);

        int len = lstArticleItems.size();
        for (int i = 0; i < len; i++) {
            ArticleItem articleItem = lstArticleItems.get(i);
            articleItem.setCmsCustomStyle(cmsFieldStyle);
            articleItem.mShowSwitch = new ShowSwitch();
            // Each flag is true only when its config value is exactly 1.
            articleItem.mShowSwitch.allowShowHitCount = (serverAppConfigInfo.getShow_hit_count() == 1);
            articleItem.mShowSwitch.allowShowInteractionCount = (serverAppConfigInfo.getShow_interaction_count() == 1);
            articleItem.mShowSwitch.allowShowPublishDate = (serverAppConfigInfo.getShow_publish_date() == 1);
            articleItem.mShowSwitch.allowShowSource = (serverAppConfigInfo.getShow_source() == 1);
            articleItem.mShowSwitch.allowShowComment = (serverAppConfigInfo.is_comment == 1);

            // Built with no convertView and no parent, so every row is a fresh view.
            View view = articlesAdapter.getView(i, null, null);
            final int position = i;
            // Captures the loop index. A null parent and id 0 are acceptable because onItemClick
            // uses only the view and position.
            view.setOnClickListener(v -> onItemClick(null, v, position, 0));
            container.addView(view);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // Reads from the adapter created by the latest load.
        ArticleItem articleItem = articlesAdapter.getItem(position);
        NewsItemClickUtils.OpenItemNewsHandle(getContext(), articleItem.getType(), articleItem, articlesAdapter.catalogItem);
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    public void onDataFault(Object object) {

    }
}
