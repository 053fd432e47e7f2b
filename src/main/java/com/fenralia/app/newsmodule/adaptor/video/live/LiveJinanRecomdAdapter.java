/*
 * Feeds a grid of recommended live entries, one cell per ArticleItem showing its logo and title.
 * setData swaps in a list and refreshes the grid; until it is called the grid is empty.
 */
package com.fenralia.app.newsmodule.adaptor.video.live;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;

/** The live page's recommended entries in a grid: picture and title (the related-column cell). */
public class LiveJinanRecomdAdapter extends BaseAdapter {
    private ArrayList<ArticleItem> data = new ArrayList<>();

    /** Keeps the given list itself: entries added to it show after notifyDataSetChanged. */
    public void setData(ArrayList<ArticleItem> data) {
        // A null list becomes an empty one, so getCount and getItem never see null.
        this.data = data != null ? data : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ArticleItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates from the parent's context, so the adapter keeps no Context; a cell passed
            // in for reuse is kept.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.related_column_item, parent, false);
        }
        ArticleItem item = getItem(position);
        ImageView image = convertView.findViewById(R.id.relatedColumnImage);
        TextView title = convertView.findViewById(R.id.relatedColumnTitle);
        // Passes the app-wide default drawable along with the logo URL.
        FunKt.load(image, item.getLogo(), AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
        title.setText(item.getTitle());
        return convertView;
    }
}
