package com.fenralia.app.newsmodule.adaptor.basenews;

import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;

/** Base of the holders whose row holds several alternative styles (default, extra, CMS, ...). */
public class BaseCollectionStyleHolder extends ViewHolderBase {
    public BaseCollectionStyleHolder(View itemView) {
        super(itemView);
    }

    public BaseCollectionStyleHolder(View itemView, CatalogItem catalogItem) {
        super(itemView, catalogItem);
    }

    /** Binds the item into a style's holder, comments shown unless the item's switch says no (as the list adaptor does). */
    public void setBaseNewsItemData(ViewGroup convertView, NewsListViewBaseStyleHolder holder, ArticleItem item) {
        if (item == null) return;
        boolean showComment = item.mShowSwitch == null || item.mShowSwitch.allowShowComment;
        holder.setBaseNewsItemData(convertView, item, showComment, "1".equals(com.fenralia.app.reslib.enums.AppFactoryGlobalConfig.getAppServerConfigInfo(convertView.getContext()).getContent_list()));
    }
}
