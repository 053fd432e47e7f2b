/*
 * Finds the cover, title and author views once by id in the inflated cell; setData fills the title
 * and cover from the item's article and the author from its nickname.
 */
package com.lanmelor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenralia.app.newsmodule.R;
import com.lanmelor.model.listitem.LanmeLorListItem;

/** A cell of the self-media grid: the cover, the title and the publishing account. */
public class LanmeLorVideoStyleHolder extends RecyclerView.ViewHolder {
    private final ImageView cover;
    private final TextView title;
    private final TextView author;

    public LanmeLorVideoStyleHolder(View itemView) {
        super(itemView);
        cover = itemView.findViewById(R.id.lanmelor_cover);
        title = itemView.findViewById(R.id.lanmelor_title);
        author = itemView.findViewById(R.id.lanmelor_author);
    }

    /**
     * Each call sets all three views, so a recycled cell keeps nothing of its previous item.
     */
    public void setData(LanmeLorListItem item) {
        title.setText(item.getGetArticleItem().getTitle());
        author.setText(item.getUserNickName());
        Glide.with(cover).load(item.getGetArticleItem().getLogo()).into(cover);
    }
}
