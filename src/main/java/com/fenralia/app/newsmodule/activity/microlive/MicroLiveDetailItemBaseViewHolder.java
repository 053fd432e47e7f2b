package com.fenralia.app.newsmodule.activity.microlive;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.views.NetImageView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.microlive.Lives;

/**
 * Base of a micro-live entry's row: the media block (picture and play button) and the live it belongs to.
 * Subclasses show the entry's media in the block.
 */
public class MicroLiveDetailItemBaseViewHolder extends RecyclerView.ViewHolder {
    public final int viewType;
    /** the live (article) the entry belongs to; set by the list */
    public ArticleItem articleItem;
    public NetImageView hamapiImage;
    public ImageView center_play;
    /** the media block: the block the picture sits in */
    public View subLayout;
    protected Lives lives;

    public MicroLiveDetailItemBaseViewHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
        hamapiImage = itemView.findViewById(R.id.hamapiImage);
        center_play = itemView.findViewById(R.id.center_play);
        subLayout = hamapiImage.getParent() instanceof View && hamapiImage.getParent() != itemView
                ? (View) hamapiImage.getParent() : hamapiImage;
    }

    public void setItemData(Lives item) {
        lives = item;
    }

    /** The media block takes the row's width at 16:9. */
    protected void setSubLayoutSize() {
        int width = itemView.getResources().getDisplayMetrics().widthPixels
                - itemView.getPaddingLeft() - itemView.getPaddingRight();
        ViewGroup.LayoutParams params = subLayout.getLayoutParams();
        if (params == null) return;
        params.width = width;
        params.height = width * 9 / 16;
        subLayout.setLayoutParams(params);
    }
}
