/*
 * Shows the media picked for a tip-off being composed as a grid of square cells built in code, and
 * lets the user drop one. setSelectList keeps the given list itself, turning null into an empty
 * list, and redraws. Each bind picks the best local file path for the thumbnail, marks videos, and
 * shows the upload percentage only while an item is uploading. A delete tap hands the item to the
 * OnDeleteListener first and only then removes it from that same list, so the listener still sees
 * it in place.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenralia.app.newsmodule.fragment.baoliao.OnDeleteListener;
import com.fenralia.app.newsmodule.fragment.baoliao.model.LocalMediaWithState;
import com.luck.picture.lib.config.PictureMimeType;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures / videos picked for a tip-off or question, three to a row: each a square
 * thumbnail with a video mark, its upload progress while uploading, and a delete button that
 * tells the OnDeleteListener. selectList is the picker's own list.
 */
public class BaoLiaoAdapter extends RecyclerView.Adapter<BaoLiaoAdapter.Holder> {
    /**
     * Shared by reference: setSelectList stores the caller's list without copying, and delete taps
     * remove from it, so whoever holds the list sees those removals.
     */
    public List<LocalMediaWithState> selectList = new ArrayList<>();
    private final Context context;
    private final OnDeleteListener onDeleteListener;

    public BaoLiaoAdapter(Context context, OnDeleteListener onDeleteListener) {
        this.context = context;
        this.onDeleteListener = onDeleteListener;
    }

    public List<LocalMediaWithState> getSelectList() {
        return selectList;
    }

    public void setSelectList(List<LocalMediaWithState> selectList) {
        this.selectList = selectList != null ? selectList : new ArrayList<>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        LocalMediaWithState item = selectList.get(position);
        String path = null;
        boolean video = false;
        if (item.localMedia != null) {
            // Path order is the compressed file when compression ran and left a path, else the
            // Android Q copy path when set, else the original path. An item with no localMedia
            // loads a null path and is never marked as video.
            path = item.localMedia.isCompressed() && !TextUtils.isEmpty(item.localMedia.getCompressPath())
                    ? item.localMedia.getCompressPath()
                    : (!TextUtils.isEmpty(item.localMedia.getAndroidQToPath()) ? item.localMedia.getAndroidQToPath() : item.localMedia.getPath());
            video = PictureMimeType.isHasVideo(item.localMedia.getMimeType());
        }
        Glide.with(holder.image).load(path).centerCrop().into(holder.image);
        holder.videoTag.setVisibility(video ? TextView.VISIBLE : TextView.GONE);
        // Progress shows only once an upload has started (progress above 0) and state is still
        // false. For example, progress 40 with state false shows "40%", while progress 0 or state
        // true hides the label.
        boolean uploading = item.progress > 0 && !item.state;
        holder.progress.setVisibility(uploading ? TextView.VISIBLE : TextView.GONE);
        holder.progress.setText(item.progress + "%");
        holder.delete.setOnClickListener(v -> {
            // Reads the live position at tap time, because the position bound earlier goes stale
            // after removals above it. A holder that has left the list gives -1, and the range
            // check drops the tap.
            int pos = holder.getAdapterPosition();
            if (pos < 0 || pos >= selectList.size()) return;
            LocalMediaWithState removed = selectList.get(pos);
            if (onDeleteListener != null) onDeleteListener.onDelete(removed);
            // Removes by object rather than index. The full notifyDataSetChanged re-binds every
            // cell, so positions captured in click handlers stay current.
            selectList.remove(removed);
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return selectList == null ? 0 : selectList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView videoTag, progress, delete;

        Holder(ViewGroup parent) {
            // The square frame makes the cell's height follow its width. A 4 dp margin goes on
            // every side.
            super(new SquareFrame(parent.getContext()));
            Context c = parent.getContext();
            float d = c.getResources().getDisplayMetrics().density;
            FrameLayout root = (FrameLayout) itemView;
            int margin = (int) (4 * d);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, margin, margin, margin);
            root.setLayoutParams(lp);
            image = new ImageView(c);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            videoTag = label(c, "视频", Gravity.START | Gravity.BOTTOM, root);
            progress = label(c, "", Gravity.CENTER, root);
            delete = label(c, "×", Gravity.END | Gravity.TOP, root);
            delete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }

        private static TextView label(Context c, String text, int gravity, FrameLayout root) {
            TextView tv = new TextView(c);
            tv.setText(text);
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv.setBackgroundColor(0x80000000);
            int pad = (int) (4 * c.getResources().getDisplayMetrics().density);
            tv.setPadding(pad, 0, pad, 0);
            root.addView(tv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
            return tv;
        }
    }

    /** A cell as tall as it is wide. */
    static class SquareFrame extends FrameLayout {
        SquareFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Passes the width spec as the height spec too, so the cell measures as tall as it is
            // wide whatever height the parent offers.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
