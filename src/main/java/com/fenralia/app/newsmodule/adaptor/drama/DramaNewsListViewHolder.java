package com.fenralia.app.newsmodule.adaptor.drama;

import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.adaptor.video.vod.VideoNewsViewHolder;

/** A drama row: laid out like a video row (video collection layout), without play handling. */
public class DramaNewsListViewHolder extends VideoNewsViewHolder {
    public DramaNewsListViewHolder(View itemView, CatalogItem catalogItem) {
        super(itemView, null, catalogItem);
    }

    public void hideExtraStyleAllChildView() {
        for (int i = 0; i < ((ViewGroup) extraVideoStyle).getChildCount(); i++) {
            ((ViewGroup) extraVideoStyle).getChildAt(i).setVisibility(View.GONE);
        }
    }
}
