/*
 * Chooses which layout shows a topic article in the news list. A TopicNewsViewHolder is cached in
 * the convertView tag. Catalog style, CMS custom style type, the essence-list flag and the server
 * setting content_list_special then route the item to one of these: the extra style 3 layout, the
 * horizontal topic holder, the pull-more holder, the CMS field style holder, or the default base
 * layout. ViewStubs are inflated on first use and replaced in the holder by the inflated view, so
 * later binds reuse that view.
 */
package com.fenralia.app.newsmodule.adaptor.topic;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.alibaba.fastjson.JSON;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CMSFieldStyle;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.List;

public class TopicNewsListItemStyleAdaptor extends BaseNewsListStyleItemAdaptor {
    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_itemliststyle_topic_collection;
    }

    public TopicNewsListItemStyleAdaptor(){

    }

    public TopicNewsListItemStyleAdaptor(Context context){
        super(context);
    }

    public TopicNewsListItemStyleAdaptor(Context context, CatalogItem catalogItem) {
        super(context,catalogItem);
    }
    @Override
    protected void setNewsTypeViewHolderData(ViewGroup convertView, ArticleItem articleItem, int position) {
        // The first bind of a convertView creates its holder and stores it in the tag. Later binds
        // of the same view reuse it.
        TopicNewsViewHolder holder = (TopicNewsViewHolder) convertView.getTag();
        if(holder == null){
            holder = new TopicNewsViewHolder(convertView,catalogItem);
            convertView.setTag(holder);
        }
        setViewHolderData(convertView,holder,articleItem);
    }

    public void setViewHolderData(View convertView,TopicNewsViewHolder holder, ArticleItem articleItem){
        holder.cmsFieldStyleHolder.hide();

        // A null catalog counts as style 0. Any positive catalog style, for example 2, sends every
        // non-advertisement item to extra style 3.
        int extraTopicStyle = 0;
        if (catalogItem != null) {
            extraTopicStyle = catalogItem.getCatalogStyle();
        }

        // 100864: advertisement items are not rendered here
        if  (100864 != articleItem.getType()) {
            if (extraTopicStyle  > 0) {
                holder.extraTopicStyle.setVisibility(View.VISIBLE);
                holder.defaultTopicStyle.setVisibility(View.GONE);
                holder.hideExtraStyleAllChildView();
                // The stub is swapped for its inflated view, and then the style 3 holder is
                // initialised. The instanceof check is false from then on.
                if (holder.extraStyleHolder.extraTopicStyleLayout3 instanceof ViewStub) {
                    holder.extraStyleHolder.extraTopicStyleLayout3 = ((ViewStub) holder.extraStyleHolder.extraTopicStyleLayout3).inflate();
                    holder.extraStyleHolder.initExtraTopicStyle3Holder();
                }
                setExtraStyleNewsItemData((ViewGroup) holder.extraStyleHolder.extraTopicStyleLayout3, holder.extraStyleHolder.extraTopicStyle3Holder, articleItem);
            } else {

                // This runs before the custom-style checks below, so an item with a non-empty
                // "article_info" is judged by the style built from it.
                setIfNewStyle(articleItem);
                //判斷是否为旧cms处理
                if (!articleItem.hasCmsCustomStyle() || articleItem.getCmsCustomStyle().getType() == 8||  articleItem.getCmsCustomStyle().getType() == 9|| !holder.cmsFieldStyleHolder.setCMSFieldStyle(articleItem)) {


                    // Types 8 and 9 map to "1" and "2" here, but only if the default holder
                    // already exists. The mapping is set again after inflation below, where a
                    // first bind will have created the holder.
                    if (articleItem.getCmsCustomStyle() != null&&articleItem.getCmsCustomStyle().getType()==8){

                        if (holder.defaultStyleHolder!=null){
                            holder.defaultStyleHolder.cmsMappingStyle = "1";
                        }
                    }else if (articleItem.getCmsCustomStyle() != null&&articleItem.getCmsCustomStyle().getType()==9){

                        if (holder.defaultStyleHolder!=null){
                            holder.defaultStyleHolder.cmsMappingStyle = "2";
                        }
                    }else {
                        // This is reached only for items outside types 8 and 9 and outside essence
                        // lists. Setting "4" shows the horizontal topic holder and returns early,
                        // so the default layout stays hidden.
                        if (isEssenceList == false && "4".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getContent_list_special())) { //新增一张横图样式
                            holder.hideDefaultStyleAllChildView();
                            holder.extraTopicStyle.setVisibility(View.VISIBLE);
                            holder.cmsFieldStyleHolder.hide();
                            holder.extraStyleHolder.initHorzionalStyle(catalogItem);
                            holder.extraStyleHolder.topicNewsHorizonalStyleHolder.catalogItem = catalogItem;
                            holder.extraStyleHolder.topicNewsHorizonalStyleHolder.setCMSStyleItemData(articleItem);
                            return;

                        } else if (isEssenceList == false && "5".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getContent_list_special())) { //新增一张横图样式- 分页

                            // Setting "5" shows the pull-more holder instead. Here extraTopicStyle
                            // is hidden, while under "4" it is shown.
                            holder.hideDefaultStyleAllChildView();
                            holder.extraTopicStyle.setVisibility(View.GONE);
                            holder.cmsFieldStyleHolder.hide();
                            holder.topicHorionalPullMoreHolder.inflate();
                            holder.topicHorionalPullMoreHolder.setCMSStyleItemData(articleItem);
                            return;

                        }
                    }


                    // Default path: the extra container is hidden, the default container is shown,
                    // and its children are reset before binding.
                    holder.extraTopicStyle.setVisibility(View.GONE);
                    holder.defaultTopicStyle.setVisibility(View.VISIBLE);
                    holder.hideDefaultStyleAllChildView();

                    if (holder.baseTopicStyleLayout instanceof ViewStub) {
                        holder.baseTopicStyleLayout = ((ViewStub) holder.baseTopicStyleLayout).inflate();
                        holder.initDefaultStyleHolder();
                    }

                    if (articleItem.getCmsCustomStyle() != null&&articleItem.getCmsCustomStyle().getType()==8){

                        if (holder.defaultStyleHolder!=null){
                            holder.defaultStyleHolder.cmsMappingStyle = "1";
                        }
                    }else if (articleItem.getCmsCustomStyle() != null&&articleItem.getCmsCustomStyle().getType()==9){

                        if (holder.defaultStyleHolder!=null){
                            holder.defaultStyleHolder.cmsMappingStyle = "2";
                        }
                    }else if (holder.defaultStyleHolder!=null){
                        holder.defaultStyleHolder.cmsMappingStyle = null;
                    }

                    setBaseNewsItemData((ViewGroup) holder.baseTopicStyleLayout, holder.defaultStyleHolder, articleItem);
                }
            }
        }
    }

    /**
     * When the raw JSON has a non-empty "article_info" string, fastjson parses it into
     * ArticleItems. A new CMSFieldStyle collects each entry's logo into imgPath and the entry
     * itself into articleList, and it replaces the item's custom style. For example, two parsed
     * entries give two logos and two articles. An empty parsed list still installs an empty style.
     * A null raw object or an empty string leaves the item unchanged.
     */
    private void setIfNewStyle(ArticleItem articleItem){
        if(articleItem.orginDataObject != null){
           String dataArray = articleItem.orginDataObject.optString("article_info");
           if (!TextUtils.isEmpty(dataArray)){
           List<ArticleItem>  list = JSON.parseArray(dataArray, ArticleItem.class);


            CMSFieldStyle cmsCustomStyle = new CMSFieldStyle();


            if (list != null && !list.isEmpty()){
                for (int i = 0; i < list.size(); i++) {
                    cmsCustomStyle.getImgPath().add(list.get(i).getLogo());
                    cmsCustomStyle.getArticleList().add(list.get(i));
                }
            }

            articleItem.setCmsCustomStyle(cmsCustomStyle);


           }
        }



    }

}
