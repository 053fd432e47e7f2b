package com.fenralia.app.newsmodule.fragment.baoliao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.model.news.BaoLiaoMeta;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX;
import com.fenralia.app.newsmodule.fragment.baoliao.OnItemClickListener;
import com.fenralia.app.newsmodule.fragment.baoliao.model.detail.ImageGridItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The media grid of a tip-off detail: pictures and the video poster (marked as video), one
 * column for a single item (16:9), else square cells. A tap goes to the listener with the position.
 * scrollView is the page's scroll view.
 */
public class BaoLiaoDetailAdapter extends BaseRecyclerAdapterX<ImageGridItem> {
    private OnItemClickListener listener;
    private final View scrollView;
    private int spancount = 3;
    private BaoLiaoMeta meta;

    public BaoLiaoDetailAdapter(Context context, OnItemClickListener listener, View scrollView) {
        super(context);
        this.listener = listener;
        this.scrollView = scrollView;
    }

    public void setSpancount(int spancount) {
        this.spancount = spancount <= 0 ? 1 : spancount;
    }

    public void setGridList(List<ImageGridItem> list, BaoLiaoMeta meta) {
        this.meta = meta;
        this.data = list != null ? list : new ArrayList<>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(inflate(R.layout.baoniao_list_inner_recycerview_item, parent));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        Holder holder = (Holder) viewHolder;
        ImageGridItem item = getItem(position);
        if (item == null) return;
        int screenWidth = Utility.getScreenSize(holder.itemView.getContext())[0];
        int gap = holder.itemView.getResources().getDimensionPixelSize(R.dimen.dimen26);
        int width = (screenWidth - gap) / spancount;
        ViewGroup.LayoutParams lp = holder.cover.getLayoutParams();
        if (lp != null) {
            lp.height = spancount == 1 ? width * 9 / 16 : width;
            holder.cover.setLayoutParams(lp);
        }
        holder.cover.load2(item.getPath());
        if (holder.videoTag != null) {
            holder.videoTag.setVisibility(item.isVideo() ? View.VISIBLE : View.GONE);
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onClick(holder.getAdapterPosition());
        });
    }

    /**
     * The page is paused / resumed. The grid shows only the video's poster (a tap opens the video
     * screen), so there is no playback here to pause or resume.
     */
    public void pausePlay() {
    }

    public void playResume() {
    }

    /** Releases the listener when the page is destroyed. */
    public void ondestory() {
        listener = null;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CornerBlurView cover;
        final TextView videoTag;

        Holder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.baoniaotupian);
            videoTag = itemView.findViewById(R.id.videoTag);
        }
    }
}
