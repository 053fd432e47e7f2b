package com.fenralia.app.newsmodule.adaptor.drama;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;

import java.util.List;

/** The grid of a styled drama catalog: every drama as poster and title; a tap opens it. */
public class DramaGridIitemViewHoder {
    public View rootView;
    public GridView dramaGrid;

    public DramaGridIitemViewHoder(View rootView) {
        this.rootView = rootView;
        dramaGrid = rootView.findViewById(R.id.dramaGrid);
    }

    /** Shows all items in the grid. */
    public void DramaGridIitemViewHoder(final List<ArticleItem> items, final Context context, final CatalogItem catalogItem) {
        dramaGrid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() { return items == null ? 0 : items.size(); }

            @Override
            public Object getItem(int position) { return items.get(position); }

            @Override
            public long getItemId(int position) { return position; }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) convertView = LayoutInflater.from(context).inflate(R.layout.aappfactory_drama_griditem_cell, parent, false);
                ArticleItem item = items.get(position);
                ((TextView) convertView.findViewById(R.id.dramaTitle)).setText(item.getTitle());
                FunKt.load((ImageView) convertView.findViewById(R.id.dramaPoster), item.getLogo());
                return convertView;
            }
        });
        dramaGrid.setOnItemClickListener((parent, view, position, id) -> {
            ArticleItem item = items.get(position);
            NewsItemClickUtils.OpenItemNewsHandle(context, item.getType(), item, catalogItem);
        });
    }
}
