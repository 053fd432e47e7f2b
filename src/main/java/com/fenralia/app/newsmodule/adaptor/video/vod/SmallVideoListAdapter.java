/*
 * Binds a two-column grid of short videos from ArticleItem entries, building one Holder per cell
 * and filling it after the base class's own binding. The cover's height is set to four thirds of
 * the cell width before the image loads. Every optional text is hidden when empty, so a recycled
 * cell keeps no text from its previous item.
 */
package com.fenralia.app.newsmodule.adaptor.video.vod;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX;

/**
 * The two-column grid of a small-video catalog: each cell a portrait cover (3:4) with the
 * duration, the title, the author and the like count. A tap goes to the item click listener
 * (the list fragment opens the player).
 */
public class SmallVideoListAdapter extends BaseRecyclerAdapterX<ArticleItem> {

    public SmallVideoListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(inflate(R.layout.item_lite_av_content, parent));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Keeps the base class's per-item binding, which the class comment says covers the item
        // click; it runs before the fields below are filled.
        super.onBindViewHolder(viewHolder, position);
        Holder holder = (Holder) viewHolder;
        ArticleItem item = getItem(position);
        // A null item leaves the recycled cell unchanged.
        if (item == null) return;

        // Before the first layout the cell has no width, so half the parent's width is used,
        // matching two columns. Example: a 720 px wide list gives 360, and the cover becomes 360 *
        // 4 / 3 = 480 px tall.
        int width = holder.itemView.getWidth();
        if (width <= 0 && holder.itemView.getParent() instanceof View) {
            width = ((View) holder.itemView.getParent()).getWidth() / 2;
        }
        // With no width known, the cover keeps its current height.
        if (width > 0 && holder.logo != null) {
            ViewGroup.LayoutParams lp = holder.logo.getLayoutParams();
            if (lp != null) {
                lp.height = width * 4 / 3;
                holder.logo.setLayoutParams(lp);
            }
        }
        if (holder.logo != null) holder.logo.load2(item.getLogo());
        setText(holder.title, item.getTitle());
        // Falls back to the referenced source name when the item has no author; if both are empty,
        // the name line is hidden.
        String author = !TextUtils.isEmpty(item.getAuthor()) ? item.getAuthor() : item.getReferName();
        setText(holder.nickName, author);
        setText(holder.duration, item.getProp4());
        // A count of zero or less passes null, which hides the likes line, while a count of 12
        // shows as "12赞".
        setText(holder.likes, item.getSupportCount() > 0 ? item.getSupportCount() + "赞" : null);
        // Location and rank tag are hidden in every cell of this grid.
        if (holder.location != null) holder.location.setVisibility(View.GONE);
        if (holder.rankTag != null) holder.rankTag.setVisibility(View.GONE);
        if (holder.avatar != null) {
            // Hidden when there is no avatar URL, so a recycled cell shows no old avatar;
            // otherwise Glide loads the avatar cropped to a circle.
            if (TextUtils.isEmpty(item.getAvatar())) {
                holder.avatar.setVisibility(View.GONE);
            } else {
                holder.avatar.setVisibility(View.VISIBLE);
                Glide.with(holder.avatar).load(item.getAvatar()).circleCrop().into(holder.avatar);
            }
        }
    }

    /**
     * Tolerates a view missing from the layout, and hides the view when its text is null or empty.
     */
    private static void setText(TextView tv, String text) {
        if (tv == null) return;
        tv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        tv.setText(text);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CornerBlurView logo;
        final TextView location, duration, title, nickName, likes;
        final ImageView avatar, rankTag;

        /**
         * A field stays null if its id is missing from the layout, and onBindViewHolder checks
         * each one before use.
         */
        Holder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.logo);
            location = itemView.findViewById(R.id.location);
            avatar = itemView.findViewById(R.id.avatar);
            duration = itemView.findViewById(R.id.duration);
            title = itemView.findViewById(R.id.title);
            nickName = itemView.findViewById(R.id.nickName);
            likes = itemView.findViewById(R.id.likes);
            rankTag = itemView.findViewById(R.id.rankTag);
        }
    }
}
