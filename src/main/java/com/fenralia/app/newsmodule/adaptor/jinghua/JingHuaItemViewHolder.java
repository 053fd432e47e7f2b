/*
 * Binds a catalog's featured-section header, showing the catalog name as the title and handing the
 * catalog to a MoreListener on the "more" view.
 */
package com.fenralia.app.newsmodule.adaptor.jinghua;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenralia.app.model.news.JingHuaItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.component.BaseViewHolder;

/** A featured ("jinghua") section of a catalog: its title, and "more" opening the catalog's list. */
public class JingHuaItemViewHolder extends BaseViewHolder {
    public JingHuaItemViewHolder(View itemView) {
        super(itemView);
    }

    public void setItemJingHuaData(JingHuaItem item, Context context) {
        TextView title = findViewById(R.id.jinghuaTitle);
        // Each view may be absent from the layout, so both are null-checked, but item.catalogItem
        // itself must not be null.
        if (title != null) title.setText(item.catalogItem.getCatname());
        View more = findViewById(R.id.tv_more);
        if (more != null) more.setOnClickListener(new MoreListener(item.catalogItem));
    }
}
