/*
 * Binds each article of a map response to the platform's two-line row, title over publish date.
 * Tapping the whole row starts H5Activity with the article's title and URL as the "title" and
 * "data" extras.
 */
package com.fenralia.appcloud.project.gxapp.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.appcloud.project.gxapp.model.beans.MapResponse;
import com.fenralia.appcloud.project.gxapp.view.activity.H5Activity;

import java.util.List;

/** The articles of one map spot (title and date); a tap opens the article page. */
public class MapAdapter extends MyBaseAdapter<MapResponse.ReturnDataBean.ArticleListBean> {
    public MapAdapter(Context context, CatalogItem catalog, List<MapResponse.ReturnDataBean.ArticleListBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when the list has no recycled row to hand over. A recycled row keeps
            // its old views, so every field it shows is set again below.
            convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        final MapResponse.ReturnDataBean.ArticleListBean bean = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(bean.getPublishDate());
        // The listener is replaced on every bind, so a recycled row opens the article at its
        // current position. The captured final bean is what the click reads.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), H5Activity.class)
                        .putExtra("title", bean.getTitle()).putExtra("data", bean.getUrl()));
            }
        });
        return convertView;
    }
}
