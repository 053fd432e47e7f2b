/*
 * Chooses the layout for a live item in the news list, caching a LiveNewsViewHolder in the
 * convertView tag. A positive style on a catalog of type "6" selects an extra layout: style 1 uses
 * layout one and every other style uses layout two. Other catalogs use the CMS field style holder
 * when it accepts the item, and the default base layout otherwise. Stubs are inflated on first use
 * and replaced by the inflated view.
 */
package com.fenralia.app.newsmodule.adaptor.video.live;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;

public class LiveNewsListItemStyleAdaptor extends BaseNewsListStyleItemAdaptor {
    PlayClickListener playClickListener;

    @Override
    protected void setNewsTypeViewHolderData(ViewGroup convertView, ArticleItem articleItem, int position) {
        // The holder is built once per convertView with the click listener and catalog held now.
        // Later binds reuse it.
        LiveNewsViewHolder holder = (LiveNewsViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new LiveNewsViewHolder(convertView, playClickListener, catalogItem);
            convertView.setTag(holder);
        }

        setViewHolderData(convertView, holder, articleItem);
    }

    public void setViewHolderData(View convertView, LiveNewsViewHolder holder, ArticleItem articleItem) {
        Log.e("newslist***", "articleItem：" + articleItem.toString());
        // Only a catalog of type "6" can give a non-zero style. Any other type, or a null catalog,
        // takes the default path.
        int extraLiveStyle = 0;
        if (catalogItem != null && "6".equals(catalogItem.getCatalog_type())) {
            extraLiveStyle = catalogItem.getCatalogStyle();
        }

        // This is hidden first so a recycled row does not keep an old CMS view. It reappears only
        // when setCMSFieldStyle accepts the item.
        holder.cmsFieldStyleHolder.hide();
        if (extraLiveStyle > 0) {
            holder.extraLiveStyle.setVisibility(View.VISIBLE);
            holder.defaultLiveStyle.setVisibility(View.GONE);
            holder.hideExtraStleAllChildView();
            setExtraLiveStyleItemData(holder.extraStyleHolder, articleItem);
            Log.e("newslist***", "extraStyle：" + extraLiveStyle);
        } else {

            // Short-circuiting means setCMSFieldStyle is only tried for items that have a custom
            // style. When it returns true, the CMS view alone shows the item.
            if (!articleItem.hasCmsCustomStyle() || !holder.cmsFieldStyleHolder.setCMSFieldStyle(articleItem)) {
                holder.extraLiveStyle.setVisibility(View.GONE);
                holder.defaultLiveStyle.setVisibility(View.VISIBLE);
                holder.shanShiPinStyle.setVisibility(View.GONE);


                holder.hideDefaultStyleAllChildView();
                if (holder.baseLiveStyleLayout instanceof ViewStub) {
                    holder.baseLiveStyleLayout = ((ViewStub) holder.baseLiveStyleLayout).inflate();
                    holder.initDefaultStyleHolder();
                }
                Log.e("newslist***", "extraStyle::：" + extraLiveStyle);
                setBaseNewsItemData((ViewGroup) holder.baseLiveStyleLayout, holder.defaultStyleHolder, articleItem);
            }
        }
    }

    /**
     * The catalog style is read again here without the type check, and only 1 is told apart. Style
     * 1 uses layout one, while 2, 3 or any other value uses layout two.
     */
    public void setExtraLiveStyleItemData(LiveNewsExtraStyleHolder holder, ArticleItem articleItem) {
        int extraLiveStyle = 0;
        if (catalogItem != null) {
            extraLiveStyle = catalogItem.getCatalogStyle();
        }
        if (extraLiveStyle == 1) {
            if (holder.extraLiveStyle1Layout instanceof ViewStub) {
                holder.extraLiveStyle1Layout = ((ViewStub) holder.extraLiveStyle1Layout).inflate();
                holder.initExtraStyle1LayoutHolder();
            }
            holder.extraLiveStyle1Layout.setVisibility(View.VISIBLE);
            // Layout two may still be an uninflated stub. Hiding it is fine either way, since a
            // ViewStub is a View.
            holder.extraLiveStyle2Layout.setVisibility(View.GONE);
            holder.extraStyle1LayoutHolder.setExtraLiveStyleItemData(articleItem);
        } else {
            holder.extraLiveStyle1Layout.setVisibility(View.GONE);
            if (holder.extraLiveStyle2Layout instanceof ViewStub) {
                holder.extraLiveStyle2Layout = ((ViewStub) holder.extraLiveStyle2Layout).inflate();
                holder.initExtraStyle2LayoutHolder();
            }
            holder.extraLiveStyle2Layout.setVisibility(View.VISIBLE);
            holder.extraStyle2LayoutHolder.setExtraLiveStyleItemData(articleItem);
        }
    }

    public LiveNewsListItemStyleAdaptor() {
    }

    public LiveNewsListItemStyleAdaptor(Context context) {
        super(context);
    }

    /**
     * Only this constructor stores a play listener. Holders created through the other constructors
     * receive null.
     */
    public LiveNewsListItemStyleAdaptor(Context context, CatalogItem catalogItem, PlayClickListener playClickListener) {
        super(context, catalogItem);
        this.playClickListener = playClickListener;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_itemliststyle_live_collection;
    }
}
