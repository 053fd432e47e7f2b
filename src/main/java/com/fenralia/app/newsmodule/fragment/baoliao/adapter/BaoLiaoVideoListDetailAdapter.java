/*
 * Lists tip-offs as rows of text above a 16:9 video poster, and hands playback to a
 * BaoLiaoVideoListPlayerUtil created with the activity and the RecyclerView. setList replaces the
 * rows, while addList appends and notifies only the inserted range. On bind, the first entry of
 * the item's video list is parsed as a JSON string; a row with no video or unparsable JSON hides
 * its video box. A poster tap gives the player util the row, box and poster first, then the
 * video's JSON.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.model.news.BaoLiaoMeta;
import com.fenralia.app.newsmodule.fragment.baoliao.BaoLiaoVideoListPlayerUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The tip-off videos one under another: each row its text and its video's poster (16:9); a tap on
 * the poster plays the video in place (one at a time, through videoListPlayerUtil).
 */
public class BaoLiaoVideoListDetailAdapter extends RecyclerView.Adapter<BaoLiaoVideoListDetailAdapter.Holder> {
    /**
     * Public and created in the constructor; poster taps do nothing once it is set to null.
     */
    public BaoLiaoVideoListPlayerUtil videoListPlayerUtil;
    private final Activity activity;
    /**
     * The adapter's own list: setList and addList copy entries in, so later changes to the
     * caller's list don't show here.
     */
    private final List<BaoLiaoMeta> list = new ArrayList<>();

    public BaoLiaoVideoListDetailAdapter(Activity activity, RecyclerView recyclerView) {
        this.activity = activity;
        videoListPlayerUtil = new BaoLiaoVideoListPlayerUtil(activity, recyclerView);
    }

    public void setList(List<BaoLiaoMeta> items) {
        list.clear();
        if (items != null) list.addAll(items);
        notifyDataSetChanged();
    }

    public void addList(List<BaoLiaoMeta> items) {
        if (items == null || items.isEmpty()) return;
        int start = list.size();
        list.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(activity);
        text.setTextColor(Color.BLACK);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.addView(text);
        FrameLayout videoBox = new FrameLayout(activity);
        // The box is the screen width minus the row padding on both sides, at 9/16 of that height.
        // At 1080 px and density 3, pad is 36, so the box is 1008 by 567 px.
        int width = activity.getResources().getDisplayMetrics().widthPixels - 2 * pad;
        LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(width, width * 9 / 16);
        boxParams.topMargin = pad;
        row.addView(videoBox, boxParams);
        CornerBlurView poster = new CornerBlurView(activity);
        videoBox.addView(poster, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new Holder(row, text, videoBox, poster);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        BaoLiaoMeta meta = list.get(position);
        // Shows the content when present, else the title.
        holder.text.setText(meta.getContent() != null && !meta.getContent().isEmpty() ? meta.getContent() : meta.getTitle());
        JSONObject video = null;
        try {
            // Only the first string in the video list is parsed; a parse failure is printed and
            // leaves video null.
            if (meta.getVideo() != null && !meta.getVideo().isEmpty()) video = new JSONObject(meta.getVideo().get(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.videoBox.setVisibility(video != null ? android.view.View.VISIBLE : android.view.View.GONE);
        if (video == null) return;
        holder.poster.load2(video.optString("poster"));
        // The parsed object is captured per bind, so each poster plays its own row's video.
        final JSONObject playing = video;
        holder.poster.setOnClickListener(v -> {
            if (videoListPlayerUtil == null) return;
            // The container must reach the util before the data, so the video knows which box and
            // poster it belongs to.
            videoListPlayerUtil.setPlayerContainer(holder.itemView, holder.videoBox, holder.poster);
            videoListPlayerUtil.setVideoData(playing);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;
        final FrameLayout videoBox;
        final CornerBlurView poster;

        Holder(LinearLayout row, TextView text, FrameLayout videoBox, CornerBlurView poster) {
            super(row);
            this.text = text;
            this.videoBox = videoBox;
            this.poster = poster;
        }
    }
}
