package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.adaptor.NewsListItemStyleAdaptor;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * News list component (widget 99991): the component title row, then the component's elements as
 * ordinary news rows in the style of their own type. A tap opens the article.
 * otherData carries the tag of the list (fragment) the component is shown in.
 */
public class Component1Holder extends BaseViewHolder {
    private final BaseComponentHolder holder;
    private final LinearLayout listLayout;
    private final NewsListItemStyleAdaptor adaptor;

    public Component1Holder(View itemView) {
        super(itemView);
        holder = new BaseComponentHolder(itemView, null);
        listLayout = new LinearLayout(getContext());
        listLayout.setOrientation(LinearLayout.VERTICAL);
        holder.getContainer().addView(listLayout,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adaptor = new NewsListItemStyleAdaptor(getContext());
    }

    @Override
    public void setViewHolderData(ComponentItem componentItem) {
        holder.setCatalogItem(catalogItem);
        holder.setComponent(componentItem);
        final List<ArticleItem> items = new ArrayList<>(holder.getElementList());
        adaptor.catalogItem = catalogItem;
        adaptor.setListContentData(items);
        listLayout.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final ArticleItem item = items.get(i);
            View row = adaptor.getView(i, null, listLayout);
            if (row == null) continue;
            row.setOnClickListener(v -> NewsItemClickUtils.OpenItemNewsHandle(getContext(), item.getType(), item, catalogItem));
            listLayout.addView(row);
        }
    }
}
