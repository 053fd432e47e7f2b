/*
 * Opens the tapped article from a grid: the position indexes into the list given at construction,
 * and NewsItemClickUtils opens the item by its type with the catalog passed along.
 */
package com.fenralia.app.newsmodule.adaptor.jinghua;

import android.view.View;
import android.widget.AdapterView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class GridItemListener implements AdapterView.OnItemClickListener {

    protected List<ArticleItem> list;
    protected CatalogItem catalogitem;

    public GridItemListener(List<ArticleItem> list, CatalogItem catalogitem){
        // The list is held by reference, so positions must match the list backing the grid; an
        // out-of-range position throws IndexOutOfBoundsException.
        this.list = list;
        this.catalogitem = catalogitem;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The enter and exit calls bracket the handling; the exit is skipped if opening the item
        // throws.
        NBSActionInstrumentation.onItemClickEnter(v, position, this);
        ArticleItem item = list.get(position);

        NewsItemClickUtils.OpenItemNewsHandle(parent.getContext(), item.getType(), item, catalogitem);
        NBSActionInstrumentation.onItemClickExit();
    }
}
