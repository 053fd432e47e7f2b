/*
 * Binds a dynamic about a published article. setData builds an ArticleItem from the dynamic's
 * business id, business type and JSON content, and caches it in the item's otherUse map under key
 * 10086, so later binds of the same item reuse it. The article is drawn through the shared
 * image-text list style holder inside publishList. A tap on publishList opens the article, and
 * other clicks go on to the base holder.
 */
package com.lanmelor.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.imgtxt.ImageTxtListViewDefaultStyleHolder;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.lanmelor.model.listitem.LanmeLorListItem;

import org.json.JSONObject;

// 发布稿件动态
public class LanmeLorAttentionPublishDynamicHolder extends BaseLanmeLorDynamicViewHolder {

    ImageTxtListViewDefaultStyleHolder imageTextNewsViewHolder;
    ViewGroup publishList;
    ArticleItem articleItem;

    public LanmeLorAttentionPublishDynamicHolder(View itemView) {
        super(itemView);
        publishList = itemView.findViewById(R.id.publishList);
        publishList.setBackgroundColor(0xFFFFFFFF);
        // Uses the inherited catalogItem field as it stands when this holder is constructed.
        imageTextNewsViewHolder = new ImageTxtListViewDefaultStyleHolder(publishList,catalogItem);
        publishList.setOnClickListener(this);
    }

    @Override
    public void setData(LanmeLorListItem data,int position) {
        super.setData(data,position);
        // This is null on the first bind of an item, or when an earlier build failed before
        // reaching the put below.
        articleItem = (ArticleItem) data.otherUse.get(10086);
        // 没有缓存时根据动态内容生成稿件并缓存
        if (articleItem == null && !TextUtils.isEmpty(data.getBussnissId()) && "0".equals(data.getBussnissId()) ==false){
            articleItem = new ArticleItem();
            try {
                int type = data.getBussnissType();
                articleItem.setType(type);
                // A non-numeric id throws here. articleItem then stays non-null with only its type
                // set, and it is not cached, so the next bind tries again.
                long id = Long.valueOf(data.getBussnissId());

                // An id of 0 or less leaves the article's id unset.
                if (id > 0){
                    articleItem.setId(id);
                }
                JSONObject j = new JSONObject(data.getDynamicContent());
                // optLong and optString give 0 and "" when a key is absent, so missing fields do
                // not throw.
                articleItem.setCommentCount(j.optLong("commentCount"));
                articleItem.setLogo(j.optString("logo"));
                articleItem.setTitle(j.optString("title"));

                data.otherUse.put(10086,articleItem);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if (articleItem!=null){
            // When the dynamic has no text of its own, the fixed publish string is shown as its
            // title.
            if (TextUtils.isEmpty(data.getDynamicContentDto().getContent())){
                dynamicTitle.setVisibility(View.VISIBLE);
                dynamicTitle.setText(itemView.getContext().getResources().getString(R.string.publish_news));
            }

            String format = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).getContent_list();
            // The server's content_list setting "1" selects the big-picture layout, and any other
            // value selects the default layout.
            boolean newsImageBigPic = "1".equals(format);
            imageTextNewsViewHolder.setBaseNewsItemData(publishList ,articleItem,false,newsImageBigPic);
        }

    }

    @Override
    public void onClick(View view) {

        if (view == publishList){
            // articleItem is null when the business id was empty or "0", so there is nothing to
            // open.
            if (articleItem == null){
                return;
            }
            // The parent id is the catalog's id, or null when this holder has no catalog.
            articleItem.setParentId(catalogItem!=null?catalogItem.getCatid():null);
            NewsItemClickUtils.OpenItemNewsHandle(itemView.getContext(),articleItem.getType(),articleItem,catalogItem!=null?catalogItem:new CatalogItem());
            return;

        }

        super.onClick(view);
    }
}
