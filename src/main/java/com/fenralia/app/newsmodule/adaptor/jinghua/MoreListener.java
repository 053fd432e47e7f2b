/*
 * Opens the full list for a catalog when its more view is tapped. Catalogs of type "7" go to an
 * activity named by string and resolved at runtime, and any other type goes to NewsListActivity;
 * both receive the catalog under the "catalog" extra.
 */
package com.fenralia.app.newsmodule.adaptor.jinghua;

import android.content.Intent;
import android.view.View;

import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.activity.NewsListActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class MoreListener implements View.OnClickListener {

    CatalogItem catalogItem;

    public MoreListener(CatalogItem catalogItem) {
        this.catalogItem = catalogItem;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        Intent intent = new Intent();
        // catalogItem must be non-null here, since its type is read before any intent data is set.
        if ("7".equals(catalogItem.getCatalog_type())){
            intent.setClassName(v.getContext(),"com.fenralia.app.interact.activity.MoreInteractActivity");
        }else {
            intent.setClass(v.getContext(), NewsListActivity.class);
        }
        intent.putExtra("catalog", catalogItem);
        v.getContext().startActivity(intent);
        NBSActionInstrumentation.onClickEventExit();
    }
}
