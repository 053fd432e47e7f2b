/*
 * Shows related news as a ListView styled by NewsListItemStyleAdaptor in its recommendation mode.
 * Server display settings are read once in the constructor. Each non-empty load gives every
 * article the shared CMSFieldStyle and a fresh ShowSwitch built from those settings. It then
 * creates a new adapter with an empty CatalogItem and binds it to the list. A tap looks the
 * article up in the current adapter and opens it by its type; empty data and failures leave
 * visibility unchanged.
 */
package com.fenralia.app.newsmodule.fragment.recommend;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.component.ComponentItem;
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

//相关推荐-新闻列表
public class ComponentRecommendNewsView extends BaseComponentRelatedView implements AdapterView.OnItemClickListener {
    private ListView articleListView = null;
    private NewsListItemStyleAdaptor articlesAdapter = null;
    /**
     * One instance is shared by every article of every load.
     */
    private CMSFieldStyle cmsFieldStyle = new CMSFieldStyle();
    /**
     * Fetched once in the constructor and reused for every load.
     */
    private AppFactoryGlobalConfig.ServerAppConfigInfo serverAppConfigInfo;

    public ComponentRecommendNewsView(Context context) {
        super(context);
        serverAppConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(context);
    }

    @Override
    public int setLayoutRes() {
        return R.layout.component_related_recommendation;
    }

    @Override
    public void initOtherViews() {
        // onDataSuccess repeats this lookup if the field is still null.
        articleListView = Utility.findViewById(mRootView, R.id.articleListView);
        View line = mRootView.findViewById(R.id.qingdao_separate);
        line.setVisibility(GONE);
        TextView tv = Utility.findViewById(mRootView, R.id.jinghuaTitle);
        // Styling is skipped when the layout has no title view.
        if (tv != null) {
            tv.setIncludeFontPadding(false);
            tv.getPaint().setFakeBoldText(true);
        }
    }

    @Override
    public void setMoreStyle(ComponentItem componentItem) {
        super.setMoreStyle(componentItem);
    }

    @Override
    public void setTitleStyles(ComponentItem componentItem) {
        super.setTitleStyles(componentItem);
        int align = componentItem.getText_align();
        // text_align 2 hides the title, and any other value keeps the base class styling. The line
        // under the header is hidden in every case.
        if (align == 2) {
            //不显示
            mTitleView.setVisibility(GONE);
        }
        mTopDownViewLine.setVisibility(GONE);
    }

    @Override
    public void onDataSuccess(ArticleListData data) {
        List<ArticleItem> lstArticleItems = data.articleList;
        // Null or empty lists return before anything is shown, so the component keeps its current
        // visibility.
        if (lstArticleItems == null || lstArticleItems.size() == 0) {
            return;
        }
        int len = lstArticleItems.size();
        for (int i = 0; i < len; i++) {
            ArticleItem articleItem = lstArticleItems.get(i);
            articleItem.setCmsCustomStyle(cmsFieldStyle);
            articleItem.mShowSwitch = new ShowSwitch();
            // Each flag is true only when its config value is exactly 1; for example, a
            // show_hit_count of 0 or 2 both hide the hit count.
            articleItem.mShowSwitch.allowShowHitCount = (serverAppConfigInfo.getShow_hit_count() == 1);
            articleItem.mShowSwitch.allowShowInteractionCount = (serverAppConfigInfo.getShow_interaction_count() == 1);
            articleItem.mShowSwitch.allowShowPublishDate = (serverAppConfigInfo.getShow_publish_date() == 1);
            articleItem.mShowSwitch.allowShowSource = (serverAppConfigInfo.getShow_source() == 1);
            articleItem.mShowSwitch.allowShowComment = (serverAppConfigInfo.is_comment == 1);
        }

        mRootView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);


        CatalogItem catalogItem = new CatalogItem();
        // A new adapter is created on every accepted load. The empty CatalogItem given here is
        // what onItemClick later passes on.
        articlesAdapter = new NewsListItemStyleAdaptor(getContext(), catalogItem);
        articlesAdapter.isEssenceList = true;
        articlesAdapter.isNewsDetailRecommend = true;
        articlesAdapter.isRecommendList = true;

        articlesAdapter.setListContentData(lstArticleItems);
        if (articleListView == null) {
            articleListView = Utility.findViewById(mRootView, R.id.articleListView);
        }
        articleListView.setDivider(null);
        articleListView.setAdapter(articlesAdapter);
        articlesAdapter.notifyDataSetChanged();
        // The listener is registered only after the adapter is set, so taps cannot reach
        // onItemClick while articlesAdapter is still null.
        articleListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        ArticleItem articleItem = articlesAdapter.getItem(position);
        NewsItemClickUtils.OpenItemNewsHandle(getContext(), articleItem.getType(), articleItem, articlesAdapter.catalogItem);
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    public void onDataFault(Object object) {

    }
}
