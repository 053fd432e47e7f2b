/*
 * Renders group-photo rows in a catalog news list by putting nested subclasses in place of the
 * stock group-photo adaptor and holder. On the first bind, setGroupImgNewsHolderData builds an
 * adaptor/holder pair and caches it in the row view's tag. Later binds reuse that pair, refresh
 * the adaptor's catalogItem and list style, and then delegate the data binding to it. The nested
 * adaptor fixes the news type list style at "3". The nested holder installs a MutipleImgHolder for
 * the multiple-image layout, cached the same way in that layout's tag.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Context;
import android.view.View;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.adaptor.NewsListItemStyleAdaptor;
import com.fenralia.app.newsmodule.adaptor.groupimage.GroupPhotoNewsDefaultStyle4MutipleImgModeHolder;
import com.fenralia.app.newsmodule.adaptor.groupimage.GroupPhotoNewsListItemStyleAdaptor;
import com.fenralia.app.newsmodule.adaptor.groupimage.PhotoImageNewsViewHolder;
import com.fenralia.app.newsmodule.utils.LogUtils;

public class CatalogEssenceNewsListAdaptor extends NewsListItemStyleAdaptor {
    public CatalogEssenceNewsListAdaptor() {
    }

    public CatalogEssenceNewsListAdaptor(Context context) {
        super(context);
    }

    public CatalogEssenceNewsListAdaptor(Context context, CatalogItem catalogItem) {
        super(context, catalogItem);
    }

    @Override
    public void setViewHolderData(View view, int position, int structType) {
        super.setViewHolderData(view, position, structType);
    }

    @Override
    public void setGroupImgNewsHolderData(View view, int position, int viewType) {
        LogUtils.e("xianzounali:", "先走哪里?");
        // The view's tag serves as a per-view cache. A recycled row already carries its
        // ViewHolder, so the adaptor and holder are created only once for each row view.
        if (view.getTag() == null) {
            com.fenralia.app.reslib.util.ViewHolder viewHolder = new com.fenralia.app.reslib.util.ViewHolder();
            CatalogEssencePhotoNewsAdaptor newsAdaptor = new CatalogEssencePhotoNewsAdaptor(mContext, catalogItem);
            CatalogEssenceGroupNewsHolder imageNewsViewHolder = new CatalogEssenceGroupNewsHolder(view, catalogItem);
            viewHolder.setAdaptor(newsAdaptor);
            viewHolder.setHolder(imageNewsViewHolder);
            view.setTag(viewHolder);
        }
        com.fenralia.app.reslib.util.ViewHolder viewHolder = (com.fenralia.app.reslib.util.ViewHolder) view.getTag();
        CatalogEssenceGroupNewsHolder imageNewsViewHolder = (CatalogEssenceGroupNewsHolder) viewHolder.getHolder();
        CatalogEssencePhotoNewsAdaptor newsAdaptor = (CatalogEssencePhotoNewsAdaptor) viewHolder.getAdaptor();
        // The cached adaptor is reused across binds, so the current catalogItem is copied in on
        // every bind. The style is then reapplied before the row's article is bound.
        newsAdaptor.catalogItem = catalogItem;
        newsAdaptor.setNewsListStyle();
        // getItem(position) resolves the article from this outer adaptor's data, not from the
        // nested adaptor.
        newsAdaptor.setViewHolderData(view, imageNewsViewHolder, getItem(position));
    }

    class MutipleImgHolder extends GroupPhotoNewsDefaultStyle4MutipleImgModeHolder{

        public MutipleImgHolder(View base, CatalogItem catalogItem) {
            super(base, catalogItem);
        }

        @Override
        public void setPhotoGroupBaseStyleOnlyTitle(ArticleItem itemData, Context mContext, boolean isDarkMode) {
            super.setPhotoGroupBaseStyleOnlyTitle(itemData, mContext,isDarkMode);
        }
    }

    class CatalogEssenceGroupNewsHolder extends PhotoImageNewsViewHolder {
        /**
         * A private copy taken at construction, used by initMutipleImgHolder when it creates the
         * multiple-image holder.
         */
        private CatalogItem catalogItem;
        public CatalogEssenceGroupNewsHolder(View base, CatalogItem catalogItem) {
            super(base, catalogItem);
            this.catalogItem = catalogItem;
        }

        /**
         * Uses the same tag caching as the row. The first call creates a MutipleImgHolder and
         * stores it on the layout, and every call reads it back into
         * defaultStyle4MutipleImgModeHolder. The cached holder therefore keeps the catalogItem
         * from the first call.
         */
        public void initMutipleImgHolder() {
            if (basePhotoGroupMutilpleImgLayout.getTag() == null) {
                defaultStyle4MutipleImgModeHolder = new MutipleImgHolder(basePhotoGroupMutilpleImgLayout,catalogItem);
                basePhotoGroupMutilpleImgLayout.setTag(defaultStyle4MutipleImgModeHolder);
            }
            defaultStyle4MutipleImgModeHolder = (MutipleImgHolder) basePhotoGroupMutilpleImgLayout.getTag();
        }
    }

    class CatalogEssencePhotoNewsAdaptor extends GroupPhotoNewsListItemStyleAdaptor {
        public CatalogEssencePhotoNewsAdaptor() {
        }

        public CatalogEssencePhotoNewsAdaptor(Context context, CatalogItem catalogItem) {
            super(context, catalogItem);
        }

        public CatalogEssencePhotoNewsAdaptor(Context context) {
            super(context);
        }

        @Override
        public String getNewsTypeListStyle() {
            // A constant that replaces whatever the base class would derive, so every group-photo
            // row bound through this adaptor uses the same list style.
            return "3";
        }
    }
}
