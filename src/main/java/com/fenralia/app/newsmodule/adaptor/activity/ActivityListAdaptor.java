/*
 * Picks one of four row layouts and the matching holder from the catalog's style. The two switches
 * must keep the same cases, because the holder made in setNewsTypeViewHolderData works on the
 * layout getLayoutResID gave the row.
 */
package com.fenralia.app.newsmodule.adaptor.activity;

import android.content.Context;
import android.view.ViewGroup;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseStyleViewHolder;

/**
 * Rows of the events (activity) list: the catalog's style picks the row, 2 banner, 3 card with
 * dates, 4 card, any other the small row with its state badge.
 */
public class ActivityListAdaptor extends BaseNewsListStyleItemAdaptor {

    public ActivityListAdaptor(Context context, CatalogItem catalogItem) {
        super(context, catalogItem);
    }

    private int style() {
        // A missing catalog counts as style 0, which falls to the default layout and holder.
        return catalogItem == null ? 0 : catalogItem.getCatalogStyle();
    }

    @Override
    public int getLayoutResID() {
        switch (style()) {
            case 2:
                return R.layout.aappfactory_itemliststyle_activity2;
            case 3:
                return R.layout.aappfactory_itemliststyle_activity3;
            case 4:
                return R.layout.aappfactory_itemliststyle_activity4;
            default:
                return R.layout.aappfactory_itemliststyle_activity1;
        }
    }

    @Override
    protected void setNewsTypeViewHolderData(ViewGroup view, ArticleItem articleItem, int position) {
        // The holder lives in the view's tag, so it is made only on the view's first bind and
        // reused when the view is recycled. The style is read only at that moment.
        BaseStyleViewHolder holder = (BaseStyleViewHolder) view.getTag();
        if (holder == null) {
            switch (style()) {
                case 2:
                    holder = new ActivityStyle2ViewHolder(view);
                    break;
                case 3:
                    holder = new ActivityStyle3ViewHolder(view);
                    break;
                case 4:
                    holder = new ActivityStyle4ViewHolder(view);
                    break;
                default:
                    holder = new ActivityStyle1ViewHolder(view);
            }
            view.setTag(holder);
        }
        holder.setData(articleItem);
    }
}
