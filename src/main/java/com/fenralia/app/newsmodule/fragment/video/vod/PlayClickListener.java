package com.fenralia.app.newsmodule.fragment.video.vod;

import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.news.ArticleItem;

/** Play icon tapped on a list item: play the item's video inside playerContainer. */
public interface PlayClickListener {
    void onPlayIcoClick(View v, ViewGroup playerContainer, ArticleItem item);
}
